package com.gallenia.libs.page.i;

/**
 * 满足生命周期范围变更的对象组件必须实现该生命周期接口
 *
 */
public interface ScopeComponentInterface {
    /**
     * The four callbacks follow a component through creation, being shown, being hidden and
     * destruction.
     */
    void onBorn();// 生

    void onActive();// 显示

    void onRest();// 隐藏

    void onDie();// 死亡
}
