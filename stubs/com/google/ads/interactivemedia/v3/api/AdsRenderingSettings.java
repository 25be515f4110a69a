// Stand-in for the ad SDK's AdsRenderingSettings, which can't be had here.
package com.google.ads.interactivemedia.v3.api;

public class AdsRenderingSettings {

    private int bitrateKbps = -1;

    public void setBitrateKbps(int bitrateKbps) {
        this.bitrateKbps = bitrateKbps;
    }
}
