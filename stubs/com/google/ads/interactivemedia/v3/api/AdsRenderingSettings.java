// Stand-in for the ad SDK's AdsRenderingSettings, which can't be had here. The stand-in plays the
// ad's one media file as it is, so there is no bitrate to choose.
package com.google.ads.interactivemedia.v3.api;

public class AdsRenderingSettings {

    public void setBitrateKbps(int bitrateKbps) {
    }
}
