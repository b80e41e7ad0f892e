/*
 * Draws a crosshair cursor over a spot goods chart whose bounds come from setImageRect. A caller
 * passes a touch point, a data bean and a decimal point to drawIndex(int, int, ...), which stores
 * them and posts a redraw. onDraw then draws a vertical and a horizontal line through the point, a
 * price label at the chart's left edge and a date label under the chart. resetDrawState hides the
 * cursor by restoring the -1 sentinels. setTextSize has to be called before setImageRect, because
 * that is the only place the text size is applied.
 */
package com.zentalia.futures.norsatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.norsatra.base.R;
import com.zentalia.futures.norsatra.common.ImageUtil;
import com.zentalia.futures.norsatra.data.IEntityData;
import com.zentalia.futures.norsatra.data.ISpotGoodsBeanData;
import com.zentalia.futures.norsatra.viewinteface.SpotGoodsQuoteIndex;

import java.util.List;

import skin.support.widget.SkinCompatView;

public class SpotGoodsIndexView extends SkinCompatView implements SpotGoodsQuoteIndex {

	private Context context;
	private int drawType;
	private int chartAreaHeight;
	private int volumeAreaHeight;
	private Rect imageRect;
	/**
	 * The vertical cursor line extends this many pixels above and below imageRect.
	 */
	private int chartPadding;

	private int midHeight;
	private float mTextHeight;
	private TextPaint mTextPaint;
	private TextPaint mWhitePaint;
	private int indexColor = 0xFF848EA0;
	private int textSize = 0;
	private boolean isHorizontalBoo;
	private float indexWidth = 0;
	/**
	 * -1 in both coordinates means no cursor; drawIndex(Canvas) skips drawing only when both are
	 * negative.
	 */
	private int x = -1;
	private int y = -1;
	private int indexPosi;
	private int point;
	private Paint numPaint;

	/**
	 * Minimum width of a label box (24dp), also used as the gap the horizontal line leaves at the
	 * left; the box height is 12dp.
	 */
	private int blackWidth = 0;
	private int blackHeight = 0;

	private Rect blackRect;
	private ISpotGoodsBeanData nowBean;

	private int whiteTextHeight;
	private void init(Context context) {
		this.context = context;
		indexWidth = getResources().getDimensionPixelOffset(R.dimen.image_line_width);
		mTextPaint = new TextPaint();
		mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.LEFT);

		mWhitePaint = new TextPaint();
		mWhitePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mWhitePaint.setTextAlign(Paint.Align.LEFT);
		mWhitePaint.setTextSize(dp2px(context,10));
		mWhitePaint.setColor(Color.WHITE);
		whiteTextHeight = ImageUtil.getLineHeight(mWhitePaint);

		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setStrokeWidth(indexWidth);
		mTextPaint.setColor(indexColor);

