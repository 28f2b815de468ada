package com.hg.infecct.conf;

/**
 * Command ids are not contiguous and -1 marks no command, so a new command needs a value not
 * already used here.
 */
public interface Command
{
	public static final int NOTHING                    = -1;   // cmd for nothing
	
	// commands affecting state and probably action
	public static final int SAVE_AND_CLOSE_GAME        =  7;
	public static final int SHOW_SOLUTION              = 11;
	public static final int GOTO_SWITCH_LEVEL          = 12;   // switch state and continue game
	public static final int START_LEVEL                = 14;   // start the selected level
	public static final int GOTO_MOREGAMES			   = 24;   // open 'More games' link
	public static final int SAVE_AND_GOTO_MAIN         = 26;   // save and switch to main menu
	public static final int SAVE_AND_GOTO_LEVEL_SELECTION = 27;   // save and switch to level selection

}
