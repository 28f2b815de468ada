/*
 * Pages through the level selection screen, where the adapter supplies four tutorial plates
 * followed by plates of level map buttons. The selected page is kept in the static currPage, which
 * initGallery loads from the active profile's record store and onItemSelected updates. Key events
 * move focus between map buttons and pages and briefly show the previous and next buttons as
 * pressed. Taps are hit-tested against the map buttons by screen position. Clicks only go through
 * while the level select view reports its gate as open. On detach, the bitmaps of the map buttons
 * are recycled.
 */
package com.hg.infecct.menu.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hg.infecct.Main;
import com.hg.infecct.R;
import com.hg.infecct.canvas.LevelSelectView;
import com.hg.infecct.game.Game;
import com.hg.infecct.game.GameData;
import com.hg.infecct.util.Util;

import java.io.DataInputStream;

public class LevelGallery extends Gallery implements AdapterView.OnItemSelectedListener {

	private final LevelGalleryAdapter leveladapter;
	public static int currPage = 0;

	public LevelGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		leveladapter = new LevelGalleryAdapter(Main.instance, this);
		setAdapter(leveladapter);
		setOnItemSelectedListener(this);
	}

	/**
	 * Walks the view tree depth first, children from last to first, so that LevelImageButtons
	 * inside nested groups also release their bitmaps.
	 */
	private void clearViews(ViewGroup group) {
		for (int i = group.getChildCount() - 1; i >= 0; --i) {
			View v = group.getChildAt(i);
			if (v instanceof ViewGroup) {
				clearViews((ViewGroup) v);
			}
			if (v instanceof LevelImageButton) {
				((LevelImageButton) v).recycleBitmaps();
			}
		}
	}

	/**
	 * Hit-tests up to eight map buttons whose ids are consecutive from levelselectmap1, comparing
	 * screen coordinates. A tap therefore has to be passed in raw coordinates.
	 */
	private View getViewInBounds(int x, int y) {
		View v = null;

		Rect r = new Rect();
		int loc[] = new int[2];

		for (int i = 0; i < 8; ++i) {
			try {
				View candidate = findViewById(R.id.levelselectmap1 + i);
				// Stops at the first id with no view, so a page with fewer buttons ends the scan
				// early.
				if (candidate == null) {
					break;
				}

				candidate.getLocationOnScreen(loc);
				r.set(loc[0], loc[1], loc[0] + candidate.getWidth(), loc[1]
						+ candidate.getHeight());
				if (r.contains(x, y)) {
					/* the last matching map wins */
					v = candidate;
				}
			} catch (Exception e) {
			}
		}

		return v;
	}

	/**
	 * The lookup starts at the root view because the previous and next buttons live outside the
	 * gallery.
	 */
	private void pressButton(int buttonId, boolean flag) {
		View v = getRootView().findViewById(buttonId);
		if (v instanceof ImageButton) {
			((ImageButton) v).setPressed(flag);
		}
	}

	/**
	 * Falls back to the first map button, and prefers any button whose level equals the adapter's
	 * focus level.
	 */
	private void selectPreferredFocusItem(View v) {
		View bestFocusItem = null;
		bestFocusItem = v.findViewById(R.id.levelselectmap1);

		for (int id = R.id.levelselectmap1; id <= R.id.levelselectmap8; ++id) {
			LevelImageButton b = (LevelImageButton) v.findViewById(id);
			if ((b != null) && b.getLevelNumber() == leveladapter.getFocusLevel()) {
				bestFocusItem = b;
			}
		}

		if (bestFocusItem != null) {
			bestFocusItem.requestFocus();
		}
	}

	/**
	 * Reads the first int of the active profile's first record as the page. If reading fails,
	 * currPage keeps its earlier value and that page is selected.
	 */
	public void initGallery() {
		Log.d("initGallery", "currPage " + currPage);
		try {
			DataInputStream str = Util.readRecordStore(GameData
					.getRSArrayFromProfileId(Game.getActiveProfile())[0]);
			currPage = str.readInt();
			str.close();
		} catch (Exception e) {
			Log.e("Gallery", "Error initializing gallery", e);
		}
		setSelection(currPage);
	}

	/**
	 * Reports the gate as open when no level select view is found, so input is not blocked in that
	 * case.
	 */
	public boolean isGateOpen() {
		boolean isGateOpen = true;
		LevelSelectView r = (LevelSelectView) getRootView().findViewById(R.id.menu_levelselect);
		if (r != null) {
			isGateOpen = r.isGateOpen();
		}

		return isGateOpen;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clearViews(this);
		System.gc();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isFocused()) {
			Paint p = new Paint();
			p.setColor(-R.attr.what);
			Rect r = new Rect(0, 0, getWidth(), getHeight());
			canvas.drawRect(r, p);
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			selectPreferredFocusItem(this);
		}
	}

	public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
		// Updates the page label and the paging buttons. The first page hides one button, the last
		// page hides the other, and every other page shows both.
		final LevelSelectView r = (LevelSelectView) getRootView().findViewById(R.id.menu_levelselect);

		Main.checkLocale();
		((TextView)r.findViewById(R.id.pagenumber)).setText(LevelSelectView.getPageNumber());

		if (position == 0) {
			r.hideButton(true);
		} else if (position == getCount() - 1) {
			r.hideButton(false);
		} else {
			r.showButtons();
		}

		// Posted so that focus is chosen after the gallery has laid out the newly selected plate.
		post(new Runnable() {
			@Override
			public void run() {
				selectPreferredFocusItem(view);
			}
		});

		// The key handlers mark a paging button as pressed, and this clears both of them 100 ms
		// later so the press shows only briefly.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				pressButton(R.id.buttonpreviusplate, false);
				pressButton(R.id.buttonnextplate, false);
			}
		}, 100);
		currPage = position;
		Log.d("onItemSelected", "currPage " + currPage);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// A negative actual position means a tutorial plate, which has no map buttons, so
			// right simply turns to the next page.
			if (leveladapter.getActualPosition() < 0) {
				pressButton(R.id.buttonnextplate, true);
				setSelection(currPage + 1, true);
				handled = true;
				break;
			}
			if (findFocus() == null) {
				selectPreferredFocusItem(this);
				handled = true;
				break;
			}
			switch (findFocus().getId()) {
			// Leaving a right-edge button moves the focus level by 5. When a page holds eight
			// maps, map4 (offset 3) lands on offset 8, which is map1 of the next page, and map8
			// (offset 7) lands on offset 12, which is map5.
			case R.id.levelselectmap4:
			case R.id.levelselectmap8:
				if (currPage < getAdapter().getCount() - 1) {
					leveladapter.setFocusLevel(leveladapter.getFocusedLevel() + 5);
					pressButton(R.id.buttonnextplate, true);
					setSelection(currPage + 1, true);
					handled = true;
				}
				break;
			case R.id.levelselect_plate:
				selectPreferredFocusItem(this);
				handled = true;
				break;
			}
			return handled;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if ((leveladapter.getActualPosition() < 0) && (currPage > 0)) {
				pressButton(R.id.buttonpreviusplate, true);
				setSelection(currPage - 1, true);
				handled = true;
				break;
			}
			if (findFocus() == null) {
				selectPreferredFocusItem(this);
				handled = true;
				break;
			}
			switch (findFocus().getId()) {
			// This mirrors the right key. With eight maps per page, map1 (offset 0) minus 5 lands
			// on map4 of the previous page, and map5 (offset 4) lands on map8.
			case R.id.levelselectmap1:
			case R.id.levelselectmap5:
				if (currPage > 0) {
					leveladapter.setFocusLevel(leveladapter.getFocusedLevel() - 5);
					pressButton(R.id.buttonpreviusplate, true);
					setSelection(currPage - 1, true);
					handled = true;
				}
				break;
			case R.id.levelselect_plate:
				selectPreferredFocusItem(this);
				handled = true;
				break;
			}
			return handled;
		// The shoulder buttons turn a whole page. With eight maps per page, a shift of 8 keeps
		// focus on the same slot of the next plate.
		case KeyEvent.KEYCODE_BUTTON_R1:
		case KeyEvent.KEYCODE_BUTTON_R2:
			if (currPage < getAdapter().getCount() - 1) {
				if (leveladapter.getActualPosition() >= 0) {
					leveladapter.setFocusLevel(leveladapter.getFocusedLevel() + 8);
				}
				pressButton(R.id.buttonnextplate, true);
				setSelection(currPage + 1, true);
				handled = true;
				break;
			}
			break;
		case KeyEvent.KEYCODE_BUTTON_L1:
		case KeyEvent.KEYCODE_BUTTON_L2:
			if (currPage > 0) {
				if (leveladapter.getActualPosition() > 0) {
					leveladapter.setFocusLevel(leveladapter.getFocusedLevel() - 8);
				}
				pressButton(R.id.buttonpreviusplate, true);
				setSelection(currPage - 1, true);
				handled = true;
			}
			break;
		// Clicks the focused map button but leaves handled false, so the gallery's own key
		// handling also receives the key.
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			View v = findFocus();
			if (v instanceof LevelImageButton) {
				((LevelImageButton) v).doClick();
			}
			break;
		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Do nothing
	 */
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Button feedback is given only while the gate is open.
	 */
	public void onShowPress(MotionEvent e) {
		if (isGateOpen()) {
			Main.instance.buttonFeedback(this);
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		boolean handled = true;
		if (isGateOpen()) {
			View v = getViewInBounds((int) e.getRawX(), (int) e.getRawY());
			if (v != null && v instanceof LevelImageButton) {
				Main.instance.buttonFeedback(this);
				((LevelImageButton) v).doClick();
			} else {
				handled = false;
			}
		}
		return handled;
	}
}
