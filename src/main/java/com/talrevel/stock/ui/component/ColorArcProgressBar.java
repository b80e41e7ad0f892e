/*
 * Draws a gauge as a custom view: a grey background arc, a gradient arc over it, an optional ring
 * of ticks lit according to the current value, optional number and unit text, and, for a 270
 * degree sweep, a pointer bitmap turned to the value. The constructors read XML attributes first.
 * initView then derives all geometry once, from the screen width and those attributes, and builds
 * the paints and the gradient. setCurrentValues clamps a value and animates an arc angle. The
 * animator's listener converts that angle back into currentValue, which onDraw reads. onDraw ends
 * with invalidate, so frames keep coming while the animation runs. Only sweeps of 180 (drawn as
 * the top semicircle) and 270 have their own layout branches.
 */
package com.talrevel.stock.ui.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.AppEnvironment;

import skin.support.widget.SkinCompatSupportable;

public class ColorArcProgressBar extends View implements SkinCompatSupportable {

    /**
     * Set in initView to 40% of the screen width minus 60dp, in pixels; it is the side of arcRect,
     * so the arc's radius is diameter/2.
     */
    private int diameter = 206;//直径
    /**
     * Always diameter + 44 after initView; ticks are drawn in the band between diameter/2 and
     * arcSize/2, which is always 22px deep before each tick's extra dp.
     */
    private int arcSize = 280;//圆弧实际直径
    /**
     * Raw pixels, not dp; used as extra margin around arcRect, the center and the measured size.
     */
    private float arcWidth = 30;//圆弧宽度
    /**
     * Android measures angles clockwise from 3 o'clock, so 135 starts at the lower left; with a
     * 270 sweep the arc ends at 405, i.e. 45, lower right, leaving the gap at the bottom.
     */
    private float startAngle = 135;//开始角度
    /**
     * Only 180 and 270 have their own branches in onDraw and onMeasure.
     */
    private float sweepAngle = 270;//划过的角度
    /**
     * Holds the animated arc angle in degrees (value times scale); the listener writes it, and the
     * next setCurrentValues animates on from it.
     */
    private float animValue = 0f;//当前值, 用于动画动态显示使用, 无实际意义
    private float animStart;//动画开始值
    private int[] gradientColors = new int[]{0xf8335a, 0xd63177, 0x972aac, 0x972aac};//渐变
    private float maxValue = 60f;//最大值
    /**
     * Clamped by setCurrentValues, then rewritten on every animator frame, so during an animation
     * it walks from the old value to the new one; ticks, the printed number and the pointer all
     * read it.
     */
    private float currentValue = 0;//当前值
    /**
     * Field initializers run after the View super constructor returns, so getContext() inside
     * dpToPx already has the context here.
     */
    private float bgArcWidth = dpToPx(5);//背景弧宽度
    private float progressWidth = dpToPx(5f);//进度弧宽度
    private float valueTextSize = dpToPx(20);//中间数字字体大小
    private float unitTextSize = dpToPx(8);//单位的字体大小
    private float hintTextSize = dpToPx(9);//中间提示字体大小
    private float titleTextSize = dpToPx(13f);//title的字体大小

    private int animDuration = 2000;//默认动画时长2000毫秒
    private float topInset = dpToPx(13f);//顶部内边距
    private float unusedFloatK = dpToPx(5f);
    private final int innerPadding = dpToPx(5f);//内部边距

    /**
     * Replaced in initView according to MyApplication.SKIN_MODE, before titlePaint is built.
     */
    private String titleColor = "#2a4159";
    private String unusedStringN = "#111111";
    private String unusedStringO = "#111111";
    private String hintColor = "#8997A5";
    private String valueColor = "#932aaf";//中间数字的颜色

    private String arcBgColor = "#e4e4e4";

    /**
     * Drawn near the center when isNeedUnit is set; its measured half height also shifts the
     * number in the 180 layout.
     */
    private String unitText = "情绪偏高涨";

