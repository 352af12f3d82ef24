package com.pellenia.magiceye.key3;

import static org.robolectric.Shadows.shadowOf;

import accounts.AccountServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Not a test: the README's start command. The account stand-in serves the text
// of -Daccounts, the JVM's proxy settings point MoreApp's URL at it, Robolectric,
// the app's host here, launches Main, the launcher activity, and this prints
// what Main shows and, once MoreApp has asked the server, where More leads.
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		// -Daccounts replaces the served text; MoreApp only takes it in the form
		// publisher|acc1,acc2,...
		HttpServer server = AccountServer.start(System.getProperty("accounts",
				"moreAccount|acc1,acc2,acc3,acc4,acc5,"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

		Main main = Robolectric.buildActivity(Main.class).setup().get();
		System.out.println(main.getString(R.string.app_name) + ": Main started with "
				+ ConstInfo.BTNID_LIST.length + " puzzles, More and Help");

		// If MoreApp's request has not ended by now, the default More URL is printed instead.
		Thread.sleep(3000);
		main.findViewById(R.id.btn_more).performClick();
		System.out.println("More opens " + shadowOf(main).getNextStartedActivity().getDataString());
		server.stop(0);
	}
}
