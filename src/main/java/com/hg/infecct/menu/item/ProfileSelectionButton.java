/*
 * Radio button for profile selection, with no check mark and centered text, resized by
 * Config.scale. The margins are multiplied once, and only when the scale is above 1. The measured
 * size is multiplied on every measure pass whenever the scale is not 1.
 */
package com.hg.infecct.menu.item;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.hg.infecct.Config;

/**
 * Button for profile selection.
 */
public class ProfileSelectionButton extends RadioButton {

	/**
	 * Keeps the margins from being multiplied again on later measure passes. For example, a scale
	 * of 1.5 turns a margin of 10 into 15 once, not 22 on the second pass.
	 */
	private boolean marginsCalculated = false; 
	
	/**
	 * @see View#View(Context, AttributeSet)
	 */
	public ProfileSelectionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A fully transparent color drawable hides the radio circle.
		setButtonDrawable(new ColorDrawable(0));
		setTextAppearance(getContext(), 0);
		setGravity(Gravity.CENTER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (Config.scale > 1 && !marginsCalculated) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
			params.topMargin = (int) (params.topMargin * Config.scale);
			params.bottomMargin = (int) (params.bottomMargin * Config.scale);
			params.leftMargin = (int) (params.leftMargin * Config.scale);
			params.rightMargin = (int) (params.rightMargin * Config.scale);
			setLayoutParams(params);
			marginsCalculated = true;
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The scaling is applied to the superclass result. For example, 100x40 at a scale of 1.5
		// becomes 150x60, and a scale below 1 shrinks the button.
		if (Config.scale != 1) {
			setMeasuredDimension((int) (Config.scale * getMeasuredWidth()), (int) (Config.scale * getMeasuredHeight()));
		}
	}
}
