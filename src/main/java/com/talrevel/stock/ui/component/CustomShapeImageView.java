/*
 * Supplies BaseImageView with a bitmap built from a drawable resource named by the view's custom
 * shape attribute, scaled and centered to the view's current size. The attribute is read once in
 * the constructors that take an AttributeSet. getBitmap then passes the view's width and height to
 * createFittedBitmap each time it is called.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.talrevel.stock.R;

public class CustomShapeImageView extends BaseImageView {
	/**
	 * Resource id of the shape drawable. It stays 0 when the attribute is absent or the
	 * one-argument constructor is used, and for a nonzero size createFittedBitmap then returns a
	 * blank transparent bitmap.
	 */
	private int shapeResId;

	public CustomShapeImageView(Context context) {
		super(context);
	}

	public static Bitmap createFittedBitmap(Context context, int width, int height,int id) {
		if (width == 0 || height == 0 || id == 0) {
			return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), id);
		
		//需要根据宽或高比较确定放大倍数
		Matrix matrix = new Matrix();
		double scale;
		// If the target is larger than the image in both directions, the larger ratio is used. If
		// it is larger in only one, that ratio is used, and otherwise the smaller ratio shrinks
		// the image. For example, a 100x50 image into 200x200 gives ratios 2 and 4, so scale 4
		// makes it 400x200. A 400x400 image into 200x100 gives 0.5 and 0.25, so scale 0.25 makes
		// it 100x100.
		if(height > bmp.getHeight() && width > bmp.getWidth()){
			scale = height/(bmp.getHeight()*1.0) > width/(bmp.getWidth()*1.0)? height/(bmp.getHeight()*1.0):width/(bmp.getWidth()*1.0);
		}else if(height > bmp.getHeight()){
			scale = height/(bmp.getHeight()*1.0);
		}else if(width > bmp.getWidth()){
			scale = width/(bmp.getWidth()*1.0);
		}else{
			scale = height/(bmp.getHeight()*1.0) < width/(bmp.getWidth()*1.0)? height/(bmp.getHeight()*1.0):width/(bmp.getWidth()*1.0);
		}
		
		
		matrix.setScale((float) scale, (float) scale);
		Bitmap newBitmap = Bitmap.createBitmap(bmp, 0, 0,bmp.getWidth(), bmp.getHeight(),matrix, true);
		//将目标Bitmap放在中间
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		Canvas canvas = new Canvas(bitmap);
		// Offsets use integer division and can be negative: the 400x200 example is drawn at (-100,
		// 0) and clipped at the sides. The 100x100 example sits at (50, 0) with transparent bars.
		canvas.drawBitmap(newBitmap,(width-newBitmap.getWidth())/2, (height-newBitmap.getHeight())/2, paint);
		// The decoded and scaled intermediates are recycled after drawing, and only the composed
		// bitmap is returned.
		if(!bmp.isRecycled()){
			bmp.recycle();
		}
		if(!newBitmap.isRecycled()){
			newBitmap.recycle();
		}
		
		return bitmap;
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CustomShape);
		// Index 0 is the first attribute of the CustomShape styleable, and a missing value yields
		// 0.
		shapeResId = typedArray.getResourceId(0, 0);
		typedArray.recycle();
	}

	@Override
	public Bitmap getBitmap() {
		// Decodes the resource and builds a new bitmap on every call.
		return createFittedBitmap(context, getWidth(), getHeight(),
				shapeResId);
	};

	public CustomShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public CustomShapeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}
}
