/*
 * Runs the game screen of a route puzzle on a SurfaceView: touches and D-pad keys become map cell
 * indices in a queue, and the InfecctGame thread drains that queue each 30 ms frame, extending or
 * undoing the route held in GameData before drawing it over a cached background. The same thread
 * drives a playfield state machine that runs from gate opening through play, a finish or solution
 * animation, a tap hint and result dialogs, to gate closing. After the gates close, a deferred
 * command saves progress to record stores or switches to another menu or level. The inner
 * listeners connect in-game buttons, dialog buttons, back keys and gate animation ends to that
 * state machine. surfaceCreated starts or wakes the thread and surfaceDestroyed parks it, while
 * static bitmaps, touch origins and the invalidate flag are shared between the view and its
 * thread.
 */
package com.hg.infecct.game;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hg.android.mg.MoreGames;
import com.hg.infecct.HG;
import com.hg.infecct.Main;
import com.hg.infecct.R;
import com.hg.infecct.canvas.MyViewgroup;
import com.hg.infecct.conf.Config;
import com.hg.infecct.conf.ImageFrame;
import com.hg.infecct.conf.Images;
import com.hg.infecct.conf.State;
import com.hg.infecct.menu.Menu;
import com.hg.infecct.util.Gfx;
import com.hg.infecct.util.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Only the view and its input handling sit at this level; drawing and game logic run in the
 * InfecctGame thread held in mThread. The static fields outlive any one view, so bitmaps built
 * while they are null are reused by later instances.
 */
