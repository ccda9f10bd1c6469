/*
 * Plays the game's sound effects through one SoundPool held by a process-wide singleton. The first
 * getInstance(Context) creates it and loads the clips; later calls ignore their context, and
 * getInstance() returns null until then. isMusicOn gates every play call, and lastSoundId keeps
 * the stream of the latest one for stopMusic.
 */
package com.zentenex.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zentenex.mrjack.R;

public class MyMediaManager {

    private Context context;
    private SoundPool snd ;
    private int successSd ;
    private int failSd ;
    private int bellSd ;
    private int unlitLightSd ;
    private int typeSd;
    private boolean isMusicOn = true ;
    private static boolean isReleased = true;
    private int lastSoundId;
    private static MyMediaManager instance = null ;
    private MyMediaManager(Context context){
       this.context = context ;
    }

    public static MyMediaManager getInstance(Context context){
        if(instance == null) {
            instance = new MyMediaManager(context);
            if(isReleased){
                instance.init();
            }
        }
        return instance;
    }

    public static MyMediaManager getInstance(){
        return instance;
    }

    public void switchMusicOn(boolean isMusicOn){
        this.isMusicOn = isMusicOn;
    }

    /**
     * Stops only the most recent stream and mutes further plays until switchMusicOn(true).
     */
    public void stopMusic(){
        isMusicOn = false;
        snd.stop(lastSoundId);
    }

    public void release(){
        snd.release();
        isReleased = true;
    }

    public void init(){
        // Allows up to 10 concurrent streams on the system stream; load returns sample ids that
        // the play methods pass back.
        snd = new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
        successSd	 = snd.load(context,R.raw.success ,0);
        failSd		 = snd.load(context, R.raw.fail, 0);
        bellSd   	 = snd.load(context, R.raw.bell, 0);
        unlitLightSd = snd.load(context,R.raw.blow,0);
        typeSd   	 = snd.load(context,R.raw.type,0);
    }

    public void playSuccess(){
        if (isMusicOn)
            lastSoundId = snd.play(successSd, 1f, 1f, 0, 0, 1);
    }

    /**
     * Passes a loop count of 100, so this clip repeats 100 times after its first play, while the
     * other effects pass 0 and play once.
     */
    public void playType(){
        if (isMusicOn)
            lastSoundId = snd.play(typeSd, 1f, 1f, 0, 100, 1);
    }

    public void playUnlitLight(){
        if (isMusicOn)
            lastSoundId = snd.play(unlitLightSd, 1f, 1f, 0, 0, 1);
    }

    public void playFail(){
        if (isMusicOn)
            lastSoundId = snd.play(failSd, 1f, 1f, 0, 0, 1);
    }

    public void playBell(){
        if (isMusicOn)
            lastSoundId = snd.play(bellSd, 1f, 1f, 0, 0, 1);
    }
}
