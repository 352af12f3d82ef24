/*
 * Drives the puzzle screen through Robolectric by starting Main, tapping a thumbnail and launching
 * ImgShowActivity with the very intent Main started, so each test checks Main's hand-off as well
 * as the screen. SoundManager's static pool is read by reflection to see which raw sounds were
 * played. One test swaps an entry of the shared ConstInfo picture list and puts it back in a
 * finally block.
 */
package com.pellenia.magiceye.key3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class ImgShowActivityTest {
	// Taps thumbnail n on Main and starts the puzzle screen it asks for.
	private ImgShowActivity openPuzzle(int n) {
		// setup() runs create, start and resume, so Main's click listeners are attached before the
		// tap.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(ConstInfo.BTNID_LIST[n - 1]).performClick();

		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ImgShowActivity.class.getName(), intent.getComponent().getClassName());
		// Thumbnail n maps to index n - 1; for example, openPuzzle(3) taps BTNID_LIST[2] and
		// expects imgIdx 2, the index into IMG_FILE_LIST and ANSWER_LIST.
		assertEquals(n - 1, intent.getIntExtra("imgIdx", -1));
		return Robolectric.buildActivity(ImgShowActivity.class, intent).setup().get();
	}

	private static ShadowSoundPool sounds() throws Exception {
		// get(null) works only because mSoundPool is static, so the pool and its played list are
		// shared by every screen in the run.
		Field pool = SoundManager.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(null));
	}

	// Picture N in sf is a solid colour of its own: p3 is #FDD835.
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void thumbnailOpensItsPictureFromSfWithSounds() throws Exception {
		ImgShowActivity show = openPuzzle(3);

		BitmapDrawable background = (BitmapDrawable) show.findViewById(R.id.linear).getBackground();
		// NATIVE graphics mode, set on this test, gives the decoded bitmap real pixels, so one
		// pixel is enough to tell p3 apart.
		assertEquals(0xFFFDD835, background.getBitmap().getPixel(0, 0));
		assertTrue(sounds().wasResourcePlayed(R.raw.click));
		assertTrue(sounds().wasResourcePlayed(R.raw.imgshow));
	}

	@Test
	public void answerShowsTheAdAndItsAnswer() throws Exception {
		ImgShowActivity show = openPuzzle(5);
		// Forgets the sounds played while opening, so the click check below can only come from the
		// answer tap.
		sounds().clearPlayed();
		show.findViewById(R.id.btn_answer).performClick();

		assertEquals(View.VISIBLE, show.findViewById(R.id.ad).getVisibility());
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Answer", shadowOf(dlg).getTitle());
		View img = dlg.findViewById(R.id.imgview);
		// c5 is ANSWER_LIST[4], the entry for thumbnail 5.
		assertEquals(R.drawable.c5, shadowOf(img.getBackground()).getCreatedFromResId());
		assertTrue(sounds().wasResourcePlayed(R.raw.click));
	}

	@Test
	public void returnFinishesAndBackIsSwallowed() {
		ImgShowActivity show = openPuzzle(1);

		// Back returns true without finishing, so only the return button ends the screen.
		assertTrue(show.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(show.isFinishing());
		show.findViewById(R.id.btn_return).performClick();
		assertTrue(show.isFinishing());
	}

	@Test
	public void pictureNotInThePackLeavesTheBackgroundUnset() {
		String name = ConstInfo.IMG_FILE_LIST[0];
		// The array reference is final but its elements are not; the finally block restores p1.png
		// for the other tests in the same JVM.
		ConstInfo.IMG_FILE_LIST[0] = "none.png";
		try {
			assertNull(openPuzzle(1).findViewById(R.id.linear).getBackground());
		} finally {
			ConstInfo.IMG_FILE_LIST[0] = name;
		}
	}
}
