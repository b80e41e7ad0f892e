/*
 * Turns func ids held in FuncBuilder objects into PageIntents through FuncFactory, then starts
 * them on a PageContext, either as a chain or as one page for a result. One lazily created
 * instance holds an optional FuncInterceptor set through setInterceptor. When an interceptor is
 * present, each id is first looked up as a FuncModel, so the interceptor can supply a page for an
 * unknown id or cancel the navigation. Without an interceptor, each builder converts straight to
 * an intent. Any id that ends with no intent throws IllegalArgumentException.
 */
package com.gallenia.libs.app.navigator;

import android.content.Context;
import android.os.Bundle;

import com.gallenia.libs.app.navigator.func.FuncFactory;
import com.gallenia.libs.app.navigator.func.FuncInterceptor;
import com.gallenia.libs.app.navigator.func.FuncModel;
import com.gallenia.libs.page.Page;
import com.gallenia.libs.page.PageContext;
import com.gallenia.libs.page.PageIntent;

/**
 * <p>
 * function: FuncId 转页面工具类
 */
public class FuncNavigator {
    private static FuncNavigator mInstance;

    /** Interceptor */
    private FuncInterceptor mFuncInterceptor = null;

    private FuncNavigator(){
    }

    /**
     * Created on first use, and the same instance is returned afterwards.
     */
    private static FuncNavigator getInstance(){
        if (mInstance == null) {
            mInstance = new FuncNavigator();
        }
        return mInstance;
    }

    private void initInterceptor(FuncInterceptor interceptor){
        mFuncInterceptor = interceptor;
    }

    public FuncInterceptor getInterceptor(){
        return mFuncInterceptor;
    }

    /**
     * 使用FuncBuilder表示的Func ID列表 跳转 ， 将指定页面加到指定 pageContainerId 中
     * @param pageContainerId page容器Id，0表示默认容器
     * @param pageContext
     * @param builders
     */
    public static void routeTo(int pageContainerId, PageContext pageContext, FuncBuilder... builders){
        int size = builders.length;
        PageIntent[] pageIntents = new PageIntent[size];
        Context context = pageContext.getContext();
        PageIntent pageIntent;
        // Read once, so every builder in this call sees the same interceptor.
        FuncInterceptor interceptor = getInstance().getInterceptor();
        // Each later intent is built against the previous intent's target instance, so the pages
        // form a chain: the second builder's context is the first page.
        PageContext refPageContext = pageContext;
        for(int i = 0; i < size; ++ i) {
            FuncBuilder builder = builders[i];
            String funcId = builder.getFuncId();
            Bundle bundle = builder.getBundle();
            if(interceptor != null) {
                FuncModel funcModel = FuncFactory.getInstance().getFuncModel(context, funcId);
                if(funcModel == null){
                    pageIntent = null;
                    // A replacement page from the interceptor gets a bare PageIntent, without the
                    // builder's flag or bundle applied; the bundle is only passed to funcNotFound.
                    Page page = interceptor.funcNotFound(refPageContext, funcId, bundle);
                    if(page != null){
                        pageIntent = new PageIntent(refPageContext, page);
                    }
                }else{
                    if(interceptor.intercept(refPageContext, funcModel, bundle)){
                        // Returning here drops every intent already built, so if the third of
                        // three builders is intercepted, no page starts.
                        return;
                    }
                    pageIntent = builder.toIntent(context, refPageContext);
                }
            }else{
                pageIntent = builder.toIntent(context, refPageContext);
            }
            // Reached both when funcNotFound returns null and when toIntent returns null.
            if(pageIntent == null){
                throw new IllegalArgumentException("Cannot find page with funcId[" + funcId + "]!");
            }
            pageIntents[i] = pageIntent;
            refPageContext = pageIntent.getTargetInstance();
        }
        // 0 selects the default container; with no builders, an empty array is passed on.
        if(pageContainerId != 0){
            pageContext.startPages(pageContainerId, pageIntents);
        }else{
            pageContext.startPages(pageIntents);
        }
    }

    /**
     * 使用FuncBuilder表示的Func ID  跳转 ， 将指定页面加到默认 pageContainer 中
     * @param pageContext
     * @param builders
     */
    public static void routeTo(PageContext pageContext, FuncBuilder... builders){
        // Same chain routing into the default container, selected by 0.
        routeTo(0, pageContext, builders);
    }

    /**
     * 使用FuncBuilder表示的Func ID  跳转 ， 将指定页面加到默认 pageContainer 中
     * @param pageContext
     * @param builder
     * @param requestCode
     */
    public static void routeToForResult(PageContext pageContext, FuncBuilder builder, int requestCode){
        // Delegates with container 0, the default.
        routeToForResult(0, pageContext, builder, requestCode);
    }

    /**
     * 使用FuncBuilder表示的Func ID  跳转 ， 将指定页面加到指定 pageContainer 中
     * @param pageContainerId page容器Id，0表示默认容器
     * @param pageContext
     * @param builder
     * @param requestCode
     */
    public static void routeToForResult(int pageContainerId, PageContext pageContext, FuncBuilder builder, int requestCode){
        PageIntent pageIntent;
        Context context = pageContext.getContext();
        FuncInterceptor interceptor = getInstance().getInterceptor();
        String funcId = builder.getFuncId();
        Bundle bundle = builder.getBundle();
        if(interceptor != null) {
            FuncModel funcModel = FuncFactory.getInstance().getFuncModel(context, funcId);
            // Same rules as one step of routeTo, but with pageContext as the only reference
            // context, since no chain is built.
            if(funcModel == null){
                pageIntent = null;
                Page page = interceptor.funcNotFound(pageContext, funcId, bundle);
                if(page != null){
                    pageIntent = new PageIntent(pageContext, page);
                }
            }else{
                // A true result cancels the navigation, so no result request is started.
                if(interceptor.intercept(pageContext, funcModel, bundle)){
                    return;
                }
                pageIntent = builder.toIntent(context, pageContext);
            }
        }else{
            pageIntent = builder.toIntent(context, pageContext);
        }
        if(pageIntent == null){
            // Thrown when no intent could be made, whether from funcNotFound or from the builder.
            throw new IllegalArgumentException("Cannot find page with funcId[" + funcId + "]!");
        }
        if(pageContainerId != 0){
            pageContext.startPageForResult(pageContainerId, pageIntent, requestCode);
        }else{
            pageContext.startPageForResult(pageIntent, requestCode);
        }
    }

    /**
     * 设置Intent Interceptor
     * @param interceptor
     */
    public static void setInterceptor(FuncInterceptor interceptor){
        // Replaces any earlier interceptor; null turns interception off for later routes.
        getInstance().initInterceptor(interceptor);
    }
}
