/*
 * Wraps the platform MediaPlayer with its own record of the playback state and the URL it was
 * built for, so callers can check the state before calling methods that are valid only in some
 * states. Only this class keeps that record: start, pause and stop set it after the platform call,
 * the URL constructor sets CREATED or ERROR, and any other state, such as PREPARED, has to be set
 * by the caller through setState.
 */
package com.aldanex.app.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A MediaPlayer that remembers its state and the URL it plays.
 */
public class StatefulMediaPlayer extends MediaPlayer {

    public enum MPStates {
        EMPTY, CREATED, PREPARED, STARTED, PAUSED, STOPPED, ERROR
    }

    private MPStates mState;
    private String mAudioUrl;

    /**
     * A player with no track yet.
     */
    public StatefulMediaPlayer() {
        mState = MPStates.EMPTY;
    }

    /**
     * A player with its data source set to the given URL, ready to be prepared.
     */
    public StatefulMediaPlayer(String audioUrl) {
        mAudioUrl = audioUrl;
        setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            setDataSource(audioUrl);
            mState = MPStates.CREATED;
        } catch (IOException | IllegalArgumentException e) {
            // A data source that cannot be read or is malformed leaves the player in ERROR, with
            // the URL still recorded.
            mState = MPStates.ERROR;
        }
    }

    @Override
    public void start() {
        // The state is set only after the platform call returns, so a call that throws leaves the
        // previous state in place.
        super.start();
        mState = MPStates.STARTED;
    }

    @Override
    public void pause() {
        super.pause();
        mState = MPStates.PAUSED;
    }

    @Override
    public void stop() {
        super.stop();
        mState = MPStates.STOPPED;
    }

    public void setState(MPStates state) {
        mState = state;
    }

    public String getAudioUrl() {
        return mAudioUrl;
    }

    public boolean isEmpty() {
        return mState == MPStates.EMPTY;
    }

    public boolean isCreated() {
        return mState == MPStates.CREATED;
    }

    public boolean isPrepared() {
        return mState == MPStates.PREPARED;
    }

    public boolean isStarted() {
        return mState == MPStates.STARTED;
    }

    public boolean isPaused() {
        return mState == MPStates.PAUSED;
    }
}
