/*
 * Dialog that keeps the id it was created with and uses it to touch up its buttons whenever its
 * window gains focus. For each button listed under that id, prepareButton restarts an animated
 * background from its first frame and, for the cancel or back button of some dialogs, sets the
 * back image. Ids not handled in the switch, including the default -1, get no button work.
 */
package com.hg.infecct.game;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageButton;

import com.hg.infecct.Main;
import com.hg.infecct.R;

public class InfecctDialog extends Dialog {
    /**
     * Stays -1 until a constructor stores the caller's id; it selects the case in
     * onWindowFocusChanged.
     */
    public int mDialogID = -1;
    
    public InfecctDialog(Context context, int id) {
        super(context);
        mDialogID = id;
    }
    
    public InfecctDialog(Context context, int theme, int id) {
        super(context, theme);
        mDialogID = id;
    }
    
    /**
     * A button id not present in the current layout gives null and is skipped.
     */
    private void prepareButton(final int resourceId, final boolean willBeBackButton){
        ImageButton btn = (ImageButton)findViewById(resourceId);
        if(btn != null){
            //restart animation
            if(btn.getBackground() instanceof AnimationDrawable){
                AnimationDrawable animation = (AnimationDrawable)btn.getBackground();
                // Stopping first matters: AnimationDrawable.start() does nothing while the
                // animation is running, so start alone would not rewind it to the first frame.
                animation.stop();
                animation.start();
            }
            //do i have to switch to back button?
            if(willBeBackButton){
                btn.setImageResource(R.drawable.buttonback);
            }
        }
    }
    
    /**
     * Button work runs only when focus is gained. In the solution, profile, delete-highscore and
     * replay dialogs the second button also gets the back image.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The superclass call runs for every id and every focus change, before any button work.
        super.onWindowFocusChanged(hasFocus);
        switch (mDialogID) {
        case Main.DIALOG_ID_FINISH_GAME:
        {
            if(hasFocus){
                prepareButton(R.id.game_finished_ok, false);
            }
            break;
        }
        // The three result dialogs use the same next and back button ids, and neither button gets
        // the back image.
        case Main.DIALOG_ID_SHOW_RESULT_SCREEN:
        case Main.DIALOG_ID_SHOW_RESULT_SOLUTION:
        case Main.DIALOG_ID_SHOW_RESULT_REPLAY:
        {
            if(hasFocus){
                prepareButton(R.id.result_dialog_next, false);
                prepareButton(R.id.result_dialog_back, false);
            }
            break;
        }
        case Main.DIALOG_ID_LEVEL_LOCKED:
        {
            if(hasFocus){
                prepareButton(R.id.level_locked_ok, false);
            }
            break;
        }
        case Main.DIALOG_ID_SHOW_SOLUTION:
        case Main.DIALOG_ID_SHOW_SOLUTION_REPLAY: {
            if(hasFocus){
                prepareButton(R.id.show_solution_ok, false);
                prepareButton(R.id.show_solution_back, true);
            }
            break;
        }
            
        // The sound question offers two equal choices, so neither button becomes a back button.
        case Main.DIALOG_ID_SOUND_QUESTION: 
        {
            if(hasFocus){
                prepareButton(R.id.sound_enable, false);
                prepareButton(R.id.sound_disable, false);
            }
            break;
        }
            
        case Main.DIALOG_ID_CREATE_PROFILE:
        {
            if(hasFocus){
                prepareButton(R.id.submitprofile, false);
                prepareButton(R.id.cancelprofile, true);
            }
            break;
        }
        case Main.DIALOG_ID_DELETE_PROFILE:
        {
            if(hasFocus){
                prepareButton(R.id.delete_profile_ok, false);
                prepareButton(R.id.delete_profile_cancel, true);
            }
            break;
        }
        case Main.DIALOG_ID_REPLAY_LEVEL: {
            if(hasFocus){
                prepareButton(R.id.replay_level_ok, false);
                prepareButton(R.id.replay_level_back, true);
            }
            break;
        }
        case Main.DIALOG_ID_DELETE_HIGHSCORE: 
        {
            if(hasFocus){
                prepareButton(R.id.delete_highscore_ok, false);
                prepareButton(R.id.delete_highscore_cancel, true);
            }
            break;
        }
        default:
            break;
        }
    }
    
    
}
