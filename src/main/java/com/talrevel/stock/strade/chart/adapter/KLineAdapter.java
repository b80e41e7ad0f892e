/*
 * Holds the K-line entries for the chart and exposes them by position. Before notifying listeners,
 * it recalculates derived values across the whole list with KLineDataHelper.calculate and caches
 * the last entry. setData copies entries into the internal list without notifying. replaceData,
 * setDataAndRefresh and replaceItem recalculate and notify. replaceData and setDataAndRefresh
 * adopt the caller's list by reference.
 */
package com.talrevel.stock.strade.chart.adapter;

import com.talrevel.stock.strade.chart.base.AbstractChartAdapter;
import com.talrevel.stock.strade.chart.entity.KLineEntity;
import com.talrevel.stock.strade.chart.util.KLineDataHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * K线图行情适配器
 */
public class KLineAdapter extends AbstractChartAdapter {
    private List<KLineEntity> dataList = new ArrayList<>();

    @Override
    public Date getDate(int position) {
        // The entity's dateTime is used directly as epoch milliseconds. An out-of-range position
        // throws here, unlike getItem.
        return new Date(dataList.get(position).getDateTime());
    }

    public void setData(List<KLineEntity> data) {
        // A null or empty argument leaves the current data untouched. Nothing is recalculated or
        // announced until refreshData is called.
        if (data != null && !data.isEmpty()) {
            this.dataList.clear();
            this.dataList.addAll(data);
        }
    }

    /**
     * 获取某项元素
     */
    @Override
    public KLineEntity getItem(int position) {
        try {
            int size = dataList.size();
            // Out-of-range or negative positions return null instead of throwing; for example,
            // position 5 on a 5-item list returns null.
            if (size != 0 && position >= 0 && position < size) {
                return dataList.get(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取集合长度
     */
    @Override
    public int getCount() {
        return dataList.size();
    }


    /**
     * 获取列表数据
     *
     */
    public List<KLineEntity> getData() {
        return dataList;
    }


    /**
     * 刷新数据集
     */
    public void refreshData() {
        // Recalculates over the full list before listeners are told. Invalidated is always sent,
        // but changed is sent only when at least one entry exists.
        KLineDataHelper.calculate(dataList);
        notifyDataSetInvalidated();
        if (dataList != null && dataList.size() > 0) {
            lastEntity = dataList.get(dataList.size() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * 最后一项数据
     */
    private KLineEntity lastEntity;

    public KLineEntity getLastEntity() {
        return lastEntity;
    }

    /**
     * 替换数据
     *
     */
    public void replaceData(List<KLineEntity> lineList) {
        // When no data is held yet, an empty or null lineList only triggers recalculation and
        // invalidation and is not adopted. When data is already held, lineList must be non-empty
        // because its last element is read.
        if (dataList == null || dataList.size() == 0) {
            KLineDataHelper.calculate(lineList);
            notifyDataSetInvalidated();
            if (lineList != null && lineList.size() > 0) {
                dataList = lineList;
                lastEntity = dataList.get(dataList.size() - 1);
                notifyDataSetChanged();
            }
        } else {
            dataList = lineList;
            KLineDataHelper.calculate(dataList);
            lastEntity = dataList.get(dataList.size() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * 替换并刷新数据集
     */
    public void setDataAndRefresh(List<KLineEntity> replaceList) {
        KLineDataHelper.calculate(replaceList);
        notifyDataSetInvalidated();
        if (replaceList != null && replaceList.size() > 0) {
            dataList = replaceList;
            lastEntity = dataList.get(dataList.size() - 1);
            notifyDataSetChanged();
        }
    }


    /**
     * 替换某项元素
     */
    public void replaceItem(int position, KLineEntity data) {

        // position must lie within the current list or set throws. lastEntity is read before the
        // recalculation, so it refers to the same object that calculate then updates.
        dataList.set(position, data);
        lastEntity = dataList.get(dataList.size() - 1);
        KLineDataHelper.calculate(dataList);
        notifyDataSetChanged();
    }


    /**
     * 清空数据
     */
    public void clear() {
        dataList.clear();
        lastEntity = null;
        // lastEntity is reset so getLastEntity returns null until new data arrives.
        notifyDataSetChanged();
    }


}
