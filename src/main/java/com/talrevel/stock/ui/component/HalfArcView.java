/*
 * Custom view that fills itself white and draws two black 3-pixel outlines at fixed pixel
 * coordinates, whatever the view's size.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

//画圆弧
public class HalfArcView extends View {

    Paint paint = new Paint();

    public HalfArcView(Context context) {
        super(context);

    }

    public HalfArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HalfArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        canvas.drawColor(Color.WHITE);

        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        RectF rec1 = new RectF();
        rec1.left = 100;
        rec1.top = 100;
        rec1.right = 400;
        rec1.bottom = 300;

        //位于外接矩形上方的圆弧
        canvas.drawArc(rec1, 225, 90, false, paint);

        RectF rec3 = new RectF();
        rec3.left = 100;
        rec3.top = 400;
        rec3.right = 400;
        rec3.bottom = 700;

        // With useCenter true, both ends are joined to the oval's centre, which gives a 135-degree
        // wedge of the 300×300 circle, from 200 to 335 degrees.
        canvas.drawArc(rec3, 200, 135, true, paint);


    }
}
