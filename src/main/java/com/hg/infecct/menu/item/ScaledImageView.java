/*
 * An ImageView that scales its margins once (only when Config.scale is above 1) and its measured
 * size whenever the scale is not 1, in the same way as ScaledImageButton. Unlike that class, it
 * does not rescale the image matrix or clip its background.
 */
package com.hg.infecct.menu.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hg.infecct.Config;

public class ScaledImageView extends ImageView {	
	/**
	 * Prevents margins from being multiplied again on later measure passes.
	 */
	private boolean marginsCalculated = false;
	
	
	public ScaledImageView(Context context) {
		super(context);
	}
	
	public ScaledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int   heightMeasureSpec) {
		if ( (Config.scale > 1f) && !marginsCalculated && (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) ) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) getLayoutParams();
			
			mlp.topMargin = (int) (mlp.topMargin * Config.scale);
			mlp.bottomMargin = (int) (mlp.bottomMargin * Config.scale);
			mlp.leftMargin = (int) (mlp.leftMargin * Config.scale);
			mlp.rightMargin = (int) (mlp.rightMargin * Config.scale);
			
			setLayoutParams(mlp);
			marginsCalculated = true;	
		}		
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if (Config.scale != 1f) {
			setMeasuredDimension( (int) (getMeasuredWidth() * Config.scale), (int) (getMeasuredHeight() * Config.scale) );			
		}
		
		
	}
}
