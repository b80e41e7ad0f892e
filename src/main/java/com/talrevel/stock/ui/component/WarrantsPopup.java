/*
 * Presents a filter menu that shows either a group of type rows or a group of time rows. A picked
 * row is sent as an int code to an optional WarrantsClickListener and an optional Handler. The
 * constructor does all setup: it picks the day or night layout and wires each row to an
 * ItemClickListener with a fixed code. It also hides the group that type does not use and sizes
 * the window to the anchor's width and the measured height. show places the window below the
 * anchor, or above it when the room check fails.
 */
package com.talrevel.stock.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.AppEnvironment;

public class WarrantsPopup {
    public PopupWindow popupWindow;

    private Context context;
    private Handler handler;
    private View anchorView;

    private int popupHeight = 0;
    /**
     * 0 shows the type group and 1 the time group. Other values leave both groups as the layout
     * has them, and show opens nothing when it would place the menu above.
     */
    private int type = 0;
    private WarrantsClickListener clickListener;
    /**
     * The night layout is used only when this is true and MyApplication.SKIN_MODE is 1.
     */
    private boolean shouldApplySkin = false;

    public WarrantsPopup(Context paramContext, View paramView, Handler paramHandler, int type) {
        this(paramContext, paramView, paramHandler, type, false);
    }

    public WarrantsPopup(Context paramContext, View paramView, Handler paramHandler, int type, boolean shouldApplySkin) {
        context = paramContext;
        anchorView = paramView;
        handler = paramHandler;
        this.type = type;
        this.shouldApplySkin = shouldApplySkin;
        initView();
    }

    private void initView() {
        LinearLayout content;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (MyApplication.SKIN_MODE == 1 && shouldApplySkin) {
            content = (LinearLayout) layoutInflater.inflate(R.layout.popwindow_warrants_night, null);
        } else {
            content = (LinearLayout) layoutInflater.inflate(R.layout.popwindow_warrants, null);
        }

        //触摸可关闭
        content.setOnTouchListener((v, event) -> onViewTouch(v, event));

        LinearLayout popLayout = (LinearLayout) content.findViewById(R.id.warrantsPopLayout);
        LinearLayout timeLayout = (LinearLayout) content.findViewById(R.id.warrantsTimeLayout);
        LinearLayout typeLayout = (LinearLayout) content.findViewById(R.id.warrantsTypeLayout);
        //类型筛选
        RelativeLayout typeAll = (RelativeLayout) content.findViewById(R.id.typeAllLayout);
        RelativeLayout typeRengou = (RelativeLayout) content.findViewById(R.id.typeRengouLayout);
        RelativeLayout typeRengu = (RelativeLayout) content.findViewById(R.id.typeRenguLayout);
        RelativeLayout typeNiuzheng = (RelativeLayout) content.findViewById(R.id.typeNiuzhengLayout);
        RelativeLayout typeXiongzheng = (RelativeLayout) content.findViewById(R.id.typeXiongzhengLayout);

        //时间筛选
        RelativeLayout timeAll = (RelativeLayout) content.findViewById(R.id.timeAllLayout);
        RelativeLayout threeMonth = (RelativeLayout) content.findViewById(R.id.timeThreeMonthLayout);
        RelativeLayout threeMonthLater = (RelativeLayout) content.findViewById(R.id.timeThreeMonthLaterLayout);

        //类型筛选点击监听
        typeAll.setOnClickListener(new ItemClickListener(4));
        typeRengou.setOnClickListener(new ItemClickListener(5));
        typeRengu.setOnClickListener(new ItemClickListener(6));
        typeNiuzheng.setOnClickListener(new ItemClickListener(7));
        typeXiongzheng.setOnClickListener(new ItemClickListener(8));

        //时间筛选点击监听
        timeAll.setOnClickListener(new ItemClickListener(9));
        threeMonth.setOnClickListener(new ItemClickListener(10));
        threeMonthLater.setOnClickListener(new ItemClickListener(11));

        if (type == 0) {
            typeLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
        } else if (type == 1) {
            typeLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
        }

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popLayout.measure(widthMeasureSpec, heightMeasureSpec);
        // Only the height comes from this measure; the width comes from the anchor.
        popupHeight = popLayout.getMeasuredHeight();

        // getWidth is read now, so the anchor must already be laid out. Before layout it returns
        // 0, and the window gets no width.
        popupWindow = new PopupWindow(content, anchorView.getWidth(), popupHeight);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//为popwindow添加背景，否则点击外部无法关闭
    }

    /**
     * Any touch that reaches the root closes the menu; false leaves the event unconsumed.
     */
    private boolean onViewTouch(View view, MotionEvent motionEvent) {
        dismiss();
        return false;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * This can stay unset; clicks then reach only the Handler, if there is one.
     */
    public void setWarrantsClickListener(WarrantsClickListener popWarrantsClickListener) {
        clickListener = popWarrantsClickListener;
    }

    @SuppressLint("NewApi")
    public void show() {
        int[] arrayOfInt = new int[2];
        anchorView.getLocationInWindow(arrayOfInt);
        // The room check allows about five anchor heights. With anchor y 1500, height 100 and
        // screenHeight 1920, 2000 > 1920, so type 0 opens at y 1000 and type 1 at y 1200. With y
        // 1000, the menu would open below at 1100.
        if (arrayOfInt[1] + anchorView.getHeight() * 5 > AppEnvironment.screenHeight) {
            if (type == 0) {
                popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, arrayOfInt[0],
                        arrayOfInt[1] - anchorView.getHeight() * 5);
            } else if (type == 1) {
                popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, arrayOfInt[0],
                        arrayOfInt[1] - anchorView.getHeight() * 3);
            }
        } else {
            popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, arrayOfInt[0], arrayOfInt[1] + anchorView.getHeight());
        }
    }

    /**
     * Each instance carries one fixed code. A click notifies the listener and then the handler,
     * each only if non-null, and always dismisses.
     */
    class ItemClickListener implements View.OnClickListener {
        int itemType = 0;

        public ItemClickListener(int type) {
            this.itemType = type;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(itemType);
            }
            if (handler != null) {
                handler.sendEmptyMessage(itemType);
            }
            dismiss();
        }
    }

    /**
     * Receives the same code that the Handler gets as its message what value.
     */
    public interface WarrantsClickListener {
        public void onItemClick(int type);
    }
}
