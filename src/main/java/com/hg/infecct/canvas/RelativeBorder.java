package com.hg.infecct.canvas;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.hg.infecct.R;

/**
 * A Relative border around a view.
 * The padding on each side is a fraction of the measured width/height of this layout.
 */
public class RelativeBorder extends FrameLayout {

	// Vars.
	private boolean firstMeasure = true;
	/**
	 * Fractions of the measured size, e.g. 0.1 on a 400 px width adds 40 px.
	 */
	private float borderLeft = 0, borderRight = 0, borderTop = 0, borderBottom = 0;
	private int originalPaddingTop = 0, originalPaddingLeft = 0, originalPaddingRight = 0, originalPaddingBottom = 0;

	/**
	 * Super constructor.
	 * Needed for inflate from xml.
	 *
	 * @param context {@link Context} as needed by {@link FrameLayout#FrameLayout(Context)}
	 */
	public RelativeBorder(Context context) {
		super(context);
	}

	/**
	 * Constructor, handling attributes that define {@link RelativeBorder#borderTop},
	 * {@link RelativeBorder#borderLeft}, {@link RelativeBorder#borderRight} and
	 * {@link RelativeBorder#borderBottom}.
	 * Needed for inflate from xml.
	 *
	 * @param context {@link Context} as needed by {@link FrameLayout#FrameLayout(Context, AttributeSet)}
	 * @param attrs   {@link AttributeSet}.
	 */
	public RelativeBorder(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.com_hg_infecct_canvas_RelativeBorder);
		// When a group and a single side set the same edge, whichever index is handled last wins.
		int N = array.getIndexCount();
		while (--N >= 0) {
			int attr = array.getIndex(N);
			switch (attr) {
				case R.styleable.com_hg_infecct_canvas_RelativeBorder_border: {
					// all sides
					borderTop = array.getFloat(attr, 0);
					borderLeft = array.getFloat(attr, 0);
					borderRight = array.getFloat(attr, 0);
					borderBottom = array.getFloat(attr, 0);
					break;
				}
				case R.styleable.com_hg_infecct_canvas_RelativeBorder_border_v: {
					// vertical
					borderTop = array.getFloat(attr, 0);
					borderBottom = array.getFloat(attr, 0);
					break;
				}
				case R.styleable.com_hg_infecct_canvas_RelativeBorder_border_h: {
					// horizontal
					borderLeft = array.getFloat(attr, 0);
					borderRight = array.getFloat(attr, 0);
					break;
				}
				case R.styleable.com_hg_infecct_canvas_RelativeBorder_border_top: {
					borderTop = array.getFloat(attr, 0);
					break;
				}
				case R.styleable.com_hg_infecct_canvas_RelativeBorder_border_left: {
					borderLeft = array.getFloat(attr, 0);
					break;
				}
				case R.styleable.com_hg_infecct_canvas_RelativeBorder_border_right: {
					borderRight = array.getFloat(attr, 0);
					break;
				}
				case R.styleable.com_hg_infecct_canvas_RelativeBorder_border_bottom: {
					borderBottom = array.getFloat(attr, 0);
					break;
				}
			}
		}
		array.recycle();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured with the current padding; the padding set below applies from the
		// next measure, and the int cast truncates (0.15 × 333 gives 49).
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Get size.
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// Sizes come from the specs, so an UNSPECIFIED spec of size 0 yields no border.
		int height = View.MeasureSpec.getSize(heightMeasureSpec);

		// Padding fetch.
		if (firstMeasure) {
			firstMeasure = false;
			originalPaddingTop = getPaddingTop();
			originalPaddingLeft = getPaddingLeft();
			originalPaddingRight = getPaddingRight();
			originalPaddingBottom = getPaddingBottom();
		}

		// Padding set.
		setPadding(
				originalPaddingLeft + (int) (width * borderLeft),
				originalPaddingTop + (int) (height * borderTop),
				originalPaddingRight + (int) (width * borderRight),
				originalPaddingBottom + (int) (height * borderBottom));
	}
}
