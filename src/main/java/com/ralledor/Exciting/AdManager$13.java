package com.ralledor.Exciting;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Config callback: parses the server config, picks the next reward slot
 * and shows it when the slot type matches.
 */
public final class AdManager$13 implements ConfigLoader.ConfigCallback {

    public AdManager$13(AdManager adManager, AdResultCallback callback, Activity activity) {
        this.adManager = adManager;
        this.callback = callback;
        this.activity = activity;
    }

	private final AdResultCallback callback;
	private final Activity activity;
	private final AdManager adManager;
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
                    String[] split = slotSpec.split(StringCipher.decode("", ""));
                    if (split != null && split.length > 0) {
                        for (String str : split) {
                            String[] split2 = str.split(StringCipher.decode("", ""));
                            list.add(new SlotConfig.AdSlotEntry(split2[0], Integer.valueOf(split2[1]).intValue()));
                        }
                        if (list.size() > 0) {
                            this.adManager.rewardConfig.rawSlots = slotSpec;
                            this.adManager.rewardConfig.setSlots(list);
                        }
                    }
                }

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
