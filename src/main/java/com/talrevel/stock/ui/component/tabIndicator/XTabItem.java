/*
 * A view that draws nothing of its own. It only carries text, an icon and a resource id, read once
 * from its XML attributes when it is built.
 */
package com.talrevel.stock.ui.component.tabIndicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.talrevel.stock.R;

public class XTabItem extends View {

  public final CharSequence text;
  public final Drawable icon;
  public final int resourceId;

  public XTabItem(Context context) {
    this(context,null);
  }

  public XTabItem(Context context, AttributeSet attrs) {
    super(context,attrs);
    TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.XTabItem, 0, 0);
    // Styleable indices 2, 0 and 1 feed text, icon and resourceId. Absent attributes leave null,
    // or 0 for resourceId.
    text = a.getText(2);
    icon = a.getDrawable(0);
    resourceId = a.getResourceId(1,0);
    a.recycle();
  }
}
