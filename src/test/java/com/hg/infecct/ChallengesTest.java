/*
 * Replays each shipped level's answer route through the playfield thread's own tile entry, with no
 * touch or drawing, and checks that every step is taken and that the level counts as over at the
 * end.
 */
package com.hg.infecct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hg.infecct.game.GameData;
import com.hg.infecct.game.Playfield;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChallengesTest {

	/** Every shipped level's answer route is accepted step by step by the game's move rules. */
	@Test
	public void everyAnswerRouteSolvesItsLevel() {
		Main main = Host.toMainMenu();
		assertEquals(300, GameData.loadChallengeFile("challenges").length);
		main.createProfile(R.id.profiles, "Tester");
		Playfield playfield = new Playfield(main, null);
		for (int level = 0; level < GameData.challenge_count; level++) {
			GameData.curChallenge = level;
			GameData.curMap = GameData.initGameChallenge(playfield, level);
			short[][] route = GameData.answerMap[level];
			// The next step comes from the move counter, not from step + 1, so when one entry
			// moves the counter ahead by more than one field, the route fields it already covered
			// are skipped.
			for (int step = 1; step < route.length; step = GameData.selectorMoveCounter + 1) {
				playfield.mThread.enterTile(route[step][0], route[step][1], false);
				assertTrue("level " + level + " refuses step " + step, GameData.selectorMoveCounter >= step);
			}
			assertTrue("level " + level, GameData.checkLevelOver());
		}
	}
}
