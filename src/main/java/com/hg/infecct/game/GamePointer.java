package com.hg.infecct.game;

import com.hg.infecct.HG;
import com.hg.infecct.conf.Config;
import com.hg.infecct.conf.State;
import com.hg.infecct.util.Device;

public class GamePointer
{
    public static short selectorY;
    
    public static short selectorX;
    
    /*
     * Keeps the route map consistent after an undo-click
     */
    public static void resetCurrentRoute()
    {
        // Only acts when updateSelector returns true.
        if (GameData.updateSelector())
        {
            // Step 0 is never removed; at step 0, or when the selector still sits on the current
            // step, the state goes to GAME instead.
            if (GameData.selectorMoveCounter > 0
                    && (GameData.curRouteMap[GameData.selectorMoveCounter][0] != selectorX 
                            || GameData.curRouteMap[GameData.selectorMoveCounter][1] != selectorY))
            {
                
                // Must run before the counter is decremented, because it reads the current step's
                // direction.
                updateFieldRank();
                
                // clear the direction data of the removed step
                GameData.curRouteMap[GameData.selectorMoveCounter][2] = 0;
                
                GameData.selectorMoveCounter--;
                
                // The first undo only sets the flag; later ones count, add an effect and vibrate
                // outside touch mode.
                if (!GameData.undoFlag)
                {
                    GameData.undoFlag = true;
                }
                
                else
                {
                    GameData.undoStepCounter++;
                    GameData.addUndoFx(GameData.selectorX, GameData.selectorY);
                    
                    if (!Playfield.getInstance().isInTouchMode())
                    {
                        Device.vibrate(Config.DEVICE_VIBRA_DURATION_POINTER);
                    }
                }
                
                // The selector moves back to the coordinates of the now-current step.
                GameData.selectorX = GameData.curRouteMap[GameData.selectorMoveCounter][0];
                GameData.selectorY = GameData.curRouteMap[GameData.selectorMoveCounter][1];
            }
            
            else
            {
                HG.setGameState(State.GAME);
            }
        }
    }
    
    /**
     * Flips the partner bit of the current step's single direction flag on the previous step:
     * NORTH with SOUTH, EAST with WEST. Playfield uses it when a step replaces the route end.
     */
    static void updateFieldRank()
    {
        // Only the high byte holds direction flags. Only a single flag matches below; a mix of
        // flags toggles nothing.
        int select_dir = GameData.curRouteMap[GameData.selectorMoveCounter][2] & 0xFF00;
        
        // toggle the opposite direction flag on the previous step
        if (GameData.selectorMoveCounter - 1 >= 0)
        {
            // Flags are paired as opposites, 0x100 with 0x400 and 0x200 with 0x800. Example: a
            // step with 0x100 toggles 0x400 on the step before it.
            if (select_dir == GameData.FIELD_PATH_NORTH)
            {
                GameData.curRouteMap[GameData.selectorMoveCounter - 1][2] ^= GameData.FIELD_PATH_SOUTH;
            }
            
            if (select_dir == GameData.FIELD_PATH_SOUTH)
            {
                GameData.curRouteMap[GameData.selectorMoveCounter - 1][2] ^= GameData.FIELD_PATH_NORTH;
            }
            
            if (select_dir == GameData.FIELD_PATH_EAST)
            {
                GameData.curRouteMap[GameData.selectorMoveCounter - 1][2] ^= GameData.FIELD_PATH_WEST;
            }
            
            if (select_dir == GameData.FIELD_PATH_WEST)
            {
                GameData.curRouteMap[GameData.selectorMoveCounter - 1][2] ^= GameData.FIELD_PATH_EAST;
            }
            
        }
        
    }
}
