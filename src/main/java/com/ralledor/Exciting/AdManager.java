/*
 * Fetches a fresh JSON config for every ad request, then picks a slot and shows a banner, native
 * or full-screen ad through AdSdk, and runs a splash that has a timeout. Each load method starts
 * ConfigLoader.load with one of the nested config callbacks. That callback's onResponse runs on
 * the main looper, parses the config, writes shared fields such as remoteSetting, remoteParameter
 * and remoteToggle back into this instance, and calls one of the show methods. Every outcome
 * reaches the caller as an AdResultCallback code, either through forward's event mapping or
 * directly from the callbacks. One banner view and one full-screen dialog are held at a time, and
 * the flows release the previous one before showing the next.
 */
package com.ralledor.Exciting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import adsdk.AdSdk;

/**
 * Loads the ad config from the config server and shows banner, native,
 * full-screen and splash ads through the ad network's SDK.
 */
public final class AdManager {

    private static final String TAG = "AdManager";
    /**
     * Delay before SplashTimeout ends a splash that has neither closed nor failed; finishSplash
     * removes the pending run when the splash ends first.
     */
    private static final long SPLASH_TIMEOUT_MS = 5000;

    /**
     * Per-kind slot rotations that persist across config fetches, so their rotation index carries
     * from one request to the next and is reset only when a changed slot spec is parsed.
     */
    final SlotConfig bannerConfig = new SlotConfig();
    final SlotConfig rewardConfig = new SlotConfig();
    final SlotConfig videoConfig = new SlotConfig();
    /**
     * Written from the config by the banner, full-screen and native callbacks; the reward callback
     * leaves these two as they were.
     */
    int remoteSetting;
    int remoteParameter;
    /**
     * Set to true when a type 1 banner slot is shown and to false for a type 0 slot; other slot
     * types leave it unchanged.
     */
    boolean isShowing;
    /**
     * True only when the config's toggle value is exactly 1; in the banner flow it decides whether
     * slot types 2, 3 and 4 are handed to the full-screen flow.
     */
    boolean remoteToggle;

    private final String configUrl;
    /**
     * Bound to the main looper so the splash timeout runs on the UI thread, where the views it
     * removes live.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View bannerView;
    /**
     * The full-screen dialog from the last show call; releaseInterstitial dismisses it before the
     * next one is shown.
     */
    private Dialog interstitial;
    private View splashView;
    private Runnable splashTimeout;
    private AdResultCallback splashCallback;
    /**
     * Guards finishSplash so that a close, a failure and the timeout together still yield one
     * result.
     */
    private boolean splashActive;

    /**
     * Only keeps the address; nothing is fetched until a load method runs, and each load fetches
     * again.
     */
    public AdManager(String configUrl) {
        this.configUrl = configUrl;
    }

    /**
     * Returns at once; BannerConfigCallback later shows the next banner slot in container on the
     * main thread, and defaultSlots is used only when the config carries no slot list.
     */
    public void loadBanner(Activity activity, ViewGroup container, String defaultSlots, AdResultCallback callback) {
        ConfigLoader.load(configUrl, new BannerConfigCallback(this, callback, activity, defaultSlots, container));
    }

    /**
     * Unlike the other loads, this one takes no default slot list, so a config without one ends in
     * code 3.
     */
    public void loadReward(Activity activity, AdResultCallback callback) {
        ConfigLoader.load(configUrl, new RewardConfigCallback(this, callback, activity));
    }

    /**
     * Also the target of switchBannerProvider, which passes a single id-and-type entry as
     * defaultSlots.
     */
    public void loadVideo(Activity activity, String defaultSlots, AdResultCallback callback) {
        ConfigLoader.load(configUrl, new FullScreenConfigCallback(this, callback, activity, defaultSlots));
    }

    /**
     * The native flow keeps no slot rotation: unless the config switches it off, the ad is placed
     * at once.
     */
    public void loadNative(Activity activity, ViewGroup container, AdResultCallback callback) {
        ConfigLoader.load(configUrl, new NativeConfigCallback(this, callback, activity, container));
    }

    /**
     * Writes one info line under the AdManager tag with all fields joined by spaces; the tests
     * count these lines to tell which flows have reported.
     */
    static void reportResult(Activity activity, String provider, String unitId, String event, int slotType,
                             boolean shown, int code, String detail) {
        Log.i(TAG, activity + " " + provider + " " + unitId + " " + event + " " + slotType + " " + shown + " "
                + code + " " + detail);
    }

