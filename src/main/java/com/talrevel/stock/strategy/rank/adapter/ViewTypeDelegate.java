package com.talrevel.stock.strategy.rank.adapter;

/**
 * 代理中包含了{@link #getViewType(Object)}和{@link #createViewHolder(int)}
 */
public interface ViewTypeDelegate {

    /**
     * 返回该数据对应的ViewType
     *
     * @param data
     * @return int
     */
    int getViewType(Object data);

    /**
     * 获取总共的ViewType数目
     *
     * @return int
     */
    int getViewTypeCount();

    /**
     * 子类需要实现这个方法用于创建对应类型的ViewHolder
     *
     * @param viewType
     * @return BaseRcyViewHolder
     */
    BaseRcyViewHolder createViewHolder(int viewType);

}
