/*
 * Tests scoring rules on GameData's static state and the profile statistic store. storeStatistic
 * writes 22-byte records (int score, long time 1000, solved flag, 9 padding bytes) to profile 1's
 * statistic store and names the profile in store 1. updateHighscore then adds the profile's total
 * to store 162, but only once all 300 challenges are solved.
 */
package com.hg.infecct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hg.infecct.game.GameData;
import com.hg.infecct.game.Playfield;
import com.hg.infecct.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.DataOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void timeBonusFallsFromFiveHundredToZeroOverTheParTime() {
		GameData.curChallenge = 0;
		GameData.challengeHighscore[0] = 60;
		assertEquals(500, GameData.getTimeBonus(0));
		// With a par of 60 for challenge 0, 30000 ms, half the par, gives half the bonus: 250 of
		// 500; 120000 ms, twice the par, gives 0.
		assertEquals(250, GameData.getTimeBonus(30000));
		assertEquals(0, GameData.getTimeBonus(120000));
	}

	@Test
	public void levelIsOverOnlyOnTheAnswerRouteToItsEnd() {
		GameData.curAnswerMap = new short[][] { { 0, 0 }, { 1, 0 }, { 1, 1 } };
		GameData.curRouteMap = new short[][] { { 0, 0, 0 }, { 1, 0, 0 }, { 1, 1, 0 } };
		GameData.selectorMoveCounter = 1;
		assertFalse(GameData.checkLevelOver());
		GameData.selectorMoveCounter = 2;
		assertTrue(GameData.checkLevelOver());
		// Marking a cell off the answer route makes the level not over again, even at the right
		// move count.
		GameData.curRouteMap[1][1] = 1;
		assertFalse(GameData.checkLevelOver());
	}

	/** Writes profile 1's statistic store: the given scores, the first solved ones flagged. */
	static void storeStatistic(int solved, int... scores) throws Exception {
		DataOutputStream out = Util.writeRecordStore(6);
		for (int i = 0; i < scores.length; i++) {
			out.writeInt(scores[i]);
			out.writeLong(1000);
			out.writeByte(i < solved ? 1 : 0);
			out.write(new byte[9]);
		}
		Util.flushRecordStore();
		out.close();
		out = Util.writeRecordStore(1);
		out.writeInt(0);
		out.write("Ann".getBytes());
		Util.flushRecordStore();
		out.close();
	}

	@Test
	public void finishedProfilesTotalGoesToTheHighscoreOnce() throws Exception {
		Host.toMainMenu();
		int[] scores = new int[300];
		java.util.Arrays.fill(scores, 10);
		// 299 solved out of 300 is not enough, so no highscore store is written.
		storeStatistic(299, scores);
		Main.updateHighscore();
		assertFalse(Util.doesRecordStoreExist(162));

		storeStatistic(300, scores);
		// 300 scores of 10 total 3000, the value written to store 162 before the name.
		assertEquals(3000, Playfield.calculateHighScore(6));
		Main.updateHighscore();
		DataInputStream in = Util.readRecordStore(162);
		assertEquals(3000, in.readLong());
		assertEquals("Ann", in.readUTF());
		in.close();
	}
}
