// Stand-in for SuperTextView by Allen (com.allen.library), written from its callers.
package com.allen.library.shape;

import android.content.Context;
import android.util.AttributeSet;

/** A ConstraintLayout whose background is drawn from its shape attributes. */
public class ShapeConstraintLayout extends android.support.constraint.ConstraintLayout {
    private final ShapeBuilder shapeBuilder = new ShapeBuilder();

    public ShapeConstraintLayout(Context context) {
        this(context, null);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null && getBackground() == null) {
            shapeBuilder.init(this, attrs).into(this);
        }
    }

    public ShapeBuilder getShapeBuilder() {
        return shapeBuilder;
    }
}
