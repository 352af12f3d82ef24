/*
 * Holds the five promoted store categories for Main's exit dialog and the publisher names used in
 * their search links. The constructor fills six account slots with defaults and starts a thread
 * that waits two seconds, downloads text and overwrites the slots from it. initAppList then builds
 * name, link and icon entries from whatever the slots hold at that moment.
 */
package com.pellenia.magiceye.key3;

import android.util.Log;

import java.io.InputStream;
import java.util.Random;

public class MoreApp{
	private final int MAX_APP_CNT = 5;

	private final String GAE_URL = "http://accounts.example/";
	private final String DEFAULT_ACCOUNT_MORE = "ExamplePublisher";
	private final String DEFAULT_ACCOUNT_EXIT = "ExamplePublisher";
	private final int[] ICON_LIST = {R.drawable.app1, R.drawable.app2, R.drawable.app3, R.drawable.app4, R.drawable.app5};
	private final String[] NAME_LIST  = {"Game", "Movie", "Cartoon", "Personal", "Ringtone"};
	private final String[] URL_LIST  = {
			"market://search?q=Tag:YX",
			"market://search?q=Tag:DY",
			"market://search?q=Tag:KT",
			"market://search?q=Tag:RW",
			"market://search?q=Tag:LS"
	   };

	public AppInfo[] mApps = null;
	private int mCnt = -1;
	private Random mRand;
	private String[] mAccountList;
	
	public MoreApp() {
		mApps = new AppInfo[MAX_APP_CNT];
		mRand = new Random();
		// Slot 0 is the publisher for the More link; slots 1 to 5 pair with the five categories.
		mAccountList = new String[6];
		mAccountList[0] = DEFAULT_ACCOUNT_MORE;
		for(int i = 1; i < mAccountList.length; ++i)
			mAccountList[i] = DEFAULT_ACCOUNT_EXIT;
		
		refreshAccountList();
	}
	
	public void refreshAccountList() {
		(new Thread() {
			@Override
			public void run() {
				try {
					sleep(2000);
				} catch (Exception e) {
				}
				
				DownSongList gae = new DownSongList();
				InputStream in = gae.doGet(GAE_URL, null);
				
				if(in == null)
					return;

				String txt = new String("");
				try{
					byte[] buf = new byte[512];
					int n;
					while ((n = in.read(buf)) != -1) {
						txt += new String(buf, 0, n);
					}
				}catch(Exception e){}
				
				// Only the text before the first CRLF is parsed; if there is none, the whole text
				// is kept.
				txt = RemoveEnter(txt);
				Log.v("MoreApp", "txt=" + txt);
				getAccountListByString(txt);
			}
		}).start();
	}	
	
	public String getMoreUrl() {
		String url = "market://search?q=pub:\""+ mAccountList[0] + "\"";
		return url;
	}

	private String RemoveEnter(String s) {
		int idx = s.indexOf("\r\n");
		if(idx < 0)
			idx = s.length();
		
		return s.substring(0, idx);
	}
	
	/**
	 * appCnt must not exceed five, the length of the lists. Example: with slot 2 holding B, entry
	 * 1 gets the Tag:DY search, a space, then pub:"B"; an empty slot leaves the plain tag search.
	 */
	public boolean initAppList(int appCnt){
		for(int i = 0; i < appCnt; ++i){
			int rIdx = i;
			
	 		String name = NAME_LIST[rIdx];
	 		String url;
	 		
	 		if(mAccountList[rIdx + 1].length() != 0){
	 			url = URL_LIST[rIdx] +" " + "pub:\"" + mAccountList[rIdx + 1] + "\"";
	 		}else{
	 			url = URL_LIST[rIdx];
	 		}
	 		
	 		int icId = ICON_LIST[rIdx];

	 		mApps[i] = new AppInfo(name, url, icId);
	 	 }	
		return true;
	}

    // Expected format: "moreAccount|acc1,acc2,acc3,acc4,acc5,"
    private void getAccountListByString(String s){
    		// Text before the bar goes to slot 0, then each comma-terminated piece fills the next
    		// slot. For "M|a,b," the slots become M, a and b, and slots 3 to 5 keep their earlier
    		// values. Without a bar nothing changes, and a last piece with no closing comma is
    		// dropped.
    		int fIdx;
    		int idx = s.indexOf("|");
    		if(idx < 0)
    			return;
    		
    		mAccountList[0] = s.substring(0, idx);
    		
    		for(int i = 0; i < mAccountList.length - 1; ++i){
    			fIdx = idx + 1;
    			idx = s.indexOf(",", fIdx);
    			if(idx < 0)
    				return;
    			
    			mAccountList[i + 1] = s.substring(fIdx, idx);
    			Log.v("MoreApp", "accountList[" + (i+1) + "]=" + mAccountList[i + 1]);
    		}
    		
    		return;
    }	
   	
	public AppInfo getAppInfo(int idx) {
			// Also returns null for slots that initAppList has not filled yet.
			if(idx < 0 || idx >= MAX_APP_CNT)
				return null;
			
			return mApps[idx];
	}
	
	class AppInfo{
		private String mName = new String("");
		private String mUrl = new String("");
		private int mIconId; 
		
		public AppInfo(String name, String url, int iconId){
			mName = name;
			mUrl = url;
			mIconId = iconId;
		}
		
		public String getName(){
			return mName;
		}
		
		public String getUrl(){
			return mUrl;
		}
		
		public int getIcon(){
			return mIconId;
		}
	}
}
