/*
 * Splash screen that loads game resources on a background thread while cycling splash images. The
 * thread counts a timeout down in 100 ms steps; each time it reaches zero it shows the next
 * drawable named splash1, splash2 and so on, and when no such drawable exists it stops and calls
 * Game.onStartApplication. After loading, a click or key press sets the timeout to zero to skip to
 * the next image.
 */
package com.hg.infecct.canvas;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.infecct.HG;
import com.hg.infecct.Main;
import com.hg.infecct.R;
import com.hg.infecct.game.Game;
import com.hg.infecct.game.Sound;
import com.hg.infecct.util.Gfx;

public class DefaultView 
	extends RelativeLayout
	implements View.OnKeyListener, View.OnClickListener
{
	/**
	 * Started from the constructor, so loading begins as soon as the view is inflated.
	 */
	private SplashThread thread = new SplashThread(this);
	
	public class SplashThread
		extends Thread
	{
		public boolean loaded = false;
		private boolean alive = false;
		private int splashID = 0;
		private View parent = null;
		
		/**
		 * Volatile because the UI thread zeroes it from onClick and onKey while the splash thread
		 * counts it down; 5000 ms for the first image, then 3000 for each later one.
		 */
		public volatile int timeout = 0;
		
		public SplashThread(View parent)
		{
			super();
			
			this.parent = parent;
			alive = true;
			splashID = 0;
			timeout = 5000;
		}
		
		public void onLoad()
		{
			Gfx.readGraphicsTable(R.raw.gt);
			Sound.prepareSounds(Main.instance);
			Main.loadOptions();
			
			if (HG.languageID >= 0)
			{
				Main.setLanguage(HG.languageID);
			}
			
			Game.onLoad();
			
			System.gc();
			
			Gfx.loadImages(true);
			Game.onLoadingFinished();
			
			// Runs the highscore update once; the flag is saved under UPDATE_FLAG10 in the
			// UPDATE_SAVEGAME preferences so later launches skip it.
			if(!Main.highscore_update_flag)
			{
				Main.updateHighscore();
				Main.highscore_update_flag = true;
				
				SharedPreferences.Editor prefs = Main.instance.getSharedPreferences(Main.UPDATE_SAVEGAME,Context.MODE_PRIVATE).edit();
				prefs.putBoolean(Main.UPDATE_FLAG10, Main.highscore_update_flag);
				prefs.commit();
			}
			
			System.gc();
		}
		
		@Override
		public void run()
		{
			while (alive == true)
			{
				// Before loading, a pass takes 100 off without sleeping and then runs onLoad.
				// Example: 5000 becomes 4900, a 1200 ms load leaves 3700, and about 3.7 s of 100
				// ms passes bring it to zero.
				timeout -= 100;
				
				if (timeout <= 0)
				{
					try
					{
						splashID++;
						
						// Reflection looks up the field splashN on R.drawable; a missing field
						// throws, and that ends the image sequence.
						int id = R.drawable.class.getField("splash" + splashID).getInt(null);
						
						final ImageView v = (ImageView)parent.findViewById(R.id.img_splash);
						final int resID = id;
						
						if (v != null)
						{
							Main.instance.runOnUiThread(new Runnable()
							{
								@Override
								public void run() 
								{
									v.setImageResource(resID);
								}
							});
						}
						
						timeout = 3000;
						
						continue;
					}
					catch (Throwable e)
					{
						// Any Throwable here, not only a missing field, stops the thread and hands
						// over to the game.
						alive = false;
						
						Game.onStartApplication();
						e.printStackTrace();
						
						continue;
					}
				}
				
				try
				{
					if (loaded == false)
					{
						try
						{
							long loadingStart = System.currentTimeMillis();
							
							onLoad();
							
							final TextView v = (TextView)parent.findViewById(R.id.txt_please_wait);
							if (v != null)
							{
								Main.instance.runOnUiThread(new Runnable()
								{
									@Override
									public void run() 
									{
										v.setVisibility(View.INVISIBLE);
									}
								});
							}
							
							// loading time counts against the current splash duration
							timeout -= (System.currentTimeMillis() - loadingStart);
							
							loaded = true;
						}
						catch (Exception e)
						{
							e.printStackTrace();
							// A failed load leaves loaded false, so the next pass tries onLoad
							// again.
							continue;
						}
					}
					else
					{
						Thread.sleep(100);
					}
				}
				catch (Exception e)
				{
				}
			}
		}
	}
	
	
	public DefaultView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		thread.start();
		
		setOnClickListener(this);
		setOnKeyListener(this);
	}
	
	@Override
	public void onClick(View caller)
	{
		// Skipping is ignored until loading has finished.
		if (thread.loaded == true)
		{
			thread.timeout = 0;
		}
	}
	
	@Override
	public boolean onKey(View caller, int keyCode, KeyEvent event)
	{
		switch (event.getAction())
		{
			case KeyEvent.ACTION_DOWN:
				{
					if (thread.loaded == true)
					{
						thread.timeout = 0;
					}
				}
				break;
		}
		
		// Returns true for every key, consuming all key events including releases.
		return true;
	}
}
