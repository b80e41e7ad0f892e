/*
 * Draws a gauge from a dial bitmap chosen by orientation and SKIN_MODE, then a title, then either
 * a lock icon with an unlock label or a coloured pointer with a percentage, depending on
 * hasDkRight. The view measures itself to the size of the dial bitmap. setCurrentPercent clamps
 * the value, may animate an angle whose updates are converted back into percent, and invalidates.
 * drawPointer rotates the pointer about (centerX, pivotY) in proportion to percent and calls
 * invalidate again, so frames keep coming while the pointer is shown. loadBitmaps sets the dial,
 * pivot and angle factor together, and init runs it before any draw reads them.
 */
package com.talrevel.stock.ui.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.ai.ViewDrawUtils;

import skin.support.widget.SkinCompatSupportable;

public class CangweiProgressBar extends View implements SkinCompatSupportable {
	private Context context;
	private Bitmap dialBitmap = null;
	private Bitmap lockBitmap = null;
	private Bitmap pointerBitmap = null;
	/**
	 * Rotation centre of the pointer, derived from the dial bitmap in loadBitmaps.
	 */
	private float centerX,pivotY;
	private final int ORIENTATION_VERTICAL = 1;
	private final int ORIENTATION_HORIZONTAL = 2;
	private int orientation = ORIENTATION_VERTICAL;
	/**
	 * -1 matches neither orientation, so the first drawDial reloads the bitmaps and records the
	 * current orientation.
	 */
	private int lastOrientation = -1;

	private Paint dialPaint = null;
	private Paint textPaint = null;
	private Paint lockPaint = null;
	private Paint pointerPaint = null;

	private boolean hasDkRight = false;

	/**
	 * In drawPointer, percent up to 20 picks the _blue pointer bitmap, 21 to 49 the _yellow one,
	 * and 50 or more the _red one.
	 */
	private final int LOW_BOUND = 20;
	private final int MID_BOUND = 40;
	private final int HIGH_BOUND = 50;

	private int percent = 0;	//DK用户百分比
	private int lastPercent = 0;
	/**
	 * Set per orientation in loadBitmaps, then overwritten with the pointer's rotation in degrees
	 * by every drawPointer.
	 */
	private int arcAngle = 212;
	float angleFactor = 212/40.0f;
	/**
	 * Degrees of sweepAngle per unit of value: 220 / 100 = 2.2 with the default maxValue. Used
	 * only to convert between percent and the animated angle.
	 */
	float degreesPerValue;
	private float maxValue = 100;
	private float startAngle = 135.0f, sweepAngle = 220.0f;
	ValueAnimator animator;
	float animStartValue;
	int animDuration = 1000;
	float animatedValue = 0.0f;

	public CangweiProgressBar(Context context) {
		super(context);
		init(context);
	}