    /**
     * All three banner-style show methods end in placeBanner, which reports SDK events with a
     * completed code of 4.
     */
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

    /**
     * Starts a new config fetch for the full-screen flow; the slot spec only becomes the fallback
     * used when that config carries no slot list of its own.
     */
    void switchBannerProvider(Activity activity, AdResultCallback callback, String slotSpec) {
        loadVideo(activity, slotSpec, callback);
    }

    /**
     * A played-out reward ad is reported as 1, while interstitial and video report 4; the new
     * dialog replaces the field without dismissing the old one, so the callers run
     * releaseInterstitial first.
     */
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
        // The dismiss listener is cleared first so that dismissing the dialog triggers no listener
        // set on it; the field is cleared even when no dialog was held.
        if (interstitial != null) {
            interstitial.setOnDismissListener(null);
            interstitial.dismiss();
        }
        interstitial = null;
    }

    /**
     * splashActive and the timeout are set before the SDK view is loaded, so any event the
     * listener receives already finds the splash active and can cancel the timeout. Only a CLOSED
     * or FAILED event ends the splash; if loadView returns null, nothing is added and the timeout
     * alone ends it after five seconds.
     */
    public void showSplash(Activity activity, ViewGroup container, String unitId, AdResultCallback callback) {
        splashActive = true;
        splashCallback = callback;
        splashTimeout = new SplashTimeout(this, activity);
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

    /**
     * Runs at most once per showSplash: the first of close, failure or timeout clears
     * splashActive, cancels the pending timeout, removes the view and reports 8, and later calls
     * return at once. The callback gets 8 whether or not the splash was shown.
     */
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

    /**
     * Does nothing for a null view or for one without a ViewGroup parent, so it can run before any
     * view was placed.
     */
    private static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * When loadView returns null, the container is left untouched and bannerView still holds the
     * view from before, which releaseBanner has already detached.
     */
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

    /**
     * Config callback: parses the server config, picks the next banner slot
     * and shows it according to the slot type.
     */
    public static final class BannerConfigCallback implements ConfigLoader.ConfigCallback {

        /**
         * The callback may be null, and every report in onResponse checks for that.
         */
        public BannerConfigCallback(AdManager adManager, AdResultCallback callback, Activity activity, String defaultSlotSpec, ViewGroup container) {
            this.adManager = adManager;
            this.callback = callback;
            this.activity = activity;
            this.defaultSlotSpec = defaultSlotSpec;
            this.container = container;
        }

        private final AdResultCallback callback;
        private final Activity activity;
        private final String defaultSlotSpec;
        private final ViewGroup container;
        private final AdManager adManager;

        /**
         * Every path reports one code or hands over to the full-screen flow, except slot types
         * that match no branch below, which show nothing and report nothing. Any exception ends in
         * the catch with 3, including a malformed JSON body, a slot entry without a type part or a
         * non-numeric type.
         */
        @Override
        public final void onResponse(String configResponse) {
            try {
                // Covers the null body that ConfigLoader delivers on any network failure, as well
                // as an empty one.
                if (TextUtils.isEmpty(configResponse)) {
                    if (this.callback != null) {
                        this.callback.result(3);
                    }
                    AdManager.reportResult(this.activity, "", "", StringCipher.decode("", ""), -1, false, 3, StringCipher.decode("", "") + configResponse);
                    return;
                }
                JSONObject rootJson = new JSONObject(configResponse);
                // optInt yields 0 for a missing or non-numeric key, so a config without the switch
                // value counts as switched off below.
                int switchValue = rootJson.optInt(StringCipher.decode("", ""));
                int optionFlag = rootJson.optInt(StringCipher.decode("", ""));
                rootJson.optInt(StringCipher.decode("", ""));
                int settingValue = rootJson.optInt(StringCipher.decode("", ""));
                rootJson.optInt(StringCipher.decode("", ""));
                int parameterValue = rootJson.optInt(StringCipher.decode("", ""));
                rootJson.optInt(StringCipher.decode("", ""));
                rootJson.optString(StringCipher.decode("", ""));
                rootJson.optInt(StringCipher.decode("", ""), 1);
                rootJson.optInt(StringCipher.decode("", ""), 0);
                // Any value other than 1, including a missing key, turns the toggle off.
                this.adManager.remoteToggle = rootJson.optInt(StringCipher.decode("", ""), 0) == 1;
                int numberOption = rootJson.optInt(StringCipher.decode("", ""), 0);
                String textOption = rootJson.optString(StringCipher.decode("", ""), "");
                // Defaults to on when the key is missing; only an explicit value other than 1
                // turns it off.
                boolean defaultOnFlag = rootJson.optInt(StringCipher.decode("", ""), 1) == 1;
                this.adManager.remoteSetting = settingValue;
                this.adManager.remoteParameter = parameterValue;

                // Slot list from the config, or the caller's default when absent
                String slotSpec = rootJson.optString(StringCipher.decode("", ""));
                if (TextUtils.isEmpty(slotSpec)) {
                    slotSpec = this.defaultSlotSpec;
                }

                if (!TextUtils.isEmpty(slotSpec)) {
                    // Rebuild the slot list only when the spec has changed
                    if (TextUtils.isEmpty(this.adManager.bannerConfig.rawSlots) || !this.adManager.bannerConfig.rawSlots.equals(slotSpec)) {
                        // The list and rawSlots are committed only after every entry has parsed,
                        // so a spec that throws part way leaves the previous slots and rotation in
                        // place and is parsed again on the next response.
                        List<SlotConfig.AdSlotEntry> list = new ArrayList<>();
                        String[] entries = slotSpec.split(StringCipher.decode("", ""));
                        if (entries != null && entries.length > 0) {
                            for (String entry : entries) {
                                String[] idAndType = entry.split(StringCipher.decode("", ""));
                                // An entry without a second part throws
                                // ArrayIndexOutOfBoundsException and a non-numeric type throws
                                // NumberFormatException; both end in the catch with 3. The
                                // separators are regular expressions, because String.split takes
                                // one.
                                list.add(new SlotConfig.AdSlotEntry(idAndType[0], Integer.parseInt(idAndType[1])));
                            }
                            if (list.size() > 0) {
                                this.adManager.bannerConfig.rawSlots = slotSpec;
                                this.adManager.bannerConfig.setSlots(list);
                            }
                        }
                    }

                    // The rotation advances before the switch is checked, so a switched-off
                    // response still moves on to the next slot.
                    SlotConfig.AdSlotEntry slot = this.adManager.bannerConfig.nextSlot();
                    if (switchValue == 0 || slot == null) {
                        if (this.callback != null) {
                            this.callback.result(7);
                        }
                        AdManager.reportResult(this.activity, "", "", StringCipher.decode("", ""), -1, false, 7, String.valueOf(rootJson));
                        return;
                    }

                    // The old banner is detached before any new one is shown, even when the slot
                    // type then matches no branch.
                    this.adManager.releaseBanner();
                    // Example: with slots b1 of type 1 and b0 of type 0, the first response shows
                    // b1 and sets isShowing, and the next response releases b1 and shows b0.
                    if (slot.type == 1) {
                        this.adManager.isShowing = true;
                        this.adManager.showBannerAd(this.activity, slot.unitId, optionFlag == 1, textOption, this.container, this.callback, numberOption, defaultOnFlag);
                    } else if (slot.type == 0) {
                        this.adManager.isShowing = false;
                        this.adManager.showSecondaryBannerAd(this.activity, slot.unitId, optionFlag == 1, defaultOnFlag, this.container, textOption, numberOption, this.callback);
                    } else if (this.adManager.remoteToggle && (slot.type == 3 || slot.type == 2 || slot.type == 4)) {
                        // Other slot types are handed over as "<id><separator><type>"
                        this.adManager.switchBannerProvider(this.activity, this.callback, slot.unitId + StringCipher.decode("", "") + slot.type);
                    }

                } else {
                    // Reached only when neither the config nor the caller gave a slot list.
                    if (this.callback != null) {
                        this.callback.result(3);
                    }
                    AdManager.reportResult(this.activity, "", "", StringCipher.decode("", ""), -1, false, 3, StringCipher.decode("", ""));
                }
            } catch (Throwable th) {
                // Catching Throwable means errors from the show calls and the SDK also land here
                // and end as 3, with the stack trace as the detail.
                if (this.callback != null) {
                    this.callback.result(3);
                }
                AdManager.reportResult(this.activity, "", "", StringCipher.decode("", ""), -1, false, 3, AdUtils.formatError(th));
            }
        }
    }

    /**
     * Config callback: parses the server config, picks the next reward slot
     * and shows it when the slot type matches.
     */
    public static final class RewardConfigCallback implements ConfigLoader.ConfigCallback {

        public RewardConfigCallback(AdManager adManager, AdResultCallback callback, Activity activity) {
            this.adManager = adManager;
            this.callback = callback;
            this.activity = activity;
        }

        private final AdResultCallback callback;
        private final Activity activity;
        private final AdManager adManager;

        /**
         * Follows the same steps as the banner flow with three differences. There is no caller
         * default, so a config without a slot list ends in 3. remoteSetting and remoteParameter
         * are not written. Only type 2 slots are shown; any other type just dismisses the current
         * dialog and reports nothing.
         */
        @Override
        public final void onResponse(String configResponse) {
            try {
                if (TextUtils.isEmpty(configResponse)) {
                    if (this.callback != null) {
                        this.callback.result(3);
                    }
                    AdManager.reportResult(this.activity, "", "", StringCipher.decode("", ""), -1, false, 3, StringCipher.decode("", ""));
                    return;
                }
                JSONObject rootJson = new JSONObject(configResponse);
                int switchValue = rootJson.optInt(StringCipher.decode("", ""));
                int optionFlag = rootJson.optInt(StringCipher.decode("", ""));
                rootJson.optInt(StringCipher.decode("", ""));
                rootJson.optInt(StringCipher.decode("", ""));
                rootJson.optInt(StringCipher.decode("", ""));
                rootJson.optInt(StringCipher.decode("", ""));
                rootJson.optInt(StringCipher.decode("", ""));
                rootJson.optString(StringCipher.decode("", ""));
                rootJson.optInt(StringCipher.decode("", ""), 1);
                String slotSpec = rootJson.optString(StringCipher.decode("", ""));
                rootJson.optInt(StringCipher.decode("", ""), 0);
                this.adManager.remoteToggle = rootJson.optInt(StringCipher.decode("", ""), 0) == 1;
                int numberOption = rootJson.optInt(StringCipher.decode("", ""), 0);
                String textOption = rootJson.optString(StringCipher.decode("", ""), "");
                boolean defaultOnFlag = rootJson.optInt(StringCipher.decode("", ""), 1) == 1;

                if (!TextUtils.isEmpty(slotSpec)) {
                    // Rebuild the slot list only when the spec has changed
                    if (TextUtils.isEmpty(this.adManager.rewardConfig.rawSlots) || !this.adManager.rewardConfig.rawSlots.equals(slotSpec)) {
                        List<SlotConfig.AdSlotEntry> list = new ArrayList<>();
                        String[] entries = slotSpec.split(StringCipher.decode("", ""));
                        if (entries != null && entries.length > 0) {
                            for (String entry : entries) {
                                String[] idAndType = entry.split(StringCipher.decode("", ""));
                                list.add(new SlotConfig.AdSlotEntry(idAndType[0], Integer.parseInt(idAndType[1])));
                            }
                            if (list.size() > 0) {
                                this.adManager.rewardConfig.rawSlots = slotSpec;
                                this.adManager.rewardConfig.setSlots(list);
                            }
                        }
                    }

                    // Example: with a single slot r of type 2, the rotation returns r on every
                    // response.
                    SlotConfig.AdSlotEntry slot = this.adManager.rewardConfig.nextSlot();
                    if (switchValue == 0 || slot == null) {
                        if (this.callback != null) {
                            this.callback.result(7);
                        }
                        AdManager.reportResult(this.activity, "", "", StringCipher.decode("", ""), -1, false, 7, String.valueOf(rootJson));
                        return;
                    }

                    this.adManager.releaseInterstitial();
                    if (slot.type == 2) {
                        this.adManager.showRewardAd(this.activity, slot.unitId, textOption, optionFlag == 1, defaultOnFlag, numberOption, this.callback);
                    }

                } else {
                    if (this.callback != null) {
                        this.callback.result(3);
                    }
                    AdManager.reportResult(this.activity, "", "", StringCipher.decode("", ""), -1, false, 3, StringCipher.decode("", ""));
                }
            } catch (Throwable th) {
                if (this.callback != null) {
                    this.callback.result(3);
                }
                AdManager.reportResult(this.activity, "", "", StringCipher.decode("", ""), -1, false, 3, AdUtils.formatError(th));
            }
        }
    }

    /**
     * Config callback for full-screen ads, used both by loadVideo and by the banner handover. Its
     * fields are package-visible, and each show call gets a result wrapper built around this
     * object instead of the caller's callback.
     */
    static final class FullScreenConfigCallback implements ConfigLoader.ConfigCallback {
        final AdManager adManager;

        FullScreenConfigCallback(AdManager adManager, AdResultCallback callback, Activity activity, String defaultSlotSpec) {
            this.adManager = adManager;
            this.callback = callback;
            this.activity = activity;
            this.defaultSlotSpec = defaultSlotSpec;
        }

        final AdResultCallback callback;
        final Activity activity;
        final String defaultSlotSpec;

        /**
         * Dispatches by slot type to three SDK paths, each behind its own wrapper: type 3 goes to
         * the interstitial with ResultFilter, type 2 to the reward ad with ResultForwarder, and
         * type 4 to the video with ResultOnce. Other types only dismiss the held dialog and report
         * nothing, and remoteToggle is left as it was.
         */
        @Override
        public final void onResponse(String configResponse) {
            try {
                if (TextUtils.isEmpty(configResponse)) {
                    if (this.callback != null) {
                        this.callback.result(3);
                    }
                    AdManager.reportResult(this.activity, "", "", StringCipher.decode("", ""), -1, false, 3, StringCipher.decode("", "") + configResponse);
                    return;
                }
                JSONObject rootJson = new JSONObject(configResponse);
                int switchValue = rootJson.optInt(StringCipher.decode("", ""));
                int optionFlag = rootJson.optInt(StringCipher.decode("", ""));
                // Only the interstitial path receives this flag.
                int modeFlag = rootJson.optInt(StringCipher.decode("", ""));
                int settingValue = rootJson.optInt(StringCipher.decode("", ""));
                rootJson.optInt(StringCipher.decode("", ""));
                int parameterValue = rootJson.optInt(StringCipher.decode("", ""));
                rootJson.optInt(StringCipher.decode("", ""));
                rootJson.optString(StringCipher.decode("", ""));
                rootJson.optInt(StringCipher.decode("", ""), 1);
                String slotSpec = rootJson.optString(StringCipher.decode("", ""));
                rootJson.optInt(StringCipher.decode("", ""), 0);
                int numberOption = rootJson.optInt(StringCipher.decode("", ""), 0);
                String textOption = rootJson.optString(StringCipher.decode("", ""), "");
                boolean defaultOnFlag = rootJson.optInt(StringCipher.decode("", ""), 1) == 1;

                // Slot list from the config, or the caller's default when absent
                if (TextUtils.isEmpty(slotSpec)) {
                    slotSpec = this.defaultSlotSpec;
                }

                this.adManager.remoteSetting = settingValue;
                this.adManager.remoteParameter = parameterValue;

                if (!TextUtils.isEmpty(slotSpec)) {
                    // Rebuild the slot list only when the spec has changed
                    if (TextUtils.isEmpty(this.adManager.videoConfig.rawSlots) || !this.adManager.videoConfig.rawSlots.equals(slotSpec)) {
                        List<SlotConfig.AdSlotEntry> list = new ArrayList<>();
                        String[] entries = slotSpec.split(StringCipher.decode("", ""));
                        if (entries != null && entries.length > 0) {
                            for (String entry : entries) {
                                String[] idAndType = entry.split(StringCipher.decode("", ""));
                                list.add(new SlotConfig.AdSlotEntry(idAndType[0], Integer.parseInt(idAndType[1])));
                            }
                            if (list.size() > 0) {
                                this.adManager.videoConfig.rawSlots = slotSpec;
                                this.adManager.videoConfig.setSlots(list);
                            }
                        }
                    }

                    // Example: with slots v of type 4 and i of type 3, the responses alternate
                    // video, interstitial, video, and each show first dismisses the dialog of the
                    // one before.
                    SlotConfig.AdSlotEntry slot = this.adManager.videoConfig.nextSlot();

                    if (switchValue == 0 || slot == null) {
                        if (this.callback != null) {
                            this.callback.result(7);
                        }
                        AdManager.reportResult(this.activity, "", "", StringCipher.decode("", ""), -1, false, 7, String.valueOf(rootJson));
                        return;
                    }

                    // The wrappers take this callback object, so they stand between the SDK's
                    // result codes and the caller.
                    ResultForwarder forwarder = new ResultForwarder(this);
                    ResultFilter filter = new ResultFilter(this);
                    ResultOnce once = new ResultOnce(this);

                    // Dismissing without the listener keeps any close code of the old dialog from
                    // reaching the caller, as fullScreenSlotsGoThroughTheirWrappers checks.
                    this.adManager.releaseInterstitial();
                    if (slot.type == 3) {
                        this.adManager.showInterstitialAd(this.activity, slot.unitId, modeFlag == 1, optionFlag == 1, textOption, filter, numberOption);
                    } else if (slot.type == 2) {
                        this.adManager.showRewardAd(this.activity, slot.unitId, textOption, optionFlag == 1, defaultOnFlag, numberOption, forwarder);
                    } else if (slot.type == 4) {
                        this.adManager.showVideoAd(this.activity, slot.unitId, optionFlag == 1, numberOption, defaultOnFlag, once);
                    }
                } else {
                    if (this.callback != null) {
                        this.callback.result(3);
                    }
                    AdManager.reportResult(this.activity, "", "", StringCipher.decode("", ""), -1, false, 3, StringCipher.decode("", ""));
                }
            } catch (Throwable th) {
                if (this.callback != null) {
                    this.callback.result(3);
                }
                AdManager.reportResult(this.activity, "", "", StringCipher.decode("", ""), -1, false, 3, AdUtils.formatError(th));
            }
        }
    }

    /**
     * Config callback: parses the server config and shows the native ad
     * in the given container unless the config switches it off.
     */
    public static final class NativeConfigCallback implements ConfigLoader.ConfigCallback {

        public NativeConfigCallback(AdManager adManager, AdResultCallback callback, Activity activity, ViewGroup container) {
            this.adManager = adManager;
            this.callback = callback;
            this.activity = activity;
            this.container = container;
        }

        private final AdResultCallback callback;
        private final Activity activity;
        private final ViewGroup container;
        private final AdManager adManager;

        /**
         * Reads the switch and option values like the other flows but keeps no slot rotation and
         * writes no log lines, so its failures and switch-offs show up only as codes. By argument
         * position, the config's text option is what showNativeAd receives as its unit id.
         */
        @Override
        public final void onResponse(String configResponse) {
            try {
                if (TextUtils.isEmpty(configResponse)) {
                    this.callback.result(3);
                    return;
                }
                JSONObject rootJson = new JSONObject(configResponse);
                int switchValue = rootJson.optInt(StringCipher.decode("", ""));
                int optionFlag = rootJson.optInt(StringCipher.decode("", ""));
                rootJson.optInt(StringCipher.decode("", ""));
                int settingValue = rootJson.optInt(StringCipher.decode("", ""));
                rootJson.optInt(StringCipher.decode("", ""));
                int parameterValue = rootJson.optInt(StringCipher.decode("", ""));
                rootJson.optInt(StringCipher.decode("", ""));
                rootJson.optString(StringCipher.decode("", ""));
                rootJson.optInt(StringCipher.decode("", ""), 0);
                int numberOption = rootJson.optInt(StringCipher.decode("", ""), 0);
                String textOption = rootJson.optString(StringCipher.decode("", ""), "");
                this.adManager.remoteSetting = settingValue;
                this.adManager.remoteParameter = parameterValue;

                // A missing switch key reads as 0 and also ends here with 7.
                if (switchValue == 0) {
                    if (this.callback != null) {
                        this.callback.result(7);
                    }
                    return;
                }

                this.adManager.showNativeAd(this.activity, optionFlag == 1, textOption, this.container, this.callback, numberOption);
            } catch (Throwable th) {
                if (this.callback != null) {
                    this.callback.result(3);
                }
            }
        }
    }

    /**
     * Runs finishSplash for the given activity with {@code false}.
     */
    public static final class SplashTimeout implements Runnable {

        public SplashTimeout(AdManager adManager, Activity activity) {
            this.adManager = adManager;
            this.activity = activity;
        }

        private final Activity activity;
        private final AdManager adManager;

        /**
         * Ends the splash as not shown; if it already ended, finishSplash returns without a second
         * result.
         */
        @Override
        public final void run() {
            this.adManager.finishSplash(this.activity, false);
        }
    }
}
