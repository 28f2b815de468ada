/*
 * Holds the global game state and settings flags as statics.
 */
package com.hg.infecct;

import com.hg.infecct.game.Game;

public class HG extends Thread {
	
	private static int state = -1;
	public static boolean vibraActive = true;
	public static int languageID = -1;

	public HG() {
		super();		
	}

	public static int getGameState() {
		return state;
	}
	
	/**
	 * Game.onLeave(old, new) runs before Game.onEnter(new, old), and state is already updated when
	 * both run.
	 */
	public static void setGameState(int newState) {
		int tmp = state;
		state = newState;
		Game.onLeave(tmp, state);
		Game.onEnter(state, tmp);
	}

}
