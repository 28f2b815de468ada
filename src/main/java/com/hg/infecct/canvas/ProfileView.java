/*
 * Shows four profile slots as radio buttons, together with totals read from the selected slot's
 * savegame store. On attach, checkRecordStores labels each slot from its name store and tags it
 * '+' or '-'. The listener is then registered and a slot is checked, which fires onCheckedChanged.
 * Checking a '-' slot opens the create-profile dialog. Checking a '+' slot records it as active,
 * sums its savegame records with getProfileData and shows them through setProfileData. Rename and
 * delete act on the view id returned by Main.getActiveProfile.
 */
package com.hg.infecct.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hg.infecct.Main;
import com.hg.infecct.R;
import com.hg.infecct.conf.Config;
import com.hg.infecct.game.GameData;
import com.hg.infecct.menu.Menu;
import com.hg.infecct.util.Util;

import java.io.DataInputStream;
import java.io.IOException;

public class ProfileView extends BaseLayout implements RadioGroup.OnCheckedChangeListener {
	
	/**
	 * Static; filled from the selected button's text inside the instance getProfileData and then
	 * shown by setProfileData.
	 */
	public static String mProfileName;
	
	public ProfileView(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public ProfileView(Context ctx) {
		super(ctx);
	}

	/**
	 * Draws the children and then calls Menu.changeRootView; any exception from either is ignored.
	 */
	public void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
			Menu.changeRootView();
		} catch (Exception ex) {
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.buttonback:
			switchToLayout(R.layout.menu_main);
			break;
		case R.id.renameprofile:
			// Acts only when an active profile is stored; that profile's button text becomes the
			// dialog's starting name.
			if (Util.doesRecordStoreExist(Config.RS_ACTIVE_PROFILE)) {
				Main.profileRequestString = ((TextView) findViewById(Main.getActiveProfile())).getText().toString();
				// This id tells the create-profile dialog to rename. For an empty slot, onCheckedChanged passes
				// the slot id instead.
				Main.profileRequestID = R.id.renameprofile;
				Main.instance.showDialog(Main.DIALOG_ID_CREATE_PROFILE);
				Log.d(this.getClass().getName(), "memory available " + Runtime.getRuntime().freeMemory());
			}
			break;
		case R.id.deleteprofile:
			// Main.getActiveProfile returns a view id here, so a value of 0 or below means there
			// is no active profile and no dialog is shown.
			if (Main.getActiveProfile() > 0)
				Main.instance.showDialog(Main.DIALOG_ID_DELETE_PROFILE);
			break;
		default:
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// RadioGroup also reports clearCheck with checkedId -1; no view has that id, so
		// radioButton is null and nothing happens.
		CompoundButton radioButton = (CompoundButton) group.findViewById(checkedId);

		if (radioButton != null && radioButton.isChecked()) {
			// The tag is set by checkRecordStores or deleteProfile: '-' marks a slot that has no
			// name store.
			if (radioButton.getTag().equals("-")) {
				Main.profileRequestString = "";
				Main.profileRequestID = checkedId;
				Main.instance.showDialog(Main.DIALOG_ID_CREATE_PROFILE);
			} else {
				Main.writeActiveProfile(checkedId);
				// Java evaluates arguments left to right, so getProfileData updates mProfileName
				// before it is read as the third argument. The new String is used only in the
				// error log.
				setProfileData(checkedId, getProfileData(checkedId, new String()), mProfileName);
				setPreferredFocusItem(radioButton);
				radioButton.requestFocus();
			}

		}
	}
	
