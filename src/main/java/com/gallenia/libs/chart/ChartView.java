package com.gallenia.libs.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.gallenia.libs.chart.layers.ChartLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A view drawing a stack of chart layers. On each size change (or forceAdjustLayers) every layer
 * is given the view's area (prepareBeforeDraw); before each draw it may re-adjust
 * (rePrepareWhenDrawing). Touches go to the layers, the top-most first.
 */
public class ChartView extends View {

    /** A layer that holds other layers. */
    public interface IGroupLayer {
        void addLayer(ChartLayer layer);

        List<ChartLayer> getLayers();

        int getLayersCount();

        void clearLayers();

        /** The layer (searched in nested groups too) whose tag is strTag, or null. */
        ChartLayer getLayerByTag(String strTag);
    }

    private final List<ChartLayer> mLstLayers = new ArrayList<ChartLayer>();
    private final RectF mRectF = new RectF();
    private boolean mNeedAdjust = true;
    private GestureDetector mGestureDetector;

    public ChartView(Context context) {
        super(context);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = mLstLayers.size() - 1; i >= 0; i--) {
                    if (mLstLayers.get(i).isShow() && mLstLayers.get(i).onSingleTap(e)) {
                        invalidate();
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                for (int i = mLstLayers.size() - 1; i >= 0; i--) {
                    if (mLstLayers.get(i).isShow() && mLstLayers.get(i).onDoubleTap(e)) {
                        invalidate();
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                for (int i = mLstLayers.size() - 1; i >= 0; i--) {
                    if (mLstLayers.get(i).isShow() && mLstLayers.get(i).onActionPress(e)) {
                        invalidate();
                        return;
                    }
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                for (int i = mLstLayers.size() - 1; i >= 0; i--) {
                    if (mLstLayers.get(i).isShow() && mLstLayers.get(i).onFling(velocityX, velocityY)) {
                        invalidate();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void addLayer(ChartLayer layer) {
        if (layer == null) {
            return;
        }
        layer.setChartView(this);
        mLstLayers.add(layer);
        mNeedAdjust = true;
    }

    public void removeLayer(ChartLayer layer) {
        mLstLayers.remove(layer);
        mNeedAdjust = true;
    }

    public List<ChartLayer> getLayers() {
        return mLstLayers;
    }

    public void clearLayers() {
        mLstLayers.clear();
        mNeedAdjust = true;
    }

    /** The layer (searched in groups too) whose tag is strTag, or null. */
    public ChartLayer getLayerByTag(String strTag) {
        for (int i = 0; i < mLstLayers.size(); i++) {
            ChartLayer layer = mLstLayers.get(i);
            if (layer instanceof IGroupLayer) {
                ChartLayer target = ((IGroupLayer) layer).getLayerByTag(strTag);
                if (target != null) {
                    return target;
                }
            }
            if (strTag != null && strTag.equals(layer.getTag())) {
                return layer;
            }
        }
        return null;
    }

    /** Lays the layers out again at the next draw (e.g. after their data changed). */
    public void forceAdjustLayers() {
        mNeedAdjust = true;
        for (int i = 0; i < mLstLayers.size(); i++) {
            mLstLayers.get(i).notifyLayerSizeChanged();
        }
    }

    /** Keeps the parents from taking the touch stream (while a layer tracks a finger). */
    public void lockParent(boolean lock) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(lock);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mNeedAdjust = true;
        for (int i = 0; i < mLstLayers.size(); i++) {
            mLstLayers.get(i).notifyLayerSizeChanged();
        }
    }

    private void adjustLayers() {
        mRectF.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        for (int i = 0; i < mLstLayers.size(); i++) {
            ChartLayer layer = mLstLayers.get(i);
            if (layer.isShow()) {
                layer.prepareBeforeDraw(new RectF(mRectF));
            }
        }
        mNeedAdjust = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (mNeedAdjust) {
            adjustLayers();
        }
        for (int i = 0; i < mLstLayers.size(); i++) {
            ChartLayer layer = mLstLayers.get(i);
            if (layer.isShow()) {
                layer.rePrepareWhenDrawing(new RectF(mRectF));
            }
        }
        for (int i = 0; i < mLstLayers.size(); i++) {
            ChartLayer layer = mLstLayers.get(i);
            if (layer.isShow()) {
                layer.doDraw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                for (int i = mLstLayers.size() - 1; i >= 0; i--) {
                    if (mLstLayers.get(i).isShow() && mLstLayers.get(i).onActionDown(event)) {
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = mLstLayers.size() - 1; i >= 0; i--) {
                    if (mLstLayers.get(i).isShow()) {
                        mLstLayers.get(i).onActionMove(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (int i = mLstLayers.size() - 1; i >= 0; i--) {
                    if (mLstLayers.get(i).isShow()) {
                        mLstLayers.get(i).onActionUp(event);
                    }
                }
                lockParent(false);
                break;
            default:
                break;
        }
        invalidate();
        // The chart takes the whole gesture (the detector and the layers both need it).
        return true;
    }
}
