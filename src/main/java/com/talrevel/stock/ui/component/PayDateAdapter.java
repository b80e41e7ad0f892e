/*
 * Fills a list of course payment-date rows from CoursePayDateData items. getView recycles row
 * views through a ViewHolder stored as the view's tag. On each call it sets every visual state, in
 * both the shown and the hidden branch, so a recycled row keeps nothing from its previous item.
 * Fields in the data choose the discount price, the short tag, the selected look, the recommend
 * icon and the tag text.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.CoursePayDateData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class PayDateAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * The list is held by reference as given, so the count and the rows follow whatever it holds
     * when the list view asks.
     */
    List<CoursePayDateData> items;

    public PayDateAdapter(Context context, List<CoursePayDateData> items) {
        inflater=LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
        // A fresh row is inflated without being attached to the parent, and its holder is kept in
        // the tag so later reuse skips the id lookups.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.course_pay_date_item_1, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        CoursePayDateData data = items.get(position);
        try {
            // Values 1 to 9 show the struck-through original price and the discount icon. Any
            // other number hides them. Null or non-numeric text throws and ends in the catch,
            // which hides the original price and the discount icon.
            Integer discountstate = Integer.parseInt(data.getDiscountstate());
            if(discountstate > 0 && discountstate < 10) {
                holder.mOriginalPriceTv.setVisibility(View.VISIBLE);
                holder.mCourseDesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.payment_discount,0,0,0);
            } else {
                holder.mOriginalPriceTv.setVisibility(View.GONE);
                holder.mCourseDesc.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }

        } catch (Exception e) {
            holder.mOriginalPriceTv.setVisibility(View.GONE);
            holder.mCourseDesc.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
        if(!CommonUtils.isEmpty(data.getShorttag())) {
            holder.mCourseDesc1.setVisibility(View.VISIBLE);
            holder.mCourseDesc1.setText(data.getShorttag());
        } else {
            holder.mCourseDesc1.setVisibility(View.GONE);
        }
        holder.mCourseDate.setText(data.getDate());
        holder.mPriceTv.setText("¥" + data.getIdiscount());
        holder.mOriginalPriceTv.setText("¥" + data.getIprice());
        // OR-ing the flag keeps the strike-through on every bind and does nothing more when the
        // flag is already set.
        holder.mOriginalPriceTv.setPaintFlags(holder.mOriginalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Only the exact string "1" marks a selected row. Null or any other value gets the normal
        // background and price color.
        if("1".equals(data.getSelectType())) {
            convertView.setBackgroundResource(R.drawable.pay_date_bg_s);
            holder.mPriceTv.setTextColor(convertView.getResources().getColor(R.color.C12));
        } else{
            convertView.setBackgroundResource(R.drawable.pay_date_bg_n);
            holder.mPriceTv.setTextColor(convertView.getResources().getColor(R.color.C1));
        }
        if("1".equals(data.getIsfirst())) {
            holder.mCourseDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.payment_recommend, 0);
        } else {
            holder.mCourseDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The course description also carries the discount icon set above, so that icon is seen
        // only when a tag is present. With no tag, the date grows from 15 to 18 to fill the space.
        if(TextUtils.isEmpty(data.getTag())) {
            holder.mCourseDesc.setVisibility(View.GONE);
            holder.mCourseDate.setTextSize(18);
        } else {
            holder.mCourseDesc.setVisibility(View.VISIBLE);
            holder.mCourseDesc.setText(data.getTag());
            holder.mCourseDate.setTextSize(15);
        }
        return convertView;
    }
    static class ViewHolder {
        @BindView(R.id.course_date)
        TextView mCourseDate;
        @BindView(R.id.course_desc)
        TextView mCourseDesc;
        @BindView(R.id.original_price_tv)
        TextView mOriginalPriceTv;
        @BindView(R.id.price_tv)
        TextView mPriceTv;
        @BindView(R.id.course_desc1)
        TextView mCourseDesc1;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