	public CangweiProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CangweiProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		drawDial(canvas);
		drawTitle(canvas);
		drawUnlock(canvas);
		drawPointer(canvas);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (dialBitmap != null) {
			setMeasuredDimension(dialBitmap.getWidth(), dialBitmap.getHeight());
		} else {
			// Calling the super method in the case where we do not have a bitmap
			// to measure.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

 	/**
 	 * lastPercent is updated after setCurrentValues, so that call still sees the previous value
 	 * when it decides whether to animate.
 	 */
 	public void setCurrentPercent(int percent) {
		this.percent=percent;
		setCurrentValues(percent);
		invalidate();
		this.lastPercent = percent;
	}

	/**
	 * Clamps to the range 0 to maxValue, so 150 with maxValue 100 becomes 100. Only when the
	 * previous percent was 0 does it animate from the current angle to percent*degreesPerValue
	 * over 100 ms; otherwise percent is set directly.
	 */
	public void setCurrentValues(float values) {
		if (values > maxValue) {
			values = maxValue;
		}
		if (values < 0) {
			values = 0;
		}
		this.percent = (int)values;
		if (animator != null) {
			animator.cancel();
		}
		animStartValue = animatedValue;
		//args in animateTo() is angles, so we need to convert percent to degrees
		if (lastPercent == 0) {
			animDuration = 100;
			animateTo(animStartValue, this.percent * degreesPerValue, animDuration);
		} else {
			animDuration = 5;
		}
	}

	public void setDkRight(boolean hasDKRight) {
		this.hasDkRight = hasDKRight;
	}

	/**
	 * A value of 0 makes degreesPerValue infinite under float division.
	 */
	public void setMaxValues(float values) {
		this.maxValue = values;
		degreesPerValue = sweepAngle/values;
	}

	/**
	 * Reloads at once; drawDial would also pick up the change through lastOrientation.
	 */
	public void setOreitation(int oreitation) {
		orientation = oreitation;
		loadBitmaps();
	}

    /**
     * The title is chosen by hasDkRight. The first and second entries of measureText are used as
     * width and height, and the text is centred on the dial width with its baseline 8 dp above the
     * bottom, less half the text height.
     */
    private void drawTitle(Canvas canvas) {
	   	if (textPaint == null) {
            textPaint = new Paint();
		}
		if(MyApplication.SKIN_MODE == 1){
			textPaint.setColor(Color.parseColor("#ffffff"));
		}else {
			textPaint.setColor(Color.parseColor("#2a4159"));
		}

		textPaint.setTextSize(12);
		String title = !hasDkRight ? "DK仓位表" : "仓位区间";
        int tx = (int)ViewDrawUtils.measureText(title, ViewDrawUtils.spToPx(12, this), textPaint)[0];
		int ty = (int)ViewDrawUtils.measureText(title, ViewDrawUtils.spToPx(12, this), textPaint)[1];
		canvas.drawText(title, dialBitmap.getWidth() / 2 - tx / 2, dialBitmap.getHeight() - ViewDrawUtils.dpToPx(8, this) - ty / 2, textPaint);
	}

    /**
     * Loads the bitmaps if they are missing or the orientation changed since the last draw, so
     * dialBitmap is ready before the later steps use its size.
     */
    private void drawDial(Canvas canvas) {
		if (dialPaint == null)
			dialPaint = new Paint();
		if (dialBitmap == null) {
			loadBitmaps();
		} else if (lastOrientation != orientation) {
			lastOrientation = orientation;
			loadBitmaps();
		}

		canvas.drawBitmap(dialBitmap, 0,0, dialPaint);
	}

    /**
     * The lock image, a 2 dp gap and the label are centred as one group. With a 200 px dial, a 16
     * px image and a 24 px label at 1 dp = 1 px, regionW is 42 and drawing starts at x 79.
     */
    private void drawUnlock(Canvas canvas) {
        if (hasDkRight) {
			return;
		}
        if (lockPaint == null)
        	lockPaint = new Paint();
        lockPaint.setColor(Color.parseColor("#EC5A58"));
    	lockPaint.setTextSize(12);

    	if (lockBitmap == null)
    		lockBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cangwei_lockimg);
    	int imgW = lockBitmap.getWidth();
    	int imgH = lockBitmap.getHeight();
    	int tx = (int)ViewDrawUtils.measureText("解锁", ViewDrawUtils.spToPx(12, this), lockPaint)[0];
		float ty = ViewDrawUtils.measureText("解锁", ViewDrawUtils.spToPx(12, this), lockPaint)[1];
		float regionW = tx + imgW + ViewDrawUtils.dpToPx(2, this);
		float drawStartX = dialBitmap.getWidth() / 2.0f - regionW / 2.0f;
		float upTextStartX = drawStartX + imgW + ViewDrawUtils.dpToPx(2, this) ;
    	float imgStartY = (float)(dialBitmap.getHeight() - ViewDrawUtils.dpToPx(28, this) - imgH / 2 - 5);
    	float upTextY = (float)dialBitmap.getHeight() - ViewDrawUtils.dpToPx(26, this);
    	canvas.drawBitmap(lockBitmap, drawStartX , imgStartY, lockPaint);
    	canvas.drawText("解锁", upTextStartX, upTextY, lockPaint);
    }

