package com.telrevo.interactivemedia;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer.VideoAdPlayerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A VideoView that tells the ad SDK's callbacks when the video plays, pauses, resumes, ends or
 * fails, and calls its CompleteCallback once the video has played to its end.
 */
public class TrackingVideoView extends VideoView {

    public interface CompleteCallback {
        void onComplete();
    }

    /**
     * Tracks what the callbacks were last told, so start() can choose between onPlay and onResume,
     * and pause and resume report only real changes.
     */
    private enum PlaybackState { STOPPED, PAUSED, PLAYING }

    private final List<VideoAdPlayerCallback> adCallbacks = new ArrayList<VideoAdPlayerCallback>();
    private CompleteCallback completeCallback;
    private PlaybackState state = PlaybackState.STOPPED;

    public TrackingVideoView(Context context) {
        super(context);

        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Set before the callbacks run, so a callback that calls start() gets onPlay, not
                // onResume.
                state = PlaybackState.STOPPED;
                for (VideoAdPlayerCallback callback : callbacks()) {
                    callback.onEnded();
                }
                // Runs only after every ad callback has had onEnded.
                if (completeCallback != null) {
                    completeCallback.onComplete();
                }
            }
        });

        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // After an error the next start() reports onPlay.
                state = PlaybackState.STOPPED;
                for (VideoAdPlayerCallback callback : callbacks()) {
                    callback.onError();
                }
                // Handled here, so VideoView shows no error dialog of its own.
                return true;
            }
        });
    }

    public void setCompleteCallback(CompleteCallback callback) {
        completeCallback = callback;
    }

    public void addCallback(VideoAdPlayerCallback callback) {
        adCallbacks.add(callback);
    }

    public void removeCallback(VideoAdPlayerCallback callback) {
        adCallbacks.remove(callback);
    }

    @Override
    public void start() {
        super.start();
        PlaybackState previous = state;
        state = PlaybackState.PLAYING;
        for (VideoAdPlayerCallback callback : callbacks()) {
            // A start() while already PLAYING notifies no one.
            if (previous == PlaybackState.PAUSED) {
                callback.onResume();
            } else if (previous == PlaybackState.STOPPED) {
                callback.onPlay();
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Pausing a paused or stopped video notifies no one.
        if (state == PlaybackState.PLAYING) {
            state = PlaybackState.PAUSED;
            for (VideoAdPlayerCallback callback : callbacks()) {
                callback.onPause();
            }
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Only a paused video reports onResume; from STOPPED, nothing is reported until start().
        if (state == PlaybackState.PAUSED) {
            state = PlaybackState.PLAYING;
            for (VideoAdPlayerCallback callback : callbacks()) {
                callback.onResume();
            }
        }
    }

    /** Stopping a playing video tells the callbacks that it paused; a later start plays it anew. */
    @Override
    public void stopPlayback() {
        super.stopPlayback();
        // A paused video gets no second onPause when it is stopped.
        if (state == PlaybackState.PLAYING) {
            for (VideoAdPlayerCallback callback : callbacks()) {
                callback.onPause();
            }
        }
        state = PlaybackState.STOPPED;
    }

    // A copy, so that a callback may remove itself (as the ads manager does when it is destroyed).
    private List<VideoAdPlayerCallback> callbacks() {
        return new ArrayList<VideoAdPlayerCallback>(adCallbacks);
    }
}
