package com.talrevel.stock.ui.component.tablefixheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * 固定表头的表格: 首行(列标题)与首列(行标题)固定, 其余单元格可横竖滚动.
 * 单元格在 setAdapter 时全部生成, 按行高列宽摆放并随滚动位移.
 */
public class TableFixHeaders extends ViewGroup {

    public interface OnScrollListener {
        void onScrollChanged(int scrollX, int scrollY);
    }

    private HeaderTableAdapter adapter;
    private OnScrollListener scrollListener;
    private View[][] cells = new View[0][0];
    private int rows;
    private int columns;
    private int offsetX;
    private int offsetY;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setAdapter(HeaderTableAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        offsetX = 0;
        offsetY = 0;
        rows = Math.max(0, adapter.getRowCount());
        columns = Math.max(0, adapter.getColumnCount());
        cells = new View[rows + 1][columns + 1];
        // 先加数据格, 再加标题行/列, 最后加左上角, 让固定部分盖在滚动部分之上
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                addCell(r, c);
            }
        }
        for (int r = 0; r < rows; r++) {
            addCell(r, -1);
        }
        for (int c = 0; c < columns; c++) {
            addCell(-1, c);
        }
        addCell(-1, -1);
        requestLayout();
        notifyScroll();
    }

    private void addCell(int row, int column) {
        View view = adapter.getView(row, column, null, this);
        cells[row + 1][column + 1] = view;
        addView(view);
    }

    private int contentWidth() {
        int width = 0;
        for (int c = 0; c < columns; c++) {
            width += adapter.getWidth(c);
        }
        return width;
    }

    private int contentHeight() {
        int height = 0;
        for (int r = 0; r < rows; r++) {
            height += adapter.getHeight(r);
        }
        return height;
    }

    private int maxOffsetX() {
        return adapter == null ? 0 : Math.max(0, adapter.getWidth(-1) + contentWidth() - getWidth());
    }

    private int maxOffsetY() {
        return adapter == null ? 0 : Math.max(0, adapter.getHeight(-1) + contentHeight() - getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (adapter != null) {
            width = adapter.getWidth(-1) + contentWidth();
            height = adapter.getHeight(-1) + contentHeight();
            for (int r = -1; r < rows; r++) {
                for (int c = -1; c < columns; c++) {
                    View cell = cells[r + 1][c + 1];
                    cell.measure(MeasureSpec.makeMeasureSpec(adapter.getWidth(c), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(adapter.getHeight(r), MeasureSpec.EXACTLY));
                }
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter == null) {
            return;
        }
        offsetX = Math.min(offsetX, maxOffsetX());
        offsetY = Math.min(offsetY, maxOffsetY());
        int headerWidth = adapter.getWidth(-1);
        int headerHeight = adapter.getHeight(-1);
        int y = headerHeight - offsetY;
        for (int row = -1; row < rows; row++) {
            int top = row == -1 ? 0 : y;
            int height = adapter.getHeight(row);
            int x = headerWidth - offsetX;
            for (int column = -1; column < columns; column++) {
                int left = column == -1 ? 0 : x;
                int width = adapter.getWidth(column);
                cells[row + 1][column + 1].layout(left, top, left + width, top + height);
                if (column >= 0) {
                    x += width;
                }
            }
            if (row >= 0) {
                y += height;
            }
        }
    }

    private void scrollByOffset(int dx, int dy) {
        int newX = Math.max(0, Math.min(maxOffsetX(), offsetX + dx));
        int newY = Math.max(0, Math.min(maxOffsetY(), offsetY + dy));
        if (newX != offsetX || newY != offsetY) {
            offsetX = newX;
            offsetY = newY;
            requestLayout();
            notifyScroll();
        }
    }

    private void notifyScroll() {
        if (scrollListener != null) {
            scrollListener.onScrollChanged(offsetX, offsetY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                scroller.forceFinished(true);
                return false;
            case MotionEvent.ACTION_MOVE:
                dragging = Math.abs(event.getX() - lastX) > touchSlop || Math.abs(event.getY() - lastY) > touchSlop;
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                scroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                scrollByOffset((int) (lastX - event.getX()), (int) (lastY - event.getY()));
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                int vx = (int) velocityTracker.getXVelocity();
                int vy = (int) velocityTracker.getYVelocity();
                if (Math.abs(vx) > minFling || Math.abs(vy) > minFling) {
                    scroller.fling(offsetX, offsetY, -vx, -vy, 0, maxOffsetX(), 0, maxOffsetY());
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollByOffset(scroller.getCurrX() - offsetX, scroller.getCurrY() - offsetY);
            postInvalidateOnAnimation();
        }
    }
}
