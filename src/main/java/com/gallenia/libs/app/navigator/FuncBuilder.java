package com.gallenia.libs.app.navigator;

import android.content.Context;
import android.os.Bundle;

import com.gallenia.libs.app.navigator.func.FuncFactory;
import com.gallenia.libs.page.PageContext;
import com.gallenia.libs.page.PageIntent;

/**
 * <p>
 * function:生成Page的Builder参数类
 */
public class FuncBuilder {
    /** 要跳转的FuncId */
    private String mFuncId = null;
    /** 参数 */
    private Bundle mBundle = null;
    /** Intent Flag */
    private int mFlag = 0;

    /**
     * 创建 Builder
     * @param funcId
     */
    private FuncBuilder(String funcId){
        // Only reachable through build(); the bundle stays null and the flag 0 unless with() or
        // flag() set them.
        mFuncId = funcId;
    }

    /**
     * 初始化 Intent Flag
     * @param flag PageIntent的Flag
     */
    public FuncBuilder flag(int flag) {
        mFlag = flag;
        return this;
    }

    /**
     * 当前 Builder 参数
     */
    protected Bundle getBundle(){
        return mBundle;
    }

    /**
     * 当前 Builder 使用的 FuncId
     */
    protected String getFuncId(){
        return mFuncId;
    }

    /**
     * Builder转Intent
     * @param context
     * @param pageContext
     */
    protected PageIntent toIntent(Context context, PageContext pageContext){
        PageIntent pageIntent = FuncFactory.getInstance().generatePageIntent(context,
                pageContext, mFuncId, mBundle);
        if(pageIntent != null){
            // The flag is applied only when the factory resolved the id; a null intent is returned
            // unchanged for the caller to reject.
            pageIntent.setFlags(mFlag);
        }
        return pageIntent;
    }

    /**
     * 使用指定FuncId创建 Builder
     * @param funcId
     */
    public static FuncBuilder build(String funcId){
        return new FuncBuilder(funcId);
    }

    /**
     * 将bundle加入到Func中
     * @param bundle
     */
    public FuncBuilder with(Bundle bundle){
        // Replaces any earlier bundle rather than merging with it; null means no extra arguments.
        mBundle = bundle;
        return this;
    }
}
