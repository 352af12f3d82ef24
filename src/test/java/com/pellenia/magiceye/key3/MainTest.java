/*
 * Checks Main's thumbnails, Help, the More link and the "Hot Games" dialog opened by back, and how
 * an account text fetched over HTTP changes the links. Main keeps its own URL; the tests set the
 * JVM's http proxy properties to a local AccountServer before starting Main and clear them after
 * each test. The fetch finishes after start, so the tests wait or poll before reading the links.
 * The texts used have a publisher name, a bar, then comma-separated accounts.
 */
package com.pellenia.magiceye.key3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import accounts.AccountServer;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * The More link while no account text has replaced the publisher.
	 */
	private static final String DEFAULT_MORE = "market://search?q=pub:\"ExamplePublisher\"";

	private static Main start() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	// The URL that a tap on v opens.
	private static String opened(Main main, View v) {
		v.performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only what this
		// tap started.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	// Back on Main: the "Hot Games" dialog.
	private static AlertDialog exitDialog(Main main) {
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hot Games", shadowOf(dlg).getTitle());
		return dlg;
	}

	// The URL that a tap on row i of the exit dialog opens.
	private static String rowUrl(Main main, int i) {
		ListView lv = (ListView) exitDialog(main).findViewById(R.id.lv);
		// Row index i is also passed as the item id.
		lv.performItemClick(null, i, i);
		return shadowOf(main).getNextStartedActivity().getDataString();
	}

	private static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	// Main started with the proxy at port: once MoreApp has asked, More still leads to the default.
	private static Main keepsTheDefaults(int port) throws InterruptedException {
		proxyTo(port);
		Main main = start();
		// Waits 3.5 s so the request has either answered or failed before More is read.
		Thread.sleep(3500);
		assertEquals(DEFAULT_MORE, opened(main, main.findViewById(R.id.btn_more)));
		return main;
	}

	@After
	public void noProxy() {
		// Without this, later tests would send their HTTP through a server that has been stopped.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void startShowsNineThumbnailsMoreAndHelp() {
		Main main = start();

		for (int i = 0; i < 9; ++i) {
			ImageView img = (ImageView) main.findViewById(ConstInfo.BTNID_LIST[i]);
			assertTrue(img.hasOnClickListeners());
			// Relies on b1 to b9 having consecutive resource ids; for example, index 2 expects b1
			// + 2.
			assertEquals(R.drawable.b1 + i, shadowOf(img.getDrawable()).getCreatedFromResId());
		}
		assertTrue(main.findViewById(R.id.btn_more).hasOnClickListeners());
		assertTrue(main.findViewById(R.id.btn_help).hasOnClickListeners());
	}

	@Test
	public void helpShowsTheHelpPage() {
		Main main = start();
		main.findViewById(R.id.btn_help).performClick();

		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Help", shadowOf(dlg).getTitle());
		View img = dlg.findViewById(R.id.imgview);
		assertEquals(R.drawable.help, shadowOf(img.getBackground()).getCreatedFromResId());
	}

	@Test
	public void moreOpensThePublishersPage() {
		Main main = start();
		assertEquals(DEFAULT_MORE, opened(main, main.findViewById(R.id.btn_more)));
	}

	@Test
	public void backShowsHotGamesWithFiveRowsMoreAndExit() {
		Main main = start();
		AlertDialog dlg = exitDialog(main);

		ListView lv = (ListView) dlg.findViewById(R.id.lv);
		String[] names = { "Game", "Movie", "Cartoon", "Personal", "Ringtone" };
		assertEquals(5, lv.getAdapter().getCount());
		for (int i = 0; i < 5; ++i) {
			View row = lv.getAdapter().getView(i, null, lv);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
			ImageView icon = (ImageView) row.findViewById(R.id.img_icon);
			assertEquals(R.drawable.app1 + i, shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		// Row 2 is Cartoon: tag KT with the default publisher.
		assertEquals("market://search?q=Tag:KT pub:\"ExamplePublisher\"", rowUrl(main, 2));
		assertEquals(DEFAULT_MORE, opened(main, dlg.findViewById(R.id.btn_more)));

		dlg.findViewById(R.id.btn_exit).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void accountListFromTheServerReplacesTheDefaults() throws Exception {
		// The publisher comes before the bar and five accounts after it; the CRLF and the
		// following line must not leak into them. More then uses pubMore, and row 4 uses acc5 with
		// tag LS.
		HttpServer server = AccountServer.start("pubMore|acc1,acc2,acc3,acc4,acc5,\r\nnext line");
		try {
			proxyTo(server.getAddress().getPort());
			Main main = start();

			String more = DEFAULT_MORE;
			// Polls every 200 ms for up to 10 s, tapping More each time, until the link changes.
			for (long end = System.currentTimeMillis() + 10000; more.equals(DEFAULT_MORE)
					&& System.currentTimeMillis() < end; Thread.sleep(200))
				more = opened(main, main.findViewById(R.id.btn_more));

			assertEquals("market://search?q=pub:\"pubMore\"", more);
			assertEquals("market://search?q=Tag:LS pub:\"acc5\"", rowUrl(main, 4));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void textWithoutBarOrNoServerLeavesTheDefaults() throws Exception {
		// Commas but no bar: the text is left unused and the defaults stay.
		HttpServer server = AccountServer.start("pubMore,acc1,acc2,acc3,acc4,acc5,");
		try {
			keepsTheDefaults(server.getAddress().getPort());
		} finally {
			server.stop(0);
		}

		// Binding port 0 and then closing the socket gives a port with no listener, so the request
		// fails; row 0 then keeps tag YX with the default publisher.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		Main main = keepsTheDefaults(closed.getLocalPort());
		assertEquals("market://search?q=Tag:YX pub:\"ExamplePublisher\"", rowUrl(main, 0));
	}
}