public class Playfield extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Direction codes for InfecctGame.moveCursor: onKeyDown maps D-pad up, right, down and left to
     * 0 to 3, and moveCursor turns north into y-1, east into x+1, south into y+1 and west into
     * x-1.
     */
    public static final int DIR_NORTH = 0;
    public static final int DIR_EAST = 1;
    public static final int DIR_SOUTH = 2;
    public static final int DIR_WEST = 3;

    /** flag, if background image and tiles needs to be recached */
    public static boolean mInvalidatePlayfield = true;
    /**
     * Counts entries into PLAYFIELD_STATE_TAP_TO_CONTINUE since the class was loaded; the third
     * entry and every later one request a notification.
     */
    private static int mapsPlayedThisSession = 0;

    /** Cached background image */
    private static Bitmap bgCache = null;

    /* Bitmap */
    public static Bitmap selectedTile;
    public static Bitmap[] selector;
    /**
     * Ten undo effect frames cut from one sheet by the InfecctGame constructor, which builds them
     * only while this is null, so every later thread reuses the first set.
     */
    public static Bitmap [] mUndoFrames; // bitmap for undo

    /**
     * Set on ACTION_DOWN in unscaled map pixels, that is the touch minus the playfield offset
     * divided by scale; checkUndo divides them by the stone size to find the pressed cell.
     */
    private static int touchStartX = 0; ///< x and y point indices were the touch/mouse button was clicked
    private static int touchStartY = 0;
    /**
     * Set by enterTile when a step extends the route and cleared on every ACTION_UP, so checkUndo
     * treats a tap as an undo only if the gesture drew nothing.
     */
    private static boolean drawn = false;
    /**
     * Flipped on each surfaceCreated; the drag area is redrawn only on the calls that find it
     * false.
     */
    public static boolean is_gamescreen_drag_painted = false;

    /**
     * Levels per selection page, so a level's page is its index divided by 8: level 19 is on page
     * 2, which holds levels 16 to 23.
     */
    public static final byte NUMBER_OF_CHALLENGE_PER_PAGE=8;

    /**
     * Read while the view is being constructed, before layout has positioned it, and passed to the
     * InfecctGame constructor as the canvas offsets.
     */
    public int offsetX = getLeft(); ///< Offset between surface and viewport on the x-axis
    public int offsetY = getTop(); ///< Offset between surface and viewport on the y-axis

    /**
     * Cap on secondsPlayed; 5999 seconds shows as 99:59, since 5999/60 = 99 and 5999%60 = 59.
     */
    public static final int LEVEL_TIME_LIMIT = 5999;
    
    /**
     * Solved levels needed to finish the whole game; reaching this count in TAP_TO_CONTINUE saves
     * the high score and sets gameFinishedFlag.
     */
    public static final int NUMBER_OF_LEVEL_TO_END=300;

    /**
     * Game loop thread built in the constructor; it starts running only when surfaceCreated calls
     * initialize().
     */
    public InfecctGame mThread;
    public PlayfieldClickListener lstnr;
    /**
     * Whole seconds of play shown on the timer. It is seeded from the level's saved TIME and
     * advanced by run() only while the game is in play, unpaused and not a replay.
     */
    public int secondsPlayed = 0;       // seconds played

    // flags to initiate dialogs
    public boolean levelfinishedFlag = false;
    /**
     * Set when the solution animation starts; doDraw then draws curAnswerMap instead of
     * curRouteMap, and saveChallenge stores the level with score 0.
     */
    public boolean levelSolveFlag = false;
    /**
     * Set when the opened level was already solved and the replay dialog is shown; it stops the
     * clock and makes saveChallenge store only the route.
     */
    public boolean levelReplayFlag = false;

    /**
     * Minimum gap in milliseconds between accepted auto-repeat events of the D-pad and enter keys,
     * read from resources.
     */
    private long keypressCooldown;
    private long lastKeyPress;

    /**
     * Loads the current challenge map unless a level is being repeated, registers this view for
     * surface callbacks and builds the game thread with the application context. The thread is not
     * started here; surfaceCreated does that through initialize().
     */
    public Playfield(Context context, AttributeSet set)
    {
        super(context.getApplicationContext(), set);
        // load the current challenge unless in game state GAME_START_REPEAT_LEVEL
        if (HG.getGameState() != State.GAME_START_REPEAT_LEVEL) {
            GameData.curMap = GameData.initGameChallenge(this, GameData.curChallenge);
        }
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        keypressCooldown = context.getResources().getInteger(R.integer.KEYPRESS_COOLDOWN);
        if (mThread == null) {
            mThread = new InfecctGame(holder, context.getApplicationContext(), offsetX, offsetY, this);
        } else {
            mThread.mCurrentView = this;
            mThread.mSurfaceHolder = holder;
            mThread.mRes = context.getApplicationContext().getResources();
            mThread.reInit = true;
        }
    }

    // compute the highscore 
    public static long calculateHighScore(int rsId) {

        long temp = 0;
        long highscore = 0;
        DataInputStream is =  Util.readRecordStore(rsId);

        try {
            // The record is read as fixed 22-byte entries: a 4-byte int added to the total, then
            // 18 bytes skipped. For two entries holding 120 and 80 the result is 200. An
            // IOException ends the loop and is logged, and the sum read so far is returned.
            while ( is.available()>0){
                temp = is.readInt();
                is.skipBytes(18);
                highscore+=temp;
            }
        } catch (IOException ex) {
            Log.e("ProfileScreen", "getProfileData("+rsId+")",  ex);
        }
        // Errors on close are ignored, so the sum is returned even then.
        try {is.close();} catch (Exception e) {}
        return highscore;
    }

    /**
     * Looks the view up by id in the main activity's current layout; the result is null when that
     * layout has no playfield.
     */
    public static Playfield getInstance() {
        return (Playfield) Main.instance.findViewById(R.id.playfield);
    }

    /**
     * Shortcut to the game thread of the playfield in the current layout.
     */
    public static InfecctGame getPlayfield() {
        return getInstance().mThread;
    }

    /**
     * Only requests garbage collection; the static bitmaps stay referenced and are kept.
     */
    public static void releaseStaticMemory() {
        System.gc();
    }

    /**
     * Forwards the new size so that scale and the scaled stone sizes are recomputed and the
     * background cache is rebuilt on the next frame.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        /* called to set the surfaceSize for positioning the play area */
        mThread.setSurfaceSize(width, height);
    }

    /**
     * Starts or wakes the game thread first, because the click listener is built around it, then
     * wires the in-game buttons and starts their animated backgrounds. The back and help buttons
     * are used without a null check, so the layout must contain them; the sound, vibration and
     * drag buttons are optional.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        mThread.initialize();
        lstnr = new PlayfieldClickListener(mThread);

        //set some listeners
        final View v = getRootView();
        View view = v.findViewById(R.id.backbutton);
        view.setOnClickListener(lstnr);
        ((AnimationDrawable)view.getBackground()).start();
        
        view = v.findViewById(R.id.gamescreen_control_area_drag);
        if (view != null) view.setOnClickListener(lstnr);
        
        // The sound button image is set from the global Sound.soundsActive flag each time the
        // surface is created.
        view = v.findViewById(R.id.ingamesoundbutton);
        if (view != null) {
            view.setOnClickListener(lstnr);
            if(Sound.soundsActive) {
                // Turn on sound
                ((ImageButton)view).setImageResource(R.drawable.soundbuttonon);
            } else {
                ((ImageButton)view).setImageResource(R.drawable.soundbuttonoff);
            }
            ((AnimationDrawable)view.getBackground()).start();
        }
        
        // The vibration button image is set the same way, from HG.vibraActive.
        view = v.findViewById(R.id.ingamevibrabutton);
        if (view != null) {
            view.setOnClickListener(lstnr);
              if(HG.vibraActive) {
                  // Turn on vibration
                  ((ImageButton)view).setImageResource(R.drawable.button_vibra_on);
              } else {
                ((ImageButton)view).setImageResource(R.drawable.button_vibra_off);
            }
            ((AnimationDrawable)view.getBackground()).start();
        }
        
        view = v.findViewById(R.id.ingamehelpbutton);
        view.setOnClickListener(lstnr);
        ((AnimationDrawable)view.getBackground()).start();
        
        // The tag is cleared and the drag area redrawn only when the flag is false; the flag then
        // alternates, so the redraw happens on every second surface creation while the area
        // exists.
        view = v.findViewById(R.id.gamescreen_control_area);
        if(view!=null){
            if(!is_gamescreen_drag_painted){
              // reset the tag before redrawing the drag area
              view.setTag(null);
              Main.instance.handleDragArea();
              is_gamescreen_drag_painted=true;
            } else {
              is_gamescreen_drag_painted=false;
            }
        }

        /*
         * Add listeners for menu keys to these buttons.
         */
        OnKeyListener onkeyL = new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_BUTTON_START:
                case KeyEvent.KEYCODE_BUTTON_SELECT:
                    if (!Playfield.this.isInTouchMode()) {
                        /* only act on key down to avoid doing it twice */
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            Playfield.this.requestFocus();
                        }
                    }
                    return true;
                }

                return false;
            }
        };

        getRootView().findViewById(R.id.ingamehelpbutton).setOnKeyListener(onkeyL);
        getRootView().findViewById(R.id.backbutton).setOnKeyListener(onkeyL);

        if(getRootView().findViewById(R.id.ingamesoundbutton)!=null)
            getRootView().findViewById(R.id.ingamesoundbutton).setOnKeyListener(onkeyL);

        if(getRootView().findViewById(R.id.ingamevibrabutton)!=null)
            getRootView().findViewById(R.id.ingamevibrabutton).setOnKeyListener(onkeyL);

        //resize the playArea
        mThread.setSurfaceSize(getWidth(), getHeight());
        // The playfield needs focus for onKeyDown to receive D-pad keys and for drawSelector to
        // draw outside touch mode.
        requestFocus();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
       // Only clears mRun: run() parks in wait() after its current frame and is woken by the next
       // initialize(), so the thread is not ended here.
       mThread.setRunning(false);
    }

    /**
     * Handles D-pad moves, enter or centre as undo or continue, and menu keys as a jump of focus;
     * any key not handled here goes to SurfaceView.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) 
    { 
        boolean ret = true; 
        switch(keyCode)
        { 
        case KeyEvent.KEYCODE_DPAD_DOWN:
        case KeyEvent.KEYCODE_DPAD_LEFT: 
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            // A held key repeats with an event time later than its down time. Repeats that arrive
            // within keypressCooldown ms of the last accepted press are consumed without action;
            // other events are accepted and reset the clock. With a cooldown of 150 ms, a repeat
            // 100 ms after the last accepted press is dropped and one after 200 ms goes through.
            // First presses always pass.
            long currentTime = System.currentTimeMillis();
            long delta = currentTime - lastKeyPress;
            if (!((msg.getEventTime() - msg.getDownTime()) > 0 && delta < keypressCooldown)) {
                lastKeyPress = currentTime;
                break;
            }
            return true;
        } 
        int d; 
        switch(keyCode) { 
        case KeyEvent.KEYCODE_DPAD_UP: d = DIR_NORTH; break; 
        case KeyEvent.KEYCODE_DPAD_RIGHT: d = DIR_EAST; break; 
        case KeyEvent.KEYCODE_DPAD_DOWN: d = DIR_SOUTH; break; 
        case KeyEvent.KEYCODE_DPAD_LEFT: d = DIR_WEST; break; 
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DPAD_CENTER:
            // Enter and centre never move the cursor: in play they undo the last step, and during
            // the tap hint they open the result dialog.
            d = -1; 
            switch(mThread.playfieldState) { 
            case InfecctGame.PLAYFIELD_STATE_INGAME: 
                mThread.undoLastMove();
                break; 
                    
            case InfecctGame.PLAYFIELD_STATE_TAP_TO_CONTINUE: 
                mThread.setPlayfieldState(InfecctGame.PLAYFIELD_STATE_DIALOG_RESULT);
                break; 
            }
            break; 
        default:
            // Unlisted keys leave ret false, so they reach super.onKeyDown unless the menu switch
            // below claims them.
            ret = false; 
            d = -1; 
        } 
        if(d >= 0) 
            mThread.moveCursor(d); 
        
        // Menu, start and select are always consumed; outside touch mode they also move focus to
        // the back button.
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
        case KeyEvent.KEYCODE_BUTTON_START:
        case KeyEvent.KEYCODE_BUTTON_SELECT:
            final View v = getRootView();
            View view = v.findViewById(R.id.backbutton);
            if (view != null && !isInTouchMode()) {
               view.requestFocus();
            }
            ret = true;
        }

        if(!ret)
            ret = super.onKeyDown(keyCode, msg);


        return ret; 
    }

  
    /**
     * Turns touches into unscaled map pixels for the game thread: down and move feed checkField,
     * up feeds checkUndo, and every event is reported as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
        /* Ignore clicks outside the playfield */
        if (event.getX() < mThread.playFieldX || event.getY() < mThread.playFieldY) {
            return true;
        }

        // The playfield offset is removed and the result divided by scale; with playFieldX 40 and
        // scale 1.5, a touch at x 190 gives 100, which checkField then divides by stoneWidth to
        // get a column.
        int action = event.getAction();
        int x = (int) (( event.getX()- mThread.playFieldX)/mThread.scale);
        int y = (int) (( event.getY()- mThread.playFieldY)/mThread.scale);

        // ACTION_DOWN records the start point for checkUndo, and both ACTION_DOWN and ACTION_MOVE
        // go on to checkField; ACTION_UP only tries an undo, and any other action is ignored.
        switch(action) {
            case MotionEvent.ACTION_DOWN: 
                Main.instance.buttonFeedback(this);
                // remember where the touch started
                touchStartX = x;
                touchStartY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                //undo
                mThread.checkUndo(x,y);
                // Clearing drawn lets the next gesture start fresh.
                drawn = false;
                return true;
            default:
                return true;
            }
        // get x and y position
        mThread.checkField(x,y);
        // Sleep for 16ms
        try {
            // Holds the UI thread for 16 ms after each down or move, about one frame, which limits
            // how fast cells are queued.
            Thread.sleep(16);
        } catch (Exception ee) {}
        return true;
    }

    // we've changed state so that we can be destroyed properly
    public void releaseMemory()
    {
        // Drops the thread's timer view, resources and tile queue, then requests garbage
        // collection.
        mThread.releaseMemory();
        System.gc();
    }

    /**
     * Formats seconds as mm:ss and posts the text to UpdateTimerHandler, because run() calls this
     * on the game thread and the view must be changed on its own thread. 83 gives 01:23, 5999
     * gives 99:59, and -1 gives the placeholders used for solved levels.
     */
    private void postTimerUpdate(int time) {
        String minutes, seconds;
        if(time == -1) {
            minutes = "-- ";
            seconds = " --";
        }
        else {
            minutes = Integer.toString(time/60);
            if(Integer.parseInt(minutes) < 10) {
                minutes = "0" + minutes;
            }
            seconds = Integer.toString(time%60);
            if(Integer.parseInt(seconds) < 10) {
                seconds = "0" + seconds;
            }
        }
        Message msg = UpdateTimerHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("time", (minutes + ":" + seconds));
        msg.setData(b);
        UpdateTimerHandler.sendMessage(msg);
    }

    /**
     * Created with the view, so it handles messages on the thread that constructed the view.
     * Messages are dropped once releaseMemory has cleared TimerText.
     */
    private Handler UpdateTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if((mThread.TimerText != null)) {
                if(msg.getData().containsKey("time")) {
                    mThread.TimerText.setText(msg.getData().getString("time"));
                    mThread.TimerText.forceLayout();
                }
            }
        }
    };

    // we're storing the old scores of the current profile (profile_id), with the old session id (-> add offsets)
    public static void saveHighScore(int profile_id, boolean useIdOffsets) {                
        int[] rs;        
        Vector temp=new Vector();
        try{
        	// Find  highscore entry and read it
            if (!useIdOffsets) {
                rs = GameData.getRSArrayFromProfileId(profile_id);
            } else {
                // Points to next greater record
                rs= new int[3];
                // With offsets, the profile record, the score record and the highscore record
                // follow from profile_id; RS_SAVE_HIGHSCORE_01 holds the shared list.
                rs[0] = profile_id + Config.RS_PROFILE_NAME_01;
                rs[1] = profile_id + Config.RS_SAVEGAME_01;
                rs[2] = profile_id + Config.RS_SAVE_HIGHSCORE_01;
            }
            // The first int of the profile record is skipped and the remaining bytes are kept raw;
            // they become a String in the platform charset and are stored next to the score.
            DataInputStream is =  Util.readRecordStore(rs[0]);
            is.skip(4);
                            
            byte[] data= new byte[is.available()];
            is.read(data);
            is.close();
            // Get list (if it exists) and read it
            if (Util.doesRecordStoreExist(Config.RS_SAVE_HIGHSCORE_01)) {
              is =  Util.readRecordStore(Config.RS_SAVE_HIGHSCORE_01);
              // The highscore record is a sequence of (long score, UTF string) pairs. It is read
              // fully, deleted, and rewritten with the new pair appended.
              long skip=0;
              // Reads every existing score and name pair into temp, in stored order.
              while (is.available()>0) {
                  Object[] tempobj = new Object[2];
                  tempobj[0]=is.readLong();
                  tempobj[1]=is.readUTF();
                  temp.add(tempobj);
              }
              is.close();
              // Delete current register (If exists)
              Util.deleteRecordStore(Config.RS_SAVE_HIGHSCORE_01);                           
              // Create register
              DataOutputStream hS =   null;
              hS =  Util.writeRecordStore(Config.RS_SAVE_HIGHSCORE_01);
              // Add it to list
              Object[] tempobj = {calculateHighScore(rs[1]),new String(data)};
              temp.add(tempobj);
              // dump list
              for (int i=0;i<temp.size();i++) {
                  tempobj = (Object[])temp.get(i);
                  // Each pair is written as a long score followed by the name through writeUTF.
                  hS.writeLong((Long)tempobj[0]);
                  hS.writeUTF((String)tempobj[1]);
              }
              // Update and flush
              Util.flushRecordStore();
              // The record store is flushed before the stream is closed.
              hS.close();
              //Next
              is =  Util.readRecordStore(Config.RS_SAVE_HIGHSCORE_01);
              // The rewritten record is then read back pair by pair into the local list.
              skip=0;
              while (skip<is.available()) {
                  tempobj[0]=is.readLong();
                  tempobj[1]=is.readUTF();
                  skip+=8+((String)tempobj[1]).getBytes().length;
                  temp.add(tempobj);
              }
              is.close();
            } else {
              // With no list yet, the record is created holding just this profile's pair.
              Log.d("+saveHighScore ", " saveHighScore  profile_id ="+profile_id);
              DataOutputStream hS =  Util.writeRecordStore(Config.RS_SAVE_HIGHSCORE_01);
              hS.writeLong(calculateHighScore(rs[1]));
              hS.writeUTF(new String(data));
              Util.flushRecordStore();
              hS.close();
              // Next
              DataInputStream ds= Util.readRecordStore(Config.RS_SAVE_HIGHSCORE_01);
              int skip=0;
              while (skip<ds.available()) {
                  Object[] tempobj = new Object[2];
                  tempobj[0]=ds.readLong();
                  skip+=8;
                  tempobj[1]=ds.readUTF();
                  skip+=((String)tempobj[1]).getBytes().length;
                  temp.add(tempobj);                  
              }
              ds.close();
            }
        } catch(Exception e) {
        	// Any failure, such as a missing profile record, is only printed, and the method
        	// returns normally.
        	e.printStackTrace();
        }
    }

    /**
     * Handles the buttons of the solution, result, finish and replay dialogs. Each branch removes
     * the dialog and clears mOwner before acting, so further clicks on the same dialog do nothing.
     */
    public class PlayfieldDialogClickListener implements OnClickListener {

        private InfecctGame mParent;
        private InfecctDialog mOwner;

        public PlayfieldDialogClickListener(InfecctGame Parent, InfecctDialog owner)
        {
            mParent = Parent;
            mOwner = owner;
        }

        @Override
        public void onClick(View v) {
            if(mOwner != null) {
                Main.instance.buttonFeedback(v);
                switch (v.getId()) {
                    // Entering SOLVE_ANIMATION sets levelSolveFlag and rewinds
                    // selectorMoveCounter, so run() plays the stored answer from its first step.
                    case R.id.show_solution_ok:
                        // start to show solution
                        Main.instance.removeDialog(mOwner.mDialogID);
                        mOwner = null;
                        System.gc();
                        mParent.setPlayfieldState(InfecctGame.PLAYFIELD_STATE_SOLVE_ANIMATION);
                        break;                      

                    case R.id.show_solution_back:
                        Main.instance.removeDialog(mOwner.mDialogID);
                        mOwner = null;
                        System.gc();
                        break;
                    case R.id.result_dialog_back:
                        // close the game
                        Main.instance.removeDialog(mOwner.mDialogID);
                        mOwner = null;
                        System.gc();
                        mParent.closeDoors(InfecctGame.PLAYFIELD_COMMAND_CLOSE_GAME);
                        break;
                    // A finished game opens the finish dialog. Otherwise the last level closes the
                    // game: with 300 challenges, level index 299 ends here. Any other level goes
                    // on through ENTER_NEXT_LEVEL.
                    case R.id.result_dialog_next:
                        // go to the next level
                        // if it was the last level to be conquered close the game
                        Main.instance.removeDialog(mOwner.mDialogID);
                        mOwner = null;
                        System.gc();
                        if (mParent.gameFinishedFlag) {
                            mParent.onPlayfieldCommand(InfecctGame.PLAYFIELD_COMMAND_FINISH_GAME);
                            break;
                        }

                        if (GameData.curChallenge + 1 == GameData.challenge_count)
                            mParent.closeDoors(InfecctGame.PLAYFIELD_COMMAND_CLOSE_GAME);
                        else
                            mParent.onPlayfieldCommand(InfecctGame.PLAYFIELD_COMMAND_ENTER_NEXT_LEVEL);

                        break;
                    case R.id.game_finished_ok:
                        //free the dialog to release the memory
                        Main.instance.removeDialog(mOwner.mDialogID);
                        mOwner=null;
                        System.gc();
                        // return to the main menu
                        mParent.closeDoors(InfecctGame.PLAYFIELD_COMMAND_CLOSE_TO_MAIN);
                        break;
                    // levelReplayFlag stays set, so the clock stays frozen and saving is limited
                    // to the route.
                    case R.id.replay_level_ok:
                        //free the dialog to release the memory
                        Main.instance.removeDialog(mOwner.mDialogID);
                        mOwner = null;
                        System.gc();
                        // continue playing the level
                        mParent.setPlayfieldState(InfecctGame.PLAYFIELD_STATE_INGAME);
                        break;
                    // Back from the replay dialog saves and returns to level selection once the
                    // gates have closed.
                    case R.id.replay_level_back:
                        //free the dialog to release the memory
                        Main.instance.removeDialog(mOwner.mDialogID);
                        mOwner = null;
                        System.gc();
                        // close game and go back to level selection
                        mParent.onPlayfieldCommand(InfecctGame.PLAYFIELD_COMMAND_SAVE_AND_CLOSE_GAME);
                        break;
                }
            }
       }
    }
   
    /**
     * Handles the back key in dialogs. The id given to the constructor picks the action, while
     * removal uses the owner's own dialog id.
     */
    public class PlayfieldDialogKeyListener implements DialogInterface.OnKeyListener {

    private InfecctGame mParent;
    private InfecctDialog mOwner;
    private int mDialogID;

    public PlayfieldDialogKeyListener(InfecctGame Parent, InfecctDialog owner, int DialogID)
    {
        mParent = Parent;
        mOwner = owner;
        mDialogID = DialogID;
    }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            // Back always closes the dialog and is consumed. The replay, result and result-replay
            // dialogs close the game, or open the finish dialog once the game is finished. The
            // finish dialog returns to the main menu, and other ids only close the dialog.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // The dialog is removed before the action runs, so ids in the default branch are
                // closed as well.
                Main.instance.removeDialog(mOwner.mDialogID);
                switch(mDialogID) {
                    case Main.DIALOG_ID_REPLAY_LEVEL:
                    case Main.DIALOG_ID_SHOW_RESULT_SCREEN:
                    case Main.DIALOG_ID_SHOW_RESULT_REPLAY:
                        if (mParent.gameFinishedFlag) {
                            mParent.onPlayfieldCommand(InfecctGame.PLAYFIELD_COMMAND_FINISH_GAME);
                            break;
                        }
                        mParent.closeDoors(InfecctGame.PLAYFIELD_COMMAND_CLOSE_GAME);
                        break;
                        
                    case Main.DIALOG_ID_FINISH_GAME:
                        mParent.closeDoors(InfecctGame.PLAYFIELD_COMMAND_CLOSE_TO_MAIN);
                        break;

                    //nothing has to be done   
                    default:
                        break;                    
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Reacts to the end of gate and tap-hint animations. Only the left gate and hint animations
     * get this listener, so the end of the right gate's animation is not observed.
     */
    class GateAnimationListener implements Animation.AnimationListener {

        public static final int GATE_ANIMATION_TYPE_OPEN = 0;
        public static final int GATE_ANIMATION_TYPE_CLOSE = 1;
        public static final int TAP_ANIMATION_IN = 2;
        public static final int TAP_ANIMATION_OUT = 3;

        /**
         * One of the four type constants above, fixed for each listener.
         */
        private int mAnimationType;

        private InfecctGame mParent;

        public GateAnimationListener(int animationType, InfecctGame parent) {
            mAnimationType = animationType;
            mParent = parent;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Every animation end clears the pending door counter; the end of a close animation
            // re-arms it below.
            mParent.requestDoorCommand = -1;
            // if we've finished with opening the doors we have to hide them
            if (mAnimationType == GATE_ANIMATION_TYPE_OPEN) {
                final View v = mParent.mCurrentView.getRootView();
                v.findViewById(R.id.leftGate).setVisibility(View.INVISIBLE);
                v.findViewById(R.id.rightGate).setVisibility(View.INVISIBLE);
                mParent.doorsVisible = false;
                // The tap hint disabled these buttons; they are re-enabled here as well as when
                // the open animation starts.
                v.findViewById(R.id.backbutton).setClickable(true);
                v.findViewById(R.id.ingamehelpbutton).setClickable(true);
                if(v.findViewById(R.id.ingamesoundbutton)!=null)
                    v.findViewById(R.id.ingamesoundbutton).setClickable(true);
                if(v.findViewById(R.id.ingamevibrabutton)!=null)
                    v.findViewById(R.id.ingamevibrabutton).setClickable(true);
                // DIALOG_REPLAY_LEVEL goes straight to INGAME for unsolved levels and shows the
                // replay dialog for solved ones.
                mParent.setPlayfieldState(InfecctGame.PLAYFIELD_STATE_DIALOG_REPLAY_LEVEL);

                //execute the close doors command if one has been entered
            } else if (mAnimationType == GATE_ANIMATION_TYPE_CLOSE) {
                // Arms the door counter at 0; doDraw adds 1 each frame and run() executes
                // closeDoorCommand once the counter reaches 2, so the command runs a couple of
                // frames after the gates shut.
                if (mParent.closeDoorCommand >= 0) {
                    mParent.requestDoorCommand=0;
                }
            } else if (mAnimationType == TAP_ANIMATION_IN) {
                // 0 starts the hint timer; run() then adds each frame's elapsed milliseconds to
                // it.
                mParent.hintActiveFlag = 0;
            } else if (mAnimationType == TAP_ANIMATION_OUT) {                
                final View v = mParent.mCurrentView.getRootView();
                // The hint is hidden only after its fade-out ends.
                v.findViewById(R.id.gamescreen_tap_hint).setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Handles the in-game buttons. Clicks are ignored while the gates cover the field, while an
     * undo tap is pending, or when the state is not INGAME.
     */
    public class PlayfieldClickListener implements OnClickListener {
        private InfecctGame mParent;

        public PlayfieldClickListener(InfecctGame Parent) {
            mParent = Parent;
        }

        @Override
        public void onClick(View v) {
            // do nothing, if doors are visible
            if (mParent.doorsVisible) 
                return;
            if (mParent.undoFlag)
                return;
            if (mParent.playfieldState!=InfecctGame.PLAYFIELD_STATE_INGAME)
                return;
            
            Main.instance.buttonFeedback(v);
            switch (v.getId()) {
                case R.id.backbutton:
                    // aborting the game, except in the route reset states
                    if ( (HG.getGameState() != State.ROUTE_RESET) && HG.getGameState()!=State.ROUTE_RESET_POINTER) {
                        // In the route reset states the back button does nothing. Save and close
                        // goes through the gates, which save once they have closed.
                        mParent.onPlayfieldCommand(InfecctGame.PLAYFIELD_COMMAND_SAVE_AND_CLOSE_GAME);
                    }
                    break;
                case R.id.ingamehelpbutton:
                    // the dialog depends on the solved state of the level
                    if(GameData.getSolvedLevel()== 0) {
                        // The solution dialog is shown for unsolved levels, its replay form for
                        // solved ones.
                        Main.instance.showDialog(Main.DIALOG_ID_SHOW_SOLUTION);
                    } else {
                        Main.instance.showDialog(Main.DIALOG_ID_SHOW_SOLUTION_REPLAY);
                    }
                    break;
                // Toggles the global sound flag, stops or starts sounds, then swaps the button
                // image.
                case R.id.ingamesoundbutton:
                    if(Sound.soundsActive) {
                      Sound.soundsActive = false;
                      Sound.stopSounds();
                      ((ImageButton)v).setImageResource(R.drawable.soundbuttonoff);
                    } else {
                      Sound.soundsActive = true;
                      Sound.startSounds();
                      ((ImageButton)v).setImageResource(R.drawable.soundbuttonon);
                   }
                   break;
                // Toggles vibration, swaps the image and stores the choice through
                // Main.saveOptions.
                case R.id.ingamevibrabutton:
                   if(HG.vibraActive) {
                       HG.vibraActive = false;
                       //Vibration OFF
                       ((ImageButton)v).setImageResource(R.drawable.button_vibra_off);
                   } else {
                       HG.vibraActive = true;
                       //Vibration ON
                       ((ImageButton)v).setImageResource(R.drawable.button_vibra_on);
                   }
                   Main.saveOptions();
                   break;
                // Redraws the drag control area.
                case R.id.gamescreen_control_area_drag:
                    Main.instance.handleDragArea();
                   break;
            }
        }
    }

    /**
     * Game loop thread that owns the drawing, the queue of touched cells and the playfield state
     * machine. It is started once by initialize() and afterwards parks in wait() while mRun is
     * false.
     */
    public class InfecctGame extends Thread
    {
        /**
         * NONE is set on start and becomes OPEN_DOORS after one frame. The end of the open
         * animation leads through DIALOG_REPLAY_LEVEL to INGAME. A finished route goes to
         * FINISH_ANIMATION, then TAP_TO_CONTINUE, then DIALOG_RESULT. SOLVE_ANIMATION comes from
         * the solution dialog and CLOSE_DOORS from closeDoors.
         */
        public static final int PLAYFIELD_STATE_CLOSE_DOORS = 0;
        public static final int PLAYFIELD_STATE_OPEN_DOORS = 1;
        public static final int PLAYFIELD_STATE_DIALOG_REPLAY_LEVEL = 2;
        public static final int PLAYFIELD_STATE_INGAME = 3;
        public static final int PLAYFIELD_STATE_UNDO_ANIMATION = 4;
        public static final int PLAYFIELD_STATE_FINISH_ANIMATION = 5;
        public static final int PLAYFIELD_STATE_SOLVE_ANIMATION = 6;
        public static final int PLAYFIELD_STATE_TAP_TO_CONTINUE = 7;
        public static final int PLAYFIELD_STATE_DIALOG_RESULT = 8;
        public static final int PLAYFIELD_STATE_NONE = 9;

        /**
         * Commands for onPlayfieldCommand, either run at once or stored by closeDoors and run
         * after the gates close.
         */
        public static final int PLAYFIELD_COMMAND_SAVE_AND_CLOSE_GAME = 1;
        public static final int PLAYFIELD_COMMAND_OPEN_DOORS = 2;
        public static final int PLAYFIELD_COMMAND_ENTER_NEXT_LEVEL = 3;
        public static final int PLAYFIELD_COMMAND_CLOSE_GAME = 4;
        public static final int PLAYFIELD_COMMAND_CLOSE_TO_MAIN = 10;
        public static final int PLAYFIELD_COMMAND_FINISH_GAME = 11;

        /**
         * In milliseconds; a tap or key during TAP_TO_CONTINUE pushes a running hint timer to this
         * value.
         */
        public static final int PLAYFIELD_HINT_DURATION = 2500;
        /**
         * Internal command that SAVE_AND_CLOSE_GAME stores through closeDoors, so the save and the
         * switch to level selection happen only once the gates have closed.
         */
        public final static int _PLAYFIELD_COMMAND_SAVE_AND_CLOSE_GAME = 100;

        // handle for the main Thread vars
        public int mCanvasWidth; ///< width of the visible surface
        public int mCanvasHeight; ///< height of the visible surface
        public int mCanvasOffsetX; ///< x-offset of the visible surface
        public int mCanvasOffsetY; ///< y-offset of the visible surface
        /**
         * Checked by run() on each pass; false parks the loop until initialize() sets it and
         * notifies.
         */
        private boolean mRun = false;

        public SurfaceHolder mSurfaceHolder;
        /**
         * Built by createCache as a translation to the playfield followed by scaling, so a
         * map-pixel point p lands at playFieldX/Y + scale*p. doDraw applies it so that routes are
         * drawn in map pixels.
         */
        private Matrix matrix;
        /**
         * The smaller of the width and height ratios, so the largest map fits the surface without
         * distortion.
         */
        public float scale; // scaling variable
        public Resources mRes;
        public Playfield mCurrentView;

        /**
         * Last cell queued from touch or keys; checkField queues only when a touch enters a
         * different cell.
         */
        public int pointX = -1; // index of the point to which the mouse pointer points to currently
        public int pointY = -1;
        /**
         * Cell of the last checkField call, kept even when it lies outside the map.
         */
        public int clickedX = -1; // index of the x and y coordinate that was clicked
        public int clickedY = -1;
        
        /** Offset of the playing area relative to the visible canvas of the game */
        public int playFieldX = 0;
        /**
         * Screen offset that centres the map, set by createCache; onTouchEvent subtracts it and
         * ignores touches above or to the left of it.
         */
        public int playFieldY = 0;
        private TextView TimerText;
        /**
         * Current state. It is written from both the UI thread and run(), and run() reads it to
         * choose each frame's work.
         */
        private int playfieldState; ///< holds the playfield's state

        // a vector to hold the tiles in the playfield
        private Vector<Point> tiles = new Vector<Point>(5);
        // flag to determine wether a tile has been clicked or not
        private boolean clickFlag = false;
        /**
         * Marks the next queued cell as an undo tap. checkUndo, moveCursor and undoLastMove set
         * it; run() hands it to enterTile for the first queued cell only and then clears it. While
         * it is set, touches, keys and in-game buttons are ignored.
         */
        private boolean undoFlag = false;
        /**
         * Set in TAP_TO_CONTINUE when the solved count reaches NUMBER_OF_LEVEL_TO_END; the result
         * dialogs then offer a single OK that leads to the finish dialog.
         */
        private boolean gameFinishedFlag = false;
        
        /**
         * -1 means no hint timing. 0 starts it once the hint has faded in, and run() then adds the
         * elapsed milliseconds each frame.
         */
        private int hintActiveFlag = -1;
        /**
         * True until the first initialize(), which looks up the timer, resets the flags and starts
         * the thread; later calls only wake it.
         */
        private boolean reInit = true;
        /**
         * Starts true because the gates cover the field until their open animation ends; input on
         * the field is ignored while it is set.
         */
        private boolean doorsVisible = true;
        /**
         * Command to run after the gates close, or -1.
         */
        private int closeDoorCommand = -1;
        /**
         * -1 when idle and 0 when armed by the end of the close animation; doDraw then counts it
         * up, and run() executes the door command at 2.
         */
        private int requestDoorCommand = -1; //queues a time delay for animations
        /**
         * Milliseconds counted toward the next whole second of secondsPlayed, kept below 1000.
         */
        private int secPlayed = 0;
        /**
         * Paint with bitmap filtering, created by createCache and used for scaled tile and route
         * drawing.
         */
        private Paint smoothPaint;
    
        /**
         * The first thread built also slices the undo effect sheet into mUndoFrames.
         */
        public InfecctGame(SurfaceHolder surfaceHolder,
                Context context, // Android Context
                int offsetX, int offsetY,// viewport on Screen
                Playfield parent // parent
                ) {
            mSurfaceHolder = surfaceHolder;
            mRes = context.getResources();
            mCurrentView = parent;
            mCanvasOffsetX = offsetX;
            mCanvasOffsetY = offsetY;
            // undo effect frames
            if(mUndoFrames == null){
                mUndoFrames = new Bitmap[10];
                Bitmap undoSheet = BitmapFactory.decodeResource(mRes, R.drawable.undo_fx);
                // get width and height of each frame
                Rect src = new Rect();
                Rect dst = new Rect();          
                // The sheet is a grid of 5 columns by 2 rows, so each frame is a fifth of its
                // width and half of its height.
                int width = undoSheet.getWidth()/5;
                int height = undoSheet.getHeight()/2;
                dst.top = 0;
                dst.left = 0;
                dst.bottom = height;
                dst.right = width;
                for(int i =0;i<mUndoFrames.length;i++){
                    // create each bitmap
                    boolean created =false;
                    // Allocation retries after a garbage collection on OutOfMemoryError, with no
                    // limit on attempts.
                    while(!created){
                        try{
                            mUndoFrames[i] = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_4444);                        
                            mUndoFrames[i].eraseColor(0);
                            created = true;
                        } catch(OutOfMemoryError e) {
                            System.gc();
                            Log.e(getClass().getName(), "too much memory used, try to call gc() and retry to load the bitmap");
                        }
                    }

                    Canvas canvas = new Canvas(mUndoFrames[i]);
                
                    // Frame i comes from column i%5 and row i/5, so frame 7 is column 2, row 1.
                    int col = i%5;
                    int row = i/5;
                    src.left = col * width;
                    src.top = row * height;
                    src.right = src.left + width;
                    src.bottom = src.top + height;
                
                    canvas.drawBitmap(undoSheet, src, dst, null);
                }
                // The sheet is recycled once all frames have been copied out.
                undoSheet.recycle();
                System.gc();
            }                                 
        }
           
        /**
         * Returns the route index of the clicked field or -1.
         */
        private int getClickedFieldPath(int xclick, int yclick) {
            // Cells outside the current map return -1 before curMap is indexed.
            int retValue = -1;
            if (xclick < 0 || yclick < 0 ) 
                return retValue;

            if (! (xclick < GameData.curMap[0].length))
                return retValue;

            if (! (yclick < GameData.curMap.length))
                return retValue;

            // The two crossing checks do not depend on i, so they decide on the first pass: a
            // crossing that equals the entry before the route end returns 0, and a crossing next
            // to the route end returns -1. Otherwise the result is the first route index at the
            // clicked cell whose route value is non-zero.
            for(int i=0; i<GameData.curRouteMap.length; i++) {
                // if the case is a crossing we return -1 due using of another path is directly not possible on crossing.
                short fieldType = (short)((GameData.curMap[yclick][xclick] & 0x0f));

                // do undo only if the last field was clicked
                if ( fieldType == GameData.FIELD_TYPE_CROSSING && updateLastMove(xclick, yclick)) {
                    return i;
                }

                if ( fieldType == GameData.FIELD_TYPE_CROSSING && updateNextCrossingField(xclick, yclick)) {
                    return -1;
                }

                // Entries with a zero route value are not treated as being on the route.
                if (GameData.curRouteMap[i][2]!=0) {
                    if (GameData.curRouteMap[i][0] == xclick && GameData.curRouteMap[i][1] == yclick) {
                        return i;
                    }

                }
            }
            return retValue;
        }

        /**
         * True only when every level on the page of challenge_uid exists and is solved. uid 13
         * checks levels 8 to 15, and a page cut short by challenge_count gives false.
         */
        private boolean isNextPageUnlockable(int challenge_uid){
            int skip= challenge_uid/Playfield.NUMBER_OF_CHALLENGE_PER_PAGE;
            for(short i=0;i<Playfield.NUMBER_OF_CHALLENGE_PER_PAGE;i++){
                if((skip)*Playfield.NUMBER_OF_CHALLENGE_PER_PAGE+i>=GameData.challenge_count) return false;
                if(!GameData.isLevelAlreadySolved((skip)*Playfield.NUMBER_OF_CHALLENGE_PER_PAGE+i)) return false;
            }
            return true;
        }
        
        /*
         * Moves the selector to a neighbouring field
         */
        private void nextField(short x, short y)
        {
            // Cells past the map width or height are ignored; enterTile has already rejected
            // negative ones.
            if (x>=GameData.mapWidth || y >= GameData.mapHeight)
                return;
            
             //check if the field is a neighbour
             int value;
             // Manhattan distance from the current route end; 1 means a direct neighbour, which is
             // needed to extend the route.
             value = Math.abs(x - GameData.curRouteMap[GameData.selectorMoveCounter][0]); 
             value += Math.abs(y - GameData.curRouteMap[GameData.selectorMoveCounter][1]);

             // Once the route has at least two entries, its end may be replaced instead of
             // extended.
             if (GameData.selectorMoveCounter>=1){
                // take the last field and return, if the new field
                // has been moved on to a crossing
                final short x_tmp = GameData.curRouteMap[GameData.selectorMoveCounter][0];
                final short y_tmp = GameData.curRouteMap[GameData.selectorMoveCounter][1];
                final short route = GameData.curRouteMap[GameData.selectorMoveCounter][2];
                // When the route end lies on a crossing, a move off the piece's axis is refused:
                // sideways moves when the piece has a north or south bit, vertical moves when it
                // has an east or west bit.
                if ( ((GameData.curMap[y_tmp][x_tmp] & 0x0f) == GameData.FIELD_TYPE_CROSSING)
                        && (((x - x_tmp) != 0) &&
                              ((route & GameData.FIELD_PATH_NORTH) == GameData.FIELD_PATH_NORTH || (route & GameData.FIELD_PATH_SOUTH) == GameData.FIELD_PATH_SOUTH)
                              || ((y - y_tmp) != 0 &&
                              (((route & GameData.FIELD_PATH_EAST) == GameData.FIELD_PATH_EAST) || ((route & GameData.FIELD_PATH_WEST) == GameData.FIELD_PATH_WEST)))))
                    return;

                // This is the distance from the entry before the end. At most 1 means the new cell
                // also touches that entry, so it replaces the end and the route turns in place.
                // With entries (3,4),(4,4), a move to (3,5) replaces (4,4). It is skipped when the
                // end is a tunnel field.
                int x_dist = x - GameData.curRouteMap[GameData.selectorMoveCounter-1][0];
                int y_dist = y - GameData.curRouteMap[GameData.selectorMoveCounter-1][1];

                if ( Math.abs(x_dist) + Math.abs(y_dist)<=1
                    && (GameData.curMap[y_tmp][x_tmp] & 0x0f)!=GameData.FIELD_TYPE_TUNNEL)
                {
                  // check if the last point was 'in-between' a crossing
                 if ( ((GameData.curMap[GameData.curRouteMap[GameData.selectorMoveCounter-1][1]][GameData.curRouteMap[GameData.selectorMoveCounter-1][0]] & 0x0f) == GameData.FIELD_TYPE_CROSSING)
                    && (((x - x_tmp) != 0) &&
                              ((route & GameData.FIELD_PATH_NORTH) == GameData.FIELD_PATH_NORTH || (route & GameData.FIELD_PATH_SOUTH) == GameData.FIELD_PATH_SOUTH)
                              || ((y - y_tmp) != 0 &&
                               (((route & GameData.FIELD_PATH_EAST) == GameData.FIELD_PATH_EAST || (route & GameData.FIELD_PATH_WEST) == GameData.FIELD_PATH_WEST)))))
                      return;


                        // Overwrites the last route entry in place, so selectorMoveCounter and the
                        // route length stay unchanged; GamePointer.updateFieldRank then flips the
                        // matching bit on the previous entry.
                        GameData.curRouteMap[GameData.selectorMoveCounter][0] = x;
                        GameData.curRouteMap[GameData.selectorMoveCounter][1] = y;
                        GameData.selectorX = GameData.curRouteMap[GameData.selectorMoveCounter][0];
                        GameData.selectorY = GameData.curRouteMap[GameData.selectorMoveCounter][1];
                        GamePointer.updateFieldRank();
                        if (GameData.undoFlag) {
                            // add undo fx to the current tile
                            GameData.addUndoFx(x_tmp, y_tmp);
                            GameData.undoFlag = false;
                        }
                        // The replaced end still advances the route state forwards and updates any
                        // tunnel at the new cell.
                        GameData.toMoveOn(GameData.DIRECTION_FORWARDS);
                        GameData.updateTunnel(GameData.selectorX, GameData.selectorY, GameData.DIRECTION_FORWARDS, true);
                        return;
                    }
                }

                // Cells two or more steps from the end are ignored. A neighbour moves the selector
                // there and advances selectorMoveCounter before toMoveOn and updateTunnel run.
                if (value > 1) {
                  return;
                } else {
                  GameData.selectorX = x;
                  GameData.selectorY = y;
                  GameData.selectorMoveCounter++;
                  // delete undo fx from current routemap
                  GameData.undoFlag = false;
                  GameData.toMoveOn(GameData.DIRECTION_FORWARDS);
                  GameData.updateTunnel(GameData.selectorX, GameData.selectorY, GameData.DIRECTION_FORWARDS, true);
                }
        }

        /**
         * Called on the UI thread for touch down and move; it only queues cells, and run() applies
         * them on the game thread.
         */
        public void checkField(int xclick, int yclick) {

          // user just clicked on the playfield
          if (playfieldState == PLAYFIELD_STATE_TAP_TO_CONTINUE) {
              // A touch during TAP_TO_CONTINUE ends a running hint timer and opens the result
              // dialog. The state is then no longer INGAME, so the touch queues nothing.
              if (hintActiveFlag>=0 && hintActiveFlag<PLAYFIELD_HINT_DURATION)
                  hintActiveFlag = PLAYFIELD_HINT_DURATION;               
              setPlayfieldState(PLAYFIELD_STATE_DIALOG_RESULT);
          }

          // do nothing, if doors are visible
          if (undoFlag) return;
          if (doorsVisible) return;
          if (playfieldState != PLAYFIELD_STATE_INGAME) return;

          // Map pixels become cell indices; with stoneWidth 32, x 100 is column 3.
          xclick /= GameData.stoneWidth;
          yclick /= GameData.stoneHeight;

          clickedX = xclick;
          clickedY = yclick;

          // Only a change of cell is queued, so sliding within one cell adds a single entry.
          if(pointX != xclick || pointY != yclick) {
              pointX = xclick;
              pointY = yclick;
        
              // only add tiles inside the map
              if (pointX>=0 && pointY>=0
                      && (pointX < GameData.curMap[0].length)
                      && (pointY < GameData.curMap.length)
              )  {
                  tiles.addElement(new Point(pointX, pointY));
              }
          }
      }

      /**
       * Called on ACTION_UP. A tap that starts and ends on the same cell, with nothing drawn
       * during the gesture, becomes an undo for that cell.
       */
      public void checkUndo(int xup, int yup)
      {
          // do nothing, if doors are visible
          if(doorsVisible) return;
          if(playfieldState != PLAYFIELD_STATE_INGAME) return;
        
          xup /= GameData.stoneWidth;
          yup /= GameData.stoneHeight;

          // touchStartX/Y use the same map-pixel units as the release point, so the two cells
          // compare directly.
          int x_down = touchStartX / GameData.stoneWidth;
          int y_down = touchStartY / GameData.stoneHeight;

          // check if down event was the same field, then do an undo if it is populated by the current route
          if (xup == x_down && yup == y_down && !drawn) {
              pointX = xup;
              pointY = yup;

              if ((pointX >= 0) && (pointY >= 0)
                  && (pointX < GameData.curMap[0].length)
                  && (pointY < GameData.curMap.length))
                {
                  // The queue is cut down to this one cell with undoFlag set, so run() passes it
                  // to enterTile as an undo.
                  undoFlag=true;
                  // remove all previouse clicked tiles render tiles
                  tiles.removeAllElements();
                  tiles.addElement(new Point(pointX,pointY));
                }
          }

      }

      /*
       * Checks wether there is a tunnel or crossing
       */
      public boolean enterTile(int xclick, int yclick, boolean undoFlag)
      { 
          // Applies one queued cell to the route. Cells outside the map are rejected, and every
          // path returns false.
          if (xclick < 0  || yclick < 0 || yclick >= (GameData.curMap.length) || xclick >= (GameData.curMap[0].length)) { 
              return false;
          } 
            
          // bit level parsing
          // get the map field field code, using an AND
          // with the byte containing the tile info.
          int value;
          // The low nibble of a map cell is its field type.
          int fieldtype = (GameData.curMap[yclick][xclick] & 0x0f);

          switch (fieldtype){ 
            case GameData.FIELD_TYPE_TUNNEL: 
            // tunnel 
              // undo in middle of tunnel 
              if (GameData.curRouteMap[GameData.selectorMoveCounter][0] != xclick || GameData.curRouteMap[GameData.selectorMoveCounter][1] != yclick) { 
                  // For a tunnel cell that is not the route end, getClickedFieldPath tells whether
                  // it is already on the route.
                  value = getClickedFieldPath(xclick,yclick); 
                  if(value>-1){ 
                      // On-route tunnel cells are matched from the end backwards, down to index 2.
                      // A reset is possible only when the entry before the match is also a tunnel
                      // and the neighbouring entries mark the match as one end of the tunnel run:
                      // i-2 not a tunnel with i+2 a tunnel or i+1 not a tunnel, or i-2 a tunnel
                      // with i+1 not a tunnel.
                      for(int i=GameData.selectorMoveCounter-1;i>1;i--){ 
                          if(GameData.curRouteMap[i][0] == xclick && GameData.curRouteMap[i][1] == yclick) { 
                              value = 0;
                              // do nothing if the previous field is not a tunnel field 
                              if ((GameData.curMap[GameData.curRouteMap[i-1][1]][GameData.curRouteMap[i-1][0]] & 0x0f) != GameData.FIELD_TYPE_TUNNEL) 
                                  return false; 
                              // check the neighbouring route fields for tunnel fields
                              if ((GameData.curMap[GameData.curRouteMap[i-2][1]][GameData.curRouteMap[i-2][0]] & 0x0f) != GameData.FIELD_TYPE_TUNNEL) {
                                if ((GameData.curMap[GameData.curRouteMap[i+2][1]][GameData.curRouteMap[i+2][0]] & 0x0f) == GameData.FIELD_TYPE_TUNNEL) {
                                    value = 1;
                                } else if ((GameData.curMap[GameData.curRouteMap[i+1][1]][GameData.curRouteMap[i+1][0]] & 0x0f) != GameData.FIELD_TYPE_TUNNEL) {
                                    value = 1;
                                }
                              } else if ((GameData.curMap[GameData.curRouteMap[i+1][1]][GameData.curRouteMap[i+1][0]] & 0x0f) != GameData.FIELD_TYPE_TUNNEL) {
                                value = 1;
                              }

                              if ( value==1 ) {
                                  // During an undo, the reset pointer moves to the clicked cell
                                  // and ROUTE_RESET_POINTER is set; run() resets the route in the
                                  // same frame.
                                  if (!clickFlag && undoFlag) {
                                      GamePointer.selectorX = (short) xclick;
                                      GamePointer.selectorY = (short) yclick;
                                      // Game state set because route has been clicked
                                      HG.setGameState(com.hg.infecct.conf.State.ROUTE_RESET_POINTER);
                                  } else {

                                      clickFlag = false;
                                      return false; 
                                  }
                              }
                          } 
                      } 
                      return false;
                  // set the selectorfield to the position with the next point check`
                  } else { 
                      // A tunnel cell that is not on the route extends it, and drawn keeps the
                      // touch release from counting as an undo.
                      drawn = true; 
                      nextField((short) xclick, (short) yclick); 
                  } 
              } 
            break; 
            // Unknown and block fields end the step without changing the route.
            case GameData.FIELD_TYPE_UNKNOW:
              break; 
            case GameData.FIELD_TYPE_BLOCK:
              break; 
            case -1:
              break; 
            // Every remaining type except 4 can be stepped onto. A click on a field already on the
            // route instead sets ROUTE_RESET_POINTER during an undo, when it is not the current
            // end.
            default: 
            // crossing 
              // check if you went through a path... the route will not be taken...
              value = getClickedFieldPath(xclick,yclick);                
              // During an undo, an on-route cell moves the reset pointer there, unless it is the
              // current end, which changes nothing.
              if (value > -1 ) {
                  if (!clickFlag && undoFlag) {
                      if (GameData.curRouteMap[GameData.selectorMoveCounter][1] != yclick || GameData.curRouteMap[GameData.selectorMoveCounter][0] != xclick) {
                        GamePointer.selectorX = (short) xclick;
                        GamePointer.selectorY = (short) yclick;
                        // Set gamestate because route has been clicked
                        HG.setGameState(com.hg.infecct.conf.State.ROUTE_RESET_POINTER);
                      }
                  } else {
                        clickFlag = false;
                  }
              } else if (fieldtype != GameData.FIELD_TYPE_START) { 
                  drawn = true; 
                  nextField((short) xclick, (short) yclick); 
              } 
          } 
        return false; 
      }

      /**
       * Key counterpart of checkField: it queues the neighbour of the selector in the given
       * direction.
       */
      public void moveCursor(int direction) {
          if (playfieldState == PLAYFIELD_STATE_TAP_TO_CONTINUE) {
              if (hintActiveFlag>=0 && hintActiveFlag<PLAYFIELD_HINT_DURATION)
                  hintActiveFlag = PLAYFIELD_HINT_DURATION;               
              setPlayfieldState(PLAYFIELD_STATE_DIALOG_RESULT);
          }

          // do nothing, if doors are visible
          if (undoFlag) return;
          if (doorsVisible) return;
          if (playfieldState != PLAYFIELD_STATE_INGAME) return;
          // Nothing is queued while earlier cells still wait for run(), so each key moves at most
          // one cell per frame.
          if (tiles.size() > 0) return;

          int xpos = GameData.selectorX,
            ypos = GameData.selectorY;

          switch (direction) {
            case DIR_NORTH:
              ypos--;
              break;
            case DIR_EAST:
              xpos++;
              break;
            case DIR_SOUTH:
              ypos++;
              break;
            case DIR_WEST:
              xpos--;
              break;
            default:
              return;
          }

        // A step past the map edge is ignored.
        if ((xpos < 0 || ypos < 0) || (xpos >= GameData.curMap[0].length) || ypos  >= GameData.curMap.length) {
            return;
        } else {
            pointX = xpos;
            pointY = ypos;
            tiles.addElement(new Point(pointX,pointY));

            // Stepping back onto the entry before the end is an undo: with the route ending
            // (2,3),(3,3), pressing west queues (2,3) with undoFlag set.
            if (GameData.selectorMoveCounter > 0) {
                if (GameData.curRouteMap[GameData.selectorMoveCounter-1][0] == pointX &&
                            GameData.curRouteMap[GameData.selectorMoveCounter-1][1] == pointY) {
                  undoFlag = true;
                }
            }
        }
      }

      /**
       * True when the click is orthogonally next to the route end; for an end at (4,4) that is
       * (4,3), (4,5), (3,4) or (5,4).
       */
      private boolean updateNextCrossingField(int xclick, int yclick) {
            return (
                ((GameData.curRouteMap[GameData.selectorMoveCounter][0] == xclick)
                && (((GameData.curRouteMap[GameData.selectorMoveCounter][1]+1) == yclick)
                || ((GameData.curRouteMap[GameData.selectorMoveCounter][1]-1) == yclick)))

                ||

                (((GameData.curRouteMap[GameData.selectorMoveCounter][1]) == yclick)
                && (((GameData.curRouteMap[GameData.selectorMoveCounter][0]+1) == xclick)
                || ((GameData.curRouteMap[GameData.selectorMoveCounter][0]-1) == xclick))));


      }

        /**
         * True when the click equals the entry before the route end; false while the route has a
         * single entry.
         */
        private boolean updateLastMove(int x_click, int y_click) {
            return (
              ((GameData.selectorMoveCounter >= 1) && GameData.curRouteMap[GameData.selectorMoveCounter-1][0] == x_click
          && GameData.curRouteMap[GameData.selectorMoveCounter-1][1] == y_click)
                );
        }

        /**
         * Bound to enter and centre: it queues the entry before the route end as an undo tap.
         */
        public void undoLastMove()
      {
          // Runs only when the route has more than one entry and selectorMoveCounter is still
          // inside curRouteMap.
          if(GameData.selectorMoveCounter>0){         
              if(GameData.selectorMoveCounter<GameData.curRouteMap.length){          
            	  //we store the last one
                  pointX = GameData.curRouteMap[GameData.selectorMoveCounter-1][0];
                  pointY = GameData.curRouteMap[GameData.selectorMoveCounter-1][1];
                  int tmpTypeA = (GameData.curMap[GameData.selectorY][GameData.selectorX] & 0x0f);
                  int tmpTypeB = (GameData.curMap[pointY][pointX] & 0x0f);

                  // When both the selector cell and the previous entry are tunnel fields, the undo
                  // target moves one entry further back.
                  if(tmpTypeA==GameData.FIELD_TYPE_TUNNEL && tmpTypeB==GameData.FIELD_TYPE_TUNNEL && GameData.selectorMoveCounter>=2){
                    pointX = GameData.curRouteMap[GameData.selectorMoveCounter-2][0];
                    pointY = GameData.curRouteMap[GameData.selectorMoveCounter-2][1];
                   }
                  tiles.addElement(new Point(pointX,pointY));
                  undoFlag = true;
              }
          }
      }

        /**
         * Draws one frame: the cached background with the map, then, through the scaling matrix,
         * the route, the undo effects and the level end decoration.
         */
        public void doDraw(Canvas canvas) {

            // Nothing is drawn before the surface size is known, but the door counter below still
            // advances.
            if(mCanvasWidth > 0) {

                // The cache is rebuilt on the game thread whenever a resize, a new surface or a
                // new level has flagged it.
                if(bgCache == null || mInvalidatePlayfield){
                    createCache();
                }

                canvas.drawBitmap(bgCache, 0,0,null);

                // save and restore keep the scaling matrix out of the next frame's background
                // draw.
                canvas.save();

                // Apply the scaling matrix to the canvas and then draw
                canvas.setMatrix(matrix);
                //draw rank route
                if(levelSolveFlag){
                    // During the solution, the answer is drawn up to the steps played so far. In
                    // play, selectorMoveCounter+1 entries are drawn, so a counter of 3 draws
                    // entries 0 to 3, including the end.
                    drawRankRoute(canvas, GameData.curAnswerMap,0,0, GameData.selectorMoveCounter);
                } else {
                    drawRankRoute(canvas, GameData.curRouteMap,0,0, GameData.selectorMoveCounter+1);
                }

                GameData.drawUndoFx(canvas,0,0);

                //draw level end screen
                if(levelfinishedFlag){
                    GameData.drawDecorLevelEndScreen(canvas, GameData.decorRouteData, 0.0f, 0.0f, GameData.decorStepCounter, smoothPaint);
                }

                canvas.restore();
            }

            // Counts frames once the close animation has armed it; run() acts at 2.
            if(requestDoorCommand>=0){
                requestDoorCommand++;
            }
        }

        public void initialize(){
            // mRun is set before the notify below, so the woken loop does not park again.
            setRunning(true);
            if(reInit){
                TimerText = (TextView)mCurrentView.getRootView().findViewById(R.id.timer);

                // NONE makes run() start the open-gates animation after its first frame.
                setPlayfieldState(InfecctGame.PLAYFIELD_STATE_NONE);
                // The TIME element of the level statistics holds the play time in milliseconds; for
                // example, 83500 becomes 83 seconds, shown as 01:23.
                Time.cur_game_time=(Long)GameData.mapStatistic[GameData.curChallenge].elementAt(GameData.TIME);
                secondsPlayed = (int)Time.cur_game_time/1000;
                levelfinishedFlag = false;
                levelSolveFlag = false;
                hintActiveFlag = -1;

                // Solved levels show placeholders instead of their time.
                if(GameData.getSolvedLevel() != 0) {
                    postTimerUpdate(-1);
                } else {
                    postTimerUpdate(secondsPlayed);
                }
                // A thread can only be started once; the exception a second start throws is
                // swallowed.
                try {start();} catch (Exception e) {}
                reInit = false;
            }
            // The cache is always rebuilt, because the surface may be new.
            mInvalidatePlayfield=true;
            synchronized (this) {
                // Wakes run() if it is parked in wait() on this thread object.
                try {notify();} catch (Exception e) {}
            }
        }
     
        /**
         * Draws the route in layers: highlight tiles on the route's empty fields, then the
         * selector, then one RANK_TILES piece for each entry, so pieces sit above the highlight
         * and the selector.
         */
        public void  drawRankRoute(Canvas canvas, short[][] route, int offsetX, int offsetY, int counter)
        {
            // The counter is clamped to the route length, except in GAME_SHOW_LEVEL_OVER.
            if (HG.getGameState() != com.hg.infecct.conf.State.GAME_SHOW_LEVEL_OVER) {
               if (counter > route.length)
                   counter = route.length;
            }
            // draw special tiles
            Rect src = new Rect();
            Rect dst = new Rect();

            int field_type;
            for (int i=0;i<counter;i++){
                // Reads the field type under each route entry; only EMPTY fields get the highlight
                // tile.
                field_type = (GameData.curMap[route[i][1]][route[i][0]] & 0x0f);
                // highlight the route's fields of type 2
                if (field_type == GameData.FIELD_TYPE_EMPTY) {                    
                    // get the corresponding tile
                    src.left = 0;
                    src.top = 0;
                    src.right = GameData.stoneWidth;
                    src.bottom = GameData.stoneHeight;
                    dst.left = route[i][0]  * GameData.stoneWidth + offsetX;
                    dst.right = dst.left + GameData.stoneWidth;
                    dst.top = route[i][1]  * GameData.stoneHeight + offsetY;
                    dst.bottom = dst.top + GameData.stoneHeight;

                    // selectedTile is a single stone-sized tile, so the source is always its whole
                    // area.
                    canvas.drawBitmap(selectedTile, src, dst,smoothPaint);
                }
            }

            drawSelector(canvas);

            int frame;
            int routeType;
            for (int i=0;i<counter;i++){
                // The RANK_TILES frame is chosen from the high byte of the route value. The
                // pieces 0x0100, 0x0200, 0x0400 and 0x0800 use a separate frame at the route start
                // and on type 5 fields. 0x0500 and 0x0a00 pick their frame by whether the low
                // nibble is zero, and unlisted values draw frame 0.
                routeType = (route[i][2] & 0xff00);

                switch (routeType) {


                case GameData.FIELD_PATH_NORTH: {
                     if (i==0) {
                      frame = ImageFrame.RANK_FRAME_START_SN;
                     } else if ((GameData.curMap[route[i][1]][route[i][0]] & 0x0f) == GameData.FIELD_TYPE_TUNNEL) {
                      frame = ImageFrame.RANK_FRAME_START_SN;
                    } else {
                      frame = ImageFrame.RANK_FRAME_END_SN;
                     }
                  }
                  break;

                  case GameData.FIELD_PATH_EAST: {
                     if (i==0) {
                        frame = ImageFrame.RANK_FRAME_START_WE;
                     } else if ((GameData.curMap[route[i][1]][route[i][0]] & 0x0f) == GameData.FIELD_TYPE_TUNNEL) {
                        frame = ImageFrame.RANK_FRAME_START_WE;
                     } else {
                        frame = ImageFrame.RANK_FRAME_END_WE;
                     }
                  }
                  break;

                  case GameData.FIELD_PATH_NORTH_EAST: {
                    frame = ImageFrame.RANK_FRAME_CURVE_NE;
                  }
                  break;

                  case GameData.FIELD_PATH_SOUTH: {
                     if (i==0) {
                      frame = ImageFrame.RANK_FRAME_START_NS;
                    } else if ((GameData.curMap[route[i][1]][route[i][0]] & 0x0f) == GameData.FIELD_TYPE_TUNNEL) {
                      frame = ImageFrame.RANK_FRAME_START_NS;
                    } else {
                      frame = ImageFrame.RANK_FRAME_END_NS;
                    }
                  }
                  break;

                  case GameData.FIELD_PATH_NORTH_SOUTH: {
                    if ((route[i][2] & 0x000f)==0) {
                        frame = ImageFrame.RANK_FRAME_NS_COMPLETE_0;
                    } else {
                        frame =  ImageFrame.RANK_FRAME_NS_COMPLETE_1;
                    }
                  }
                  break;

                  case GameData.FIELD_PATH_SOUTH_EAST: {
                       frame = ImageFrame.RANK_FRAME_CURVE_SE;
                  }
                  break;

                  case GameData.FIELD_PATH_WEST: {
                    if (i==0) {
                        frame = ImageFrame.RANK_FRAME_START_EW;
                    } else if ((GameData.curMap[route[i][1]][route[i][0]] & 0x0f) == GameData.FIELD_TYPE_TUNNEL) {
                        frame = ImageFrame.RANK_FRAME_START_EW;
                    } else {
                        frame = ImageFrame.RANK_FRAME_END_EW;
                    }
                  }
                  break;

                  case GameData.FIELD_PATH_NORTH_WEST: {
                    frame = ImageFrame.RANK_FRAME_CURVE_WN;
                  }
                  break;

                  case GameData.FIELD_PATH_EAST_WEST: {
                      if ((route[i][2] & 0x000f)==0) {
                          frame = ImageFrame.RANK_FRAME_EW_COMPLETE_0;
                      } else {
                          frame =  ImageFrame.RANK_FRAME_EW_COMPLETE_1;
                      }
                  }
                  break;

                  case GameData.FIELD_PATH_SOUTH_WEST: {
                     frame = ImageFrame.RANK_FRAME_CURVE_WS;
                  }
                  break;

                  case GameData.FIELD_PATH_CROSSING: {
                    frame = ImageFrame.RANK_FRAME_CROSS;
                  }
                  break;

                  default: {
                      frame = ImageFrame.RANK_FRAME_INIT;
                  }
              }
              // Positions are in map pixels; the canvas matrix set by doDraw scales and offsets
              // them.
              Gfx.drawImage(canvas,offsetX + route[i][0] * GameData.stoneWidth, offsetY + route[i][1]  * GameData.stoneHeight, Images.RANK_TILES, frame,smoothPaint);
           }
    
         } 

        /**
         * Drawn while the playfield has focus or the device is in touch mode, so the selector
         * disappears when keys move focus to a button.
         */
        public void drawSelector(Canvas canvas)
        {
            if (isFocused() || isInTouchMode()) {
                // The animation frame is the frame counter divided by the loop length; a counter
                // of 13 with a loop of 4 shows frame 3.
                int selectorFrame = GameData.selectorFrameCounter/GameData.selectorMaxLoopCounter;
                Gfx.drawImage(canvas, GameData.stoneWidth*GameData.selectorX,GameData.stoneHeight*GameData.selectorY, Images.GAME_SELECTOR, selectorFrame, smoothPaint);
            }
        }

        /**
         * Attempts to keep the aspect ratio of the level on resize
         */
        public void setSurfaceSize(int width, int height) 
        {
            // synchronized to make sure these all change atomically
            synchronized (mSurfaceHolder) {
                // don't forget to resize the background image
                mCanvasWidth = width;
                // Stored under the holder lock together with scale and the scaled stone sizes.
                mCanvasHeight = height;
                mInvalidatePlayfield = true;

                // Scale fits the largest possible map. For a maximum of 10 by 12 stones of 48 px
                // on a 480 by 800 surface, the ratios are 1.0 and about 1.39, so scale is 1.0.
                float scale_width = (float)mCanvasWidth / (GameData.MAX_MAP_WIDTH * GameData.stoneWidth);
                float scale_height = (float)mCanvasHeight / (GameData.MAX_MAP_HEIGHT * GameData.stoneHeight);
                scale = Math.min(scale_width, scale_height);
                // Scaled stone sizes are truncated to whole pixels.
                GameData.stoneWidthScaled = (int)(scale * GameData.stoneWidth);
                GameData.stoneHeightScaled = (int)(scale * GameData.stoneHeight);
            }
        }
                 
        /**
         * Only sets the flag; waking a parked loop needs the notify in initialize().
         */
        public void setRunning(boolean b) {
           mRun = b;
        }
  
        /**
         * Each pass draws, runs any due door command, advances the state, sleeps to fill a 30 ms
         * frame, then updates the hint timer and the play clock.
         */
        public void run() {             
            while (true) {
                // Parks on this object's monitor while stopped; the loop checks mRun again after
                // each wake.
                while (!mRun) {
                    synchronized (this) {
                        try {
                            if (!mRun) wait();
                        } catch (Exception e) {}
                    }
                }
                
                // Drawing errors are swallowed so the loop keeps running, and the finally block
                // posts the canvas back whenever one was locked.
                try {
                    if (mSurfaceHolder != null) {
                        Canvas canvas = null;
                        try {
                            canvas = mSurfaceHolder.lockCanvas(null);
                            doDraw(canvas);
                        } finally {
                            if (canvas != null)
                                mSurfaceHolder.unlockCanvasAndPost(canvas);
                        }
                     }
                } catch (Exception e) {}
                // A door command runs here once doDraw has counted two frames past the close
                // animation, then both door fields return to -1.
                if(requestDoorCommand>=2) {
                    onPlayfieldCommand(closeDoorCommand);
                    closeDoorCommand=-1;
                    requestDoorCommand=-1;
                }

                // Timing starts after drawing, so delta measures only the state update.
                final long start = System.currentTimeMillis();
                switch (playfieldState) { 
                  case PLAYFIELD_STATE_INGAME: 
                    // The queue is locked while it is drained. Queued cells are applied in order,
                    // the first with the current undoFlag and the rest without it.
                    synchronized (tiles) { 
                      int counter=tiles.size(); 
                      Point tmpPoint; 
                      for(int i=0;i<counter;i++) { 
                          tmpPoint = (Point) tiles.elementAt(i); 
                          enterTile(tmpPoint.x, tmpPoint.y, undoFlag); 
                          undoFlag = false; 
                      } 
                      // clear the rendering queue 
                      tiles.removeAllElements(); 
                    } 

                    // A completed level starts the finish animation, which sets levelfinishedFlag.
                    if(GameData.checkLevelOver()) 
                        setPlayfieldState(PLAYFIELD_STATE_FINISH_ANIMATION); 
                 
                    // ROUTE_RESET_POINTER is set by enterTile when a route field is clicked; the
                    // current route is reset in the same frame.
                    if(HG.getGameState() == com.hg.infecct.conf.State.ROUTE_RESET_POINTER) { 
                        GamePointer.resetCurrentRoute(); 
                    }              
                    break; 
                 
                 // The decoration advances until its last step, and then the tap hint begins.
                 // decorStepCounter is also incremented once at the end of every pass in this
                 // state, so it moves by two once the delay has run out.
                 case PLAYFIELD_STATE_FINISH_ANIMATION: 
                    //decor star animation 
                    if(GameData.decorStepCounter<(GameData.decorRouteData.length - 1)) { 
                      GameData.updateSelectorFrames(); 
                        if(GameData.decorStepdelay>0){ 
                           GameData.decorStepdelay--; 
                    } else { 
                        GameData.decorStepdelay=0; 
                        GameData.decorStepCounter++; 
                    } 
                 } else { 
                     setPlayfieldState(PLAYFIELD_STATE_TAP_TO_CONTINUE); 
                 } 
                 GameData.decorStepCounter++; 
                 break; 
                 
                 // The solution plays one answer entry per frame and moves the selector with it;
                 // after the last entry the tap hint begins.
                 case PLAYFIELD_STATE_SOLVE_ANIMATION: 
                     //draw solution 
                     if ((GameData.selectorMoveCounter)<GameData.curAnswerMap.length) { 
                        
                        GameData.selectorMoveCounter++; 
                        GameData.selectorX = GameData.curAnswerMap[GameData.selectorMoveCounter-1][0]; 
                        GameData.selectorY = GameData.curAnswerMap[GameData.selectorMoveCounter-1][1]; 
                     } else { 
                        setPlayfieldState(PLAYFIELD_STATE_TAP_TO_CONTINUE); 
                     } 
                break;
      
              default: 
                 /* Nothing */ 
            } 

            // Selector frames advance on every pass, whatever the state.
            GameData.updateSelectorFrames(); 
            long delta = System.currentTimeMillis() - start; 
            // Frames aim at 30 ms: an update that takes 12 ms sleeps 18 ms, and an overrun only
            // yields.
            long sleepTime = 30 - delta; 
            try { 
                if (sleepTime > 0) { 
                    Thread.sleep(sleepTime); 
                } else { 
                    Thread.yield(); 
                } 
            } catch (Exception e) { 
            } 
            // Negative sleep is clamped to 0, so the timers below count only real time.
            sleepTime = Math.max(0, sleepTime); 

            if(hintActiveFlag>=0){ 
                // The hint timer grows by the full frame time.
                hintActiveFlag+= (delta + sleepTime); 
                if(hintActiveFlag>=PLAYFIELD_HINT_DURATION){ 
                } 
            } 

            
            // The clock runs only while unpaused, in play and not replaying. Frame times add up in
            // secPlayed, and each full 1000 ms adds a second and posts the timer. At the limit,
            // the capped time is posted every frame.
            if(!Main.mPaused && playfieldState == PLAYFIELD_STATE_INGAME && !levelReplayFlag) {
                if (secondsPlayed < LEVEL_TIME_LIMIT) {
                    secPlayed += (delta + sleepTime);
                    if (secPlayed>=1000) {
                       secondsPlayed++;
                       secPlayed-=1000;
                       postTimerUpdate(secondsPlayed);
                    }               
                } else {
                    postTimerUpdate(LEVEL_TIME_LIMIT);
                }
            }
            // The first pass after NONE opens the gates, so the field is drawn once before they
            // move.
            if(playfieldState == PLAYFIELD_STATE_NONE) {
                setPlayfieldState(PLAYFIELD_STATE_OPEN_DOORS);
            }
          }
        }

        public void free() {
        }

        /**
         * Clears the timer view, the resources and the tile queue; afterwards the queue itself is
         * null.
         */
        public void releaseMemory() {
            TimerText = null;
            mRes = null;
            tiles.clear();
            tiles = null;
        }
    
        // loads background and stone tiles, scales it down to the
        // screen size and draws it on the bg cache
        public void createCache() {

            //init the paint for smoothing mode
            smoothPaint = new Paint();
            // Bitmap filtering smooths tiles when the matrix scales them.
            smoothPaint.setFilterBitmap(true);

            // bgCache is allocated once at the canvas size and only erased on later rebuilds;
            // allocation retries after garbage collection on OutOfMemoryError.
            boolean created=false;
            System.gc();
            while(!created){
                try{
                    if(bgCache == null){
                        bgCache = Bitmap.createBitmap(mCanvasWidth, mCanvasHeight, Bitmap.Config.RGB_565);
                    } else {
                        bgCache.eraseColor(0);
                    }
                    created = true;
                } catch(OutOfMemoryError e) {
                    System.gc();
                }
            }
            // background image
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            Canvas cacheCanvas = new Canvas(bgCache);

            Bitmap sourceBitmap = null;
            System.gc();
            created=false;
            // Decoding the background also retries after garbage collection until it succeeds.
            while(!created){
                try{
                    sourceBitmap = BitmapFactory.decodeResource(mRes, R.drawable.bg_stone);
                    created = true;
                }catch(OutOfMemoryError e) {
                    System.gc();
                }
            }


            // A background of exactly the screen's size is drawn shifted by the view's position so
            // it lines up with the screen. Otherwise the border fractions crop it and the rest is
            // stretched over the view: with a width of 800, left 0.1 and right 0.05, source
            // columns 80 to 760 are used.
            if((metrics.widthPixels == sourceBitmap.getWidth()) &&
                    (metrics.heightPixels == sourceBitmap.getHeight())) {
                cacheCanvas.drawBitmap(sourceBitmap, -Playfield.this.getLeft(),-Playfield.this.getTop(), null);
            } else {
                // The border fractions are stored as strings and parsed as floats.
                float top = Float.parseFloat(Playfield.this.getResources().getString(R.raw.GAMESCREEN_PLAYFIELD_BORDER_TOP));
                float left = Float.parseFloat(Playfield.this.getResources().getString(R.raw.GAMESCREEN_PLAYFIELD_BORDER_LEFT));
                float right = Float.parseFloat(Playfield.this.getResources().getString(R.raw.GAMESCREEN_PLAYFIELD_BORDER_RIGHT));
                float bottom = Float.parseFloat(Playfield.this.getResources().getString(R.raw.GAMESCREEN_PLAYFIELD_BORDER_BOTTOM));

                int rightPos = (int)(sourceBitmap.getWidth()*(1-right));
                int bottomPos = (int)(sourceBitmap.getHeight()*(1-bottom));
                Rect src = new Rect((int)(sourceBitmap.getWidth()*left), (int)(sourceBitmap.getHeight()*top),rightPos ,bottomPos);
                Rect dst = new Rect(0, 0,Playfield.this.getWidth(),Playfield.this.getHeight());
                cacheCanvas.drawBitmap(sourceBitmap, src,dst,smoothPaint);
            }

            sourceBitmap.recycle();

            //load tiles for tiles cache
            short [][] tempfield = GameData.curMap;
            System.gc();
            sourceBitmap =  BitmapFactory.decodeResource(mRes, R.drawable.stone_tiles_01);
            Log.d(getClass().getName(), "GameData.stoneWidth "+GameData.stoneWidth+" GameData.stoneHeight "+GameData.stoneHeight);
            // Centres the scaled map: on a 480 px wide canvas, 8 columns of 48 px at scale 1.0
            // leave 96 px, so playFieldX is 48. Touch mapping in onTouchEvent relies on these
            // values.
            playFieldX = (int)((mCanvasWidth- (GameData.stoneWidth*scale)*tempfield[0].length)/2.0f);
            playFieldY = (int)((mCanvasHeight- (GameData.stoneHeight*scale)*tempfield.length)/2.0f);
    
            short fieldType = 0;

            // preTranslate followed by preScale means map points are scaled first and then shifted
            // by the playfield offset.
            matrix = new Matrix();
            // Translate to the playfield offset
            matrix.preTranslate(playFieldX, playFieldY);
            matrix.preScale(scale, scale);
            // From here on, the cache canvas draws in map pixels.
            cacheCanvas.setMatrix(matrix);

            Log.d(getClass().getName(), "playfieldX "+playFieldX+" playFieldY "+playFieldY);
            Rect src = new Rect();
            Rect dst = new Rect();
            for(int i=0;i<tempfield.length;i++){
              for(int r =0; r<tempfield[i].length; r++){
                  //search for the corresponding frame
                  fieldType =  GameData.stone_frame_table[(tempfield[i][r] & 0x0f)][(tempfield[i][r] >> 4)& 0x0f];
                  int xIndex = Gfx.getFrameIdX(fieldType);
                  int yIndex = Gfx.getFrameIdY(fieldType);
                  //get the corresponding tile
                  src.left = GameData.stoneWidth * xIndex;
                  src.top = GameData.stoneHeight * yIndex;
                  src.right = src.left + GameData.stoneWidth;
                  src.bottom = src.top + GameData.stoneHeight;
                  dst.left = GameData.stoneWidth*r;
                  dst.right = dst.left + GameData.stoneWidth;
                  dst.top = GameData.stoneHeight*i;
                  dst.bottom = dst.top + GameData.stoneHeight;                  
                  cacheCanvas.drawBitmap(sourceBitmap, src, dst,smoothPaint);
                }
            }

            // add image to show selected tiles
            if(selectedTile==null){
                Log.d("load", "load selected tile");
                selectedTile = Bitmap.createBitmap(GameData.stoneWidth, GameData.stoneHeight,Bitmap.Config.ARGB_4444);
                selectedTile.eraseColor(0);
                dst.top = 0;
                dst.left = 0;
                dst.right = GameData.stoneWidth;
                dst.bottom = GameData.stoneHeight;
                int xIndex = 2;
                int yIndex = 1;
                //get the corresponding tile
                src.left = GameData.stoneWidth * xIndex;
                src.top = GameData.stoneHeight * yIndex;
                src.right = src.left + GameData.stoneWidth;
                src.bottom = src.top + GameData.stoneHeight;
                Canvas canvas = new Canvas(selectedTile);
                canvas.drawBitmap(sourceBitmap, src, dst,smoothPaint);
            }

           // The stone sheet is recycled after the cache and the highlight tile are drawn.
           sourceBitmap.recycle();
           System.gc();
          
            // The flag is cleared only after the whole cache is built.
            mInvalidatePlayfield=false;
        }

         
        /**
         * Executes a playfield command, either at once or after the gates close, through the door
         * counter in run().
         */
        public void  onPlayfieldCommand(int command)
        {
           switch(command)
           {
            // Saving waits for the gates: the internal command is stored and runs once they have
            // closed.
            case PLAYFIELD_COMMAND_SAVE_AND_CLOSE_GAME:
               /* Close doors and save */
               closeDoors(_PLAYFIELD_COMMAND_SAVE_AND_CLOSE_GAME);
               break;
            case PLAYFIELD_COMMAND_CLOSE_GAME:
               /* Store the current page and return to the level selection */
               try {
                   // The first int of the active profile's record is replaced by the current page
                   // plus 4, and the rest is copied back; level 19 stores 2 + 4 = 6.
                   int[] rs = GameData.getRSArrayFromProfileId(Main.getActiveProfile());
                   DataInputStream iss =  Util.readRecordStore(rs[0]);
                   iss.skip(4);
                   byte[] data= new byte[iss.available()];
                   iss.read(data);
                   iss.close();       

                   DataOutputStream os =  Util.writeRecordStore(rs[0]);
                   os.writeInt(GameData.curChallenge/Playfield.NUMBER_OF_CHALLENGE_PER_PAGE+4);
                   os.write(data);
                   Util.flushRecordStore();
                   os.close();
               } catch (Exception ex) {
                   Logger.getLogger(Game.class.getName()).log(Level.SEVERE, null, ex);
               }               
               // Level selection is shown even when the record update failed.
               Menu.setMenuState(R.layout.menu_levelselect);
               break;
            case _PLAYFIELD_COMMAND_SAVE_AND_CLOSE_GAME: {
                /* Save and return to the level selection */
               GameData.RouteMap[GameData.curChallenge%GameData.PREVIEW_MAX_MAPS]=GameData.curRouteMap;
               saveChallenge();               
               DataInputStream iss =  Util.readRecordStore(Config.RS_ACTIVE_PROFILE);
               try {
                   int profile_id;
                   // The low 16 bits of the active profile record's first int pick the profile:
                   // PROFILE_BUTTON_01 to 04 map to profile buttons 1 to 4, and anything else maps
                   // to 0.
                   switch(iss.readInt() & 0xffff){
                       case Main.PROFILE_BUTTON_01: profile_id = R.id.buttonprofile1;
                           break;
                       case Main.PROFILE_BUTTON_02: profile_id = R.id.buttonprofile2;
                           break;
                       case Main.PROFILE_BUTTON_03: profile_id = R.id.buttonprofile3;
                           break;
                       case Main.PROFILE_BUTTON_04: profile_id = R.id.buttonprofile4;
                           break;
                       default: profile_id = 0;
                           break;
                   }
                   // The same page update as in CLOSE_GAME follows, for the profile picked above.
                   int[] rs = GameData.getRSArrayFromProfileId(profile_id);                
                   iss.close();
                   DataInputStream isss =  Util.readRecordStore(rs[0]);
                   isss.skip(4);
                   byte[] data= new byte[isss.available()];
                   isss.read(data);
                   isss.close();       

                   DataOutputStream os =  Util.writeRecordStore(rs[0]);
                   os.writeInt(GameData.curChallenge/Playfield.NUMBER_OF_CHALLENGE_PER_PAGE+4);
                   os.write(data);
                   Util.flushRecordStore();
                   os.close();
               } catch (Exception ex) {
                   Logger.getLogger(Game.class.getName()).log(Level.SEVERE, null, ex);
               }
               Menu.setMenuState(R.layout.menu_levelselect);
            break;
            }
            case PLAYFIELD_COMMAND_OPEN_DOORS:
               /* Open the doors */
               setPlayfieldState(PLAYFIELD_STATE_OPEN_DOORS);
               break;
            // With the gates closed, the next level loads at once. With them open, the gates close
            // first and the stored command comes back here with doorsVisible set; a locked next
            // level closes the game instead.
            case PLAYFIELD_COMMAND_ENTER_NEXT_LEVEL:
               /* Go to next level if the user is in game */
               if (doorsVisible) {
                   prepareNextLevel();
               } else {
                   if (!GameData.isLevelLocked(GameData.curChallenge+1))
                       closeDoors(InfecctGame.PLAYFIELD_COMMAND_ENTER_NEXT_LEVEL);
                   else
                       closeDoors(InfecctGame.PLAYFIELD_COMMAND_CLOSE_GAME);
               }
               break;

            // Goes back to the main menu, clearing MyViewgroup.animStarted first.
            case PLAYFIELD_COMMAND_CLOSE_TO_MAIN:
                /* The WHOLE game has been finished, so goto to main menu */
                MyViewgroup.animStarted=false;
                Menu.setMenuState(R.layout.menu_main);
                break;

            // Shows the finish dialog; its buttons and back key decide what happens next.
            case PLAYFIELD_COMMAND_FINISH_GAME:
               /* show the game finished dialog */
              Main.instance.showDialog(Main.DIALOG_ID_FINISH_GAME);               
              break;
         }
      }

      /**
       * The state change posts the close animation to the UI thread; the command stored here runs
       * once that animation ends and two more frames pass.
       */
      public void closeDoors(int command)
      {
          // close doors
          setPlayfieldState(PLAYFIELD_STATE_CLOSE_DOORS);
          closeDoorCommand = command; // set the close door command
      }

      /**
       * Stores the state before acting on it, so run() sees it on its next pass. View work is
       * posted to the UI thread because this method is called from both threads.
       */
      public void setPlayfieldState(int state)
      {
         playfieldState = state;    
         switch(state)
         {
         case PLAYFIELD_STATE_OPEN_DOORS:
             /* start Animation of game gate */
            Main.instance.runOnUiThread(new Runnable() {
                public void run() {
                    final View v = mCurrentView.getRootView();
            	    Animation leftAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.left_gate_open);
            	    // Only the left gate gets a listener; its end makes the gates invisible and
            	    // moves on to DIALOG_REPLAY_LEVEL.
            	    leftAnimation.setAnimationListener(new GateAnimationListener(GateAnimationListener.GATE_ANIMATION_TYPE_OPEN, Playfield.this.mThread));        
            	    v.findViewById(R.id.leftGate).startAnimation(leftAnimation);
            	      
            	    Animation rightAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.right_gate_open);
            	    v.findViewById(R.id.rightGate).startAnimation(rightAnimation);
                   
            	    requestDoorCommand =  -1;
            	    /* Gates are opening, need to activate keys */
                    v.findViewById(R.id.backbutton).setClickable(true);
                    v.findViewById(R.id.ingamehelpbutton).setClickable(true);
                    if(v.findViewById(R.id.ingamesoundbutton)!=null)
                        v.findViewById(R.id.ingamesoundbutton).setClickable(true);
                    if(v.findViewById(R.id.ingamevibrabutton)!=null)
                        v.findViewById(R.id.ingamevibrabutton).setClickable(true);
                    v.findViewById(R.id.leftGate).bringToFront();
                    v.findViewById(R.id.rightGate).bringToFront();
                }
            });
            break;
            
         case PLAYFIELD_STATE_CLOSE_DOORS:  

             /* start Animation of game gate */
            Main.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final View v = mCurrentView.getRootView();
                    Animation leftAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.left_gate_close);
                    leftAnimation.setAnimationListener(new GateAnimationListener(GateAnimationListener.GATE_ANIMATION_TYPE_CLOSE, Playfield.this.mThread));
                    View t = v.findViewById(R.id.leftGate);
                    t.startAnimation(leftAnimation);
                    // The gates become visible as their close animation starts, and doorsVisible
                    // blocks input from the moment this runnable runs.
                    t.setVisibility(View.VISIBLE);
                    Animation rightAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.right_gate_close);
                    t = v.findViewById(R.id.rightGate);
                    t.startAnimation(rightAnimation);
                    t.setVisibility(View.VISIBLE);
                    
                    v.findViewById(R.id.leftGate).bringToFront();
                    v.findViewById(R.id.rightGate).bringToFront();
                    doorsVisible = true;
                    requestDoorCommand =  -1;
                }
            });
         break;
         
         case PLAYFIELD_STATE_FINISH_ANIMATION:  
            /* Set current level to finished */
            levelfinishedFlag = true;
         break;
         // Unsolved levels go straight to INGAME with the clock running; solved ones show the
         // replay dialog and keep the clock frozen.
         case PLAYFIELD_STATE_DIALOG_REPLAY_LEVEL: 
             // if the current has been already solved, open the replay dialog
            if (GameData.getSolvedLevel()==0)	{
                setPlayfieldState(PLAYFIELD_STATE_INGAME);
                levelReplayFlag = false;
            } else {
                Main.instance.showDialog(Main.DIALOG_ID_REPLAY_LEVEL);
                levelReplayFlag = true;
            }
         
         break;
         case PLAYFIELD_STATE_SOLVE_ANIMATION:  
             /* show the solution */
             levelSolveFlag = true;
             // The score is zeroed and the step counter rewound, so SOLVE_ANIMATION replays the
             // answer from its first entry.
             GameData.curScore = 0;
             // reset the route step counter
             GameData.selectorMoveCounter = 0;
             // Focus lets drawSelector draw outside touch mode.
             Playfield.this.requestFocus();
         break;
         
         case PLAYFIELD_STATE_TAP_TO_CONTINUE:
            /* start Animation of the tap hint */
            Main.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final View v = mCurrentView.getRootView();
                    Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.hint_animation_in);
                    animation.setAnimationListener(new GateAnimationListener(GateAnimationListener.TAP_ANIMATION_IN, Playfield.this.mThread));
                    View tapHint = v.findViewById(R.id.gamescreen_tap_hint);
                    tapHint.startAnimation(animation);                    
                    tapHint.setVisibility(View.VISIBLE);
                    tapHint.bringToFront();
                    /* deactivate keys while the hint is shown */
                    v.findViewById(R.id.backbutton).setClickable(false);
                    v.findViewById(R.id.ingamehelpbutton).setClickable(false);
                    if(v.findViewById(R.id.ingamesoundbutton)!=null)
                        v.findViewById(R.id.ingamesoundbutton).setClickable(false);
                    if(v.findViewById(R.id.ingamevibrabutton)!=null)
                        v.findViewById(R.id.ingamevibrabutton).setClickable(false);
                }
            });
            // Cleared on each finish, so it is set only when this finish is the one that completes
            // the game.
            gameFinishedFlag = false;
            // store the result of a newly solved level
            if (!GameData.isLevelAlreadySolved(GameData.curChallenge)) {
                // Only a first solve is stored here; levels that were already solved are not saved
                // again at this point.
                saveChallenge();
                if (isNextPageUnlockable(GameData.curChallenge)) {
                    unlockLevels(GameData.curChallenge);
                }
                // count the solved levels
                short solved = 0;
                // Counting stops at NUMBER_OF_LEVEL_TO_END, so the equality below means the target
                // was reached.
                for (int i = 0; i < GameData.challenge_count && solved < NUMBER_OF_LEVEL_TO_END; i++) {
                    if (GameData.isLevelAlreadySolved(i)) {
                        solved++;
                    }
                }
                if (solved == NUMBER_OF_LEVEL_TO_END) {
                    // The high score entry is written for the active profile without id offsets.
                    Playfield.saveHighScore(Main.getActiveProfile(), false);
                    gameFinishedFlag = true;
                }
            }

            // request a notification once three maps have been played
            if(++mapsPlayedThisSession >= 3) {
            	MoreGames.Notifications.requestNotification(Main.instance);
            }
            break;
            
        case PLAYFIELD_STATE_DIALOG_RESULT:
            // remove the hint image
            removeHint();
            // Hint timing stops once the result dialog is requested.
            hintActiveFlag = -1;                    
            
            // The result dialog follows a solve; a replay or a shown solution gets its own form.
            if(levelReplayFlag){
                Main.instance.showDialog(Main.DIALOG_ID_SHOW_RESULT_REPLAY);
            }else{
              // launch the solution dialog when viewing it or the result dialog
              if (levelSolveFlag)
                  Main.instance.showDialog(Main.DIALOG_ID_SHOW_RESULT_SOLUTION);
              else
                  Main.instance.showDialog(Main.DIALOG_ID_SHOW_RESULT_SCREEN);
          }
          break;
        }
      }

      /**
       * Stores the level's statistics and route for the active profile, and sets curScore and
       * Time.cur_game_time on the way.
       */
      private void saveChallenge() {

          Time.cur_game_time = secondsPlayed * 1000;
          // Each undo costs 10 points, down to a floor of -500: 7 undos give -70, and 60 undos
          // give -500.
          int malus = Math.max(-500,-GameData.undoStepCounter*10);
          GameData.curScore = GameData.LEVEL_SCORE+malus+GameData.getTimeBonus(secondsPlayed * 1000);

          int profile_id = Main.getActiveProfile();
          int[] rs = GameData.getRSArrayFromProfileId(profile_id);
          // The current level is marked in the UNLOCKED element of its statistics before anything is
          // stored.
          unlockOneLevel(GameData.curChallenge);

          // A time under one second is stored as 1000 ms, so a level is never saved with zero
          // time.
          if (Time.cur_game_time<1000) { Time.cur_game_time = 1000; }

          // Purpose: Time has only been saved while solving a new map, not while replaying...
          if (!levelReplayFlag) 
          {
            // Leaving an unsolved level stores score 0 and solved 0, along with the selector
            // position, the step count and the undo count.
            if (!levelSolveFlag && !levelfinishedFlag){
                // level not finished: store it as unsolved without score
                GameData.setOneLevelStatisticData(0,Time.cur_game_time,0,GameData.selectorX,GameData.selectorY,GameData.selectorMoveCounter,(short)GameData.undoStepCounter);
            }
            else
            {
                if(!levelSolveFlag) { //solved it manually
                    GameData.setOneLevelStatisticData(GameData.curScore , Time.cur_game_time, 1,GameData.selectorX,GameData.selectorY,GameData.selectorMoveCounter,(short)GameData.undoStepCounter);
                } else { //solved it easy way
                    GameData.setOneLevelStatisticData(0 , Time.cur_game_time,1,GameData.selectorX,GameData.selectorY,GameData.selectorMoveCounter,(short)GameData.undoStepCounter);
                }
            }
            // Statistics go to the profile's rs[1] record, and the route goes to its own record
            // for this level.
            GameData.storeSaveGame(rs[1]);
            GameData.storeSaveGame(Main.getRouteRSId(profile_id,GameData.curChallenge));
          }
          // level was replayed
          else 
          {
          // only the route is saved
            GameData.storeSaveGame(Main.getRouteRSId(profile_id,GameData.curChallenge));
          }
      }

      /**
       * Marks one level unlocked in memory only; the caller stores the statistics.
       */
      private void unlockOneLevel(int current_level) {
        // unlock the current level
        GameData.mapStatistic[current_level].setElementAt(new Byte((byte)1),GameData.UNLOCKED);
      }

      /**
       * Unlocks the page after the current level's page and stores the statistics. Level 13 is on
       * page 1, so page 2, levels 16 to 23, is unlocked.
       */
      private void unlockLevels(int current_level) {
        // unlock all the level from the next page

    	int nextPageIndex=current_level/Playfield.NUMBER_OF_CHALLENGE_PER_PAGE+1;

          // the page 37 holds only 4 maps
          if(nextPageIndex==37)
        	{
        	  	// Page 37 starts at level 296, so its four levels are 296 to 299.
        	  	for (short i=0;i<4;i++) {
        	  		GameData.mapStatistic[nextPageIndex*Playfield.NUMBER_OF_CHALLENGE_PER_PAGE+i].setElementAt(new Byte((byte)1),GameData.UNLOCKED);
                }

                // store level statistic
                int profile_id = Main.getActiveProfile();
                int[] rs = GameData.getRSArrayFromProfileId(profile_id);
                GameData.storeSaveGame(rs[1]);
        	}
        else
        	{
        	  	for (short i=0;i<Playfield.NUMBER_OF_CHALLENGE_PER_PAGE;i++) {
        	  		GameData.mapStatistic[nextPageIndex*Playfield.NUMBER_OF_CHALLENGE_PER_PAGE+i].setElementAt(new Byte((byte)1),GameData.UNLOCKED);
                }

                // store level statistic
                int profile_id = Main.getActiveProfile();
                int[] rs = GameData.getRSArrayFromProfileId(profile_id);
                GameData.storeSaveGame(rs[1]);
        	}

      }

       /**
        * Loads the next level while the gates are closed: it advances curChallenge, rebuilds the
        * map and the background cache, and seeds the clock from the level's saved time. Reached
        * through the close-door path, it runs on the game thread.
        */
       public void prepareNextLevel() {
            GameData.curChallenge++;
            GameData.curMap  = GameData.initGameChallenge(mCurrentView,GameData.curChallenge);
            // The saved TIME is in milliseconds and is truncated to whole seconds.
            secondsPlayed = (int)((Long) GameData.mapStatistic[GameData.curChallenge].get(GameData.TIME)).longValue() / 1000;
            
            HG.setGameState(com.hg.infecct.conf.State.GAME);
            mInvalidatePlayfield = true;
            levelfinishedFlag  = false;
            levelSolveFlag = false;
            hintActiveFlag = -1;
            tiles.removeAllElements();
            System.gc();
                        
          Log.d(getClass().getName(), "memory available before creating cache "+Runtime.getRuntime().freeMemory() );
            createCache();          
          Log.d(getClass().getName(), "memory available after creating cache "+Runtime.getRuntime().freeMemory() );
          // open the doors
            setPlayfieldState(PLAYFIELD_STATE_NONE);
            if(GameData.getSolvedLevel() != 0) {
                postTimerUpdate(-1);
            } else {
                postTimerUpdate(secondsPlayed);
            }
       }

        /**
         * Plays the hint's fade-out. The view is kept visible while it animates, and its listener
         * hides it at the end.
         */
        public void removeHint() {
            Main.instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final View v = mCurrentView.getRootView();
                    Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.hint_animation_out);
                    animation.setAnimationListener(new GateAnimationListener(GateAnimationListener.TAP_ANIMATION_OUT, Playfield.this.mThread));
                    View tapHint = v.findViewById(R.id.gamescreen_tap_hint);
                    tapHint.startAnimation(animation);                    
                    tapHint.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Wires both solution dialog buttons to one listener that owns this dialog.
         */
        public void createSolutionDialog(InfecctDialog dialog) {
            final PlayfieldDialogClickListener pdcl = new PlayfieldDialogClickListener(this, dialog);
            final View ok = dialog.findViewById(R.id.show_solution_ok);
            ok.setOnClickListener(pdcl);
            final View back = dialog.findViewById(R.id.show_solution_back);
            back.setOnClickListener(pdcl);
        }

       public void createFinalDialog(InfecctDialog dialog) {
            final int profile_id = Main.getActiveProfile();
            final int[] rs = GameData.getRSArrayFromProfileId(profile_id);
            // The finish dialog shows the sum of the ints in the profile's rs[1] record.
            long highscore = Playfield.calculateHighScore(rs[1]);
            TextView tv = (TextView) dialog.findViewById(R.id.solutionScore);
            tv.setText(""+ (highscore));

            final PlayfieldDialogClickListener pdcl = new PlayfieldDialogClickListener(this, dialog);

            final View finished = dialog.findViewById(R.id.game_finished_ok);
            finished.setOnClickListener(pdcl);
        }

       public void createReplayDialog(InfecctDialog dialog) {
            final PlayfieldDialogClickListener pdcl = new PlayfieldDialogClickListener(this, dialog);
            final View ok = dialog.findViewById(R.id.replay_level_ok);
            ok.setOnClickListener(pdcl);

            final View back = dialog.findViewById(R.id.replay_level_back);
            back.setOnClickListener(pdcl);
            // Back closes the replay dialog and the game, or opens the finish dialog once the game
            // is finished.
            dialog.setOnKeyListener(new PlayfieldDialogKeyListener(this, dialog, Main.DIALOG_ID_REPLAY_LEVEL));
        }

       public void createResultDialog(InfecctDialog dialog) {
            final int base_score = GameData.LEVEL_SCORE;
            // Same formula as saveChallenge: 12 undos give a malus of -120, and the total adds
            // LEVEL_SCORE and the time bonus.
            int error_score = Math.max(-500, -GameData.undoStepCounter*10);

            // calculate total score
            GameData.curScore = base_score + error_score + GameData.getTimeBonus((secondsPlayed * 1000));

            TextView tv = (TextView) dialog.findViewById(R.id.solutionScore);
            tv.setText(""+ base_score);

            tv = (TextView) dialog.findViewById(R.id.errorScore);
            tv.setText(""+ error_score);

            tv = (TextView) dialog.findViewById(R.id.timebonusScore);
            tv.setText(""+ GameData.getTimeBonus(secondsPlayed * 1000));

            tv = (TextView) dialog.findViewById(R.id.totalScore);
            tv.setText(""+ GameData.curScore);

            // OK button
            PlayfieldDialogClickListener pdcl ;

            View b;
            // Before the game is finished, Next and Back are shown. Otherwise Next becomes a
            // single OK, which the click listener turns into the finish dialog because
            // gameFinishedFlag is set.
            if (!gameFinishedFlag)
            {
                // "Back" and "Next" buttons
                pdcl = new PlayfieldDialogClickListener(this, dialog);
                b = dialog.findViewById(R.id.result_dialog_next);
                b.setOnClickListener(pdcl);
                ((ImageButton)b).setImageResource(R.drawable.nextbutton);
                b = dialog.findViewById(R.id.result_dialog_back);
                b.setOnClickListener(pdcl);
                b.setVisibility(View.VISIBLE);
            } else {
                // "OK" button
                pdcl = new PlayfieldDialogClickListener(this, dialog);
                ImageButton ok = (ImageButton)dialog.findViewById(R.id.result_dialog_next);
                ok.setOnClickListener(pdcl);
                ok.setImageResource(R.drawable.okbutton);
                // "Back" button
                b = dialog.findViewById(R.id.result_dialog_back);
                b.setVisibility(View.INVISIBLE);
            }
                
            dialog.setOnKeyListener(new PlayfieldDialogKeyListener(this, dialog, Main.DIALOG_ID_SHOW_RESULT_SCREEN));
        }

       /**
        * Sets up the same buttons as the result dialog but fills no score fields, and handles the
        * back key under the replay result id.
        */
       public void createResultReplayDialog(InfecctDialog dialog) {
            PlayfieldDialogClickListener pdcl ;

            View b;
            if (!gameFinishedFlag)
            {
                pdcl = new PlayfieldDialogClickListener(this, dialog);
                b = dialog.findViewById(R.id.result_dialog_next);
                b.setOnClickListener(pdcl);
                ((ImageButton)b).setImageResource(R.drawable.nextbutton);
                b = dialog.findViewById(R.id.result_dialog_back);
                b.setOnClickListener(pdcl);
                b.setVisibility(View.VISIBLE);
            } else {
                // "OK" button
                pdcl = new PlayfieldDialogClickListener(this, dialog);
                ImageButton ok = (ImageButton)dialog.findViewById(R.id.result_dialog_next);
                ok.setOnClickListener(pdcl);
                ok.setImageResource(R.drawable.okbutton);
                // back button
                b = dialog.findViewById(R.id.result_dialog_back);
                b.setVisibility(View.INVISIBLE);
            }

            dialog.setOnKeyListener(new PlayfieldDialogKeyListener(this, dialog, Main.DIALOG_ID_SHOW_RESULT_REPLAY));
        }
   }
}
