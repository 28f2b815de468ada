/*
 * Checks level selection for a new player: page labels, paging by buttons and shoulder keys, which
 * levels are locked, the locked-level dialog, reuse of plate views, map previews, and restoring
 * the page after leaving. Each test builds its own player through ProfilesTest.newPlayer and ends
 * Main afterwards.
 */
package com.hg.infecct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.infecct.conf.Command;
import com.hg.infecct.game.Game;
import com.hg.infecct.game.GameData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {

	@After
	public void end() {
		Host.end();
	}

	/** A new player's level selection, with the gates open. */
	static Main levelSelection() {
		final Main main = ProfilesTest.newPlayer("Ann");
		// Waits until the gates are open and level selection accepts input.
		Host.waitFor(main, () -> main.isInputAllowed(R.id.menu_levelselect));
		return main;
	}

	static String text(Main main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	static void page(final Main main, int button, int times) {
		for (int i = 0; i < times; i++) {
			Host.tap(main, main.findViewById(button));
			// Leaves 300 ms after each tap for the gallery to move to the next page.
			Host.idle(300);
		}
	}

	@Test
	public void newProfileSeesTheTutorialThenTheFirstUnlockedPage() {
		Main main = levelSelection();
		assertEquals("Ann", text(main, R.id.profilename));
		assertEquals("0", text(main, R.id.totalscore));
		assertEquals("Tutorial 1/4", text(main, R.id.pagenumber));
		// Four next taps pass the tutorial pages and reach the first level page. Levels 0 to 7 are
		// open and level 8 is locked.
		page(main, R.id.buttonnextplate, 4);
		assertEquals("Page 1/38", text(main, R.id.pagenumber));
		for (int level = 0; level < 8; level++) {
			assertFalse(GameData.isLevelLocked(level));
		}
		assertTrue(GameData.isLevelLocked(8));
	}

	@Test
	public void tapOnMapOneOpensTheGameScreenForChallengeZero() {
		final Main main = levelSelection();
		page(main, R.id.buttonnextplate, 4);
		Host.touch(main, main.findViewById(R.id.levelselectmap1));
		Host.waitFor(main, () -> main.findViewById(R.id.gamescreen) != null);
		assertEquals(0, GameData.curChallenge);
	}

	@Test
	public void tapOnALockedMapShowsDialogFour() {
		final Main main = levelSelection();
		// The fifth tap reaches page 2, whose first map is level 8. Touching it sets the current
		// challenge to 8 even though the level is locked.
		page(main, R.id.buttonnextplate, 5);
		assertEquals("Page 2/38", text(main, R.id.pagenumber));
		Host.touch(main, main.findViewById(R.id.levelselectmap1));
		Host.dialog(main, Main.DIALOG_ID_LEVEL_LOCKED);
		assertEquals(8, GameData.curChallenge);
	}

	@Test
	public void backReturnsToTheMainMenuAndReopeningRestoresThePage() {
		final Main main = levelSelection();
		// Six taps select gallery position 6, which is page 3 after the four tutorial pages. Its
		// map bitmaps must be recycled once the main menu shows.
		page(main, R.id.buttonnextplate, 6);
		View plate = ((Gallery) main.findViewById(R.id.levelgallery)).getSelectedView();
		List<Bitmap> maps = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			maps.add(((BitmapDrawable) ((ImageView) plate.findViewById(R.id.levelselectmap1 + i)).getDrawable()).getBitmap());
		}
		Host.back(main);
		Host.waitFor(main, () -> main.findViewById(R.id.menu_main) != null);
		for (Bitmap map : maps) {
			assertTrue(map.isRecycled());
		}
		Host.waitFor(main, () -> main.isInputAllowed(R.id.menu_main));
		Host.tap(main, main.findViewById(R.id.buttonPlay));
		Host.waitFor(main, () -> main.findViewById(R.id.menu_levelselect) != null);
		// Opening the selection again from the main menu's play button returns to the same gallery
		// position and page label.
		assertEquals(6, ((Gallery) main.findViewById(R.id.levelgallery)).getSelectedItemPosition());
		assertEquals("Page 3/38", text(main, R.id.pagenumber));
	}

	@Test
	public void saveAndGotoLevelSelectionKeepsTheProfileName() throws Exception {
		levelSelection();
		// The command saves the profile, and profile slot 1 must still hold the player's name.
		Game.onCommand(Command.SAVE_AND_GOTO_LEVEL_SELECTION, 0);
		assertEquals("Ann", ProfilesTest.storedName(1));
	}

	@Test
	public void recycledPlateServesATutorialPage() {
		Main main = levelSelection();
		Gallery gallery = (Gallery) main.findViewById(R.id.levelgallery);
		// Position 4 builds a level plate; passing it in as the reusable view for position 0 must
		// still yield a tutorial plate.
		View levels = gallery.getAdapter().getView(4, null, gallery);
		assertNotNull(gallery.getAdapter().getView(0, levels, gallery).findViewById(R.id.tutorial_plate_textview));
	}

	static String preview(int level) {
		Bitmap buffer = Bitmap.createBitmap(100, 110, Bitmap.Config.ARGB_8888);
		GameData.drawPreviewMapLL(buffer, level);
		// Robolectric's bitmap description names the images drawn into the bitmap, so the
		// preview's state icon can be found by its resource name.
		return shadowOf(buffer).getDescription();
	}

	@Test
	public void previewsShowTheStateOfEachMap() {
		levelSelection();
		GameData.mapStatistic[0].setElementAt(Byte.valueOf((byte) 1), GameData.SOLVED);
		// Level 0 is marked solved and level 1 gets a saved time, so the four previews cover the
		// solved, paused, untouched and locked states.
		GameData.mapStatistic[1].setElementAt(Long.valueOf(65000), GameData.TIME);
		assertFalse(preview(0).contains("icon_"));
		assertTrue(preview(1).contains("icon_paused"));
		assertTrue(preview(2).contains("icon_unknown"));
		assertTrue(preview(8).contains("icon_locked"));
	}

	@Test
	public void shoulderKeysTurnThePages() {
		final Main main = levelSelection();
		for (int i = 0; i < 4; i++) {
			// Four presses of R1 pass the tutorial pages, and one press of L1 turns back to the
			// last tutorial page.
			Host.key(main, KeyEvent.KEYCODE_BUTTON_R1);
			Host.idle(300);
		}
		assertEquals("Page 1/38", text(main, R.id.pagenumber));
		Host.key(main, KeyEvent.KEYCODE_BUTTON_L1);
		Host.idle(300);
		assertEquals("Tutorial 4/4", text(main, R.id.pagenumber));
	}

	@Test
	public void dpadRightAfterTheTutorialNeighbourIsBuiltStaysOnThePage() {
		Main main = levelSelection();
		page(main, R.id.buttonnextplate, 4);
		Gallery gallery = (Gallery) main.findViewById(R.id.levelgallery);
		// Builds the view for tutorial position 3 first; the D-pad right press that follows must
		// not turn the page.
		gallery.getAdapter().getView(3, null, gallery);
		Host.key(main, KeyEvent.KEYCODE_DPAD_RIGHT);
		Host.idle(300);
		assertEquals("Page 1/38", text(main, R.id.pagenumber));
	}
}
