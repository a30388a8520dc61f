/*
 * Wraps a SoundPool. initSounds must run before addSound, which maps a caller index to the sound
 * the pool loads, and playSound or playLoopedSound then play it at volumen on both channels.
 */
package com.seltaNor.conecta4ultimate;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager 
{
	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private Context mContext;
	private float volumen=0.9f;

	public void setVolumen(float f)	
	{
		if(f<0.0f || f>1.0f)
			throw new IllegalArgumentException("El Volumen debe estar entre 0.0 y 1.0");
		else
			volumen=f;
	}
	
	public void initSounds(Context context) {
		mContext = context;
		mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		
	}

	public void addSound(int index,int SoundID)
	{
            mSoundPoolMap.put(index, mSoundPool.load(mContext, SoundID, 1));
	}
    
    public void playSound(int index) {
    	// Loop 0 plays the sound once; an index never added makes get return null, and unboxing
    	// that null throws NullPointerException.
    	mSoundPool.play(mSoundPoolMap.get(index), volumen, volumen, 1, 0, 1f);
    }

    public void release() {
    	mSoundPool.release();
    }

    public void playLoopedSound(int index) {
    	// Loop -1 repeats the sound until it is stopped.
    	mSoundPool.play(mSoundPoolMap.get(index), volumen, volumen, 1, -1, 1f);
    }
}
