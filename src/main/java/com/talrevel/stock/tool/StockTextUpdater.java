/*
 * Writes new values into TextViews and plays the stock_alpha_scoket animation when the shown value
 * changes. Every method is static synchronized, so all calls share one class-level lock. Every
 * method also applies the same guards: a null view, a view that currently shows "--", or a newVal
 * that is "--" or rejected by CommonUtils.isEmpty leaves the view untouched, so a view showing
 * "--" is never updated by these methods. updateNumericText compares the values as numbers and
 * also skips a view showing "∞". The other methods compare strings, and the four animated ones set
 * an accelerate-decelerate interpolator.
 */
package com.talrevel.stock.tool;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.talrevel.stock.R;

public class StockTextUpdater {
    /**
     * Compares numerically: "1.50" replaced by "1.5" updates the text without animating. If either
     * value does not parse, the stack trace is logged and there is no animation.
     */
    public static synchronized void updateNumericText(TextView textView, String newVal) {
        if (textView != null && !textView.getText().toString().equals("--") && !textView.getText().toString().equals("∞") && !CommonUtils.isEmpty(newVal) && !"--".equals(newVal)) {
            Double price = null;
            String oldText = textView.getText().toString();
            // The text is set before parsing, so a non-numeric newVal is still shown.
            textView.setText(newVal);
            try {
                price = Double.parseDouble(oldText);
                // price is unboxed here, so the comparison is between double values, not object
                // identity.
                if (price != Double.parseDouble(newVal)) {
                    // A new Animation is loaded on each change, so separate views never share an
                    // instance.
                    Animation animation = AnimationUtils.loadAnimation(textView.getContext(),R.anim.stock_alpha_scoket);
                    textView.startAnimation(animation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Compares the strings exactly, so "1.50" replaced by "1.5" does animate.
     */
    public static synchronized void updateText(TextView textView, String newVal) {
        if (textView != null && !textView.getText().toString().equals("--") && !CommonUtils.isEmpty(newVal) && !"--".equals(newVal)) {
            String price = textView.getText().toString();
            textView.setText(newVal);
            if (!price.equals(newVal)) {
                Animation animation = AnimationUtils.loadAnimation(textView.getContext(),R.anim.stock_alpha_scoket);
                textView.startAnimation(animation);
            }
        }
    }

    /**
     * Same as updateText, except that the loaded animation's interpolator is replaced with
     * AccelerateDecelerateInterpolator.
     */
    public static synchronized void updateTextAnimated(TextView textView, String newVal) {
        if (textView != null && !textView.getText().toString().equals("--") && !CommonUtils.isEmpty(newVal) && !"--".equals(newVal)) {
            String price = textView.getText().toString();
            textView.setText(newVal);
            if (!price.equals(newVal)) {
                final Animation animation = AnimationUtils.loadAnimation(textView.getContext(),R.anim.stock_alpha_scoket);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                textView.startAnimation(animation);
            }
        }
    }

    /**
     * Same behaviour as updateTextAnimated.
     */
    public static synchronized void updateTextAnimatedSecondary(TextView textView, String newVal) {
        if (textView != null && !textView.getText().toString().equals("--") && !CommonUtils.isEmpty(newVal) && !"--".equals(newVal)) {
            String price = textView.getText().toString();
            textView.setText(newVal);
            if (!price.equals(newVal)) {
                final Animation animation = AnimationUtils.loadAnimation(textView.getContext(),R.anim.stock_alpha_scoket);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                textView.startAnimation(animation);
            }
        }
    }

    /**
     * Same behaviour as updateTextAnimated.
     */
    public static synchronized void updateTextAnimatedTertiary(TextView textView, String newVal) {
        if (textView != null && !textView.getText().toString().equals("--") && !CommonUtils.isEmpty(newVal) && !"--".equals(newVal)) {
            String price = textView.getText().toString();
            textView.setText(newVal);
            if (!price.equals(newVal)) {
                final Animation animation = AnimationUtils.loadAnimation(textView.getContext(),R.anim.stock_alpha_scoket);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                textView.startAnimation(animation);
            }
        }
    }
    /**
     * Same behaviour as updateTextAnimated.
     */
    public static synchronized void updateTextAnimatedQuaternary(TextView textView, String newVal) {
        if (textView != null && !textView.getText().toString().equals("--") && !CommonUtils.isEmpty(newVal) && !"--".equals(newVal)) {
            String price = textView.getText().toString();
            textView.setText(newVal);
            if (!price.equals(newVal)) {
                final Animation animation = AnimationUtils.loadAnimation(textView.getContext(),R.anim.stock_alpha_scoket);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                textView.startAnimation(animation);
            }
        }
    }
}
