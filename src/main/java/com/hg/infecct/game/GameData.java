/*
 * Holds the static state of a grid route puzzle: challenge boards and answer routes parsed from a
 * raw resource, one statistics Vector per challenge, the player's route and selector, plus drawing
 * helpers. loadChallengeFile fills map, answerMap and challengeHighscore. initGameChallenge sizes
 * the board, and initGameStartData loads the profile's stores, resumes a saved route or starts one
 * at the answer's first cell, and derives the answer's path bits. During play toMoveOn and
 * setNextTunnel grow or shrink curRouteMap, checkLevelOver compares it with curAnswerMap, and
 * storeSaveGame writes data back. Most accessors use mapStatistic[curChallenge], so curChallenge
 * must be set and the statistics loaded first.
 */
package com.hg.infecct.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.hg.infecct.Main;
import com.hg.infecct.R;
import com.hg.infecct.conf.Config;
import com.hg.infecct.conf.ImageFrame;
import com.hg.infecct.conf.Images;
import com.hg.infecct.util.Device;
import com.hg.infecct.util.Gfx;
import com.hg.infecct.util.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GameData
{

    /**
     * Shares the value 0 with DIRECTION_FORWARDS, so a comparison with either constant accepts
     * both.
     */
    public static final int DIRECTION_UNKNOW = 0;

    public static final int DIRECTION_FORWARDS = 0;
    /**
     * Only this value changes behaviour: setNextTunnel and toMoveOn treat a backwards move through
     * tunnel cells differently, and any other value takes the forward branches.
     */
    public static final int DIRECTION_BACKWARTS = 1;

//    constants for split
    public static final int POS_X = 4;
    /**
     * POS_X, POS_Y, COUNTER and UNDO are indices 4 to 7 of each statistics Vector, after SCORE,
     * TIME, SOLVED and UNLOCKED at 0 to 3. initChallengeStatistic, loadChallengeStatistic and
     * saveChallengeStatistic all build, read and write entries in this index order.
     */
    public static final int POS_Y = 5;
    public static final short COUNTER = 6;
//    constants for split
    public static final short UNDO = 7;
    /**
     * MAX_MAP_HEIGHT sets the height of the preview map band, in tiles plus one row, so every
     * thumbnail places its icon and label at the same height whatever the map's own size.
     */
    public static short MAX_MAP_WIDTH = 8;
    public static short MAX_MAP_HEIGHT = 6;
    public static short PREVIEW_SPACE_X = 10;
    public static short UNLOCKED_LEVELS = 8;
    /**
     * Filled by loadCustomBitmaps in the order of its resource ids. drawPreviewMapLL shows index 0
     * for an unlocked challenge with no time, 1 for one with time but unsolved, and 2 for a locked
     * one.
     */
    public static Bitmap[] icons = new Bitmap[3];
    /**
     * Sizes map, answerMap, mapStatistic and challengeHighscore. The statistics store holds
     * exactly this many 22-byte records, so changing the count also changes the expected store
     * length.
     */
    public static int challenge_count = 300;
    public static int PREVIEW_MAX_MAPS = 8;
    /**
     * One Vector per challenge holding an Integer score, a Long time, a Byte solved flag, a Byte
     * unlocked flag and four Shorts. The getters cast each entry to exactly that box type, so
     * storing any other type there fails with ClassCastException.
     */
    public static Vector[] mapStatistic = new Vector[challenge_count];
    public static Vector levelStatistic = null;
    /**
     * With 300 challenges and 8 per preview page these are (300 - 1) / 8 = 37 and (300 - 1) % 8 =
     * 3. getSwitchMapEnd and loadSaveRoute give pages below index 37 eight maps and later pages
     * three.
     */
    public static int CHALLENGE_FULL_MAPS_NUMBER = ((challenge_count - 1) / PREVIEW_MAX_MAPS);
    public static int CHALLENGE_NUMBER_REST = ((challenge_count - 1) % PREVIEW_MAX_MAPS);
    /**
     * Grid column and row of the selector. Boards are indexed [row][column], so the selected cell
     * is read as curMap[selectorY][selectorX].
     */
    public static short selectorX = 0;
    public static short selectorY = 0;
    /**
     * stoneWidth and stoneHeight are the pixel size of one board cell. initDecorLevelEndMap and
     * drawUndoFx multiply grid coordinates by them to get screen positions.
     */
    public static int stoneWidthScaled = 0;
    public static int stoneHeightScaled = 0;
    public static int stoneWidth = 0;
    public static int stoneHeight = 0;
    /**
     * Screen offset of the board, set in initGameStartData from the playfield's offsets through
     * Game.
     */
    public static int curMapStartX = 0;
    public static int curMapStartY = 0;
    /**
     * Board size in cells, set by initGameChallenge from the chosen map. updateSelector checks the
     * selector against it.
     */
    public static int mapWidth = 0;
    public static int mapHeight = 0;
    /**
     * Index of the challenge being played. The setters, getSolvedLevel and checkLevelTime all
     * address mapStatistic[curChallenge].
     */
    public static int curChallenge = 0;
    /**
     * map[challenge][row][column] holds cells with the field type in the low nibble and a random
     * variant or tunnel pair index in bits 4 to 7. answerMap holds each challenge's solution as
     * rows {x, y, path bits}.
     */
    public static short[][][] map = new short[challenge_count][][];
    public static short[][][] answerMap = new short[challenge_count][][];
    /**
     * curMap is the board read by the tunnel and move logic. curAnswerMap is the same array object
     * as answerMap[curChallenge], so the path bits written by initAnswerMap land in the stored
     * answer too.
     */
    public static short[][] curMap = null;
    public static short[][] curAnswerMap = null;
    /**
     * Route arrays of the eight challenges on one preview page, rebuilt by initRouteMapSet and
     * read or written by loadSaveRoute and saveRoute. curRouteMap is the player's route with rows
     * {x, y, path bits}, and row selectorMoveCounter is its head.
     */
    public static short[][][] RouteMap = new short[PREVIEW_MAX_MAPS][][];
    public static short[][] curRouteMap = null;
    /**
     * Field types live in the low nibble of a cell (mask 0x000f). They also index
     * stone_frame_table and previewStoneFrameTable, so both tables need an entry for each of the
     * values 0 to 5.
     */
    public static final int FIELD_TYPE_UNKNOW = 0;
    public static final int FIELD_TYPE_BLOCK = 1;
    public static final int FIELD_TYPE_EMPTY = 2;
    public static final int FIELD_TYPE_CROSSING = 3;
    public static final int FIELD_TYPE_START = 4;
    public static final int FIELD_TYPE_TUNNEL = 5;
    /**
     * Path bits occupy 0x0F00, one bit per side: north 0x100, east 0x200, south 0x400, west 0x800.
     * A cell's bits name the sides its route line leaves by, so 0x100 | 0x400 = 0x500 is a
     * straight north-south piece. toMoveOn may add a random 0 or 1 in bit 0 of straight pieces.
     */
    public static final int FIELD_PATH_EMPTY = 0x0000;
    public static final int FIELD_PATH_NORTH = 0x0100;
    public static final int FIELD_PATH_SOUTH = 0x0400;
    public static final int FIELD_PATH_EAST = 0x0200;
    public static final int FIELD_PATH_WEST = 0x0800;
    public static final int FIELD_PATH_NORTH_SOUTH = 0x0500;
    public static final int FIELD_PATH_EAST_WEST = 0x0A00;
    public static final int FIELD_PATH_NORTH_EAST = FIELD_PATH_NORTH | FIELD_PATH_EAST;
    public static final int FIELD_PATH_SOUTH_EAST = FIELD_PATH_SOUTH | FIELD_PATH_EAST;
    public static final int FIELD_PATH_SOUTH_WEST = FIELD_PATH_SOUTH | FIELD_PATH_WEST;
    public static final int FIELD_PATH_NORTH_WEST = FIELD_PATH_NORTH | FIELD_PATH_WEST;
    public static final int FIELD_PATH_CROSSING = FIELD_PATH_NORTH | FIELD_PATH_SOUTH | FIELD_PATH_EAST | FIELD_PATH_WEST;
    public static final int DIRECTION_N = 1;
    public static final int DIRECTION_S = 2;
    public static final int DIRECTION_W = 3;
    public static final int DIRECTION_E = 4;
    /**
     * Undo animations still running. addUndoFx appends one at frame 0, drawUndoFx draws them and
     * advances every one by a frame, and updateUndoFx removes those past the last frame.
     */
    public static Vector<GameAnimation> undoFX = new Vector<GameAnimation>();

    /**
     * Reads the saved selectorMoveCounter of a challenge. initGameStartData uses it to resume a
     * route at the stored head.
     */
    public static short getMoveCounter(int level)
    {
        return ((Short) mapStatistic[level].elementAt(COUNTER)).shortValue();
    }
    /**
     * Per-challenge number parsed from the digits after each route in the challenge file.
     * getTimeBonus treats it as the number of seconds at which the time bonus reaches 0.
     */
    public static short[] challengeHighscore = new short[challenge_count];
    /**
     * ROUTE_FIELD_PATH is the column of a route row that holds the path bits. SELECTOR_X and
     * SELECTOR_Y have the values of the x and y columns.
     */
    public static final int ROUTE_FIELD_PATH = 2;
    public static final int SELECTOR_X = 0;
    public static final int SELECTOR_Y = 1;
    /**
     * One row per field type, 0 to 5, listing the stone frames that type can be drawn with.
     */
    public static short[][] stone_frame_table =
    {
        {ImageFrame.STONE_FRAME_STONE_0},
        {ImageFrame.STONE_FRAME_BLOCK_0, ImageFrame.STONE_FRAME_BLOCK_1},
        {ImageFrame.STONE_FRAME_STONE_0, ImageFrame.STONE_FRAME_STONE_1, ImageFrame.STONE_FRAME_STONE_2,
            ImageFrame.STONE_FRAME_STONE_3, ImageFrame.STONE_FRAME_STONE_4, ImageFrame.STONE_FRAME_SELECT},
        {ImageFrame.STONE_FRAME_CROSS},
        {ImageFrame.STONE_FRAME_START},
        {ImageFrame.STONE_FRAME_TUNEL_1, ImageFrame.STONE_FRAME_TUNEL_2}
    };
//    start field type | start|
    public static final int STONE_START_FIELD_TYPE_COUNT = 0;
    /**
     * The *_FIELD_TYPE_COUNT values are the ranges handed to Util.random by initEmptyFields and
     * initFieldType, whose result is shifted into bits 4 to 7. An empty cell's bits 4 to 7
     * therefore come from Util.random(5).
     */
    public static final int STONE_END_COUNT = 3;
//end field type |
//    empty field type |
    public static final int STONE_EMPTY_FIELD_TYPE_COUNT = 5;
//empty field type |
//    block field type |
    public static final int STONE_BLOCK_FIELD_TYPE_COUNT = 2;
//block field type |
//    tunel field type |
    public static final int STONE_TUNEL_FIELD_TYPE_0 = 0;
    /**
     * Tunnel cells do not get a random value in bits 4 to 7. loadChallengeFile stores the pair's
     * tunnelIndex there, and setNextTunnel matches on it to find the other end.
     */
    public static final int STONE_TUNEL_FIELD_TYPE_1 = 1;
    public static final int STONE_TUNEL_FIELD_TYPE_COUNT = 2;
//tunel field type |
//    crossing field type |
    public static final int STONE_CROSSING_FIELD_TYPE_COUNT = 0;
//crossing field type |
//    select field type |
    public static final int STONE_SELECT_FIELD_TYPE_COUNT = 0;
//select field type |
    public static short selectorMoveCounter = 0;
    public static final int RANK_FIELD_TYPE_LINE_N_S_COUNT = 2;
    public static final int RANK_FIELD_TYPE_LINE_E_W_COUNT = 2;
    public static final int CUR_SELECTOR_ID = 0;
    /**
     * Pixel size of one preview tile, taken from the PREVIEW_TILES image by
     * initPreviewBaseMapData, which must run before drawPreviewMapLL.
     */
    public static int previewStoneWidth = 0;
    public static int previewStoneHeight = 0;
    /**
     * Slot 0 to 7 of a challenge on its preview page. initGameStartData sets it to curChallenge %
     * 8 when resuming, and loadSaveRoute reads it back from a route store.
     */
    public static int selectedPreviewMapNumber = 0;
    /**
     * Preview frame for each field type, indexed in drawPreviewMapLL by the cell's low nibble.
     */
    public static short[] previewStoneFrameTable =
    {
        ImageFrame.PREVIEW_FRAME_STONE, ImageFrame.PREVIEW_FRAME_BLOCK, ImageFrame.PREVIEW_FRAME_STONE,
        ImageFrame.PREVIEW_FRAME_CROSS, ImageFrame.PREVIEW_FRAME_START, ImageFrame.PREVIEW_FRAME_TUNEL
    };
    /**
     * Holds a preview page index, not a challenge index. initGameStartData sets it to curChallenge
     * / 8, and saveRoute writes it as the route store header, which loadSaveRoute reads into
     * savedPreviewStartLevel.
     */
    public static int previewStartLevel = 0;
    public static int savedPreviewStartLevel = 0;
    /**
     * Label drawn under an unlocked challenge that has no time recorded.
     */
    public static String previewNoScore = "----";
//    selector constants
    public static int selectorFrameCounter = 0;
    /**
     * Number of passes through the selector's frame columns per animation cycle, used by
     * updateSelectorFrames and initGameStartData.
     */
    public static int selectorMaxLoopCounter = 2;
//APP STATE
    public static final int SCORE = 0;
    /**
     * TIME holds the played milliseconds as a Long. A value above 0 marks a started challenge,
     * which checkLevelTime and the resume test in initGameStartData rely on.
     */
    public static final int TIME = 1;
    public static final int SOLVED = 2;
    public static final int UNLOCKED = 3;
    /**
     * Level-end decor points {x, y, image, frame}, built by initDecorLevelEndMap and animated by
     * drawDecorLevelEndScreen.
     */
    public static short[][] decorRouteData = null;
//DECOR
    public static int decorStepCounter = 0;
    public static int decorStepdelay = 3;
    public static final int DRAW_ROUTE_DELAY = 10;
    /**
     * initGameStartData starts the last challenge at MAX_SCORE and every other one at LEVEL_SCORE.
     * Both are 500, so the starting score is the same for all.
     */
    public static final int LEVEL_SCORE = 500;
    public static final int MAX_SCORE = 500;

    /**
     * Builds the level-end decor points from the answer route. Each step gets two tries for a
     * point {x, y, image STONE_END_1-3, frame 0}. Both tries on the last step are always kept. A
     * null route leaves decorRouteData as it was.
     */
    public static void initDecorLevelEndMap(short[][] answerMap, int windowStartX, int windowStartY)
    {
        if (answerMap == null)
        {
        }
        else
        {
            decorStepCounter = 0;
            decorStepdelay = 0;

            Vector<short[]> decorVector = new Vector<short[]>();

            // Offsets inside a cell, all taken from stoneWidth. With stoneWidth 40 they are 40,
            // 10, 20 and 30, so x lands 10 to 20 or 20 to 30 pixels into the cell, and y lands 20
            // to 40 or 0 to 20 pixels below the row's top.
            int offsetStone = stoneWidth;
            int offsetStoneQuarter = stoneWidth / 4;
            int offsetStoneHalf = stoneWidth / 2;
            int offsetStoneMQ = offsetStoneHalf + offsetStoneQuarter;

            for (int lin = 0; lin < answerMap.length; lin++)
            {
//up to two decor points per route step
                for (int y = 0; y < 2; y++)
                {
                    short[] decarPoint = new short[]
                    {
                        0, 0, 0, 0
                    };
                    // Steps before the last keep each try's point only when this Util.random(10)
                    // draw is under 7.
                    int rand = Util.random(10);
                    if (lin == answerMap.length - 1)
                    {
                        rand = 1;
                    }
                    if (rand < 7)
                    {
//                        calculate x position
                        if (Util.random(2) == 0)
                        {
                            int numX = Util.random(offsetStoneQuarter, offsetStoneHalf);
                            // Column times cell width plus the window offset gives the cell's left
                            // edge, and the random offset places the point inside it.
                            // initGameStartData passes 0 offsets, so the points stay relative to
                            // the board.
                            decarPoint[0] = (short) ((answerMap[lin][0] * stoneWidth) + windowStartX + numX);
                        }
                        else
                        {
                            int numX = Util.random(offsetStoneHalf, offsetStoneMQ);
                            decarPoint[0] = (short) ((answerMap[lin][0] * stoneWidth) + windowStartX + numX);
                        }
//                        calculate y position
                        if (Util.random(2) == 0)
                        {
                            int numX = Util.random(offsetStone / 2, offsetStone);
                            decarPoint[1] = (short) ((answerMap[lin][1] * stoneHeight) + windowStartY + numX);
                        }
                        else
                        {
                            int numX = Util.random(offsetStone / 2);
                            decarPoint[1] = (short) ((answerMap[lin][1] * stoneHeight) + windowStartY + numX);
                        }

                        int rand2 = Util.random(3);
                        if (rand2 == 0)
                        {
                            decarPoint[2] = Images.STONE_END_1;
                        }
                        else if (rand2 == 1)
                        {
                            decarPoint[2] = Images.STONE_END_2;
                        }
                        else
                        {
                            decarPoint[2] = Images.STONE_END_3;
                        }
                        // The frame starts at 0. drawDecorLevelEndScreen raises it by one per
                        // draw, up to 5.
                        decarPoint[3] = 0;

                        decorVector.addElement(decarPoint);
                    }
                }
            }
            // Replaces decorRouteData with a new array whose rows are the point arrays themselves.
            decorRouteData = writeVectorArrayToArray(decorVector);
        }
    }
    public static int curScore = 0;
    //undo
    public static int undoStepCounter = 0;
    public static boolean undoFlag = false;
    public static final int UNDO_DOWN = 10;
    public static int save_highscore = 0;
    public static Bitmap bgCache = null;

    /**
     * Centres the icon horizontally in the buffer and vertically within MAX_MAP_HEIGHT + 1 preview
     * rows. That is the same band the tiles are centred in, so the icon sits over the middle of
     * the map.
     */
    private static void drawPreviewMapIcon(Canvas g, Bitmap pMapBuffer, Paint textPaint, Bitmap pIcon)
    {
        g.drawBitmap(pIcon, (pMapBuffer.getWidth() - pIcon.getWidth()) / 2, ((GameData.MAX_MAP_HEIGHT + 1) * previewStoneHeight - pIcon.getHeight()) / 2, null);
    }

    /**
     * Places the text in the space below a map band of MAX_MAP_HEIGHT + 0.5 tiles, keeping 8
     * pixels above the bottom. With a 200-pixel buffer, 20-pixel tiles, height 6 and text size 20,
     * the gap is 200 - 8 - 130 = 62, which is not below 20, so the baseline goes to 62 / 2 + 130 +
     * 10 = 171. A gap smaller than the text size puts the baseline at the buffer height minus 8.
     */
    private static void drawPreviewMapLabel(Canvas g, Bitmap pMapBuffer, Paint textPaint, String pText)
    {
        int textY = pMapBuffer.getHeight() - 8 - (MAX_MAP_HEIGHT * previewStoneHeight + previewStoneHeight / 2);
        float textSize = textPaint.getTextSize();
        if (textY < textSize)
        {
            textY = pMapBuffer.getHeight() - 8;
        }
        else
        {
            textY = (int) (textY / 2 + MAX_MAP_HEIGHT * previewStoneHeight + previewStoneHeight / 2 + textSize / 2.0F);
        }
        g.drawText(pText, pMapBuffer.getWidth() / 2, textY, textPaint);
    }

    /**
     * Renders one challenge thumbnail into pMapBuffer: the tile grid centred in the map band, then
     * either the lock icon or a status label and icon taken from the challenge's statistics.
     */
    public static void drawPreviewMapLL(Bitmap pMapBuffer, int challengeNumber)
    {
        Canvas g = new Canvas(pMapBuffer);
        Paint textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20);
        textPaint.setColor(Main.instance.getResources().getColor(R.color.COLOR_DIALOG_TEXT));
        textPaint.setAntiAlias(true);
        short[][] map = GameData.map[challengeNumber];
        // frame stays 0 unless the challenge is solved, so an unsolved challenge draws every tile
        // with frame 0 whatever its field type. A solved one maps each cell's type to its preview
        // frame.
        short frame = 0;
        byte solved = ((Byte) mapStatistic[challengeNumber].elementAt(SOLVED)).byteValue();
        int edgeTop = MAX_MAP_HEIGHT * previewStoneHeight;
        int width = pMapBuffer.getWidth();
        int right = map[0].length * previewStoneWidth;
        int bottom = map.length * previewStoneHeight;
        // Centring offsets: a 200-pixel buffer with 8 columns of 20 pixels gives xAdjust = (200 -
        // 160) / 2 = 20. yAdjust centres the rows within MAX_MAP_HEIGHT + 1 tiles in the same way.
        int xAdjust = (width - right) / 2;
        int yAdjust = (edgeTop + previewStoneHeight - bottom) / 2;
        int mapLineH = map.length;
        int mapLineV = map[0].length;
        for (int j = 0; j < mapLineH; j++)
        {
            for (int i = 0; i < mapLineV; i++)
            {
                if (solved == 1)
                {
                    frame = previewStoneFrameTable[ map[ j ][ i ] & 0x000f ];
                }
                Gfx.drawImage( g, ( previewStoneWidth * i ) + xAdjust, ( previewStoneHeight * j ) + yAdjust, Images.PREVIEW_TILES, frame, null );
            }
        }

        // A locked challenge gets only the lock icon, whatever its solved state or time.
        if (((Byte)mapStatistic[challengeNumber].elementAt(UNLOCKED)).byteValue() == 0)
        {
            drawPreviewMapIcon( g, pMapBuffer, textPaint, icons[ 2 ] );
        }
        else
        {

            byte solvedState = ((Byte) mapStatistic[challengeNumber].elementAt(SOLVED)).byteValue();
            long time = ((Long) mapStatistic[challengeNumber].elementAt(TIME)).longValue();
            int score = ((Integer) mapStatistic[challengeNumber].elementAt(SCORE)).intValue();
            // Solved shows the score. Unsolved with time 0 shows the dash label and the first
            // icon, and unsolved with time above 0 shows a time label and the second icon. A
            // solved value other than 0 or 1 draws no label.
            if (solvedState == 1)
            {
                drawPreviewMapLabel( g, pMapBuffer, textPaint, Integer.toString( score ) );
            }
            else if (solvedState == 0 && time == 0)
            {
                drawPreviewMapLabel( g, pMapBuffer, textPaint, previewNoScore );
                drawPreviewMapIcon( g, pMapBuffer, textPaint, icons[ 0 ] );
            }
            else if (solvedState == 0 && time > 0)
            {
                // Builds the label from the first two values of Time.getTotalTimeData, each padded
                // to two digits and joined by a colon, so 3 and 7 become 03:07.
                byte[] values = Time.getTotalTimeData(time);
                String text = "";
                if (values[0] < 10)
                {
                    text = text.concat("0");
                }
                text = text.concat(String.valueOf(values[0] + ":"));
                if (values[1] < 10)
                {
                    text = text.concat("0");
                }
                text = text.concat(String.valueOf(values[1]));
                drawPreviewMapLabel( g, pMapBuffer, textPaint, text );
                drawPreviewMapIcon( g, pMapBuffer, textPaint, icons[ 1 ] );
            }
        }
    }

    /**
     * Number of maps on the preview page that contains position. Position 100 is on page 12, below
     * 37, so the result is 8. Position 296 is on page 37, so the result is CHALLENGE_NUMBER_REST,
     * which is 3.
     */
    public static int getSwitchMapEnd(int position)
    {
        int switchMapEnd = 0;
        if (position / PREVIEW_MAX_MAPS < CHALLENGE_FULL_MAPS_NUMBER)
        {
            switchMapEnd = PREVIEW_MAX_MAPS;
        }
        else
        {
            switchMapEnd = CHALLENGE_NUMBER_REST;
        }
        return switchMapEnd;
    }

    /**
     * Draws every running undo animation centred on its cell and then advances all of them, so
     * each call both renders and steps the effect once. With no animations it does nothing.
     */
    public static void drawUndoFx(Canvas g, int x, int y)
    {
        if (undoFX.size() > 0)
        {

            // Centres the larger undo frame over a cell: a 60-pixel frame over a 40-pixel cell is
            // shifted (60 - 40) >> 1 = 10 pixels left and up. The first frame's size is used for
            // every frame.
            int xAdjust = x - (((Playfield.mUndoFrames[0].getWidth() - stoneWidth) >> 1));
            int yAdjust = y - (((Playfield.mUndoFrames[0].getHeight() - stoneHeight) >> 1));
            GameAnimation nextAnimation;
            for (int i = undoFX.size(); --i >= 0;)
            {
                nextAnimation = undoFX.elementAt(i);
                g.drawBitmap(Playfield.mUndoFrames[nextAnimation.frameId], (nextAnimation.x * stoneWidth) + xAdjust, (nextAnimation.y * stoneHeight) + yAdjust, null);
            }
            updateUndoFx();
        }
    }

    /**
     * Walks backwards so that removing element i does not shift the elements still to be visited.
     * An animation is dropped once frameId reaches the number of undo frames.
     */
    public static void updateUndoFx()
    {
        GameAnimation nextAnimation;
        for (int i = undoFX.size(); --i >= 0;)
        {
            nextAnimation = undoFX.elementAt(i);
            nextAnimation.frameId++;
            if (nextAnimation.frameId >= Playfield.mUndoFrames.length)
            {
                undoFX.removeElementAt(i);
            }
            else
            {
                undoFX.setElementAt(nextAnimation, i);
            }
        }
    }

    public static void addUndoFx(int undoX, int undoY)
    {
        // A new effect starts at frame 0 on the given grid cell.
        undoFX.addElement(new GameAnimation(undoX, undoY, Images.UNDO_FX, 0));
    }

    public static void initPreviewBaseMapData()
    {
//        map
        previewStoneWidth = Gfx.getImageWidth(Images.PREVIEW_TILES);
        previewStoneHeight = Gfx.getImageHeight(Images.PREVIEW_TILES);
    }

    /**
     * Resets every challenge to score 0, time 0, unsolved, locked, and all selector and undo
     * values 0, each in its own Vector. levelStatistic is left pointing at the last Vector.
     */
    public static void initChallengeStatistic()
    {
//init game save data
        for (int i = 0; i < challenge_count; i++)
        {
            levelStatistic = new Vector();
            levelStatistic.addElement(new Integer(0));//score
            levelStatistic.addElement(new Long(0));//time in ms
            levelStatistic.addElement(new Byte((byte) 0));//solved
            levelStatistic.addElement(new Byte((byte) 0));//unlocked//1 unlocked //0 locked
            levelStatistic.addElement(new Short((short) 0));// selector pos x
            levelStatistic.addElement(new Short((short) 0));// selector pos y
            levelStatistic.addElement(new Short((short) 0));// selector move counter
            levelStatistic.addElement(new Short((short) 0));// undo step counter
            mapStatistic[i] = levelStatistic;
        }
    }

    /**
     * Reads one record per challenge in the order saveChallengeStatistic writes them: an int, a
     * long, two bytes and four shorts, 22 bytes each. A missing store gives the defaults. Any
     * error, such as a short store, is logged and not thrown: challenges already read stay
     * replaced and the rest stay as they were.
     */
    public static void loadChallengeStatistic(int rsID) throws Exception
    {
//load game save data
        try
        {
            if (Util.doesRecordStoreExist(rsID))
            {
                DataInputStream dis = Util.readRecordStore(rsID);

                for (int i = 0;
                        i < challenge_count;
                        i++)
                {
                    levelStatistic = new Vector();
                    levelStatistic.addElement(new Integer(dis.readInt()));
                    levelStatistic.addElement(new Long(dis.readLong()));
                    levelStatistic.addElement(new Byte(dis.readByte()));
                    levelStatistic.addElement(new Byte(dis.readByte()));
                    levelStatistic.addElement(new Short(dis.readShort()));
                    levelStatistic.addElement(new Short(dis.readShort()));
                    levelStatistic.addElement(new Short(dis.readShort()));
                    levelStatistic.addElement(new Short(dis.readShort()));
                    mapStatistic[i] = levelStatistic;
                }

            }
            else
            {
//default values
                GameData.initChallengeStatistic();
            }
        }
        catch (Throwable t)
        {
            Log.e("GameData", "GameData.loadChallengeStatistic  ", t);
        }
    }

    /**
     * Decodes only slots that are still null, so repeated calls keep existing bitmaps. The ids are
     * listed in the same order as the icon indices that drawPreviewMapLL uses.
     */
    public static void loadCustomBitmaps()
    {
        int[] ids =
        {
            R.drawable.icon_unknown,
            R.drawable.icon_paused,
            R.drawable.icon_locked
        };

        for (int i = 0; i < icons.length; i++)
        {
            if (icons[i] == null)
            {
                icons[i] = BitmapFactory.decodeResource(Main.instance.getResources(), ids[i]);
            }
        }
    }

    /**
     * Returns the store ids {profile name, save game, high score} for one of the four profile
     * buttons, and initGameStartData uses the first two. Any other id gives an array of three
     * zeros.
     */
    public static int[] getRSArrayFromProfileId(int profileId)
    {
        int[] ret = new int[3];
        
        switch (profileId)
        {
            case R.id.buttonprofile1:
            {
                ret = new int[]{Config.RS_PROFILE_NAME_01, Config.RS_SAVEGAME_01, Config.RS_SAVE_HIGHSCORE_01};
                break;
            }
            case R.id.buttonprofile2:
            {
                ret = new int[]{Config.RS_PROFILE_NAME_02, Config.RS_SAVEGAME_02, Config.RS_SAVE_HIGHSCORE_02};
                break;
            }
            case R.id.buttonprofile3:
            {
                ret = new int[]{Config.RS_PROFILE_NAME_03, Config.RS_SAVEGAME_03, Config.RS_SAVE_HIGHSCORE_03};
                break;
            }
            case R.id.buttonprofile4:
            {
                ret = new int[]{Config.RS_PROFILE_NAME_04, Config.RS_SAVEGAME_04, Config.RS_SAVE_HIGHSCORE_04};
                break;
            }
        }
        
        return ret;
    }
    
    /**
     * Ids RS_SAVEGAME_01-04 are the statistic stores, the second entry of getRSArrayFromProfileId.
     * Every other id is read as a route store.
     */
    public static void loadSaveGame(int rmsID)
    {
        try
        {
            switch (rmsID)
            {
                case Config.RS_SAVEGAME_01:
                {
                    GameData.loadChallengeStatistic(rmsID);
                }
                break;
                case Config.RS_SAVEGAME_02:
                {
                    GameData.loadChallengeStatistic(rmsID);
                }
                break;
                case Config.RS_SAVEGAME_03:
                {
                    GameData.loadChallengeStatistic(rmsID);
                }
                break;
                case Config.RS_SAVEGAME_04:
                {
                    GameData.loadChallengeStatistic(rmsID);
                }
                break;
                default:
                {
                    // loadSaveRoute sizes RouteMap for curChallenge's page, so curChallenge must
                    // be set before a route id is loaded.
                    GameData.loadSaveRoute(rmsID);
                }
                break;
            } //End switch rmsID
        }
        catch (Throwable t)
        {
            Log.e("GameData", "GameData.loadSaveGame()", t);
        }
    }

    /**
     * Reads a route store written by saveRoute: two header shorts for page and slot, then three
     * shorts per row for each of the eight page slots. A missing store only resets page and slot
     * to 0 and leaves RouteMap as it was. Read errors propagate to the caller.
     */
    public static void loadSaveRoute(int rmsID) throws Exception
    {

        if (Util.doesRecordStoreExist(rmsID))
        {
            DataInputStream dis = Util.readRecordStore(rmsID);
            RouteMap = new short[PREVIEW_MAX_MAPS][][];
            int end = 0;

            savedPreviewStartLevel = dis.readShort();
            selectedPreviewMapNumber = dis.readShort();

            if (savedPreviewStartLevel / PREVIEW_MAX_MAPS < CHALLENGE_FULL_MAPS_NUMBER)
            {
                end = PREVIEW_MAX_MAPS;
            }
            else
            {
                end = CHALLENGE_NUMBER_REST;
            }

            // How much is read comes from RouteMap, rebuilt here for curChallenge's page, not from
            // the stream: a slot whose answer has 12 steps takes 36 shorts. The rows match what
            // saveRoute wrote only when the stored page's routes have the same lengths.
            GameData.initRouteMapSet(curChallenge / PREVIEW_MAX_MAPS, GameData.challenge_count);

            for (int v = 0; v < PREVIEW_MAX_MAPS; v++)
            {
                for (int i = 0; i < RouteMap[v].length; i++)
                {
                    RouteMap[v][i][0] = dis.readShort();
                    RouteMap[v][i][1] = dis.readShort();
                    RouteMap[v][i][2] = dis.readShort();
                }
            }

        }
        else
        {
//default values
            savedPreviewStartLevel = 0;
            selectedPreviewMapNumber = 0;
        }
    }

    /**
     * Every store is deleted and rewritten whole. Ids RS_SAVEGAME_01-04 hold challenge statistics
     * and any other id holds a route, the same split loadSaveGame uses. Errors are logged, not
     * thrown.
     */
    public static void storeSaveGame(int rmsID)
    {
        try
        {
            switch (rmsID)
            {
                case Config.RS_SAVEGAME_01:
                {
                    DataOutputStream dos;
                    Util.deleteRecordStore(Config.RS_SAVEGAME_01);
                    dos = Util.writeRecordStore(rmsID);
                    GameData.saveChallengeStatistic(dos);
                    Util.flushRecordStore();
                    dos.close();
                }
                break;
                case Config.RS_SAVEGAME_02:
                {
                    DataOutputStream dos;
                    Util.deleteRecordStore(Config.RS_SAVEGAME_02);
                    dos = Util.writeRecordStore(rmsID);
                    GameData.saveChallengeStatistic(dos);
                    Util.flushRecordStore();
                    dos.close();
                }
                break;
                case Config.RS_SAVEGAME_03:
                {
                    DataOutputStream dos;
                    Util.deleteRecordStore(Config.RS_SAVEGAME_03);
                    dos = Util.writeRecordStore(rmsID);
                    GameData.saveChallengeStatistic(dos);
                    Util.flushRecordStore();
                    dos.close();
                }
                break;
                case Config.RS_SAVEGAME_04:
                {
                    DataOutputStream dos;
                    Util.deleteRecordStore(Config.RS_SAVEGAME_04);
                    dos = Util.writeRecordStore(rmsID);
                    GameData.saveChallengeStatistic(dos);
                    Util.flushRecordStore();
                    dos.close();
                }
                break;
                default:
                {
                    DataOutputStream dos;
                    Util.deleteRecordStore(rmsID);
                    dos = Util.writeRecordStore(rmsID);
                    GameData.saveRoute(dos);
                    Util.flushRecordStore();
                    dos.close();
                }
            } // End swtich rmsID
        }
        catch (Throwable t)
        {
            Log.e("GameData", "GameData.storeSaveGame()", t);
        }
    }

    /**
     * Writes 22 bytes per challenge in statistic index order, the exact layout
     * loadChallengeStatistic reads, so 300 challenges give 6600 bytes.
     */
    public static void saveChallengeStatistic(DataOutputStream dos) throws Exception
    {
        for (int i = 0; i < challenge_count; i++)
        {
            dos.writeInt(((Integer) mapStatistic[i].elementAt(SCORE)).intValue());// score
            dos.writeLong(((Long) mapStatistic[i].elementAt(TIME)).longValue());// time in ms
            dos.writeByte(((Byte) mapStatistic[i].elementAt(SOLVED)).byteValue());// solved
            dos.writeByte(((Byte) mapStatistic[i].elementAt(UNLOCKED)).byteValue());// unlocked
            dos.writeShort(((Short) mapStatistic[i].elementAt(POS_X)).shortValue());// selector pos x
            dos.writeShort(((Short) mapStatistic[i].elementAt(POS_Y)).shortValue());// selector pos y
            dos.writeShort(((Short) mapStatistic[i].elementAt(COUNTER)).shortValue());// selector move counter
            dos.writeShort(((Short) mapStatistic[i].elementAt(UNDO)).shortValue());// undo counter
        }
    }

    /**
     * The header is the page index previewStartLevel and the slot curChallenge % 8, so challenge
     * 21 writes page 2 and slot 5. Then come three shorts per row of every RouteMap slot,
     * including the one-row slots that initRouteMapSet gives to positions past the last challenge.
     */
    public static void saveRoute(DataOutputStream dos) throws Exception
    {
        int size = 0;
        dos.writeShort(previewStartLevel);
        dos.writeShort( ( curChallenge ) % PREVIEW_MAX_MAPS );
        for (int v = 0; v < PREVIEW_MAX_MAPS; v++)
        {
            for (int i = 0; i < RouteMap[v].length; i++)
            {
                dos.writeShort(RouteMap[v][i][0]);
                size++;
                dos.writeShort(RouteMap[v][i][1]);
                dos.writeShort(RouteMap[v][i][2]);
                size++;
                size++;
            }
        }
    }

    public static int getSolvedLevel()
    {
        return ((Byte) mapStatistic[curChallenge].elementAt(SOLVED)).byteValue();
    }

    public static short getSelectorPosX(int level)
    {
        return ((Short) mapStatistic[level].elementAt(POS_X)).shortValue();
    }

    public static short getSelectorPosY(int level)
    {
        return ((Short) mapStatistic[level].elementAt(POS_Y)).shortValue();
    }

    /**
     * Treats any non-zero solved byte as solved, while checkSolvedLevel requires exactly 1. The
     * two differ only for values other than 0 and 1.
     */
    public static boolean isLevelAlreadySolved(int level)
    {
        return ((Byte) mapStatistic[level].elementAt(SOLVED)).byteValue() != 0;
    }

    /**
     * Only an unlocked byte of exactly 1 counts as unlocked; 0 or any other value is locked.
     */
    public static boolean isLevelLocked(int level)
    {
        return ((Byte) mapStatistic[level].elementAt(UNLOCKED)).byteValue() != 1;
    }

    /**
     * Writes all seven values into mapStatistic[curChallenge]. The solved flag changes only when
     * newSolved is 1.
     */
    public static void setOneLevelStatisticData(int newScore, long newTime, int newSolved, short posX, short posY, short moveCounter, short theUndoCounter)
    {
        GameData.setNewScore(newScore);
        GameData.setNewTime(newTime);
        GameData.setSolvedElement(newSolved);
        GameData.setSelectorPosX(posX);
        GameData.setSelectorPosY(posY);
        GameData.setSelectorMoveCounter(moveCounter);
        GameData.setUndoCount(theUndoCounter);
    }

    public static void setNewScore(int newScore)
    {
        mapStatistic[curChallenge].setElementAt(new Integer(newScore), SCORE);
    }

    public static void setNewTime(long newTime)
    {
        mapStatistic[curChallenge].setElementAt(new Long(newTime), TIME);
    }

    /**
     * Only ever sets the flag. Passing 0 leaves it unchanged, so a solved challenge stays solved.
     */
    public static void setSolvedElement(int newSolved)
    {
        if (newSolved == 1)
        {
            mapStatistic[curChallenge].setElementAt(new Byte((byte) 1), SOLVED);
        }
    }

    public static void setSelectorPosX(short posX)
    {
        mapStatistic[curChallenge].setElementAt(new Short(posX), POS_X);
    }

    public static void setSelectorPosY(short posY)
    {
        mapStatistic[curChallenge].setElementAt(new Short(posY), POS_Y);
    }

    public static void setSelectorMoveCounter(short moveCounter)
    {
        mapStatistic[curChallenge].setElementAt(new Short(moveCounter), COUNTER);
    }

    public static void setUndoCount(short undoCount)
    {
        mapStatistic[curChallenge].setElementAt(new Short(undoCount), UNDO);
    }

    /**
     * Reads the single high score int. A missing store sets 0, and stream errors are thrown to the
     * caller.
     */
    public static void loadSaveHighscore(int rmsID) throws Exception
    {
        if (Util.doesRecordStoreExist(rmsID))
        {
           DataInputStream dis = Util.readRecordStore(rmsID);
            save_highscore = dis.readInt();
        }
        else
        {
            save_highscore = 0;
        }
    }

    /**
     * Writes the one int that loadSaveHighscore reads back.
     */
    public static void saveSaveHighscore(DataOutputStream dos) throws Exception
    {
        dos.writeInt(save_highscore);
    }

    public static boolean checkSolvedLevel(int level)
    {
        return ((Byte) mapStatistic[level].elementAt(SOLVED)).byteValue() == 1;
    }

    /**
     * True once any time has been recorded for the current challenge.
     */
    public static boolean checkLevelTime()
    {
        return ((Long) mapStatistic[curChallenge].elementAt(TIME)).longValue() > 0;
    }

    /**
     * True only when the route is full, meaning the head index is one less than the route length,
     * and every row matches curAnswerMap in x and y. Path bits are not compared. For a 5-row route
     * the head must be at 4.
     */
    public static boolean checkLevelOver()
    {
        boolean flag = false;
        if (selectorMoveCounter >= curRouteMap.length - 1)
        {
            if (selectorMoveCounter == curRouteMap.length - 1)
            {
                for (int i = 0; i < curRouteMap.length; i++)
                {
                    if (curRouteMap[i][0] == curAnswerMap[i][0] && curRouteMap[i][1] == curAnswerMap[i][1])
                    {
                        flag = true;
                    }
                    else
                    {
                        flag = false;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Scales linearly from 500 down to 0 over challengeHighscore[curChallenge] seconds. For
     * example, 30000 ms against 60 gives 500 - 30 * 500 / 60 = 250, and anything past 60 seconds
     * gives 0. The stored value must be non-zero.
     */
    public static int getTimeBonus(int solvedTime)
    {
        int point = 0;
        int timeForCount = (solvedTime / 1000);
        int maxTime = challengeHighscore[curChallenge];
        point = 500 - (timeForCount * 500) / maxTime;
        if (point < 0)
        {
            point = 0;
        }
        return point;
    }

    /**
     * Moves the selector to the other cell of the tunnel pair at (x, y), found by matching bits 4
     * to 7 among tunnel cells. A forward move, or any move at counter 0, appends the exit as a new
     * route head with no path bits; if undoFlag is set, it also uses up one undoStepCounter step
     * and clears the flag. A backwards move whose next route row is a tunnel cell instead clears
     * the head, steps back one row and lets toMoveOn redo the path bits.
     */
    public static void setNextTunnel(short x, short y, int direction)
    {
        for (int i = 0; i < curMap.length; i++)
        {
            for (int j = 0; j < curMap[i].length; j++)
            {
                if ( ( curMap[ i ][ j ] & 0x000f ) == FIELD_TYPE_TUNNEL // current field is a tunnel
                        && ( curMap[ y ][ x ] & 0x00f0 ) == ( curMap[ i ][ j ] & 0x00f0 ) // same tunnel index as the entry field
                        && ( j != x || i != y ) ) // current field different from entry
                {
                    selectorX = (short) j;
                    selectorY = (short) i;
                    if (selectorMoveCounter > 0)
                    {
                        // Reads the row after the head, so whenever the counter is above 0,
                        // selectorMoveCounter + 1 must lie inside curRouteMap, whatever the
                        // direction.
                        if ( ( curMap[curRouteMap[selectorMoveCounter + 1][1]][curRouteMap[selectorMoveCounter + 1][0]] & 0x000f ) == FIELD_TYPE_TUNNEL && direction == DIRECTION_BACKWARTS)
                        {
                            curRouteMap[selectorMoveCounter][2] = 0;
                            selectorMoveCounter--;
                            selectorX = curRouteMap[selectorMoveCounter][0];
                            selectorY = curRouteMap[selectorMoveCounter][1];
                            curRouteMap[selectorMoveCounter][2] = 0;
                            GameData.toMoveOn(direction);
                        }
                        else
                        {
                            selectorMoveCounter++;
                            if (undoFlag)
                            {
                                undoStepCounter--;
                                undoFlag = false;
                            }
                            curRouteMap[selectorMoveCounter][0] = selectorX;
                            curRouteMap[selectorMoveCounter][1] = selectorY;
                            curRouteMap[selectorMoveCounter][2] = 0;
                        }
                    } //End IF selector counter bigger then 0
                    else
                    {
                        selectorMoveCounter++;
                        if (undoFlag)
                        {
                            undoStepCounter--;
                            undoFlag = false;
                        }
                        curRouteMap[selectorMoveCounter][0] = selectorX;
                        curRouteMap[selectorMoveCounter][1] = selectorY;
                        curRouteMap[selectorMoveCounter][2] = 0;
                    }
                }
            }
        }
    }

    /**
     * Updates the path bits for the selector's cell as the route head. At counter 0 nothing
     * changes and false is returned. Otherwise the head row takes the selector position. A
     * backwards step onto a tunnel whose next row is not a tunnel changes nothing else and returns
     * false. A backwards step with tunnels before, at and after the head returns true unchanged.
     * Every other case links the head to the previous row and returns true.
     */
    public static boolean toMoveOn(int direction)
    {
        boolean ret = false;
//        end of route
        if (selectorMoveCounter != 0)
        {
            int x = selectorX;
            int y = selectorY;
            int xBack = curRouteMap[selectorMoveCounter - 1][0];
            int yBack = curRouteMap[selectorMoveCounter - 1][1];
            int pathBack = 0;


            curRouteMap[selectorMoveCounter][0] = (short) x;
            curRouteMap[selectorMoveCounter][1] = (short) y;

            // These tests read the row after the head, but && evaluates them only when the
            // direction is backwards, so forward moves never look past the head.
            if (direction == DIRECTION_BACKWARTS && ( curMap[ curRouteMap[ selectorMoveCounter ][ 1 ] ][ curRouteMap[ selectorMoveCounter ][ 0 ] ] &0x000f) == FIELD_TYPE_TUNNEL && (curMap[ curRouteMap[ selectorMoveCounter + 1 ][ 1 ] ][ curRouteMap[ selectorMoveCounter + 1 ][ 0 ] ] &0x000f) != FIELD_TYPE_TUNNEL)
            {
            }
            else if (direction == DIRECTION_BACKWARTS && (curMap[ curRouteMap[ selectorMoveCounter + 1 ][ 1 ] ][ curRouteMap[ selectorMoveCounter + 1 ][ 0 ] ] &0x000f) == FIELD_TYPE_TUNNEL
                    && (curMap[ curRouteMap[ selectorMoveCounter - 1 ][ 1 ] ][ curRouteMap[ selectorMoveCounter - 1 ][ 0 ] ] &0x000f) == FIELD_TYPE_TUNNEL
                    && (curMap[ curRouteMap[ selectorMoveCounter ][ 1 ] ][ curRouteMap[ selectorMoveCounter ][ 0 ] ] &0x000f) == FIELD_TYPE_TUNNEL)
            {
                ret = true;
            }
            else
            {
                int oldPathBack = curRouteMap[selectorMoveCounter - 1][2];

                // The head gets the side facing the previous cell, and the previous cell adds the
                // side facing the head. With previous (2,3) and head (2,2), yBack 3 > 2, so the
                // head gets SOUTH and the previous row gets old | NORTH.
                if (xBack == x)
                {
                    if (yBack > y)
                    {
                        curRouteMap[selectorMoveCounter][2] = (short) FIELD_PATH_SOUTH;
                        pathBack = oldPathBack | FIELD_PATH_NORTH;
                    }
                    else
                    {
                        curRouteMap[selectorMoveCounter][2] = (short) FIELD_PATH_NORTH;
                        pathBack = oldPathBack | FIELD_PATH_SOUTH;
                    }
                }
                else if (yBack == y)
                {
                    if (xBack > x)
                    {
                        curRouteMap[selectorMoveCounter][2] = (short) FIELD_PATH_EAST;
                        pathBack = oldPathBack | FIELD_PATH_WEST;
                    }
                    else
                    {
                        curRouteMap[selectorMoveCounter][2] = (short) FIELD_PATH_WEST;
                        pathBack = oldPathBack | FIELD_PATH_EAST;
                    }
                }

                // When the previous cell first becomes straight (N-S or E-W), a random 0 or 1 from
                // Util.random(2) goes into bit 0. A cell that is already straight keeps its stored
                // value. Other combinations, including values carrying bit 0, are stored as they
                // are.
                switch (pathBack)
                {
                    case FIELD_PATH_NORTH_SOUTH:
                        if (oldPathBack != FIELD_PATH_NORTH_SOUTH)
                        {
                            int rand = Util.random(2);
                            curRouteMap[selectorMoveCounter - 1][2] = (short) (rand | pathBack);
                        }
                        break;
                    case FIELD_PATH_EAST_WEST:
                        if (oldPathBack != FIELD_PATH_EAST_WEST)
                        {
                            int rand = Util.random(2);
                            curRouteMap[selectorMoveCounter - 1][2] = (short) (rand | pathBack);
                        }
                        break;
                    default:
                        curRouteMap[selectorMoveCounter - 1][2] = (short) pathBack;
                        break;
                }

                // A move made while undoFlag is set also vibrates the device.
                if (undoFlag)
                {
                    Device.vibrate(Config.DEVICE_VIBRA_DURATION);
                }
                ret = true;
            }
        } //End if selectorCounter == 0


        return ret;
    } // End method

    /**
     * True while the selector lies within columns 0 to mapWidth - 1 and rows 0 to mapHeight - 1.
     */
    public static boolean updateSelector()
    {
        return selectorX >= 0 && selectorY >= 0 && selectorX <= mapWidth - 1 && selectorY <= mapHeight - 1;
    }

    /**
     * Counts down to 0 and then reloads selectorMaxLoopCounter times the selector's frame columns,
     * minus one. If that property is 4, the cycle lasts 2 * 4 = 8 ticks.
     */
    public static void updateSelectorFrames()
    {
        if (selectorFrameCounter > 0)
        {
            selectorFrameCounter--;
        }
        else
        {
            selectorFrameCounter = selectorMaxLoopCounter * Gfx.getImageProperty(Images.GAME_SELECTOR, Gfx.IMAGE_PROPERTY_FRAMES_X) - 1;
        }
    }

    /**
     * Jumps through a tunnel only when active is true and the given cell's low nibble is
     * FIELD_TYPE_TUNNEL.
     */
    public static void updateTunnel(short x, short y, int direction, boolean active)
    {
        if ((curMap[y][x] & 0x000f) == FIELD_TYPE_TUNNEL && active)
        {
            setNextTunnel(x, y, direction);
        }
    }

    /**
     * Sets mapWidth from row 0's length and mapHeight from the row count, then runs
     * initGameStartData. The stored map array itself is returned, so changes to it change the
     * loaded challenge.
     */
    public static short[][] initGameChallenge(Playfield playfield, int challange)
    {
        short[][] map = GameData.map[challange];
        mapWidth = map[0].length;
        mapHeight = map.length;
        GameData.initGameStartData(playfield);

        return map;
    } // End method

    /**
     * Prepares a challenge for play; curChallenge must already be set. It loads the profile's
     * statistics and route stores and updates the page index in the profile-name store when it
     * differs. It then either resumes a started, unsolved challenge from its saved route and
     * selector or starts a fresh route at the answer's first cell. Finally it derives the answer's
     * path bits and resets the selector animation.
     */
    public static void initGameStartData(Playfield playfield)
    {
        try
        {
            int actualProfile = Main.getActiveProfile();
            int[] RMSNum = getRSArrayFromProfileId(actualProfile);
            // load game data
            GameData.loadSaveGame(RMSNum[1]);
            // load saved route data
            GameData.loadSaveGame(Main.getRouteRSId(actualProfile, GameData.curChallenge));
            // The profile-name store begins with an int that is compared with curChallenge / 8.
            // When they differ, the store is rewritten with the new value followed by the
            // remaining bytes unchanged.
            DataInputStream key = Util.readRecordStore(RMSNum[0]);
            int savedPage = key.readInt();
            byte[] buffer = new byte[key.available()];
            key.read(buffer);
            key.close();
            if (savedPage != GameData.curChallenge / PREVIEW_MAX_MAPS)
            {
                DataOutputStream dos = Util.writeRecordStore(RMSNum[0]);
                dos.writeInt(GameData.curChallenge / PREVIEW_MAX_MAPS);
                dos.write(buffer);
                Util.flushRecordStore();
                dos.close();
            }
        }
        catch (Exception ex)
        {
            // Load errors are logged, and setup continues with whatever statistics and routes are
            // in memory.
            Logger.getLogger(Game.class.getName()).log(Level.SEVERE, null, ex);
        }
        // set saved data position
        GameData.previewStartLevel = GameData.curChallenge / PREVIEW_MAX_MAPS;
        curMapStartX = Game.getHorizontalGameScreenOffset( playfield.offsetX );
        curMapStartY = Game.getVerticalGameScreenOffset( playfield.offsetY );
        // Restores the undo counter saved for this challenge, with undoFlag starting cleared.
        GameData.undoStepCounter = ((Short) GameData.mapStatistic[GameData.curChallenge].get(GameData.UNDO)).shortValue();
        GameData.undoFlag = false;
        // curAnswerMap becomes the stored answer array itself. The decor built next uses 0
        // offsets, so its points are relative to the board and drawDecorLevelEndScreen adds the
        // screen position.
        GameData.curAnswerMap = GameData.answerMap[GameData.curChallenge];

        // initial  decor
        initDecorLevelEndMap(curAnswerMap, 0, 0);

        GameData.curRouteMap = null;
        // Resumes only a challenge that has recorded time and is not solved. Its route is
        // RouteMap's slot for this challenge, and the timer continues from the saved milliseconds.
        if (GameData.checkLevelTime() && !GameData.checkSolvedLevel(GameData.curChallenge))
        {
            GameData.selectedPreviewMapNumber = GameData.curChallenge % GameData.PREVIEW_MAX_MAPS;
            GameData.curRouteMap = GameData.RouteMap[ GameData.selectedPreviewMapNumber ];

            GameData.selectorX = (GameData.getSelectorPosX(GameData.curChallenge));
            GameData.selectorY = (GameData.getSelectorPosY(GameData.curChallenge));
            GameData.selectorMoveCounter = GameData.getMoveCounter(GameData.curChallenge);


            Time.initGameTime( ( (Long) mapStatistic[ curChallenge ].elementAt( TIME ) ).longValue(), true );
        }
        else
        {
            // A fresh route with one row per answer step. Only row 0 is filled, with the answer's
            // start, and selectorMoveCounter 0 makes it the head.
            GameData.curRouteMap = new short[GameData.curAnswerMap.length][GameData.answerMap[0].length];

            GameData.selectorX = GameData.curAnswerMap[0][0];
            GameData.selectorY = GameData.curAnswerMap[0][1];
            GameData.curRouteMap[0][0] = GameData.curAnswerMap[0][0];
            GameData.curRouteMap[0][1] = GameData.curAnswerMap[0][1];

            if ( GameData.curChallenge != GameData.challenge_count - 1 )
            {
                GameData.curScore = GameData.LEVEL_SCORE;
            }
            else
            {
                GameData.curScore = GameData.MAX_SCORE;
            }
            GameData.selectorMoveCounter = 0;

            // An unsolved challenge restarts the timer from its saved time, passing 1 in place of
            // 0. A solved challenge calls initGameTime with 0 and false.
            if ( !checkSolvedLevel( GameData.curChallenge ) )
            {
                long time = ( ( Long ) mapStatistic[ curChallenge ].elementAt( TIME ) ).longValue();
                Time.initGameTime( ( time == 0 ? 1 : time ), true );
            }
            else
            {
                Time.initGameTime( 0, false );
            }
        }
        // Must follow the curAnswerMap assignment, since it writes path bits into that array.
        GameData.initAnswerMap();
        GameData.selectorFrameCounter = GameData.selectorMaxLoopCounter * Gfx.getImageProperty(Images.GAME_SELECTOR, Gfx.IMAGE_PROPERTY_FRAMES_X) - 1;
    } // End method

    /**
     * Turns a flat list x0, y0, x1, y1 into rows {x, y, 0}: [1, 2, 3, 4] gives {{1, 2, 0}, {3, 4,
     * 0}}. The list needs an even length.
     */
    public static short[][] writeVectorToArray(Vector<Integer> v)
    {
        short[][] array = new short[v.size() / 2][3];
        int index = 0;
        for (int i = 0; i < v.size(); i = i + 2)
        {
            int d = ((Integer) v.elementAt(i)).intValue();
            int d2 = ((Integer) v.elementAt(i + 1)).intValue();
            array[index][0] = (short) d;
            array[index][1] = (short) d2;
            array[index][2] = 0;
            index++;
        }
        return array;
    }

    /**
     * Each row of the result is the vector's own array, replacing the preallocated row, so later
     * changes to a point show through both.
     */
    public static short[][] writeVectorArrayToArray(Vector<short[]> v)
    {

        short[][] array = new short[v.size()][4];
        int size = v.size();
        for (int i = 0; i < size; i++)
        {
            short[] d = v.elementAt(i);
            array[i] = d;
        }
        return array;
    }

    /**
     * Fills the path bits of curAnswerMap from consecutive steps, as toMoveOn does for the
     * player's route but without the random bit. For (0,0), (1,0), (1,1): step 1 gives row 1 WEST
     * and row 0 EAST, and step 2 gives row 2 NORTH and row 1 WEST | SOUTH. Rows are assigned or
     * ORed with the same bits each time, so a repeat call gives the same result.
     */
    public static void initAnswerMap()
    {
        for (int i = 1; i < GameData.curAnswerMap.length; i++)
        {
            short posCrackX = GameData.curAnswerMap[i][0];
            short posCrackY = GameData.curAnswerMap[i][1];
            short posCrackXBack = GameData.curAnswerMap[i - 1][0];
            short posCrackYBack = GameData.curAnswerMap[i - 1][1];
            short pathCrackBack = GameData.curAnswerMap[i - 1][2];

            // Field types come from map[curChallenge], not curMap. A step between two tunnel cells
            // is a jump and gets no path bits.
            int id = map[curChallenge][posCrackYBack][posCrackXBack] & 0x000f;
            int idx = map[curChallenge][posCrackY][posCrackX] & 0x000f;
            // no path between two tunnel fields
            if (id == FIELD_TYPE_TUNNEL && idx == FIELD_TYPE_TUNNEL)
            {
            }
            else
            {
                if (posCrackXBack == posCrackX)
                {
                    if (posCrackYBack > posCrackY)
                    {
                        GameData.curAnswerMap[i][2] = FIELD_PATH_SOUTH;
                        pathCrackBack |= FIELD_PATH_NORTH;
                        GameData.curAnswerMap[i - 1][2] = pathCrackBack;
                    }
                    else
                    {
                        GameData.curAnswerMap[i][2] = FIELD_PATH_NORTH;
                        pathCrackBack |= FIELD_PATH_SOUTH;
                        GameData.curAnswerMap[i - 1][2] = pathCrackBack;
                    }
                }
                else if (posCrackYBack == posCrackY)
                {
                    if (posCrackXBack > posCrackX)
                    {
                        GameData.curAnswerMap[i][2] = FIELD_PATH_EAST;
                        pathCrackBack |= FIELD_PATH_WEST;
                        GameData.curAnswerMap[i - 1][2] = pathCrackBack;
                    }
                    else
                    {
                        GameData.curAnswerMap[i][2] = FIELD_PATH_WEST;
                        pathCrackBack |= FIELD_PATH_EAST;
                        GameData.curAnswerMap[i - 1][2] = pathCrackBack;
                    }
                }
            }
        }
    }

    /**
     * Allocates one route per slot of page pFirst. Slot i gets as many rows as challenge pFirst *
     * 8 + i has answer steps, or a single row when that index reaches pCount. Page 37 with 300
     * challenges gives full routes for challenges 296 to 299 and one-row slots 4 to 7.
     */
    public static void initRouteMapSet(int pFirst, int pCount)
    {
        RouteMap = new short[PREVIEW_MAX_MAPS][][];

        for (int i = 0; i < PREVIEW_MAX_MAPS; i++)
        {
            // maps within the challenge count get the size of their answer route
            if (pFirst * PREVIEW_MAX_MAPS + i < pCount)
            {
                RouteMap[i] = new short[answerMap[(pFirst * PREVIEW_MAX_MAPS) + i].length][answerMap[0].length];
            }
                // else define empty maps
            else
            {
                RouteMap[i] = new short[1][answerMap[0].length];
            }

        }
    }

    /**
     * Clears selector position, move counter, undo counter and time for challenges pFrom to pFrom
     * + pCount - 1, keeping score, solved and unlocked.
     */
    public static void initForCheatStatistic( int pFrom, int pCount )
    {
        for ( int i = pFrom; i < pFrom + pCount; i++ )
        {
            GameData.mapStatistic[ i ].setElementAt( new Short( (short) 0 ), POS_X );
            GameData.mapStatistic[ i ].setElementAt( new Short( (short) 0 ), POS_Y );
            GameData.mapStatistic[ i ].setElementAt( new Short( (short) 0 ), COUNTER );
            GameData.mapStatistic[ i ].setElementAt( new Short( (short) 0 ), UNDO );
            mapStatistic[ i ].setElementAt( new Long( 0 ), TIME );
        }
    } // End method

    /**
     * Rebuilds all statistics: every challenge but the last is solved, with time 1 and a score
     * equal to its index. The last is unsolved with time 0, and all have unlocked 0 and zero
     * selector and undo values.
     */
    public static void cheat_initChallengeStatistic()
    {
        for ( int count = 0; count < challenge_count; count++ )
        {
            levelStatistic = new Vector();
            if ( count < challenge_count - 1 )
            {
                levelStatistic.addElement( new Integer( count ) );  // score
                levelStatistic.addElement( new Long( 1 ) );         // time
                levelStatistic.addElement( new Byte( ( byte ) 1 ) );    // solved
            }
            else
            {
                levelStatistic.addElement( new Integer( 0 ) );  // score
                levelStatistic.addElement( new Long( 0 ) );     // time
                levelStatistic.addElement( new Byte( ( byte ) 0 ) );    // not solved
            }
            levelStatistic.addElement( new Byte( ( byte ) 0 ) );    // unlocked
            levelStatistic.addElement( new Short( (short) 0 ) );    // Selector.x
            levelStatistic.addElement( new Short( (short) 0 ) );    // Selector.y
            levelStatistic.addElement( new Short( (short) 0 ) );    // selector move counter
            levelStatistic.addElement( new Short( (short) 0 ) );    // undo step counter
            GameData.mapStatistic[ count ] = levelStatistic;
        } // End for
    } // End method

    // new method for update Challenges
    public static boolean updateSolvedLevels( int pPosition )
    {
        boolean ret = true;
        int rows = getSwitchMapEnd( pPosition ) + pPosition;
// test of solved levels
        for ( int i = 0; i < rows; i++ )
        {
            if ( ( (Byte) mapStatistic[ i ].elementAt( SOLVED ) ).byteValue() == 0 )
            {
                ret = false;
                break;
            }
        }
        return ret;
    }
    public static final int NONE = 0;
    public static final int OK = 1;

    /**
     * Returns a height-by-width grid of empty cells, each with
     * Util.random(STONE_EMPTY_FIELD_TYPE_COUNT) shifted into bits 4 to 7.
     */
    public static short[][] initEmptyFields(int width, int height)
    {
        short[][] empty = new short[height][width];
//        init empty fild
        for (int lin = 0; lin < height; lin++)
        {
            for (int col = 0; col < width; col++)
            {
                empty[lin][col] = (short) ((Util.random(STONE_EMPTY_FIELD_TYPE_COUNT) << 4) | FIELD_TYPE_EMPTY);
            }
        }
        return empty;
    }

    /**
     * Packs a Util.random(randomRange) value into bits 4 to 7 above the field type.
     */
    public static short initFieldType(int fieldType, int randomRange)
    {
        return (short) ((Util.random(randomRange) << 4) | fieldType);
    }

    /**
     * Parses the raw challenges resource one character at a time into the static map, answerMap
     * and challengeHighscore arrays, one challenge per line; the returned array is allocated but
     * never filled. typ holds the section being read: 0 for the size and start header, 'B', 'C' or
     * 'T' for blocks, crossings and tunnels, 'W' for the route and ' ' for the highscore digits.
     * Any error ends the parse and is logged.
     */
    public static short[][][] loadChallengeFile( String pFileName )
    {
        int[] args =
        {
            0, 0
        };
        short[][][] challengeData = null;
        short[][] map = null;
        int typ = 0;
        // Set per challenge when the header's width is less than its height. The board is then
        // stored turned, so its width is the larger side, and every later coordinate pair is read
        // with x and y swapped.
        boolean transponieren = false;
        StringBuffer c;
        Vector<Integer> routeGuide = new Vector<Integer>();

        c = new StringBuffer();
        InputStream is = null;
        try
        {
            is = Main.instance.getResources().openRawResource(R.raw.challenges);
            DataInputStream inputStream = new DataInputStream(is);
            int ch = 0;
            int tunnelIndex = 0;
            challengeData = new short[challenge_count][][];
            while ((ch = inputStream.read()) != -1)
            {
                switch (ch)
                {
                    // A line break ends a challenge only after a section letter has been seen. It
                    // stores the board and the highscore parsed from the collected digits and
                    // moves args[0] to the next challenge. Blank lines change nothing, and empty
                    // digits make parseInt throw, which ends the whole parse.
                    case '\n':
                        if (typ != 0)
                        {
                            typ = 0;
                            GameData.map[args[0]] = map;
                            map = null;
                            String s = c.toString();
                            int result = Integer.parseInt(s);
                            GameData.challengeHighscore[args[0]] = (short) result;
                            tunnelIndex = 0;
                            args[0]++;
                            routeGuide = null;
                        }
                        break;
                    case '\r':
                        break;
                    // A space closes the route: the collected pairs become answerMap for this
                    // challenge. Execution then falls into the 'W' case, so typ becomes ' ' and
                    // the following digits collect into c. Each line needs its 'W' section before
                    // the space.
                    case ' ':
                        // the route ends here, the highscore digits follow
                        c = new StringBuffer();
                        GameData.answerMap[args[0]] = writeVectorToArray(routeGuide);
                    case 'W':
                        routeGuide = new Vector<Integer>();
                        typ = ch;
                        break;
                    case ';':
                    {
                        // A ';' skips the rest of the line, including its line break.
                        do
                        {
                            ch = inputStream.read();
                        }
                        while (ch != '\n' && ch != -1);
                        break;
                    }
                    case 'B':
                    case 'C':
                    case 'T':
                        typ = ch;
                        break;
                    default:
                        switch (typ)
                        {
                            // Header digits store width and height minus one, so '7' '5' gives 8
                            // by 6, while '5' '7' gives 6 by 8, which is swapped to 8 by 6 with
                            // transponieren set. The two start digits that follow are 0-based.
                            case 0:
                            {
                                int width;
                                int height;
                                width = (ch - '0') + 1;
                                height = ((inputStream.read() - '0') + 1);

                                if ( width < height )
                                {
                                    int swap = width;
                                    width = height;
                                    height = swap;
                                    transponieren = true;
                                }
                                else
                                {
                                    transponieren = false;
                                }

                                map = new short[ height ][ width ];
                                map = initEmptyFields( width, height );
                                int startX = 0, startY = 0;
                                if ( transponieren == false )
                                {
                                    startX = ( inputStream.read() - '0' );
                                    startY = ( inputStream.read() - '0' );
                                }
                                else
                                {
                                    startY = ( inputStream.read() - '0' );
                                    startX = ( inputStream.read() - '0' );
                                }
                                // The start cell overwrites its empty field with FIELD_TYPE_START
                                // in the low nibble.
                                map[ startY ][ startX ] = initFieldType( FIELD_TYPE_START, STONE_START_FIELD_TYPE_COUNT );
                            }
                            break;
                            case ' ':
                                c = c.append( (char) ch );
                                break;
                            // Block and crossing coordinates are 0-based digit pairs, with the
                            // first digit taken as the row when the board is turned.
                            case 'B':
                                int dx = 0;
                                int dy = 0;
                                if ( transponieren == false )
                                {
                                    dx = ( ch - '0' );
                                    dy = ( inputStream.read() - '0' );
                                }
                                else
                                {
                                    dy = ( ch - '0' );
                                    dx = ( inputStream.read() - '0' );
                                }
                                map[ dy ][ dx ] = initFieldType( FIELD_TYPE_BLOCK, STONE_BLOCK_FIELD_TYPE_COUNT );
                            break;
                            case 'C':
                                int x = 0, y = 0;

                                if ( transponieren == false )
                                {
                                    x = ( ch - '0' );
                                    y = ( inputStream.read() - '0' );
                                }
                                else
                                {
                                    y = ( ch - '0' );
                                    x = ( inputStream.read() - '0' );
                                }
                                map[ y ][ x ] = initFieldType( FIELD_TYPE_CROSSING, STONE_CROSSING_FIELD_TYPE_COUNT );
                                break;
                            // A tunnel entry is four digits, giving both ends of one pair. Each
                            // end gets the line's tunnelIndex in bits 4 to 7, so the first pair's
                            // cells are 0x05 and the second pair's are 0x15. The index restarts at
                            // 0 for each new challenge.
                            case 'T':
                            {
                                int tunX = 0, tunY = 0;

                                if ( transponieren == false )
                                {
                                    tunX = ( ch - '0' );
                                    tunY = ( inputStream.read() - '0' );
                                }
                                else
                                {
                                    tunY = ( ch - '0' );
                                    tunX = ( inputStream.read() - '0' );
                                }
                                map[ tunY ][ tunX ] = (short) ( ( tunnelIndex << 4 ) | FIELD_TYPE_TUNNEL );
                                int tun2X = 0, tun2Y = 0;

                                if ( transponieren == false )
                                {
                                    tun2X = ( inputStream.read() - '0' );
                                    tun2Y = ( inputStream.read() - '0' );
                                }
                                else
                                {
                                    tun2Y = ( inputStream.read() - '0' );
                                    tun2X = ( inputStream.read() - '0' );
                                }
                                map[ tun2Y ][ tun2X ] = (short) ( ( tunnelIndex << 4 ) | FIELD_TYPE_TUNNEL );
                                tunnelIndex++;
                            }
                            break;
                            // Route digits are 1-based, hence the extra - 1. Both branches read
                            // the digits the same way, and a turned board swaps the pair when it
                            // is added, so every stored pair is x then y in the turned frame.
                            case 'W':
                            {
                                int wx = 0, wy = 0;
                                if ( transponieren == false )
                                {
                                    wx = ( ch - '0' - 1 );
                                    wy = ( inputStream.read() - '0' - 1 );
                                }
                                else
                                {
                                    wx = ( ch - '0' - 1 );
                                    wy = ( inputStream.read() - '0' - 1 );
                                }
                                if ( transponieren == false )
                                {
                                    routeGuide.addElement(new Integer(wx));
                                    routeGuide.addElement(new Integer(wy));
                                }
                                else
                                {
                                    routeGuide.addElement(new Integer(wy));
                                    routeGuide.addElement(new Integer(wx));
                                }
                            }
                            break;
                        }
                        break;
                } // end switch0
            } // end while
        }
        catch ( Throwable t )
        {
            Log.e("GameData", "GameData.loadChallengeFile ", t);
        }
        // The stream is closed even after a parse error. A failure to close, or a null stream when
        // opening failed, is ignored.
        try {is.close();} catch (Exception e) {}
        return challengeData;
    }

    /**
     * Draws the last drawElements points, newest index first: 10 points with drawElements 4 draws
     * indices 9 down to 6, and a count above the length draws all. Each drawn point's frame rises
     * by one per call until it reaches 5, and the change is made in the caller's array.
     */
    public static void drawDecorLevelEndScreen(Canvas g, short[][] decorRouteMap, float startDrawX, float startDrawY, int drawElements, Paint pPaint)
    {
        int startCount = Math.max(0, decorRouteMap.length - drawElements);
        for (int i = decorRouteMap.length - 1; i >= startCount; i--)
        {
            if ( decorRouteMap[ i ][ 3 ] < 5 )
            {
                decorRouteMap[ i ][ 3 ]++;
            }
            Gfx.drawImage(g, (int) (decorRouteMap[i][0] + startDrawX), (int) (decorRouteMap[i][1] + startDrawY), decorRouteMap[i][2], decorRouteMap[i][3], pPaint);
        }
    }
}
