package com.hg.infecct.game;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageButton;

import com.hg.infecct.R;

/**
 * Dialog whose id chooses which buttons are prepared on focus.
 */
public class InfecctDialog extends Dialog {
    /**
     * The default -1 matches no case, so no buttons are prepared.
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
     * A missing button is skipped without error.
     */
    private void prepareButton(final int resourceId, final boolean willBeBackButton){
        ImageButton btn = (ImageButton)findViewById(resourceId);
        if(btn != null){
            //restart animation
            if(btn.getBackground() instanceof AnimationDrawable){
                AnimationDrawable animation = (AnimationDrawable)btn.getBackground();
                // Stop first: start() on an AnimationDrawable that is already running does
                // nothing, so the animation would not restart from its first frame.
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
     * Button work runs only when focus is gained. In cases 1, 2, 7, 8, 9 and 0 the second button
     * also gets the back image.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        switch (mDialogID) {
        case 11:
        {
            if(hasFocus){
                prepareButton(R.id.game_finished_ok, false);
            }
            break;
        }
        case 3:
        case 5:
        case 6:
        {
            if(hasFocus){
                prepareButton(R.id.result_dialog_next, false);
                prepareButton(R.id.result_dialog_back, false);
            }
            break;
        }
        case 4:
        {
            if(hasFocus){
                prepareButton(R.id.level_locked_ok, false);
            }
            break;
        }
        case 1:
        case 2: {
            if(hasFocus){
                prepareButton(R.id.show_solution_ok, false);
                prepareButton(R.id.show_solution_back, true);
            }
            break;
        }
            
        case 10: 
        {
            if(hasFocus){
                prepareButton(R.id.sound_enable, false);
                prepareButton(R.id.sound_disable, false);
            }
            break;
        }
            
        case 8:
        {
            if(hasFocus){
                prepareButton(R.id.submitprofile, false);
                prepareButton(R.id.cancelprofile, true);
            }
            break;
        }
        case 7:
        {
            if(hasFocus){
                prepareButton(R.id.delete_profile_ok, false);
                prepareButton(R.id.delete_profile_cancel, true);
            }
            break;
        }
        case 0: {
            if(hasFocus){
                prepareButton(R.id.replay_level_ok, false);
                prepareButton(R.id.replay_level_back, true);
            }
            break;
        }
        case 9: 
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
