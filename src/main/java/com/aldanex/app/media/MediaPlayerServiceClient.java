package com.aldanex.app.media;

/**
 * The view currently driving MediaPlayerService, told about the progress of its track.
 */
public interface MediaPlayerServiceClient {
    /**
     * Receives the title of the track whose player is being set up.
     */
    void onInitializePlayerStart(String title);

    void onInitializePlayerSuccess();

    void onError();

    void onPlaybackComplete();
}
