package com.gallenia.libs.tangram.helper;

import com.gallenia.libs.tangram.i.PageStyleI;

/**
 * 样式渲染事件监听
 *
 */
public interface OnStyleRenderListener {

    /**
     * 渲染Style
     */
    String onStyleRendering(PageStyleI psi);
}
