package cn.com.selmelin.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：the page title, centred in white on the title red.
 */
public class TitleBarView extends LinearLayout {

	public TitleBarView(Context context) {
		this(context, null);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(0xE5, 0x39, 0x35));
		TextView title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		if (context instanceof Activity) {
			title.setText(((Activity) context).getTitle());
		}
		addView(title);
	}
}
