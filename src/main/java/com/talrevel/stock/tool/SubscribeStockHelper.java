package com.talrevel.stock.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.entity.SubscribeStockData;

import java.util.Iterator;
import java.util.List;

/**
 * 申购/暗盘中的股票列表：MyApplication.mSubscribeStockList 中每项为 SubscribeStockData.toString()
 * 的文本（内码,市场,状态），在本地保存，启动时读回
 */
public class SubscribeStockHelper {

    private static final String PREFS_NAME = "subscribe_stock";
    private static final String KEY_LIST = "subscribe_stock_list";
    private static final String SEPARATOR = ";";

    /** 启动时从本地读回列表 */
    public static void loadSubscribeList(Context context) {
        List<String> list = MyApplication.getInstance().mSubscribeStockList;
        list.clear();
        String saved = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LIST, "");
        if (!TextUtils.isEmpty(saved)) {
            for (String item : saved.split(SEPARATOR)) {
                if (!TextUtils.isEmpty(item)) {
                    list.add(item);
                }
            }
        }
    }

    /** 保存列表到本地 */
    public static void saveSubscribeList(Context context, List<String> list) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_LIST, list == null ? "" : TextUtils.join(SEPARATOR, list));
        editor.apply();
    }

    /** 按内码新增或替换一项 */
    public static void addOrUpdateSubscribe(SubscribeStockData data) {
        if (data == null || TextUtils.isEmpty(data.getInnerCode())) {
            return;
        }
        List<String> list = MyApplication.getInstance().mSubscribeStockList;
        removeEntry(list, data.getInnerCode());
        list.add(data.toString());
    }

    /**
     * 取内码对应的申购状态，不在列表中时为空串
     *
     * @param remove 为 true 时同时从列表中去掉该项
     */
    public static String getSubscribeStatus(String innerCode, boolean remove) {
        List<String> list = MyApplication.getInstance().mSubscribeStockList;
        for (Iterator<String> it = list.iterator(); it.hasNext(); ) {
            SubscribeStockData data = new SubscribeStockData(it.next());
            if (innerCode != null && innerCode.equals(data.getInnerCode())) {
                if (remove) {
                    it.remove();
                }
                return data.getBeforetradingstatus() == null ? "" : data.getBeforetradingstatus();
            }
        }
        return "";
    }

    /** 取出状态并从列表中去掉 */
    public static String takeSubscribeStatus(String innerCode, boolean remove) {
        return getSubscribeStatus(innerCode, remove);
    }

    private static void removeEntry(List<String> list, String innerCode) {
        for (Iterator<String> it = list.iterator(); it.hasNext(); ) {
            if (innerCode.equals(new SubscribeStockData(it.next()).getInnerCode())) {
                it.remove();
            }
        }
    }

    public static void dialPhone(Context context, String phone) {
        CommonUtils.callPhone(context, phone);
    }

    public static void callPhone(Context context, String phone) {
        CommonUtils.callPhone(context, phone);
    }

    /**
     * 按内容设置网格高度（每行取首项高度），用于嵌在对话框或滚动视图中的网格
     */
    public static void setGridViewHeight(GridView gridView, int numColumns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || numColumns <= 0) {
            return;
        }
        int count = adapter.getCount();
        int rows = (count + numColumns - 1) / numColumns;
        int totalHeight = 0;
        for (int row = 0; row < rows; row++) {
            View item = adapter.getView(row * numColumns, null, gridView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        if (rows > 1) {
            totalHeight += gridView.getVerticalSpacing() * (rows - 1);
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
        } else {
            params.height = totalHeight;
        }
        gridView.setLayoutParams(params);
    }
}
