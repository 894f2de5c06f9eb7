package com.ralledor.Exciting;

import android.app.Activity;

/**
 * Runs finishSplash for the given activity with {@code false}.
 */
public final class AdManager$19 implements Runnable {

    public AdManager$19(AdManager adManager, Activity activity) {
        this.adManager = adManager;
        this.activity = activity;
    }

	private final Activity activity;
	private final AdManager adManager;
	@Override
    public final void run() {
        this.adManager.finishSplash(this.activity, false);
    }
}
