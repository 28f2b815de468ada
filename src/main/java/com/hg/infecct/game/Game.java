/*
 * Holds game-wide static state and reacts to the int commands and states of Command and State.
 * Menu.onClick forwards plain numeric button tags here through onCommand, which loads or saves
 * profile data through GameData and Util. It then moves on with HG.setGameState or
 * Menu.setMenuState, or by setting the activity's content view. onStartApplication, onLoad and
 * onLoadingFinished do the startup work: they create the click listener, read challenges and save
 * games, and take the tile sizes from resources, which the screen offset getters need.
 */
package com.hg.infecct.game;

import android.util.Log;

import com.hg.infecct.Customer;
import com.hg.infecct.HG;
import com.hg.infecct.Main;
import com.hg.infecct.R;
import com.hg.infecct.canvas.MyViewgroup;
import com.hg.infecct.conf.Command;
import com.hg.infecct.conf.Config;
import com.hg.infecct.conf.State;
import com.hg.infecct.menu.Menu;
import com.hg.infecct.menu.item.LevelGallery;
import com.hg.infecct.util.Device;
import com.hg.infecct.util.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static state for command handling, state entry and loading. Commands and states are the ints of
 * Command and State.
 */
public final class Game
{
    // used for set/getActiveProfile
    private static int mActiveProfile;

    public static Menu menuClickListener;
    
    public static long mPauseTime;
    
    public static boolean mAdTimerOver = false;
    
    public static boolean mAdThreadStopped = false;
    
    public static int verticalGameScreenOffset = 0;
    public static int horizontalGameScreenOffset = 0;
    
    /**
     * Returns the id last stored by setActiveProfile, which GOTO_SWITCH_LEVEL fills from
     * Main.getActiveProfile(); it is 0 until then.
     */
    public static int getActiveProfile()
    {
        return mActiveProfile;
    }
    
    // centers a map narrower than 8 tiles horizontally
    public static int getHorizontalGameScreenOffset(int screenWidth)
    {
        // Column count is the length of the current map's first row. For example, 6 columns with
        // stoneWidth 40 give (8-6)*40/2 = 40, plus screenWidth; a map wider than 8 columns gives
        // less than screenWidth.
        return ((8 - GameData.map[GameData.curChallenge][0].length) * GameData.stoneWidth / 2)
                + screenWidth;
    }
    
    // centers a map lower than 6 tiles vertically
    public static int getVerticalGameScreenOffset(int screenHeight)
    {
        // Uses the row count. For example, 4 rows with stoneHeight 30 give (6-4)*30/2 = 30, added
        // to screenHeight.
        return ((6 - GameData.map[GameData.curChallenge].length) * GameData.stoneHeight / 2)
                + screenHeight;
    }
    
    /**
     * An index matching no case does nothing, and no case reads parameter.
     */
    public static void onCommand(final int index, final int parameter)
    {
        
        switch (index)
        {
            case Command.GOTO_MOREGAMES:
            {
                // Ends the whole process, so the break after it is never reached.
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            }
            
            case Command.GOTO_SWITCH_LEVEL:
            {
                try
                {
                    // Looks up the profile's record-store pair and loads its second entry as the
                    // save game; a failure is only logged, and the state still switches.
                    final int profile = Main.getActiveProfile();
                    setActiveProfile(profile);
                    final int[] rsArray = GameData.getRSArrayFromProfileId(profile);
                    GameData.loadSaveGame(rsArray[1]);
                }
                
                catch (final Exception e)
                {
                    Log.e("Game", "Command: GOTO_SWITCH_LEVEL", e);
                }
                HG.setGameState(State.GAME_SWITCH_LEVEL);
                break;
            }
            
            case Command.SHOW_SOLUTION:
            {
                // The solution replay starts from the first route step.
                GameData.selectorMoveCounter = 0;
                HG.setGameState(State.DRAW_ANSWER);
                
                break;
            }
            
            case Command.START_LEVEL:
            {
                HG.setGameState(State.GAME);
                // Drops the cached background before going back to state GAME.
                GameData.bgCache = null;
                Menu.setMenuState(R.layout.gamescreen);
                break;
            }
            
            case Command.SAVE_AND_CLOSE_GAME:
            {
                // On the last challenge this command does nothing. Otherwise the route array
                // reference, not a copy, goes into the preview slot picked by the modulo, so later
                // writes into that array show there too.
                if (GameData.curChallenge < GameData.challenge_count - 1)
                {
                    GameData.RouteMap[GameData.curChallenge % (GameData.PREVIEW_MAX_MAPS)] = GameData.curRouteMap;
                    Menu.setMenuState(R.layout.menu_levelselect);
                    HG.setGameState(State.GAME_SWITCH_LEVEL);
                }
                break;
            }
            
            case Command.SAVE_AND_GOTO_LEVEL_SELECTION:
            {
                try
                {
                    // If saving throws, the state change is skipped and the game stays where it
                    // is.
                    saveCurrentPage();
                    
                    HG.setGameState(State.GAME_SWITCH_LEVEL);
                }
                
                catch (Exception e)
                {
                    Logger.getLogger(Game.class.getName()).log(Level.SEVERE,
                            null, e);
                }
                
                break;
            }
            
            case Command.SAVE_AND_GOTO_MAIN:
            {
                try
                {
                    saveCurrentPage();
                    
                    // Unlike setMenuState, this sets the content view directly on the calling
                    // thread.
                    MyViewgroup.animStarted = false;
                    Main.checkLocale();
                    Main.instance.setContentView(R.layout.menu_main);
                    
                }
                catch (Exception e)
                {
                    Logger.getLogger(Game.class.getName()).log(Level.SEVERE, null, e);
                }
                break;
            }
        }
    }
    

