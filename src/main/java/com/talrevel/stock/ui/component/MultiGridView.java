package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不自行滚动的 GridView: 高度展开到能放下全部格子, 用于嵌在列表或 ScrollView 中.
 * 触摸落在格子以外的空白处时交给 OnInvalidPositionListener 决定是否消费.
 */
public class MultiGridView extends GridView {

    public interface OnInvalidPositionListener {
        /**
         * @param motionEvent 触摸动作(MotionEvent.getActionMasked())
         * @return true 表示消费该事件; false 交给上层(例如整行的点击)
         */
        boolean onInvalidPosition(int motionEvent);
    }

    private OnInvalidPositionListener invalidPositionListener;

    public MultiGridView(Context context) {
        super(context);
    }

    public MultiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchInvalidPositionListener(OnInvalidPositionListener listener) {
        this.invalidPositionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (invalidPositionListener != null && isEnabled()
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            return invalidPositionListener.onInvalidPosition(event.getActionMasked());
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
