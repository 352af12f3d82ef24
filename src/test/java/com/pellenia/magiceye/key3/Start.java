package com.pellenia.magiceye.key3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Not a test: the README's start command. Robolectric, the app's host here,
// launches Main, the launcher activity, and this prints what it shows.
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		System.out.println(main.getString(R.string.app_name) + ": Main started with "
				+ ConstInfo.BTNID_LIST.length + " puzzles, More and Help");
	}
}
