/*
 * Adds pull-to-refresh to the scroll adapter contract: listener registration, enabling, a
 * subtitle, completion and a RefreshHelper transformer.
 */
package com.gallenia.libs.widget.scroll;

import com.gallenia.libs.helper.RefreshHelper;

/**
 *  公用可以下拉刷新的滚动接口
 */
public  interface IRefreshScrollAdapter extends IScrollAdapter {
    void addOnRefreshListener(OnRefreshListener mRefreshListener);
    void setRefreshEnabled(boolean enabled);
    void updateSubTitle(String subtitle);
    void onRefreshFinished();
    void setRefreshTransformer(RefreshHelper.RefreshTransformer transformer);
}
