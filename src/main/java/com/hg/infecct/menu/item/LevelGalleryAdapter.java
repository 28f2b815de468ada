/*
 * Provides 42 gallery pages. Positions 0 to 3 are tutorial plates with an image and a text, and
 * later positions are level plates whose map buttons are numbered (position - 4) *
 * PREVIEW_MAX_MAPS + slot. focusLevel starts at GameData.curChallenge and is changed by
 * LevelGallery's key handling, and setViewData reads it to choose which button takes focus.
 * getFocusedLevel computes the level back from the id of the focused view.
 */
package com.hg.infecct.menu.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.infecct.Config;
import com.hg.infecct.Main;
import com.hg.infecct.R;
import com.hg.infecct.game.GameData;

public class LevelGalleryAdapter extends BaseAdapter {
	private ViewGroup currentViewGroup;
	private LevelGallery gallery;

	private int focusLevel = 0;

	public LevelGalleryAdapter(Context context, LevelGallery gallery) {
		super();

		this.gallery = gallery;
		// This inflated plate is only ever returned by getItem and is never shown by getView.
		currentViewGroup = (ViewGroup) Main.instance.getLayoutInflater()
				.inflate(R.layout.levelselectplatelayout, null);
		focusLevel = GameData.curChallenge;
	}

	private void setViewData(int position, View v) {

		System.gc();

		ImageView imgView = (ImageView) v
				.findViewById(R.id.tutorial_plate_imageview);
		TextView txtView = (TextView) v.findViewById(R.id.tutorial_plate_textview);

		switch (position) {
		case 0:
			if (Config.isPSP()) {
				imgView.setImageResource(R.drawable.helpscreens_01);
				txtView.setText(R.string.T_KEYS_01);
			} else {
				imgView.setImageResource(R.drawable.helpscreens_01);
				txtView.setText(R.string.T_CHOICE_TUTORIAL_TEXT1);
			}
			break;
		case 1:
			if (Config.isPSP()) {
				imgView.setImageResource(R.drawable.helpscreens_02_psp);
				txtView.setText(R.string.T_KEYS_02);
			} else {
				imgView.setImageResource(R.drawable.helpscreens_02);
				txtView.setText(R.string.T_CHOICE_TUTORIAL_TEXT2);
			}

			break;
		case 2:
			imgView.setImageResource(R.drawable.helpscreens_03);
			txtView.setText(R.string.T_CHOICE_TUTORIAL_TEXT3);
			break;
		case 3:
			imgView.setImageResource(R.drawable.helpscreens_04);
			txtView.setText(R.string.T_CHOICE_TUTORIAL_TEXT4);
			break;
		default:
			View preferedFocusView = v.findViewById(R.id.levelselectmap1);
			for (int i = 0; i < GameData.PREVIEW_MAX_MAPS; i++) {
				LevelImageButton l = (LevelImageButton) v
						.findViewById(R.id.levelselectmap1 + i);
				// With eight maps per page, position 6 and slot 2 give (6 - 4) * 8 + 2 = 18.
				int currLvl = (position - 4) * GameData.PREVIEW_MAX_MAPS
						+ i;
				if (currLvl == focusLevel) {
					preferedFocusView = l;
				}
				// Slots past the last challenge become INVISIBLE rather than GONE, so the plate
				// keeps its layout. LevelImageButton.doClick also ignores them because they are
				// not shown.
				if (currLvl < GameData.challenge_count) {
					l.setVisibility(View.VISIBLE);
					l.setLevelNumber(currLvl);
				} else {
					l.setVisibility(View.INVISIBLE);
				}
			}
			preferedFocusView.requestFocus();
			break;
		}
	}

	/**
	 * Returns the actual position (page) as it is during virtual paging
	 * 
	 * @return actual position
	 */
	public int getActualPosition() {
		// the first four pages are tutorial plates
		return gallery.getSelectedItemPosition() - 4;
	}

	public int getCount() {
		return 42;
	}

	public int getFocusLevel() {
		return focusLevel;
	}

	/**
	 * Returns -1 on tutorial plates, when nothing in the gallery has focus, or when the focus is
	 * not a map button. The offset relies on levelselectmap1 to levelselectmap8 having consecutive
	 * ids.
	 */
	public int getFocusedLevel() {
		if (getActualPosition() >= 0 && gallery.findFocus() != null) {
			int focusId = gallery.findFocus().getId();
			if (focusId >= R.id.levelselectmap1
					&& focusId <= R.id.levelselectmap8) {
				return getActualPosition() * GameData.PREVIEW_MAX_MAPS
						+ (focusId - R.id.levelselectmap1);
			}
		}
		return -1;
	}

	/**
	 * Returns the same plate for every position.
	 */
	public Object getItem(int position) {
		return currentViewGroup;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View v, ViewGroup parent) {
		int layout;
		if (v == null) {
			if (position < 4) {
				Main.checkLocale();
				v = Main.instance.getLayoutInflater().inflate(
						R.layout.levelselectplatetutorial, null);
			} else {
				v = Main.instance.getLayoutInflater().inflate(
						R.layout.levelselectplatelayout, null);
			}
		} else {
			switch (position) {
			case 0:
			case 1:
			case 2:
			case 3:
				layout = R.layout.levelselectplatetutorial;
				break;
			default:
				layout = R.layout.levelselectplatelayout;
			}

			// A recycled view is kept only when its id equals the resource id of the layout this
			// position needs. Otherwise a fresh view is inflated.
			if (v.getId() != layout) {
				switch (layout) {
				case R.layout.levelselectplatetutorial:
					v = Main.instance
							.getLayoutInflater().inflate(
									R.layout.levelselectplatetutorial, null);
					break;
				default:
					v = Main.instance.getLayoutInflater().inflate(
							R.layout.levelselectplatelayout, null);
				}
			}
		}

		setViewData(position, v);

		// Fill-parent parameters make each plate take up the whole gallery.
		v.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		return v;
	}

	public void setFocusLevel(int focusLevel) {
		this.focusLevel = focusLevel;
	}
}
