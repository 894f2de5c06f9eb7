package adsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad network's SDK, which can't be had here: it shows a plain
 * placeholder holding the unit id instead of a real ad and reports its events.
 */
public final class AdSdk {

    public static final int SHOWN = 0;
    public static final int CLOSED = 1;
    public static final int COMPLETED = 2;
    public static final int FAILED = 3;

    public interface Listener {
        void onAdEvent(int event);
    }

    /** Banner, native and splash ads: a placeholder view; a tap on it closes it. */
    public static View loadView(Context context, String unitId, Listener listener) {
        if (unitId == null || unitId.isEmpty()) {
            listener.onAdEvent(FAILED);
            return null;
        }
        TextView view = placeholder(context, unitId);
        view.setOnClickListener(v -> {
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            listener.onAdEvent(CLOSED);
        });
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdEvent(SHOWN));
        return view;
    }

    /** Interstitial, reward and video ads: a dialog; dismissing it completes the ad. */
    public static Dialog showFullScreen(Activity activity, String unitId, Listener listener) {
        if (unitId == null || unitId.isEmpty()) {
            listener.onAdEvent(FAILED);
            return null;
        }
        Dialog dialog = new Dialog(activity);
        TextView view = placeholder(activity, unitId);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setOnShowListener(d -> listener.onAdEvent(SHOWN));
        dialog.setOnDismissListener(d -> {
            listener.onAdEvent(COMPLETED);
            listener.onAdEvent(CLOSED);
        });
        dialog.show();
        return dialog;
    }

    private static TextView placeholder(Context context, String unitId) {
        TextView view = new TextView(context);
        view.setText(unitId);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(150);
        view.setBackgroundColor(Color.rgb(255, 193, 7));
        view.setTextColor(Color.BLACK);
        return view;
    }
}
