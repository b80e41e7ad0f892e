/*
 * Static helpers that replace a TextView's text and play a short flash animation only when the
 * shown value actually changes, plus one that starts any view animation from a resource id. Every
 * text setter shares the same guard: a non-null view, a current text that is not the "--"
 * placeholder, and a new string that passes StringUtils2.isEmpty's check and is not "--". If any
 * part of the guard fails, the text is left untouched. The setters are synchronized on the class,
 * so only one of them runs at a time.
 */
package com.teldavan.library.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.teldavan.library.R;

public class TextAnimationUtils{

	public static void startViewAnimation(Context context,View basic,int id){
		// Any exception from loading or starting the animation, such as a bad resource id, is
		// caught and printed, so callers never see a failure.
		try {
			basic.startAnimation(AnimationUtils.loadAnimation(context, id));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	public static synchronized void setNumericTextAnimated(final TextView textview, String s) {
		// The null test comes first so getText is never called on a null view; a view still
		// showing "--" keeps showing it, since nothing is set in that case.
		if ((textview != null) && !textview.getText().toString().equals("--") && !StringUtils2.isEmpty(s) && !"--".equals(s)) {
			Double aa = Double.parseDouble(textview.getText().toString());
			textview.setText(s);
			// The boxed old value is unboxed, so the test is numeric: going from "1.0" to "1"
			// updates the text but plays no animation. Text that does not parse makes parseDouble
			// throw NumberFormatException, which is not caught here.
			if (aa != Double.parseDouble(s)) {
				textview.startAnimation(AnimationUtils.loadAnimation(textview.getContext(), R.anim.stock_alpha_scoket));
			}
		}
	}
	
	public static synchronized void setTextAnimated(final TextView textview, String s) {
		if ((textview != null) && !textview.getText().toString().equals("--") && !StringUtils2.isEmpty(s) && !"--".equals(s)) {
			String aa = textview.getText().toString();
			textview.setText(s);
			// Plain string comparison, so going from "1.0" to "1" does animate here, unlike in
			// setNumericTextAnimated.
			if (!aa.equals(s)) {
				textview.startAnimation(AnimationUtils.loadAnimation(textview.getContext(), R.anim.stock_alpha_scoket));
			}
		}
	}

    public static synchronized void setTextAnimatedDecelerate(final TextView textview, String s) {
        if ((textview != null) && !textview.getText().toString().equals("--") && !StringUtils2.isEmpty(s) && !"--".equals(s)) {
            String aa = textview.getText().toString();
            textview.setText(s);
            if (!aa.equals(s)) {
                Animation animation = AnimationUtils.loadAnimation(textview.getContext(), R.anim.stock_alpha_scoket);
                //创建插值器加到上面的动画上
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                textview.startAnimation(animation);
            }
        }
    }


    public static synchronized void setTextAnimatedInterpolated(final TextView textview, String s) {
        if ((textview != null) && !textview.getText().toString().equals("--") && !StringUtils2.isEmpty(s) && !"--".equals(s)) {
            String aa = textview.getText().toString();
            textview.setText(s);
            if (!aa.equals(s)) {
                Animation animation = AnimationUtils.loadAnimation(textview.getContext(), R.anim.stock_alpha_scoket);
                //创建插值器加到上面的动画上
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                textview.startAnimation(animation);
            }
        }
    }

    public static synchronized void setTextAnimatedWithInterpolator(final TextView textview, String s) {
        if ((textview != null) && !textview.getText().toString().equals("--") && !StringUtils2.isEmpty(s) && !"--".equals(s)) {
            String aa = textview.getText().toString();
            textview.setText(s);
            if (!aa.equals(s)) {
                Animation animation = AnimationUtils.loadAnimation(textview.getContext(), R.anim.stock_alpha_scoket);
                //创建插值器加到上面的动画上
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                textview.startAnimation(animation);
            }
        }
    }

    public static synchronized void setTextAnimatedWithInterpolatorAlt(final TextView textview, String s) {
        if ((textview != null) && !textview.getText().toString().equals("--") && !StringUtils2.isEmpty(s) && !"--".equals(s)) {
            String aa = textview.getText().toString();
            textview.setText(s);
            if (!aa.equals(s)) {
                Animation animation = AnimationUtils.loadAnimation(textview.getContext(), R.anim.stock_alpha_scoket);
                //创建插值器加到上面的动画上
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                textview.startAnimation(animation);
            }
        }
    }
}