	/**
	 * Does the same thing for slots 1 to 4. If a slot has a name store, its text goes on the
	 * button and the button is tagged '+'; otherwise the button shows dashes and is tagged '-'.
	 */
	public void checkRecordStores() {
		if (Util.doesRecordStoreExist(Config.RS_PROFILE_NAME_01)) {
			DataInputStream in = Util.readRecordStore(Config.RS_PROFILE_NAME_01);
			try {
				// The first 4 bytes are skipped, and the bytes that available() reports after them
				// are decoded as the name with the platform default charset. On IOException the
				// button keeps its previous text and tag.
				in.skip(4);
				byte[] mUnicode = new byte[in.available()];
				in.read(mUnicode);
				in.close();
				((TextView) findViewById(R.id.buttonprofile1)).setText(new String(mUnicode));
				((TextView) findViewById(R.id.buttonprofile1)).setTag("+");
			} catch (IOException e) {
				Log.e("ProfileScreen", "checkRecordStores()", e);
			}
		} else {
			((TextView) findViewById(R.id.buttonprofile1)).setText("-----------");
			((TextView) findViewById(R.id.buttonprofile1)).setTag("-");
		}
		
		if (Util.doesRecordStoreExist(Config.RS_PROFILE_NAME_02)) {
			DataInputStream in = Util.readRecordStore(Config.RS_PROFILE_NAME_02);
			try {
				in.skip(4);
				byte[] mUnicode = new byte[in.available()];
				in.read(mUnicode);
				in.close();
				((TextView) findViewById(R.id.buttonprofile2)).setText(new String(mUnicode));
				((TextView) findViewById(R.id.buttonprofile2)).setTag("+");
			} catch (IOException e) {
				Log.e("ProfileScreen", "checkRecordStores()", e);
			}
		} else {
			((TextView) findViewById(R.id.buttonprofile2)).setText("-----------");
			((TextView) findViewById(R.id.buttonprofile2)).setTag("-");
		}
		
		if (Util.doesRecordStoreExist(Config.RS_PROFILE_NAME_03)) {
			DataInputStream in = Util.readRecordStore(Config.RS_PROFILE_NAME_03);
			try {
				in.skip(4);
				byte[] mUnicode = new byte[in.available()];
				in.read(mUnicode);
				in.close();
				((TextView) findViewById(R.id.buttonprofile3)).setText(new String(mUnicode));
				((TextView) findViewById(R.id.buttonprofile3)).setTag("+");
			} catch (IOException e) {
				Log.e("ProfileScreen", "checkRecordStores()", e);
			}
		} else {
			((TextView) findViewById(R.id.buttonprofile3)).setText("-----------");
			((TextView) findViewById(R.id.buttonprofile3)).setTag("-");
		}
		
		if (Util.doesRecordStoreExist(Config.RS_PROFILE_NAME_04)) {
			DataInputStream in = Util.readRecordStore(Config.RS_PROFILE_NAME_04);
			try {
				in.skip(4);
				byte[] mUnicode = new byte[in.available()];
				in.read(mUnicode);
				in.close();
				((TextView) findViewById(R.id.buttonprofile4)).setText(new String(mUnicode));
				((TextView) findViewById(R.id.buttonprofile4)).setTag("+");
			} catch (IOException e) {
				Log.e("ProfileScreen", "checkRecordStores()", e);
			}
		} else {
			((TextView) findViewById(R.id.buttonprofile4)).setText("-----------");
			((TextView) findViewById(R.id.buttonprofile4)).setTag("-");
		}
	}

	/**
	 * Sums every record in the slot's savegame store: [0] adds each int, [1] adds each long, and
	 * [2] counts the records whose flag byte is 1. Each record takes 4 + 8 + 1 + 9 = 22 bytes, so
	 * two records (100, 60000, 1) and (50, 30000, 0) give {150, 90000, 1}. An unknown id leaves
	 * the store id at 0. A truncated record throws EOFException, which is logged, and the sums
	 * read so far are returned.
	 */
	public static long[] getProfileData(int profileID) {
		int recordStoreID = 0;
		switch (profileID) {
		case R.id.buttonprofile1:
			recordStoreID = Config.RS_SAVEGAME_01;
			break;
		case R.id.buttonprofile2:
			recordStoreID = Config.RS_SAVEGAME_02;
			break;
		case R.id.buttonprofile3:
			recordStoreID = Config.RS_SAVEGAME_03;
			break;
		case R.id.buttonprofile4:
			recordStoreID = Config.RS_SAVEGAME_04;
			break;
		}

		long[] data = new long[3];
		DataInputStream in = Util.readRecordStore(recordStoreID);
		try {
			while (in.available() > 0) {
				data[0] += in.readInt();
				data[1] += in.readLong();
				if (in.readByte() == 1) 
					++data[2];
				in.skipBytes(9);
			}
		} catch (IOException e) {
			Log.e("ProfileScreen", "getProfileData(" + profileID + ")", e);
		}

		return data;
	}
	
