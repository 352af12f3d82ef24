/*
 * Keeps one static SoundPool with two loaded effects, keyed by SOUND_CLICK and SOUND_SHOW_IMG.
 * init must run before play, which plays the chosen effect once at full volume.
 */
package com.pellenia.magiceye.key3;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

public abstract class SoundManager {
    private static HashMap<Integer, Integer> mSoundMap;
    private static SoundPool mSoundPool;
    public final static int SOUND_CLICK = 1;
    public final static int SOUND_SHOW_IMG = 2;
    
    public static void init(Context c){
        mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        mSoundMap = new HashMap<Integer, Integer>();
        mSoundMap.put(SOUND_CLICK, mSoundPool.load(c, R.raw.click, 1));
        mSoundMap.put(SOUND_SHOW_IMG, mSoundPool.load(c, R.raw.imgshow, 1));
    }
    public static void play(int soundId){
        float volume = 1f;
         
        try {
            // Any error, such as an unknown key or a call before init, is caught and only logged.
            mSoundPool.play(mSoundMap.get(soundId), volume, volume, 1, 0, 1f);
        } catch (Exception e) {
            Log.d("PlaySounds", e.toString());
        }
    }
}
