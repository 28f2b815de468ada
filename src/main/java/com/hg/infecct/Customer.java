/*
 * Provides hooks for the shared InfecctView. When the language-selection view attaches, it fills
 * the list, wires item clicks to set the language and return to the main menu, and shows the back
 * control only when the sound question flag is set. Detaching removes the adapter and listener
 * again, and starting the application sets the main menu as the menu state.
 */
package com.hg.infecct;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hg.infecct.canvas.InfecctView;
import com.hg.infecct.canvas.MyViewgroup;
import com.hg.infecct.menu.Menu;
import com.hg.infecct.menu.item.LanguageListAdapter;

public class Customer {
	
	public static void onAttachInfecctView(final InfecctView iview) {
		if (iview.getId() == R.id.languageselection){
			ListView lv = (ListView) iview.findViewById(R.id.languagelist);
			lv.setAdapter(new LanguageListAdapter());
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					Main.instance.buttonFeedback(itemView);
					// the list shows Russian at position 9; setLanguage knows it as 1
					Main.setLanguage(position == 9 ? 1 : 0);
					MyViewgroup.animStarted = false;
					iview.switchToLayout(R.layout.menu_main);
				}
			});
			
			if (!MyViewgroup.soundQuestion) {
				iview.findViewById(R.id.gotoMainMenu).setVisibility(View.INVISIBLE);
			} else {
				iview.findViewById(R.id.gotoMainMenu).setVisibility(View.VISIBLE);
			}
		}
	}
	
	public static void onDetachInfecctView(final InfecctView iview) {
		if (iview.getId() == R.id.languageselection){
			ListView lv = (ListView) iview.findViewById(R.id.languagelist);
			// Clearing both means the detached list no longer holds the adapter or the listener
			// that captures iview.
			lv.setAdapter(null);
			lv.setOnItemClickListener(null);
		}
	}
	
	public static void onStartApplication() {
		Menu.setMenuState(R.layout.menu_main);
	}

}
