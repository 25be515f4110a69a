// Stand-in for the ad SDK's AdsManager, which can't be had here: it plays its one ad in the
// container's player and sends the ad's events as the player reports them.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsManager {

    private final String adUrl;
    private final AdDisplayContainer container;
    private final List<AdEvent.AdEventListener> eventListeners = new CopyOnWriteArrayList<AdEvent.AdEventListener>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<AdErrorEvent.AdErrorListener>();
    private VideoAdPlayer player;

    private final VideoAdPlayer.VideoAdPlayerCallback playerCallback = new VideoAdPlayer.VideoAdPlayerCallback() {
        // Play, pause and resume reports are dropped here, while the SDK answers pause and resume
        // with PAUSED and RESUMED events.
        public void onPlay() {
        }

        public void onPause() {
        }

        public void onResume() {
        }

        public void onEnded() {
            send(AdEvent.AdEventType.COMPLETED);
            send(AdEvent.AdEventType.ALL_ADS_COMPLETED);
        }

        public void onError() {
            AdErrorEvent event = new AdErrorEvent(new AdError(AdError.AdErrorType.PLAY,
                    AdError.AdErrorCode.VIDEO_PLAY_ERROR, "the player failed to play " + adUrl));
            for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                listener.onAdError(event);
            }
        }
    };

    AdsManager(String adUrl, AdDisplayContainer container) {
        this.adUrl = adUrl;
        this.container = container;
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void init() {
        send(AdEvent.AdEventType.LOADED);
    }

    /**
     * The settings are ignored here; the SDK applies them to how the ad is rendered.
     */
    public void init(AdsRenderingSettings settings) {
        init();
    }

    public void start() {
        player = container.getPlayer();
        player.addCallback(playerCallback);
        player.loadAd(adUrl);
        player.playAd();
        // STARTED goes out as soon as playAd is called, not when the player reports that playback
        // began.
        send(AdEvent.AdEventType.STARTED);
    }

    public void destroy() {
        if (player != null) {
            player.removeCallback(playerCallback);
            player = null;
        }
    }

    private void send(AdEvent.AdEventType type) {
        AdEvent event = new AdEvent(type, adUrl);
        for (AdEvent.AdEventListener listener : eventListeners) {
            listener.onAdEvent(event);
        }
    }
}
