package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.function.Consumer;

/**
 * Part of the stand-in for the TopOn (AnyThink) SDK, which no registry serves: what its ads share.
 * A load is answered on the main looper, as a network answer would be, and a filled ad shows a
 * solid placeholder.
 */
public class StandInAd {

    /** The code of a load whose placement id is empty. */
    public static final String NO_PLACEMENT = "2002";

    protected final Context context;
    protected final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public StandInAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * Fills when the placement id is non-empty, and the ad is then ready until it is shown; fails
     * otherwise.
     */
    public void answer(Runnable fill, Consumer<AdError> fail) {
        // The SDK asks its network and can fail for many reasons; here, an empty placement id is
        // the only failure.
        handler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                fail.accept(new AdError(NO_PLACEMENT, "placement id is empty"));
            } else {
                ready = true;
                fill.run();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Drops the ad and any load answer still waiting. */
    public void onDestory() {
        ready = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** Shows the ad over the activity's content; it is no longer ready. */
    protected void showOverContent(int color, Runnable onClick, Runnable onClose) {
        // Casts the context to Activity, so a load built from any other Context throws here when
        // shown.
        ready = false;
        ((Activity) context).addContentView(view(context, color, "Close", onClick, onClose),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A solid block of the given colour that reports a tap through onClick, with a control named
     * closeLabel that removes the block and then reports onClose.
     */
    public static FrameLayout view(Context context, int color, String closeLabel, Runnable onClick, Runnable onClose) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(color);
        ad.setOnClickListener(v -> onClick.run());
        Button close = new Button(context);
        close.setText(closeLabel);
        close.setOnClickListener(v -> {
            ((ViewGroup) ad.getParent()).removeView(ad);
            onClose.run();
        });
        ad.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return ad;
    }
}
