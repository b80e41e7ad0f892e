/*
 * Draws a round countdown button whose ring fills clockwise as a timed progress advances, and
 * reports the remaining seconds, cancellation and completion. startProgress posts a Runnable that
 * advances one step per run, and the Handler redraws, schedules the next step after mStepDuration
 * ms and notifies the listener until the step count reaches mDuration / mStepDuration. A click
 * passes to the outside listener, then stops the countdown and reports cancellation. Colors, text
 * and timing are plain fields read at the next draw, measure or start.
 */
package com.gallenia.libs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.gallenia.libs.utils.MetricsUtils;

public class ProgressButton extends View implements View.OnClickListener {

    private Paint mTextPaint;
    private Paint mRingPaint;
    private Paint mOutPaint;

    private Paint mCirclePaint;
    private int mCircleColor = Color.DKGRAY;
    private int mRingColor = Color.RED;

    private int mDefautRingColor = Color.GRAY;

    private float mStrokeWidth = 10;

    private String mText = "跳过";
    private float mTextSize = 14;
    private int mTextColor = Color.WHITE;

    private int mCurrentProgress;
    private int mTotalProgress;
    private int mStepDuration = 50;
    /**
     * With the default 50 ms step, 3000 ms gives 60 steps.
     */
    private int mDuration = 3000;

    private float mRingRadius;
    private float mTxtWidth;
    private float mTxtHeight;

    private int mXCenter;
    private int mYCenter;

    /**
     * Removes any queued step, so no further redraws or callbacks come from the countdown.
     */
    public void cancelProgress() {
        mHandler.removeCallbacks(mProgressTask);
    }

    private View.OnClickListener mClickListener = null;
    @Override
    public void onClick(View view) {
        if (mClickListener != null) {
            mClickListener.onClick(view);
        }
        cancelProgress();

        if (mProgressListener != null) {
            mProgressListener.progressCancelled();
        }
    }

    public interface OnProgressListener {
        void inProgress(int second);
        void progressCancelled();
        void progressFinished();
    }
    private OnProgressListener mProgressListener;
    /**
     * Each run advances one step and messages the handler: what 0 for a normal step, what 1 on
     * reaching the total; once finished it does nothing.
     */
    private Runnable mProgressTask = new Runnable() {

        @Override
        public void run() {
            if (mCurrentProgress < mTotalProgress) {
                mCurrentProgress ++ ;
                if (mCurrentProgress >= mTotalProgress) {
                    // 任务结束
                    Message msg = Message.obtain(mHandler, 1);
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain(mHandler, 0);
                    mHandler.sendMessage(msg);
                }
            }
        }
    };

