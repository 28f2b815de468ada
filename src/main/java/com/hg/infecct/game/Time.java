package com.hg.infecct.game;

/**
 * The time class handles the managment of the game time.
 *
 */
public class Time {

    /**
     * Current game time.
     */
    public static long cur_game_time;

    /**
     * Whether the game time is checked.
     */
    public static boolean is_check_time = true;

    /**
     * Y offset of the time field.
     */
    public static int timeFieldOffsetY = 0;

    /**
     * Y position of the "time" label.
     */
    public static int timeOffsetY = 0;
    
    /**
     * Gets the current game time.
     *
     * @return the current game time.
     */
    public static long getGameTime()
    {
        return cur_game_time;
    }

    /**
     * Converts the game time into minutes and seconds as bytes.
     *
     * @param cur_game_time current game time
     * @return the byte array containing the game time
     */
    public static byte[] getTotalTimeData (final long cur_game_time)
    {
        // Minutes are not wrapped at 60, and the byte cast wraps above 127. Example: 125000 ms
        // gives {2, 5}. The % 3600000 does not change the seconds.
        byte[] totalTime = new byte[2];

        // Transform time to byte array
        totalTime[0] = (byte) (cur_game_time / 60000L);
        totalTime[1] = (byte) (cur_game_time % 3600000L % 60000L / 1000L);

        return totalTime;
    }
	
    /**
     * Sets the current game time and whether it is checked.
     *
     * @param cur_game_time the current game time
     * @param is_check_time whether the game time is checked
     */
    public static void initGameTime(final long cur_game_time, final boolean is_check_time)
    {
        Time.cur_game_time = cur_game_time;
        Time.is_check_time = is_check_time;
    }
}
