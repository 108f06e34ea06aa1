/*
 * Keeps one lazily built SoundPool and a map from sound type to loaded sound id. The first play of
 * a type only starts loading it and marks it pending; the load listener plays it when that load
 * succeeds. Later plays of that type start it at once.
 */
package com.garretia.cardgames.manager;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.util.Log;

import com.garretia.cardgames.CGMainActivity;

import java.util.EnumMap;
import java.util.Locale;

/**
 * Plays the short game sounds, loading each from assets sfx/(name).wav the first time it is
 * played. A sound that cannot be loaded is only logged.
 */
public class CGSoundManager {
    private static CGSoundManager instance = null;

    private final EnumMap<SoundType, Integer> sounds = new EnumMap<SoundType, Integer>(SoundType.class);
    private SoundPool soundPool;
    /**
     * Id of the sound whose load should play on completion; a later first play replaces it, so
     * only the newest waiting sound plays.
     */
    private int pendingSound;

    public enum SoundType {
        CLICK,
        TIMER
    }

    private CGSoundManager() {

    }

    public static CGSoundManager getInstance() {
        if (CGSoundManager.instance == null) {
            CGSoundManager.instance = new CGSoundManager();
        }

        return CGSoundManager.instance;
    }

    public void play(SoundType type) {
        if (this.soundPool == null) {
            // At most two sounds play together.
            this.soundPool = new SoundPool.Builder().setMaxStreams(2).build();
            // A sound asked for while it loads plays once it is loaded.
            this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int soundId, int status) {
                    if (status == 0 && soundId == CGSoundManager.this.pendingSound) {
                        CGSoundManager.this.pendingSound = 0;
                        pool.play(soundId, 1f, 1f, 1, 0, 1f);
                    }
                }
            });
        }

        Integer soundId = this.sounds.get(type);

        if (soundId == null) {
            String path = "sfx/" + type.name().toLowerCase(Locale.ROOT) + ".wav";

            // The descriptor is closed once load has taken it; a failure returns before caching,
            // so the next play of that type tries again.
            try (AssetFileDescriptor descriptor = CGMainActivity.getInstance().getAssets().openFd(path)) {
                soundId = this.soundPool.load(descriptor, 1);
            } catch (Exception e) {
                Log.d("Card Games", "CGSoundManager: cannot load " + path + ": " + e);
                return;
            }

            this.sounds.put(type, soundId);
            this.pendingSound = soundId;
        } else {
            // Full volume on both sides, priority 1, no loop, normal rate.
            this.soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
