package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 窝轮筛选下拉: type 0 选类别(全部/认购/认沽/牛证/熊证, 发 what 4..8),
 * type 1 选到期时间(全部/三个月内/三个月后, 发 what 9..11)
 */
public class PopwindowWarrants extends PopupWindow {

    private static final String[] TYPES = {"全部", "认购", "认沽", "牛证", "熊证"};
    private static final String[] TIMES = {"全部", "三个月内", "三个月后"};

    private final View anchor;

    public PopwindowWarrants(Context context, View anchor, final Handler handler, int type) {
        super(context);
        this.anchor = anchor;
        String[] options = type == 0 ? TYPES : TIMES;
        final int firstWhat = type == 0 ? 4 : 9;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        for (int i = 0; i < options.length; i++) {
            final int what = firstWhat + i;
            TextView item = new TextView(context);
            item.setText(options[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(0xFF333333);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    handler.sendEmptyMessage(what);
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        setContentView(list);
        setWidth(Math.max(anchor.getWidth(), height * 3));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void show() {
        showAsDropDown(anchor);
    }
}
