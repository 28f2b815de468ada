/*
 * Hosts a menu screen with sound and vibration toggles and drives a per-frame step from drawing.
 * Each dispatchDraw draws the children, calls Menu.changeRootView and then runs one step of
 * GameThread. GameThread is a plain object, not a Java thread, so each step runs on the drawing
 * thread. Until the leaf animations have started, each step either shows the sound question dialog
 * or, once soundQuestion is set, posts a refresh of the toggle images, calls openGate and posts
 * the animations. The statics animStarted, soundQuestion and mThread are shared by all instances
 * and outlive re-attachment.
 */
package com.hg.infecct.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.hg.infecct.HG;
import com.hg.infecct.Main;
import com.hg.infecct.R;
import com.hg.infecct.game.Game;
import com.hg.infecct.game.Sound;
import com.hg.infecct.menu.Menu;

public class MyViewgroup extends BaseLayout{
	
	/**
	 * Set true only by the runnable in startLeafAnimations, after all eight animations have
	 * started, and never reset here, so once it is true the per-step menu setup stops.
	 */
	public static boolean animStarted = false;
	
	/**
	 * Only read here: while it is false each step shows the sound question dialog, and when it is
	 * true each step takes the refresh-and-animate path.
	 */
	public static boolean soundQuestion = false;
	/**
	 * Replaced on every attach; dispatchDraw calls its run once per draw.
	 */
	public static GameThread mThread;
	
	public MyViewgroup(Context context) {
		super(context);
	}

	public MyViewgroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Any exception from drawing, the root view change or the step is ignored, including the case
	 * where mThread has not been created yet.
	 */
	public void dispatchDraw(Canvas canvas){
		try {
			super.dispatchDraw(canvas);
			Menu.changeRootView();
			// The step may sleep to cap the frame rate, so this call can block the drawing thread
			// for up to 75 ms.
			mThread.run();
		} catch (Exception e) {
		}
	}
	
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
		
		// Both toggles start with their on images; the first refresh runnable replaces them with
		// images that match Sound.soundsActive and HG.vibraActive.
		ImageButton soundBut = (ImageButton) findViewById(R.id.buttonSound);
		soundBut.setImageResource(R.drawable.soundbuttonon);
		
		ImageButton vibraBut = (ImageButton) findViewById(R.id.button_vibra);
		vibraBut.setImageResource(R.drawable.button_vibra_on);
		
