/*
 * Shows a two-option popup, with a pointer image top placed under clickView's right edge. The
 * constructor inflates and measures the content and computes the pointer margin. If the popup
 * would pass the screen bottom, it marks itself unusable and asks reloadListener to reposition at
 * a y it computes. Picking an option sends a Message with what 1001 or 1002 and clickView's tag to
 * the handler, then dismisses. show fills in the two labels and displays the window only when the
 * constructor kept it usable.
 */
package com.talrevel.stock.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.LikemeData;
import com.talrevel.stock.data.manager.AppEnvironment;

public class TwoItemPopup {

    ReloadListener reloadListener;
    private Context context;

    private TextView selection1, selection2;
    private ImageView top;

    private View clickView;

    public PopupWindow pw;

    private Handler handler;

    /**
     * Gates show. It becomes false when the popup would extend past the screen bottom.
     */
    private boolean isExist = false;

    public interface ReloadListener{
        void reload(int y, View view, LikemeData.LikeData like);
    }

    @SuppressLint("InflateParams")
    public TwoItemPopup(Context context, View clickView, Handler handler, ReloadListener reloadListener) {
        this.context = context;
        this.clickView = clickView;
        this.handler = handler;
        this.reloadListener = reloadListener;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout ll = (LinearLayout) layoutInflater.inflate(
                R.layout.pop_two_item, null);


        selection1 = ll.findViewById(R.id.tv_first_selection);
        selection2 = ll.findViewById(R.id.tv_second_selection);
        top = ll.findViewById(R.id.iv_top);
        ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // UNSPECIFIED measuring gives the natural height of ll and width of top, which the
        // position checks below read.
        ll.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        clickView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] location = new int[2];

        clickView.getLocationOnScreen(location);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int y;
        // Aligns the pointer's right edge with clickView's right edge. For example, x 100, width
        // 300 and a 40 px pointer give 360.
        int x = location[0] + clickView.getWidth();
        x = x - top.getMeasuredWidth();
        isExist = true;
        y = ll.getMeasuredHeight();
        // 弹窗超出屏幕底部时通知外部重新定位，此后不再显示
        if((location[1] + y) > AppEnvironment.screenHeight){
            isExist = false;
            reloadListener.reload(AppEnvironment.screenHeight - y - 10, clickView, (LikemeData.LikeData)clickView.getTag());
        }
        // Puts the pointer 20 px above clickView's bottom edge. The margins act as screen
        // positions because the window is drawn from 0,0.
        y = location[1] + clickView.getHeight() - 20;
        params.setMargins(x, y, 0, 0);
        top.setLayoutParams(params);
        // Covers the full width and the screen height, so touches outside the options land on ll
        // and dismiss the popup through its touch listener.
        pw = new PopupWindow(ll, ViewGroup.LayoutParams.MATCH_PARENT,  AppEnvironment.screenHeight);

        pw.setTouchable(true);
        // 设置点击窗口外边窗口消失
        pw.setOutsideTouchable(true);
        // 限制弹窗在屏幕范围内
        pw.setClippingEnabled(true);
        ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        Message msg = new Message();
        selection1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read at click time, so the handler gets clickView's current tag.
                msg.obj = clickView.getTag();
                msg.what = 1001;
                handler.sendMessage(msg);
                dismiss();
            }
        });
        selection2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg.obj = clickView.getTag();
                msg.what = 1002;
                handler.sendMessage(msg);
                dismiss();
            }
        });
    }

    public void dismiss(){
        if (pw != null &&  pw.isShowing()) {
            pw.dismiss();
        }
    }

    /**
     * Does nothing when the constructor found no room. Otherwise it updates the labels, and it
     * only calls showAtLocation if the window is not already showing.
     */
    public void show(String selection1Words, String selection2Words) {
        if (!isExist){
            return;
        }
        int[] location = new int[2];
        clickView.getLocationInWindow(location);
        selection1.setText(selection1Words);
        selection2.setText(selection2Words);
        if (!pw.isShowing()) {
            pw.showAtLocation(clickView, Gravity.NO_GRAVITY, 0, 0);
        }

    }

}
