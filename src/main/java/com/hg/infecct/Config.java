/*
 * Holds app-wide flags and ad settings as static fields, plus detection of one device model and a
 * check for which state indices fall on ad levels.
 */
package com.hg.infecct;

import android.os.Build;

import com.hg.infecct.game.GameData;

/**
 * Class to declare application specific values
 */
public class Config {	
	public static final boolean LANGUAGE_SETTING = true;

	public static final boolean VIBRA_SETTING = true;

	public static final boolean FINISH_DIALOG_ON_SPACE = false;

	public static final boolean ADMOB = false;
		
	public static final boolean FREE_VERSION = false;
	
	public static boolean PSP_VERSION = false;
	
	public static int showBuyLink;
	
	public static String buyLinkUrl;
	
	public static int admobTime = 15;
	
	public static int admobStartLevel;
	
	public static int admobLevelInterval;
	
	public static float scale = 1f;

	/**
	 * Resets the flag first and sets it only for one device model and manufacturer pair; any
	 * exception leaves it false.
	 */
	public static void checkIsPSP() {
		// Check Sony
		PSP_VERSION = false;
		try {
			if (Build.DEVICE.startsWith("R800") == true && Build.MANUFACTURER.equals("Sony Ericsson") == true) {
				PSP_VERSION = true;
			}
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * Matches stateIndex against admobStartLevel plus a multiple of the interval, minus one. For
	 * example, with start 3, interval 5 and 20 challenges, the terms 3, 8, 13 and 18 are below 20,
	 * so stateIndex 2, 7, 12 and 17 return true.
	 */
	public static boolean isAdmobLevel(int stateIndex) {
		int level = 0;
		while (admobStartLevel + admobLevelInterval * level < GameData.challenge_count) {
			if (admobStartLevel + admobLevelInterval * level-1 == stateIndex) {
				return true;
			}
			++level;
		}
		return false;
	}

	public static boolean isPSP() {
		return PSP_VERSION;
	}
}
