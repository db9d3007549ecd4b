/*
 * Shows podcast controls for one article: play/pause and download buttons, a seek bar and position
 * and duration texts, all driven by a media player held in a bound background service. loadArticle
 * stores the article and activity, then starts and binds the service. Once the connection arrives,
 * the container is shown and updateStatus matches the button to whatever the shared player is
 * already playing. A play click starts, pauses, resumes or switches the shared player depending on
 * its state and on whether its audio URL matches this article's, while a Handler loop refreshes
 * the seek bar every 100 ms. Downloads first ask for storage permission and then queue the audio
 * file with the system DownloadManager.
 */
package com.aldanex.app.widget;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.aldanex.app.R;
import com.aldanex.app.data.RealmArticle;
import com.aldanex.app.interfaces.PlayerListener;
import com.aldanex.app.media.MediaPlayerService;
import com.aldanex.app.media.MediaPlayerServiceClient;
import com.aldanex.app.media.MediaUtils;
import com.aldanex.app.media.ServiceTools;
import com.aldanex.app.media.StatefulMediaPlayer;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

/**
 * Acts as its own seek bar listener and as the client and listener that the media service calls
 * back on player start, success, error, completion and stop.
 */
public class PlayerView extends LinearLayout implements SeekBar.OnSeekBarChangeListener, MediaPlayerServiceClient, PlayerListener {
    /**
     * Filled by ButterKnife in init and null until then; the container is made visible only when
     * the service connects.
     */
    @BindView(R.id.playerContainer)
    View mContainer;
    @BindView(R.id.podcast_play_button)
    Button mPlayButton;
    @BindView(R.id.podcast_download_button)
    Button mDownloadButton;
    @BindView(R.id.podcast_seek)
    SeekBar mSeek;
    @BindView(R.id.podcast_duration)
    TextView mDurationText;
    @BindView(R.id.podcast_position)
    TextView mPositionText;
    /**
     * Set only when the connection arrives; updateStatus, play clicks, seeking and the progress
     * loop all dereference it without a check, so they need the service connected first.
     */
    private MediaPlayerService mediaService;
    /**
     * Used only as the host for the storage permission request.
     */
    private Activity mActivity;
    private RealmArticle mArticle;
    private boolean bound;
    /**
     * Set on the first bind request, so later calls to bindToMediaService do nothing until
     * onDetachedFromWindow unbinds.
     */
    private boolean bindRequested = false;
    /**
     * The cast assumes the service hands back its own MediaPlayerBinder, which gives direct access
     * to the service instance.
     */
    private ServiceConnection serviceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder binder) {
            MediaPlayerService.MediaPlayerBinder mediaBinder = (MediaPlayerService.MediaPlayerBinder) binder;
            mediaService = mediaBinder.getService();
            bound = true;
            mContainer.setVisibility(VISIBLE);
            updateStatus();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            bound = false;
        }
    };
    /**
     * Created on the constructing thread's looper, so the progress task runs on the UI thread when
     * the view is built there.
     */
    private Handler progressHandler = new Handler();

    /**
     * Views created in code bind their controls at once; the XML constructors leave that to
     * onAttachedToWindow.
     */
    public PlayerView(Context context) {
        super(context);
        init(context);

    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Views created in code were bound by their constructor, and a re-attached view keeps its
        // controls.
        if (mContainer == null) init(getContext());
    }

    /**
     * Inflates the layout into this view and binds the annotated fields and click handlers; a
     * second call would add another copy of the layout.
     */
    public void init(Context context) {
        ButterKnife.bind(this, inflate(context, R.layout.podcast_buttons, this));
        mSeek.setOnSeekBarChangeListener(this);
    }

    /**
     * Must run before any play, download or status call, because those read mArticle and
     * mActivity; a repeated call swaps the article but does not rebind while a binding is
     * requested.
     */
    public void loadArticle(RealmArticle article, Activity activity) {
        this.mArticle = article;
        this.mActivity = activity;
        bindToMediaService();
    }

    /**
     * Changes the UI only when the shared player is started on this article's audio, showing Pause
     * and starting the progress loop; otherwise the button keeps its current text.
     */
    public void updateStatus() {
        StatefulMediaPlayer mediaPlayer = mediaService.getMediaPlayer();
        if (mediaPlayer.isStarted()) {
            if (mediaPlayer.getAudioUrl().equals(mArticle.realmGet$audio())) {
                mPlayButton.setText(R.string.pause);
                updateProgressBar();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the loop while the user drags, so it does not overwrite the thumb position.
        progressHandler.removeCallbacks(updateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removing first leaves a single pending copy once updateProgressBar posts the task again.
        progressHandler.removeCallbacks(updateTimeTask);
        StatefulMediaPlayer mp = mediaService.getMediaPlayer();
        int totalDuration = mp.getDuration();
        int currentPosition = MediaUtils.progressToTimer(seekBar.getProgress(), totalDuration);
        mp.seekTo(currentPosition);
        updateProgressBar();
    }

    /**
     * Picks one of four cases by player state and by whether the player's URL matches this
     * article's audio. If it is started on this audio, it pauses. If it is started on other audio,
     * it stops and loads this one. If it is paused or prepared, it resumes the same audio or
     * reloads a different one. In any other state, it loads this audio.
     */
    @OnClick(R.id.podcast_play_button)
    @Optional
    public void onPlayClicked() {
        // Returns at once when a binding is already requested; the connection itself arrives later
        // through serviceConn.
        bindToMediaService();
        StatefulMediaPlayer mediaPlayer = mediaService.getMediaPlayer();
        String uniqueUrl = "https://www.news-site.example/" + mArticle.realmGet$permaLink();
        // Registers this view as the service's client, keyed by a link built from the article's
        // permalink, and subscribes it to player events.
        mediaService.setClient(this, uniqueUrl);
        mediaService.addListener(this);
        if (mediaPlayer.isStarted()) {
            if (mediaPlayer.getAudioUrl().equals(mArticle.realmGet$audio())) {
                mediaService.pauseMediaPlayer();
                mPlayButton.setText(R.string.play);
            } else {
                mediaService.stopMediaPlayer();
                mediaService.initializePlayer(mArticle.realmGet$audio(), mArticle.realmGet$title());
                mPlayButton.setText(R.string.pause);
                updateProgressBar();
            }
        } else {
            if (mediaPlayer.isPaused() || mediaPlayer.isPrepared()) {
                if (mediaPlayer.getAudioUrl().equals(mArticle.realmGet$audio())) {
                    mediaService.startMediaPlayer();
                } else {
                    mediaService.stopMediaPlayer();
                    mediaService.initializePlayer(mArticle.realmGet$audio(), mArticle.realmGet$title());
                }

            } else {
                mediaService.initializePlayer(mArticle.realmGet$audio(), mArticle.realmGet$title());
            }
            // Every branch of the not-started case ends with playback starting or loading, so each
            // one gets the toast and the Pause label.
            updateProgressBar();
            Toast.makeText(getContext(), R.string.play_start, Toast.LENGTH_SHORT).show();
            mPlayButton.setText(R.string.pause);
        }
    }

    /**
     * Asks for external storage write permission through Dexter. If granted, the download runs; if
     * denied, the explanation dialog shows; a rationale request just continues the system prompt.
     */
    private void setupPermissions() {
        Dexter.withActivity(mActivity)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        downloadClicked();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        showPrefsAlert();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Queues the article's audio URL, trimmed of surrounding whitespace, under the public Podcasts
     * folder, named after the URL's last path segment, with a notification on completion.
     */
    private void downloadClicked() {
        DownloadManager downloadManager;
        downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(mArticle.realmGet$audio().trim());
        try {
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PODCASTS, uri.getLastPathSegment());
            downloadManager.enqueue(request);
            Toast.makeText(getContext(), R.string.download_start, Toast.LENGTH_SHORT).show();
            // Disabling the button prevents a second enqueue of the same file from this view.
            mDownloadButton.setEnabled(false);
        } catch (IllegalArgumentException e) {
            Toast.makeText(getContext(), R.string.download_error, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Only informs the user: OK just logs, and nothing requests the permission again.
     */
    private void showPrefsAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("Permission Required");
        builder.setMessage("In order to download, you must accept this permission.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d("AC_APP", "The positive button was pressed");
            }
        });
        builder.show();
    }

    @OnClick(R.id.podcast_download_button)
    @Optional
    public void onDownloadClicked() {
        setupPermissions();
    }

    /**
     * While the player loads, the button shows the given title and stays disabled until success or
     * error enables it again.
     */
    @Override
    public void onInitializePlayerStart(String title) {
        mPlayButton.setText(title);
        mPlayButton.setEnabled(false);
    }

    @Override
    public void onInitializePlayerSuccess() {
        mPlayButton.setText(R.string.pause);
        mPlayButton.setEnabled(true);
    }

    /**
     * Puts the button back to an enabled Play state so the user can retry.
     */
    @Override
    public void onError() {
        Toast.makeText(getContext(), R.string.conn_err, Toast.LENGTH_SHORT).show();
        mPlayButton.setEnabled(true);
        mPlayButton.setText(R.string.play);
    }

    @Override
    public void onPlaybackComplete() {
        // The episode can be played again from the start.
        mPlayButton.setEnabled(true);
        mPlayButton.setText(R.string.play);
    }

    /**
     * Seeking is applied only when the drag ends, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * When the service is not yet running, it is started before binding, so it keeps running after
     * this view unbinds; on Android O and later it is started as a foreground service.
     */
    public void bindToMediaService() {
        if (bindRequested)
            return;
        bindRequested = true;
        Intent intent = new Intent(getContext(), MediaPlayerService.class);
        if (ServiceTools.isServiceRunning(getContext(), MediaPlayerService.class.getName())) {
            // A running service only needs binding; BIND_AUTO_CREATE alone would create it without
            // starting it.
            getContext().bindService(intent, serviceConn, Context.BIND_AUTO_CREATE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getContext().startForegroundService(intent);
            } else {
                getContext().startService(intent);
            }
            getContext().bindService(intent, serviceConn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Each call posts one more copy of the task, and callers that must avoid duplicates remove it
     * first, as onStopTrackingTouch does.
     */
    private void updateProgressBar() {
        progressHandler.postDelayed(updateTimeTask, 100);
    }

    /**
     * Runs every 100 ms until removed. The seek bar is disabled while the player has no audio, is
     * only created or prepared, or plays another article's audio; otherwise it shows position,
     * duration and the percentage played.
     */
    private Runnable updateTimeTask = new Runnable() {
        public void run() {
            StatefulMediaPlayer mp = mediaService.getMediaPlayer();
            if (mp.isEmpty() || mp.isCreated() || mp.isPrepared() || !mp.getAudioUrl().equals(mArticle.realmGet$audio())) {
                mSeek.setEnabled(false);
            } else {

                long totalDuration = mp.getDuration();
                long currentDuration = mp.getCurrentPosition();

                mPositionText.setText(MediaUtils.milliSecondsToTimer(currentDuration));
                mDurationText.setText(MediaUtils.milliSecondsToTimer(totalDuration));
                mSeek.setEnabled(true);
                // For example, 30000 ms of 120000 ms gives 0.25 * 100 = 25; the float cast keeps
                // the division from truncating to 0.
                mSeek.setProgress((int) (((float) currentDuration / totalDuration) * 100));
            }
            // Re-posted in both branches, so polling goes on even while the bar is disabled, until
            // onStop, a touch on the seek bar or detaching removes it.
            progressHandler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A requested binding is unbound here, connected or not, so the view can bind again when
        // it is loaded again. The progress loop is cancelled in the same branch.
        if (bindRequested) {
            getContext().unbindService(serviceConn);
            progressHandler.removeCallbacks(updateTimeTask);
            bound = false;
            bindRequested = false;
        }
    }

    /**
     * Resets the controls to their idle look and ends the progress loop.
     */
    @Override
    public void onStop() {
        mPlayButton.setText(R.string.play);
        progressHandler.removeCallbacks(updateTimeTask);
        mSeek.setProgress(0);
        mDurationText.setText(null);
        mPositionText.setText(null);
    }
}
