package com.gallenia.libs.widget.recycler.recycleritemanimator;

public interface AnimatorListener {

    /**
     * Values passed to onAnimationsFinished, so listeners can tell adds from removes.
     */
    int TYPE_ADD = 0;
    int TYPE_REMOVE = 1;

    /**
     * 动画完成后回调
     * @param animationType {@link #TYPE_ADD}、{@link #TYPE_REMOVE}
     */
    void onAnimationsFinished(int animationType);

}
