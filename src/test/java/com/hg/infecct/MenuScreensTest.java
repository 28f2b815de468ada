/*
 * Drives the menu screens reached from the main menu: the highscore list and its delete, the help
 * pages, and the language list. openScreen starts Main with the sound question answered no, taps a
 * menu button and waits until the target screen's root view exists and accepts input. Screen
 * changes are animated, so every step waits through Host.waitFor instead of asserting at once. The
 * language tests also restart Main to show that the chosen language is saved and applied again.
 */
package com.hg.infecct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hg.infecct.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	/**
	 * root is both the view whose presence ends the wait and the id passed to isInputAllowed, so
	 * the caller must give the screen's root layout id.
	 */
	static Main openScreen(int button, final int root) {
		final Main main = Host.toOpenMainMenu(false);
		Host.tap(main, main.findViewById(button));
		Host.waitFor(main, () -> main.findViewById(root) != null && main.isInputAllowed(root));
		return main;
	}

	static void toMainMenu(final Main main) {
		Host.waitFor(main, () -> main.findViewById(R.id.menu_main) != null);
	}

	@Test
	public void highscoreShowsTheEmptyText() {
		Main main = openScreen(R.id.highscore, R.id.abshighscorelayout);
		assertEquals(View.VISIBLE, main.findViewById(R.id.highscoretext).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.higscorenames).getVisibility());
		Host.back(main);
		toMainMenu(main);
	}

	@Test
	public void highscoreListsTheStoreAndDeleteClearsIt() throws Exception {
		Host.toMainMenu();
		// Store 162 is the one the highscore screen reads; entries are written as a long score
		// followed by a UTF name, highest first.
		DataOutputStream out = Util.writeRecordStore(162);
		out.writeLong(1200);
		out.writeUTF("Bob");
		out.writeLong(900);
		out.writeUTF("Ann");
		Util.flushRecordStore();
		out.close();

		Main main = openScreen(R.id.highscore, R.id.abshighscorelayout);
		assertEquals(View.GONE, main.findViewById(R.id.highscoretext).getVisibility());
		// Names and scores go into two separate text views, each entry on its own line, with names
		// numbered from 1.
		assertEquals("\n 1. Bob\n 2. Ann", ((TextView) main.findViewById(R.id.higscorenames)).getText().toString());
		assertEquals("\n 1200\n 900", ((TextView) main.findViewById(R.id.higscorescores)).getText().toString());

		Host.tap(main, main.findViewById(R.id.deleteHighscore));
		// Delete only asks first; the confirm button inside the delete dialog is what removes
		// store 162 and brings the empty text back.
		Host.tap(main, Host.dialog(main, Main.DIALOG_ID_DELETE_HIGHSCORE).findViewById(R.id.delete_highscore_ok));
		assertFalse(Util.doesRecordStoreExist(162));
		assertEquals(View.VISIBLE, main.findViewById(R.id.highscoretext).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.higscorenames).getVisibility());
	}

	@Test
	public void helpWalksItsSixPagesAndBackReturns() {
		final Main main = openScreen(R.id.help, R.id.menu_help01);
		Host.back(main);
		toMainMenu(main);
		// Waiting for input as well as for the view means the second Help tap is not dropped by a
		// closing animation.
		Host.waitFor(main, () -> main.isInputAllowed(R.id.menu_main));

		Host.tap(main, main.findViewById(R.id.help));
		Host.waitFor(main, () -> main.findViewById(R.id.menu_help01) != null && main.isInputAllowed(R.id.menu_help01));
		for (int page = 2; page <= 6; page++) {
			// The next button's tag is "?" plus the layout id of the page it leads to, found by
			// offsetting from helpmenustate1; for page 2 that is helpmenustate1 + 1, which assumes
			// the help layouts have consecutive ids.
			final String tag = "?" + (R.layout.helpmenustate1 + page - 1);
			assertEquals(tag, main.findViewById(R.id.gotoNextHelpScreen).getTag());
			Host.tap(main, main.findViewById(R.id.gotoNextHelpScreen));
			// Waits for the next page to load: the last page is recognised by its main-menu
			// button, any other page by a next-button tag that no longer matches.
			Host.waitFor(main, () -> main.findViewById(R.id.layout_no_open_gates) != null
					&& (tag.equals("?" + R.layout.helpmenustate6) ? main.findViewById(R.id.gotoMainMenu) != null
							: !tag.equals(main.findViewById(R.id.gotoNextHelpScreen).getTag())));
			// Back from a middle page leaves help at once and returns to the main menu.
			if (page == 3) {
				Host.back(main);
				toMainMenu(main);
				return;
			}
		}
	}

	@Test
	public void helpsLastPageReturnsToTheMainMenu() {
		final Main main = openScreen(R.id.help, R.id.menu_help01);
		main.setContentView(R.layout.helpmenustate6);
		Host.tap(main, main.findViewById(R.id.gotoMainMenu));
		toMainMenu(main);
	}

	static void chooseLanguage(Main main, int position) {
		ListView list = (ListView) main.findViewById(R.id.languagelist);
		// The list always holds ten languages; positions count from zero.
		assertEquals(10, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		toMainMenu(main);
	}

	/** Asserts that the dialog shows the text, as a player reads it. */
	static void assertShows(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches any view whose text contains the string, ignoring case,
		// anywhere in the dialog's window.
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertFalse(text, found.isEmpty());
	}

	/** Play with no profile yet: the name dialog. */
	static Dialog namePrompt(final Main main) {
		Host.waitFor(main, () -> main.isInputAllowed(R.id.menu_main));
		Host.tap(main, main.findViewById(R.id.buttonPlay));
		// The name dialog appears here only because no profile exists yet in these tests.
		return ProfilesTest.nameDialog(main);
	}

	@Test
	public void russianIsAppliedSavedAndRestored() {
		Main main = openScreen(R.id.button_language, R.id.languageselection);
		// Position 9 selects Russian, stored as language id 1.
		chooseLanguage(main, 9);
		assertEquals("ru", main.getResources().getConfiguration().locale.getLanguage());
		assertShows(namePrompt(main), "Введите ваше имя");

		// Clears the in-memory language and default locale, so only a saved choice can bring
		// Russian back after the restart.
		HG.languageID = -1;
		Locale.setDefault(Locale.ENGLISH);
		main = Host.toMainMenu();
		assertEquals(1, HG.languageID);
		assertEquals("ru", main.getResources().getConfiguration().locale.getLanguage());
		// The sound question is the first dialog after a start, so it shows that the restored
		// locale applies from launch.
		assertShows(Host.dialog(main, Main.DIALOG_ID_SOUND_QUESTION), "Играть со звуком?");
	}

	@Test
	public void italianAppliesEnglish() {
		Main main = openScreen(R.id.button_language, R.id.languageselection);
		// Position 1 has no translation of its own and falls back to English, stored as language
		// id 0.
		chooseLanguage(main, 1);
		assertEquals("en", main.getResources().getConfiguration().locale.getLanguage());
		assertEquals(0, HG.languageID);
		assertShows(namePrompt(main), "Enter your name");
	}

	@Test
	public void languageScreensMainMenuButtonReturns() {
		Main main = openScreen(R.id.button_language, R.id.languageselection);
		assertEquals(View.VISIBLE, main.findViewById(R.id.gotoMainMenu).getVisibility());
		Host.tap(main, main.findViewById(R.id.gotoMainMenu));
		toMainMenu(main);
		assertNull(main.findViewById(R.id.languageselection));
	}
}