    /**
     * Replaces the stored page number, the first int of the active profile's record, with the
     * current level-selection page and keeps the rest of the record.
     */
    private static void saveCurrentPage() throws IOException
    {
        final int profile = Main.getActiveProfile();
        
        final int[] rsArray = GameData.getRSArrayFromProfileId(profile);
        
        final DataInputStream dataInputStream = Util
                .readRecordStore(rsArray[0]);
        
        // replace the stored page number, keep the rest of the record
        dataInputStream.skip(4);
        
        // The tail after the page int is sized with available() and kept, so it can be written
        // back unchanged.
        final byte[] array = new byte[dataInputStream.available()];
        
        dataInputStream.read(array);
        
        dataInputStream.close();
        
        // Rewrites the record as the new page int followed by the old tail, so its length stays
        // the same: a 20-byte record stays 20 bytes with only its first 4 changed.
        final DataOutputStream dataOutputStream = Util.writeRecordStore(rsArray[0]);
        dataOutputStream.writeInt(LevelGallery.currPage);
        dataOutputStream.write(array);
        Util.flushRecordStore();
        dataOutputStream.close();
    }
    
    
    /**
     * Only GAME_SWITCH_LEVEL and ROUTE_RESET_POINTER have entry work.
     */
    public static void onEnter(final int gameState, final int parameter)
    {
        
        switch (gameState)
        {
            
            case State.GAME_SWITCH_LEVEL:
            {
                // Entering GAME_SWITCH_LEVEL always shows level select, even when the command that
                // set the state already did.
                Menu.setMenuState(R.layout.menu_levelselect);
                break;
            }
            
            case State.ROUTE_RESET_POINTER:
            {
                
                // The vibration on ROUTE_RESET_POINTER happens only in touch mode.
                if (Playfield.getInstance().isInTouchMode())
                {
                    Device.vibrate(Config.DEVICE_VIBRA_DURATION);
                }
                break;
                
            }
        } // end switch
          
    } // end method onEnter
    
    
    /**
     * Leaving any state needs no work.
     */
    public static void onLeave(int leaveState, int parameter)
    {
        
    }
    
    /**
     * Always returns -1. Save data is read only when the active profile store exists; any error in
     * the block is ignored.
     */
    public static int onLoad()
    {
        GameData.loadCustomBitmaps();
        
        // Custom bitmaps and challenges load whether or not any save data exists.
        GameData.loadChallengeFile("challenges_01");
        
        // check if savefile exists
        if (Util.doesRecordStoreExist(Config.RS_ACTIVE_PROFILE))
        {
            try
            {
                int active_profile_id;
                
                active_profile_id = Main.getActiveProfile();
                
                int rs_number = 0;
                
                // Each profile button maps to one save slot; any other id leaves slot 0.
                switch (active_profile_id)
                {
                    case R.id.buttonprofile1:
                        rs_number = Config.RS_SAVEGAME_01;
                        break;
                    
                    case R.id.buttonprofile2:
                        rs_number = Config.RS_SAVEGAME_02;
                        break;
                    
                    case R.id.buttonprofile3:
                        rs_number = Config.RS_SAVEGAME_03;
                        break;
                    
                    case R.id.buttonprofile4:
                        rs_number = Config.RS_SAVEGAME_04;
                        break;
                }
                
                if (Util.doesRecordStoreExist(rs_number))
                {
                    // A missing profile slot is skipped silently. Slot 0 is checked separately, so
                    // both can load, the profile slot first. An unrecognized profile id loads slot
                    // 0 twice.
                    GameData.loadSaveGame(rs_number);
                }
                // preload the initial backup savegame if one exists
                if (Util.doesRecordStoreExist(0))
                {
                    GameData.loadSaveGame(0);
                }
            }
            
            catch (final Exception e)
            { /* if no snapshot exists or any other error occurs, fall through */
            }
        }
        
        return -1;
    }
    
    public static void onLoadingFinished()
    {
        
        // Tile sizes come from pixel dimension resources, and the scaled sizes start equal to
        // them. Preview map data is set up only after they are in place.
        GameData.stoneWidth = Main.instance.getResources().getDimensionPixelSize(R.dimen.STONE_TILES_WIDTH);
        GameData.stoneHeight = Main.instance.getResources().getDimensionPixelSize(R.dimen.STONE_TILES_HEIGHT);
        GameData.stoneWidthScaled = GameData.stoneWidth;
        GameData.stoneHeightScaled = GameData.stoneHeight;
        
        GameData.initPreviewBaseMapData();
        
    }
    
    public static void onStartApplication()
    {
        // The listener kept in menuClickListener is created before the customer start hook runs.
        menuClickListener = new Menu();
        
        Customer.onStartApplication();
        
        Thread.yield();
        
    }
    
    public static void setActiveProfile(final int activeProfile)
    {
        mActiveProfile = activeProfile;
    }
}
