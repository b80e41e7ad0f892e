/*
 * Caches FuncModel objects by func id in a synchronized map and mirrors them in a database table
 * reached through DBFinder. It also builds Pages and PageIntents from the FuncDescriber that
 * FuncConfigParser returns for an id. init must be called before clearFuncs, loadFuncs,
 * queryAllFuncs or queryFuncs, because mDBFinder stays null until then. loadFuncs fills the cache
 * on a background thread, either from the parser (rewriting the table) or from the table, and
 * reports progress through IFuncLoader. getFuncModel fills the cache one id at a time on demand.
 */
package com.gallenia.libs.app.navigator.func;

import android.content.Context;
import android.os.Bundle;

import com.gallenia.libs.app.navigator.parser.FuncConfigParser;
import com.gallenia.libs.app.navigator.parser.FuncDescriber;
import com.gallenia.libs.db.core.DBFinder;
import com.gallenia.libs.page.Page;
import com.gallenia.libs.page.PageContext;
import com.gallenia.libs.page.PageIntent;
import com.gallenia.libs.page.PageUri;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * function: 功能Func工厂类
 */
public class FuncFactory {
    private static FuncFactory mInstance;

    private Map<String, FuncModel> mMapFuncs = null;

    private DBFinder mDBFinder = null;

    private FuncFactory(){
        mMapFuncs = Collections.synchronizedMap(new HashMap<String, FuncModel>());
    }

    public static FuncFactory getInstance(){
        if(mInstance == null){
            mInstance = new FuncFactory();
        }
        return mInstance;
    }

    private boolean isCNText(String text){
        String reg = "[\u4e00-\u9fa5]";
        Pattern pat = Pattern.compile(reg);
        Matcher mat=pat.matcher(text);
        return mat.find();
    }

    /**
     * 清空所有Funcs
     */
    public void clearFuncs(){
        mMapFuncs.clear();
        // Clears both the in-memory cache and the table.
        mDBFinder.deleteAll(FuncModel.class);
    }

    /**
     * 生成FuncId对应的Page
     * @param funcId
     */
    public Page generatePage(Context context, String funcId){
        FuncConfigParser parser = FuncConfigParser.getInstance();
        FuncDescriber describer = parser.getFuncDescriber(funcId);
        if(describer != null){
            // An unknown id gives null instead of a page.
            return PageUri.parseFromXml(context, describer.getPageSource(context));
        }
        return null;
    }

    /**
     * 生成FuncId对应的PageIntent，默认参数与parentBundle合并
     * @param funcId
     */
    public PageIntent generatePageIntent(Context context, PageContext pageContext, String funcId, Bundle parentBundle) {
        FuncConfigParser parser = FuncConfigParser.getInstance();
        FuncDescriber describer = parser.getFuncDescriber(funcId);
        PageIntent intent;
        if(describer != null){
            Page page = generatePage(context, funcId);
            Bundle defaultParams = describer.paramsToBundle(context);
            // The parent values are put last, so they win on shared keys: defaults {a=1,b=2} with
            // parent {b=3} give {a=1,b=3}. With no defaults, parentBundle is used as it is, even
            // if null.
            if(defaultParams == null){
                defaultParams = parentBundle;
            }else{
                if(parentBundle != null)defaultParams.putAll(parentBundle);
            }
            intent = new PageIntent(pageContext, page);
            intent.setArguments(defaultParams);
            return intent;
        }
        return null;
    }

    /**
     * 获取FuncModel
     * @param funcId
     */
    public FuncModel getFuncModel(Context context, String funcId){
        // A cache hit returns without consulting the parser.
        if(mMapFuncs.containsKey(funcId)){
            return mMapFuncs.get(funcId);
        }
        FuncConfigParser parser = FuncConfigParser.getInstance();
        FuncDescriber describer = parser.getFuncDescriber(funcId);
        FuncModel model = null;
        if(describer != null){
            model = describer.toFuncModel(context);
            // Cached, so later lookups of this id skip the parser.
            mMapFuncs.put(funcId, model);
            return model;
        }
        return null;
    }

    /**
     * 初始化Func数据库
     * @param context
     */
    public void init(Context context){
        mDBFinder = DBFinder.create(context);
    }

    /**
     * 使用线程初始化Func，不会出现阻塞主线程
     * @param context
     * @param loader
     */
    public void loadFuncs(final Context context, final IFuncLoader loader){
        // Any cached entry, even one from an earlier getFuncModel call, makes this return at once,
        // and then no loader callbacks fire at all.
        if(mMapFuncs.size() > 0) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // All loader callbacks run on this worker thread, not the caller's.
                loader.onLoadStart();
                List<FuncDescriber> describers;
                int size;
                if(loader.needUpdateToDB()){
                    // Wipes the cache and the table before reloading from the parser.
                    clearFuncs();
                    FuncConfigParser parser = FuncConfigParser.getInstance();
                    describers = parser.getFuncDescribers();
                    size = describers.size();

                    for (int i = 0; i < size; ++i) {
                        FuncDescriber describer = describers.get(i);
                        FuncModel model = describer.toFuncModel(context);
                        String tag = model.getFuncId();
                        mMapFuncs.put(tag, model);
                        // Writes each model to the table, matched on its func id column.
                        mDBFinder.updateWhere(model, FuncModel.KEY_FUNC_ID, tag);
                        // total is the full count on every call, so progress is the call count
                        // divided by total.
                        loader.onFuncLoaded(size, model);
                    }
                }else{
                    // 读DB清单
                    List<FuncModel> models = mDBFinder.find(FuncModel.class);
                    // This branch rebuilds the cache from stored rows without touching the parser.
                    size = models.size();

                    for (int i = 0; i < size; ++i) {
                        FuncModel model = models.get(i);
                        String tag = model.getFuncId();
                        mMapFuncs.put(tag, model);
                        loader.onFuncLoaded(size, model);
                    }
                }
                loader.onLoadFinish();
            }
        }).start();
    }

    /**
     * Reads the table, not the cache.
     */
    public List<FuncModel> queryAllFuncs(){
        return mDBFinder.find(FuncModel.class);
    }

    public List<FuncModel> queryFuncs(int status, String key){
        // A key with Chinese characters is matched against the name column, otherwise against the
        // pinyin column, both filtered by status: "设置" searches names, "sz" searches pinyin.
        if(isCNText(key)){
            return mDBFinder.whereAnd(FuncModel.KEY_FUNC_STATUS,
                    String.valueOf(status))
                    .whereLikeAnd(FuncModel.KEY_FUNC_NAME, key)
                    .find(FuncModel.class);
        }else {
            return mDBFinder.whereAnd(FuncModel.KEY_FUNC_STATUS,
                    String.valueOf(status))
                    .whereLikeAnd(FuncModel.KEY_FUNC_PINYIN, key)
                    .find(FuncModel.class);
        }
    }
}
