package com.aldanex.app.interfaces;

/**
 * Registered with MediaPlayerService to hear when the shared player is stopped.
 */
public interface PlayerListener {
    /**
     * Called synchronously from stopMediaPlayer, on the thread that stopped the player.
     */
    void onStop();
}
