package com.talrevel.stock.ui.component.lrecyclerview.section;

/**
 * 始终处于已加载状态的 Section
 */
public abstract class StatelessSection extends Section {

    /** 带头部、无底部 */
    public StatelessSection(int headerResourceId, int itemResourceId) {
        super(headerResourceId, 0, itemResourceId, 0, 0);
    }

}
