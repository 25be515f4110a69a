// Stand-in for the ad SDK's VideoAdPlayer, which can't be had here: the player that an ad plays in,
// and the callbacks by which it tells the SDK what the video does.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {

    interface VideoAdPlayerCallback {
        void onPlay();
        void onPause();
        void onResume();
        void onEnded();
        void onError();
    }

    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    VideoProgressUpdate getAdProgress();

    void loadAd(String url);

    void pauseAd();

    void playAd();

    void resumeAd();

    void stopAd();
}
