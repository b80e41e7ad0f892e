package com.gallenia.libs.tangram.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * A list widget as the packers and adapters see it: holds the rows (maps, grouped by header
 * rows) and may adjust each row view around the adapter's binding.
 */
public interface Wrapper {

    Context getContext();

    int getDataCount();

    /** Number of rows in the group at index. */
    int getGroupDataCount(int index);

    void add(Map<String, Object> map);

    void add(int index, Map<String, Object> map);

    void addAll(List<Map<String, Object>> list);

    void addAll(int index, List<Map<String, Object>> list);

    /** Adds rows after the current ones (next page). */
    void appendData(List<Map<String, Object>> list);

    void removeGroupData(int index);

    void clearData();

    void notifyDataSetChanged();

    /** Called with a row view before the adapter binds the row data; returns the view to use. */
    View initView(int position, Map<String, Object> map, int resId, View view);

    /** Called with a row view after the row is bound; returns the view to show. */
    View getView(int position, Map<String, Object> map, int resId, View view);
}
