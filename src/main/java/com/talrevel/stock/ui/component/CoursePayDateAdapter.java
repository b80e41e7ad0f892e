/*
 * Binds a list of course payment date options to list rows, each showing a price, a date, an
 * optional struck-through original price, a discount badge or image, and selected or unselected
 * styling. getView inflates course_pay_date_item only when no recycled row is supplied, and caches
 * its child views in a ViewHolder stored as the row's tag. Every bind then resets visibility and
 * backgrounds from the row's data, so a recycled row never keeps state from the item it showed
 * before. The list given to the constructor is kept by reference and read directly by getCount and
 * getView.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.CoursePayDateData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class CoursePayDateAdapter extends BaseAdapter {

    LayoutInflater  inflater;

    List<CoursePayDateData> dates;


    @Override
    public int getCount() {
        // The row count is read from the list on each call, so changes to the caller's list show
        // up after the adapter is told to refresh.
        return dates.size();
    }



    public CoursePayDateAdapter(Context context,List<CoursePayDateData> dates) {
        inflater = LayoutInflater.from(context);
        this.dates = dates;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated without a
        // parent and its children are looked up once and kept in the holder.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.course_pay_date_item,null);
            holder = new ViewHolder();
            holder.layout = convertView.findViewById(R.id.course_pay_date_layout);
            holder.discountIcon =  convertView.findViewById(R.id.discount_iv);
            holder.discountText =  convertView.findViewById(R.id.discount_tv);
            holder.priceText =  convertView.findViewById(R.id.price_tv);
            holder.dateText =  convertView.findViewById(R.id.date_tv);
            holder.selectIcon =  convertView.findViewById(R.id.select_iv);
            holder.originalPriceLayout = convertView.findViewById(R.id.original_price_layout);
            holder.originalPriceText = convertView.findViewById(R.id.original_price_tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        CoursePayDateData data = dates.get(position);

        // The icon is hidden on every bind and shown again only in the discount value 100 branch,
        // so a recycled row cannot keep an icon it no longer needs.
        holder.discountIcon.setVisibility(View.GONE);
        if ("1".equals(data.getIsDiscount())){
            holder.originalPriceLayout.setVisibility(View.VISIBLE);
            holder.originalPriceText.setText(data.getIprice());
            holder.discountText.setVisibility(View.VISIBLE);

            try {
                // A null or non-numeric discountstate makes parseInt throw, and the catch hides
                // the badge. For example "8" shows "8折", "100" shows an image instead of text, and
                // "0", "10" or "50" hide the text.
                Integer discount = Integer.parseInt(data.getDiscountstate());
                if ( discount > 0 && discount <10){
                    holder.discountText.setText(discount + "折");
                }else if (discount == 100){
                    holder.discountIcon.setVisibility(View.VISIBLE);
                    holder.discountText.setVisibility(View.GONE);
                    // The image variant follows selectType, matching the selected or unselected
                    // row styling applied below.
                    if ("1".equals(data.getSelectType())){
                        CommonUtils.loadImage(data.getDiscountpic1(), holder.discountIcon, 0);
                    }else{
                        CommonUtils.loadImage(data.getDiscountpic2(), holder.discountIcon, 0);
                    }
                }else{
                    holder.discountText.setVisibility(View.GONE);
                }
            }catch (Exception e){
                holder.discountText.setVisibility(View.GONE);
            }

        }else{
            holder.originalPriceLayout.setVisibility(View.GONE);
            holder.discountText.setVisibility(View.GONE);
        }

        holder.priceText.setText(data.getDiscount());
        holder.dateText.setText(data.getDate());
        // The strike-through flag is ORed into the existing flags on every bind, so applying it
        // again to a recycled row changes nothing.
        holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // A selectType of "1" marks the chosen row with the check icon, the selected background
        // and the selected badge background. Any other value gets the unselected set.
        if ("1".equals(data.getSelectType())){
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.layout.setBackgroundResource(R.drawable.shape_select_white_red_dash_s);
            holder.discountText.setBackgroundResource(R.drawable.live_pitchon_cornermark);
        }else{
            holder.selectIcon.setVisibility(View.GONE);
            holder.layout.setBackgroundResource(R.drawable.shape_select_white_red_dash_n);
            holder.discountText.setBackgroundResource(R.drawable.live_cornermark);
        }

        return convertView;
    }

    /**
     * Caches each row's child views, so findViewById runs only when a row is inflated and not on
     * every bind.
     */
    class ViewHolder {
        RelativeLayout layout;
        ImageView discountIcon;
        RotateTextView discountText;
        TextView priceText;
        TextView dateText;
        ImageView selectIcon;
        View originalPriceLayout;
        TextView originalPriceText;
    }

}
