/*
 * Plays a video whose URL arrives as an intent extra, showing a progress view until the player is
 * prepared and closing the screen when playback completes or cannot start. onCreate wires the
 * views, media controls and listeners once. onStart then validates the URL, sends a video metrics
 * track and starts playback, so each return to the foreground replays the intent's URL. Any
 * exception in onStart is logged and ends the activity.
 */
package br.org.fenletix.guiauol;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.model.business.metrics.track.VideoDetailsMetricsTrack;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;

/**
 * Activity responsible for playing videos.
 *
 */
public class VideoPlayerActivity extends BaseActivity {

    private static final String LOG_TAG = VideoPlayerActivity.class.getSimpleName();

    /**
     * Required extra; a missing or empty value makes onStart finish the activity.
     */
    public static final String INTENT_EXTRA_KEY_VIDEO_URL = "videoUrl";

    /**
     * Optional extra passed to the metrics track; it may be null.
     */
    public static final String INTENT_EXTRA_KEY_MOVIE_NAME = "movieName";

    private View mProgressBar;

    private VideoView mVideoPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        mProgressBar = findViewById(R.id.progressBar_video_player);
        mVideoPlayer = (VideoView) findViewById(R.id.videoView_player);

        // Prepare MediaController
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(mVideoPlayer);
        mVideoPlayer.setMediaController(mediaController);

        // Hide ProgressBar when the video is ready to play
        mVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Invisible rather than gone, so the view keeps its space in the layout.
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        });

        // Close the activity when video finishes
        mVideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Set MediaController anchor view
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(mVideoPlayer);
        mVideoPlayer.setMediaController(mediaController);
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            mProgressBar.setVisibility(View.VISIBLE);

            // Get the video URL
            String videoUrl = getIntent().getStringExtra(INTENT_EXTRA_KEY_VIDEO_URL);
            // Throwing here sends the empty or null case to the catch block below, which logs it
            // and closes the screen.
            if (!UtilString.isStringNotEmpty(videoUrl)) {
                throw new Exception("Passed video url is empty or null");
            }

            // Send metrics
            String categoryPath = UtilString.categoryAbbrevToCategory(this, "movi");
            if (categoryPath != null) {
                String movieTitle = getIntent().getStringExtra(INTENT_EXTRA_KEY_MOVIE_NAME);
                VideoDetailsMetricsTrack videoDetailsMetricsTrack = new VideoDetailsMetricsTrack(categoryPath, movieTitle);
                UOLMetricsTrackerManager.getInstance().sendTrack(videoDetailsMetricsTrack);
            }

            // Start video
            mVideoPlayer.setVideoURI(Uri.parse(videoUrl));
            mVideoPlayer.requestFocus();
            mVideoPlayer.start();
        } catch (Exception ex) {
            Log.d(LOG_TAG, "Unable to play video", ex);
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every focus change, gained or lost, is forwarded to the base activity's resetTimer.
        resetTimer();
    }
}
