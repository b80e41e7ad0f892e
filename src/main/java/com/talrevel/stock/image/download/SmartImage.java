/*
 * Contract for an image source that produces its Bitmap on demand from an Android Context.
 */
package com.talrevel.stock.image.download;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 这是你要加载的图片，即图片请求结构包封装成类，图片加载完成后保存在bitmap中
 * 并且有个读取bitmap的方法
 */
public abstract interface SmartImage
{
  public abstract Bitmap getBitmap(Context context);
}
