/*
 * Shows a guide bubble with an animated finger GIF and one line of hint text, both chosen by
 * guideType. initPopup picks the layout and text and starts the DiffuseView. It then measures the
 * inner container and creates a PopupWindow of that measured size, so the show methods rely on the
 * constructor having run. Touching the bubble dismisses it. The dismiss listener does nothing, so
 * callers get no notice that it closed.
 */
package com.talrevel.stock.ui.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.AppEnvironment;

public class QuantGuidePopup {

    public PopupWindow popupWindow;

    private Activity activity;
    private Handler handler;
    private View anchorView;

    private int popupHeight = 0;
    private int popupWidth = 0;
    /**
     * 1 selects the first layout and the left text, while 2 and 3 select the second layout and the
     * right text. The Handler constructor leaves this field at 0.
     */
    private int guideType;
    private View contentLayout;


    public QuantGuidePopup(Activity paramContext, View paramView, int guideType) {
        activity = paramContext;
        anchorView = paramView;
        this.guideType = guideType;
        initPopup();
    }

    /**
     * guideType stays 0, so the default layout is used. No text case matches, so the texts stay as
     * the layout defines them.
     */
    public QuantGuidePopup(Activity paramContext, View paramView, Handler paramHandler) {
        activity = paramContext;
        anchorView = paramView;
        handler = paramHandler;
        initPopup();
    }

    private void initPopup() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentLayout = null;
        // 2 and 3 share a layout, and 1 or any other value falls back to the first one. The
        // inflated layout must contain every id looked up below, because each result is used
        // without a null check.
        switch (guideType) {
            case 1:
                contentLayout = inflater.inflate(R.layout.pop_quant_guide_tips_layout, null);
                break;
            case 2:
                contentLayout = inflater.inflate(R.layout.pop_quant_guide_tips_layout2, null);
                break;
            case 3:
                contentLayout = inflater.inflate(R.layout.pop_quant_guide_tips_layout2, null);
                break;
            default:
                contentLayout = inflater.inflate(R.layout.pop_quant_guide_tips_layout, null);
                break;
        }
        // Touches reaching the root dismiss the bubble; returning false does not consume the
        // event.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });


        DiffuseView widget = (DiffuseView) contentLayout.findViewById(R.id.diffuseView);
        ImageView ivFinger = (ImageView) contentLayout.findViewById(R.id.iv_finger);
        TextView tvMiddle = (TextView) contentLayout.findViewById(R.id.tv_guide_middle);
        TextView tvLeft = (TextView) contentLayout.findViewById(R.id.tv_guide_left);
        TextView tvRight = (TextView) contentLayout.findViewById(R.id.tv_guide_right);

        // Glide loads the finger animation as a GIF, and SOURCE caches the original data rather
        // than transformed results.
        Glide.with(activity).load(R.drawable.finger_gif)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE) // 设置缓存
                .into(ivFinger);


        // Each type makes exactly one text view visible; 2 and 3 share the right-hand view with
        // different wording.
        switch (guideType) {
            case 1:
                tvMiddle.setVisibility(View.GONE);
                tvLeft.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.GONE);
                tvLeft.setText("联动金股股票池,直观快捷查看买卖点");
                break;
            case 2:
                tvMiddle.setVisibility(View.GONE);
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText("每个交易日更新出现买卖点的联动股票");
                break;
            case 3:
                tvMiddle.setVisibility(View.GONE);
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText("筹码分布是寻找中长线牛股的利器，可\n有效的识别主力建仓和派发的全过程");
                break;
        }


        // The widget is started here, before the bubble is measured or shown.
        widget.start();

        /**
         * 测量PopupWindow的宽高
         */
        LinearLayout containerLayout = (LinearLayout) contentLayout.findViewById(R.id.ll_pop_layout);
        containerLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        // The field gets the inner container, while the window below wraps the whole inflated root
        // held by the local of the same name.
        this.contentLayout = containerLayout;

        anchorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        popupWidth = containerLayout.getMeasuredWidth();
        popupHeight = containerLayout.getMeasuredHeight();

        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);

        // The window takes the container's natural size; the root is not measured separately.
        popupWindow = new PopupWindow(contentLayout, popupWidth, popupHeight);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//为popwindow添加背景，否则点击外部无法关闭
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });


    }

    /**
     * Does nothing when the window is not showing, so a second call has no effect.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showAbove() {

        int[] arrayOfInt = new int[2];
        anchorView.getLocationInWindow(arrayOfInt);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        // An anchor at x 400, y 800 with a 200 by 300 bubble passes x 100 and y 485. The multiply
        // comes first, so a width of 201 subtracts 301.
        popupWindow.showAtLocation(anchorView, Gravity.TOP, arrayOfInt[0] - popupWidth * 3 / 2, arrayOfInt[1] - popupHeight - 15);
    }

    public void showAtY(int posy) {

        int[] arrayOfInt = new int[2];
        anchorView.getLocationInWindow(arrayOfInt);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        popupWindow.showAtLocation(anchorView, Gravity.TOP, arrayOfInt[0] - popupWidth * 3 / 2, posy);

    }

    public void showAt(int posx, int posy) {
        int[] arrayOfInt = new int[2];
        anchorView.getLocationInWindow(arrayOfInt);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        popupWindow.showAtLocation(anchorView, Gravity.TOP, posx, posy);

    }

    public void showAsDropDown() {

        int[] arrayOfInt = new int[2];
        anchorView.getLocationInWindow(arrayOfInt);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        // The threshold is 320 dp in pixels. Past it, the bubble is shifted up by its height plus
        // 16 dp; otherwise it sits right under the anchor.
        if(arrayOfInt[1]>320*AppEnvironment.displayMetrics.density){

            popupWindow.showAsDropDown(anchorView,arrayOfInt[0]-popupWidth*3/2,(int)(-popupHeight-16*AppEnvironment.displayMetrics.density));

        }
        else{
            popupWindow.showAsDropDown(anchorView,arrayOfInt[0]-popupWidth*3/2,0);
        }


        // Pushes current window settings to the bubble just shown.
        popupWindow.update();
    }


}
