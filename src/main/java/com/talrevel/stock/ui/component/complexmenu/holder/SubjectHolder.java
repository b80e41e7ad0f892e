package com.talrevel.stock.ui.component.complexmenu.holder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级选择: 左列为分类, 右列为所选分类下的条目.
 * 数据第 0 项是左列文字, 第 i+1 项是左列第 i 项对应的右列条目.
 */
public class SubjectHolder extends BaseWidgetHolder<List<List<String>>> {

    public interface OnLeftListViewItemSelectedListener {
        void onLeftListViewItemSelected(int leftIndex);
    }

    public interface OnRightListViewItemSelectedListener {
        void onRightListViewItemSelected(int leftIndex, int rightIndex, String sortItem);
    }

    private TextListAdapter leftAdapter;
    private TextListAdapter rightAdapter;
    private int leftIndex = -1;
    private int rightIndex = -1;
    private OnLeftListViewItemSelectedListener leftListener;
    private OnRightListViewItemSelectedListener rightListener;

    public SubjectHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        ListView leftList = new ListView(mContext);
        leftList.setBackgroundColor(0xFFF5F5F5);
        ListView rightList = new ListView(mContext);
        leftAdapter = new TextListAdapter();
        rightAdapter = new TextListAdapter();
        leftList.setAdapter(leftAdapter);
        rightList.setAdapter(rightAdapter);
        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position, -1);
                if (leftListener != null) {
                    leftListener.onLeftListViewItemSelected(position);
                }
            }
        });
        rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rightIndex = position;
                rightAdapter.setSelected(position);
                if (rightListener != null) {
                    rightListener.onRightListViewItemSelected(leftIndex, position, rightAdapter.getItem(position));
                }
            }
        });
        root.addView(leftList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        root.addView(rightList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f));
        return root;
    }

    @Override
    public void bindData(List<List<String>> data) {
        leftAdapter.setItems(data == null || data.isEmpty() ? null : data.get(0));
        setSelectedIndex(leftIndex, rightIndex);
    }

    /**
     * @param data       第 0 项左列, 其后各项为右列
     * @param leftIndex  选中的左列项, 超出范围则不选
     * @param rightIndex 选中的右列项, -1 不选
     */
    public void refreshData(List<List<String>> data, int leftIndex, int rightIndex) {
        this.leftIndex = leftIndex;
        this.rightIndex = rightIndex;
        refreshData(data);
    }

    public void setSelectedIndex(int leftIndex, int rightIndex) {
        this.leftIndex = leftIndex;
        this.rightIndex = rightIndex;
        leftAdapter.setSelected(leftIndex);
        List<String> rightItems = null;
        if (mData != null && leftIndex >= 0 && leftIndex + 1 < mData.size()) {
            rightItems = mData.get(leftIndex + 1);
        }
        rightAdapter.setItems(rightItems);
        rightAdapter.setSelected(rightIndex);
    }

    public void setOnLeftListViewItemSelectedListener(OnLeftListViewItemSelectedListener listener) {
        this.leftListener = listener;
    }

    public void setOnRightListViewItemSelectedListener(OnRightListViewItemSelectedListener listener) {
        this.rightListener = listener;
    }

    private class TextListAdapter extends BaseAdapter {
        private final List<String> items = new ArrayList<>();
        private int selected = -1;

        void setItems(List<String> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        void setSelected(int position) {
            selected = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                    mContext.getResources().getDisplayMetrics());
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(height / 3, 0, 0, 0);
            view.setText(items.get(position));
            view.setTextColor(position == selected ? 0xFFE93030 : 0xFF333333);
            return view;
        }
    }
}
