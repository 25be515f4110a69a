package com.telrevo.interactivemedia;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.telrevo.utils.Logs;
import com.unity3d.player.UnityPlayer;

/**
 * <p>A {@link VideoAdPlayer} implementation for video ads. Mostly just wraps the generic behavior in a
 * {@link TrackingVideoView} to make it easy to interact with and give us an extra callback on
 * completion.</p>
 */
public class VideoPlayerAd extends RelativeLayout implements VideoAdPlayer {

    /**
     * Reference to the video-view that backs this player.
     */
    private TrackingVideoView video;
    private MediaController mediaController;

    /**
     * Reference to the view in which our UI ad components lay. Used by the ads loader to configure ad
     * UI overlay.
     */
    private ViewGroup adUiContainer;

    /**
     * Current content url, saved playback position and whether content is playing, so content can be
     * paused/resumed or killed as appropriate.
     */
    private String savedContentUrl;
    private int savedContentPosition = 0;
    private boolean contentPlaying;

    public VideoPlayerAd(Context context) {
        super(context);
        init();
    }

    public VideoPlayerAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoPlayerAd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        allowClickOnAd = false;

        // Render main video view.
        video = createVideoView();

        // Standard media controller anchored to this view.
        mediaController = new MediaController(getContext());
        mediaController.setAnchorView(this);

        DisplayMetrics metrics = new DisplayMetrics();
        // Needs a non-null UnityPlayer.currentActivity before any constructor runs.
        UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        double widthPercent = .85f;
        double heightPercent = .85f;

        double w = (metrics.widthPixels * widthPercent);
        double h = (metrics.heightPixels * heightPercent);

        // The video and the overlay share these params, so the overlay sits exactly over the
        // video. On a 1080x1920 display this gives 918x1632 pixels.
        LayoutParams lparams = new LayoutParams((int) w, (int) h);
        lparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparams.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(video, lparams);

