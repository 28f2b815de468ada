/*
 * Sizes the gate image while it is measured so that it fills the display height and takes a
 * fraction of the display width. The fraction is parsed from raw string resources, and the view id
 * picks the left or the right value. Margins are cleared, and FIT_XY stretches the drawable to the
 * forced size.
 */
package com.hg.infecct.menu.item;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hg.infecct.Main;
import com.hg.infecct.R;

/**
 * Gate image sized to the screen height and to a relative share of the screen width.
 */
public class Gate extends ImageView {

	public Gate(Context context) {
		super(context);
	}

	public Gate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
		params.topMargin = 0;
		params.bottomMargin = 0;
		params.leftMargin = 0;
		params.rightMargin = 0;

		int imageWidth = getDrawable().getMinimumWidth();
		int imageHeight = getDrawable().getMinimumHeight();
		
		DisplayMetrics metrics = new DisplayMetrics();
		Main.instance.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		float gateLeftRelWidth = Float.parseFloat(getResources().getString(R.raw.GATE_LEFT_RELATIVE_WIDTH));
		float gateRightRelWidth = Float.parseFloat(getResources().getString(R.raw.GATE_RIGHT_RELATIVE_WIDTH));

		float gateWidth;
		if (getId() == R.id.leftGate) {
			gateWidth = gateLeftRelWidth;
		} else {
			gateWidth =  gateRightRelWidth; 
		} 
		// The scale maps the drawable's minimum height onto the display height. For example, a
		// display 800 pixels high with an image 400 high gives a scale of 2 and a drawn height of
		// 800.
		float widthScale = 1f * metrics.heightPixels / imageHeight;
		float heightScale = widthScale;

		// The target width is the display width times the chosen fraction. For example, 1280
		// pixels times 0.5 gives 640.
		int width = (int)(metrics.widthPixels * gateWidth);
		int imageDrawnWidth = (int)(imageWidth * widthScale);
		int imageDrawnHeight = (int)(imageHeight * heightScale);	

		// Both branches end with imageDrawnWidth equal to width, so the final width always follows
		// the display fraction and not the scaled image width.
		if (imageDrawnWidth < width) {
			imageDrawnWidth = width;
		} else if (imageDrawnWidth > width) {
			imageDrawnWidth = width;
		}

		setLayoutParams(params);

		// The forced size and FIT_XY apply only when the computed size differs from the drawable's
		// minimum size. Otherwise the size measured by the superclass stays.
		if (imageDrawnWidth != imageWidth || imageDrawnHeight != imageHeight) {
			setMeasuredDimension(imageDrawnWidth, imageDrawnHeight);
			setScaleType(ScaleType.FIT_XY);
		}
	}
}
