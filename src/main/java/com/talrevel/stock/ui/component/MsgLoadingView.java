/*
 * A row of three dots inflated from a layout; each dot runs a scale animation, started one after
 * another through delayed Handler messages so they pulse in sequence. Construction inflates the
 * layout, fills the dots array and schedules the animations.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.talrevel.stock.R;

public class MsgLoadingView extends LinearLayout {

	View dot1;
	View dot2;
	View dot3;

	/**
	 * Its three slots are overwritten in init with the inflated dot views.
	 */
	View[] dots = new View[] { dot1, dot2, dot3 };

	Context context;

	public MsgLoadingView(Context context) {
		super(context);
		init(context);
	}

	public MsgLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MsgLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Inflates the layout directly into this view, so the dot ids can be found on this view.
		LayoutInflater.from(context).inflate(R.layout.msg_loading_layout, this);
		dots[0] = findViewById(R.id.iv_dot1);
		dots[1] = findViewById(R.id.iv_dot2);
		dots[2] = findViewById(R.id.iv_dot3);
		startDotAnimations();
	}

	/**
	 * A field initializer, so it is created before the constructor body calls init, and
	 * startDotAnimations can use it.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.scale);
			View view = (View) msg.obj;
			view.startAnimation(animation);
		}

	};

	public void startDotAnimations() {
		// Message i is delayed by 344 × i ms, so the dots start at 0, 344 and 688 ms.
		int interval = 344;
		for (int i = 0; i < dots.length; i++) {
			Message msg = new Message();
			msg.obj = dots[i];
			msg.arg1 = i;
			handler.sendMessageDelayed(msg, interval * i);
		}
	}
}