    private String title;


    private Paint progressPaint;//画进度的画笔
    private Paint bgArcPaint;//背景弧画笔
    private Paint valuePaint;//中间数字的画笔

    private Paint hintPaint;//底部文字画笔

    private Paint titlePaint;

    private boolean unusedFlagT = true;

    private float centerX;//圆心X
    private float centerY;//圆心Y
    private RectF arcRect;//扇形所在矩形
    private SweepGradient sweepGradient;//渐变
    private Matrix gradientMatrix;//渐变矩阵
    /**
     * Holds degrees of arc per unit of value, sweepAngle / maxValue, and is set only in
     * setMaxValues; it stays 0 for a view from the one-argument constructor until that is called.
     */
    private float scale;//进度在圆弧中所占的比例


    //三个开关
    private Paint bgPaint;//背景所在园画笔
    private boolean isShowValue;//是否显示数值,默认不显示
    private boolean isNeedUnit;//是否需要单位，默认不需要
    private boolean isNeedDial;//是否需要仪表或刻度，默认不需要
    private Paint dialPaint;//仪表画笔

    private Paint tickPaint;

    private ValueAnimator valueAnimator;

    private RectF dialRect;
    /**
     * Set on the canvas at the start of onDraw so arcs, lines and bitmaps get antialiasing and
     * bitmap filtering.
     */
    private PaintFlagsDrawFilter drawFilter;//抗锯齿

    private int totalCount = 71;//总刻度的个数

    private int hintEndAngle = 270;

    // 渐变色
    private int[] dialColors = new int[]{
            Color.parseColor("#cd297f"), Color.parseColor("#c72d86"), Color.parseColor("#c92a86"), Color.parseColor("#c72b84"), Color.parseColor("#c92a8e")
            , Color.parseColor("#bd2d85"), Color.parseColor("#c0298e"), Color.parseColor("#be2990"), Color.parseColor("#ba2992"), Color.parseColor("#b82795")
            , Color.parseColor("#fa2d5f"), Color.parseColor("#fb2e5a"), Color.parseColor("#f6315a"), Color.parseColor("#f82f5d"), Color.parseColor("#f4315d")
            , Color.parseColor("#f12f60"), Color.parseColor("#ee3063"), Color.parseColor("#ea3263"), Color.parseColor("#ed2e66"), Color.parseColor("#ea3169")
            , Color.parseColor("#e92969"), Color.parseColor("#e92969"), Color.parseColor("#ed2e6a"), Color.parseColor("#e32967"), Color.parseColor("#e42f6b")
            , Color.parseColor("#e3326f"), Color.parseColor("#e42c6c"), Color.parseColor("#e1306f"), Color.parseColor("#df2e6f"), Color.parseColor("#e22b70")
            , Color.parseColor("#e12b74"), Color.parseColor("#dd3071"), Color.parseColor("#db2d77"), Color.parseColor("#d8347b"), Color.parseColor("#d62d76")
            , Color.parseColor("#d52c7c"), Color.parseColor("#d12c7e")};

