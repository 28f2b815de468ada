/*
 * Names frame indices for tiles drawn in several groups: PREVIEW_FRAME_*, STONE_FRAME_*,
 * RANK_FRAME_* and one font glyph. The same number appears in more than one group, since 0 is a
 * preview, a stone and a rank frame, so a value only has meaning together with its prefix. Within
 * the stone and rank groups the numbers are not contiguous, and the rank constants are not
 * declared in numeric order.
 */
package com.hg.infecct.conf;

public interface ImageFrame
{
	// fixed
	public static final int PREVIEW_FRAME_BLOCK                              = 1;
	
	
	// dynamic frames
	public static final int PREVIEW_FRAME_STONE  		                     = 0;
	
	/**
	 * Preview frames fill 0 to 4 with no gap, with the fixed block frame 1 sitting between
	 * PREVIEW_FRAME_STONE and PREVIEW_FRAME_TUNEL.
	 */
	public static final int PREVIEW_FRAME_TUNEL                              = 2;

	public static final int PREVIEW_FRAME_CROSS                              = 3;
	
	public static final int PREVIEW_FRAME_START                              = 4;
	
	 // fixed frames
	public static final int STONE_FRAME_STONE_0                              = 0;
	public static final int STONE_FRAME_STONE_1                              = 1;
	public static final int STONE_FRAME_STONE_2                              = 2;
	public static final int STONE_FRAME_STONE_3                              = 3;
	public static final int STONE_FRAME_STONE_4                              = 4;
	/**
	 * Stone frames 0 to 5 are contiguous, then the numbering jumps from 5 to 16 for the second
	 * block frame; 6 to 15 are not named here.
	 */
	public static final int STONE_FRAME_BLOCK_0                              = 5;
	public static final int STONE_FRAME_BLOCK_1                              = 16;
	public static final int STONE_FRAME_START                                = 17;

	// variable frames
	public static final int STONE_FRAME_SELECT                               = 18;

	
	// fixed frames
	public static final int STONE_FRAME_CROSS                                = 19;
	public static final int STONE_FRAME_TUNEL_1                              = 20;
	public static final int STONE_FRAME_TUNEL_2                              = 21;
	
	// fixed frames
	public static final int IMG_FONT_COLON                                   = 160;


    /**
     * Rank frame values cluster at 0 to 4, 16 to 20, 32 to 36, 48 to 52 and 64 to 66, and each run
     * starts at a multiple of 16. Sorted by value, 32 to 35 come after 20 and before END_NS at 36,
     * though they are declared after 52.
     */
    public static final int RANK_FRAME_INIT                                  = 0;
    public static final int RANK_FRAME_START_SN                              = 1;
    public static final int RANK_FRAME_START_WE                              = 2;
    public static final int RANK_FRAME_START_NS                              = 3;
    public static final int RANK_FRAME_START_EW                              = 4;
    public static final int RANK_FRAME_EW_COMPLETE_0                         = 16;
    public static final int RANK_FRAME_EW_COMPLETE_1                         = 17;
    public static final int RANK_FRAME_NS_COMPLETE_0                         = 18;
    public static final int RANK_FRAME_NS_COMPLETE_1                         = 19;
    public static final int RANK_FRAME_CURVE_SE                              = 20;
    public static final int RANK_FRAME_END_NS                                = 36;
    public static final int RANK_FRAME_END_EW                                = 48;
    public static final int RANK_FRAME_END_SN                                = 49;
    public static final int RANK_FRAME_END_WE                                = 50;
    public static final int RANK_FRAME_CROSS_END_SN                          = 51;
    public static final int RANK_FRAME_CROSS_END_WE                          = 52;
    public static final int RANK_FRAME_CURVE_WS                              = 32;
    public static final int RANK_FRAME_CURVE_WN                              = 33;
    public static final int RANK_FRAME_CURVE_NE                              = 34;
    public static final int RANK_FRAME_CROSS                                 = 35;
    public static final int RANK_FRAME_CROSS_END_NS                          = 64;
    public static final int RANK_FRAME_CROSS_END_EW                          = 65;
    public static final int RANK_FRAME_EMPTY                                 = 66;
}
