/*
 * Level-selection screen built around a LevelGallery whose first four pages are tutorials and the
 * rest level pages. On attach it starts the gear animation, sets the game state to LEVEL_SELECT,
 * initialises the gallery, shows the page label, and fills in the active profile's name and score.
 * Previous and next buttons move the selection by one within bounds, and D-pad and shoulder keys
 * go straight to the gallery. The static helpers find the live instance through Main.instance's
 * view lookup, so they rely on this layout being in the activity's view tree.
 */
package com.hg.infecct.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.hg.infecct.HG;
import com.hg.infecct.Main;
import com.hg.infecct.R;
import com.hg.infecct.conf.State;
import com.hg.infecct.game.Game;
import com.hg.infecct.game.GameData;
import com.hg.infecct.menu.Menu;
import com.hg.infecct.menu.item.LevelGallery;
import com.hg.infecct.util.Util;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LevelSelectView
	extends BaseLayout
{
	/**
	 * Values for hideButton's side argument: true hides the previous button, false the next one;
	 * the other button is always made visible.
	 */
	public static final boolean LEFT_BUTTON_TO_HIDE = true;
	public static final boolean RIGHT_BUTTON_TO_HIDE = false;
	
	public LevelGallery gallery = null;
	
	public static LevelGallery gallery()
	{
		return getInstance().gallery;
	}
	
	public static LevelSelectView getInstance()
	{
		// Looked up on every call; gives null when menu_levelselect is not in the activity's
		// current view tree.
		return	((LevelSelectView)Main.instance.findViewById(R.id.menu_levelselect));
	}
	
	public static String getPageNumber()
	{
		
		// Positions 0 to 3 are tutorial pages, later ones numbered level pages. Example: position
		// 5 of 10 items gives page 2/6, and position 2 gives tutorial 3/4.
		if (gallery().getSelectedItemPosition() > 3)
		{
			return Main.instance.getResources().getString(R.string.T_CHOICE_PAGE) 
					+  " " + (gallery().getSelectedItemPosition() - 4 + 1)
					+  "/"
					+ (gallery().getCount() - 4);
		}
		else
		{
			return Main.instance.getResources().getString(R.string.T_CHOICE_TUTORIAL)
			+ " " + (gallery().getSelectedItemPosition() + 1)
			+ "/"
			+ ( 4);
		}
		
	}
	
	public LevelSelectView(Context context)
	{
		// Built with the application context, so getContext() in this view returns that rather
		// than the activity.
		super(context.getApplicationContext());
	}
	
	public LevelSelectView(Context context, AttributeSet attrs) 
	{
        super(context.getApplicationContext(), attrs);
    }

	@Override
	public void dispatchDraw(Canvas canvas) 
    {
    	try 
    	{
    		super.dispatchDraw(canvas);
		
    		// Menu.changeRootView runs after every draw pass; exceptions from drawing or from it
    		// are swallowed.
    		Menu.changeRootView();
    	} 
    	catch (Exception e) 
    	{
    	}
	}
	
	public void hideButton(boolean side)
	{
		if (side == LEFT_BUTTON_TO_HIDE)
		{
			findViewById(R.id.buttonpreviusplate).setVisibility(View.INVISIBLE);
			findViewById(R.id.buttonnextplate).setVisibility(View.VISIBLE);
		}
		else
		{
			findViewById(R.id.buttonnextplate).setVisibility(View.INVISIBLE);
			findViewById(R.id.buttonpreviusplate).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		Animation cogAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.levelselection_menu_gear);
		findViewById(R.id.level_select_gear).startAnimation(cogAnim);
		
		HG.setGameState(State.LEVEL_SELECT);
		
		// Must be set before getPageNumber below, which reads the gallery through getInstance.
		gallery = (LevelGallery)findViewById(R.id.menu_levelselect).findViewById(R.id.levelgallery);
		
		gallery.initGallery();
		
		((TextView)findViewById(R.id.pagenumber)).setText(getPageNumber());
		
		int activeProfile = 0;
		String profileName = null;
		
		try
		{
			activeProfile = Game.getActiveProfile();
			
			// From the active profile's first record store, 4 leading bytes are skipped and
			// everything available() then reports is read as the name, decoded with the platform
			// default charset.
			DataInputStream dis = Util.readRecordStore(GameData.getRSArrayFromProfileId(activeProfile)[0]);
			dis.skip(4);
			byte [] temp = new byte [dis.available()];
			dis.read(temp);
			profileName = new String(temp);
			
			dis.close();
		}
		catch(IOException e)
		{
			// On failure profileName stays null, so the profilename field ends up empty.
			Logger.getLogger(GameData.class.getName()).log(Level.SEVERE, null, e);
		}
		
		// Element 0 of the profile data is what the totalscore field shows.
		long [] reward = ProfileView.getProfileData(activeProfile);
		
		((TextView)findViewById(R.id.totalscore)).setText(String.valueOf(reward[0]));
		((TextView)findViewById(R.id.profilename)).setText(profileName);
		
	}
	
	@Override
	public void onClick(View caller)
	{
		switch(caller.getId())
		{
			case R.id.level_selection_back:
			{
				// The back button's tag holds the game command number, sent with parameter 0 once
				// the gates have closed.
				closeGate(Integer.parseInt(caller.getTag().toString()), 0);
			}
			break;
			case R.id.buttonpreviusplate:
			{
				int selectionIndex = gallery.getSelectedItemPosition();
				selectionIndex--;
				
				// Stops at the first page; the true argument makes the gallery animate the move.
				if (selectionIndex >= 0)
				{
					gallery.setSelection(selectionIndex, true);
				}
			}
			break;
			case R.id.buttonnextplate:
			{
				int selectionIndex = gallery.getSelectedItemPosition();
				selectionIndex++;
				
				// Stops at the last page: the new index must stay below getCount().
				if (gallery.getCount() > selectionIndex)
				{
					gallery.setSelection(selectionIndex, true);
				}
			}
			break;
			case R.id.buttonback:
			{
				// Handled by Game.menuClickListener, not by this view.
				Game.menuClickListener.onClick(caller);
			}
			break;
		}
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) 
	{
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		
		// Any focus change, gained or lost, restarts the highlight on all three buttons;
		// exceptions such as a missing view are swallowed.
		try
		{
			findViewById(R.id.buttonnextplate).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.gold_square_animation));
			findViewById(R.id.buttonpreviusplate).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.gold_square_animation));
			findViewById(R.id.level_selection_back).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.gold_square_animation));
		}
		catch (Exception e)
		{
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// These keys skip normal handling and go to the gallery, whose return value says whether
		// the key was used.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_UP)
				|| (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
				|| (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
				|| (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
				|| (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
				|| (keyCode == KeyEvent.KEYCODE_BUTTON_L1)
				|| (keyCode == KeyEvent.KEYCODE_BUTTON_R1)
				|| (keyCode == KeyEvent.KEYCODE_BUTTON_L2)
				|| (keyCode == KeyEvent.KEYCODE_BUTTON_R2))
		{
			return gallery.dispatchKeyEvent(event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void showButtons()
	{
		findViewById(R.id.buttonpreviusplate).setVisibility(View.VISIBLE);
		findViewById(R.id.buttonnextplate).setVisibility(View.VISIBLE);
	}
}
