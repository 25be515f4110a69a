// Stand-in for the ad SDK's AdDisplayContainer, which can't be had here: the player an ad plays in.
// The stand-in draws no ad UI of its own, so the UI container is not kept.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class AdDisplayContainer {

    private VideoAdPlayer player;

    public void setAdContainer(ViewGroup adContainer) {
    }

    public void setPlayer(VideoAdPlayer player) {
        this.player = player;
    }

    public VideoAdPlayer getPlayer() {
        return player;
    }
}
