// Stand-in for zhxh xbuttonlib (com.zhxh.xbuttonlib), written from its callers.
package com.zhxh.xbuttonlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifTextView;

/** A button whose background is an animated GIF, played once on request. */
public class XGifButton extends GifTextView {
    private boolean animComplete;

    public XGifButton(Context context) {
        super(context);
    }

    public XGifButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XGifButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The GIF shown as background, or null when the background is not a GIF. */
    public GifDrawable getGifDrawable() {
        Drawable background = getBackground();
        return background instanceof GifDrawable ? (GifDrawable) background : null;
    }

    public boolean isAnimComplete() {
        return animComplete;
    }

    public void setIsAnimComplete(boolean complete) {
        animComplete = complete;
        int color = complete ? animTextColor : normalTextColor;
        if (color != 0) {
            setTextColor(color);
        }
    }

    private int normalTextColor;
    private int animTextColor;

    /** Sets the GIF resource as background without starting it; returns this for chaining. */
    public XGifButton setGifBackground(int resId) {
        gifBackground(resId);
        GifDrawable gif = getGifDrawable();
        if (gif != null) {
            gif.stop();
        }
        return this;
    }

    /** Text colour while the animation has not completed; applied now. */
    public XGifButton setNormalTextColor(int color) {
        normalTextColor = color;
        if (!animComplete) {
            setTextColor(color);
        }
        return this;
    }

    /** Text colour once the animation has completed. */
    public XGifButton setAnimTextColor(int color) {
        animTextColor = color;
        if (animComplete) {
            setTextColor(color);
        }
        return this;
    }

    /** Shows the GIF resource as background and plays it from the start. */
    public void setGifResource(int resId) {
        gifBackground(resId);
        GifDrawable gif = getGifDrawable();
        if (gif != null) {
            gif.reset();
            gif.start();
        }
    }

    /**
     * The GIF resource as background; where the GIF library's native decoder can't be loaded (a plain JVM), the
     * resource as a still drawable.
     */
    private void gifBackground(int resId) {
        try {
            setBackgroundResource(resId);
        } catch (LinkageError noNativeDecoder) {
            setBackground(getResources().getDrawable(resId, getContext().getTheme()));
        }
    }
}
