/*
 * Runs the menu screen: image views whose ids are listed in ConstInfo.BTNID_LIST, plus Help and
 * More buttons. Tapping an image turns its id into its position in that list and starts
 * ImgShowActivity with that position as "imgIdx". SoundManager is set up here because both
 * activities play their clicks through it. Back opens a dialog of five promoted categories built
 * from MoreApp, whose rows open store search links. The More buttons open the publisher search,
 * and the Exit button finishes the activity.
 */
package com.pellenia.magiceye.key3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class Main extends Activity implements OnClickListener {
	private Window window;
	/**
	 * Created with the activity, so MoreApp's background account fetch starts as soon as this
	 * object exists.
	 */
	private MoreApp mMoreApp = new MoreApp();
	private AlertDialog mExitDlg = null;

	private AlertDialog mHelpDlg;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		window = getWindow();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);

		// Must come before any SoundManager.play call, because play uses the pool and map created
		// here.
		SoundManager.init(getBaseContext());

		// Every id in the list must name a view in the main layout, or findViewById returns null
		// and setOnClickListener throws.
		for (int i = 0; i < ConstInfo.BTNID_LIST.length; ++i) {
			ImageView imgView = (ImageView) findViewById(ConstInfo.BTNID_LIST[i]);
			imgView.setOnClickListener(this);
		}

		Button moreBtn = (Button) findViewById(R.id.btn_more);
		moreBtn.setOnClickListener(this);

		Button helpBtn = (Button) findViewById(R.id.btn_help);
		helpBtn.setOnClickListener(this);
	}

	/**
	 * Linear search that returns the matching position, e.g. the third id in BTNID_LIST gives 2,
	 * or -1 when the id is absent.
	 */
	public int getImgIdx(int btnId) {
		int i, idx = -1;
		for (i = 0; i < ConstInfo.BTNID_LIST.length; ++i) {
			if (btnId == ConstInfo.BTNID_LIST[i]) {
				idx = i;
				break;
			}
		}

		return idx;
	}

	public void onClick(View v) {
		int btnId = v.getId();

		SoundManager.play(SoundManager.SOUND_CLICK);

		Intent intent = null;

		if (btnId == R.id.btn_help)
			showHelpDlg();
		else if (btnId == R.id.btn_more)
			showMore();
		else {
			// Any clicked view other than Help or More is taken to be a picture button.
			intent = new Intent();
			intent.setClass(this, ImgShowActivity.class);

			int imgIdx = getImgIdx(btnId);

			// A -1 from getImgIdx is passed on as it is, and ImgShowActivity then returns early
			// from onCreate.
			intent.putExtra("imgIdx", imgIdx);
			startActivity(intent);
		}
	}

	public void showHelpDlg() {
		// Reuses the answer layout and only swaps in the help drawable.
		View entryDlg = LayoutInflater.from(this).inflate(R.layout.answer, null);

		mHelpDlg = new AlertDialog.Builder(this)
		.setView(entryDlg)
		.setTitle("Help")
		.create();

		ImageView imgView = (ImageView) entryDlg.findViewById(R.id.imgview);
		imgView.setBackgroundResource(R.drawable.help);

		mHelpDlg.show();
	}
	
	private void confirmExitDlg() {
		new AlertDialog.Builder(this)
				.setMessage("Do you really want to quit?")
				.setTitle("Exit")
				.setIcon(R.drawable.icon)
				.setPositiveButton("More Game",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								showMore();
							}
						})
				.setNeutralButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Main.this.finish();
					}
				}).create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back never closes this screen directly; the user must press Exit in the dialog.
			exitConfirm();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exitConfirm() {
		View entryDlg = LayoutInflater.from(this).inflate(
				R.layout.popup_lv_app, null);

		mExitDlg = new AlertDialog.Builder(this).setView(entryDlg)
				.setTitle("Hot Games").create();

		Button btnMore = (Button) entryDlg.findViewById(R.id.btn_more);
		btnMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMore();
			}
		});

		Button btnExit = (Button) entryDlg.findViewById(R.id.btn_exit);
		btnExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Main.this.finish();
			}
		});

		ListView lv = (ListView) entryDlg.findViewById(R.id.lv);
		ArrayList<HashMap<String, Object>> users = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> rec1 = new HashMap<String, Object>();
		HashMap<String, Object> rec2 = new HashMap<String, Object>();
		HashMap<String, Object> rec3 = new HashMap<String, Object>();
		HashMap<String, Object> rec4 = new HashMap<String, Object>();
		HashMap<String, Object> rec5 = new HashMap<String, Object>();

		// Rebuilt on every call, so the links use whatever accounts the background fetch has
		// stored by then. The count 5 matches the five rows below and MoreApp's array size.
		mMoreApp.initAppList(5);

		rec1.put("img", mMoreApp.getAppInfo(0).getIcon());
		rec1.put("name", mMoreApp.getAppInfo(0).getName());
		users.add(rec1);

		rec2.put("img", mMoreApp.getAppInfo(1).getIcon());
		rec2.put("name", mMoreApp.getAppInfo(1).getName());
		users.add(rec2);

		rec3.put("img", mMoreApp.getAppInfo(2).getIcon());
		rec3.put("name", mMoreApp.getAppInfo(2).getName());
		users.add(rec3);

		rec4.put("img", mMoreApp.getAppInfo(3).getIcon());
		rec4.put("name", mMoreApp.getAppInfo(3).getName());
		users.add(rec4);

		rec5.put("img", mMoreApp.getAppInfo(4).getIcon());
		rec5.put("name", mMoreApp.getAppInfo(4).getName());
		users.add(rec5);

		// The keys img and name map, in order, to each row's icon view and name text view.
		SimpleAdapter saImageItems = new SimpleAdapter(this, users,
				R.layout.popup_lv_item_app, new String[] { "img", "name" },
				new int[] { R.id.img_icon, R.id.tv_name });

		lv.setAdapter(saImageItems);
		lv.setBackgroundColor(Color.BLACK);

		lv.setItemsCanFocus(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows match mApps indexes 0 to 4, and any other position has no entry.
				if (position < 0 || position >= 5)
					return;

				String url = mMoreApp.getAppInfo(position).getUrl();
				goUrl(url);
			}
		});

		mExitDlg.show();
	}

	public void goUrl(String url) {
		// ACTION_VIEW lets the system pick an app for the link's scheme; startActivity throws
		// ActivityNotFoundException if none can handle it.
		Uri uri = Uri.parse(url);

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	private void showMore() {
		// Searches by the publisher in account slot 0, which the background fetch may have
		// replaced.
		Uri uri = Uri.parse(mMoreApp.getMoreUrl());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
}
