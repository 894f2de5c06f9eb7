package com.ralledor.Exciting;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * Config callback: parses the server config and shows the native ad
 * in the given container unless the config switches it off.
 */
public final class AdManager$15 implements ConfigLoader.ConfigCallback {

    public AdManager$15(AdManager adManager, AdResultCallback callback, Activity activity, ViewGroup container) {
        this.adManager = adManager;
        this.callback = callback;
        this.activity = activity;
        this.container = container;
    }

	private final AdResultCallback callback;
	private final Activity activity;
	private final ViewGroup container;
	private final AdManager adManager;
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
