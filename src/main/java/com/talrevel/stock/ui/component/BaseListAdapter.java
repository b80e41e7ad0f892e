/*
 * Base adapter for list rows that, when showEmpty is on and there is no data, reports a single
 * placeholder row drawn from a shared empty layout instead of data rows. Subclasses supply data
 * rows through getItemView, and getView picks between that and getEmptyView using getItemViewType.
 * ViewHolder inflates a row once, stores itself as the row's tag and caches child lookups, so
 * recycled rows skip repeated findViewById calls.
 */
package com.talrevel.stock.ui.component;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> data;
    protected final static int emptyLayoutId = R.layout.common_empty_view;
    public static final int EMPTY_VIEW_TYPE = -999;
    /**
     * Holds exactly one element, added by the constructor, so the placeholder row count is always
     * 1.
     */
    protected List placeholderList = new ArrayList();
    protected boolean showEmpty = true;


    /**
     * Creates the backing list on first use and appends to it; datas must not be null, or addAll
     * throws. Like setData and clearData, it does not notify the list view, so callers must call
     * notifyDataSetChanged themselves.
     */
    public void addData(List<T> datas) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.addAll(datas);
    }

    protected ViewHolder getEmptyView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(convertView, parent, emptyLayoutId);
        TextView tv = viewHolder.findView(R.id.emptyText);
        tv.setText("暂无数据");
        return viewHolder;
    }

    public void clearData() {
        if (data != null) data.clear();
    }

    public static class ViewHolder {
        private final SparseArray<View> views;
        private View itemView;

        private ViewHolder(ViewGroup parent, int layoutId) {
            this.views = new SparseArray<>();
            itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            itemView.setTag(this);
        }

        /**
         * When convertView is given, layoutId is ignored and the holder stored in its tag is
         * returned, so a recycled view must have been built by this class from the same layout. A
         * null convertView inflates a fresh row.
         */
        public static ViewHolder get(View convertView, ViewGroup parent, int layoutId){
            if(null == convertView){
                return new ViewHolder(parent, layoutId);
            }else{
                return (ViewHolder)convertView.getTag();
            }
        }

        public View getItemView() {
            return itemView;
        }

        public TextView findTextView(int viewId) {
            View view = views.get(viewId);
            if (null == view) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (TextView) view;
        }

        /**
         * Caches each child found by id; a lookup that finds nothing is not remembered, so a
         * missing id is searched again on every call. The cast is unchecked, so a wrong T fails at
         * the caller with ClassCastException.
         */
        public <T extends View> T findView(int viewId) {
            View view = views.get(viewId);
            if (null == view) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }
    }

    public List<T> getData() {
        return data;
    }

    public boolean isShowEmpty() {
        return showEmpty;
    }

    public void setShowEmpty(boolean isShowEmpty) {
        this.showEmpty = isShowEmpty;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up here; null is allowed and
     * counts as empty.
     */
    public BaseListAdapter(final List<T> data) {
        this.data = data;
        placeholderList.add(new Object());
    }

    public BaseListAdapter() {
        this(null);
    }

    @Override
    public int getCount() {
        // Example: no data with showEmpty true gives 1 placeholder row, no data with showEmpty
        // false gives 0, and five items give 5.
        if ((data == null || data.isEmpty()) && showEmpty) return placeholderList.size();

        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the placeholder row, so a positive getCount does not guarantee an item.
        if (data == null || data.isEmpty()) return null;
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty && (data == null || data.isEmpty())) return EMPTY_VIEW_TYPE;
        return super.getItemViewType(position);
    }

    protected abstract ViewHolder getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder view;
        // The placeholder layout is used only when showEmpty is on and the type check reports
        // empty; every other position goes to the subclass.
        if (!showEmpty || getItemViewType(position) != EMPTY_VIEW_TYPE)
            view = getItemView(position, convertView, parent);
        else view = getEmptyView(position, convertView, parent);
        return view.getItemView();
    }

    @Override
    public int getViewTypeCount() {
        // Two types while the placeholder may appear, so recycled empty rows and data rows are
        // kept apart.
        if (showEmpty) return 2;
        return super.getViewTypeCount();
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
