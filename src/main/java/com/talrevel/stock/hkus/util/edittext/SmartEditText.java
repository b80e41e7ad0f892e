/*
 * Numeric code entry drawn as a row of maxLength boxes instead of a text line. init reads
 * attributes and hides the field's own text, cursor and background; onSizeChanged lays out the box
 * rectangles, and onDraw fills them and paints each typed digit, or a dot in password mode, into
 * its box. onTextChanged caches the text for drawing and tells the listener either that input
 * changed or, once maxLength characters are present, that it is finished.
 */
package com.talrevel.stock.hkus.util.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.util.edittext.callback.TextChangeListener;
import com.talrevel.stock.mask.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class SmartEditText extends AppCompatEditText {

    public static final int MODE_NORMAL = 0;//正常模式
    public static final int MODE_LEFT = 2;//居中排列模式
    public static final int MODE_RIGHT = 4;//居右对齐模式

    private static final String TAG = SmartEditText.class.getSimpleName();

    private Paint sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Context context;

    /**
     * MODE_LEFT centers the row; an unknown mode is laid out the same way.
     */
    private int layoutMode = MODE_LEFT;

    private int spaceX = DisplayUtil.dpToPx(20.0F);

    private int boxWidth = DisplayUtil.dpToPx(60.0F);
    private int sideWidth = DisplayUtil.dpToPx(1.0F);

    private int sideColor = 0xFFD0D0D0;
    private int rectColor = 0xFFF2F4F7;
    private int itemTextColor = 0xFF212832;
    private boolean shadowEnabled = false;
    private boolean hasSide = false;
    private int shadowRadius = DisplayUtil.dpToPx(5.0F);
    private int shadowColor = Color.parseColor("#000000");

    private String text = "";
    private int itemTextSize = DisplayUtil.spToPx(20.0F);
    private boolean isPassword;
    private boolean themed;
    private float dotRadius = DisplayUtil.dpToPx(10.0F);
    /**
     * Box count and also the input length limit.
     */
    private int maxLength = 4;

    private Rect textBounds = new Rect();
    private List<RectF> boxes = new ArrayList<>();
    private TextChangeListener textChangeListener;

    public SmartEditText(Context context) {
        super(context);
        init(context, null);
    }

    public SmartEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SmartEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        this.context = context;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SmartEditText);
            // Read by position in the SmartEditText styleable: box count (default 4), box width in
            // dp (60), spacing in dp (20), themed flag, password flag, dot radius in sp (10).
            maxLength = typedArray.getInteger(3, 4);
            boxWidth = DisplayUtil.dpToPx(typedArray.getInteger(5, 60));
            spaceX = DisplayUtil.dpToPx(typedArray.getInteger(4, 20));
            themed = typedArray.getBoolean(2, false);
            isPassword = typedArray.getBoolean(1, false);
            dotRadius = DisplayUtil.spToPx(typedArray.getInteger(0, 10));
            typedArray.recycle();
        }

        // Day or night fill and digit colors are picked once, at creation.
        if (themed) {
            rectColor = Color.parseColor(MyApplication.isDayMode()?"#14919CAD":"#145f6d83");
            itemTextColor = getResources().getColor(MyApplication.isDayMode() ? R.color.C905 : R.color.C905_night);
        }

        if (isPassword)
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        else
            setInputType(InputType.TYPE_CLASS_NUMBER);

        setBackgroundDrawable(null);

        setLongClickable(false);
        setTextIsSelectable(false);
        setCursorVisible(false);

        // The LengthFilter stops input at maxLength so each character has a box; transparent text
        // leaves only what onDraw paints.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        setTextColor(Color.TRANSPARENT);

        sidePaint.setColor(sideColor);
        fillPaint.setColor(rectColor);
        textPaint.setColor(itemTextColor);

        sidePaint.setStyle(Paint.Style.STROKE);
        sidePaint.setStrokeWidth(sideWidth);

        textPaint.setTextSize(itemTextSize);
        textPaint.setFakeBoldText(true);
    }

    public void enableShadow(){
        this.shadowEnabled = true;
        fillPaint.setShadowLayer(shadowRadius , 0 , 0 , shadowColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (shadowEnabled) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Fill, then optional outlines, then content, so the fill never covers borders or digits.
        for (int i = 0; i < maxLength; i++) {
            canvas.drawRect(boxes.get(i), fillPaint);
        }
        if (hasSide)
            for (int i = 0; i < maxLength; i++)
                canvas.drawRect(boxes.get(i), sidePaint);

        if (boxes.size() >= text.length()) {
            for (int i = 0; i < text.length(); i++) {
                String itemText = text.substring(i, i + 1);
                // Centered by measured bounds: a 20×28 px glyph in a box centered at (100, 80) is
                // drawn at x 90 with baseline 94.
                textPaint.getTextBounds(itemText, 0, itemText.length(), textBounds);
                if (isPassword)
                    canvas.drawCircle(boxes.get(i).centerX(), boxes.get(i).centerY(), dotRadius, textPaint);
                else
                    canvas.drawText(itemText, boxes.get(i).centerX() - (textBounds.width() >> 1), boxes.get(i).centerY() + (textBounds.height() >> 1), textPaint);
            }
        } else {
            // With more characters than boxes, each box gets a 5dp dot instead.
            for (int i = 0; i < boxes.size(); i++) {
                canvas.drawCircle(boxes.get(i).centerX(), boxes.get(i).centerY(), DisplayUtil.dpToPx(5.0F), textPaint);
            }
        }

        // Both flags are cleared after every draw, so enableShadow and setHasSide affect the next
        // pass only.
        shadowEnabled = false;
        hasSide = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Mode of the height spec: AT_MOST sets height to width / maxLength, e.g. 400 px over 4
        // boxes gives 100 px; EXACTLY and UNSPECIFIED keep the spec's height.
        int withMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (withMode) {
            case MeasureSpec.AT_MOST:
                heightSize = widthSize / maxLength;
                break;
            case MeasureSpec.EXACTLY:
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Boxes plus the gaps between them: 4 × 60dp + 3 × 20dp = 300dp, so a 360dp view leaves
        // itemLeft = 30dp on each side.
        int totalWidth = boxWidth * maxLength + spaceX * (maxLength - 1);
        int itemLeft = (getMeasuredWidth() - totalWidth) / 2;
        //计算每个item的位置
        boxes.clear();
        for (int i = 0; i < maxLength; i++) {
            RectF item = new RectF();
            // Each box is a boxWidth square centered vertically.
            item.top = h / 2 - boxWidth / 2;
            switch (layoutMode) {
                case MODE_LEFT://居中
                    item.left = itemLeft + boxWidth * i + spaceX * i + getCompoundPaddingLeft();
                    item.right = itemLeft + boxWidth * (i + 1) + spaceX * i + getCompoundPaddingLeft();
                    break;
                case MODE_RIGHT:
                    // Counts from the right edge inward, so index 0 is the rightmost box.
                    item.left = getMeasuredWidth() - (boxWidth * (i + 1) + spaceX * i + getCompoundPaddingRight());
                    item.right = getMeasuredWidth() - (boxWidth * i + spaceX * i) - getCompoundPaddingRight();
                    break;
                case MODE_NORMAL:
                    item.left = boxWidth * i + spaceX * i   + getCompoundPaddingLeft();
                    item.right = boxWidth * (i + 1) + spaceX * i + getCompoundPaddingRight();
                    break;
                default:
                    item.left = itemLeft + boxWidth * i + spaceX * i + getCompoundPaddingLeft();
                    item.right = itemLeft + boxWidth * (i + 1) + spaceX * i + getCompoundPaddingRight();
                    break;

            }
            item.bottom = h / 2 + boxWidth / 2;
            // Boxes are rebuilt on each size change; maxLength entries are drawn.
            boxes.add(item);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // The cached text is what onDraw paints; at maxLength characters the listener gets
        // onFinish instead of onTextChanged.
        this.text = text.toString();
        if (textChangeListener != null)
            if (text.length() >= maxLength)
                textChangeListener.onFinish();
            else
                textChangeListener.onTextChanged(text);
    }

    public void setHasSide(boolean hasSide) {
        this.hasSide = hasSide;
        invalidate();
    }

    public void setItemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
        textPaint.setColor(itemTextColor);
        invalidate();
    }

    public void setItemTextSize(int itemTextSize) {
        // Given in sp, stored in pixels.
        this.itemTextSize = DisplayUtil.spToPx(itemTextSize);
        textPaint.setTextSize(this.itemTextSize);
        invalidate();
    }

    public void setRectColor(int rectColor) {
        this.rectColor = rectColor;
        fillPaint.setColor(rectColor);
        invalidate();
    }

    public void setSideColor(int sideColor) {
        this.sideColor = sideColor;
        sidePaint.setColor(sideColor);
        invalidate();
    }

    public void setSideWidth(int sideWidth) {
        this.sideWidth = sideWidth;
        sidePaint.setStrokeWidth(sideWidth);
        invalidate();
    }

    /**
     * spaceX and boxWidth are read only in onSizeChanged, so new values move the boxes after the
     * next size change; invalidate alone redraws the existing rects.
     */
    public void setSpaceX(int spaceXdp) {
        this.spaceX = DisplayUtil.dpToPx(spaceXdp);
        invalidate();
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setWide(int boxWidth) {
        this.boxWidth = DisplayUtil.dpToPx(boxWidth);
        invalidate();
    }
}
