/*
 * Click listener for menu views, plus static helpers that tear down and swap the activity's
 * layouts. onClick reads a button's tag: a tag like "?3" switches the enclosing BaseLayout to
 * layout 3, while a plain number is a command id passed to Game.onCommand or to a gate close. The
 * Play and profile buttons first check the four profile save slots and open the create-profile
 * dialog when none exists. clearViews and clearView walk a view tree, detaching drawables,
 * callbacks and animations.
 */
package com.hg.infecct.menu;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.hg.infecct.Main;
import com.hg.infecct.R;
import com.hg.infecct.canvas.BaseLayout;
import com.hg.infecct.canvas.LevelSelectView;
import com.hg.infecct.canvas.MyViewgroup;
import com.hg.infecct.conf.Command;
import com.hg.infecct.conf.Config;
import com.hg.infecct.game.Game;
import com.hg.infecct.util.Util;

public final class Menu implements View.OnClickListener
{
    
    /**
     * Reference to the currently active underlying view.
     */
    public static ViewGroup rootView = null;
    
    public int state=-1;
    public int parameter=-1;

    
    
    public static void changeRootView(){

        // Clears rootView's whole tree, then requests a garbage collection; rootView is null
        // afterwards either way.
        if(rootView != null){
            Log.i("cc", "Clear: "+rootView+" "+ Main.instance.getResources().getResourceName(rootView.getId()));
            clearViews(rootView);
            System.gc();
        }
        rootView = null;
    }
    
    /**
     * This method removes the background, clears the cached bitmap and unlinks the view, to prevent memory leaks
     * @param view The View to be cleared
     */
    private static void clearView(View view){
        if(view == null){
            Log.w("Menu.clearView", "Warning! Passed a null view to clearView, can only happen in the splashScreen");
            return;
        }
        // Children are cleared depth-first, before this view's own drawables are detached.
        if(view instanceof ViewGroup){
            clearViews((ViewGroup) view);
        }
        Drawable bg = view.getBackground();
        // For image views the displayed image, not the background, is the drawable whose callback
        // gets cleared. The background is dropped below through setBackgroundDrawable(null).
        if(view instanceof ImageView){
            bg = ((ImageView)view).getDrawable();
            ((ImageView) view).setImageDrawable(null);
        } else if(view instanceof ImageButton){
            bg = ((ImageButton)view).getDrawable();
        }

        if(bg != null){
            bg.setCallback(null);
        }
        view.removeCallbacks(null);

        view.setAnimation(null);
        view.setBackgroundDrawable(null);
        view.destroyDrawingCache();
    }

    /**
     * This method removes the background, clears all cached bitmaps 
     * and clears the views associated with the ViewGroup given to the parameter
     * @param view The Viewgroup whose children are supposed to be cleared
     */
    public static void clearViews(ViewGroup view){
        if(view != null){
            int count = view.getChildCount();
            for(int i = 0; i < count; i++){
            	View child = view.getChildAt(i);
            	// The two gate views are not cleared, although removeAllViews below still detaches
            	// them from a non-adapter parent.
            	if(child.getId() != R.id.leftGate && child.getId() != R.id.rightGate){
            		clearView(child);
            	} 
            }
            // AdapterView throws UnsupportedOperationException from removeAllViews, so its
            // children are cleared but not removed.
            if(view instanceof AdapterView == false){
                view.removeAllViews();
            }
            view.clearAnimation();
            view.clearDisappearingChildren();
        }
    }

    private<T extends BaseLayout> T findParent(Class<T> c, View view){
        // Climbs the parent chain until it finds a BaseLayout and returns null at the top; the
        // class argument only fixes the return type.
        return (view instanceof BaseLayout)? (T)view : ((view.getParent() instanceof ViewGroup) ? findParent(c, (ViewGroup)view.getParent()) : null );
    }
    
    public static void setMenuState(final int resID)
    {
        // Posted to the UI thread so any thread can call it; the layout changes after this method
        // returns.
        Main.instance.runOnUiThread(new Runnable()
        {
            public void run()
            {
                try{
                    Main.checkLocale();
                    Main.instance.setContentView(resID);
                    MyViewgroup.animStarted = false;
                } catch(Throwable e){
                    Log.e("menu", "Error setting contentview", e);
                }
            }
        });

    }


    public void onClick(final View item)
    {
        String actionName = (String) item.getTag();
        
        if (actionName != null)
        {
            if (actionName.startsWith("?"))
            {
                if(item.getId() == R.id.buttonPlay || item.getId() == R.id.profiles){
                    boolean loadSaveGame = false;
                    // With a "?" tag, one existing slot is enough to switch layouts, and the loop
                    // stops there.
                    int[] saveSlots = {Config.RS_SAVEGAME_01,Config.RS_SAVEGAME_02,Config.RS_SAVEGAME_03,Config.RS_SAVEGAME_04};
                    for(short i = 0; i < 4; ++i){
                        if(Util.doesRecordStoreExist(saveSlots[i])){
                            findParent(BaseLayout.class,item).switchToLayout(Integer.parseInt(actionName.substring(1)));
                            loadSaveGame = true;
                            break;
                        }
                    }
                    // With no profile save slot present, the create-profile dialog opens instead,
                    // remembering which button asked.
                    if(!loadSaveGame){
                        Main.profileRequestString = "";
                        Main.profileRequestID = R.id.profiles;
                        Main.instance.showDialog(Main.DIALOG_ID_CREATE_PROFILE);
                        Log.d(this.getClass().getName(), "memory available "+Runtime.getRuntime().freeMemory());
                    }
                }
                else {
                    findParent(BaseLayout.class,item).switchToLayout(Integer.parseInt(actionName.substring(1)));}
            }
            else
            {
                if(item.getId() == R.id.buttonPlay){
                    boolean loadSaveGame = false;
                    int[] saveSlots = {Config.RS_SAVEGAME_01,Config.RS_SAVEGAME_02,Config.RS_SAVEGAME_03,Config.RS_SAVEGAME_04};
                    for(short i = 0; i < 4; ++i){
                        // Every slot is checked without an early exit; only whether any slot
                        // exists matters.
                        if(Util.doesRecordStoreExist(saveSlots[i])){loadSaveGame = true;}
                    }
                    if(!loadSaveGame){
                        Main.profileRequestString = "";
                        Main.profileRequestID = R.id.buttonPlay;
                        Main.instance.showDialog(Main.DIALOG_ID_CREATE_PROFILE);
                        Log.d(this.getClass().getName(), "memory available "+Runtime.getRuntime().freeMemory());
                    }
                    else{
                        // Play with an existing profile closes the gate with GOTO_SWITCH_LEVEL and
                        // the current parameter.
                        findParent(BaseLayout.class,item).closeGate(Command.GOTO_SWITCH_LEVEL, parameter);
                    }
                }
                else if(item.getId() == R.id.level_selection_back){
                    // Back on level selection closes the LevelSelectView gate, using the tag as
                    // the command.
                    findParent(LevelSelectView.class,item).closeGate(Integer.parseInt(actionName), parameter);                    
                }
                else {
                    // Any other tag must parse as an int command id; parameter is passed along
                    // unchanged.
                    Game.onCommand(Integer.parseInt(actionName),parameter);
                }
            }
            
        }
    }
}
