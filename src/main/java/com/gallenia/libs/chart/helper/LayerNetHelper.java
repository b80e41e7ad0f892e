/*
 * Tracks the state of a network request through the INetworkHelper callbacks and draws a matching
 * view of that state on the chart. Each callback sets the current status, and the success and
 * failure callbacks also record the outcome; each then invalidates the ChartView so doDraw runs
 * again. doDraw dispatches on the status to the abstract onDraw hooks a subclass supplies, and
 * after requestFinish it replays the recorded outcome.
 */
package com.gallenia.libs.chart.helper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.gallenia.libs.chart.ChartView;
import com.gallenia.libs.network.INetworkHelper;

public abstract class LayerNetHelper implements INetworkHelper{
	protected final int STATUS_START = 0;
	protected final int STATUS_SUCCESS = 1;
	protected final int STATUS_FAILURE = 2;
	protected final int STATUS_FINISH = 3;
	
	protected int mCurrStatus = STATUS_START;
	
	
	private ChartView mChartView = null;
	
	private final int RESULT_SUCCESS = 0;
	private final int RESULT_FAILURE = 1;
	private final int RESULT_UNKONWN = -1;
	/**
	 * The outcome is kept apart from mCurrStatus so it survives requestFinish; requestStart leaves
	 * it as is, and only reset clears it.
	 */
	private int mRequestResult = RESULT_UNKONWN;
	
	/**
	 * 重绘视图
	 */
	private void repaint() {
		// Without a chart view the state still changes but nothing is redrawn.
		if(mChartView == null) return;
		mChartView.invalidate();
	}
	
	
	public LayerNetHelper(ChartView chartView) {
		mChartView = chartView;
	}
	
	@Override
	public void requestStart() { mCurrStatus = STATUS_START; repaint(); }
	@Override
	public void requestSuccess() {
		mCurrStatus = STATUS_SUCCESS;
		mRequestResult = RESULT_SUCCESS;
		repaint();
	}
	public void requestFailure() {
		mCurrStatus = STATUS_FAILURE;
		mRequestResult = RESULT_FAILURE;
		repaint();
	}
	@Override
	public void decodeFailure() {
		mCurrStatus = STATUS_FAILURE;
		mRequestResult = RESULT_FAILURE;
		repaint();
	}
	@Override
	public void requestFinish() {
		mCurrStatus = STATUS_FINISH;
		repaint();
	}
	
	/**
	 * 重置状态为初始状态
	 */
	public void reset() {
		// No repaint happens here, so the reset state shows only on the next redraw.
		mCurrStatus = STATUS_START;
		mRequestResult = RESULT_UNKONWN;
	}
	
	public void doDraw(Canvas canvas, RectF bounds, Paint paint) {
		switch(mCurrStatus) {
		case STATUS_START: {
			onDrawStart(canvas, bounds, paint);
			break;
		}
		case STATUS_SUCCESS: {
			onDrawSuccess(canvas, bounds, paint);
			break;
		}
		case STATUS_FAILURE: {
			onDrawFailure(canvas, bounds, paint);
			break;
		}
		case STATUS_FINISH: {
			// Example: requestSuccess then requestFinish leaves status FINISH and result SUCCESS,
			// so onDrawSuccess runs again, and onDrawFinish runs only if it returns false; with no
			// recorded outcome only onDrawFinish runs.
			switch(mRequestResult) {
			case RESULT_SUCCESS: {
				if(!onDrawSuccess(canvas, bounds, paint)) {
					onDrawFinish(canvas, bounds, paint);
				}
				break;
			}
			case RESULT_FAILURE: {
				if(!onDrawFailure(canvas, bounds, paint)) {
					onDrawFinish(canvas, bounds, paint);
				}
				break;
			}
			default:
				onDrawFinish(canvas, bounds, paint);
				break;
			} // end of switch(mRequestResult)
			break;
		} // end of case STATUS_FINISH
		default:
			break;
		} // end of switch(mCurrStatus)
	}
	
	/**
	 * 绘制开始状态
	 * @param canvas
	 * @param bounds
	 * @param paint
	 */
	abstract protected void onDrawStart(Canvas canvas, RectF bounds, Paint paint);
	/**
	 * 绘制成功状态
	 * @param canvas
	 * @param bounds
	 * @param paint
	 * @return 是否已经处理，若false则自动执行绘制“完成”状态
	 */
	abstract protected boolean onDrawSuccess(Canvas canvas, RectF bounds, Paint paint);
	/**
	 * 绘制失败状态
	 * @param canvas
	 * @param bounds
	 * @param paint
	 * @return 是否已经处理，若false则自动执行绘制“完成”状态
	 */
	abstract protected boolean onDrawFailure(Canvas canvas, RectF bounds, Paint paint);
	/**
	 * 绘制结束状态
	 * @param canvas
	 * @param bounds
	 * @param paint
	 */
	abstract protected void onDrawFinish(Canvas canvas, RectF bounds, Paint paint);
}