    /**
     * Skipped without hasDkRight. The pointer bitmap is decoded again on every draw to match the
     * band that percent falls in.
     */
    private void drawPointer(Canvas canvas) {
        if (!hasDkRight)
			return;
        String percentStr = this.percent + "%";
        if (pointerPaint == null)
        	pointerPaint = new Paint();
		pointerPaint.setTextSize(15);

        if (this.percent <= LOW_BOUND) {
        	pointerPaint.setColor(Color.parseColor("#458CF5"));
		    pointerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cangwei_pointer_blue);
		} else if (this.percent > LOW_BOUND && this.percent < HIGH_BOUND) {
			pointerPaint.setColor(Color.parseColor("#FBBF4D"));
		    pointerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cangwei_pointer_yellow);
		} else {
			pointerPaint.setColor(Color.parseColor("#FF424A"));
		    pointerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cangwei_pointer_red);
		}

        int tx = (int)ViewDrawUtils.measureText(percentStr, ViewDrawUtils.spToPx(12, this), pointerPaint)[0];
		int ty = (int)ViewDrawUtils.measureText(percentStr, ViewDrawUtils.spToPx(12, this), pointerPaint)[1];
		canvas.drawText(percentStr, dialBitmap.getWidth() / 2.0f - tx / 2.0f, dialBitmap.getHeight() - ViewDrawUtils.spToPx(26, this) - ty / 2, pointerPaint);

		int pointerH = pointerBitmap.getHeight();
		int pointerW = pointerBitmap.getWidth();
		// The pointer is centred horizontally on centerX with its bottom 39 dp (half of 78) above
		// pivotY, so rotating about (centerX, pivotY) swings it along the dial.
		float drawStartX = centerX - pointerW / 2.0f;
		float drawStartY = pivotY - ViewDrawUtils.dpToPx(78, this) / 2.0f - pointerH;

		float degreeSum = Math.abs((float)this.percent * 0.42f * angleFactor -  (float)lastPercent * 0.42f * angleFactor);
		// At 50 the pointer points straight up, and each percent turns it 0.42*angleFactor
		// degrees. Vertical dial: 2.12 degrees per percent, so 70 gives 20*2.12 = 42.4, cast to
		// 42, and 0 gives -106. Horizontal dial: 2.1 per percent, so 0 gives -105.
		if (this.percent <= 50)
		    arcAngle = (int)(-(50 - this.percent) * 0.42f * angleFactor);
		else
			arcAngle = (int)((this.percent - 50) * 0.42f * angleFactor);
        // The canvas is rotated rather than the bitmap. The opposite rotation afterwards restores
        // the canvas for anything drawn later.
        canvas.rotate((float)arcAngle, centerX, pivotY);
		canvas.drawBitmap(pointerBitmap, drawStartX, drawStartY, pointerPaint);
		if (this.percent <= 50)
			canvas.rotate((float)-arcAngle, centerX, pivotY);
		else
			canvas.rotate((float)-arcAngle, centerX, pivotY);
		canvas.save();
		canvas.restore();
		// Schedules the next frame, which is how percent changes made by the animator reach the
		// screen.
		invalidate();
    }

	/**
	 * context must be set before loadBitmaps, which decodes resources through it. setMaxValues
	 * then fills degreesPerValue before any percent is set.
	 */
	private void init(Context context) {
		this.context = context;
		loadBitmaps();
		setMaxValues(maxValue);
	}

	/**
	 * The animated value is an angle, and each update divides it by degreesPerValue to recover
	 * percent: 33 degrees at 2.2 per unit gives percent 15. The listener does not invalidate by
	 * itself.
	 */
	private void animateTo(final float startAngle, final float endAngle, int duration) {
		animator = ValueAnimator.ofFloat(startAngle, endAngle);
		animator.setDuration(duration);
		animator.setTarget(animatedValue);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				animatedValue = (float)animation.getAnimatedValue();
				percent = (int) (animatedValue / degreesPerValue);
			}
		});
		animator.start();
	}

    /**
     * Vertical dial: pivot 14 dp above the bottom and angleFactor 212/42. Horizontal dial: pivot
     * 11 dp above the bottom and angleFactor 200/40. centerX is half the chosen dial's width in
     * both cases.
     */
    private void loadBitmaps() {
    	if (orientation == ORIENTATION_VERTICAL) {
			if(MyApplication.SKIN_MODE == 1){
				dialBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cangwei_vertical_bg_night);
			}else {
				dialBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cangwei_vertical_bg);
			}

			pivotY = dialBitmap.getHeight() - ViewDrawUtils.dpToPx(14, this);
			arcAngle = 212;
			angleFactor = arcAngle / 42.0f;
		} else {
			if(MyApplication.SKIN_MODE == 1){
				dialBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cangwei_horizontal_bg_night);
			}else {
				dialBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cangwei_horizontal_bg);
			}
			pivotY = dialBitmap.getHeight() - ViewDrawUtils.dpToPx(11, this);
			arcAngle = 200;
			angleFactor = 200 / 40.0f;
		}
		centerX = dialBitmap.getWidth() / 2.0f;
	}

	/**
	 * Called on skin changes; reloading picks the dial bitmap that matches the new SKIN_MODE.
	 */
	@Override
	public void applySkin() {
		loadBitmaps();
		invalidate();
	}
}
