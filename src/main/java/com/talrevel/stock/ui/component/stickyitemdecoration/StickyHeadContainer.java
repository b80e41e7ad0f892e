package com.talrevel.stock.ui.component.stickyitemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 盖在列表顶部的吸顶标题容器; 由 StickyItemDecoration 控制显示、内容与上推位移.
 */
public class StickyHeadContainer extends FrameLayout {

    /**
     * 吸顶的分组变了: 按该分组标题在适配器中的位置更新内容
     */
    public interface DataCallback {
        void onDataChange(int position);
    }

    private DataCallback dataCallback;
    private int dataPosition = -1;

    public StickyHeadContainer(Context context) {
        this(context, null);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
    }

    public DataCallback getDataCallback() {
        return dataCallback;
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /**
     * 吸顶显示第 position 项的分组标题
     */
    void show(int position) {
        setVisibility(VISIBLE);
        if (position != dataPosition) {
            dataPosition = position;
            if (dataCallback != null) {
                dataCallback.onDataChange(position);
            }
        }
    }

    /**
     * 被下一个分组标题顶起 offset(<= 0) 像素
     */
    void scrollChild(int offset) {
        setTranslationY(offset);
    }

    void hide() {
        setVisibility(INVISIBLE);
        dataPosition = -1;
    }
}