		// The GameThread constructor runs the first step at once, inside this call.
		mThread = new GameThread(this);
	}
	
	/**
	 * Holds the step state: the parent view used for lookups, the start time of the last frame,
	 * and the time accumulated between steps.
	 */
	public class GameThread {
		private View mParent;
        /** thread is running/alive */
        private boolean mAlive;

        /** mark frame start time for fps capping */
        private long mFrameStart;
        
		public GameThread(View mParent) {
			this.mParent = mParent;
			mAlive = true;
			run();
		}
		
		/**
		 * Field initializers run before the constructor body, so this already holds the creation
		 * time when the constructor's run() subtracts it.
		 */
		private double timeDelta = System.currentTimeMillis();
		private double timeAcc = 0D;
		
		/**
		 * Does nothing once mAlive is false; the constructor sets it true and nothing here clears
		 * it.
		 */
		public void run() {
			if (mAlive) {
				
				// animStarted is set only inside the runnable posted by startLeafAnimations. Until
				// that runnable has run, each step shows the sound question again or posts the
				// button refresh and animations again.
				if (!animStarted) {
					if (!soundQuestion) {
						Main.instance.showDialog(Main.DIALOG_ID_SOUND_QUESTION);
					} else {
                        // Posted to the UI thread so the view changes happen there; each button is
                        // looked up under the parent and skipped if it is absent.
                        Main.instance.runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                ImageView img = (ImageView)mParent.findViewById(R.id.buttonSound);
                                if (img != null) {
                                    if (!Sound.soundsActive) {
                                        img.setImageResource(R.drawable.soundbuttonoff);
                                    } else {
                                        img.setImageResource(R.drawable.soundbuttonon);
                                    }
                                }
                                img = (ImageView)mParent.findViewById(R.id.button_vibra);
                                if (img != null) {
                                    if (!HG.vibraActive) {
                                        img.setImageResource(R.drawable.button_vibra_off);
                                    } else {
                                        img.setImageResource(R.drawable.button_vibra_on);
                                    }
                                }
                            }
                        });
						
						// openGate runs on the calling thread, while the animations are only
						// posted and start later, so both may repeat on the next steps before
						// animStarted flips.
						openGate();
						startLeafAnimations();
					}
				}

                // cap the frame rate at one frame per 75 ms
                if (mFrameStart >= 0L) {
                    // This is the time left in the 75 ms slot: if the last frame started at 1000
                    // and it is now 1030, ms is 75 - 1030 + 1000 = 45. On the first step
                    // mFrameStart is 0, so ms is negative and there is no sleep.
                    long ms = 75L - System.currentTimeMillis()
                            + mFrameStart;
                    if (ms > 0) {
                        try {
                            Thread.sleep(ms);
                        } catch (Exception e) {
                        }
                    }
                }

                // Stamped after the sleep, so the next slot is measured from when this step
                // resumes.
                mFrameStart = System.currentTimeMillis();
				
                // These four steps turn timeDelta from the previous timestamp into elapsed ms:
                // previous 5000 and now 5080 give -80, negated to 80 and added to timeAcc;
                // timeDelta then holds 5080 for the next step.
                timeDelta -= System.currentTimeMillis();
                timeDelta *= -1;
                timeAcc += timeDelta;
                timeDelta = System.currentTimeMillis();
                
                if (timeAcc > 800 && timeAcc < 1000) {
                }
			}
		}
		
		/**
		 * Posts a runnable that starts one animation on each of eight leaf views.
		 */
		public void startLeafAnimations()
		{
			try {
				Main.instance.runOnUiThread(new Runnable() {

					public void run() {
						try {
							// Looked up from the root view rather than from this view, so the
							// leaves can sit anywhere in the window's hierarchy.
							View relevantView = getRootView() ;
    						
    						// right leaf top
    						Animation anim1 = AnimationUtils.loadAnimation(relevantView.getContext(), R.anim.main_menu_right_leaf);
    						View rightLeaf = relevantView.findViewById(R.id.leafRight);
    						rightLeaf.startAnimation(anim1);
    						
    						// right leaf below
    						Animation anim1b = AnimationUtils.loadAnimation(relevantView.getContext(), R.anim.main_menu_right_leaf_below);
    						View rightLeafBelow = relevantView.findViewById(R.id.leafRightBelow);
    						rightLeafBelow.startAnimation(anim1b);
    						
    						// left leaf below 01
    						Animation anim2 = AnimationUtils.loadAnimation(relevantView.getContext(), R.anim.main_menu_left_leaf_below);
    						View leafBelow01 = relevantView.findViewById(R.id.leafLeftBelow01);
    						leafBelow01.startAnimation(anim2);
    						
    						// left leaf below 02
    						Animation anim3 = AnimationUtils.loadAnimation(relevantView.getContext(), R.anim.main_menu_left_leaf_below_02);
    						View leafBelow = relevantView.findViewById(R.id.leafLeftBelow02);
    						leafBelow.startAnimation(anim3);

    						// left leaf top 01
    						Animation anim4 = AnimationUtils.loadAnimation(relevantView.getContext(), R.anim.main_menu_left_leaf_top);
    						View leafTop01 = relevantView.findViewById(R.id.leafLeft01);
    						leafTop01.startAnimation(anim4);

    						// left leaf top 02
    						Animation anim5 = AnimationUtils.loadAnimation(relevantView.getContext(), R.anim.main_menu_left_leaf_top_02);
    						View leafTop = relevantView.findViewById(R.id.leafLeft02);
    						leafTop.startAnimation(anim5);
    						
    						// left leaf top 03
    						Animation anim6 = AnimationUtils.loadAnimation(relevantView.getContext(), R.anim.main_menu_left_leaf_top_03);
    						View leafTop03 = relevantView.findViewById(R.id.leafLeft03);
    						leafTop03.startAnimation(anim6);
    						
    						// left leaf top 04
    						Animation anim7 = AnimationUtils.loadAnimation(relevantView.getContext(), R.anim.main_menu_left_leaf_top_04);
    						View leafTop04 = relevantView.findViewById(R.id.leafLeft04);
    						leafTop04.startAnimation(anim7);
    						
    						// Reached only if every lookup and start succeeded. If a leaf view is
    						// missing, the exception is printed and animStarted stays false, so
    						// the next step posts the animations again.
    						animStarted = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {}
			
			
		}
	}
	
	/**
	 * Toggles sound or vibration by button id and swaps the button image to match; any other id is
	 * passed to Game.menuClickListener.
	 */
	public void onClick(View v)
	{
		switch (v.getId()) {
			
			case R.id.buttonSound:
				if(!Sound.soundsActive) {
					ImageButton img = (ImageButton) v;
					Sound.soundsActive = true;
					Sound.startSounds();
					img.setImageResource(R.drawable.soundbuttonon);
				}
				else {
					Sound.soundsActive = false;
					Sound.stopSounds();
					ImageButton img = (ImageButton) v;
					img.setImageResource(R.drawable.soundbuttonoff);
				}
			break;
				
			case R.id.button_vibra:
				if(HG.vibraActive) {
					HG.vibraActive = false;
					ImageButton img = (ImageButton) v;
					img.setImageResource(R.drawable.button_vibra_off);
				} else {
					HG.vibraActive = true;
					ImageButton img = (ImageButton) v;
					img.setImageResource(R.drawable.button_vibra_on);
				}
				// The vibration branch stores the options after the flag changes; the sound branch
				// only starts or stops sounds.
				Main.saveOptions();
				break;
			
			default:
				// default button clicker.
				Game.menuClickListener.onClick(v);
				break;
		}
	}
}