		blackHeight  = dp2px(context,12);
		blackWidth = dp2px(context,24);
	}

	public SpotGoodsIndexView(Context context) {
		super(context);
		init(context);
	}

	public SpotGoodsIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SpotGoodsIndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public int dp2px(Context context, float px){
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px * scale + 0.5f);
	}

	/**
	 * Keeps the spec size for EXACTLY and AT_MOST and returns 0 for UNSPECIFIED.
	 */
	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {

		} else {
			specSize = 0;
		}
		return specSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		boolean b = imageRect == null;
		if (b) {
			return;
		}
		drawIndex(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The same rule is applied to both specs; the result from the width spec is passed first,
		// as the measured width.
		int height = measureHeight(widthMeasureSpec);
		int width = measureHeight(heightMeasureSpec);
		setMeasuredDimension(height, width);
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	@Override
	public void setImageRect(Rect rect, int chartPadding) {
		this.imageRect = rect;
		mTextPaint.setTextSize(textSize);

		midHeight = 0;
		this.chartPadding = chartPadding;
		this.chartAreaHeight = rect.height() - midHeight;

	}

	@Override
	public void setCurData(ISpotGoodsBeanData elementData, int drawType, boolean isHorizontalBoo, List<? extends ISpotGoodsBeanData> imageData) {
		this.drawType = drawType;
		this.isHorizontalBoo = isHorizontalBoo;
	}

	private void drawIndex(Canvas canvas) {
		if (x < 0 && y < 0) {
			return;
		}
		// Vertical line limits: the chart rect widened by chartPadding on both sides.
		int top = imageRect.top - chartPadding;
		int bottom = imageRect.bottom + chartPadding;
		mTextPaint.setColor(indexColor);

		if (numPaint == null){
			numPaint = new Paint();
			numPaint.setColor(Color.BLACK);
		}
		if (blackRect == null){
			blackRect = new Rect();
		}

		if(nowBean != null){
			// getNowV must hold a long in integer form, or Long.parseLong throws
			// NumberFormatException.
			String priceStr = ImageUtil.longToPrice(Long.parseLong(nowBean.getNowV()),point);
			int valueWeight = ImageUtil.getStringWeight(priceStr, dp2px(context, 10));
			// The box is at least blackWidth wide plus 2px; with blackWidth 48 and text 60px wide,
			// the box is 62px wide.
			int boxWidth  = Math.max(blackWidth,valueWeight) + 2;
			blackRect.left = imageRect.left;
			// The price box is centred on the cursor's y and pinned to the chart's left edge.
			blackRect.top = y - blackHeight/2;
			blackRect.bottom = y + blackHeight/2;
			blackRect.right = imageRect.left + boxWidth;
			canvas.drawRect(blackRect, numPaint);
			// The baseline is the middle of the box plus half the text line height, less 4px.
			canvas.drawText(priceStr, blackRect.left, (blackRect.top + blackRect.bottom + whiteTextHeight)/2.0f - 4, mWhitePaint);

			// The date box is placed directly under the padded chart bottom and reuses the same
			// Rect.
			blackRect.top = bottom;
			blackRect.bottom = bottom + blackHeight;
			// Characters 4 to 7 of the timestamp are split into two pairs joined by a hyphen, so
			// "abcdefgh" becomes "ef-gh". A timestamp shorter than 8 characters throws.
			String substring = nowBean.getTimeStamp().substring(4, 8);
			String dateStr = substring.substring(0,2) + "-" + substring.substring(2,4);
			int dateWidth = ImageUtil.getStringWeight(dateStr, dp2px(context, 10));

			boxWidth  = Math.max(blackWidth, dateWidth) + 2;
			// Centred on the cursor's x; with x 100 and box width 62, left is 69 and right is 131.
			blackRect.left = x - boxWidth/2  ;
			blackRect.right = blackRect.left + boxWidth;

			// Keeps the whole box inside the chart horizontally by shifting it against whichever
			// edge it crosses.
			if (blackRect.left < imageRect.left){
				blackRect.left = imageRect.left ;
				blackRect.right = imageRect.left + boxWidth;
			} else if(blackRect.right > imageRect.right){
				blackRect.left = imageRect.right - boxWidth;
				blackRect.right = imageRect.right;
			}
			canvas.drawRect(blackRect, numPaint);
			canvas.drawText(dateStr, blackRect.left, (blackRect.top + blackRect.bottom + whiteTextHeight)/2.0f - 4, mWhitePaint);
		}

		canvas.drawLine(x, top, x, bottom, mTextPaint);

		// Starts blackWidth pixels right of the chart's left edge, at the price box's minimum
		// width.
		canvas.drawLine(imageRect.left + blackWidth, y, imageRect.right, y, mTextPaint);
	}

	@Override
	public void drawIndex(int x, int y, ISpotGoodsBeanData bean, int point) {
		this.x = x;
		this.y = y;
		this.nowBean = bean;
		this.point = point;
		this.postInvalidate();
	}

	/**
	 * Restoring both coordinates to -1 makes the next draw skip the crosshair.
	 */
	public void resetDrawState() {
		this.x = -1;
		this.y = -1;
		this.imageData = null;
		this.postInvalidate();
	}

	private IEntityData imageData;
}