    /**
     * Tick colors for the 270 layout, 56 entries; the tick loop reads indices 0 to 54, in order
     * from the arc's start at the lower left, clockwise to its end.
     */
    private int[] progressColors = new int[]{
            Color.parseColor("#f93157"), Color.parseColor("#fb345e"), Color.parseColor("#f7305b"), Color.parseColor("#fa335e"), Color.parseColor("#f62d59")
            , Color.parseColor("#f92e63"), Color.parseColor("#f62d59"), Color.parseColor("#f92e63"), Color.parseColor("#f33065"), Color.parseColor("#eb2c62")
            , Color.parseColor("#ee3063"), Color.parseColor("#ec2f66"), Color.parseColor("#d33b69"), Color.parseColor("#e6306a"), Color.parseColor("#e72c67")
            , Color.parseColor("#dd346e"), Color.parseColor("#cb3b6c"), Color.parseColor("#cb3a70"), Color.parseColor("#cf3c72"), Color.parseColor("#c53f72")
            , Color.parseColor("#d7296b"), Color.parseColor("#d93374"), Color.parseColor("#dc2d74"), Color.parseColor("#dc2d74"), Color.parseColor("#d92d76")
            , Color.parseColor("#d72e77"), Color.parseColor("#d62c78"), Color.parseColor("#d02d7b"), Color.parseColor("#d02981"), Color.parseColor("#c73280")
            , Color.parseColor("#c92980"), Color.parseColor("#c52d86"), Color.parseColor("#c32c8d"), Color.parseColor("#c0298a"), Color.parseColor("#bd2991")
            , Color.parseColor("#b92a90"), Color.parseColor("#b82793"), Color.parseColor("#a2378a"), Color.parseColor("#b12d96"), Color.parseColor("#b42c98")
            , Color.parseColor("#b2289d"), Color.parseColor("#ac23a0"), Color.parseColor("#a7219d"), Color.parseColor("#a826a4"), Color.parseColor("#a524a6")
            , Color.parseColor("#a322a7"), Color.parseColor("#9f23aa"), Color.parseColor("#9826a9"), Color.parseColor("#9947ad"), Color.parseColor("#9321a9")
            , Color.parseColor("#961eac"), Color.parseColor("#9e22b4"), Color.parseColor("#9922af"), Color.parseColor("#9623ae"), Color.parseColor("#9623ae")
            , Color.parseColor("#9922ae")};

    /**
     * Skips initAttrs, so sweepAngle stays 270, widths keep their 5dp field defaults and scale
     * stays 0.
     */
    public ColorArcProgressBar(Context context) {
        super(context, null);
        initView();
    }



    /**
     * 将dp转换成px
     */
    private int dpToPx(float dip) {
        float value = dip;
        float density = getContext().getResources().getDisplayMetrics().density;
        final float scale = density;
        // Rounds half away from zero: 1.5dp at density 3 gives 4.5 + 0.5 = 5, and -1.5dp gives -5;
        // dipToPx below returns the same product unrounded.
        return (int) (value * scale + (value >= 0 ? 0.5f : -0.5f));
    }

    /**
     * 测量字的宽高
     */
    private float[] measureText(String content, float textSize, Paint paint) {
        // Leaves paint at textSize afterwards, so a caller drawing at another size must set it
        // again.
        paint.setTextSize(textSize);
        float[] result = new float[2];
        result[0] = paint.measureText(content);
        // Half of the full text height (descent minus ascent); onDraw offsets baselines from the
        // center by it.
        result[1] = (paint.descent() - paint.ascent()) / 2;
        return result;
    }

    /**
     * 获得屏幕宽度
     */
    private int getScreenWidth() {
        // Uses the default display's full width, not the parent's; initView sizes the whole gauge
        // from it.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    private void initAttrs(Context context, AttributeSet attrs) {
        // Attributes are read by their index within the styleable array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorArcProgressBar);
        int color1 = typedArray.getColor(3, 0xf8335a);
        // Missing second and third colors fall back to the first, so one color gives a flat
        // gradient; the last stop is repeated to make four evenly spaced stops.
        int color2 = typedArray.getColor(4, color1);
        int color3 = typedArray.getColor(5, color1);
        gradientColors = new int[]{color1, color2, color3, color3};
        // Read before initView runs, so the drawing and measuring branches see the XML sweep.
        sweepAngle = typedArray.getInteger(14, 270);

        // Default 10dp here, replacing the 5dp field defaults.
        bgArcWidth = typedArray.getDimension(1, dpToPx(10f));
        progressWidth = typedArray.getDimension(6, dpToPx(10f));

        isNeedTitle = typedArray.getBoolean(9, false);
        isShowValue = typedArray.getBoolean(7, false);
        isNeedUnit = typedArray.getBoolean(10, false);
        isNeedDial = typedArray.getBoolean(8, false);

        title = typedArray.getString(12);
        currentValue = typedArray.getFloat(2, 0);
        // maxValue is read before setCurrentValues, so the clamp uses the XML maximum; scale is
        // only computed by the setMaxValues call after it.
        maxValue = typedArray.getFloat(11, 60f);
        setCurrentValues(currentValue);
        setMaxValues(maxValue);
        typedArray.recycle();
    }


