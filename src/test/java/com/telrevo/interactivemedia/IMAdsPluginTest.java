/*
 * Drives the ad plug-in through its Unity-facing calls. These cover caching a zone's ad, showing
 * it in a VideoPlayerAd added on top of Unity's view, and hiding it when the video ends or the
 * close button is clicked. Answers reach Unity's "IMAdsPlugin" object as numbers. Every expected
 * answer here equals twice the callback id, plus one on success: CacheAd(ZONE, 3) answers 7 and a
 * failed CacheAd with id 5 answers 10. Loads finish only after the main looper is idled.
 */
package com.telrevo.interactivemedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.telrevo.common.UnityHostTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class IMAdsPluginTest extends UnityHostTest {

    /**
     * The tag holds three placeholders. The first test expects u to become the URL-encoded store
     * page of this app, c a run of digits, and cp "level%3D3" from SetCustomParameter("level",
     * "3").
     */
    private static final String ZONE = "https://ads.example/tag?u=__url__&c=__correlator__&cp=__cust_params__";

    private IMAdsPlugin plugin;
    private ViewGroup unityView;

    private List<String> answers() {
        return sent("IMAdsPlugin", "InvokeCallback");
    }

    /**
     * The shown player is expected to be the last child added to Unity's view.
     */
    private VideoPlayerAd shownPlayer() {
        return (VideoPlayerAd) unityView.getChildAt(unityView.getChildCount() - 1);
    }

    @Before
    public void initPlugin() {
        // Unity's view is the content's first child, the UnityPlayer the host puts there.
        unityView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        plugin = new IMAdsPlugin();
        // The tests find the close button after 2.6 s but not after 2.4 s, matching the first
        // argument 2.5. They also wait 1.1 s before testing taps, past the second argument 1.
        plugin.InitPlugin(2.5f, 1f, 0);
    }

    private void cacheAndShow() {
        plugin.CacheAd(ZONE, 3);
        // The load is posted to the main looper, so the cache answer and the ready state exist
        // only after it is idled.
        ShadowLooper.idleMainLooper();
        plugin.ShowAd(ZONE, 4);
    }

    @Test
    public void aCachedAdShowsOverUnityAndHidesWhenItEnds() throws Exception {
        plugin.SetCustomParameter("level", "3");
        plugin.CacheAd(ZONE, 3);
        ShadowLooper.idleMainLooper();
        assertEquals("7", answers().get(0));
        assertTrue(plugin.IsReadyAd(ZONE));
        // Caching a zone that is already ready answers success (11 for id 5) at once, with no
        // idle.
        plugin.CacheAd(ZONE, 5);
        assertEquals("11", answers().get(1));

        plugin.ShowAd(ZONE, 4);
        assertEquals("9", answers().get(2));
        assertTrue(plugin.IsAdShown());
        VideoPlayerAd player = shownPlayer();
        assertSame(unityView, player.getParent());

        String url = shadowOf((VideoView) player.getVideoView()).getVideoPath();
        String page = URLEncoder.encode("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), "UTF-8");
        assertTrue(url, url.matches("https://ads\\.example/tag\\?u=" + java.util.regex.Pattern.quote(page) + "&c=\\d+&cp=level%3D3"));

        // The video's end is simulated by calling the completion listener registered on the
        // VideoView. The player leaves Unity's view once the looper runs.
        shadowOf((VideoView) player.getVideoView()).getOnCompletionListener().onCompletion(null);
        ShadowLooper.idleMainLooper();
        assertNull(player.getParent());
        assertFalse(plugin.IsAdShown());
    }

    @Test
    public void theCloseButtonComesAfterTheSkipTimeAndHidesTheAd() {
        cacheAndShow();
        VideoPlayerAd player = shownPlayer();

        ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
        // 0xbeef is the id the close button is found by.
        assertNull(player.findViewById(0xbeef));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        View close = player.findViewById(0xbeef);
        assertNotNull(close);

        close.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(player.getParent());
        assertFalse(plugin.IsAdShown());
    }

    @Test
    public void anotherZonesFailedLoadLeavesTheShownAdPlaying() {
        cacheAndShow();
        VideoPlayerAd player = shownPlayer();
        // This zone fails, answering 10 (id 5, failure), but the ad already shown stays attached
        // and its close-button timer still fires.
        plugin.CacheAd("not a url", 5);
        ShadowLooper.idleMainLooper();

        assertEquals("10", answers().get(2));
        assertSame(unityView, player.getParent());
        assertTrue(plugin.IsAdShown());
        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS);
        assertNotNull(player.findViewById(0xbeef));
    }

    @Test
    public void onlyAReleaseOnTheVideoClicksTheAdsButtonAfterTheMercyTime() {
        cacheAndShow();
        VideoPlayerAd player = shownPlayer();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // Builds nested frames in the player's UI container. The test view with a click listener
        // is added last in the inner frame, after a plain view.
        FrameLayout inner = new FrameLayout(activity);
        FrameLayout outer = new FrameLayout(activity);
        outer.addView(inner);
        player.getUiContainer().addView(outer);
        inner.addView(new View(activity));
        final int[] clicks = new int[1];
        View adButton = new View(activity);
        adButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        inner.addView(adButton);

        // Only the ACTION_UP is expected to click, so cancel and pointer-down add nothing and the
        // count ends at one.
        for (int action : new int[] { MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_UP }) {
            player.getVideoView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
        assertEquals(1, clicks[0]);
    }

    @Test
    public void failuresAnswerFalse() {
        plugin.ShowAd("never cached", 1);
        plugin.CacheAd(ZONE, 2);
        plugin.CacheAd("https://ads.example/other", 3);
        ShadowLooper.idleMainLooper();
        plugin.CacheAd("not a url", 4);
        ShadowLooper.idleMainLooper();

        // ShowAd on an uncached zone answers 2 (id 1, failure). The expected order puts id 3's
        // failure (6) before id 2's success (5), and the bad URL answers 8.
        assertEquals("[2, 6, 5, 8]", answers().toString());
        assertFalse(plugin.IsReadyAd("not a url"));
        assertFalse(plugin.IsAdShown());
    }
}
