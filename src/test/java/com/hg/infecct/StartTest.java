/*
 * Covers the launch path and the main-menu switches. The first test watches the splash screen,
 * taps it on every poll until the main menu shows, then checks that all 300 challenge maps and 6
 * image slots are loaded. The others answer the sound question yes or no, toggle vibration and
 * restart to see it saved, and check that both the exit button and the back key kill the process.
 */
package com.hg.infecct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.hg.infecct.canvas.DefaultView;
import com.hg.infecct.canvas.MyViewgroup;
import com.hg.infecct.game.GameData;
import com.hg.infecct.game.Sound;
import com.hg.infecct.util.Gfx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsTheSplashThenTheMainMenuWithTheDataLoaded() {
		final Main main = Host.start();
		assertTrue(main.findViewById(R.id.defaultView) instanceof DefaultView);
		assertNotNull(main.findViewById(R.id.img_splash));
		assertNotNull(main.findViewById(R.id.txt_please_wait));

		Host.waitFor(main, () -> {
			if (main.findViewById(R.id.defaultView) != null) {
				// The splash view may need a tap to move on; tapping on each poll keeps the wait
				// from stalling there.
				main.findViewById(R.id.defaultView).performClick();
			}
			return main.findViewById(R.id.menu_main) != null;
		});
		assertEquals(300, GameData.map.length);
		for (int i = 0; i < 300; i++) {
			assertNotNull("challenge " + i, GameData.map[i]);
		}
		for (int slot = 0; slot < 6; slot++) {
			assertTrue("image slot " + slot, Gfx.isImageLoaded(slot));
		}
	}

	@Test
	public void soundQuestionYesStartsTheMusic() {
		for (int i = 0; i < 3; i++) {
			// ShadowMediaPlayer needs media info registered for each data source it is given; the
			// three in-game loops are assumed to have consecutive raw ids starting at
			// ingame_loop_1, each given 500 ms length.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.hg.infecct/"
					+ (R.raw.ingame_loop_1 + i)), new ShadowMediaPlayer.MediaInfo(500, 0));
		}
		Host.toOpenMainMenu(true);
		assertTrue(Sound.soundsActive);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(Sound.mp).getState());
	}

	@Test
	public void soundQuestionNoKeepsTheMusicOff() {
		// Cleared first, so the null check below shows that answering no never creates a player.
		Sound.mp = null;
		Main main = Host.toOpenMainMenu(false);
		assertFalse(Sound.soundsActive);
		assertNull(Sound.mp);
		Host.waitFor(main, () -> MyViewgroup.animStarted);
	}

	@Test
	public void vibrationToggleIsSavedAcrossARestart() {
		Main main = Host.toOpenMainMenu(false);
		assertTrue(HG.vibraActive);
		Host.tap(main, main.findViewById(R.id.button_vibra));
		assertFalse(HG.vibraActive);

		// Forced back on in memory, so after the restart only the saved setting can make it false.
		HG.vibraActive = true;
		Host.toMainMenu();
		assertFalse(HG.vibraActive);
	}

	@Test
	public void exitEndsTheProcess() {
		Main main = Host.toOpenMainMenu(false);
		// The button with the moregames id is the one that ends the process here.
		Host.tap(main, main.findViewById(R.id.moregames));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void backKeyOnTheMainMenuEndsTheProcess() {
		Main main = Host.toOpenMainMenu(false);
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