    private void initView() {
        titleColor = MyApplication.SKIN_MODE == 0 ? "#2a4159" : "#8997a5";
        // Integer math: on a 1080px screen at density 3, 1080*10/25 = 432, minus 60dp = 180, gives
        // diameter 252 and arcSize 296.
        diameter = getScreenWidth() * 10 / 25 - dpToPx(60f);
        arcSize = diameter + 44;

        arcRect = new RectF();

        // Each edge is offset by half the progress stroke plus topInset, innerPadding and arcWidth
        // so the stroke stays inside the view; with progressWidth 30, topInset 39 and innerPadding
        // 15, arcRect spans 99 to 351 on both axes.
        arcRect.top = progressWidth / 2 + topInset + innerPadding + arcWidth;
        arcRect.left = progressWidth / 2 + topInset + innerPadding + arcWidth;
        arcRect.right = diameter + progressWidth / 2 + topInset + innerPadding + arcWidth;
        arcRect.bottom = diameter + topInset + progressWidth / 2 + innerPadding + arcWidth;

        dialRect = new RectF();
        dialRect.top = progressWidth / 2 + innerPadding + (0);
        dialRect.left = progressWidth / 2 + innerPadding + (0);
        dialRect.right = arcSize + progressWidth / 2 + innerPadding + 2 * arcWidth;
        dialRect.bottom = arcSize + progressWidth / 2 + innerPadding + 2 * arcWidth;
        // Equals arcRect's center: (78 + 30 + 252 + 30) / 2 + 30 = 225, the midpoint of 99 and
        // 351; every rotation in onDraw pivots on this point.
        centerX = (topInset * 2 + progressWidth + diameter + 2 * innerPadding) / 2 + arcWidth;
        centerY = (topInset * 2 + progressWidth + diameter + 2 * innerPadding) / 2 + arcWidth;
        dialPaint = new Paint();
        dialPaint.setAntiAlias(true);
        dialPaint.setStyle(Paint.Style.STROKE);
        dialPaint.setStrokeWidth(arcWidth);
        dialPaint.setColor(Color.parseColor("#e4e4e4"));

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(arcWidth);
        bgPaint.setColor(Color.parseColor(arcBgColor));

        tickPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);


        bgArcPaint = new Paint();
        bgArcPaint.setAntiAlias(true);
        bgArcPaint.setStyle(Paint.Style.STROKE);
        bgArcPaint.setStrokeWidth(bgArcWidth);
        bgArcPaint.setColor(Color.parseColor(arcBgColor));


        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        // The green is replaced in onDraw by the sweep gradient shader.
        progressPaint.setColor(Color.GREEN);//画笔为绿色

        valuePaint = new Paint();
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setColor(Color.parseColor(valueColor));
        valuePaint.setTextAlign(Paint.Align.CENTER);

        hintPaint = new Paint();
        hintPaint.setTextSize(hintTextSize);
        hintPaint.setColor(Color.parseColor(hintColor));
        hintPaint.setTextAlign(Paint.Align.CENTER);

        titlePaint = new Paint();
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setColor(Color.parseColor(titleColor));
        titlePaint.setTextAlign(Paint.Align.CENTER);


