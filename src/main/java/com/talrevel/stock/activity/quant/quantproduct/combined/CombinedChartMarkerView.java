/*
 * A chart marker that shows the touched item's trading day, passes the item to a listener, and
 * sits at the bottom of the chart, centered on the touch.
 */
package com.talrevel.stock.activity.quant.quantproduct.combined;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.quant.quantproduct.data.LhbEffectItem;

import java.util.List;

public class CombinedChartMarkerView extends MarkerView {

    private final TextView dateLabel;
    private List<LhbEffectItem> effectItems;
    private HighlightListener<LhbEffectItem> listener;

    public CombinedChartMarkerView(Context context, List<LhbEffectItem> effectItems, HighlightListener<LhbEffectItem> listener) {
        super(context, R.layout.combined_chart_marker_view);
        dateLabel = (TextView) findViewById(R.id.tvContent);
        this.effectItems = effectItems;
        this.listener = listener;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // x is truncated to an index; outside the list, the label is blanked and the listener is
        // not called.
        int x = (int) e.getX();
        if(x >= 0 && x < effectItems.size()){
            try {
                // The listener gets the item before the day is cut, so a day too short for
                // substring(5) still updates the panel and blanks only this label.
                String tradingday = effectItems.get(x).getTradingday();
                if(listener != null){
                   listener.onItemHighlighted(effectItems.get(x));
                }
                dateLabel.setText(tradingday.substring(5));
            }catch (Exception ex){
                dateLabel.setText("");
            }
        } else {
            dateLabel.setText("");
        }
        // Called last, because the superclass measures the marker, so its width matches the new
        // text.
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

        // Drawn at posY plus this offset, the marker's top lands at chart height minus marker
        // height, so its bottom lines up with the chart's bottom.
        offset.y = getChartView().getHeight() - posY - getHeight();
        return offset;
    }

}
