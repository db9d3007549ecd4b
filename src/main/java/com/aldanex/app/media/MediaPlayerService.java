/*
 * Service that owns the shared podcast player and can be both bound and started. A client calls
 * setClient and then initializePlayer, which swaps in a new StatefulMediaPlayer for the URL and
 * prepares it asynchronously. The player callbacks then set the wrapper's state and report to that
 * client. onStartCommand puts the service in the foreground with a notification showing the track
 * title, and tapping it opens the client URL when one is set. stopMediaPlayer also notifies each
 * registered PlayerListener.
 */
package com.aldanex.app.media;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.aldanex.app.R;
import com.aldanex.app.interfaces.PlayerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one podcast URL at a time with a shared StatefulMediaPlayer, in the foreground with a
 * notification. Views bind to it, become its client when they start a track, and register as
 * listeners to hear when playback is stopped.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    /**
     * startForeground and the notify call in initializePlayer share this id, so the title update
     * replaces the foreground notification rather than adding a second one.
     */
    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "podcast_player";

    /**
     * Binders get this local Binder, whose getService returns this instance, so callers invoke the
     * service's methods directly.
     */
    private final IBinder mBinder = new MediaPlayerBinder();
    /**
     * Built at construction so that release and getMediaPlayer have an object to work on before
     * the first track is set.
     */
    private StatefulMediaPlayer mMediaPlayer = new StatefulMediaPlayer();
    private MediaPlayerServiceClient mClient;
    private String mClientUrl;
    private String mTitle;
    private List<PlayerListener> mListeners = new ArrayList<>();

    public class MediaPlayerBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, buildNotification());
        // START_STICKY makes the system recreate the service after killing it and call this method
        // again with a null intent, which is never read here.
        return START_STICKY;
    }

    public StatefulMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * Makes the client the receiver of player callbacks; url is the page the notification opens.
     */
    public void setClient(MediaPlayerServiceClient client, String url) {
        mClient = client;
        mClientUrl = url;
    }

    public void addListener(PlayerListener listener) {
        // contains compares with equals, so registering the same listener twice leaves one entry,
        // and that listener is told once per stop.
        if (!mListeners.contains(listener))
            mListeners.add(listener);
    }

    /**
     * Replaces the player with a new one for the URL and prepares it; it starts once prepared.
     */
    public void initializePlayer(String audioUrl, String title) {
        // The title is stored first because buildNotification, called at the end of this method,
        // reads it for the notification text.
        mTitle = title;
        // The old player is released before it is replaced, which frees its resources even if it
        // was still playing.
        mMediaPlayer.release();
        mMediaPlayer = new StatefulMediaPlayer(audioUrl);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        // setClient must have been called first, since this call and every player callback use
        // mClient with no null check.
        mClient.onInitializePlayerStart(title);
        // When the wrapper reports it was not created, preparation is skipped and the client gets
        // onError instead.
        if (mMediaPlayer.isCreated()) {
            mMediaPlayer.prepareAsync();
        } else {
            mClient.onError();
        }
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, buildNotification());
    }

    public void startMediaPlayer() {
        mMediaPlayer.start();
    }

    public void pauseMediaPlayer() {
        mMediaPlayer.pause();
    }

    /**
     * Stops the current track and tells every listener.
     */
    public void stopMediaPlayer() {
        mMediaPlayer.stop();
        for (PlayerListener listener : mListeners) {
            listener.onStop();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Marks the wrapper PREPARED and starts at once, so a new track plays without any call to
        // startMediaPlayer, and only then tells the client.
        mMediaPlayer.setState(StatefulMediaPlayer.MPStates.PREPARED);
        mMediaPlayer.start();
        mClient.onInitializePlayerSuccess();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mMediaPlayer.setState(StatefulMediaPlayer.MPStates.ERROR);
        mClient.onError();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion for it.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A finished track is recorded as STOPPED and only the client is told; the PlayerListeners
        // hear only from stopMediaPlayer.
        mMediaPlayer.setState(StatefulMediaPlayer.MPStates.STOPPED);
        mClient.onPlaybackComplete();
    }

    @Override
    public void onDestroy() {
        mMediaPlayer.release();
        super.onDestroy();
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        // Android O and later need a notification channel. Creating one with an existing id leaves
        // a single channel, so this runs on every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.media_channel_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(mTitle)
                .setOngoing(true);
        // Without a client URL the notification has no tap action.
        if (mClientUrl != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mClientUrl));
            // FLAG_IMMUTABLE keeps whoever fires the PendingIntent from changing the wrapped
            // intent.
            builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }
}
