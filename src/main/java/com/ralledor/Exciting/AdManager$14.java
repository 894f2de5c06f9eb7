package com.ralledor.Exciting;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class AdManager$14 implements ConfigLoader.ConfigCallback {
    final AdManager adManager;

    AdManager$14(AdManager adManager, AdResultCallback callback, Activity activity, String defaultSlotSpec) {
        this.adManager = adManager;
        this.callback = callback;
        this.activity = activity;
        this.defaultSlotSpec = defaultSlotSpec;
    }

	final AdResultCallback callback;
	final Activity activity;
	final String defaultSlotSpec;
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
                    String[] split = slotSpec.split(StringCipher.decode("", ""));
                    if (split != null && split.length > 0) {
                        for (String str : split) {
                            String[] split2 = str.split(StringCipher.decode("", ""));
                            list.add(new SlotConfig.AdSlotEntry(split2[0], Integer.valueOf(split2[1]).intValue()));
                        }
                        if (list.size() > 0) {
                            this.adManager.videoConfig.rawSlots = slotSpec;
                            this.adManager.videoConfig.setSlots(list);
                        }
                    }
                }

                SlotConfig.AdSlotEntry slot = this.adManager.videoConfig.nextSlot();

                if (switchValue == 0 || slot == null) {
                    if (this.callback != null) {
                        this.callback.result(7);
                    }
                    AdManager.reportResult(this.activity, "", "", StringCipher.decode("", ""), -1, false, 7, String.valueOf(rootJson));
                    return;
                }

                ResultForwarder forwarder = new ResultForwarder(this);
                ResultFilter filter = new ResultFilter(this);
                ResultOnce once = new ResultOnce(this);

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
