package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the TopOn (AnyThink) SDK, which no registry serves: an image view for a native
 * ad's pictures. No image can be fetched, so each URL shows a solid placeholder in a colour of its
 * own.
 */
public class ATNativeImageView extends ImageView {

    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the SDK, which loads the picture at the URL, this stub downloads nothing and shows a
     * coloured square instead.
     */
    public void setImage(String url) {
        GradientDrawable placeholder = new GradientDrawable();
        int hash = url.hashCode();
        placeholder.setColor(Color.rgb(0x40 + (hash & 0x7F), 0x40 + (hash >> 8 & 0x7F), 0x40 + (hash >> 16 & 0x7F)));
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        placeholder.setSize(size, size);
        setImageDrawable(placeholder);
    }
}
