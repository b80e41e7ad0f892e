/*
 * A marker for the inflow bar chart: it shows the touched item's trading day, passes the item to a
 * listener, and is drawn near the top of the chart.
 */
package com.talrevel.stock.activity.quant.quantproduct.combined;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.quant.quantproduct.data.LhbInflowTrendtem;

import java.util.List;

public class InflowChartMarkerView extends MarkerView {

    private final TextView dateLabel;
    private final View lineView;
    private List<LhbInflowTrendtem> items;
    private HighlightListener<LhbInflowTrendtem> listener;

    public InflowChartMarkerView(Context context, List<LhbInflowTrendtem> infolist, HighlightListener<LhbInflowTrendtem> listener) {
        super(context, R.layout.inflow_chart_marker_view);
        dateLabel = (TextView) findViewById(R.id.tvContent);
        lineView = findViewById(R.id.line);
        this.items = infolist;
        this.listener = listener;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The index is clamped into the list, so touches past either end report the first or last
        // item. An empty list gives min(0, -1) = -1, so the check fails and the label is blanked.
        int x = Math.min(Math.max((int) e.getX(),0), items.size()-1);
        if(x >= 0 && x < items.size()){
            try {
                // The listener gets the item before the day is cut, so a null or short day blanks
                // only this label.
                String tradingday = items.get(x).getTradingday();
                if(listener != null){
                    listener.onItemHighlighted(items.get(x));
                }
                dateLabel.setText(tradingday.substring(5));
            }catch (Exception ex){
                dateLabel.setText("");
            }
        } else {
            dateLabel.setText("");
        }
        // Called last, so the superclass measures the marker with its new text.
        super.refreshContent(e, highlight);
    }


    @Override
    public MPPointF getOffset() {
        // Centers the marker horizontally on the touched x.
        return new MPPointF(-(getWidth() / 2), 0);
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = super.getOffsetForDrawingAtPoint(posX, posY);
        if(listener != null){
            // A touch past half the content width counts as the right side; this is reported each
            // time the marker is placed.
            boolean rightSide = posX > getChartView().getContentRect().width()/2f;
            listener.onSideChanged(rightSide);
        }

        // The offset cancels posY, so the marker's top sits 14 dp below the chart view's top
        // whichever bar was touched.
        offset.y = -posY + Utils.convertDpToPixel(14f);
        return offset;
    }
}
