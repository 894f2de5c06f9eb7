package com.ralledor.Exciting;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Config callback: parses the server config, picks the next banner slot
 * and shows it according to the slot type.
 */
public final class AdManager$11 implements ConfigLoader.ConfigCallback {

    public AdManager$11(AdManager adManager, AdResultCallback callback, Activity activity, String defaultSlotSpec, ViewGroup container) {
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
            rootJson.optInt(StringCipher.decode("", ""));
            int settingValue = rootJson.optInt(StringCipher.decode("", ""));
            rootJson.optInt(StringCipher.decode("", ""));
            int parameterValue = rootJson.optInt(StringCipher.decode("", ""));
            rootJson.optInt(StringCipher.decode("", ""));
            rootJson.optString(StringCipher.decode("", ""));
            rootJson.optInt(StringCipher.decode("", ""), 1);
            rootJson.optInt(StringCipher.decode("", ""), 0);
            this.adManager.remoteToggle = rootJson.optInt(StringCipher.decode("", ""), 0) == 1;
            int numberOption = rootJson.optInt(StringCipher.decode("", ""), 0);
            String textOption = rootJson.optString(StringCipher.decode("", ""), "");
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
                    List<SlotConfig.AdSlotEntry> list = new ArrayList<>();
                    String[] split = slotSpec.split(StringCipher.decode("", ""));
                    if (split != null && split.length > 0) {
                        for (String str : split) {
                            String[] split2 = str.split(StringCipher.decode("", ""));
                            list.add(new SlotConfig.AdSlotEntry(split2[0], Integer.valueOf(split2[1]).intValue()));
                        }
                        if (list.size() > 0) {
                            this.adManager.bannerConfig.rawSlots = slotSpec;
                            this.adManager.bannerConfig.setSlots(list);
                        }
                    }
                }

                SlotConfig.AdSlotEntry slot = this.adManager.bannerConfig.nextSlot();
                if (switchValue == 0 || slot == null) {
                    if (this.callback != null) {
                        this.callback.result(7);
                    }
                    AdManager.reportResult(this.activity, "", "", StringCipher.decode("", ""), -1, false, 7, String.valueOf(rootJson));
                    return;
                }

                this.adManager.releaseBanner();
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
