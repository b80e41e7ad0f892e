// Stand-in for SuperTextView by Allen (com.allen.library), written from its callers.
package com.allen.library.shape;

import android.content.Context;
import android.util.AttributeSet;

/** A AppCompatButton whose background is drawn from its shape attributes. */
public class ShapeButton extends android.support.v7.widget.AppCompatButton {
    private final ShapeBuilder shapeBuilder = new ShapeBuilder();

    public ShapeButton(Context context) {
        this(context, null);
    }

    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null && getBackground() == null) {
            shapeBuilder.init(this, attrs).into(this);
        }
    }

    public ShapeBuilder getShapeBuilder() {
        return shapeBuilder;
    }
}
