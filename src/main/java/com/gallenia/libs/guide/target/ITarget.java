package com.gallenia.libs.guide.target;

import android.graphics.Point;

/**
 * A highlight target: its center point plus its width and height.
 */
public interface ITarget {

    /**
     * @return the point of target
     */
    Point getPoint();

    /**
     * @return the width of target
     */
    int getTargetWidth();

    /**
     * @return the height of target
     */
    int getTargetHeight();

}
