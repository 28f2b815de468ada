/*
 * General menu screen that adjusts itself on attach according to its own view id: help screens
 * show PSP-specific content when Config.isPSP() is true, and the highscore layout fills two text
 * columns from the saved highscore record store. Clicks return to the main menu through the gate
 * animation, open the delete-highscore dialog, or jump straight to the help screen named by the
 * button's tag. Every attach and detach is also reported to Customer.
 */
package com.hg.infecct.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.hg.infecct.Config;
import com.hg.infecct.Customer;
import com.hg.infecct.Main;
import com.hg.infecct.R;
import com.hg.infecct.menu.Menu;
import com.hg.infecct.util.Util;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class InfecctView 
	extends BaseLayout 
{
	private ArrayList<String> highScoreList = new ArrayList<String>();
	
	public InfecctView(Context context)
	{
		super(context);
	}
	
	public InfecctView(Context context, AttributeSet attrs) 
	{
        super(context, attrs);
    }
	
	/**
	 * Reads pairs of a long score and a UTF name until the stream throws, normally at end of data,
	 * then sorts by score, highest first; the sort sits in the catch because a throw is the only
	 * way out of the loop.
	 */
	private void setHighScoreData()
	{
		if(Util.doesRecordStoreExist(com.hg.infecct.conf.Config.RS_SAVE_HIGHSCORE_01))
		{
			findViewById(R.id.highscoretext).setVisibility(View.GONE);
			DataInputStream dis = Util.readRecordStore(com.hg.infecct.conf.Config.RS_SAVE_HIGHSCORE_01);
			
			try 
			{
				long totalSizeBytes = 0;
				String scoreData[] = new String[2];
				
				try
				{
					while(true)
					{
						scoreData[0] = Long.toString(dis.readLong());
						scoreData[1] = dis.readUTF();
						
						totalSizeBytes = totalSizeBytes + 8 + scoreData[1].getBytes().length;
							
						String record = scoreData[0] + " " + scoreData[1];
							
						highScoreList.add(record);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					dis.close();
						
					Collections.sort(highScoreList, new Comparator<String>()
					{
						public int compare(String a, String b)
						{
							// Comparing b to a gives descending order; the score is the text
							// before the first space.
							return Long.valueOf(b.split(" ")[0]).compareTo(Long.valueOf(a.split(" ")[0]));
						}
					});
				}
				
			} 
			catch (Exception e) 
			{
		    		e.printStackTrace();
			}
			
			String scoreColumn = "";
			String nameColumn = "";
			String temp[];
			
			// Builds the two columns line by line; split with limit 2 keeps spaces inside names.
			// Example: records "120 X" and "300 Y" give scores "\n 300\n 120" and names "\n 1. Y\n
			// 2. X".
			for(int i = 0; i < highScoreList.size(); i++)
			{
				temp = highScoreList.get(i).split(" ", 2);
				
				scoreColumn = scoreColumn.concat("\n "		+ temp[0]);
				nameColumn  = nameColumn.concat( "\n " + (i+1) + ". " + temp[1]);
			}
			
			((TextView)findViewById(R.id.higscorescores)).setText(scoreColumn);
			((TextView)findViewById(R.id.higscorenames)).setText(nameColumn);
		
			findViewById(R.id.higscorenames).setVisibility(View.VISIBLE);
			findViewById(R.id.higscorescores).setVisibility(View.VISIBLE);
			
			findViewById(R.id.deleteHighscore).setVisibility(View.VISIBLE);
		}
		else
		{
			// With no record store only the placeholder text is shown; the columns and delete
			// button keep the visibility set in XML.
			findViewById(R.id.highscoretext).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void dispatchDraw(Canvas canvas) 
    {
    	try 
    	{
    		super.dispatchDraw(canvas);
		
    		// Menu.changeRootView runs after every draw pass; any exception from drawing or from
    		// it is swallowed.
    		Menu.changeRootView();
    	} 
    	catch (Exception e) 
    	{
    	}
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		switch(getId())
		{
			case R.id.menu_help01:
			{
				if (Config.isPSP() == true)
				{
					findViewById(R.id.menu_help01_screen_normal).setVisibility(View.GONE);
					findViewById(R.id.menu_help01_screen_psp).setVisibility(View.VISIBLE);
				}
			}
			break;
			case R.id.layout_no_open_gates:
			{
				if (Config.isPSP() == true)
				{
					// Null check because this view may be missing from the layout.
					View view = findViewById(R.id.help_txt_p3_sony_xplay_1);
					if (view != null)
					{
						view.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
			case R.id.abshighscorelayout:
			{
				setHighScoreData();
			}
			break;
		}
		
		Customer.onAttachInfecctView(this);
	}
	
	@Override
	public void onClick(View caller)
	{
		switch(caller.getId())
		{
			case R.id.gotoMainMenu:
			{
				switchToLayout(R.layout.menu_main);
			}
			break;
			case R.id.deleteHighscore:
			{
				Main.instance.showDialog(Main.DIALOG_ID_DELETE_HIGHSCORE);
			}
			break;
			case R.id.gotoNextHelpScreen:
			{
				String tag = (String) caller.getTag();

				// a tag of the form "?<menuState>" names the next help screen
				if (tag != null && tag.startsWith("?"))
				{
					// Unlike gotoMainMenu this switches state directly, with no gate animation; a
					// tag "?12" selects menu state 12, and a non-numeric rest throws
					// NumberFormatException.
					Menu.setMenuState(Integer.parseInt(tag.substring(1)));
				}
			}
			break;
		}
	}
	
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		
		Customer.onDetachInfecctView(this);
	}
}