	/**
	 * Sums the same way as the static version. On success it also copies the slot button's text
	 * into mProfileName; if reading fails, mProfileName keeps its old value.
	 */
	public long[] getProfileData(int profileID, String profileName) {
		int recordStoreID = 0;
		switch(profileID) {
		case R.id.buttonprofile1:
			recordStoreID = Config.RS_SAVEGAME_01;
			break;
		case R.id.buttonprofile2:
			recordStoreID = Config.RS_SAVEGAME_02;
			break;
		case R.id.buttonprofile3:
			recordStoreID = Config.RS_SAVEGAME_03;
			break;
		case R.id.buttonprofile4:
			recordStoreID = Config.RS_SAVEGAME_04;
			break;
		}
		
		long[] data = new long[3];
		DataInputStream in = Util.readRecordStore(recordStoreID);
		try {
			while (in.available() > 0) {
				data[0] += in.readInt();
				data[1] += in.readLong();
				if (in.readByte() == 1) 
					++data[2];
				in.skipBytes(9);
			}
			mProfileName = (String) ((Button) findViewById(profileID)).getText();
		} catch (IOException e) {
			Log.e("ProfileScreen", "getProfileData(" + profileID + ", " + profileName + ")", e);
		}
		
		return data;
	}
	
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The labels and tags are filled before the listener is registered, because the check
		// calls below fire onCheckedChanged, which reads the tags.
		checkRecordStores();
		setPreferredFocusItem(findViewById(R.id.buttonprofile1));
		((RadioGroup) findViewById(R.id.profile_list)).setOnCheckedChangeListener(this);
		// Falls back to the first slot that has a savegame when no active profile is stored.
		if (!selectActiveProfile()) {
			selectFirstAvailableProfile();
		}
	}
	
	/**
	 * Scans the savegame stores, not the name stores, in slot order. If none is found, check(-1)
	 * clears the selection and nothing is written.
	 */
	public void selectFirstAvailableProfile() {
		int profileID = -1;
		if (Util.doesRecordStoreExist(Config.RS_SAVEGAME_01)) {
			profileID = R.id.buttonprofile1;
		} else if (Util.doesRecordStoreExist(Config.RS_SAVEGAME_02)) {
			profileID = R.id.buttonprofile2;
		} else if (Util.doesRecordStoreExist(Config.RS_SAVEGAME_03)) {
			profileID = R.id.buttonprofile3;
		} else if (Util.doesRecordStoreExist(Config.RS_SAVEGAME_04)) {
			profileID = R.id.buttonprofile4;
		}
		((RadioGroup) findViewById(R.id.profile_list)).check(profileID);
		if (profileID != -1)
			Main.writeActiveProfile(profileID);
	}
	
	/**
	 * Returns true when an active profile id above 0 exists. Checking that id fires
	 * onCheckedChanged, which loads and shows the profile's data.
	 */
	public boolean selectActiveProfile() {
		RadioGroup g = (RadioGroup) findViewById(R.id.profile_list);
		boolean isProfileActive = false;
		int activeProfile = Main.getActiveProfile();
		if (activeProfile > 0) {
			isProfileActive = true;
			g.check(activeProfile);
		} else {
			g.clearCheck();
		}
		return isProfileActive;
	}
	
	/**
	 * data is the array from getProfileData: total score, total time in ms, and the solved count.
	 */
	public void setProfileData(int profileID, long[] data, String profileName) {
		setProfileLayout(View.VISIBLE);
		((TextView) findViewById(R.id.texttotalscore)).setText(String.valueOf(data[0]));
		((TextView) findViewById(R.id.textsolved)).setText(String.valueOf(data[2]));
		((TextView) findViewById(R.id.textunsolved)).setText(String.valueOf(GameData.challenge_count - data[2]));
		((TextView) findViewById(R.id.texttotal)).setText(String.valueOf(GameData.challenge_count));
		
		// The time is shown as h:mm:ss. For example, 3725000 ms gives time 3725, seconds 5,
		// minutes 62 and hours 1; minutes then becomes 62 - 60 = 2, so the result is "1:02:05".
		// Hours are not padded.
		int time = (int) (data[1] / (long)1000);
		int seconds = time % 60;
		int minutes = time / 60;
		int hours = minutes / 60;
		if (hours > 0) {
			minutes -= (hours * 60);
		}
		
		String total = hours + ":";
		if (minutes < 10) {
			total += "0";
		}
		total += minutes + ":";
		if (seconds < 10) {
			total += "0";
		}
		total += seconds;
		
		((TextView) findViewById(R.id.texttotaltime)).setText(total);
		
		// Set profile name
		((TextView) findViewById(R.id.name)).setText(profileName);
	}
	
	/**
	 * Applies one visibility to the eleven stats and label views; the name view is not included.
	 */
	public void setProfileLayout(int visibility) {
		findViewById(R.id.textsolved).setVisibility(visibility);
		findViewById(R.id.texttotal).setVisibility(visibility);
		findViewById(R.id.texttotalscore).setVisibility(visibility);
		findViewById(R.id.texttotaltime).setVisibility(visibility);
		findViewById(R.id.textunsolved).setVisibility(visibility);
		findViewById(R.id.totalscorelabel).setVisibility(visibility);
		findViewById(R.id.challengelabel).setVisibility(visibility);
		findViewById(R.id.solvedlabel).setVisibility(visibility);
		findViewById(R.id.unsolvedlabel).setVisibility(visibility);
		findViewById(R.id.totallabel).setVisibility(visibility);
		findViewById(R.id.totaltimelabel).setVisibility(visibility);
	}
	
	/**
	 * Runs only when an active profile is stored; any exception is logged.
	 */
	public void deleteProfile() {
		try {
			if (Util.doesRecordStoreExist(Config.RS_ACTIVE_PROFILE)) {
				((RadioGroup) findViewById(R.id.profile_list)).clearCheck();
				
				// The active id is read before RS_ACTIVE_PROFILE is deleted below. Clearing the
				// check first means the listener receives -1 and does nothing.
				int profileID = Main.getActiveProfile(); 
				Button b = (Button) findViewById(profileID);
				// Marks the slot as empty, so checking it later opens the create dialog.
				b.setTag("-");
				b.setText("-----------");
				Main.deleteRouteRS(profileID);
				switch (profileID) {
				case R.id.buttonprofile1:
					Util.deleteRecordStore(Config.RS_SAVEGAME_01);
					Util.deleteRecordStore(Config.RS_PROFILE_NAME_01);
					break;
				case R.id.buttonprofile2:
					Util.deleteRecordStore(Config.RS_SAVEGAME_02);
					Util.deleteRecordStore(Config.RS_PROFILE_NAME_02);
					break;
				case R.id.buttonprofile3:
					Util.deleteRecordStore(Config.RS_SAVEGAME_03);
					Util.deleteRecordStore(Config.RS_PROFILE_NAME_03);
					break;
				case R.id.buttonprofile4:
					Util.deleteRecordStore(Config.RS_SAVEGAME_04);
					Util.deleteRecordStore(Config.RS_PROFILE_NAME_04);
					break;
				}
				Util.deleteRecordStore(Config.RS_ACTIVE_PROFILE);
				// Runs after the active-profile store is gone, so another slot with a savegame
				// becomes active; if none has one, the selection stays clear.
				selectFirstAvailableProfile();
			}
		} catch (Exception e) {
			Log.e("ProfileScreen", "deleteProfile()", e);
		}
	}
}
