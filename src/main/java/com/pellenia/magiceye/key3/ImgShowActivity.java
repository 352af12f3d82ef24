/*
 * Shows one picture, chosen by the index passed in the intent extra "imgIdx", and plays a sound
 * when it opens. The picture's bytes sit inside the raw resource sf at an offset and length looked
 * up through SoundInfo. They are copied to a file in the cache directory and loaded back as the
 * layout's background. The Answer button reveals the ad view and a dialog showing the matching
 * entry of ConstInfo.ANSWER_LIST. The hardware Back key is swallowed, so only the Return button
 * leaves, and finish drops the SoundInfo table.
 */
package com.pellenia.magiceye.key3;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.admob.android.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImgShowActivity extends Activity implements OnClickListener {
	/**
	 * Position in both ConstInfo.IMG_FILE_LIST and ConstInfo.ANSWER_LIST, so it must be in range
	 * before either lookup runs.
	 */
	private int mIndex;
	private Window window;

	private final String TEMP_IMG_FILE = "tmp.png";
	private SoundInfo mFileInfo;

	private AlertDialog mAnswerDlg;
	private AdView mAd;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SoundManager.play(SoundManager.SOUND_SHOW_IMG);

		window = getWindow();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.imgshow);

		mAd = (AdView) findViewById(R.id.ad);

		mIndex = 0;

		// Get Image index
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mIndex = extras.getInt("imgIdx", 0);

			// An out-of-range index, such as the -1 that Main sends for an unlisted view, returns
			// here, so the buttons stay unwired and no background is set.
			if (mIndex < 0 || mIndex >= ConstInfo.IMG_FILE_LIST.length) {
				return;
			}
		}

		Button answerBtn = (Button) findViewById(R.id.btn_answer);
		answerBtn.setOnClickListener(this);

		Button returnBtn = (Button) findViewById(R.id.btn_return);
		returnBtn.setOnClickListener(this);

		// The table must be loaded before getFullTempFileName, which looks the image name up in
		// it.
		initImgFileInfo();

		// Set Background Image
		String sFileName = getFullTempFileName();
		// An empty name is how getFullTempFileName reports failure; the layout's own background is
		// kept then.
		if (sFileName.compareTo("") != 0) {
			Drawable background = Drawable.createFromPath(sFileName);

			RelativeLayout layout = (RelativeLayout) findViewById(R.id.linear);
			layout.setBackgroundDrawable(background);
		}
	}

	private void initImgFileInfo() {
		if (mFileInfo == null) {
			mFileInfo = new SoundInfo();

			InputStream in = null;
			try {
				in = getResources().openRawResource(R.raw.sf);
				mFileInfo.init(in);
			} catch (Exception e) {
				Log.v("Main", "onCreate(): init(): Exception");
			} finally {
				if (in != null)
					try {
						in.close();
					} catch (Exception e) {
					}
			}
		}
	}

	private boolean f_saveToTempFile(String path, String fileName) {
		SoundFile sfFileInfo = mFileInfo.getFileInfoByName(fileName);

		if (sfFileInfo == null)
			return false;

		// The resource is opened afresh so that skip counts from its first byte, since mStart is
		// an absolute offset into sf.
		InputStream fIn = getBaseContext().getResources().openRawResource(
				R.raw.sf);
		byte[] bs;

		try {
			bs = new byte[sfFileInfo.mLen];
			fIn.skip(sfFileInfo.mStart);
			fIn.read(bs);
			fIn.close();
		} catch (IOException e) {
			return false;
		}

		boolean b = new File(path).exists();
		if (b == false)
			new File(path).mkdirs();

		try {
			FileOutputStream save = new FileOutputStream(path + TEMP_IMG_FILE);
			save.write(bs);
			save.flush();
			save.close();
		} catch (FileNotFoundException ex) {
			return false;
		} catch (IOException e) {
			return false;
		}

		return true;
	}

	private String getFullTempFileName() {
		String fileName = ConstInfo.IMG_FILE_LIST[mIndex];
		File cacheDir = getCacheDir();
		String tmpPath = cacheDir.getPath();

		Log.v("ImgShow", "tmpPath=" + tmpPath);

		if (f_saveToTempFile(tmpPath, fileName) == false)
			return new String("");

		// Path and name are joined with no separator, exactly as f_saveToTempFile wrote the file,
		// so the reader and the writer name the same file.
		return f_getFullFileName(tmpPath, TEMP_IMG_FILE);
	}

	private String f_getFullFileName(String sPath, String sFileName) {
		String sName = sPath + sFileName;
		return sName;
	}

	public int getAnswerId() {
		return ConstInfo.ANSWER_LIST[mIndex];
	}

	public void showAd(boolean b) {
		if (b == true)
			mAd.setVisibility(View.VISIBLE);
		else
			mAd.setVisibility(View.INVISIBLE);
	}

	public void onClick(View v) {
		int btnId = v.getId();

		SoundManager.play(SoundManager.SOUND_CLICK);
		
		switch (btnId) {
		case R.id.btn_answer:
			showAd(true);
			showAnswerDlg();
			break;
			
		case R.id.btn_return:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so this screen closes only through the Return button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// Setting the field to null lets a later initImgFileInfo on this instance rebuild the
		// table, since it loads only when the field is null.
		if (mFileInfo != null) {
			Log.v("ImgShow", "finish(), mFileInfo set null");
			mFileInfo.Free();
			mFileInfo = null;
		}
		
		super.finish();
	}
	
	public void showAnswerDlg() {
		View entryDlg = LayoutInflater.from(this).inflate(R.layout.answer, null);
				
		mAnswerDlg = new AlertDialog.Builder(this)
				.setView(entryDlg)
				.setTitle("Answer")
				.create();

		ImageView imgView = (ImageView) entryDlg.findViewById(R.id.imgview);
		
		// The answer picture is set as the view's background, not as its image source.
		imgView.setBackgroundResource(getAnswerId());
		
		mAnswerDlg.show();
	}
}
