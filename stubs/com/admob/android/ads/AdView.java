// Stand-in for the AdMob SDK's AdView, which is not rebuilt here: a plain,
// empty View that layout imgshow can inflate and ImgShowActivity can show or hide.
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