        // Overlay container for the ad UI, laid out over the video.
        adUiContainer = new FrameLayout(getContext());
        // Added second, so it is child 1 and draws above the video. The touch forwarding depends
        // on this order.
        addView(adUiContainer, lparams);
    }

    public boolean allowClickOnAd;

    /**
     * Create the video-view object that will serve as the player for video content and ads.
     */
    private TrackingVideoView createVideoView() {
        TrackingVideoView v = new TrackingVideoView(getContext());
        // Places the video surface above other surfaces in the window, so it is not hidden behind
        // another surface view.
        v.setZOrderMediaOverlay(true);

        v.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Forward the touch to the ad UI's button at a fixed position in the overlay hierarchy.
                if(allowClickOnAd && event.getActionMasked() == MotionEvent.ACTION_UP)
                {
                    try {
                        // Assumes the ad overlay container is child index 1, added after the video
                        // view in init(). Any change to the view hierarchy lands the cast or index
                        // on the wrong view. The resulting exception is swallowed, so the click is
                        // silently lost.
                        ViewGroup x = ((ViewGroup)VideoPlayerAd.this.getChildAt(1));
                        x = ((ViewGroup)x.getChildAt(0));
                        x = ((ViewGroup)x.getChildAt(0));
                        x.getChildAt(1).performClick();
                    }
                    catch (Exception e){

                    }
                }

                // Always consumes the touch, so other touch handling on the video view never
                // receives it.
                return true;
            }

            // Recursively logs each child's class, superclass and, for text views, id and text.
            // Useful for finding the index path the forwarded click relies on.
            private void printHierarchy(String prefix, ViewGroup v)
            {
                for (int i = 0; i < v.getChildCount(); i++) {
                    View child = v.getChildAt(i);
                    String newPrefix = Logs.fmt("%s > %s [%d]", prefix, v.getClass().getSuperclass().getSimpleName(),i);
                    if (child instanceof TextView) {
                        log.log("%s > %s (%s) %d = %s", newPrefix, child.getClass().getSimpleName(),child.getClass().getSuperclass().getSimpleName(), child.getId(), ((TextView) child).getText());
                    } else {
                        log.log("%s > %s (%s)", newPrefix, child.getClass().getSimpleName(),child.getClass().getSuperclass().getSimpleName());
                    }
                    // Recursive call
                    if (child instanceof ViewGroup) {
                        printHierarchy(newPrefix, (ViewGroup) child);
                    }
                }
            }

        });

        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs touches only while an ad or content url is loaded.
                if (VideoPlayerAd.this.savedContentUrl != null) {
                    logEvt("touched");
                }
            }
        });

        return v;
    }

    private final Logs.Log log = Logs.get(this);

    private void logEvt(String evt) {
        log.log("%s: contentPlaying=%s savedContentUrl=%s parent=%s", evt, contentPlaying, savedContentUrl, getParent());
    }

    /* -------------------------------------------------
     * Presentation logic - main region
     * ------------------------------------------------- */

    public View getVideoView() {
        return video;
    }

    /* -------------------------------------------------
     * Presentation logic - advertisement ui container
     * ------------------------------------------------- */

    /**
     * Return the view in which the IMA SDK expects ad-related UI overlays to be rendered.
     */
    public ViewGroup getUiContainer() {
        return adUiContainer;
    }

    /**
     * Helper to play, setting state fields accordingly.
     */
    private void play() {
        logEvt("play");
        contentPlaying = true;
        video.start();
    }

    private void stop() {
        logEvt("stop");
        contentPlaying = false;
        video.stopPlayback();
    }

    /**
     * Calls stopPlayback rather than pause. resumeContent() therefore reloads the path and seeks
     * to savedContentPosition. contentPlaying is left true so loadAd can resume.
     */
    private void pause() {
        logEvt("pause");
        video.stopPlayback();
    }

    /**
     * Helper for easily resuming content, both initially and after ad is complete.
     */
    public void resumeContent() {
        logEvt("resumeContent");
        // With no saved url there is nothing to reload, so resuming is a no-op.
        if (this.savedContentUrl != null) {
            video.setVideoPath(savedContentUrl);
            video.seekTo(savedContentPosition);
            play();
        }
    }

    /**
     * Helper for easily pausing content, both initially and prior to an ad playing.
     */
    public void pauseContent() {
        logEvt("pauseContent");
        if (this.savedContentUrl != null) {
            // Saves the position before stopping, since stopPlayback resets it.
            savedContentPosition = video.getCurrentPosition();
            pause();
        }
    }

    /**
     * Stops playback and forgets the url, so no later resume can restart this ad.
     */
    public void killAdWithFire() {
        stop();
        contentPlaying = false;
        savedContentUrl = null;
    }

    /* -------------------------------------------------
     * VideoAdPlayer implementation
     * ------------------------------------------------- */

    @Override
    public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        video.addCallback(videoAdPlayerCallback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        video.removeCallback(videoAdPlayerCallback);
    }

    public void setCompletionCallback(final TrackingVideoView.CompleteCallback callback) {
        video.setCompleteCallback(new TrackingVideoView.CompleteCallback() {
            @Override
            public void onComplete() {
                // Wraps the caller's callback, so the view always holds its own instance.
                callback.onComplete();
            }
        });
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        int duration = video.getDuration();
        // A duration of zero or less means the media is not prepared yet. The SDK is given
        // VIDEO_TIME_NOT_READY instead of a 0/0 progress.
        return (duration <= 0) ? VideoProgressUpdate.VIDEO_TIME_NOT_READY : new VideoProgressUpdate(video.getCurrentPosition(), duration);
    }

    @Override
    public void loadAd(String url) {
        savedContentUrl = url;
        video.setVideoPath(url);
        logEvt("loadAd");
        // Starts playback only if playback was already active when the ad url arrived. Otherwise
        // it waits for playAd.
        if (contentPlaying) {
            resumeContent();
        } else {
            log.log("Content not playing, done");
        }
    }

    @Override
    public void pauseAd() {
        logEvt("pauseAd");
        video.pause();
    }

    @Override
    public void playAd() {
        logEvt("playAd");
        play();
    }

    @Override
    public void resumeAd() {
        logEvt("resumeAd");
        // Relies on the view's own resume, unlike resumeContent, which reloads the url and seeks.
        video.resume();
    }

    @Override
    public void stopAd() {
        logEvt("stopAd");
        stop();
        // Clearing the url turns later resumeContent and pauseContent calls into no-ops until the
        // next loadAd.
        savedContentUrl = null;
    }
}
