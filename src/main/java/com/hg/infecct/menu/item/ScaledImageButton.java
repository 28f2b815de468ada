/*
 * Extends ImageButton so that its margins, measured size and drawn image grow by Config.scale, and
 * its background can be clipped to a triangular arrow. The XML constructor reads the
 * background_mask attribute. onMeasure scales the margins once, and only when the scale is above
 * 1. It then scales the measured size and the image matrix whenever the scale differs from 1, and
 * on the first pass with a mask it builds clipping_path from the final measured size. draw()
 * paints the background itself, clipped to that path, instead of calling super.draw.
 */
package com.hg.infecct.menu.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.hg.infecct.Config;
import com.hg.infecct.R;

public class ScaledImageButton extends ImageButton {	
	/**
	 * Set once the margins are multiplied so that repeated measure passes do not compound: at
	 * scale 1.5 a top margin of 10 becomes 15 once, not 22 and then 33.
	 */
	private boolean marginsCalculated = false;
	
	/**
	 * Built once in onMeasure from the measured size; while null, the background is drawn
	 * unclipped.
	 */
	private Path clipping_path;
	
	/**
	 * The only two background_mask values that produce a clip; any other value leaves
	 * clipping_path null.
	 */
	private static String BG_MASK_ARROW_LEFT = "arrow_left";
	private static String BG_MASK_ARROW_RIGHT = "arrow_right";	
	/**
	 * Taken from the XML attribute; it stays null when the one-argument constructor is used.
	 */
	private String background_mask;
	  
	public ScaledImageButton(Context context) {
		super(context);
	}
	
	public ScaledImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.com_hg_infecct_menu_item_ScaledImageButton);
		
		int index;
		int num = ta.getIndexCount();
		
		// Walks the set attributes from last to first; any other index is ignored.
		while(--num >= 0) {
			index = ta.getIndex(num);
			
			switch(index) {
			// background_mask attribute
			case R.styleable.com_hg_infecct_menu_item_ScaledImageButton_background_mask:
				background_mask = ta.getString(index);
				
				break;
			}
		}
		// The TypedArray must be recycled once its values have been copied out.
		ta.recycle();
	}

	/**
	 * Paints the background, then calls onDraw and dispatchDraw directly; super.draw is not
	 * called.
	 */
	@Override
	public void draw(Canvas canvas) {
		final Drawable background = getBackground();
		if (background != null) {
			final int scrollX = getScrollX();
			final int scrollY = getScrollY();
			
			// Bounds are reset on every draw so that the drawable matches the view's current size.
			background.setBounds(0, 0, getRight() - getLeft(), getBottom() - getTop());
			
			if (clipping_path != null) {
				// Saved so that the restore below removes the clip before onDraw paints the image.
				canvas.save();
				canvas.clipPath(clipping_path, Region.Op.REPLACE);
			}
			
			// The OR is zero only when both scroll offsets are zero; otherwise the canvas is
			// shifted for the background and then shifted back, so later drawing is not moved.
			if ((scrollX | scrollY) == 0) {
				background.draw(canvas);
			} else {
				canvas.translate(scrollX, scrollY);
				background.draw(canvas);
				canvas.translate(-scrollX, -scrollY);
			}
			
			if (clipping_path != null) {
				canvas.restore();
			}
		}

		onDraw(canvas);
		 
		dispatchDraw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int   heightMeasureSpec) {
		// Margins are scaled only when the layout params are MarginLayoutParams; if they are not
		// yet attached, the check simply repeats on the next measure.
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
		
		// The measured size is multiplied after super.onMeasure, so 40x20 at scale 1.5 becomes
		// 60x30. The image matrix gets the same factor, and ScaleType.MATRIX makes it apply.
		if (Config.scale != 1f) {
			setMeasuredDimension( (int) (getMeasuredWidth() * Config.scale), (int) (getMeasuredHeight() * Config.scale) );
			
			getImageMatrix().setScale(Config.scale, Config.scale);
			setScaleType(ScaleType.MATRIX);
		}
		
		// Runs after the size scaling so the path fits the final measured size; once built, the
		// path is not rebuilt when the size changes later.
		if ( (background_mask != null) && (clipping_path == null) ) {
			float width;
			float height;
			float x;
			float y;
			
			if (BG_MASK_ARROW_LEFT.equals(background_mask)) {
				width = (float) getMeasuredWidth();
				height = (float) getMeasuredHeight();
				
				// Each coordinate is a fraction parsed from a raw string resource, times the
				// measured width or height: a fraction of 0.5 with width 60 gives x = 30.
				x = width * Float.parseFloat( getResources().getString(R.raw.ARROW_LEFT_SHAPE_X1) );
				y = height * Float.parseFloat( getResources().getString(R.raw.ARROW_LEFT_SHAPE_Y1) );
				
				clipping_path = new Path();
				
				clipping_path.moveTo(x, y);
				
				x = width * Float.parseFloat( getResources().getString(R.raw.ARROW_LEFT_SHAPE_X2) );
				y = height * Float.parseFloat( getResources().getString(R.raw.ARROW_LEFT_SHAPE_Y2) );
				clipping_path.lineTo(x, y);
				
				x = width * Float.parseFloat( getResources().getString(R.raw.ARROW_LEFT_SHAPE_X3) );
				y = height * Float.parseFloat( getResources().getString(R.raw.ARROW_LEFT_SHAPE_Y3) );
				clipping_path.lineTo(x, y);		
				
				// Returns to the first point, closing the triangle.
				x = width * Float.parseFloat( getResources().getString(R.raw.ARROW_LEFT_SHAPE_X1) );
				y = height * Float.parseFloat( getResources().getString(R.raw.ARROW_LEFT_SHAPE_Y1) );
				clipping_path.lineTo(x, y);						
			} else if (BG_MASK_ARROW_RIGHT.equals(background_mask)) {
				width = (float) getMeasuredWidth();
				height = (float) getMeasuredHeight();
				
				x = width * Float.parseFloat( getResources().getString(R.raw.ARROW_RIGHT_SHAPE_X1) );
				y = height * Float.parseFloat( getResources().getString(R.raw.ARROW_RIGHT_SHAPE_Y1) );
				
				clipping_path = new Path();
				
				clipping_path.moveTo(x, y);
				
				x = width * Float.parseFloat( getResources().getString(R.raw.ARROW_RIGHT_SHAPE_X2) );
				y = height * Float.parseFloat( getResources().getString(R.raw.ARROW_RIGHT_SHAPE_Y2) );
				clipping_path.lineTo(x, y);
				
				x = width * Float.parseFloat( getResources().getString(R.raw.ARROW_RIGHT_SHAPE_X3) );
				y = height * Float.parseFloat( getResources().getString(R.raw.ARROW_RIGHT_SHAPE_Y3) );
				clipping_path.lineTo(x, y);		
				
				x = width * Float.parseFloat( getResources().getString(R.raw.ARROW_RIGHT_SHAPE_X1) );
				y = height * Float.parseFloat( getResources().getString(R.raw.ARROW_RIGHT_SHAPE_Y1) );
				clipping_path.lineTo(x, y);						
			}			
		}
	}
}
