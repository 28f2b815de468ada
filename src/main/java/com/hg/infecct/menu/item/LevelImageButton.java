/*
 * Shows one level's map preview as a focusable button. The tile and selector bitmaps are static
 * and decoded once for all instances. Each instance owns a background bitmap of tile size, and on
 * attach it draws the tile and the preview of its level into it. Touches are ignored here:
 * LevelGallery hit-tests taps and calls doClick, which starts the level or shows the locked
 * dialog.
 */
package com.hg.infecct.menu.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.hg.infecct.Main;
import com.hg.infecct.R;
import com.hg.infecct.canvas.LevelSelectView;
import com.hg.infecct.conf.Command;
import com.hg.infecct.game.GameData;

public class LevelImageButton extends ImageButton {

	private static Bitmap tileMap;
	private static Bitmap selector;
	private Bitmap background;
	private int level, levelNumber;

	public LevelImageButton(Context context) {
		super(context);
	}

	public LevelImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		initTileMap();

		// ARGB_4444 stores each pixel in two bytes, half of ARGB_8888.
		background = Bitmap.createBitmap(tileMap.getWidth(), tileMap.getHeight(), Bitmap.Config.ARGB_4444);
	}

	private void initTileMap() {
		if (tileMap == null) {
			tileMap = BitmapFactory.decodeResource(Main.instance.getResources(), R.drawable.levelselectmapup);
		}
		if (selector == null) {
			selector = BitmapFactory.decodeResource(Main.instance.getResources(), R.drawable.s_levelselect_map);
		}
	}

	public void doClick() {
		// The isShown check keeps invisible slots beyond the challenge count from starting
		// anything.
		if (isShown()) {
			GameData.curChallenge = levelNumber;
			if(!GameData.isLevelLocked(GameData.curChallenge)) {
				LevelSelectView r = (LevelSelectView) getRootView().findViewById(R.id.menu_levelselect);
				r.closeGate(Command.START_LEVEL, getLevelNumber());
			} else {
				Main.instance.showDialog(Main.DIALOG_ID_LEVEL_LOCKED);
			}
		}
	}

	public int getLevelNumber() {
		// Clamps the level to the last map. For example, level 50 with 40 maps gives 39.
		return (level < GameData.map.length) ? level : GameData.map.length - 1;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The level is captured at attach, and doClick uses this value, so a later setLevelNumber
		// takes effect on the next attach.
		levelNumber = getLevelNumber();

		Canvas tmpCanvas = new Canvas(background);
		tmpCanvas.drawBitmap(tileMap, 0, 0, null);
		GameData.drawPreviewMapLL(background, levelNumber);
		setImageBitmap(background);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isFocused()) {
			canvas.drawBitmap(selector, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves touches to the gallery, which calls doClick from its own tap
		// handling.
		return false;
	}

	/**
	 * After this the background is null, so the preview cannot be redrawn when the button is
	 * attached again.
	 */
	public void recycleBitmaps() {
		background.recycle();
		background = null;
		System.gc();
	}

	public void setLevelNumber(int number) {
		level = number;
	}
}
