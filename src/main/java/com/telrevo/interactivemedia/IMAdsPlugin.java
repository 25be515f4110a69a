/*
 * Shows IMA video ads over a Unity view, one cached ad per named zone, and answers Unity through
 * numbered callbacks. Unity calls CacheAd, which builds a tag URL from the zone name and asks that
 * zone's AdsLoader for ads. The loaded AdsManager is initialized, and its LOADED event marks the
 * zone ready. ShowAd then attaches the shared video player to the Unity view and starts the
 * manager; completion, skip, click, the close button or an error of the open zone ends in
 * killVideoWithFire. Zone flags and the loading and open zone names are shared between Unity's
 * calling thread and the UI thread, which does all view and SDK work.
 */
package com.telrevo.interactivemedia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.telrevo.common.PSUnityActivity;
import com.telrevo.utils.Logs;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public class IMAdsPlugin implements PSUnityActivity.LifecycleCallbacks {

	/**
	 * Per-zone state; an entry is created on first use by caching, showing or loader creation and
	 * is never removed.
	 */
	class AdZoneInfo {
		private boolean adIsCaching; //request is active
		private boolean adIsReady; //ad loaded and ready to show
		private long onLoadCallbackId; //cache ad method
		private long onShowCallbackId = -1; //show ad method
		private AdsLoader imaLoader;
		private AdsManager imaManager;
	}
	/**
	 * Synchronized because Unity's thread and the UI thread both read and insert zones.
	 */
	private final Map<String, AdZoneInfo> adZones = Collections.synchronizedMap(new HashMap<String, AdZoneInfo>());
	/**
	 * Joined into the __cust_params__ placeholder of every tag URL composed after a change.
	 */
	private final Map<String, String> customParameters = new HashMap<String, String>();
	private VideoPlayerAd videoAdPlayer;

	private ImageButton close_b;
	private Activity unity_activity;
	private final ViewGroup unity_view;
	/**
	 * Non-empty while any zone's request runs; volatile because CacheAd reads it off the UI
	 * thread.
	 */
	private volatile String currentZoneLoading = "";
	private String currentZoneOpened = "";
	/**
	 * Both delays are in seconds, as passed to InitPlugin.
	 */
	private float skip_time_wait = 0;
	private float mercy_time_click = 0;
	private int maxBitrate;
	private boolean adIsOpened;
	
	public IMAdsPlugin() {
		log("create plugin");
		unity_activity = UnityPlayer.currentActivity;
		// The first child of the activity's content view is the parent the ad player is added to
		// and removed from.
		unity_view = (ViewGroup) ((ViewGroup)unity_activity.findViewById(android.R.id.content)).getChildAt(0);
	}
	
	/**
	 * Must run before CacheAd or ShowAd, since both use the player built here on the UI thread.
	 */
	public void InitPlugin(float skip_time, float mercy_time, int maxBitrate) {
		log("init plugin %s %s %s", skip_time, mercy_time, maxBitrate);
		this.skip_time_wait = skip_time;
		this.mercy_time_click = mercy_time;
		this.maxBitrate = maxBitrate;
		
		unity_activity.runOnUiThread(new Runnable() {
			public void run() {
				InitPlugin_uiThread();
			}
		});
	}
	
	public void InitPlugin_uiThread() {
		videoAdPlayer = createVideoPlayer();
		PSUnityActivity.subscribeToLifecycle(this);
	}
	
	private VideoPlayerAd createVideoPlayer() {
		VideoPlayerAd player = new VideoPlayerAd(unity_activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		player.setBackgroundColor(0x54000000);
		player.setLayoutParams(params);

		// One close button is reused for every show; ShowInUI takes it off again before each new
		// ad.
		close_b = new ImageButton(unity_activity);
		close_b.setId(0xbeef);
		close_b.setBackgroundResource(0);
		
		StateListDrawable b_states = new StateListDrawable();
		b_states.addState(new int[] {android.R.attr.state_pressed}, unity_activity.getResources().getDrawable(R.drawable.button_exit_pressed));
		b_states.addState(new int[] {  }, unity_activity.getResources().getDrawable(R.drawable.button_exit));
		close_b.setImageDrawable(b_states);
		
		close_b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (adZones.containsKey(currentZoneOpened)) {
					HideAd(currentZoneOpened);
				}
				
			}
		});
		
		// When the player finishes, the open zone's loader is told content is complete.
		player.setCompletionCallback(new TrackingVideoView.CompleteCallback() {
			public void onComplete() {
				log(Logs.Level.MSG, "Done");
				final AdZoneInfo _az = adZones.get(currentZoneOpened);
				if (_az != null) {
					_az.imaLoader.contentComplete();
				}
			}
		});
		return player;
	}
	
	/**
	 * Replaces the zone's loader, records the load callback and starts the manager once the SDK
	 * returns it.
	 */
	private AdsLoader createAdsLoader(String _zone, long onLoadedCallbackId) {
		if (!adZones.containsKey(_zone)) {
			adZones.put(_zone, new AdZoneInfo());
		}
		final AdZoneInfo _az = adZones.get(_zone);
		_az.onLoadCallbackId = onLoadedCallbackId;
		
		_az.imaLoader = ImaSdkFactory.getInstance().createAdsLoader(unity_activity);
		_az.imaLoader.addAdErrorListener(createErrorListener(_az));
		_az.imaLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
			public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
				log(Logs.Level.MSG, "Ad loaded");
				_az.imaManager = event.getAdsManager();
				_az.imaManager.addAdErrorListener(createErrorListener(_az));
				
				// Once handleAdEvent reports that an event closed the ad, the listener drops every
				// later event of this manager.
				_az.imaManager.addAdEventListener(new AdEvent.AdEventListener() {
					/*hack: when we completed and ready to turn off*/
					boolean imDoneIDontCareAnymore = false;
					public void onAdEvent(AdEvent event) {
						log(Logs.Level.DBG, "AdEvent: type=%s", event.getType());
						log(Logs.Level.MSG, "AdEvent: ad=%s", event.getAd());
						if (imDoneIDontCareAnymore) {
							log(Logs.Level.ERR, "fuck everything");
							return;
						}
						imDoneIDontCareAnymore = handleAdEvent(_az, event);
					} 
				});
				
				// A positive maxBitrate caps the stream bitrate in kbps; zero or less keeps SDK
				// defaults.
				if (maxBitrate > 0) {
					AdsRenderingSettings settings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
					settings.setBitrateKbps(maxBitrate);
					_az.imaManager.init(settings);
				} else {
					_az.imaManager.init();
				}
			}
		});
		return _az.imaLoader;
	}
	
	/**
	 * Each zone gets its own listener on both its loader and its manager.
	 */
	private AdErrorEvent.AdErrorListener createErrorListener(final AdZoneInfo az) {
		return new AdErrorEvent.AdErrorListener() {
			public void onAdError(AdErrorEvent event) {
				// Only an error of the zone on screen closes the ad; another zone's failed load
				// leaves it playing.
				final boolean isOpenZone = az == adZones.get(currentZoneOpened);
				if (isOpenZone)
					adIsOpened = false;
				AdError error = event.getError();
				log(Logs.Level.MSG, "Ad error: %s(%s): %s", error.getErrorType(), error.getErrorCode(), error.getMessage());
				az.adIsCaching = false;
				az.adIsReady = false;
				az.imaLoader = null;
				currentZoneLoading = "";
				// A pending load callback is answered first; the show callback gets false only
				// when no load is pending.
				if (az.onLoadCallbackId >= 0) {
					UnityCallback(az.onLoadCallbackId, false);
					az.onLoadCallbackId = -1;
				} else if (az.onShowCallbackId >= 0) {
					UnityCallback(az.onShowCallbackId, false);
					az.onShowCallbackId = -1;
				}
				if (isOpenZone) {
					unity_activity.runOnUiThread(new Runnable() {
						public void run() {
							killVideoWithFire();
						}
					});
				}
			}
		};
	}

	/**
	 * Runs on the UI thread from CacheAd. It answers once the zone's LOADED event or error
	 * arrives, or at once when the zone is busy or ready.
	 */
	private void cacheAdThrowing(String _zone, long callbackId) throws IOException {
		if (!adZones.containsKey(_zone)) {
			adZones.put(_zone, new AdZoneInfo());
		}
		final AdZoneInfo _az = adZones.get(_zone);
		// At most one request runs per zone, and an ad that is already cached is kept. The caller
		// is answered true for a cached ad and false while another request for the zone runs.
		if (_az.adIsCaching || _az.adIsReady) {
			UnityCallback(callbackId, _az.adIsReady);
			return;
		}
		
		// A format or null failure below returns without a Unity callback.
		_az.adIsReady = false;
		_az.adIsCaching = true;
		final String tagUrl;
		try {
			tagUrl = ComposeZoneUrl(_zone);
		} catch (IllegalFormatException e) {
			log(Logs.Level.ERR,"Illegal format in %s", _zone);
			return;
		} catch (NullPointerException e) {
			log(Logs.Level.ERR, "Property %s not found", _zone);
			return;
		}
		final AdDisplayContainer container = ImaSdkFactory.getInstance().createAdDisplayContainer();
		container.setAdContainer(videoAdPlayer.getUiContainer());
		container.setPlayer(videoAdPlayer);

		final AdsRequest request = ImaSdkFactory.getInstance().createAdsRequest();
		request.setAdTagUrl(tagUrl);
		request.setAdDisplayContainer(container);

		unity_activity.runOnUiThread(new Runnable() {
			public void run() {
				// A loader survives between requests of a zone until an error or killVideoWithFire
				// clears it; only then is a new one built with the new callback id.
				if (_az.imaLoader == null) {
					log(Logs.Level.MSG, "Creating adsLoader");
					_az.imaLoader = createAdsLoader(_zone, callbackId);
				}
				log(Logs.Level.MSG, "Requesting ad: %s", tagUrl);
				_az.imaLoader.requestAds(request);
				currentZoneLoading = _zone;
			}
		});
	} 

	/**
	 * The zone name is itself the tag URL template. Placeholders are swapped for the encoded store
	 * URL, a millisecond correlator and the custom parameters.
	 */
	private String ComposeZoneUrl(String url_zone) {
		String param_url = "www.studio.example";
		String param_cust = "";

		boolean first = true;
		// Pairs are joined as key=value with "&", in HashMap order, so {a=1, b=2} may give
		// "a=1&b=2". Encoding then turns that into "a%3D1%26b%3D2".
		for (Map.Entry<String, String> kv : customParameters.entrySet()) {
			if (!first)
				param_cust += "&";
			param_cust += kv.getKey();
			param_cust += "=";
			param_cust += kv.getValue();

			first = false;
		}

		try {
			param_url = URLEncoder.encode(
					"https://play.google.com/store/apps/details?id="
							+ unity_activity.getPackageName(), "UTF-8");
			param_cust = URLEncoder.encode(param_cust, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return url_zone.replace("__url__", param_url)
				.replace("__desc_url__", param_url)
				.replace("__correlator__",
						String.valueOf(System.currentTimeMillis()))
				.replace("__cust_params__", param_cust);
	}
	

	/**
	 * Returns true only when a closing event hid the open ad, which makes the listener ignore all
	 * later events.
	 */
	private boolean handleAdEvent(AdZoneInfo az, AdEvent event) {
		boolean handled = true;
		switch (event.getType()) {
		// Clears the global loading name so CacheAd accepts a new request for any zone.
		case LOADED:
			log("ad loaded.");
			az.adIsCaching = false;
			az.adIsReady = true;
			currentZoneLoading = "";
			if (az.onLoadCallbackId >= 0) {
				UnityCallback(az.onLoadCallbackId, true);
				az.onLoadCallbackId = -1;
			}
			return !handled;
		// STARTED answers the show callback with true, then starts both timers.
		case STARTED:
			if (az.onShowCallbackId >= 0) {
				UnityCallback(az.onShowCallbackId, true);
				az.onShowCallbackId = -1;
			}
			
			
			// The times are float seconds, so they are scaled before the cast: 2.7 s waits 2700
			// ms. Click-through is enabled only if the ad is still open when it fires.
			new CountDownTimer((int) (mercy_time_click * 1000),
					(int) (mercy_time_click * 100)) {
				@Override
				public void onTick(long millisUntilFinished) {
				}
				@Override
				public void onFinish() {
					if (adIsOpened && videoAdPlayer != null) {
						videoAdPlayer.allowClickOnAd = true;
						log("enabled GOTO click/touch\n");
					}
				}
			}.start();
			
			// Scaled the same way as the mercy timer: a skip wait of 0.5 s shows the close button
			// after 500 ms. The button is added only while the ad is still open.
			new CountDownTimer((int) (skip_time_wait * 1000),
					(int) (skip_time_wait * 100)) {
				@Override
				public void onTick(long millisUntilFinished) {
				}
				
				@Override
				public void onFinish() {
					// On a 1920x1080 display, b_w is 288 and b_h is 162. The button is a 162x162
					// square, both sides from the height, placed 72 px from the left and 40 px
					// from the top.
					if (adIsOpened && videoAdPlayer != null) {
						DisplayMetrics metrics = new DisplayMetrics();
						UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
						double sizeFactor = 0.15f;
						double b_w = metrics.widthPixels * sizeFactor;
						double b_h = metrics.heightPixels * sizeFactor;
						RelativeLayout.LayoutParams b_params = new RelativeLayout.LayoutParams((int)b_h, (int)b_h);
						b_params.setMargins((int) (b_w/4), (int) (b_h/4), 0, 0);
						close_b.setScaleType(ImageView.ScaleType.FIT_XY);
						videoAdPlayer.addView(close_b, b_params);
					}
				}
			}.start();
		
			break;
		case SKIPPED:
		case CLICKED:
		case COMPLETED:
		case ALL_ADS_COMPLETED:
			// With no open zone these events are ignored and the listener stays active.
			if (currentZoneOpened.length() > 0) {
				HideAd(currentZoneOpened);
				return handled;
			}
			break; //ignore
		}
		return !handled;
	}
	
	private void killVideoWithFire() {
		// Unity may call HideAd at any time, so every step here must tolerate a zone that never
		// opened. Looking up the empty currentZoneOpened returns null unless a zone with an empty
		// name exists.
		videoAdPlayer.killAdWithFire();
		videoAdPlayer.getUiContainer().removeAllViews();
		unity_view.removeView(videoAdPlayer);
		
		adIsOpened = false;
		
		final AdZoneInfo open_az = adZones.get(currentZoneOpened);
		if (open_az != null) {
			// The loader and manager are dropped so the zone's next CacheAd builds a fresh loader.
			if (open_az.imaLoader != null) {
				open_az.imaLoader.contentComplete();
				open_az.imaLoader = null;
			}
			if (open_az.imaManager != null) {
				open_az.imaManager.destroy();
				open_az.imaManager = null;
			}
		}
		// Cleared last, so the lookup above still finds the zone being closed.
		currentZoneOpened = "";
	}
	
	public boolean IsAdShown() {
		return adIsOpened;
	}

	/**
	 * True only after a LOADED event and before ShowInUI or an error clears it.
	 */
	public boolean IsReadyAd(String AdZoneName) {
		return adZones.containsKey(AdZoneName) && adZones.get(AdZoneName).adIsReady;
	}
	
	/**
	 * Any request in flight, for any zone, makes this call answer false at once.
	 */
	public void CacheAd(final String AdZoneName, final long callbackId) {
		if (currentZoneLoading.length() > 0) {
			UnityCallback(callbackId, false);
			return;
		}
				
		unity_activity.runOnUiThread(
			new Runnable() {
				public void run() {
					try {
						cacheAdThrowing(AdZoneName, callbackId);
					} catch (IOException e) {
						e.printStackTrace();
						UnityCallback(callbackId, false);
					}
				}
			}
		);
	}

	/**
	 * Unity is answered false when the zone has no ready ad; on success the answer comes on
	 * STARTED.
	 */
	public void ShowAd(final String AdZoneName, final long callbackId) {
		if (!adZones.containsKey(AdZoneName)) {
			adZones.put(AdZoneName, new AdZoneInfo());
		}
		final AdZoneInfo _az = adZones.get(AdZoneName);
		if (!_az.adIsReady) {
			UnityCallback(callbackId, false);
			return;
		}
		_az.onShowCallbackId = callbackId;
		// The open zone and flag are set before the UI work is posted, so IsAdShown is true right
		// away.
		currentZoneOpened = AdZoneName;
		adIsOpened = true;
		unity_activity.runOnUiThread(new Runnable() { public void run() { ShowInUI(_az); }});
	}
	
	private void ShowInUI(final AdZoneInfo _az) {
		// Cleared first, so a second ShowAd for the same zone answers false until it is cached
		// again.
		_az.adIsReady = false;
		if (videoAdPlayer.getParent() == null) {
			unity_view.addView(videoAdPlayer);
			videoAdPlayer.bringToFront();
			videoAdPlayer.removeView(close_b);
			// Click-through stays off until the mercy timer of the new ad fires.
			videoAdPlayer.allowClickOnAd = false;
		} else {
			log(Logs.Level.ERR, "videoAdPlayer already attached");
		}
		// Uses the manager stored by the loaded listener of this zone.
		_az.imaManager.start();
	}
	
	public void SetCustomParameter(String param, String value) {
		customParameters.put(param, value);
	}

	/**
	 * The zone argument is only logged; whatever zone is open is closed.
	 */
	public void HideAd(String AdZoneName) {
		log("hide ad - %s", AdZoneName);
		unity_activity.runOnUiThread(new Runnable() { public void run() { killVideoWithFire(); }});
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
    
	/**
	 * The id and result travel as one number: id shifted left with the result in the low bit, so
	 * id 5 with true sends "11" and with false "10".
	 */
	public void UnityCallback(long callbackId, boolean result) {
		UnityPlayer.UnitySendMessage("IMAdsPlugin", "InvokeCallback", 
				Long.toString( (callbackId << 1) | (result ? 1 : 0) )
		);
	}
	
	private void log(String fmt, Object... args) {
		log(Logs.Level.DBG, fmt, args);	
	}
	
	/**
	 * String.format runs even for levels that print nothing, so a bad pattern throws here. MSG and
	 * DBG go to info, ERR and ERRDUMP to warn, CRIT to error, DUMP and VERBOSE to verbose.
	 */
	private void log(Logs.Level level, String fmt, Object... args) {
		String message = String.format(fmt, args);
		
		switch(level) {
			case DUMP:
			case VERBOSE:
				Log.v("Unity", ":IMAPlugin: " + message); break;
			case ERRDUMP:
			case ERR:
				Log.w("Unity", ":IMAPlugin: " + message); break;
			case CRIT:
				Log.e("Unity", ":IMAPlugin: " + message); break;
			case MSG:
			case DBG:
				Log.i("Unity", ":IMAPlugin: " + message); break;
		}
	}
}
