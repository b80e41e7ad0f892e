/*
 * Draws a filled rounded rectangle with a blurred drop shadow behind a ConstraintLayout's
 * children. The constructor reads the shadow and background settings from XML attributes, then
 * applyShadow prepares the paint. onSizeChanged shrinks the rectangle so the offset shadow fits
 * inside the view, and onDraw picks the light or dark fill each time it paints.
 */
package com.hz.hkus.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.hz.hkus.R;
import com.hz.hkus.locator.ServiceLocator;

public class Shadow extends ConstraintLayout {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF bounds = new RectF();

    private float cornerRadius;
    private float xCorner;
    private float yCorner;

    private int   shadowColor;
    private float dx;
    private float dy;
    private float shadowRadius;
    private int shadowBackgroundColor;
    private int shadowBackgroundColorDark;

    private boolean autoSkin;

    /**
     * Float conversion through TypedValue, unlike dpToPxInt, which truncates to an int.
     */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dpToPxInt(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public Shadow(Context context) {
        this(context, null);
    }

    public Shadow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Shadow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.Shadow);

        shadowColor = a.getColor(R.styleable.Shadow_shadow_color, 0xff888888);
        dx = a.getDimension(R.styleable.Shadow_shadow_dx, 0);
        dy = a.getDimension(R.styleable.Shadow_shadow_dy, 0);

        shadowBackgroundColor = a.getColor(R.styleable.Shadow_shadow_background, Color.parseColor("#ffffff"));
        shadowBackgroundColorDark = a.getColor(R.styleable.Shadow_shadow_background_dark, Color.parseColor("#1D2530"));

        shadowRadius = a.getDimension(R.styleable.Shadow_shadow_radius, dpToPx(2));
        cornerRadius = a.getDimension(R.styleable.Shadow_shadow_corner, 0);
        // These are read as plain floats, so their defaults are already pixel values from dpToPx.
        // A nonzero shadow_corner replaces both in applyShadow.
        xCorner = a.getFloat(R.styleable.Shadow_x_corner, dpToPx(2));
        yCorner = a.getFloat(R.styleable.Shadow_y_corner, dpToPx(2));

        autoSkin = a.getBoolean(R.styleable.Shadow_isOpenAutoSkin, false);

        a.recycle();

        applyShadow();
    }


    private void applyShadow() {
        // ViewGroups skip onDraw by default, so without this the rectangle would never be painted.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        // A software layer is used because hardware acceleration on many Android versions does not
        // draw a shadow layer on shapes.
        setLayerType(LAYER_TYPE_SOFTWARE, paint);

        if (cornerRadius != 0) {
            xCorner = cornerRadius;
            yCorner = cornerRadius;
        }
    }

    public int getShadowBackgroundColorDark() {
        return shadowBackgroundColorDark;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so the rectangle sits beneath them. The fill
        // colour is chosen on every draw, so a change in the market type shows on the next
        // invalidate.
        super.onDraw(canvas);
        // value 2 selects the dark background when auto skin is enabled
        paint.setColor((ServiceLocator.getInstance().getMarketType() == 2) && autoSkin ? shadowBackgroundColorDark :  shadowBackgroundColor );

        canvas.drawRoundRect(bounds,xCorner,yCorner,paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets by the shadow radius and shifts against the offset so the shadow stays inside the
        // view. Example: w=200, h=100, radius 6, dx 0 and dy 3 give bounds 6,3,194,91. The shadow,
        // moved down 3 and blurred by 6, then spans 0 to 100 vertically and 0 to 200 horizontally.
        bounds.left = shadowRadius - dx;
        bounds.top = shadowRadius - dy;
        bounds.right = w - shadowRadius - dx;
        bounds.bottom = h - shadowRadius - dy;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    public void setShadowBackgroundColor(int shadowBackgroundColor) {
        this.shadowBackgroundColor = shadowBackgroundColor;
    }

    public void setShadowBackgroundColorDark(int shadowBackgroundColorDark) {
        this.shadowBackgroundColorDark = shadowBackgroundColorDark;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setxCorner(float xCorner) {
        this.xCorner = xCorner;
    }

    public void setyCorner(float yCorner) {
        this.yCorner = yCorner;
    }
}
