// Stand-in for the ad SDK's AdsLoader, which can't be had here: there is no ad server, so an http or
// https tag URL is itself the ad's media, and anything else fails to load. As with the real SDK,
// the answer comes later, on the main thread.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsLoader {

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<AdsLoadedListener>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<AdErrorEvent.AdErrorListener>();

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void requestAds(final AdsRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                answer(request);
            }
        });
    }

    private void answer(AdsRequest request) {
        String url = request.getAdTagUrl();
        // Any http(s) URL loads here, even one that serves no ad, while the real loader fetches
        // the tag and fails on a bad response.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager(url, request.getAdDisplayContainer()));
            for (AdsLoadedListener listener : loadedListeners) {
                listener.onAdsManagerLoaded(event);
            }
        } else {
            AdErrorEvent event = new AdErrorEvent(new AdError(AdError.AdErrorType.LOAD,
                    AdError.AdErrorCode.INVALID_ARGUMENTS, "ad tag is not an http(s) URL: " + url));
            for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                listener.onAdError(event);
            }
        }
    }

    /** Tells the loader that the content is done; with no content ads to follow, nothing is left. */
    public void contentComplete() {
    }
}
