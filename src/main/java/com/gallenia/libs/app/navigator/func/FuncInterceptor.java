package com.gallenia.libs.app.navigator.func;

import android.os.Bundle;

import com.gallenia.libs.page.Page;
import com.gallenia.libs.page.PageContext;

/**
 * <p>
 * function:拦截器，该拦截器可实现预处理功能
 */
public interface FuncInterceptor {
    /**
     * Func未找到是回调，可以通过返回一个替换的Page如登录页，这时不会执行intercept
     * @param pageContext
     * @param funcId
     * @param params
     * @return 返回一个Page页如登录页
     */
    Page funcNotFound(PageContext pageContext, String funcId, Bundle params);
    /**
     * Func回调，如果返回true将不会进行任何跳转
     * @param pageContext
     * @param funcModel
     * @param params
     * @return 返回是否拦截，返回true表明不需要继续进行跳转动作
     */
    boolean intercept(PageContext pageContext, FuncModel funcModel, Bundle params);
}
