package com.talrevel.stock.ui.component.HVScrollView;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 表格一行的视图缓存, 挂在行视图的 tag 上
 */
public class PanelViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    private PanelViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    static PanelViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof PanelViewHolder) {
            return (PanelViewHolder) convertView.getTag();
        }
        return new PanelViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public View getConvertView() {
        return convertView;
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

    public PanelViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public PanelViewHolder setTextColor(int id, int color) {
        TextView view = getView(id);
        view.setTextColor(color);
        return this;
    }

    /**
     * @param size 字号(sp)
     */
    public PanelViewHolder setTextSize(int id, float size) {
        TextView view = getView(id);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public PanelViewHolder setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
