package com.talrevel.stock.ui.component.complexmenu.holder;

import android.content.Context;
import android.view.View;

/**
 * 下拉菜单里的一块内容: 构造时 createView 生成视图, refreshData 填数据
 *
 * @param <T> 数据类型
 */
public abstract class BaseWidgetHolder<T> {

    protected final Context mContext;
    private final View contentView;
    protected T mData;

    public BaseWidgetHolder(Context context) {
        this.mContext = context;
        this.contentView = createView();
    }

    public abstract View createView();

    public abstract void bindData(T data);

    public void refreshData(T data) {
        this.mData = data;
        bindData(data);
    }

    public View getContentView() {
        return contentView;
    }
}
