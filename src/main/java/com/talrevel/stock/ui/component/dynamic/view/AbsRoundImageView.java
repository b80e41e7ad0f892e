package com.talrevel.stock.ui.component.dynamic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按 roundPath 裁剪内容的 ImageView; 子类在 updatePath 里按当前尺寸生成裁剪路径.
 */
public abstract class AbsRoundImageView extends ImageView {

    protected final Path roundPath = new Path();

    public AbsRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 读 XML 属性; 子类先调用 super 再读自己的
     */
    protected void readAttributes(AttributeSet attrs) {
    }

    /**
     * 按 getWidth()/getHeight() 重建 roundPath
     */
    protected abstract void updatePath();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (roundPath.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.clipPath(roundPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
