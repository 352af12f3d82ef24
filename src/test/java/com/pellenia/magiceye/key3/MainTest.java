package com.pellenia.magiceye.key3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void startShowsNineThumbnailsMoreAndHelp() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		for (int i = 0; i < 9; ++i) {
			ImageView img = (ImageView) main.findViewById(ConstInfo.BTNID_LIST[i]);
			assertTrue(img.hasOnClickListeners());
			assertEquals(R.drawable.b1 + i, shadowOf(img.getDrawable()).getCreatedFromResId());
		}
		assertTrue(main.findViewById(R.id.btn_more).hasOnClickListeners());
		assertTrue(main.findViewById(R.id.btn_help).hasOnClickListeners());
	}
}
