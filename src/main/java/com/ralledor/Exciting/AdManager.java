package com.ralledor.Exciting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import adsdk.AdSdk;

/**
 * Loads the ad config from the config server and shows banner, native,
 * full-screen and splash ads through the ad network's SDK.
 * No anonymous classes here: their names would clash with AdManager$11 and the others.
 */
public final class AdManager {

    private static final String TAG = "AdManager";
    private static final long SPLASH_TIMEOUT_MS = 5000;

    final SlotConfig bannerConfig = new SlotConfig();
    final SlotConfig rewardConfig = new SlotConfig();
    final SlotConfig videoConfig = new SlotConfig();
    int remoteSetting;
    int remoteParameter;
    boolean isShowing;
    boolean remoteToggle;

    private final String configUrl;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View bannerView;
    private Dialog interstitial;
    private View splashView;
    private Runnable splashTimeout;
    private AdResultCallback splashCallback;
    private boolean splashActive;

    public AdManager(String configUrl) {
        this.configUrl = configUrl;
    }

    public void loadBanner(Activity activity, ViewGroup container, String defaultSlots, AdResultCallback callback) {
        ConfigLoader.load(configUrl, new AdManager$11(this, callback, activity, defaultSlots, container));
    }

    public void loadReward(Activity activity, AdResultCallback callback) {
        ConfigLoader.load(configUrl, new AdManager$13(this, callback, activity));
    }

    public void loadVideo(Activity activity, String defaultSlots, AdResultCallback callback) {
        ConfigLoader.load(configUrl, new AdManager$14(this, callback, activity, defaultSlots));
    }

    public void loadNative(Activity activity, ViewGroup container, AdResultCallback callback) {
        ConfigLoader.load(configUrl, new AdManager$15(this, callback, activity, container));
    }

    static void reportResult(Activity activity, String provider, String unitId, String event, int slotType,
                             boolean shown, int code, String detail) {
        Log.i(TAG, activity + " " + provider + " " + unitId + " " + event + " " + slotType + " " + shown + " "
                + code + " " + detail);
    }

    void showBannerAd(Activity activity, String unitId, boolean optionFlag, String textOption, ViewGroup container,
                      AdResultCallback callback, int numberOption, boolean defaultOnFlag) {
        placeBanner(activity, unitId, container, callback);
    }

    void showSecondaryBannerAd(Activity activity, String unitId, boolean optionFlag, boolean defaultOnFlag,
                               ViewGroup container, String textOption, int numberOption, AdResultCallback callback) {
        placeBanner(activity, unitId, container, callback);
    }

    void showNativeAd(Activity activity, boolean optionFlag, String unitId, ViewGroup container,
                      AdResultCallback callback, int numberOption) {
        placeBanner(activity, unitId, container, callback);
    }

    void releaseBanner() {
        removeFromParent(bannerView);
        bannerView = null;
    }

    void switchBannerProvider(Activity activity, AdResultCallback callback, String slotSpec) {
        loadVideo(activity, slotSpec, callback);
    }

    void showRewardAd(Activity activity, String unitId, String textOption, boolean optionFlag, boolean defaultOnFlag,
                      int numberOption, AdResultCallback callback) {
        interstitial = AdSdk.showFullScreen(activity, unitId, forward(callback, 1));
    }

    void showInterstitialAd(Activity activity, String unitId, boolean modeFlag, boolean optionFlag, String textOption,
                            AdResultCallback callback, int numberOption) {
        interstitial = AdSdk.showFullScreen(activity, unitId, forward(callback, 4));
    }

    void showVideoAd(Activity activity, String unitId, boolean optionFlag, int numberOption, boolean defaultOnFlag,
                     AdResultCallback callback) {
        interstitial = AdSdk.showFullScreen(activity, unitId, forward(callback, 4));
    }

    /** Dismisses the current full-screen ad without reporting it as played. */
    void releaseInterstitial() {
        if (interstitial != null) {
            interstitial.setOnDismissListener(null);
            interstitial.dismiss();
        }
        interstitial = null;
    }

    public void showSplash(Activity activity, ViewGroup container, String unitId, AdResultCallback callback) {
        splashActive = true;
        splashCallback = callback;
        splashTimeout = new AdManager$19(this, activity);
        handler.postDelayed(splashTimeout, SPLASH_TIMEOUT_MS);
        View view = AdSdk.loadView(activity, unitId, event -> {
            if (event == AdSdk.CLOSED || event == AdSdk.FAILED) {
                finishSplash(activity, event == AdSdk.CLOSED);
            }
        });
        if (view != null) {
            splashView = view;
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    void finishSplash(Activity activity, boolean shown) {
        if (!splashActive) {
            return;
        }
        splashActive = false;
        handler.removeCallbacks(splashTimeout);
        removeFromParent(splashView);
        splashView = null;
        if (splashCallback != null) {
            splashCallback.result(8);
        }
    }

    private static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void placeBanner(Activity activity, String unitId, ViewGroup container, AdResultCallback callback) {
        View view = AdSdk.loadView(activity, unitId, forward(callback, 4));
        if (view != null) {
            bannerView = view;
            container.addView(view);
        }
    }

    /** Maps the SDK's events to result codes; {@code completedCode} is what a played-out ad gives. */
    private static AdSdk.Listener forward(AdResultCallback callback, int completedCode) {
        return event -> {
            if (callback != null) {
                callback.result(event == AdSdk.SHOWN ? 0 : event == AdSdk.COMPLETED ? completedCode
                        : event == AdSdk.CLOSED ? 2 : 3);
            }
        };
    }
}
