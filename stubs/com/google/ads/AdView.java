// Stand-in for the AdMob SDK's AdView (an ad service, not served by any registry): a plain,
// empty view that serves no ads.
package com.google.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
	public AdView(Context context) {
		super(context);
	}
}