        //抗锯齿
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Built once with the colors from initAttrs and null positions, so the stops spread evenly
        // around the full circle; onDraw only changes its rotation.
        sweepGradient = new SweepGradient(centerX, centerY, gradientColors, null);
        gradientMatrix = new Matrix();
    }

    /**
     * Keeps the fraction, unlike dpToPx; onDraw uses it for the extra tick lengths.
     */
    protected float dipToPx(float dpVal) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources()
                        .getDisplayMetrics());
    }

    private void startAnimator(float start, float end, int animTime) {
        // A new animator is created on each call; it animates the arc angle in degrees, not the
        // value itself.
        valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(animTime);
        valueAnimator.setTarget(animValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animValue = (float) animation.getAnimatedValue();
                // Converts the angle back to a value for onDraw: with scale 4.5, an animated 90
                // degrees gives 20.
                currentValue = animValue / scale;
            }
        });
        valueAnimator.start();
    }

    private void setIsNeedDial(boolean isNeedDial) {
        this.isNeedDial = isNeedDial;
    }

    private void setIsNeedTitle(boolean isNeedTitle) {
        this.isNeedTitle = isNeedTitle;
    }

    private void setIsNeedUnit(boolean isNeedUnit) {
        this.isNeedUnit = isNeedUnit;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private boolean isNeedTitle;

    public int getHintEndAngle() {
        return hintEndAngle;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);

        // Turning the canvas 45 degrees clockwise moves the arc's start from 135 to 180, so the
        // semicircle runs over the top from 9 to 3 o'clock.
        if (sweepAngle == 180) {
            canvas.rotate(45, centerX, centerY);
            canvas.save();
        }

        //圆弧+渐变圆弧
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, bgArcPaint);


        // A SweepGradient begins its colors at 0 degrees; these rotations move that seam to 90
        // (180 layout, rotated frame) or 130, outside the drawn arcs (135 to 315, 135 to 405), so
        // colors run unbroken from start to end.
        if (sweepAngle == 180) {
            gradientMatrix.setRotate(90, centerX, centerY);
        } else if (sweepAngle == 270) {
            gradientMatrix.setRotate(130, centerX, centerY);
        }

        sweepGradient.setLocalMatrix(gradientMatrix);
        progressPaint.setShader(sweepGradient);
        // Drawn over the full sweep every frame, not in proportion to the value; the value shows
        // through the ticks, text and pointer.
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, progressPaint);

        if (isNeedDial) {
            // 71 steps of 5.07 degrees turn the canvas 359.97 degrees, whether a step draws or
            // only rotates; each tick is a vertical line above the center, so step i sits i * 5.07
            // degrees clockwise from straight up.
            for (int i = 0; i < 71; i++) {
                //总数
                int count = (int) (this.currentValue * 55 / 100);
                int yellowCount = 27;
                float cha = 5.07f;
                boolean needColor = false;

                if (sweepAngle == 180) {
                    count = (int) (this.currentValue * 37 / 100);
                    // Low values light ticks 44 up to 44 + count: value 40 gives (int) 14.8 = 14,
                    // so ticks 44 to 58 are lit; ticks 10 to 43 are never drawn in this layout.
                    if (count <= 27) {
                        count = 44 + count;
                        yellowCount = count;
                        if (i <= count && count != 44 && i > 9) {
                            needColor = true;
                        }

                    } else {
                        // Higher values light every tick from 44 on plus ticks 0 to count - 27.
                        count = count - 27;
                        if (i <= count || i > 9) {
                            needColor = true;
                        }
                    }
                    /**
                     * 长刻度线所在的位置
                     */
                    count = 62;
                    /**
                     * 此后到第44个刻度之间只旋转不画线
                     */
                    yellowCount = 9;
                } else if (sweepAngle == 270) {
                    // Value 20 gives 20 * 55 / 100 = 11, count 55, lighting ticks 44 to 55, which
                    // climb the left side from the arc's start.
                    if (count <= 27) {
                        count = 44 + count;
                        if (i <= count && count != 44 && i > 27) {
                            needColor = true;
                        }
                        /**
                         * 当前值为50时第0个刻度也着色
                         */
                        if (this.currentValue == 50 && i == 0) {
                            needColor = true;
                        }
                    } else {
                        // Value 80 gives 44 - 27 = 17, lighting all ticks from 44 on and ticks 0
                        // to 17 clockwise from the top.
                        count = count - 27;
                        if (i <= count || i > 27) {
                            needColor = true;
                        }
                    }
                }
                // With count 0, only tick 0, straight up at the arc's middle, gets the long line
                // in non-180 layouts.
                if (sweepAngle != 180) {
                    count = 0;
                }

                // Steps between yellowCount and 44 only rotate, forming the gap: 16 steps (81.12
                // degrees) at the bottom for 270, where yellowCount stays 27, and 34 steps for
                // 180, where it is set to 9.
                if (i > yellowCount && i < 44) {
                    canvas.rotate(cha, centerX, centerY);
                } else {
                    // For 270, ticks 44 to 70 take colors 0 to 26 and ticks 0 to 27 take 27 to 54,
                    // following the arc from its start; for 180, ticks 0 to 9 keep their index and
                    // 44 to 70 take 10 to 36, the last of dialColors' 37 entries.
                    int color = i;
                    if (sweepAngle == 180) {
                        if (i >= 44) {
                            color = i - 34;
                        }
                    } else if (sweepAngle == 270) {
                        if (i >= 44) {
                            color = i - 44;
                        } else if (i >= 0) {
                            color = i + 27;

                        }

                    }
                    tickPaint.setStrokeWidth(dpToPx(1.5f));
                    if (needColor) {
                        if (sweepAngle == 180) {
                            tickPaint.setColor(dialColors[color]);
                        }
                        if (sweepAngle == 270) {
                            tickPaint.setColor(progressColors[color]);
                        }
                    } else {
                        tickPaint.setColor(Color.parseColor(arcBgColor));
                    }
                    // Extra length in dp beyond the outer radius: diff for the long tick,
                    // chaHeight for the rest, both larger above 720px screen width.
                    float diff = 5.5f;
                    float chaHeight = 1.5f;
                    if (AppEnvironment.screenWidth > 720) {
                        diff = 10.5f;
                        chaHeight = 5f;
                    }
                    // In the 180 layout count is 62, which after the 45 degree pre-turn sits at 62
                    // * 5.07 + 45 = 359.34 degrees, just left of straight up.
                    if (i == count) {
                        canvas.drawLine(centerX, centerY - diameter / 2 - progressWidth / 2 - innerPadding, centerX, centerY - arcSize / 2 - progressWidth / 2 - innerPadding - dipToPx(diff), tickPaint);
                    } else if (AppEnvironment.screenWidth > 720) {
                        canvas.drawLine(centerX, centerY - diameter / 2 - progressWidth / 2 - innerPadding, centerX, centerY - arcSize / 2 - progressWidth / 2 - innerPadding - dipToPx(chaHeight), tickPaint);
                    } else {
                        canvas.drawLine(centerX, centerY - diameter / 2 - progressWidth / 2 - innerPadding, centerX, centerY - arcSize / 2 - progressWidth / 2 - innerPadding - dipToPx(chaHeight), tickPaint);
                    }

                    canvas.rotate(cha, centerX, centerY);

                }
            }
        }
        // Undoes the 45 degree turn so the text below is placed in the unturned frame.
        if (sweepAngle == 180) {
            canvas.rotate(-45, centerX, centerY);
        }


        /**
         * 需要带单位
         */
        if (isNeedUnit) {
            if (sweepAngle == 180) {
                float[] result2 = measureText(unitText, hintTextSize, hintPaint);
                // Baseline sits half the text height above the center, then 25px lower.
                canvas.drawText(unitText, centerX, centerY - result2[1] + 25, hintPaint);
            } else if (sweepAngle == 270) {
                float[] result2 = measureText(unitText, hintTextSize, hintPaint);
                // Places the text about arcSize/2 below the center, in the 270 arc's bottom gap.
                canvas.drawText(unitText, centerX, centerY + arcSize / 2 + result2[1] / 2 - 15, hintPaint);
            }

        }

        /**
         * 显示数值
         */
        if (isShowValue) {

            // %.0f rounds to a whole number, so 42.6 prints as 43.
            String values = String.format("%.0f", currentValue);

            // These measurements leave valuePaint at unitTextSize, so the size is set again before
            // each drawText below.
            float[] result3 = measureText(values, valueTextSize, valuePaint);
            float[] result5 = measureText("分", unitTextSize, valuePaint);
            if (sweepAngle == 180) {
                // Raises the number above the unit text by half of each one's height, from the
                // unit line's 25px offset, plus 5dp.
                float startLeftY = centerY - result3[1] - measureText(unitText, hintTextSize, hintPaint)[1] + 25 - dpToPx(5f);

                float startRightY = centerY - result5[1] * 5 / 2 - measureText(unitText, hintTextSize, hintPaint)[1] + 25 - dpToPx(5f);

                //value显示
                valuePaint.setTextSize(valueTextSize);
                canvas.drawText(values, centerX, startLeftY, valuePaint);
                valuePaint.setTextSize(unitTextSize);
                // valuePaint centers text, so the suffix is centered 5dp right of the number's
                // right edge.
                canvas.drawText("分", centerX + result3[0] / 2 + dpToPx(5f), startRightY, valuePaint);
            } else if (sweepAngle == 270) {
                Bitmap bitmapTemp = null;
                BitmapDrawable drawableTemp = null;
                drawableTemp = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.yuan);
                bitmapTemp = drawableTemp.getBitmap();
                canvas.drawBitmap(bitmapTemp, centerX - bitmapTemp.getWidth() / 2, centerY - bitmapTemp.getHeight() / 2, hintPaint);

                //value显示
                float startLeftX = centerX;
                float startLeftY = centerY;
                float startRightX = centerX;
                float startRightY = centerY;

                // The number shifts left by half the suffix width and the suffix centers on the
                // number's right edge, so the pair sits near the center; baselines come from
                // centerY and the measured half heights.
                startLeftX = centerX - result5[0] / 2;
                startLeftY = centerY + result3[1] / 2 + 5;
                startRightX = centerX + result3[0] / 2;
                startRightY = centerY + result3[1] - result5[1];

                valuePaint.setTextSize(valueTextSize);
                canvas.drawText(values, startLeftX, startLeftY, valuePaint);
                valuePaint.setTextSize(unitTextSize);
                canvas.drawText("分", startRightX, startRightY, valuePaint);
            }
        }

        if (sweepAngle == 270) {
            float rotate = 0;
            if (currentValue <= 50) {
                // Both branches give (currentValue - 50) * 2.7 degrees: 50 points straight up, 0
                // turns 135 left, 100 turns 135 right, matching the arc; value 80 turns 81
                // degrees.
                rotate = -((50 - currentValue) * 2.7f);
                //修改指针的方向
                canvas.rotate(rotate, centerX, centerY);
            } else {
                rotate = ((currentValue - 50) * 2.7f);
                canvas.rotate(rotate, centerX, centerY);
            }
            Bitmap bitmapTemp = null;
            Bitmap bitmapTemp1 = null;
            BitmapDrawable drawableTemp = null;
            drawableTemp = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.yuan);
            bitmapTemp = drawableTemp.getBitmap();
            BitmapDrawable pointerDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.emotion_pointer);
            bitmapTemp1 = pointerDrawable.getBitmap();

            // Lowers the pointer bitmap toward the center disc, more on screens wider than 720px.
            float jiange = 15f;
            if (AppEnvironment.screenWidth > 720) {
                jiange = 25f;
            }
            //绘制指针
            canvas.drawBitmap(bitmapTemp1, centerX - bitmapTemp1.getWidth() / 2, centerY - bitmapTemp1.getHeight() - bitmapTemp.getHeight() / 2 + jiange, hintPaint);
            //修改指针的方向

            if (currentValue <= 50) {
                canvas.rotate(rotate, centerX, centerY);
            } else {
                canvas.rotate(-rotate, centerX, centerY);
            }

            canvas.save();
        }


        // Only 180 and 270 saved the canvas; another sweep has nothing to restore.
        if (sweepAngle == 180 || sweepAngle == 270) {
            canvas.restore();
        }
        // Requests the next frame from within onDraw, so the view keeps redrawing; the animator's
        // listener never invalidates, so this is what shows currentValue's changes.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and always reports its own size; in the example, width is 78 +
        // 30 + 296 + 30 + 30 = 464.
        int width = (int) (topInset * 2 + progressWidth + arcSize + 2 * innerPadding) + (int) arcWidth;
        // The 270 and default heights drop arcWidth instead of adding it (404 in the example); the
        // 180 layout needs only the top half, 39 + 30 + 148 + 15 + 30 = 262.
        int height = (int) (topInset * 2 + progressWidth + arcSize + 2 * innerPadding) - (int) arcWidth;
        if (sweepAngle == 180)
            height = (int) (topInset + progressWidth + arcSize / 2 + innerPadding) + (int) arcWidth;
        else if (sweepAngle == 270)
            height = (int) (topInset * 2 + progressWidth + arcSize + 2 * innerPadding) - (int) arcWidth;

        setMeasuredDimension(width, height);

    }

    /**
     * 设置圆弧背景宽度
     */
    public void setBgArcWidth(int bgArcWidth) {
        this.bgArcWidth = bgArcWidth;
    }

    /**
     * 设置最大值
     */
    public void setMaxValues(float maxValues) {
        this.maxValue = maxValues;
        // With the default sweep 270 and maxValue 60, scale is 4.5 degrees per unit; a maxValue of
        // 0 gives an infinite float, not an exception.
        scale = sweepAngle / maxValue;
    }

    /**
     * 设置当前值
     */
    public void setCurrentValues(float currentValues) {
        // Clamps to 0 to maxValue: 75 with maxValue 60 animates to 60.
        if (currentValues > maxValue) {
            currentValues = maxValue;
        }
        if (currentValues < 0) {
            currentValues = 0f;
        }
        this.currentValue = currentValues;
        // Starts from the angle the previous animation reached rather than from zero; with scale
        // 4.5, value 40 targets 180 degrees.
        animStart = animValue;
        startAnimator(animStart, currentValues * scale, animDuration);

    }

    public void setDiameter(int diameter) {
        // Takes the argument in dp and stores pixels.
        diameter = dpToPx(diameter);
        this.diameter = diameter;
    }

    public void setHintEndAngle(int hintEndAngle) {
        this.hintEndAngle = hintEndAngle;
    }

    /**
     * 设置hint的文字大小
     */
    public void setHintSize(int hintSize) {
        // Takes effect at the next draw, since measureText applies hintTextSize to hintPaint
        // before the unit text is drawn.
        hintTextSize = hintSize;
    }

    /**
     * 设置进度宽度
     */
    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
    }

    /**
     * 设置显示数字的字体大小
     */
    public void setTextSize(int textSize) {
        // Takes effect at draw time, where valuePaint is set to valueTextSize before the number is
        // drawn.
        valueTextSize = textSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUnit(String hintString) {
        unitText = hintString;
        // Redraws so the new text and its half height apply at once.
        invalidate();
    }


    /**
     * Attributes are read before initView, which builds the arc rectangles, center and gradient
     * from the widths, sweep and colors read here.
     */
    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initAttrs(context, attrs);
        initView();
    }

    /**
     * Same order as the two-argument constructor; defStyleAttr goes only to View, since initAttrs
     * reads without it.
     */
    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initView();
    }

    /**
     * Empty: the only skin-dependent choice, titleColor, is taken from SKIN_MODE once in initView.
     */
    @Override
    public void applySkin() {
    }
}
