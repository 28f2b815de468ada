/*
 * Plays levels as a player does: it opens them from level selection, turns field coordinates into
 * window points, drags routes, presses D-pad keys and waits for game frames, all through Host. The
 * tests then check the result dialogs, the profile's saved data, unlocking, resuming, help,
 * replay, finishing the game, the control area and the in-game toggles. Game state lives in
 * GameData's static fields, so tests read and set it directly. Input is sent only after gatesOpen
 * has seen the gates open, and results are read only after the hint or dialog they depend on has
 * shown.
 */
package com.hg.infecct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hg.infecct.canvas.ProfileView;
import com.hg.infecct.game.GameData;
import com.hg.infecct.game.Playfield;
import com.hg.infecct.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Ends the running Main after each test, so the next test starts a fresh activity.
	 */
	@After
	public void end() {
		Host.end();
	}

	/** Opens a level from level selection as a player does, and waits until the gates are open and the map shows. */
	static Main openLevel(final Main main, int level) {
		// Four tutorial pages come before the level pages, and each level page holds eight maps.
		// Level 13, for example, needs 4 + 13 / 8 = 5 next taps and then map 13 % 8 = 5, the sixth
		// map view. This relies on the map view ids being consecutive.
		LevelSelectTest.page(main, R.id.buttonnextplate, 4 + level / 8);
		Host.touch(main, main.findViewById(R.id.levelselectmap1 + level % 8));
		gatesOpen(main, level);
		return main;
	}

	static Main playLevel(int level) {
		return openLevel(LevelSelectTest.levelSelection(), level);
	}

	/** Window coordinates of a field's middle. */
	static float[] field(Main main, int x, int y) {
		// The field size in window pixels is the stone width times the thread's scale. The middle
		// of field x lies x + 0.5 sizes past the view's window position plus the thread's
		// playfield offset, so field 2 is 2.5 sizes in.
		Playfield playfield = Playfield.getInstance();
		int[] at = new int[2];
		playfield.getLocationInWindow(at);
		float size = GameData.stoneWidth * playfield.mThread.scale;
		return new float[] { at[0] + playfield.mThread.playFieldX + (x + 0.5f) * size,
				at[1] + playfield.mThread.playFieldY + (y + 0.5f) * size };
	}

	static void touchEvent(Main main, int action, float[] at) {
		Host.touchEvent(main, action, at[0], at[1]);
	}

	/** A finger's drag over the given fields, from the first to the last. */
	static void drag(Main main, short[][] fields, int from, int to) {
		touchEvent(main, MotionEvent.ACTION_DOWN, field(main, fields[from][0], fields[from][1]));
		for (int i = from + 1; i <= to; i++) {
			touchEvent(main, MotionEvent.ACTION_MOVE, field(main, fields[i][0], fields[i][1]));
		}
		// The up event repeats the last field, so the finger lifts where the drag ended.
		touchEvent(main, MotionEvent.ACTION_UP, field(main, fields[to][0], fields[to][1]));
	}

	/** Waits for the "tap to continue" hint of a finished level, and for its fade-in. */
	static void tapHint(final Main main) {
		Host.waitFor(main, () -> main.findViewById(R.id.gamescreen_tap_hint).getVisibility() == View.VISIBLE);
		// The extra half second covers the hint's fade-in before it is tapped.
		Host.idle(500);
	}

	/** Draws the level's whole answer route, then taps to continue to the result. */
	static Dialog solve(final Main main, int resultDialog) {
		final short[][] route = GameData.answerMap[GameData.curChallenge];
		drag(main, route, 0, route.length - 1);
		tapHint(main);
		// The continuing tap is a single touch-down on the route's first field.
		touchEvent(main, MotionEvent.ACTION_DOWN, field(main, route[0][0], route[0][1]));
		return Host.dialog(main, resultDialog);
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void solveChallengeZeroByTouch() {
		Main main = playLevel(0);
		Dialog result = solve(main, Main.DIALOG_ID_SHOW_RESULT_SCREEN);
		// A clean solve scores 500 with no error points, and the total is 500 plus the time bonus,
		// which the test expects to be above 400.
		assertEquals("500", text(result, R.id.solutionScore));
		assertEquals("0", text(result, R.id.errorScore));
		int bonus = Integer.parseInt(text(result, R.id.timebonusScore));
		assertTrue(bonus > 400);
		assertEquals(String.valueOf(500 + bonus), text(result, R.id.totalScore));
		assertTrue(GameData.isLevelAlreadySolved(0));
		long[] saved = ProfileView.getProfileData(R.id.buttonprofile1);
		assertEquals(500 + bonus, saved[0]);
		assertEquals(1, saved[2]);

		// The next button leads straight into level 1, with its gates opened.
		Host.tap(main, result.findViewById(R.id.result_dialog_next));
		gatesOpen(main, 1);
	}

	static void gatesOpen(final Main main, final int level) {
		// The wait needs the playfield in the layout, the left gate invisible and no playfield
		// redraw pending; the looper then runs 100 ms more.
		Host.waitFor(main, () -> GameData.curChallenge == level && main.findViewById(R.id.playfield) != null
				&& main.findViewById(R.id.leftGate).getVisibility() == View.INVISIBLE
				&& !Playfield.mInvalidatePlayfield);
		Host.idle(100);
	}

	/** Stores levels as solved (and unlocked) in the active profile, as a solve stores them. */
	static void storeSolved(int from, int to) {
		for (int level = from; level < to; level++) {
			// curChallenge is set before each call because setOneLevelStatisticData stores its
			// values for the current challenge. Every level gets score 400, which the replay test
			// later expects to be kept.
			GameData.curChallenge = level;
			GameData.setOneLevelStatisticData(400, 20000, 1, (short) 0, (short) 0, (short) 0, (short) 0);
			GameData.mapStatistic[level].setElementAt(Byte.valueOf((byte) 1), GameData.UNLOCKED);
		}
		// Saved once, after all levels have been set.
		GameData.storeSaveGame(6);
	}

	static void unlock(int level) {
		GameData.mapStatistic[level].setElementAt(Byte.valueOf((byte) 1), GameData.UNLOCKED);
		GameData.storeSaveGame(6);
	}

	static int firstLevelWith(int type) {
		for (int level = 0; level < GameData.challenge_count; level++) {
			for (short[] row : GameData.map[level]) {
				for (short field : row) {
					// The low four bits of a field hold its type. The scan goes level by level,
					// then row by row, so it returns the lowest level that holds the type and
					// fails the test when none does.
					if ((field & 0x0f) == type) {
						return level;
					}
				}
			}
		}
		throw new AssertionError("no level holds field type " + type);
	}

	static int direction(short[] from, short[] to) {
		// x is compared first, so any change in x gives left or right. Otherwise a larger y gives
		// down: from (2,3) to (2,4) yields DPAD_DOWN.
		return to[0] > from[0] ? KeyEvent.KEYCODE_DPAD_RIGHT : to[0] < from[0] ? KeyEvent.KEYCODE_DPAD_LEFT
				: to[1] > from[1] ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP;
	}

	/**
	 * Waits until the game loop has drawn two more frames: input queued before then has been
	 * applied, as the loop applies it after each frame.
	 */
	static void frames(Main main) {
		// The cast works because HostSurfaceView shadows SurfaceView and hands out its own holder,
		// which counts each locked canvas.
		final HostSurfaceView.Holder holder = (HostSurfaceView.Holder) Playfield.getInstance().getHolder();
		final int end = holder.frames + 2;
		Host.waitFor(main, () -> holder.frames >= end);
	}

	/** A D-pad press, then the game's time to apply it. */
	static void press(Main main, int keyCode) {
		Host.key(main, keyCode);
		frames(main);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interrupted sleep fails the test instead of being ignored.
			throw new AssertionError(e);
		}
	}

	@Test
	public void solveByDpadWithUndoCountsTheMalus() {
		Main main = playLevel(0);
		short[][] route = GameData.answerMap[0];
		// Two steps forward along the route and one back, then Enter. Afterwards the move counter
		// must be 0, and the result must later show the undo steps.
		press(main, direction(route[0], route[1]));
		press(main, direction(route[1], route[2]));
		press(main, direction(route[2], route[1]));
		press(main, KeyEvent.KEYCODE_ENTER);
		assertEquals(0, GameData.selectorMoveCounter);
		for (int step = 1; step < route.length; step++) {
			press(main, direction(route[step - 1], route[step]));
		}
		tapHint(main);
		// Enter does what the continuing tap does in solve.
		press(main, KeyEvent.KEYCODE_ENTER);
		Dialog result = Host.dialog(main, Main.DIALOG_ID_SHOW_RESULT_SCREEN);
		assertTrue(GameData.undoStepCounter > 0);
		// Each undo step costs 10 points, so three undo steps would show "-30", and the total
		// would be 500 - 30 plus the bonus.
		assertEquals(String.valueOf(-10 * GameData.undoStepCounter), text(result, R.id.errorScore));
		int bonus = Integer.parseInt(text(result, R.id.timebonusScore));
		assertEquals(String.valueOf(500 - 10 * GameData.undoStepCounter + bonus), text(result, R.id.totalScore));
	}

	@Test
	public void crossingAndTunnelLevelsAreSolved() {
		Main main = LevelSelectTest.levelSelection();
		int crossing = firstLevelWith(3);
		int tunnel = firstLevelWith(5);
		// The two levels are unlocked in the saved data, so they can be opened without solving the
		// levels before them.
		unlock(crossing);
		unlock(tunnel);
		openLevel(main, crossing);
		Host.tap(main, solve(main, Main.DIALOG_ID_SHOW_RESULT_SCREEN).findViewById(R.id.result_dialog_back));
		assertTrue(GameData.isLevelAlreadySolved(crossing));
		Host.waitFor(main, () -> main.findViewById(R.id.menu_levelselect) != null && main.isInputAllowed(R.id.menu_levelselect));
		// openLevel turns pages forward from the first tutorial page, so the selection is first
		// turned back 4 + crossing / 8 times, the number of times it was turned forward.
		LevelSelectTest.page(main, R.id.buttonpreviusplate, 4 + crossing / 8);
		openLevel(main, tunnel);
		solve(main, Main.DIALOG_ID_SHOW_RESULT_SCREEN);
		assertTrue(GameData.isLevelAlreadySolved(tunnel));
	}

	static void refused(Main main, int steps, short[] from, int x, int y) {
		touchEvent(main, MotionEvent.ACTION_DOWN, field(main, from[0], from[1]));
		touchEvent(main, MotionEvent.ACTION_MOVE, field(main, x, y));
		touchEvent(main, MotionEvent.ACTION_UP, field(main, x, y));
		// After the refused drag, the move counter must still be the given number of steps.
		frames(main);
		assertEquals("step to " + x + "," + y, steps, GameData.selectorMoveCounter);
	}

	@Test
	public void wrongStepsAreRefused() {
		Main main = LevelSelectTest.levelSelection();
		int level = firstLevelWith(3);
		unlock(level);
		openLevel(main, level);
		short[][] map = GameData.curMap;
		short[][] route = GameData.answerMap[level];
		short[] start = route[0];
		// a diagonal field
		int dx = start[0] + 1 < map[0].length ? 1 : -1;
		int dy = start[1] + 1 < map.length ? 1 : -1;
		refused(main, 0, start, start[0] + dx, start[1] + dy);
		// a block next to a field of the route
		int at = -1;
		int[] block = null;
		// The break only leaves the direction loop; the outer loop stops because block is no
		// longer null. The scan finds the first route step with an in-bounds neighbour of type 1.
		for (int step = 0; step < route.length && block == null; step++) {
			for (int[] d : new int[][] { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } }) {
				int x = route[step][0] + d[0], y = route[step][1] + d[1];
				if (x >= 0 && y >= 0 && y < map.length && x < map[0].length && (map[y][x] & 0x0f) == 1) {
					at = step;
					block = new int[] { x, y };
					break;
				}
			}
		}
		assertTrue(block != null);
		// The route is drawn up to that step, and the counter must match before the step onto the
		// block is tried.
		drag(main, route, 0, at);
		frames(main);
		assertEquals(at, GameData.selectorMoveCounter);
		refused(main, at, route[at], block[0], block[1]);
		// turning inside the crossing
		int crossing = at;
		// Walks forward from that step to the first route field of type 3. The level was chosen as
		// the first that holds type 3, and this relies on its route passing one at or after that
		// step.
		while ((map[route[crossing][1]][route[crossing][0]] & 0x0f) != 3) {
			crossing++;
		}
		drag(main, route, at, crossing);
		frames(main);
		assertEquals(crossing, GameData.selectorMoveCounter);
		short[] here = route[crossing];
		// Entry is vertical when the previous route field has the same x. The two sideways
		// neighbours are then x ± 1, otherwise y ± 1, and both must be refused.
		boolean vertical = route[crossing - 1][0] == here[0];
		refused(main, crossing, here, here[0] + (vertical ? 1 : 0), here[1] + (vertical ? 0 : 1));
		refused(main, crossing, here, here[0] - (vertical ? 1 : 0), here[1] - (vertical ? 0 : 1));
	}

	@Test
	public void backMidLevelSavesAndReopeningResumes() {
		final Main main = playLevel(0);
		short[][] route = GameData.answerMap[0];
		drag(main, route, 0, 2);
		// Real time passes so that the saved play time reaches at least one second.
		sleep(1500);
		Host.back(main);
		Host.waitFor(main, () -> main.findViewById(R.id.menu_levelselect) != null && main.isInputAllowed(R.id.menu_levelselect));
		// Going back mid-level saves the time played in milliseconds and leaves the level
		// unsolved.
		long time = ((Long) GameData.mapStatistic[0].elementAt(GameData.TIME)).longValue();
		assertTrue(time >= 1000);
		assertEquals(0, ((Byte) GameData.mapStatistic[0].elementAt(GameData.SOLVED)).byteValue());

		Host.touch(main, main.findViewById(R.id.levelselectmap1));
		gatesOpen(main, 0);
		// Reopening restores the two steps, the route drawn so far and the clock in whole seconds:
		// a saved 1532 ms resumes at 1.
		assertEquals(2, GameData.selectorMoveCounter);
		assertEquals(route[2][0], GameData.curRouteMap[2][0]);
		assertEquals(route[2][1], GameData.curRouteMap[2][1]);
		assertEquals(time / 1000, Playfield.getInstance().secondsPlayed);
	}

	@Test
	public void helpShowsTheSolutionAndStoresScoreZero() {
		Main main = playLevel(0);
		// The help button leads to the solution dialog; after its OK, the level finishes as if
		// solved, and the test expects a saved score of 0.
		Host.tap(main, main.findViewById(R.id.ingamehelpbutton));
		Host.tap(main, Host.dialog(main, Main.DIALOG_ID_SHOW_SOLUTION).findViewById(R.id.show_solution_ok));
		tapHint(main);
		touchEvent(main, MotionEvent.ACTION_DOWN, field(main, 0, 0));
		Host.dialog(main, Main.DIALOG_ID_SHOW_RESULT_SOLUTION);
		long[] saved = ProfileView.getProfileData(R.id.buttonprofile1);
		assertEquals(0, saved[0]);
		assertEquals(1, saved[2]);
	}

	@Test
	public void solvedLevelOpensWithTheReplayDialog() {
		final Main main = LevelSelectTest.levelSelection();
		storeSolved(0, 1);
		openLevel(main, 0);
		// A level already solved opens with the replay dialog, and the test expects the stored
		// score of 400 to stay after replaying it.
		Host.tap(main, Host.dialog(main, Main.DIALOG_ID_REPLAY_LEVEL).findViewById(R.id.replay_level_ok));
		solve(main, Main.DIALOG_ID_SHOW_RESULT_REPLAY);
		assertEquals(400, ((Integer) GameData.mapStatistic[0].elementAt(GameData.SCORE)).intValue());
	}

	@Test
	public void solvingTheLastOpenLevelOfAPageUnlocksTheNext() {
		Main main = LevelSelectTest.levelSelection();
		storeSolved(0, 7);
		// With levels 0 to 6 solved, level 8 is still locked; solving level 7 must unlock all of 8
		// to 15, but not 16.
		assertTrue(GameData.isLevelLocked(8));
		openLevel(main, 7);
		solve(main, Main.DIALOG_ID_SHOW_RESULT_SCREEN);
		for (int level = 8; level < 16; level++) {
			assertTrue(!GameData.isLevelLocked(level));
		}
		assertTrue(GameData.isLevelLocked(16));
	}

	@Test
	public void solvingTheLastOfThe300FinishesTheGame() {
		final Main main = LevelSelectTest.levelSelection();
		// Levels 0 to 298 are stored as solved and level 299 is unlocked, so only the last level
		// remains.
		storeSolved(0, 299);
		unlock(299);
		openLevel(main, 299);
		Dialog result = solve(main, Main.DIALOG_ID_SHOW_RESULT_SCREEN);
		assertTrue(Util.doesRecordStoreExist(162));
		// After the last level, the back button is hidden, and next leads to the finish dialog,
		// whose score is the profile's saved total.
		assertEquals(View.INVISIBLE, result.findViewById(R.id.result_dialog_back).getVisibility());
		Host.tap(main, result.findViewById(R.id.result_dialog_next));
		Dialog finished = Host.dialog(main, Main.DIALOG_ID_FINISH_GAME);
		long total = ProfileView.getProfileData(R.id.buttonprofile1)[0];
		assertEquals(String.valueOf(total), text(finished, R.id.solutionScore));
		Host.tap(main, finished.findViewById(R.id.game_finished_ok));
		Host.waitFor(main, () -> main.findViewById(R.id.menu_main) != null);
	}

	@Test
	public void menuKeySlidesTheControlArea() {
		final Main main = playLevel(0);
		final View area = main.findViewById(R.id.gamescreen_control_area);
		final TextView timer = main.findViewById(R.id.timer);
		// The area's left edge is 0 while its tag is null and 48 otherwise.
		Host.waitFor(main, () -> area.getLeft() == (area.getTag() == null ? 0 : 48));
		for (int press = 0; press < 2; press++) {
			final boolean wasOpen = area.getTag() == null;
			main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			// Each menu press flips the left edge and the tag. The timer must then change twice
			// while the area keeps its new place.
			Host.waitFor(main, () -> area.getLeft() == (wasOpen ? 48 : 0) && (area.getTag() == null) != wasOpen);
			for (int tick = 0; tick < 2; tick++) {
				final String time = timer.getText().toString();
				Host.waitFor(main, () -> !timer.getText().toString().equals(time));
			}
			assertEquals(wasOpen ? 48 : 0, area.getLeft());
		}
	}

	@Test
	public void ingameSoundAndVibrationToggle() {
		Main main = playLevel(0);
		boolean sound = com.hg.infecct.game.Sound.soundsActive;
		Host.tap(main, main.findViewById(R.id.ingamesoundbutton));
		assertEquals(!sound, com.hg.infecct.game.Sound.soundsActive);
		assertTrue(HG.vibraActive);
		Host.tap(main, main.findViewById(R.id.ingamevibrabutton));
		assertTrue(!HG.vibraActive);
		// Setting the field back to true and reloading the options shows that the vibration toggle
		// was saved, not just changed in memory.
		HG.vibraActive = true;
		Main.loadOptions();
		assertTrue(!HG.vibraActive);
	}
}
