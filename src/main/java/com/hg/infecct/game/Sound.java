/*
 * Plays randomly picked in-game music tracks one after another while soundsActive is true, keeping
 * the current player in mp. prepareSounds must run first; without its context and Random,
 * startSounds fails and the exception is swallowed.
 */
package com.hg.infecct.game;

import android.content.Context;
import android.media.MediaPlayer;

import com.hg.infecct.R;

import java.util.Random;

public class Sound {
	
	
    public static boolean soundsActive=false;
    public static boolean soundsPaused=false;
	public static Context mContext;
	public static Random r = null;
	public static MediaPlayer mp = null;
	

	public static Sound instance = null;
	
	public static void prepareSounds(Context context) {
		
		mContext = context;
		
		r = new Random();
	
	}
		
	public static void startSounds() {
		
		if(Sound.soundsActive) {
			try {
				// one of three consecutive raw music resources, chained on completion
				mp = MediaPlayer.create(mContext, R.raw.ingame_loop_1 + r.nextInt(3));
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(final MediaPlayer mp) {
						mp.release();
						// Each finished track is released and another random one starts, until
						// soundsActive turns false.
						startSounds();
					}
				});
				mp.start();	
			} catch(Exception e) {}
		}
	}
	
	public static void stopSounds() {
		try {
			mp.stop();
			mp.release();
		} catch(Exception e) {}
	}	
}