    /**
     * Bound to the looper of the thread that creates the view, so steps and listener calls run
     * there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    postInvalidate();
                    postDelayed(mProgressTask, mStepDuration);

                    if (mProgressListener != null) {
                        // mStepDuration must be between 1 and 1000 for the divisor to be non-zero.
                        // Example: 60 steps at 50 ms give 20 steps per second; step 1 reports
                        // (59/20)+1 = 3, step 40 reports 2, step 59 reports 1.
                        int second = ((mTotalProgress -mCurrentProgress)/(1000/mStepDuration))+1;
                        mProgressListener.inProgress(second);
                    }
                    break;
                case 1:
                    // Final redraw shows the full ring; the listener then gets a last "1 second"
                    // before progressFinished.
                    postInvalidate();
                    cancelProgress();
                    if (mProgressListener != null) {
                        mProgressListener.inProgress(1);
                        mProgressListener.progressFinished();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clearing queued steps first stops a restart from running two step chains at once. The first
     * step runs as soon as the handler processes it, so progress starts at 1.
     */
    public void startProgress() {
        cancelProgress();

		mTotalProgress = mDuration / mStepDuration;
        mCurrentProgress = 0;
        mHandler.post(mProgressTask);
    }
    
    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }
    
    public ProgressButton(Context context) {
        this(context, null);
        init();

    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
        // These dp/sp conversions replace the field defaults, so the ring band is 1 dp wide unless
        // setStrokeWidth is called.
        mStrokeWidth = MetricsUtils.dip2px(getContext(), 1);
        mTextSize = MetricsUtils.sp2px(getContext(), 14);
        mTextPaint = new Paint();
        mCirclePaint = new Paint();
        mRingPaint = new Paint();
        mOutPaint = new Paint();
        //调用View的setOnClickListener，不调用ProgressButton的
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }
    
    /**
     * Drawn in layers: a grey full disk, a pie wedge from 12 o'clock sweeping progress/total of
     * 360 degrees, then a filled circle of half the text width that hides the wedge's centre,
     * leaving a ring as wide as the stroke. Example: text 40 px wide and stroke 3 px give radius
     * 23, inner circle 20, a 3 px band.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);
        mTxtWidth = mTextPaint.measureText(mText);
        mRingRadius = mTxtWidth / 2 + mStrokeWidth;

        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.FILL);

        mOutPaint.setAntiAlias(true);
        mOutPaint.setColor(mDefautRingColor);
        mOutPaint.setStyle(Paint.Style.FILL);
        
        mXCenter = getWidth() / 2;
        mYCenter = getHeight()/2;

        canvas.drawCircle(mXCenter, mYCenter, mRingRadius, mOutPaint);
        if (mCurrentProgress > 0) {
            RectF oval = new RectF();
            oval.left = (mXCenter - mRingRadius);                   //左上角x轴坐标
            oval.top = (mYCenter - mRingRadius);                                      //左上角y轴坐标
            oval.right = mRingRadius*2+ (mXCenter - mRingRadius);                              //右下角x轴坐标
            oval.bottom = mRingRadius*2 + (mYCenter - mRingRadius);
            canvas.drawArc(oval, -90,
            		(float) mCurrentProgress / mTotalProgress * 360f,
                    true, mRingPaint); //绘制圆弧

        }
        
        canvas.drawCircle(mXCenter, mYCenter, mTxtWidth/2, mCirclePaint);
        // Placing the baseline a quarter of the text height below centre roughly centres the text
        // vertically.
        canvas.drawText(mText,  mXCenter-mTxtWidth/2, mYCenter + mTxtHeight/4, mTextPaint);
    }

    /**
     * An AT_MOST dimension gets the text width plus two strokes plus horizontal padding; other
     * modes take the spec size plus padding. Example: text 40 px, stroke 3 px, no padding, both
     * AT_MOST gives 46 x 46.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int ideawidth = MeasureSpec.getMode(widthMeasureSpec);                //宽的规则
        int width = MeasureSpec.getSize(widthMeasureSpec)
                + this.getPaddingLeft() + this.getPaddingRight(); // width
        int ideaheight = MeasureSpec.getMode(heightMeasureSpec);            //高的规则
        int height = MeasureSpec.getSize(heightMeasureSpec)
                + this.getPaddingTop() + this.getPaddingBottom(); // height

        mTextPaint.setTextSize(mTextSize);
        float txtWidth = mTextPaint.measureText(mText);
        int size = (int)(txtWidth + mStrokeWidth*2) + this.getPaddingLeft() + this.getPaddingRight();
        
        if (ideawidth == MeasureSpec.AT_MOST &&
                ideaheight == MeasureSpec.AT_MOST) {
            setMeasuredDimension(size, size);
        } else if (ideawidth == MeasureSpec.AT_MOST) {
            setMeasuredDimension(size, height);
        } else if (ideaheight == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, size);
        } else {
            setMeasuredDimension(width, height);
        }
    }
    
    public void setDefautRingColor(int color) {
        mDefautRingColor = color;
    }
    
    public void setCircleColor(int color) {
        mCircleColor = color;
    }
    
    public void setRingColor(int color) {
        mRingColor = color;
    }
    
    /**
     * Setters only store values; the change shows on the next draw or measure, since none of them
     * invalidates or requests layout.
     */
    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
    }
    
    public void setText(String text) {
        mText = text;
    }
    
    public void setTextColor(int color) {
        mTextColor = color;
    }
    
    public void setTextSize(float size) {
        mTextSize = size;
    }

    /**
     * The step length is used at once for scheduling and the seconds math, but the step count
     * changes only at the next startProgress.
     */
    public void setStepDuration(int stepDuration) {
        this.mStepDuration = stepDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setOnProgressListener(OnProgressListener onTaskListener) {
        mProgressListener = onTaskListener;
    }
}
