package com.talrevel.stock.ui.component;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 通用适配器: 子类在 bindView 里用 ViewHolder.get 取得(复用)行视图并填数据.
 * 开启 isShowEmpty 时, 列表为空显示一行"暂无数据".
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private List<T> list = new ArrayList<>();
    private boolean isShowEmpty = true;

    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
    }

    public void setIsShowEmpty(boolean isShowEmpty) {
        this.isShowEmpty = isShowEmpty;
    }

    private boolean showingEmpty() {
        return isShowEmpty && list.isEmpty();
    }

    @Override
    public int getCount() {
        return showingEmpty() ? 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return showingEmpty() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return showingEmpty() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (showingEmpty()) {
            TextView empty = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            empty.setText("暂无数据");
            empty.setGravity(Gravity.CENTER);
            empty.setMinHeight((int) (100 * parent.getResources().getDisplayMetrics().density));
            empty.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            return empty;
        }
        return bindView(position, convertView, parent).getConvertView();
    }

    /**
     * 填充第 position 行
     */
    protected abstract ViewHolder bindView(int position, View convertView, ViewGroup parent);

    /**
     * 行视图及其子视图缓存, 挂在行视图的 tag 上
     */
    public static class ViewHolder {
        private final View convertView;
        private final SparseArray<View> views = new SparseArray<>();

        private ViewHolder(View convertView) {
            this.convertView = convertView;
            convertView.setTag(this);
        }

        /**
         * 可复用的 convertView 带着 ViewHolder 时直接返回它, 否则按 layoutId 新建一行
         */
        public static ViewHolder get(View convertView, ViewGroup parent, int layoutId) {
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                return (ViewHolder) convertView.getTag();
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new ViewHolder(view);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        public View getConvertView() {
            return convertView;
        }
    }
}
