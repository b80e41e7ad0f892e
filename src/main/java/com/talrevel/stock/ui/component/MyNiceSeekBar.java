/*
 * SeekBar that draws its track with a SegmentedProgressDrawable and can float a text bubble (a
 * PopupWindow) above the bar. Colours, segment count, the popup switch and the popup offsets come
 * from styled attributes in the constructor. initRisk then sets the range, a starting progress,
 * this view as its own change listener and the drawable, so it has to run before the bar reacts to
 * changes. Progress moves in steps of progressUnit, two steps per segment. Each change recomputes
 * riskLevel, refreshes the bubble text from risk and moves the bubble, and animateProgress drives
 * the same path frame by frame.
 */
package com.talrevel.stock.ui.component;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrevel.stock.R;

@SuppressLint("AppCompatCustomView")
public class MyNiceSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * Created by showPopup; while it is null, progress changes only try to dismiss it and
     * updatePopup does nothing.
     */
    private PopupWindow popupWindow;

    ProgressTextProvider textProvider;

    private boolean popupEnabled;

    /**
     * Pixel adjustments: X shifts the bubble left of its computed centre, and Y lifts it further
     * above the bar.
     */
    private int popupOffsetX, popupOffsetY;

    OnDrawListener drawListener;

    private int warnColor;

    private int normalColor;

    private int zeroColor;

    private boolean thumbStyle;

    /**
     * Progress granularity: one unit is 100 and each segment spans two units, so the maximum is
     * segmentCount * 200.
     */
    public final int progressUnit = 100;

    private int segmentCount;
    View contentView;
    TextView popupTextView;
    SegmentedProgressDrawable progressDrawable;
    Drawable thumbDrawable;
    TextView label;
    /**
     * A 1-based segment index derived from the floored progress in onProgressChanged; setRisk
     * overwrites it directly.
     */
    int riskLevel;

    /**
     * Renders a view offscreen into a BitmapDrawable. It measures the view with no constraints,
     * lays it out, then copies the drawing cache into a new bitmap so the result stays valid after
     * the cache is destroyed and disabled below.
     */
    public static Drawable snapshotView(View uiView) {
        uiView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        uiView.layout(0, 0, uiView.getMeasuredHeight(),
                uiView.getMeasuredHeight());

        uiView.setDrawingCacheEnabled(true);
        Bitmap imageBitmap = Bitmap.createBitmap(uiView.getDrawingCache(true));
        BitmapDrawable drawable = new BitmapDrawable(null, imageBitmap);

        uiView.destroyDrawingCache();
        uiView.setDrawingCacheEnabled(false);
        return drawable;
    }

    public MyNiceSeekBar(Context context) {
        this(context, null);
    }

    public MyNiceSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyNiceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

   /**
    * Rounds the bar's progress down to a whole progressUnit, e.g. 357 becomes 300 and 99 becomes
    * 0.
    */
   private int floorToHundred(SeekBar view) {
        int cc = view.getProgress();
        int hundred = cc / progressUnit;
        return hundred * progressUnit;
    }

    /**
     * The value shown in the bubble and used for its horizontal position; it is 82 until initRisk
     * sets it.
     */
    int risk = 82;

    /**
     * Left offset that puts the bubble's centre over risk * 10 scaled to the bar's width. For
     * example, risk 82, max 1000 and width 500 give 820 * 500 / 1000 = 410, minus half the popup's
     * measured width and popupOffsetX. The progress argument is not read, and the popup view must
     * already be measured.
     */
    private float calcPopupOffset(int progress, View popupView) {

        float realWidth = risk * 10f * getWidth() / getMax();
        float offset = realWidth - ((float)popupView.getMeasuredWidth() / 2f + popupOffsetX);
        return offset;
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Reads the MyNiceSeekBar styleable by index; the defaults are 5 segments, green normal,
     * transparent zero and red warning colours, popup on and zero offsets. Recycling the
     * TypedArray returns it to the pool, so nothing may be read from it afterwards.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyNiceSeekBar);

        segmentCount = a.getInteger(2, 5);
        normalColor = a.getColor(4, Color.GREEN);
        zeroColor = a.getColor(0, Color.TRANSPARENT);
        warnColor = a.getColor(1, Color.RED);
        popupEnabled = a.getBoolean(3, true);
        thumbStyle = a.getBoolean(3, false);
        popupOffsetX = (int) a.getDimension(5, 0);
        popupOffsetY = (int) a.getDimension(6, 0);

        a.recycle();
    }

    /**
     * Inflates the bubble layout, shows risk in its text view and wraps it in a non-focusable,
     * wrap-content PopupWindow. measure(0, 0) is an unspecified measure, so the content's measured
     * width and height exist before calcPopupOffset and the show offsets use them.
     */
    private void showPopup() {
        if (textProvider != null) {
            textProvider.format(MyNiceSeekBar.this, getProgress(), floorToHundred(MyNiceSeekBar.this));
        }
        LayoutInflater inflaterdl = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflaterdl.inflate(R.layout.my_nice_seek_bar, null);
        popupTextView = (TextView) popupView.findViewById(R.id.text);
        popupTextView.setText(String.valueOf(risk));

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.getContentView().measure(0, 0);
    }


    /**
     * Animates the progress property over 300 ms. The animator calls setProgress on each frame, so
     * onProgressChanged moves the bubble along, and the bubble is dismissed when the animation
     * ends or is cancelled.
     */
    public void animateProgress(int from, int to) {
        ObjectAnimator set = ObjectAnimator.ofInt(MyNiceSeekBar.this, "progress", from, to);
        set.setDuration(300);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new ObjectAnimator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissPopup();
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                dismissPopup();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimatorSet set1=new AnimatorSet();
        set1.playTogether(set);
        set1.start();
    }

    /**
     * setMax runs before setProgress(300) so the value is not clamped to the old maximum; for
     * example, 5 segments give max 1000 and progress 300. The listener is attached after that
     * call, so this initial setProgress does not reach onProgressChanged.
     */
    public void initRisk(int scal) {
        risk = scal;

        setMax(segmentCount * 2 * progressUnit);
        setProgress(300);
        setOnSeekBarChangeListener(this);
        progressDrawable = new SegmentedProgressDrawable.Builder()
                .setPointCount(segmentCount)
                .setStartColor(normalColor)
                .setCenterColor(zeroColor)
                .setProgress(scal)
                .setEndColor(warnColor)
                .build();
        setProgressDrawable(progressDrawable);
    }

    public int getRisk() {
        return risk;
    }

    /**
     * Sets the given view's left margin to the bubble offset so the view lines up with the bubble;
     * its layout params must be LinearLayout.LayoutParams or the cast throws.
     */
    public void positionRecommend(int position, View ll_recommend) {
        float offsetX = this.calcPopupOffset(200 * position + 100, (View) ll_recommend);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) ll_recommend.getLayoutParams();
        llp.setMargins((int) offsetX, 0, 0, 0);

        ll_recommend.setLayoutParams(llp);
    }

    /**
     * Re-anchors and moves the bubble only when popups are enabled and a bubble has been created.
     */
    public void updatePopup() {
        if (this.popupEnabled && this.popupWindow != null) {
            this.showPopupDropDown();
            this.popupWindow.update(this, (int) calcPopupOffset(getProgress(), popupWindow.getContentView()), -(this.getHeight() + this.popupWindow.getContentView().getMeasuredHeight() + this.popupOffsetY), -1, -1);
        }
    }


    /**
     * The negative Y offset (bar height plus bubble height plus popupOffsetY) places the drop-down
     * above the bar rather than below it.
     */
    public void showPopupDropDown() {
        this.popupWindow.showAsDropDown(this, (int) calcPopupOffset(getProgress(), popupWindow.getContentView()), -(this.getHeight() + this.popupWindow.getContentView().getMeasuredHeight() + this.popupOffsetY));
    }


    /**
     * The draw listener runs after the bar itself has been drawn, once per frame.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawListener != null) {
            drawListener.onDraw2();
        }

    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Segment index from the floored progress at two units per segment: progress 450 floors to
        // 400, 400 / 200 = 2, plus 1 gives 3.
        riskLevel = floorToHundred(seekBar) / (2 * progressUnit) + 1;

        if (textProvider != null) {
            textProvider.format(MyNiceSeekBar.this, getProgress(), floorToHundred(seekBar));

            // popupTextView exists only after showPopup, so a text provider needs the bubble to
            // have been created.
            popupTextView.setText(String.valueOf(risk));
        }
        // Same placement as updatePopup; when popups are disabled or no bubble was created, the
        // bubble is dismissed instead.
        if (popupEnabled && popupWindow != null) {
            showPopupDropDown();
            popupWindow.update(this, (int) calcPopupOffset(getProgress(), popupWindow.getContentView()), -(this.getHeight() + this.popupWindow.getContentView().getMeasuredHeight() + this.popupOffsetY), -1, -1);
        } else {
            dismissPopup();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    public void setLabel(String string) {
    }


    public void setOnDrawListener(OnDrawListener onDrawListener) {
        drawListener = onDrawListener;
    }

    public void setPopupStyle(boolean style) {
        this.popupEnabled = style;
    }

    /**
     * Changes riskLevel only; risk, which the bubble text and position use, keeps the value
     * initRisk gave it.
     */
    public void setRisk(int risk) {
        riskLevel = risk;
    }


    public void setSeekBarCallBack(ProgressTextProvider barInterface) {
        textProvider = barInterface;
    }

    public void setThumbStyle(boolean mThumbStyle) {
        this.thumbStyle = mThumbStyle;
    }

    /**
     * Called with the current progress and, as the third argument, that progress floored to a
     * whole progressUnit.
     */
    public interface ProgressTextProvider {
        /**
         * 进度文字
         */
        String format(MyNiceSeekBar seekBar, int progress, int maxProgress);
    }

    /**
     * Subclass and override onDraw2 to be told after each draw; the base method does nothing.
     */
    public static class OnDrawListener {
        public void onDraw2() {

        }
    }
}
