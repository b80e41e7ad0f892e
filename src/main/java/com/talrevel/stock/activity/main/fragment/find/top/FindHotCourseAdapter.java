/*
 * Renders each hot-course row from the find_hot_course_item layout: title, description, a
 * Glide-loaded image, and a status label. The label's text comes from the item and its color
 * depends on the item's show type.
 */
package com.talrevel.stock.activity.main.fragment.find.top;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FindDataResponse;

import java.util.List;

public class FindHotCourseAdapter extends BaseQuickAdapter<FindDataResponse.HotCourse, BaseViewHolder>  {
    public FindHotCourseAdapter(@Nullable List<FindDataResponse.HotCourse> data) {
        super(R.layout.find_hot_course_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindDataResponse.HotCourse item) {
        helper.setText(R.id.liveTitle,item.getLiveTitle());
        helper.setText(R.id.liveDes,item.getDescription());

        {
            ImageView imageView = helper.getView(R.id.img);
            // With the application context, Glide ties the load to the application's lifecycle
            // rather than the activity's, so the load is not paused or cleared with that activity.
            Glide.with(mContext.getApplicationContext()).load(item.getImg()).into(imageView);
        }

        {
            int status = item.getShowType();
            // Show types 1 and 2 get color C12; any other value, including 0, gets C4.
            if(1 == status || 2 == status){
                helper.setTextColor(R.id.live_status,ContextCompat.getColor(mContext,R.color.C12));
            }else{
                helper.setTextColor(R.id.live_status,ContextCompat.getColor(mContext,R.color.C4));
            }

           helper.setText(R.id.live_status,item.getBtnText());

        }
    }
}
