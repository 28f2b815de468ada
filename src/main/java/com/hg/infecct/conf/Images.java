/*
 * Numbers seven image resources from 0 to 6 without gaps, from STONE_END_1 at 0 to UNDO_FX at 6.
 */
package com.hg.infecct.conf;

public interface Images
{
	public static final int STONE_END_1 				        = 0;
	public static final int STONE_END_2 		              	= 1;
	public static final int STONE_END_3 		       			= 2;
	public static final int RANK_TILES                          = 3;
	public static final int GAME_SELECTOR                       = 4;
	public static final int PREVIEW_TILES                       = 5;
	public static final int UNDO_FX                             = 6;
	
}
