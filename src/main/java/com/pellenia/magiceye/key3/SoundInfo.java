/*
 * Reads the index of the packed raw resource into up to 100 SoundFile records and finds a record
 * by name. After skipping 178 bytes, each entry takes 20 bytes: start, length and name length as
 * four-byte little-endian ints, then an 8-byte name field.
 */
package com.pellenia.magiceye.key3;

import android.util.Log;

import java.io.InputStream;

class SoundInfo {
	private static final int MAX_FILE_CNT = 100;
	private static final long CONST_DUST_LEN = 178;
	private SoundFile[] mSoundList;

	public SoundInfo() {
		mSoundList = new SoundFile[MAX_FILE_CNT];

	}

	public void Free() {
		mSoundList = null;
	}

	public boolean init(InputStream in) {
		SoundFile sfFile;
		if (in == null) {
			return false;
		}

		int idx = 0;
		byte[] data1 = new byte[4];
		byte[] data2 = new byte[4];
		byte[] namelen = new byte[4];
		byte[] buf = new byte[8];

		try {
			int start, len, nmlen, curIdx = 0;

			in.skip(CONST_DUST_LEN);

			for (int i = 0; i < MAX_FILE_CNT; i++) {
				in.read(data1);
				start = bytes2int(data1);
				curIdx += 4;

				in.read(data2);
				len = bytes2int(data2);
				curIdx += 4;

				in.read(namelen);
				nmlen = bytes2int(namelen);
				curIdx += 4;

				in.read(buf);

				String sFileName = new String(buf, 0, nmlen);
				curIdx += 8;

				// The first entry with zero start or zero length ends the table, and the later
				// slots stay null.
				if (sFileName != "" && start != 0 && len != 0) {
					Log.v("SfInfo",
							"init(), sFileName =" + sFileName + ",Start="
									+ start + ",Len=" + len);
					mSoundList[idx] = new SoundFile();
					mSoundList[idx].mFileName = sFileName;
					mSoundList[idx].mStart = start;
					mSoundList[idx].mLen = len;
					idx++;
				} else
					break;
			}

		} catch (Exception e) {
			// Errors are only logged; init still returns true and keeps the entries read so far.
			Log.v("SfInfo", "init(), Exception:" + e.getMessage());
		}

		return true;
	}

	// Convert -> int from octets.
	private int bytes2int(byte[] b) {
		int mask = 0xff;
		int temp = 0;
		int res = 0;

		// Byte 3 is shifted in first, so it ends up most significant: bytes 1, 2, 0, 0 give 1 +
		// 2*256 = 513.
		for (int i = 3; i >= 0; i--) {
			res <<= 8;
			temp = b[i] & mask;
			res |= temp;
		}
		return res;
	}

	public SoundFile getFileInfoByName(String fileName) {
		if (mSoundList == null || fileName == "")
			return null;

		SoundFile fileInfo = null;

		boolean b = false;

		// The scan stops at the first empty slot, so only the leading run of filled records is
		// searched.
		for (int i = 0; i < mSoundList.length; i++) {
			fileInfo = mSoundList[i];
			if (fileInfo == null || fileInfo.mFileName == ""
					|| fileInfo.mLen == 0)
				break;

			if (fileName.compareTo(fileInfo.mFileName) == 0) {
				b = true;
				break;
			}
		}

		if (b == false)
			return null;

		return fileInfo;
	}
}
