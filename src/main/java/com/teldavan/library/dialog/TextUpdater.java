/*
 * Writes a new string into a TextView and, when the shown value actually changes, plays the
 * R.anim.stock_alpha_scoket animation on it as a highlight. Every method first applies the same
 * guard, then reads the old text, sets the new one, and compares old with new to decide whether to
 * animate. setNumberTextAnimated compares as numbers; the other five compare exact strings, and
 * all but setTextAnimated replace the resource's interpolator with an
 * AccelerateDecelerateInterpolator.
 */
package com.teldavan.library.dialog;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.utils.StringUtils2;

/**
 * <p>热点视图更新封装类
 */

public class TextUpdater {


    /**
     * <p>更新TextView的显示内容，文本为数字时用的动画
     *
     * @param tv 需要更新的TextView
     * @param refreshValue 需要更新显示的文本
     */
    synchronized public static void setNumberTextAnimated(TextView tv, String refreshValue) {
        // 以下文本表示无效文本，直接返回
        if (tv == null || tv.getText().toString().equals("--")
                || StringUtils2.isEmpty(refreshValue) || "--".equals(refreshValue)) {
            // Because the guard also checks the current text, a view showing "--" is never
            // overwritten by these methods; some other setter must replace the placeholder first.
            return;
        }
        // Every method here is static synchronized, so they all share the TextUpdater class lock.
        // If the old text does not parse as a number, the new text is set without animating.
        // It is read before setText so the comparison sees what was shown.
        Double value;
        try {
            value = Double.parseDouble(tv.getText().toString());
        } catch (NumberFormatException e) {
            tv.setText(refreshValue);
            return;
        }
        tv.setText(refreshValue);
        // The comparison is numeric because the Double unboxes, so "1.50" replacing "1.5" sets the
        // new string without animating, while "1.5" to "1.6" animates.
        if (value != Double.parseDouble(refreshValue)) {

            // A fresh Animation is loaded for each change; with no interpolator set here, the one
            // from the resource (or the platform default) applies.
            Animation textAnimation = AnimationUtils.loadAnimation(tv.getContext(),
                    R.anim.stock_alpha_scoket);
            tv.startAnimation(textAnimation);
        }
    }

    /**
     * <p>更新TextView的显示内容，文本是text时用的动画
     *
     * @param tv 需要更新的TextView
     * @param refreshValue 需要更新显示的文本
     */
    synchronized public static void setTextAnimated(TextView tv, String refreshValue) {
        // 以下文本表示无效文本，直接返回
        if (tv == null || tv.getText().toString().equals("--")
                || StringUtils2.isEmpty(refreshValue) || "--".equals(refreshValue)) {
            return;
        }
        // Strings are compared as they are, so unlike setNumberTextAnimated a change from "1.5" to
        // "1.50" does animate.
        String oldText = tv.getText().toString();
        tv.setText(refreshValue);
        if (!oldText.equals(refreshValue)) {
            Animation textAnimation = AnimationUtils.loadAnimation(tv.getContext(),
                    R.anim.stock_alpha_scoket);
            tv.startAnimation(textAnimation);
        }
    }


    /**
     * <p>更新TextView的显示内容，文本变化时用带加减速插值器的动画
     *
     * @param tv 需要更新的TextView
     * @param refreshValue 需要更新显示的文本
     */
    synchronized public static void setTextAnimatedDecelerate(TextView tv, String refreshValue) {
        // 以下文本表示无效文本，直接返回
        if (tv == null || tv.getText().toString().equals("--")
                || StringUtils2.isEmpty(refreshValue) || "--".equals(refreshValue)) {
            return;
        }
        // Same capture, set and compare steps as setTextAnimated; only the interpolator of the
        // animation differs.
        String oldText = tv.getText().toString();
        tv.setText(refreshValue);
        if (!oldText.equals(refreshValue)) {
            Animation textAnimation = AnimationUtils.loadAnimation(tv.getContext(),
                    R.anim.stock_alpha_scoket);
            // Set after loading, so it replaces whatever interpolator the anim resource declares
            // and the effect speeds up then slows down.
            textAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            tv.startAnimation(textAnimation);
        }
    }

    /**
     * <p>更新TextView的显示内容，文本变化时用带加减速插值器的动画
     *
     * @param tv 需要更新的TextView
     * @param refreshValue 需要更新显示的文本
     */
    synchronized public static void setTextAnimatedInterpolated(TextView tv, String refreshValue) {
        // 以下文本表示无效文本，直接返回
        if (tv == null || tv.getText().toString().equals("--")
                || StringUtils2.isEmpty(refreshValue) || "--".equals(refreshValue)) {
            return;
        }
        // The body is identical to setTextAnimatedDecelerate, so both give the same animation
        // despite the different name.
        String oldText = tv.getText().toString();
        tv.setText(refreshValue);
        if (!oldText.equals(refreshValue)) {
            Animation textAnimation = AnimationUtils.loadAnimation(tv.getContext(),
                    R.anim.stock_alpha_scoket);
            textAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            tv.startAnimation(textAnimation);
        }
    }


    /**
     * <p>更新TextView的显示内容，文本变化时用带加减速插值器的动画
     *
     * @param tv 需要更新的TextView
     * @param refreshValue 需要更新显示的文本
     */
    synchronized public static void setTextAnimatedEase(TextView tv, String refreshValue) {
        // 以下文本表示无效文本，直接返回
        if (tv == null || tv.getText().toString().equals("--")
                || StringUtils2.isEmpty(refreshValue) || "--".equals(refreshValue)) {
            return;
        }
        // Identical again to setTextAnimatedDecelerate; the name does not pick a different easing
        // curve.
        String oldText = tv.getText().toString();
        tv.setText(refreshValue);
        if (!oldText.equals(refreshValue)) {
            Animation textAnimation = AnimationUtils.loadAnimation(tv.getContext(),
                    R.anim.stock_alpha_scoket);
            textAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            tv.startAnimation(textAnimation);
        }
    }


    /**
     * <p>更新TextView的显示内容，文本变化时用带加减速插值器的动画
     *
     * @param tv 需要更新的TextView
     * @param refreshValue 需要更新显示的文本
     */
    synchronized public static void setTextAnimatedFade(TextView tv, String refreshValue) {
        // 以下文本表示无效文本，直接返回
        if (tv == null || tv.getText().toString().equals("--")
                || StringUtils2.isEmpty(refreshValue) || "--".equals(refreshValue)) {
            return;
        }
        // Also identical to setTextAnimatedDecelerate: despite the name, no extra fade is added
        // beyond what the anim resource itself defines.
        String oldText = tv.getText().toString();
        tv.setText(refreshValue);
        if (!oldText.equals(refreshValue)) {
            Animation textAnimation = AnimationUtils.loadAnimation(tv.getContext(),
                    R.anim.stock_alpha_scoket);
            textAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            tv.startAnimation(textAnimation);
        }
    }


}
