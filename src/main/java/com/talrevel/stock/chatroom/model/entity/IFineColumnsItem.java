package com.talrevel.stock.chatroom.model.entity;

/**
 * 精品栏目子项接口
 */

public interface IFineColumnsItem {
    /**
     * 子项名称
     *
     * @return 子项名称
     */
    String title();

    /**
     * 子项描述
     *
     * @return 子项描述
     */
    String description();

    /**
     * 子项图标url
     *
     * @return 子项图标url
     */
    String imgUrl();

    /**
     * 子项时间
     *
     * @return 子项时间
     */
    String time();

    /**
     * 是否收费
     *
     * @return 是否收费
     */
    boolean isFree();

    /**
     * Item identifier, returned as a String like every other value except isFree.
     */
    String id();
}
