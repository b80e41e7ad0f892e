/*
 * Adapter for a grid of stock detail entries built from KeyValueData items, where type 0 items are
 * section headers and type 1 items are key/value rows. Header rows and the last four items span
 * two columns, and the other rows take one. Each content row shows its key without any trailing
 * "__" suffix and its value formatted and colored by StockDisplayUtils. Each row is also styled by
 * StockDetailPopup.styleKeyValue, which receives three shared drawables.
 */
package com.talrevel.stock.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.StockDetailPopup;
import com.bramevan.library.widget.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class StockDetailInfoAdapter extends BaseMultiItemQuickAdapter<KeyValueData, BaseViewHolder> {

    public StockDetailInfoAdapter(Context context, List<KeyValueData> data) {
        super(data);
        addItemType(0, R.layout.item_stock_detail_info_of_header);
        addItemType(1, R.layout.item_stock_detail_info_of_content);

        // Each drawable gets bounds of its minimum size, since a drawable with empty bounds draws
        // nothing.
        Drawable drawable1 = context.getResources().getDrawable(R.drawable.ic_stock_info_ttm);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        Drawable drawable2 = context.getResources().getDrawable(R.drawable.ic_stock_info_net);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        Drawable drawable3 = context.getResources().getDrawable(R.drawable.ic_stock_info_value);
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
        // The array is already non-null here even though its field is declared below, because
        // field initializers run before the constructor body.
        drawables[0] = drawable1;
        drawables[1] = drawable2;
        drawables[2] = drawable3;

        setSpanSizeLookup((gridLayoutManager, position) -> {
            if (getItem(position).getItemType() == 0
                    || position > mData.size() - 5) {
                return 2;
            } else {
                return 1;
            }
        });
    }

    private Drawable[] drawables = new Drawable[3];

    @Override
    protected void convert(BaseViewHolder helper, KeyValueData item) {

        if (item.getItemType() == 0) {
            helper.setText(R.id.header_title_text, item.getValue());
        } else {


            TextView lableKey = helper.getView(R.id.lableKey);
            // Strips a trailing "__" plus word characters, so "PE__ttm" is shown as "PE"; the
            // stripped key is also what the "委比" check below compares.
            String key = item.getKey().replaceFirst("__\\w+$", "");
            lableKey.setText(key);

            TextView lableValue = helper.getView(R.id.lableValue);
            StockDetailPopup.styleKeyValue(lableKey,lableValue,item,drawables);
            // The sign is removed from formatted values, except that a negative "委比" value keeps
            // its minus sign; empty values show as a dash either way.
            if (item.isFormatValue() && !("委比".equals(key)&& item.getValue()!=null && item.getValue().startsWith("-"))){
                lableValue.setText(StockDisplayUtils.emptyToDash(StockDisplayUtils.stripSignSafe(item.getValue())));
            }else {
                lableValue.setText(StockDisplayUtils.emptyToDash(item.getValue()));
            }
            if (item.isShowType()) {
                // When value1 is non-empty it decides the color instead of the displayed value.
                if (!TextUtils.isEmpty(item.getValue1())) {
                    lableValue.setTextColor(StockDisplayUtils.colorForChangeVariant(item.getValue1()));
                } else {
                    lableValue.setTextColor(StockDisplayUtils.colorForChangeVariant(item.getValue()));
                }
            }

            // Visible only on the item at size - 4, the first of the last four full-width rows;
            // with 20 items that is position 16.
            helper.setVisible(R.id.topLine,helper.getAdapterPosition() ==(mData.size()-4));

        }


    }


}
