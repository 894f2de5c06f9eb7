/*
 * Builds a single-screen layout in code and starts every ad flow from it, showing all result codes
 * as text in one status view. The splash and the banner and native fetches start right after
 * setContentView, while the reward and video fetches start on button taps. Each code replaces the
 * previous one, so the view shows only the latest.
 */
package com.ralledor.Exciting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The start: shows the splash over the content, loads a banner and a native ad, and starts
 * the reward and video ads from two buttons. The config server's address comes from the
 * launch intent's extra {@code configUrl}.
 */
public class MainActivity extends Activity {

    public static final String EXTRA_CONFIG_URL = "configUrl";
    private static final String SPLASH_UNIT_ID = "splash";

    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives a null address; every fetch then fails and the flows report 3.
        AdManager adManager = new AdManager(getIntent().getStringExtra(EXTRA_CONFIG_URL));

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        content.addView(status);
        Button reward = new Button(this);
        reward.setText("Reward");
        reward.setOnClickListener(v -> adManager.loadReward(this, this::showResult));
        content.addView(reward);
        Button video = new Button(this);
        video.setText("Video");
        // Null default slots, so the video flow relies on the config's slot list alone.
        video.setOnClickListener(v -> adManager.loadVideo(this, null, this::showResult));
        content.addView(video);
        FrameLayout banner = new FrameLayout(this);
        content.addView(banner);
        FrameLayout nativeAd = new FrameLayout(this);
        content.addView(nativeAd);

        FrameLayout root = new FrameLayout(this);
        // The content goes in first so that the splash view, added later to this FrameLayout,
        // draws on top of it.
        root.addView(content);
        setContentView(root);

        adManager.showSplash(this, root, SPLASH_UNIT_ID, this::showResult);
        // Null default slots, so a config without a banner slot list ends this flow in 3.
        adManager.loadBanner(this, banner, null, this::showResult);
        adManager.loadNative(this, nativeAd, this::showResult);
    }

    private void showResult(int code) {
        status.setText(String.valueOf(code));
    }
}
