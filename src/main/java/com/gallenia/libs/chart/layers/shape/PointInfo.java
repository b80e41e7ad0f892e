/*
 * Stores a chart point as data rather than pixels: the tag of the data item whose column it sits
 * on, the horizontal offset from that column, and a Y value. updateFromPoint turns a screen point
 * into these fields through the layer's x2Pos, pos2X and y2Value. After a size change,
 * updateToPoint goes the other way: it finds the item by tag and rebuilds x and y. fromJson and
 * toJson persist the three fields under the KEY_ constants.
 */
package com.gallenia.libs.chart.layers.shape;

import android.graphics.PointF;

import com.gallenia.libs.chart.adapter.IAdapterLayer;
import com.gallenia.libs.chart.layers.AtomImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 坐标转换类
 */
public class PointInfo {
    public static final String KEY_POINT_TAG = "point_tag";
    public static final String KEY_POINT_OFFSETX = "point_offsetx";
    public static final String KEY_POINT_VALUEY = "point_valuey";

    public String mTag;
    public float mOffsetX;
    public float mValueY;

    public PointInfo() {
        mTag = null;
        mOffsetX = 0;
        mValueY = 0;
    }

    public void fromJson(JSONObject json) throws JSONException {
        // The tag is optional, but the offset and Y value are required; getDouble throws
        // JSONException when either key is absent.
        mTag = json.has(KEY_POINT_TAG) ? json.getString(KEY_POINT_TAG) : null;
        mOffsetX = Double.valueOf(json.getDouble(KEY_POINT_OFFSETX)).floatValue();
        mValueY = Double.valueOf(json.getDouble(KEY_POINT_VALUEY)).floatValue();
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // org.json drops a key whose value is null, so a null tag is written as absent, and
        // fromJson reads it back as null.
        json.put(KEY_POINT_TAG, mTag);
        json.put(KEY_POINT_OFFSETX, mOffsetX);
        json.put(KEY_POINT_VALUEY, mValueY);
        return json;
    }

    /**
     * 根据点的坐标位置，来更新属性
     */
    public void updateFromPoint(PointF pt, IAdapterLayer layer) {
        int pos = layer.x2Pos(pt.x);
        // x2Pos gives a position within the visible window; adding getStartPos turns it into an
        // absolute index into the layer's values.
        int index = pos + layer.getStartPos();
        // A point outside the data range leaves all three fields unchanged.
        if (index >= 0 && index <= layer.getValueCount() - 1) {
            float x = layer.pos2X(pos);
            // For example, pt.x 105 over a column drawn at x 100 stores an offset of 5.
            mOffsetX = pt.x - x;
            // The tag is kept as a string, so updateToPoint can match it with equals whatever type
            // mTag has.
            mTag = String.valueOf(((AtomImpl) layer.getValue(index)).mTag);
            mValueY = layer.y2Value(pt.y);
        }
    }

    /**
     * 根据属性，来在size变化（或初始化）时更新点的坐标位置
     */
    public boolean updateToPoint(PointF pt, IAdapterLayer layer) {
        // Without a tag the point is left untouched and false is returned.
        if (mTag != null) {
            final int size = layer.getValueCount();
            // The scan is linear and stops at the first match, so with duplicate tags the earliest
            // item wins.
            for (int i = 0; i <= size - 1; i++) {
                AtomImpl value = (AtomImpl) layer.getValue(i);
                if (mTag.equals(String.valueOf(value.mTag))) {
                    // This undoes the start-position shift applied in updateFromPoint.
                    int pos = i - layer.getStartPos();
                    pt.x = layer.pos2X(pos) + mOffsetX;
                    pt.y = layer.value2Y(this.mValueY);
                    return true;
                }
            }
        }
        return false;
    }
}
