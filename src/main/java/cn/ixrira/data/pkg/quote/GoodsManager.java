/*
 * Keeps one shared SimpleGoods per goods code and creates it on first request, so packages asking
 * for the same code read and update the same object.
 */
package cn.ixrira.data.pkg.quote;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *@description : 品种管理类
 */
public class GoodsManager {

    private static GoodsManager mInstance = null;

    private Map<String, SimpleGoods> mMapGoods;

    public static GoodsManager getInstance() {
        if (mInstance == null) {
            mInstance = new GoodsManager();
        }
        return mInstance;
    }

    private GoodsManager() {

        mMapGoods = new HashMap<>();
    }

    /**
     * A null or empty code returns null. A code that is unmapped, or mapped to null, gets a new
     * SimpleGoods carrying that code, which is stored before it is returned.
     */
    public SimpleGoods getGoods(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        if (mMapGoods.containsKey(code)) {
            SimpleGoods g = mMapGoods.get(code);
            if (g == null) {
                g = new SimpleGoods();
                g.setGoodsCode(code);
                mMapGoods.put(code, g);
            }
            return g;
        } else {
            SimpleGoods g = new SimpleGoods();
            g.setGoodsCode(code);
            mMapGoods.put(code, g);
            return g;
        }
    }

}
