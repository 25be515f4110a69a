// Stand-in for the ad SDK's AdEvent, which can't be had here. The ad is named by its media URL.
package com.google.ads.interactivemedia.v3.api;

public class AdEvent {

    public enum AdEventType { LOADED, STARTED, SKIPPED, CLICKED, COMPLETED, ALL_ADS_COMPLETED }

    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    private final AdEventType type;
    private final String ad;

    public AdEvent(AdEventType type, String ad) {
        this.type = type;
        this.ad = ad;
    }

    public AdEventType getType() {
        return type;
    }

    public String getAd() {
        return ad;
    }
}
