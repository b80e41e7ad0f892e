/*
 * Shows a quote summary of label and value pairs in two text rows, with each value coloured by
 * ImageUtil.getValueColor from a companion string. setQuoteInfoData turns raw element data into
 * price strings held in an InfoData, then calls invalidate. onDraw lays out the rows: the first
 * pair in each row starts at the left padding, and each later pair starts 50dp after the previous
 * value's start. Row baselines come from the font metrics set in
 * invalidateTextPaintAndMeasurements. The background follows the skin library through
 * SkinCompatBackgroundHelper.
 */
package com.zentalia.futures.norsatra.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.norsatra.base.R;
import com.zentalia.futures.norsatra.common.DrawType;
import com.zentalia.futures.norsatra.common.ImageUtil;
import com.zentalia.futures.norsatra.data.IElementData;
import com.zentalia.futures.norsatra.data.IEntityData;
import com.zentalia.futures.norsatra.data.InfoData;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class InfoView extends View implements SkinCompatSupportable {

	private String mExampleString = "";
	private int mExampleColor = Color.RED;
	private float mExampleDimension = 0;
	private Drawable mExampleDrawable;

	private TextPaint mTextPaint;
	private float mTextWidth;
	private float mTextHeight;

	private Context context;
	private IElementData elementData;
	private int drawType;
	private InfoData infoData;
	/**
	 * Horizontal step in pixels from one value's start to the next label's start; onDraw sets it
	 * before any row is drawn.
	 */
	private float oneWidth;
	/**
	 * These defaults are replaced in init by the info_kl_space and info_rt_space dimension
	 * resources.
	 */
	private int kLineSpace = 10;
	private int rtSpace = 20;
	/**
	 * Static, so one drawing cursor is shared by every InfoView instance; onDraw resets it to the
	 * left padding at the start of each row.
	 */
	private static float contextX;

	private SkinCompatBackgroundHelper skinCompatBackgroundHelper;

	/**
	 * The cursor moves before the title is drawn, by kLineSpace for the first item (index -1) and
	 * by oneWidth otherwise. It moves again past the title before the value is drawn. With left
	 * padding 0, kLineSpace 10 and a title 12px wide, the title lands at 10 and the value at 32.
	 * The next item's title then lands at 32 + oneWidth.
	 */
	private void drawRowText(String title, String num, String updownState, float y, Canvas canvas, int index){
		if (index > -1) {
			contextX = contextX + oneWidth;
		} else {
			contextX = contextX + kLineSpace;
		}

		mTextPaint.setColor(0xFF848EA0);
		canvas.drawText(title,contextX,y,mTextPaint);

		contextX = contextX + mTextPaint.measureText(title) + kLineSpace;
		mTextPaint.setColor(ImageUtil.getValueColor(updownState));
		canvas.drawText(num, contextX, y, mTextPaint);
	}


	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel; 50dp at density 1.5 gives 75.5,
	 * which truncates to 75.
	 */
	public static int dip2px(Context context, float pxVale) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxVale * scale + 0.5f);
	}

	/**
	 * The TypedArray is read first, the skin helper parses the same attrs, and only then is the
	 * array recycled.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		final TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.InfoView, defStyle, 0);

		mExampleString = a.getString(
				R.styleable.InfoView_exampleString);
		if (mExampleString == null) {
			mExampleString = "";
		}

		mExampleDimension = a.getDimension(
				R.styleable.InfoView_exampleDimension,
				mExampleDimension);

		skinCompatBackgroundHelper = new SkinCompatBackgroundHelper(this);
		skinCompatBackgroundHelper.loadFromAttributes(attrs, defStyle);

		a.recycle();

		mTextPaint = new TextPaint();
		mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.LEFT);

		invalidateTextPaintAndMeasurements();
		// Resource dimensions override the field defaults, so spacing follows the density-specific
		// resource values.
		kLineSpace = getResources().getDimensionPixelOffset(R.dimen.info_kl_space);
		rtSpace = getResources().getDimensionPixelOffset(R.dimen.info_rt_space);
	}

	/**
	 * mTextHeight keeps only fontMetrics.bottom, the extent below the baseline, which onDraw
	 * subtracts so descenders stay inside the view.
	 */
	private void invalidateTextPaintAndMeasurements() {
		mTextPaint.setTextSize(mExampleDimension);
		mTextPaint.setColor(mExampleColor);
		mTextWidth = mTextPaint.measureText(mExampleString);

		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		mTextHeight = fontMetrics.bottom;
	}

	@Override
	public void applySkin() {
		// Called by the skin library on a skin change to reapply the background.
		skinCompatBackgroundHelper.applySkin();
	}

	public String getExampleString() {
		return mExampleString;
	}

	/**
	 * Each setter reapplies size, colour and width to the shared paint, so later draws use the new
	 * values.
	 */
	public void setExampleString(String exampleString) {
		mExampleString = exampleString;
		invalidateTextPaintAndMeasurements();
	}

	public int getExampleColor() {
		return mExampleColor;
	}

	public void setExampleColor(int exampleColor) {
		mExampleColor = exampleColor;
		invalidateTextPaintAndMeasurements();
	}

	public float getExampleDimension() {
		return mExampleDimension;
	}

	public void setExampleDimension(float exampleDimension) {
		mExampleDimension = exampleDimension;
		invalidateTextPaintAndMeasurements();
	}

	public Drawable getExampleDrawable() {
		return mExampleDrawable;
	}

	public void setExampleDrawable(Drawable exampleDrawable) {
		mExampleDrawable = exampleDrawable;
	}

	public InfoView(Context context) {
		super(context);
		this.context = context;
		init(null, 0);
	}

	public InfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs, 0);
	}

	public InfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(attrs, defStyle);
	}


	/**
	 * onDraw needs infoData and elementData, so it draws nothing until this has run.
	 * drawType 1 fills the open/high/low/settlement set; any other value fills the
	 * average-price set.
	 */
	public void setQuoteInfoData(IElementData elementData, int drawType,IEntityData imageData){
		this.drawType = drawType;
		if (infoData ==null){
			infoData = new InfoData();
		}
		this.elementData = elementData;
		// Only this branch fills open, high, low and settlement; the other branch fills the
		// average price instead.
		if (drawType == DrawType.KL_DEFAULT){
			infoData.setOpen(ImageUtil.longToPrice(elementData.getOpen(),imageData.getPoint()));
			infoData.setHigh(ImageUtil.longToPrice(elementData.getHigh(),imageData.getPoint()));
			infoData.setLow(ImageUtil.longToPrice(elementData.getLow(),imageData.getPoint()));
			infoData.setClose(ImageUtil.longToPrice(elementData.getClose(),imageData.getPoint()));
			infoData.setUpDownRate(elementData.updownRate());
			infoData.setUpdown(elementData.getUpdown());
			infoData.setVol(String.valueOf(elementData.getVol()));
			infoData.setOpenInterest(elementData.getOpenInterest());
			infoData.setSettlementPrice(ImageUtil.stringToPrice(elementData.getSettlementPrice(),imageData.getPoint()));

		}else {
			infoData.setClose(ImageUtil.longToPrice(elementData.getClose(),imageData.getPoint()));
			// The average is divided by ten with integer division, then adjusted by
			// ImageUtil.getOver before it is formatted with the instrument's point.
			long longValue = elementData.getAverage()/10 + ImageUtil.getOver(elementData.getAverage());
			infoData.setAvgPrice(ImageUtil.longToPrice(longValue,imageData.getPoint()));
			infoData.setVol(String.valueOf(elementData.getVol()));
			infoData.setUpDownRate(elementData.updownRate());
			infoData.setUpdown(elementData.getUpdown());
			infoData.setOpenInterest(elementData.getOpenInterest());
		}
		// Only schedules a redraw; the text is laid out in onDraw from infoData.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both fields are set only by setQuoteInfoData, so the view stays blank until that call.
		if (infoData == null || elementData == null) {
			return;
		}

		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();

		int contentHeight = getHeight() - paddingTop - paddingBottom;

		contextX = paddingLeft;
		// contentHeight/2 is integer division, so odd heights round down before the top padding is
		// added.
		float y = contentHeight/2 + paddingTop;
		// The upper row's baseline sits just above the vertical middle, and the lower row's
		// baseline sits at the content bottom, each raised by the descent below the baseline.
		float y1 = y - (mTextHeight);
		float y2 = paddingTop + contentHeight - (mTextHeight );

		mTextPaint.setColor(0xFF848EA0);
		if (drawType == DrawType.KL_DEFAULT) {
			// Recomputed on each draw from the 50dp step, so the pairs keep the same physical
			// spacing at any density.
			oneWidth = dip2px(context, 50);
			// The third argument picks the value colour only; the displayed text is always the
			// formatted infoData value.
			drawRowText("开", infoData.getOpen(), elementData.getOpenStr(), y1, canvas, -1);
			drawRowText("高", infoData.getHigh(), elementData.getHighStr(), y1, canvas, 1);
			drawRowText("额", infoData.getUpdown(), elementData.getUpdown(), y1, canvas, 2);
			drawRowText("量", infoData.getVol(), "" + elementData.getVol(), y1, canvas, 3);
			drawRowText("结", infoData.getSettlementPrice(), elementData.getSettlementPrice(), y1, canvas, 4);

			// Resetting the cursor makes the second row start at the left padding again instead of
			// continuing from the first row.
			contextX = paddingLeft;
			drawRowText("收", infoData.getClose(), elementData.getCloseStr(), y2, canvas, -1);
			drawRowText("低", infoData.getLow(), elementData.getLowStr(), y2, canvas, 1);
			drawRowText("幅", infoData.getUpDownRate(), elementData.updownRate(), y2, canvas, 2);
			drawRowText("持", infoData.getOpenInterest(), elementData.getOpenInterest(), y2, canvas, 3);
		} else {
			oneWidth = dip2px(context, 50);
			drawRowText("价", infoData.getClose(),elementData.getCloseStr(), y1, canvas, -1);
			drawRowText("额", infoData.getUpdown(), elementData.getUpdown(), y1, canvas, 1);
			drawRowText("量", infoData.getVol(), "" + elementData.getVol(), y1, canvas, 2);


			contextX = paddingLeft;
			drawRowText("均", infoData.getAvgPrice(), elementData.getAverageStr(), y2, canvas, -1);
			drawRowText("幅", infoData.getUpDownRate(), elementData.updownRate(), y2, canvas, 1);
			drawRowText("持", infoData.getOpenInterest(), elementData.getOpenInterest(), y2, canvas, 2);
		}
	}
}
