/*
 * Tests profile creation, selection, rename and deletion, and the record stores behind them. Names
 * are entered through the create-profile dialog, then checked by reading each profile's record
 * store straight from Util, where a name is a 4-byte int followed by the name's raw bytes. Profile
 * slots are the RadioGroup buttons buttonprofile1 to buttonprofile4, which is also what Main
 * stores as the active profile. The last test checks the route store numbering for every slot and
 * that deleting one profile removes only its own range.
 */
package com.hg.infecct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hg.infecct.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

	static Dialog nameDialog(Main main) {
		return Host.dialog(main, Main.DIALOG_ID_CREATE_PROFILE);
	}

	static void enterName(Main main, String name) {
		Dialog dialog = nameDialog(main);
		((EditText) dialog.findViewById(R.id.inputprofile)).setText(name);
		Host.tap(main, dialog.findViewById(R.id.submitprofile));
	}

	/**
	 * Skips the leading int and turns all remaining bytes into a String in the platform's default
	 * charset, so it only round-trips names that encoding can hold.
	 */
	static String storedName(int store) throws Exception {
		DataInputStream in = Util.readRecordStore(store);
		in.skip(4);
		byte[] name = new byte[in.available()];
		in.read(name);
		in.close();
		return new String(name);
	}

	/** A new player named on Play: profile 1 is written and active, and level selection opens. */
	public static Main newPlayer(String name) {
		final Main main = Host.toOpenMainMenu(false);
		Host.tap(main, main.findViewById(R.id.buttonPlay));
		enterName(main, name);
		Host.waitFor(main, () -> main.findViewById(R.id.menu_levelselect) != null);
		return main;
	}

	@Test
	public void newPlayerOnPlayReachesLevelSelection() throws Exception {
		newPlayer("Alice");
		assertEquals("Alice", storedName(1));
		// Store 6 appears together with profile 1's name store 1; RulesTest writes it as profile
		// 1's statistic store.
		assertTrue(Util.doesRecordStoreExist(6));
		assertEquals(R.id.buttonprofile1, Main.getActiveProfile());
	}

	@Test
	public void blankNameIsRefusedAndLongNameIsCut() throws Exception {
		final Main main = Host.toOpenMainMenu(false);
		Host.tap(main, main.findViewById(R.id.profiles));
		// A name of only spaces is refused: the dialog stays open and store 1 is never created.
		enterName(main, "   ");
		assertNotNull(Host.dialog());
		assertFalse(Util.doesRecordStoreExist(1));

		enterName(main, "abcdefghijklmnop");
		Host.waitFor(main, () -> main.findViewById(R.id.menu_profiles) != null);
		int max = main.getResources().getInteger(R.integer.PROFILENAME_MAX_LENGTH);
		// The 16-character name is cut to the resource's maximum length rather than refused.
		assertEquals("abcdefghijklmnop".substring(0, max), storedName(1));
	}

	@Test
	public void profilesScreenCreatesChoosesRenamesAndDeletes() throws Exception {
		final Main main = Host.toOpenMainMenu(false);
		Host.tap(main, main.findViewById(R.id.profiles));
		enterName(main, "Alice");
		Host.waitFor(main, () -> main.isInputAllowed(R.id.menu_profiles));

		// an empty slot asks for a name and creates that slot's profile
		((RadioGroup) main.findViewById(R.id.profile_list)).check(R.id.buttonprofile3);
		enterName(main, "Bob");
		assertEquals("Bob", storedName(3));
		// Profile 3 gets name store 3 and statistic store 8, plus route stores 86 and 123, the
		// first and last of its range: 10 + 38·2 = 86 to 86 + 37 = 123.
		assertTrue(Util.doesRecordStoreExist(8) && Util.doesRecordStoreExist(86) && Util.doesRecordStoreExist(123));
		assertEquals(R.id.buttonprofile3, Main.getActiveProfile());
		assertEquals("Bob", ((TextView) main.findViewById(R.id.name)).getText().toString());
		// A new profile counts all 300 challenges as unsolved and starts with a zero total time.
		assertEquals("300", ((TextView) main.findViewById(R.id.textunsolved)).getText().toString());
		assertEquals("0:00:00", ((TextView) main.findViewById(R.id.texttotaltime)).getText().toString());

		// choosing a used slot makes it active and shows its totals
		((RadioGroup) main.findViewById(R.id.profile_list)).check(R.id.buttonprofile1);
		assertEquals(R.id.buttonprofile1, Main.getActiveProfile());
		assertEquals("Alice", ((TextView) main.findViewById(R.id.name)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.texttotalscore).getVisibility());
		assertEquals("0", ((TextView) main.findViewById(R.id.textsolved)).getText().toString());

		// rename rewrites only the name
		((RadioGroup) main.findViewById(R.id.profile_list)).check(R.id.buttonprofile3);
		Host.tap(main, main.findViewById(R.id.renameprofile));
		assertEquals("Bob", ((EditText) nameDialog(main).findViewById(R.id.inputprofile)).getText().toString());
		enterName(main, "Rob");
		assertEquals("Rob", storedName(3));
		// Renaming profile 3 rewrites store 3 only; its statistic store 8 survives.
		assertTrue(Util.doesRecordStoreExist(8));

		// delete asks, then removes the name, statistic and route stores
		Host.tap(main, main.findViewById(R.id.deleteprofile));
		Host.tap(main, Host.dialog(main, Main.DIALOG_ID_DELETE_PROFILE).findViewById(R.id.delete_profile_ok));
		assertFalse(Util.doesRecordStoreExist(3) || Util.doesRecordStoreExist(8) || Util.doesRecordStoreExist(86) || Util.doesRecordStoreExist(123));
		// Deleting the active slot makes profile 1, the remaining used slot, active, and slot 3's
		// label falls back to dashes.
		assertEquals(R.id.buttonprofile1, Main.getActiveProfile());
		assertEquals("-----------", ((TextView) main.findViewById(R.id.buttonprofile3)).getText().toString());

		// back returns to the main menu
		Host.back(main);
		Host.waitFor(main, () -> main.findViewById(R.id.menu_main) != null);
	}

	@Test
	public void activeProfileRoundTripsForEachSlot() {
		Host.toMainMenu();
		for (int id : new int[] { R.id.buttonprofile1, R.id.buttonprofile2, R.id.buttonprofile3, R.id.buttonprofile4 }) {
			Main.writeActiveProfile(id);
			assertEquals(id, Main.getActiveProfile());
		}
		// An id that is not one of the four slot buttons reads back as 0, meaning no active
		// profile.
		Main.writeActiveProfile(R.id.buttonPlay);
		assertEquals(0, Main.getActiveProfile());
	}

	@Test
	public void routeStoresOfEachProfileAreTheOnesDeleted() throws Exception {
		Host.toMainMenu();
		// Open descriptors of this process before the 152 writes; the later check allows fewer
		// than 20 more, so each flush and close must release its store.
		int open = new File("/proc/self/fd").list().length;
		int[] profiles = { R.id.buttonprofile1, R.id.buttonprofile2, R.id.buttonprofile3, R.id.buttonprofile4 };
		for (int p = 0; p < 4; p++) {
			for (int page = 0; page < 38; page++) {
				// Level page·8 + 7 maps to route page `page`. For example the second profile (p =
				// 1) at page 3 uses level 31 and store 10 + 38 + 3 = 51.
				int store = Main.getRouteRSId(profiles[p], page * 8 + 7);
				assertEquals(10 + 38 * p + page, store);
				DataOutputStream out = Util.writeRecordStore(store);
				out.writeInt(page);
				Util.flushRecordStore();
				out.close();
			}
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 20);
		Main.deleteRouteRS(profiles[1]);
		for (int store = 10; store < 162; store++) {
			// Deleting the second profile's routes removes exactly stores 48 to 85 (10 + 38 to 10
			// + 38 + 37); stores 10–47 and 86–161 remain.
			assertEquals("store " + store, store < 48 || store > 85, Util.doesRecordStoreExist(store));
		}
	}
}
