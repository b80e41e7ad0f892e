/*
 * Shows a list of a user's courses, each row carrying the host avatar, course name, a status line,
 * an optional tip and an enter button that opens the course's text live. getItemView delegates to
 * bindItemView with a layout id, so the same binding can serve another layout. The nested
 * CourseLiveAdapter first runs that binding and then overwrites the title, status line and click
 * handlers with live details. An empty list yields a hidden placeholder.
 */
package com.talrevel.stock.chatroom.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.entity.UserCourse;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.BaseListAdapter;

/**
 * 课程列表adapter
 */
public class UserCourseAdapter extends BaseListAdapter<UserCourse.Item> {

    @Override
    protected ViewHolder getEmptyView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent,
                R.layout.empty_view);
        // The placeholder root is hidden, so an empty list shows nothing rather than an empty
        // message.
        holder.getItemView().setVisibility(View.GONE);
        return holder;
    }

    @Override
    protected ViewHolder getItemView(int position, View convertView, final ViewGroup parent) {
        return bindItemView(R.layout.item_live_recommend_2, position, convertView, parent);
    }

    /**
     * Binds one course row into the layout resId; that layout must contain every id looked up
     * here, since the found views are used directly.
     */
    protected ViewHolder bindItemView(int resId, int position, View convertView, final ViewGroup parent) {

        ViewHolder holder = ViewHolder.get(convertView, parent,
                resId);
        final UserCourse.Item item = getData().get(position);
        CommonUtils.loadImage(item.getUserLogoUrl(), (ImageView) holder.findView(R.id.userImg),
                R.drawable.user_male);
        TextView itemOne = holder.findView(R.id.text1);
        TextView itemTwo = holder.findView(R.id.text2);
        TextView itemThree = holder.findView(R.id.text3);
        TextView itemFour = holder.findView(R.id.text4);
        TextView itemFive = holder.findView(R.id.text5);
        View dividerView = holder.findView(R.id.divider2);

        itemOne.setText(item.getCourseName());
        itemTwo.setText(item.getUserName());
        // The user name is set but then hidden, so it does not show in this row.
        itemTwo.setVisibility(View.GONE);

        Button liveBtn = holder.findView(R.id.live_button);
        liveBtn.setText("进入");
        liveBtn.setTextColor(parent.getResources().getColor(R.color.color_white));
        liveBtn.setBackgroundResource(R.drawable.find_btn_orange);

        // Live state "1" shows the live text in blue plus the live name and the inner divider; any
        // other state shows the course end time, red when expire text is present and grey when it
        // is empty.
        if (TextUtils.equals("1", item.getLiveState())) {
            itemThree.setTextColor(parent.getResources().getColor(R.color.chat_room_blue));
            itemFour.setVisibility(View.VISIBLE);
            itemThree.setText(item.getShowLiveText());
            itemFour.setText(item.getLiveName());
            dividerView.setVisibility(View.VISIBLE);
        } else {
            itemThree.setText(item.getCourseEndTime());
            itemFour.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(item.getExpireText())){
                itemThree.setTextColor(parent.getResources().getColor(R.color.chat_room_red));
            }else {
                itemThree.setTextColor(parent.getResources().getColor(R.color.color_gray_text));
            }
        }
        // Without a tip the name may take up to 30 ems; with a tip the limit comes from the
        // chat_name_max_ems resource so the name leaves room for the tip.
        if(TextUtils.isEmpty(item.getTip())){
            itemFive.setVisibility(View.GONE);
            itemOne.setMaxEms(30);
        }else {
            itemFive.setVisibility(View.VISIBLE);
            itemFive.setText(item.getTip());
            itemOne.setMaxEms(itemOne.getResources().getInteger(R.integer.chat_name_max_ems));
        }

        holder.findView(R.id.live_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's context is cast to Activity, so the list must be hosted in an
                // Activity; the user id, live id and 0 are passed on as given.
                LiveManager.moveToTextLive((Activity)v.getContext(), item.getUserId(), item.getLiveId(), 0);
            }
        });

        liveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveManager.moveToTextLive((Activity)v.getContext(), item.getUserId(), item.getLiveId(), 0);
            }
        });
        // The last row's divider is INVISIBLE rather than GONE, hiding the line while keeping row
        // heights equal; other rows set it visible again because rows are reused.
        if(position==getCount()-1){
            holder.findView(R.id.divider).setVisibility(View.INVISIBLE);
        }else {
            holder.findView(R.id.divider).setVisibility(View.VISIBLE);
        }
        return holder;
    }

    /**
     * Reuses the course row and presents it as a live entry: the live title replaces the course
     * name, the live name is always shown, and the label appears only while the live is on.
     */
    public static class CourseLiveAdapter extends UserCourseAdapter {

        @Override
        protected ViewHolder getItemView(final int position, View convertView, final ViewGroup parent) {
            final UserCourse.Item item = getData().get(position);
            ViewHolder holder = super.getItemView(position, convertView, parent);
            // The parent's context is what the click handlers later require to be an Activity.
            bindLiveInfo(parent.getContext(),holder, item);
            return holder;
        }

        /**
         * 以直播标题和直播状态覆盖课程条目的显示
         * */
        protected void bindLiveInfo(final Context ctx,ViewHolder holder, final UserCourse.Item item){
            TextView itemOne = holder.findView(R.id.text1);
            itemOne.setText(item.getLiveTitle());

            View dividerView = holder.findView(R.id.divider2);
            TextView itemThree = holder.findView(R.id.text3);
            TextView itemFour = holder.findView(R.id.text4);

            itemFour.setVisibility(View.VISIBLE);
            itemFour.setText(item.getLiveName());
            // Blue is set unconditionally, replacing the red or grey the base binding may have
            // chosen.
            itemThree.setTextColor(ctx.getResources().getColor(R.color.chat_room_blue));

            // Unlike the base row, a non-live item hides the status line entirely instead of
            // showing an end time.
            if (TextUtils.equals("1", item.getLiveState())) {
                itemThree.setText(item.getLable());
                dividerView.setVisibility(View.VISIBLE);
                itemThree.setVisibility(View.VISIBLE);
            } else {
                itemThree.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

            // These listeners replace the ones set by bindItemView, so taps here call the
            // two-argument moveToTextLive with only the live id; when the context is not an
            // Activity the tap does nothing.
            holder.findView(R.id.live_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ctx instanceof Activity) {
                        LiveManager.moveToTextLive((Activity) ctx, item.getLiveId());
                    }
                }
            });

            holder.findView(R.id.live_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ctx instanceof Activity) {
                        LiveManager.moveToTextLive((Activity) ctx, item.getLiveId());
                    }
                }
            });
        }


    }

}
