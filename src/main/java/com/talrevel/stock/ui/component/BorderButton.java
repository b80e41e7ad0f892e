/*
 * Button that, after its normal drawing, paints a grey left edge and bottom edge. Their extent
 * comes only from setSize, so both lines stay zero-length until setSize is called.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

public class BorderButton extends Button {

	private Paint paint = new Paint();

	private int width;
	private int height;

	public BorderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BorderButton(Context context) {
		super(context);
	}

	/**
	 * Values are pixels used directly by drawLine; the view's own measured size is never read.
	 */
	public void setSize(int width,int height){
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(0xffbcc0c5);
		canvas.drawLine(0, 0, 1, height, paint);
		canvas.drawLine(0, height - 1, width, height, paint);
	}

}
