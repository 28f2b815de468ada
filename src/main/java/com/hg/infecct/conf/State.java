/*
 * Names game state values. They are unique but not contiguous (0, 3, 5, 7, 8, 9, 10, 13) and are
 * declared out of numeric order, so a new state needs an unused number such as 1.
 */
package com.hg.infecct.conf;

public interface State
{
	public static final int GAME                                 = 0;
	public static final int GAME_SHOW_LEVEL_OVER				 = 10;
	public static final int DRAW_ANSWER                          = 5;
	public static final int ROUTE_RESET                          = 7;
	public static final int ROUTE_RESET_POINTER                  = 8;
	public static final int GAME_SWITCH_LEVEL                    = 9;
	public static final int LEVEL_SELECT                         = 3;
	public static final int GAME_START_REPEAT_LEVEL              = 13;
}
