/*
 * Runs the game's single activity. It shows the splash screen, pauses and restarts sound around
 * lifecycle and focus changes, sends the back and menu keys to whichever screen layout is present,
 * and builds the game's numbered dialogs. Sound restarts through resumeApplication only after
 * onResume has cleared resumeWaitForResume and window focus has cleared resumeWaitForFocus. Each
 * of four profiles is kept in numbered record stores reached through Util: a name store, a
 * save-game store and a block of route stores, plus one shared store for the active-profile code
 * and one for highscores. Many helpers are static and reach the activity through instance, so
 * onCreateMain must run before them.
 */
package com.hg.infecct;

import static com.hg.infecct.conf.Config.RS_ACTIVE_PROFILE;
import static com.hg.infecct.conf.Config.RS_PROFILE_NAME_01;
import static com.hg.infecct.conf.Config.RS_PROFILE_NAME_02;
import static com.hg.infecct.conf.Config.RS_PROFILE_NAME_03;
import static com.hg.infecct.conf.Config.RS_PROFILE_NAME_04;
import static com.hg.infecct.conf.Config.RS_SAVEGAME_01;
import static com.hg.infecct.conf.Config.RS_SAVEGAME_02;
import static com.hg.infecct.conf.Config.RS_SAVEGAME_03;
import static com.hg.infecct.conf.Config.RS_SAVEGAME_04;
import static com.hg.infecct.conf.Config.RS_SAVE_HIGHSCORE_01;
import static com.hg.infecct.conf.Config.RS_SAVE_ROUTE_01_P1;
import static com.hg.infecct.conf.Config.RS_SAVE_ROUTE_01_P38;
import static com.hg.infecct.conf.Config.RS_SAVE_ROUTE_02_P1;
import static com.hg.infecct.conf.Config.RS_SAVE_ROUTE_02_P38;
import static com.hg.infecct.conf.Config.RS_SAVE_ROUTE_03_P1;
import static com.hg.infecct.conf.Config.RS_SAVE_ROUTE_03_P38;
import static com.hg.infecct.conf.Config.RS_SAVE_ROUTE_04_P1;
import static com.hg.infecct.conf.Config.RS_SAVE_ROUTE_04_P38;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hg.android.mg.MoreGames;
import com.hg.infecct.canvas.BaseLayout;
import com.hg.infecct.canvas.InfecctView;
import com.hg.infecct.canvas.MyViewgroup;
import com.hg.infecct.canvas.ProfileView;
import com.hg.infecct.canvas.PurchaseView;
import com.hg.infecct.conf.Command;
import com.hg.infecct.game.Game;
import com.hg.infecct.game.GameData;
import com.hg.infecct.game.InfecctDialog;
import com.hg.infecct.game.Playfield;
import com.hg.infecct.game.Sound;
import com.hg.infecct.menu.Menu;
import com.hg.infecct.util.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Main extends Activity {

    /**
     * Ids handled by onCreateDialogMain and onPrepareDialog. Each one picks a dialog layout and
     * theme, and most also pick a Playfield builder that fills the dialog from the current game
     * state.
     */
    public static final int DIALOG_ID_REPLAY_LEVEL = 0;
    public static final int DIALOG_ID_SHOW_SOLUTION = 1;
    public static final int DIALOG_ID_SHOW_SOLUTION_REPLAY = 2;
    public static final int DIALOG_ID_SHOW_RESULT_SCREEN = 3;
    public static final int DIALOG_ID_LEVEL_LOCKED = 4;
    public static final int DIALOG_ID_SHOW_RESULT_SOLUTION = 5;
    public static final int DIALOG_ID_SHOW_RESULT_REPLAY = 6;
    public static final int DIALOG_ID_DELETE_PROFILE = 7;
    public static final int DIALOG_ID_CREATE_PROFILE = 8;
    public static final int DIALOG_ID_DELETE_HIGHSCORE = 9;
    public static final int DIALOG_ID_SOUND_QUESTION = 10;
    public static final int DIALOG_ID_FINISH_GAME = 11;
	
	/**
	 * Codes that writeActiveProfile stores and getActiveProfile decodes back into profile button
	 * ids. Some of these numbers equal dialog ids, but the two sets are only compared in separate
	 * switches.
	 */
	public static final int PROFILE_BUTTON_01 = 11;
    public static final int PROFILE_BUTTON_02 = 12;
    public static final int PROFILE_BUTTON_03 = 13;
    public static final int PROFILE_BUTTON_04 = 14;
    	
    /**
     * Builds the finished-game layout with a fixed score text and an OK handler that only removes
     * the dialog. It does not call Playfield, unlike DIALOG_ID_FINISH_GAME.
     */
    public static final int DIALOG_ID_FINISH_DUMMY = 12; 
    
    /**
     * Name of the private SharedPreferences file. onCreateMain reads the UPDATE_FLAG10 key from it
     * into highscore_update_flag, and an absent key reads as false.
     */
    public static final String UPDATE_SAVEGAME = "UPDATE_SAVEGAME";
    public static final String UPDATE_FLAG10 = "UPDATE_FLAG10";
    
    // This is our reference:
    public static Main instance = null;
    
    public static View canvas;

    /** Current Locale */
    public Locale currentLocale;
    /** The profileRequestID for creating a new Profile. */
    public static int profileRequestID = -1;
    /** The profileRequestString for creating a new Profile. */
    public static String profileRequestString = "";
    
    /**
     * Loaded once from preferences in onCreateMain. Nothing in this class writes it back.
     */
    public static boolean highscore_update_flag = false;
    
    /**
     * True while the window lacks focus. resumeApplication does nothing while this is set.
     */
    public static boolean resumeWaitForFocus = false;
    /**
     * Set in onPauseMain and cleared in onResumeMain. Together with resumeWaitForFocus, it keeps
     * sound off until the activity is both resumed and focused, whichever event comes last.
     */
    public static boolean resumeWaitForResume = false;
    public static int is_gamescreen_drag_offset_x = 0;
    /**
     * True from onPauseMain until a resumeApplication call finds both gate flags clear.
     */
    public static boolean mPaused;
    
    public static final float ADMOB_AD_HEIGHT = 50.0f;
    
    /**
     * Manifest meta-data key that getAdmobPublisherId falls back to when the feature configuration
     * has no publisher id.
     */
    public static final String STRING_ADMOB_PUBLISHER_ID = "ADMOB_PUBLISHER_ID";

    /**
     * Called when the activity is first created.
     * 
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All the work is in onCreateMain, which also makes the super.onCreate call that Android
        // requires.
        onCreateMain(savedInstanceState);
    }

    public void onCreateMain(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Reset on every creation. The sound question must therefore be answered again before
        // resumeApplication will restart sound in this run.
        MyViewgroup.soundQuestion = false;
        
        // Keep reference to this.
        instance = this;
        
        // Load the highscore update flag.
        SharedPreferences settings = getSharedPreferences(UPDATE_SAVEGAME, MODE_PRIVATE);
        // A missing key reads as false, so a first install starts with the flag off.
        highscore_update_flag = settings.getBoolean(UPDATE_FLAG10, false);
        
        // Initialize the configuration.
        com.hg.android.Configuration.init(this);

        // Initialize MoreGames.
        MoreGames.init(this);
        
        // Update MoreGames notification counters.
        MoreGames.Notifications.updateCounters();
        
        Config.checkIsPSP();
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);        
        // Only wide, low-density displays change Config.scale. For example, an 800-pixel-wide
        // screen at density 1.0 gets 1.5 / 1.0 = 1.5, and one at density 1.5 gets 1.0. Screens 480
        // pixels wide or less, or at density 2.0 and above, keep the existing value.
        if ((dm.widthPixels > 480) && (dm.density < 2.0f)) {
        	Config.scale = 1.5f / dm.density;
        }
        
        // set the splashscreen
        setContentView(R.layout.screen_splash);
        
        // set audio stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        onDestroyMain();
    }

    /**
     * Ends the whole process after the activity is destroyed. Every static field here, such as
     * instance, the gate flags and the profile request values, then starts from its initializer on
     * the next launch.
     */
    public void onDestroyMain() {
        super.onDestroy();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        onPauseMain();
    }

    public void onPauseMain() {
        super.onPause();
        
        Log.d("main", "-----------------" + " pause");

        // Marks the game as paused and stores the pause time in Game, so game code can measure how
        // long the pause lasted.
        mPaused = true;
        Game.mPauseTime = System.currentTimeMillis();

        Log.i("Activity", "onPause()");
        Sound.stopSounds();
        // Sound is marked paused only when it is enabled and not already paused. resumeApplication
        // restarts only sound that carries this mark, so sound the player turned off stays off.
        if (Sound.soundsActive && !Sound.soundsPaused) {
            Sound.soundsPaused = true;
        }
        
        // Keeps resumeApplication blocked until onResumeMain clears this flag, even if focus
        // events arrive first.
        resumeWaitForResume = true;
    }

    @Override
    public void onResume() {
        onResumeMain();
    }

    public void onResumeMain() {
        Log.d("main", "-----------------" + " resume");
        
        super.onResume();

        // The resume gate is cleared before resumeApplication runs. Sound restarts here only if
        // focus has already arrived. Otherwise the later onWindowFocusChanged call restarts it.
        resumeWaitForResume = false;
        resumeApplication();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        
        // Losing focus blocks resumeApplication and gaining focus lifts that block.
        // resumeApplication still also needs onResume to have run.
        resumeWaitForFocus = !hasFocus;
        
        // Losing focus, for example to a dialog, silences and marks sound exactly as onPauseMain
        // does.
        if (!hasFocus) {
            Sound.stopSounds();
            if (Sound.soundsActive && !Sound.soundsPaused) {
                Sound.soundsPaused = true;
            }
        }
        resumeApplication();
        
        if (hasFocus) {
            View controlAreaView = findViewById(R.id.gamescreen_control_area);
            if (controlAreaView != null) {
                //reset the control area to closed position
                controlAreaView.setTag(null);
                handleDragArea();
        		Playfield.is_gamescreen_drag_painted = true;
            } else {
                // Playfield is told whether the current screen has the control area at all.
                Playfield.is_gamescreen_drag_painted = false;
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed by probing screen layouts in a fixed order, and the first layout found
        // handles the key. Each matched branch consumes the key even when its layout refuses input
        // at the moment. Only an unmatched screen, or the language screen with a hidden main-menu
        // button, falls through to super.onKeyDown.
        View mainMenuView = findViewById(R.id.menu_main);
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (mainMenuView != null) {
                if (isInputAllowed(R.id.menu_main)) {
                    // Back on the main menu ends the process outright, the same way onDestroyMain
                    // does, instead of finishing the activity.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                
                return true;
            } else {
                mainMenuView = findViewById(R.id.menu_profiles);
                // Profiles, highscore and purchase screens reuse their own back or main-menu
                // button click handlers, so the back key behaves exactly like tapping that button.
                if (mainMenuView != null) {
                    if (isInputAllowed(R.id.menu_profiles)) {
                        ((ProfileView) mainMenuView).onClick(mainMenuView
                                .findViewById(R.id.buttonback));
                    }
                    
                    return true;
                } else {
                    mainMenuView = findViewById(R.id.abshighscorelayout);
                    if (mainMenuView != null) {
                        if (isInputAllowed(R.id.abshighscorelayout)) {
                            ((InfecctView) mainMenuView)
                                    .onClick(mainMenuView
                                            .findViewById(R.id.gotoMainMenu));
                        }
                        
                        return true;
                    } else {
                        mainMenuView = findViewById(R.id.menu_help01);
                        if (mainMenuView != null) {
                            if (isInputAllowed(R.id.menu_help01)) {
                                // Help and the no-open-gates screen return straight to the main
                                // menu layout, with the same haptic feedback a button tap gives.
                                View infecctView = findViewById(R.id.menu_help01);
                                instance.buttonFeedback(infecctView);
                                ((InfecctView) infecctView)
                                    .switchToLayout(R.layout.menu_main);
                            }
                            
                            return true;
                        } else {
                            mainMenuView = findViewById(R.id.layout_no_open_gates);
                            if (mainMenuView != null) {
                                if (isInputAllowed(R.id.layout_no_open_gates)) {
                                    View infecctView = findViewById(R.id.layout_no_open_gates);
                                    instance.buttonFeedback(infecctView);
                                    ((InfecctView) infecctView)
                                        .switchToLayout(R.layout.menu_main);
                                }
                                
                                return true;
                            } else {
                                mainMenuView = findViewById(R.id.menu_levelselect);
                                if (mainMenuView != null) {
                                    if (isInputAllowed(R.id.menu_levelselect)) {
                                        View backButtonView = findViewById(R.id.level_selection_back);
                                        // Level selection and the game screen pass their back
                                        // button to the click listener that normally handles it.
                                        Game.menuClickListener.onClick(backButtonView);
                                    }
                                    
                                    return true;
                                } else {
                                    mainMenuView = findViewById(R.id.gamescreen);
                                    if (mainMenuView != null) {
                                        if (isInputAllowed(R.id.gamescreen)) {
                                            View backButtonView = findViewById(R.id.backbutton);
                                            Playfield.getInstance().lstnr.onClick(backButtonView);
                                        }
                                        
                                        return true;
                                    } else {
                                        mainMenuView = findViewById(R.id.menu_purchase);
                                        if (mainMenuView != null) {
                                            if (isInputAllowed(R.id.menu_purchase)) {
                                                PurchaseView pv = (PurchaseView) mainMenuView;
                                                pv.onClick(pv.findViewById(R.id.gotoMainMenu));
                                            }
                                            
                                            return true;
                                        } else {
                                            View adView = findViewById(R.id.adtimer);
                                            if (adView != null) {
                                                if (isInputAllowed(R.id.adtimer)) {
                                                	// Back on the ad timer marks the ad thread stopped
                                                	// and the timer over, then issues GOTO_SWITCH_LEVEL
                                                	// with argument 0.
                                                	Game.mAdThreadStopped = true;
                                                	Game.mAdTimerOver = true;
                                                	Game.onCommand(Command.GOTO_SWITCH_LEVEL, 0);
                                                }
                                                
                                                return true;
                                            } else {
                                                mainMenuView = findViewById(R.id.languageselection);
                                                if (mainMenuView != null) {
                                                    if (isInputAllowed(R.id.languageselection)) {
                                                        InfecctView languageView = (InfecctView) mainMenuView;
                                                        
                                                        View mainMenuButtonView = languageView.findViewById(R.id.gotoMainMenu);
                                                        // The language screen can hide its main-menu button.
                                                        // Back then does nothing special here.
                                                        if (mainMenuButtonView.getVisibility() == View.VISIBLE) {
                                                            languageView.onClick(mainMenuButtonView);
                                                            return true;
                                                        }
                                                        // With the button hidden, this break leaves the key
                                                        // to super.onKeyDown.
                                                        break;
                                                    }
                                                    
                                                    return true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break;
        case KeyEvent.KEYCODE_MENU:
        	// Menu toggles the game screen's control area. On any other screen handleDragArea
        	// returns false and the key goes to the default handling.
        	if (handleDragArea()) {
        		return true;
        	}
        	break;
        }
        return super.onKeyDown(keyCode, event);

    }

    public void buttonFeedback(View target) 
    {
    	// Vibrates with the long-press pattern only when the resource integer
    	// PERFORM_HAPTIC_FEEDBACK is 1. The two flags make it ignore both the view's and the
    	// system's haptic settings.
    	if (instance.getResources().getInteger(R.integer.PERFORM_HAPTIC_FEEDBACK) == 1) {
    		target.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
    	}
    }
    
	public boolean handleDragArea()
	{
		// Returns true whenever the control area exists, whichever way it was toggled, so callers
		// know the key was used.
		boolean result = false;
		
	    final View controlAreaView = findViewById(R.id.gamescreen_control_area);
	    if (controlAreaView != null) {
	    	// A null tag means the area is open and any object means it is closed. The tag, not
	    	// the view position, decides which branch runs.
	    	if (controlAreaView.getTag() == null) {
	    		// close
	    		final Animation controlAreaAnimationClose = AnimationUtils.loadAnimation(this, R.anim.gamescreen_drag_close);
	    		controlAreaAnimationClose.setAnimationListener(new Animation.AnimationListener() {
					
	    			@Override
					public void onAnimationStart(Animation animation) {
						
					}
	    			
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
			    	    // The 48-pixel shift is applied only when the close animation ends, and
			    	    // only if the view still has left edge 0. Repeated closes therefore cannot
			    	    // push it further right.
			    	    if (findViewById(R.id.gamescreen_control_area).getLeft() == 0) {
							findViewById(R.id.gamescreen_control_area).offsetLeftAndRight(48);
			    	    } 
					}
				});
	    		controlAreaView.startAnimation(controlAreaAnimationClose);
	    		// The tag is set at once, before the animation ends, so the next call takes the
	    		// open branch.
	    		controlAreaView.setTag(new Object());
	    	} else {
	    		// open
	    		controlAreaView.setTag(null);
		    	// Opening shifts back by 48 pixels only from left edge 48, giving a round trip of
		    	// 0 to 48 to 0. If the close animation has not finished yet, the left edge is
		    	// still 0, and only the tag is cleared.
		    	if (findViewById(R.id.gamescreen_control_area).getLeft() == 48) {
			    	final Animation controlAreaAnimationOpen = AnimationUtils.loadAnimation(this, R.anim.gamescreen_drag_open);
		    		controlAreaView.startAnimation(controlAreaAnimationOpen);
		    		findViewById(R.id.gamescreen_control_area).offsetLeftAndRight(-48);
		    	}
	    	}
	    	result = true;
	    } 
	    return result;
	}
	
    public boolean isInputAllowed(final int layoutId)
    {
        boolean result = false;
        
        // Returns false when the layout is absent. Views that are not a BaseLayout always accept
        // input, and a BaseLayout decides for itself.
        View infecctView = findViewById(layoutId);
        if (infecctView != null) {
            if (infecctView instanceof BaseLayout) {
                result = ((BaseLayout) infecctView).isInputAllowed();
            } else {
                result = true;
            }
        }
        
        return result;
    }
    
    @Override
    public Dialog onCreateDialog(int id) {
        return onCreateDialogMain(id);
    }

    public Dialog onCreateDialogMain(int id) {

        // Re-applies the chosen language before any layout is inflated, so dialog texts come from
        // the right resources.
        checkLocale();
        Dialog dialog = null;
        
        System.gc();
        
        switch (id) {
            case DIALOG_ID_REPLAY_LEVEL: {
                dialog = new InfecctDialog(this, R.style.Theme_InfecctDialog, id);
                dialog.setContentView(R.layout.dialog_replay_level);
                // Playfield fills the dialog from the current level state. onPrepareDialog calls
                // the same builder before each later showing of this cached dialog.
                Playfield.getPlayfield().createReplayDialog((InfecctDialog) dialog);
                break;
            }

            case DIALOG_ID_SHOW_SOLUTION: {
                dialog = new InfecctDialog(this, R.style.Theme_InfecctDialogLarge, id);
                dialog.setContentView(R.layout.dialog_show_solution);
                Playfield.getPlayfield().createSolutionDialog((InfecctDialog) dialog);
                break;
            }
            
            case DIALOG_ID_SHOW_SOLUTION_REPLAY: {
                dialog = new InfecctDialog(this, R.style.Theme_InfecctDialog, id);
                dialog.setContentView(R.layout.dialog_show_solution_replay);
                Playfield.getPlayfield().createSolutionDialog((InfecctDialog) dialog);
                break;
            }
    
            case DIALOG_ID_SHOW_RESULT_SCREEN: {
                dialog = new InfecctDialog(this, R.style.Theme_InfecctDialogLarge, id);
                dialog.setContentView(R.layout.dialog_level_result);
                Playfield.getPlayfield().createResultDialog((InfecctDialog) dialog);
                break;
            }
            
            case DIALOG_ID_LEVEL_LOCKED: {
                dialog = new InfecctDialog(this, R.style.Theme_InfecctDialogLarge, id);
                dialog.setContentView(R.layout.dialog_level_locked);
                // Button handlers call removeDialog rather than dismiss. Android then discards the
                // dialog, and the next showDialog call builds it again through this method.
                dialog.findViewById(R.id.level_locked_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        instance.buttonFeedback(arg0);
                    	removeDialog(DIALOG_ID_LEVEL_LOCKED);
                        System.gc();
                    }
                });
                break;
            }
            
            case DIALOG_ID_SHOW_RESULT_SOLUTION: {
                dialog = new InfecctDialog(this, R.style.Theme_InfecctDialog, id);
                dialog.setContentView(R.layout.dialog_level_result_replay);
                Playfield.getPlayfield().createResultReplayDialog((InfecctDialog) dialog);
                break;
            }
            
            case DIALOG_ID_SHOW_RESULT_REPLAY: {
                dialog = new InfecctDialog(this, R.style.Theme_InfecctDialog, id);
                dialog.setContentView(R.layout.dialog_level_result_solution);
                Playfield.getPlayfield().createResultReplayDialog((InfecctDialog) dialog);
                break;
            }
            
            case DIALOG_ID_DELETE_PROFILE: {
                dialog = new InfecctDialog(this, R.style.Theme_InfecctDialog, id);
                dialog.setContentView(R.layout.dialog_menu_delete_profile);
                dialog.findViewById(R.id.delete_profile_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        instance.buttonFeedback(arg0);
                        removeDialog(DIALOG_ID_DELETE_PROFILE);
                        System.gc();
                    }
                });
                dialog.findViewById(R.id.delete_profile_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The deletion itself is done by ProfileView, so this button needs the
                        // profiles menu to be the current layout.
                        instance.buttonFeedback(arg0);
                        ((ProfileView) instance.findViewById(R.id.menu_profiles)).deleteProfile();
                        removeDialog(DIALOG_ID_DELETE_PROFILE);
                        System.gc();
                    }
                });
                break;
            }
            
            case DIALOG_ID_CREATE_PROFILE: {
                dialog = new InfecctDialog(this, R.style.Theme_InfecctDialog, id);
                // Only the layout is set here. onPrepareDialog fills the text field and attaches
                // the handlers, so they pick up profileRequestString and profileRequestID each
                // time the dialog is shown.
                dialog.setContentView(R.layout.dialog_menu_new_profile);
                break;
            }
            
            case DIALOG_ID_DELETE_HIGHSCORE: {
                dialog = new InfecctDialog(this, R.style.Theme_InfecctDialog, id);
                dialog.setContentView(R.layout.dialog_menu_delete_highscore);
                dialog.findViewById(R.id.delete_highscore_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        instance.buttonFeedback(arg0);
                        removeDialog(DIALOG_ID_DELETE_HIGHSCORE);
                        System.gc();
                    }
                });
                dialog.findViewById(R.id.delete_highscore_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        instance.buttonFeedback(arg0);
                        instance.deleteHighscore();
                        removeDialog(DIALOG_ID_DELETE_HIGHSCORE);
                        System.gc();
                    }
                });
                break;
            }
            
            case DIALOG_ID_SOUND_QUESTION: {
                dialog = new InfecctDialog(this, R.style.Theme_InfecctDialog, id);
                dialog.setContentView(R.layout.dialog_menu_ask_sound);
                // Either answer sets MyViewgroup.soundQuestion, which resumeApplication needs
                // before it will restart sound. Only enabling starts sound right away.
                dialog.findViewById(R.id.sound_disable).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        instance.buttonFeedback(arg0);
                        Sound.soundsActive = false;
                        removeDialog(DIALOG_ID_SOUND_QUESTION);
                        System.gc();
                        MyViewgroup.soundQuestion = true;
                    }
                });
                dialog.findViewById(R.id.sound_enable).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        instance.buttonFeedback(arg0);
                        Sound.soundsActive = true;
                        Sound.startSounds();
                        removeDialog(DIALOG_ID_SOUND_QUESTION);
                        System.gc();
                        MyViewgroup.soundQuestion = true;
                    }
                });
                break;
            }

            case DIALOG_ID_FINISH_GAME: {
                dialog = new InfecctDialog(this, R.style.Theme_InfecctDialogFinal, id);
                dialog.setContentView(R.layout.dialog_game_finished);
                Playfield.getPlayfield().createFinalDialog((InfecctDialog) dialog);
                break;
            }

            case DIALOG_ID_FINISH_DUMMY: {
                dialog = new InfecctDialog(this, R.style.Theme_InfecctDialogFinal, id);
                dialog.setContentView(R.layout.dialog_game_finished);
                ((TextView) dialog.findViewById(R.id.solutionScore)).setText("300000");
                dialog.findViewById(R.id.game_finished_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        instance.buttonFeedback(arg0);
                        removeDialog(DIALOG_ID_FINISH_DUMMY);
                    }
                });
                break;
            }
        }
        
        // An id outside these cases returns null.
        return dialog;
        
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        
        // Runs before every showing of an already created dialog. Dialogs that Playfield fills are
        // therefore rebuilt from the current game state, not from the state when they were first
        // created.
        switch (id) {
            case DIALOG_ID_REPLAY_LEVEL: {
                Playfield.getPlayfield().createReplayDialog((InfecctDialog) dialog);
                break;
            }
            case DIALOG_ID_SHOW_SOLUTION:
            case DIALOG_ID_SHOW_SOLUTION_REPLAY: {
                Playfield.getPlayfield().createSolutionDialog((InfecctDialog) dialog);
                break;
            }
            case DIALOG_ID_SHOW_RESULT_SCREEN: {
                Playfield.getPlayfield().createResultDialog((InfecctDialog) dialog);
                break;
            }
            
            case DIALOG_ID_SHOW_RESULT_SOLUTION:
            case DIALOG_ID_SHOW_RESULT_REPLAY: {
                Playfield.getPlayfield().createResultReplayDialog((InfecctDialog) dialog);
                break;
            }
            
            case DIALOG_ID_CREATE_PROFILE: {
                ((EditText)dialog.findViewById(R.id.inputprofile)).setText(profileRequestString);
                dialog.findViewById(R.id.cancelprofile).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        instance.buttonFeedback(arg0);
                        // Cancel keeps some profile selected. It selects the active profile, and
                        // when selectActiveProfile reports failure it selects the first available
                        // one instead.
                        ProfileView pv = (ProfileView)findViewById(R.id.menu_profiles);// should be loaded at this point
                        if(pv != null)
                        {
                            if (!pv.selectActiveProfile())
                            {
                                // Select and write the first available profile
                                pv.selectFirstAvailableProfile();
                            }
                        }
                        removeDialog(DIALOG_ID_CREATE_PROFILE);
                    }
                });
                // Cancelling the dialog without a button, for example with the back key, runs the
                // same profile selection. It gives no haptic feedback and does not remove the
                // dialog.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        ProfileView pv = (ProfileView)findViewById(R.id.menu_profiles);// should be loaded at this point
                        if(pv != null)
                        {
                            if (!pv.selectActiveProfile())
                            {
                                // Select and write the first available profile
                                pv.selectFirstAvailableProfile();
                            }
                        }
                    }
                });
                dialog.findViewById(R.id.submitprofile).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        instance.buttonFeedback(v);
                        String name = ((EditText)v.getRootView().findViewById(R.id.inputprofile)).getText().toString();
                        // Names that are empty or only whitespace are ignored, and the dialog
                        // stays open for another try.
                        if (!name.equals("") && !name.trim().equals(""))
                        {
                            int maxLength = getResources().getInteger(R.integer.PROFILENAME_MAX_LENGTH);
                            // Length is checked on the untrimmed name. For example, with a limit
                            // of 10, a 12-character name keeps its first 10 characters and a
                            // 7-character name is kept whole.
                            final String nameLimitedToMaxLength = name.length() > maxLength ? name.substring(0, maxLength) : name;
                            // profileRequestID decides which case createProfile takes: a profile
                            // button, rename, or one of the profile 1 paths.
                            instance.createProfile(profileRequestID, nameLimitedToMaxLength);
                            removeDialog(DIALOG_ID_CREATE_PROFILE);
                        }
                    }
                });
                break;
            }
            case DIALOG_ID_FINISH_GAME: {
                Playfield.getPlayfield().createFinalDialog((InfecctDialog) dialog);
                break;
            }
        }
    }

    /**
     * Persists the active profile in store 5 as a code PROFILE_BUTTON_01..04 for buttons 1 to 4.
     * getActiveProfile decodes these codes. An id that is not a
     * profile button writes 0, which reads back as no active profile. Write errors are only
     * logged.
     */
    public static void writeActiveProfile(int id) {
        DataOutputStream outputStream = Util.writeRecordStore(RS_ACTIVE_PROFILE);
        int tmpID = 0;
        
        switch (id) {
        case R.id.buttonprofile1:
            tmpID = PROFILE_BUTTON_01;
            break;
        case R.id.buttonprofile2:
            tmpID = PROFILE_BUTTON_02;
            break;
        case R.id.buttonprofile3:
            tmpID = PROFILE_BUTTON_03;
            break;
        case R.id.buttonprofile4:
            tmpID = PROFILE_BUTTON_04;
            break;
        }    
        try {
            outputStream.writeInt(tmpID);
            Util.flushRecordStore();
            outputStream.close();
        } catch (IOException e) {
            Log.e("Main", "CreateProfile()", e);
        }
    }

    /**
     * Writes the id as given, without the PROFILE_BUTTON_01..04 translation that getActiveProfile
     * expects.
     */
    public static void old_writeActiveProfile(int id) {
        DataOutputStream outputStream = Util.writeRecordStore(RS_ACTIVE_PROFILE);
        
        try {
            outputStream.writeInt(id);
            Util.flushRecordStore();
            outputStream.close();
        } catch (IOException e) {
            Log.e("Main", "CreateProfile()", e);
        }
    }
    
    /**
     * Creates a new Profile.
     * 
     * @param id the profile id.
     */
    public void createProfile(int id, String name) {

        // Each profile button case rebuilds that profile from scratch. It rewrites the name store
        // as an int 0 followed by the name's bytes in the platform charset, resets statistics,
        // unlocks the first UNLOCKED_LEVELS levels and stores the save game. It then writes all
        // route stores, makes the profile active and fills the profiles screen with zero totals.
        switch (id) {
        case R.id.buttonprofile1:
            // Shows the statistics views before they are filled. These views must be on screen, or
            // the lookups below fail.
            setProfileLayout(View.VISIBLE);
            try {
                if (Util.doesRecordStoreExist(RS_PROFILE_NAME_01)) {
                    Util.deleteRecordStore(RS_PROFILE_NAME_01);
                }

                DataOutputStream s1 = Util.writeRecordStore(RS_PROFILE_NAME_01);
                s1.writeInt(0);
                // The name has no length prefix. updateHighscore skips the leading int and takes
                // every remaining byte as the name, so nothing may follow it in this store.
                s1.write(name.getBytes());
                Util.flushRecordStore();
                // initChallengeStatistic resets the statistics that the unlock loop and
                // storeSaveGame below read.
                GameData.initChallengeStatistic();
                s1.close();
            } catch (Exception e) {
                Log.e("Main", "createProfile()", e);
            }
            GameData.initRouteMapSet(0, GameData.challenge_count);
            // The UNLOCKED byte must be set before storeSaveGame so the first
            // UNLOCKED_LEVELS levels are saved as open.
            for (short i = 0; i < GameData.UNLOCKED_LEVELS; i++) {
                GameData.mapStatistic[i].setElementAt(new Byte((byte) 0x1), GameData.UNLOCKED);
            }
            GameData.storeSaveGame(RS_SAVEGAME_01);
            
            // Map index i * 8 lands in route store base + i, so the 38 passes cover every route
            // store of the profile. For example, i = 5 gives 40 / 8 = 5. Each pass resets route
            // map set i and then stores it.
            for (int i = 0; i < 38; i++) {
                GameData.initRouteMapSet(i, GameData.challenge_count);
                GameData.storeSaveGame(getRouteRSId(R.id.buttonprofile1,
                        i * 8));
            }
            // The button id is stored as its PROFILE_BUTTON code, which getActiveProfile turns
            // back into this id.
            writeActiveProfile(id);

            ((Button) findViewById(id)).setText(name);
            ((Button) findViewById(id)).setTag("+");

            ((TextView) findViewById(R.id.texttotalscore)).setText(String.valueOf(0));
            ((TextView) findViewById(R.id.textsolved)).setText(String.valueOf(0));
            ((TextView) findViewById(R.id.textunsolved))
                    .setText(String.valueOf(GameData.challenge_count));
            ((TextView) findViewById(R.id.texttotal))
                    .setText(String.valueOf(GameData.challenge_count));
            ((TextView) findViewById(R.id.texttotaltime)).setText("0:00:00");
            ((TextView) findViewById(R.id.name)).setText(name);
            // The name view is made visible here too, which setProfileLayout does not do.
            findViewById(R.id.name).setVisibility(View.VISIBLE);
            findViewById(R.id.totalscorelabel).setVisibility(View.VISIBLE);
            findViewById(R.id.challengelabel).setVisibility(View.VISIBLE);
            findViewById(R.id.solvedlabel).setVisibility(View.VISIBLE);
            findViewById(R.id.unsolvedlabel).setVisibility(View.VISIBLE);
            findViewById(R.id.totallabel).setVisibility(View.VISIBLE);
            findViewById(R.id.totaltimelabel).setVisibility(View.VISIBLE);
            findViewById(R.id.texttotalscore).setVisibility(View.VISIBLE);
            findViewById(R.id.textsolved).setVisibility(View.VISIBLE);
            findViewById(R.id.textunsolved).setVisibility(View.VISIBLE);
            findViewById(R.id.texttotal).setVisibility(View.VISIBLE);
            findViewById(R.id.texttotaltime).setVisibility(View.VISIBLE);
            findViewById(R.id.texttotaltime).setVisibility(View.VISIBLE);
            
            break;
        case R.id.buttonprofile2:
            // Uses the profile 2 name, save-game and route stores, with RS_SAVEGAME_02 as the save
            // target.
            setProfileLayout(View.VISIBLE);
            try {
                if (Util.doesRecordStoreExist(RS_PROFILE_NAME_02)) {
                    Util.deleteRecordStore(RS_PROFILE_NAME_02);
                }

                DataOutputStream s1 = Util.writeRecordStore(RS_PROFILE_NAME_02);
                s1.writeInt(0);
                s1.write(name.getBytes());
                Util.flushRecordStore();
                GameData.initChallengeStatistic();
                s1.close();
            } catch (Exception e) {
                Log.e("Main", "createProfile()", e);
            }
            for (short i = 0; i < GameData.UNLOCKED_LEVELS; i++) {
                GameData.mapStatistic[i].setElementAt(new Byte((byte) 0x1), GameData.UNLOCKED);
            }
            GameData.storeSaveGame(RS_SAVEGAME_02);
            for (int i = 0; i < 38; i++) {
                GameData.initRouteMapSet(i, GameData.challenge_count);
                GameData.storeSaveGame(getRouteRSId(R.id.buttonprofile2,
                        i * 8));
            }
            writeActiveProfile(id);

            ((Button) findViewById(id)).setText(name);
            ((Button) findViewById(id)).setTag("+");

            ((TextView) findViewById(R.id.texttotalscore)).setText(String.valueOf(0));
            ((TextView) findViewById(R.id.textsolved)).setText(String.valueOf(0));
            ((TextView) findViewById(R.id.textunsolved))
                    .setText(String.valueOf(GameData.challenge_count));
            ((TextView) findViewById(R.id.texttotal))
                    .setText(String.valueOf(GameData.challenge_count));
            ((TextView) findViewById(R.id.texttotaltime)).setText("0:00:00");
            ((TextView) findViewById(R.id.name)).setText(name);
            findViewById(R.id.name).setVisibility(View.VISIBLE);
            findViewById(R.id.totalscorelabel).setVisibility(View.VISIBLE);
            findViewById(R.id.challengelabel).setVisibility(View.VISIBLE);
            findViewById(R.id.solvedlabel).setVisibility(View.VISIBLE);
            findViewById(R.id.unsolvedlabel).setVisibility(View.VISIBLE);
            findViewById(R.id.totallabel).setVisibility(View.VISIBLE);
            findViewById(R.id.totaltimelabel).setVisibility(View.VISIBLE);
            findViewById(R.id.texttotalscore).setVisibility(View.VISIBLE);
            findViewById(R.id.textsolved).setVisibility(View.VISIBLE);
            findViewById(R.id.textunsolved).setVisibility(View.VISIBLE);
            findViewById(R.id.texttotal).setVisibility(View.VISIBLE);
            findViewById(R.id.texttotaltime).setVisibility(View.VISIBLE);
            findViewById(R.id.texttotaltime).setVisibility(View.VISIBLE);
            
            break;
        case R.id.buttonprofile3:
            // Uses the profile 3 name, save-game and route stores. Here initChallengeStatistic
            // runs before the flush.
            setProfileLayout(View.VISIBLE);
            try {
                if (Util.doesRecordStoreExist(RS_PROFILE_NAME_03)) {
                    Util.deleteRecordStore(RS_PROFILE_NAME_03);
                }

                DataOutputStream s1 = Util.writeRecordStore(RS_PROFILE_NAME_03);
                s1.writeInt(0);
                s1.write(name.getBytes());
                GameData.initChallengeStatistic();
                Util.flushRecordStore();
                s1.close();
            } catch (Exception e) {
                Log.e("Main", "createProfile", e);
            }
            GameData.initRouteMapSet(0, GameData.challenge_count);
            for (short i = 0; i < GameData.UNLOCKED_LEVELS; i++) {
                GameData.mapStatistic[i].setElementAt(new Byte((byte) 0x1), GameData.UNLOCKED);
            }
            GameData.storeSaveGame(RS_SAVEGAME_03);
            for (int i = 0; i < 38; i++) {
                GameData.initRouteMapSet(i, GameData.challenge_count);
                GameData.storeSaveGame(getRouteRSId(R.id.buttonprofile3,
                        i * 8));
            }
            writeActiveProfile(id);

            ((Button) findViewById(id)).setText(name);
            ((Button) findViewById(id)).setTag("+");

            ((TextView) findViewById(R.id.texttotalscore)).setText(String.valueOf(0));
            ((TextView) findViewById(R.id.textsolved)).setText(String.valueOf(0));
            ((TextView) findViewById(R.id.textunsolved))
                    .setText(String.valueOf(GameData.challenge_count));
            ((TextView) findViewById(R.id.texttotal))
                    .setText(String.valueOf(GameData.challenge_count));
            ((TextView) findViewById(R.id.texttotaltime)).setText("0:00:00");
            ((TextView) findViewById(R.id.name)).setText(name);
            findViewById(R.id.name).setVisibility(View.VISIBLE);
            findViewById(R.id.totalscorelabel).setVisibility(View.VISIBLE);
            findViewById(R.id.challengelabel).setVisibility(View.VISIBLE);
            findViewById(R.id.solvedlabel).setVisibility(View.VISIBLE);
            findViewById(R.id.unsolvedlabel).setVisibility(View.VISIBLE);
            findViewById(R.id.totallabel).setVisibility(View.VISIBLE);
            findViewById(R.id.totaltimelabel).setVisibility(View.VISIBLE);
            findViewById(R.id.texttotalscore).setVisibility(View.VISIBLE);
            findViewById(R.id.textsolved).setVisibility(View.VISIBLE);
            findViewById(R.id.textunsolved).setVisibility(View.VISIBLE);
            findViewById(R.id.texttotal).setVisibility(View.VISIBLE);
            findViewById(R.id.texttotaltime).setVisibility(View.VISIBLE);
            findViewById(R.id.texttotaltime).setVisibility(View.VISIBLE);
            break;
        case R.id.buttonprofile4:
            // Uses the profile 4 name, save-game and route stores, with RS_SAVEGAME_04 as the save
            // target.
            setProfileLayout(View.VISIBLE);
            try {
                if (Util.doesRecordStoreExist(RS_PROFILE_NAME_04)) {
                    Util.deleteRecordStore(RS_PROFILE_NAME_04);
                }

                DataOutputStream s1 = Util.writeRecordStore(RS_PROFILE_NAME_04);
                s1.writeInt(0);
                s1.write(name.getBytes());
                GameData.initChallengeStatistic();
                Util.flushRecordStore();
                s1.close();
            } catch (Exception e) {
                Log.e("Main", "createProfile", e);
            }
            GameData.initRouteMapSet(0, GameData.challenge_count);
            for (short i = 0; i < GameData.UNLOCKED_LEVELS; i++) {
                GameData.mapStatistic[i].setElementAt(new Byte((byte) 0x1), GameData.UNLOCKED);
            }
            GameData.storeSaveGame(RS_SAVEGAME_04);
            for (int i = 0; i < 38; i++) {
                GameData.initRouteMapSet(i, GameData.challenge_count);
                GameData.storeSaveGame(getRouteRSId(R.id.buttonprofile4,
                        i * 8));
            }
            writeActiveProfile(id);

            ((Button) findViewById(id)).setText(name);
            ((Button) findViewById(id)).setTag("+");

            ((TextView) findViewById(R.id.texttotalscore)).setText(String.valueOf(0));
            ((TextView) findViewById(R.id.textsolved)).setText(String.valueOf(0));
            ((TextView) findViewById(R.id.textunsolved))
                    .setText(String.valueOf(GameData.challenge_count));
            ((TextView) findViewById(R.id.texttotal))
                    .setText(String.valueOf(GameData.challenge_count));
            ((TextView) findViewById(R.id.texttotaltime)).setText("0:00:00");
            ((TextView) findViewById(R.id.name)).setText(name);
            findViewById(R.id.name).setVisibility(View.VISIBLE);
            findViewById(R.id.totalscorelabel).setVisibility(View.VISIBLE);
            findViewById(R.id.challengelabel).setVisibility(View.VISIBLE);
            findViewById(R.id.solvedlabel).setVisibility(View.VISIBLE);
            findViewById(R.id.unsolvedlabel).setVisibility(View.VISIBLE);
            findViewById(R.id.totallabel).setVisibility(View.VISIBLE);
            findViewById(R.id.totaltimelabel).setVisibility(View.VISIBLE);
            findViewById(R.id.texttotalscore).setVisibility(View.VISIBLE);
            findViewById(R.id.textsolved).setVisibility(View.VISIBLE);
            findViewById(R.id.textunsolved).setVisibility(View.VISIBLE);
            findViewById(R.id.texttotal).setVisibility(View.VISIBLE);
            findViewById(R.id.texttotaltime).setVisibility(View.VISIBLE);
            findViewById(R.id.texttotaltime).setVisibility(View.VISIBLE);
            
            break;
        case R.id.renameprofile:
            // Rename resolves the active profile's name store, keeps the int at its head and
            // rewrites only the name after it.
            int profileID = getActiveProfile();
            int replace = 0;

            switch (profileID) {
            case R.id.buttonprofile1:
                replace = RS_PROFILE_NAME_01;
                break;
            case R.id.buttonprofile2:
                replace = RS_PROFILE_NAME_02;
                break;
            case R.id.buttonprofile3:
                replace = RS_PROFILE_NAME_03;
                break;
            case R.id.buttonprofile4:
                replace = RS_PROFILE_NAME_04;
                break;
            }
            // rename profile
            try {
                int k;
                DataInputStream s = Util.readRecordStore(replace);
                k = s.readInt();
                s.close();
                // The old store is deleted before rewriting, so the new name replaces the old
                // bytes instead of following them.
                Util.deleteRecordStore(replace);
                DataOutputStream s1 = Util.writeRecordStore(replace);
                s1.writeInt(k);
                s1.write(name.getBytes());
                s1.close();
                Util.flushRecordStore();
            } catch (IOException e) {
                Log.e("Main", "createProfile", e);
            }

            ((Button) findViewById(profileID)).setText(name);

            // clearCheck comes first because RadioGroup.check does nothing when the id is already
            // checked. This way the selection always changes and listeners are notified.
            RadioGroup rg = ((RadioGroup) findViewById(R.id.profile_list));
            if (rg != null) {
                rg.clearCheck();
                rg.check(profileID);
            }

            break;
        case R.id.profiles:
            // Creates profile 1 without deleting an existing name store first. It then makes
            // profile 1 active and switches the menu state to the profiles layout, and updates no
            // views directly.
            try {
                DataOutputStream s1 = Util.writeRecordStore(RS_PROFILE_NAME_01);
                s1.writeInt(0);
                s1.write(name.getBytes());
                Util.flushRecordStore();
                GameData.initChallengeStatistic();
                s1.close();
            } catch (Exception e) {
                Log.e("Main", "CreateProfile()", e);
            }
            GameData.initRouteMapSet(0, GameData.challenge_count);
            for (short i = 0; i < GameData.UNLOCKED_LEVELS; i++) {
                GameData.mapStatistic[i].setElementAt(new Byte((byte) 0x1), GameData.UNLOCKED);
            }
            GameData.storeSaveGame(RS_SAVEGAME_01);
            for (int i = 0; i < 38; i++) {
                GameData.initRouteMapSet(i, GameData.challenge_count);
                GameData.storeSaveGame(getRouteRSId(R.id.buttonprofile1,
                        i * 8));
            }
            writeActiveProfile(R.id.buttonprofile1);
            Menu.setMenuState(R.layout.menu_profiles);
            break;

        case R.id.buttonPlay:
            // Creates profile 1 like the first button case, then starts play by running the
            // command number stored on the play button.
            try {
                if (Util.doesRecordStoreExist(RS_PROFILE_NAME_01)) {
                    Util.deleteRecordStore(RS_PROFILE_NAME_01);
                }

                DataOutputStream s1 = Util.writeRecordStore(RS_PROFILE_NAME_01);
                s1.writeInt(0);
                s1.write(name.getBytes());
                Util.flushRecordStore();
                GameData.initChallengeStatistic();
                s1.close();
            } catch (Exception e) {
                Log.e("Main", "CreateProfile()", e);
            }
            GameData.initRouteMapSet(0, GameData.challenge_count);
            for (short i = 0; i < GameData.UNLOCKED_LEVELS; i++) {
                GameData.mapStatistic[i].setElementAt(new Byte((byte) 0x1), GameData.UNLOCKED);
            }
            GameData.storeSaveGame(RS_SAVEGAME_01);
            for (int i = 0; i < 38; i++) {
                GameData.initRouteMapSet(i, GameData.challenge_count);
                GameData.storeSaveGame(getRouteRSId(R.id.buttonprofile1,
                        i * 8));
            }
            writeActiveProfile(R.id.buttonprofile1);

            View activestartbutton = findViewById(R.id.buttonPlay);
            if (activestartbutton != null) {
                // The play button's tag must be a decimal string, or parseInt throws.
                Game.onCommand(Integer.parseInt((String) activestartbutton.getTag()), 0);
            }
            break;
        // Any other id does nothing.
        default:
        }
        
    }

    /**
     * Sets the application language and saves the options.
     * 
     * @param languageID the language id (1 = Russian, otherwise English).
     */
    public static void setLanguage(int languageID) {
        Locale locale;
        
        Log.i("Lng", "Set Language: " + languageID);
        
        // Any id other than 1 is stored as 0. For example, setLanguage(7) selects English and
        // records 0 in HG.languageID.
        switch (languageID) {
        case 1:
            locale = new Locale("ru");
            break;
        default:
            languageID = 0;
            locale = Locale.ENGLISH;
            break;
        }
        
        instance.currentLocale = locale;
        
        // Both the default locale and the resources' configuration are updated, so a later
        // checkLocale finds them in agreement.
        Locale.setDefault(instance.currentLocale);
        Configuration config = new Configuration();
        config.locale = instance.currentLocale;
        instance.getBaseContext().getResources().updateConfiguration(config,
                null);

        HG.languageID = languageID;
        
        System.gc();
        System.runFinalization();
        System.gc();
        
        // Saving here persists the new language together with the current HG.vibraActive value.
        saveOptions();
    }

    public static void checkLocale() {

        // Before setLanguage has ever run, currentLocale is null and nothing happens. Otherwise
        // the strings are compared: a default of "en_US" does not equal "en", so the stored
        // language is applied again.
        if (instance.currentLocale != null) {
            String str = Locale.getDefault().toString();
            if (!str.equals(instance.currentLocale.toString())
                    && instance.currentLocale != null) {
                setLanguage(HG.languageID);
            }
        }

    }

    /**
     * Saves the highscore of every finished profile whose highscore entry
     * is missing or out of date.
     */
    public static void updateHighscore() {
        // Slot pro holds pro when that profile needs saving. The value -1 means no save.
        int[] update_score = new int[4];
        Vector highscore_vector;

        String profile = "";

        update_score[0] = -1;
        update_score[1] = -1;
        update_score[2] = -1;
        update_score[3] = -1;
        for (int pro = 0; pro < 4; pro++) {
            // Only profiles whose save game shows the required number of solved levels get a
            // score. The others return -1 and are skipped.
            long totalscore_finished = getProfileTotalScore(pro);
            if (totalscore_finished != -1) {
                if (Util.doesRecordStoreExist(pro + RS_PROFILE_NAME_01)) {
                    try {
                        DataInputStream s = Util.readRecordStore(pro + RS_PROFILE_NAME_01);
                        // Skips the int that createProfile writes before the name and decodes the
                        // rest as the name.
                        s.skip(4);
                        byte[] tmpData = new byte[s.available()];
                        s.read(tmpData);
                        s.close();
                        profile = new String(tmpData);
                    } catch (Exception e) {
                        Log.e("ProfileScreen", "isProfileGameFinished()", e);
                    }
                }

                // The highscore store is read again for each finished profile.
                highscore_vector = getHighScoreProfileData();
                // A missing highscore store means every finished profile is saved.
                if (highscore_vector == null) {
                    update_score[pro] = pro;
                } else {
                    // Every entry is checked. An entry with this name but another score marks the
                    // profile, and so does any entry with a different name. A store holding only
                    // this profile at its current score leaves it unmarked, and an empty store
                    // marks nothing.
                    for (int i = 0; i < highscore_vector.size(); i++) {
                        Object[] entry = (Object[]) highscore_vector.elementAt(i);
                        String highscorename = (String) entry[1];
                        long score = ((Long) entry[0]).longValue();
                        if (highscorename.equals(profile)) {
                            if (score != totalscore_finished) {
                                update_score[pro] = pro;
                            }
                        } else {
                            update_score[pro] = pro;
                        }
                    }
                }
            }
        }
        // Marked profiles are saved only after all four are checked. Each one is passed to
        // Playfield.saveHighScore with its index 0 to 3.
        for (int i = 0; i < update_score.length; i++)
            if (update_score[i] != -1)
                Playfield.saveHighScore(i, true);
    }

    /**
     * Returns the id of an active profile.
     * 
     * @return int the id of the active profile.
     */
    public static int old_getActiveProfile() {
        int profile = 0;
        try {
            if (Util.doesRecordStoreExist(RS_ACTIVE_PROFILE)) {
                DataInputStream s = Util.readRecordStore(RS_ACTIVE_PROFILE);
                profile = s.readInt();
                s.close();
                // This reader decodes the codes 13..16. writeActiveProfile writes
                // PROFILE_BUTTON_01..04, and getActiveProfile is the reader that decodes those.
                switch (profile & 0xffff) {
                case 13:
                    profile = R.id.buttonprofile1;
                    break;
                case 14:
                    profile = R.id.buttonprofile2;
                    break;
                case 15:
                    profile = R.id.buttonprofile3;
                    break;
                case 16:
                    profile = R.id.buttonprofile4;
                    break;
                default:
                    profile = 0;
                    break;
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(ProfileView.class.getName()).log(Level.SEVERE,
                    null, ex);
        }
        return profile;
    }

    /**
     * Returns the id of an active profile.
     * 
     * @return int the id of the active profile.
     */
    public static int getActiveProfile() {
        int profile = 0;
        try {
            if (Util.doesRecordStoreExist(RS_ACTIVE_PROFILE)) {
                int tmpID = 0;
                DataInputStream s = Util.readRecordStore(RS_ACTIVE_PROFILE);
                profile = s.readInt();
                s.close();
                // Only the low 16 bits of the stored int are decoded. Codes PROFILE_BUTTON_01..04
                // give buttons 1..4; any other code gives 0, and so does a missing store 5.
                switch (profile & 0xffff) {
                case PROFILE_BUTTON_01:
                    tmpID = R.id.buttonprofile1;
                    break;
                case PROFILE_BUTTON_02:
                    tmpID = R.id.buttonprofile2;
                    break;
                case PROFILE_BUTTON_03:
                    tmpID = R.id.buttonprofile3;
                    break;
                case PROFILE_BUTTON_04:
                    tmpID = R.id.buttonprofile4;
                    break;
                default:
                    tmpID = 0;
                    break;
                }
                
                // Callers only ever see one of the four button ids or 0, never the raw stored
                // code.
                profile = tmpID;
            }
        } catch (IOException ex) {
            Logger.getLogger(ProfileView.class.getName()).log(Level.SEVERE,
                    null, ex);
        }
        return profile;
    }

    /**
     * Calculates the profile total score from the routemapsets. The total
     * score is only returned if all 300 challenges of the profile are solved;
     * otherwise the result is -1.
     * 
     * @param profile_ID the profileID from 0,1,2,3
     * @return the total score
     */
    private static long getProfileTotalScore(int profile_ID) {
        long score = 0;
        short counter_solved = 0;
        // Save-game stores are RS_SAVEGAME_01..04 for profile indices 0..3. These are the same
        // stores that createProfile fills through storeSaveGame.
        if (Util.doesRecordStoreExist(profile_ID + RS_SAVEGAME_01)) {
            DataInputStream s = Util.readRecordStore(profile_ID + RS_SAVEGAME_01);
            try {
                // Each record is 22 bytes: a 4-byte score added to the total, 8 skipped bytes, a
                // 1-byte flag counted as solved when it is 1, and 9 more skipped bytes. For
                // example, two records with scores 100 and 250 and flags 1 and 0 give 350 with one
                // solved.
                while (s.available() > 0) {
                    score += s.readInt();
                    s.skipBytes(8);
                    if (s.readByte() == 0x1)
                        counter_solved++;
                    s.skipBytes(9);
                }
                s.close();
                // The total is returned only when the solved count equals
                // Playfield.NUMBER_OF_LEVEL_TO_END. A read error or a missing store gives -1.
                if (counter_solved == Playfield.NUMBER_OF_LEVEL_TO_END)
                    return score;
            } catch (Exception e) {
                Log.e("Main", "getProfileTotalScore()", e);
                // The stream is closed on error too, and a failure while closing is ignored.
                try {s.close();} catch (Exception e2) {}
            }
        }
        return -1;
    }

    /**
     * Maps a profile button and a map index to that profile's route record store. Each profile
     * owns 38 consecutive stores of 8 maps each: profile 1 uses 10..47, profile 2 uses 48..85,
     * profile 3 uses 86..123 and profile 4 uses 124..161. For example, profile 2 with map_id 17
     * gives 17 / 8 = 2, plus 48, which is store 50. Any other profile id yields 0. These bases
     * must match deleteRouteRS and must stay below the highscore stores.
     */
    public static int getRouteRSId(int profile_id, int map_id) {
        int rsId = 0;
        switch (profile_id) {
        case R.id.buttonprofile1: {
            // Integer division puts 8 map indices in each store: indices 0 to 7 share the first
            // store, and 8 to 15 use the next.
            rsId = (map_id / 8) + RS_SAVE_ROUTE_01_P1;
        }
            break;
        case R.id.buttonprofile2: {
            rsId = (map_id / 8) + RS_SAVE_ROUTE_02_P1;
        }
            break;
        case R.id.buttonprofile3: {
            rsId = (map_id / 8) + RS_SAVE_ROUTE_03_P1;
        }
            break;
        case R.id.buttonprofile4: {
            rsId = (map_id / 8) + RS_SAVE_ROUTE_04_P1;
        }
            break;
        }
        return rsId;
    }

    /**
     * Deletes all route stores of one profile, from its P1 through its P38 store inclusive. This
     * matches the stores getRouteRSId gives for map indices 0 to 303. Any other id deletes
     * nothing.
     */
    public static void deleteRouteRS(int profile_id) {
        switch (profile_id) {
        case R.id.buttonprofile1: {
            for (int i = RS_SAVE_ROUTE_01_P1; i <= RS_SAVE_ROUTE_01_P38; i++) {
                Util.deleteRecordStore(i);
            }
        }
            break;
        case R.id.buttonprofile2: {
            for (int i = RS_SAVE_ROUTE_02_P1; i <= RS_SAVE_ROUTE_02_P38; i++) {
                Util.deleteRecordStore(i);
            }
        }
            break;
        case R.id.buttonprofile3: {
            for (int i = RS_SAVE_ROUTE_03_P1; i <= RS_SAVE_ROUTE_03_P38; i++) {
                Util.deleteRecordStore(i);
            }
        }
            break;
        case R.id.buttonprofile4: {
            for (int i = RS_SAVE_ROUTE_04_P1; i <= RS_SAVE_ROUTE_04_P38; i++) {
                Util.deleteRecordStore(i);
            }
        }
            break;
        }
    }

    /**
     * Does nothing if the highscore store is already gone. Otherwise it shows the empty-highscore
     * text and hides the list and the delete button, which must be on screen.
     */
    public void deleteHighscore() {

        if (Util.doesRecordStoreExist(RS_SAVE_HIGHSCORE_01)) {
            // Once the store is gone, getHighScoreProfileData returns null. updateHighscore then
            // marks every finished profile for saving.
            Util.deleteRecordStore(RS_SAVE_HIGHSCORE_01);
            findViewById(R.id.highscoretext).setVisibility(View.VISIBLE);
            findViewById(R.id.higscorenames).setVisibility(View.INVISIBLE);
            findViewById(R.id.higscorescores).setVisibility(View.INVISIBLE);
            findViewById(R.id.deleteHighscore).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Reads the highscore store as repeated (long score, UTF name) pairs, each wrapped in an
     * Object[] of {Long, String}. Returns null only when the store does not exist. On an
     * IOException, the pairs read so far are returned.
     */
    private static Vector getHighScoreProfileData() {
        Vector profilename_vector = new Vector();

        try {
            if (Util.doesRecordStoreExist(RS_SAVE_HIGHSCORE_01)) {
                DataInputStream s = Util.readRecordStore(RS_SAVE_HIGHSCORE_01);
                while (s.available() > 0) {
                    // Score is read before name. Slot 0 holds the boxed Long and slot 1 the
                    // String, the layout updateHighscore casts to.
                    profilename_vector.add(new Object[] { s.readLong(), s.readUTF() });
                }
                s.close();
            } else
                profilename_vector = null;
        } catch (IOException ex) {
            Log.e(" getHighScoreProfileData", " ProfileNameFailed(" + RS_SAVE_HIGHSCORE_01 + ")", ex);
        }
        return profilename_vector;
    }

    public static void resumeApplication() {
        // Sound restarts only when both gate flags are clear, the sound question has been
        // answered, sound is enabled and it was marked paused. mPaused clears whenever both gates
        // are clear, even with sound off.
        if (!resumeWaitForResume && !resumeWaitForFocus) {
            
            if (MyViewgroup.soundQuestion && Sound.soundsActive
                    && Sound.soundsPaused) {
                Sound.startSounds();
                Sound.soundsPaused = false;
            }
            mPaused = false;
        }
    }

    public String getAdmobPublisherId() {
        // The feature configuration is checked first. The manifest meta-data key is used only when
        // that gives null, and a package-lookup failure leaves the result null.
        String result = com.hg.android.Configuration
                .getFeatureConfigString("admob", "publisher.id");
        if (result == null) {
            // to get the info from the Manifest/meta-data, use getApplicationInfo()
            ApplicationInfo ai;
            try {
                ai = getPackageManager().getApplicationInfo(getPackageName(), 
                        PackageManager.GET_META_DATA);
                result = ai.metaData.getString(STRING_ADMOB_PUBLISHER_ID);
            } catch (PackageManager.NameNotFoundException e) {
                // nothing.
            }
        }
        
        return result;
    }
    
    public static void saveOptions() {
        try {
            // Writes a boolean vibration flag, then an int language id, to a private file named by
            // the app-name string plus "Options". loadOptions reads the same two values in the
            // same order, so the two methods must change together. Any error is dropped silently.
            FileOutputStream fos = instance.openFileOutput(instance.getResources().getString(R.string.T_APPNAME) + "Options", MODE_PRIVATE);
            DataOutputStream out = new DataOutputStream(fos); 
            out.writeBoolean(HG.vibraActive);
            out.writeInt(HG.languageID);
            // Closing the file stream is enough, because DataOutputStream has no buffer of its own
            // and writes straight through.
            fos.close();
        } catch (Exception e) {
            //could not save
        }
    }
    
    /**
     * Load the options from the options file.
     */
    public static void loadOptions() {
        FileInputStream inStream = null;
        try {
            // Uses instance, so it needs onCreateMain to have run first.
            inStream = instance.openFileInput(instance.getResources().getString(R.string.T_APPNAME) + "Options");
            DataInputStream in = new DataInputStream(inStream);
            HG.vibraActive = in.readBoolean();
            HG.languageID = in.readInt();
        } catch (Exception e) {
            //Could not load
            HG.vibraActive = true;
            // A missing or short options file falls back to vibration on and language -1.
            HG.languageID = -1; // default language
        }
        // This close also runs when opening failed. inStream is then null, and the resulting
        // exception is ignored.
        try {
            inStream.close();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Sets the Profile Layout visibility.
     * 
     * @param visibility
     */
    public void setProfileLayout(int visibility) {
        // Toggles the eleven value and label views of the profile statistics, but not the name
        // view. All of them must exist in the current layout.
        findViewById(R.id.textsolved).setVisibility(visibility);
        findViewById(R.id.texttotal).setVisibility(visibility);
        findViewById(R.id.texttotalscore).setVisibility(visibility);
        findViewById(R.id.texttotaltime).setVisibility(visibility);
        findViewById(R.id.textunsolved).setVisibility(visibility);
        findViewById(R.id.totalscorelabel).setVisibility(visibility);
        findViewById(R.id.challengelabel).setVisibility(visibility);
        findViewById(R.id.solvedlabel).setVisibility(visibility);
        findViewById(R.id.unsolvedlabel).setVisibility(visibility);
        findViewById(R.id.totallabel).setVisibility(visibility);
        findViewById(R.id.totaltimelabel).setVisibility(visibility);
    }
}
