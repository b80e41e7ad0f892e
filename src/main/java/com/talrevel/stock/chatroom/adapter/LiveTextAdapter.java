/*
 * Builds each row of a text live list: the host avatar, three display strings, and a button whose
 * label and style follow the live switch value. Tapping either the row layout or the button opens
 * the same text live through LiveManager, using the activity given to the constructor and the
 * row's live id.
 */
package com.talrevel.stock.chatroom.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.entity.TextRmdLiveData;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.BaseListAdapter;

/**
 * 图文直播列表adapter
 * */

public class LiveTextAdapter  extends BaseListAdapter<TextRmdLiveData.DataEntity> {

    /**
     * Activity handed to LiveManager when a row is tapped; held for the adapter's lifetime.
     */
    private SystemBasicActivity activity;
    public LiveTextAdapter(SystemBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ViewHolder getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent,
                R.layout.item_live_text);
        final TextRmdLiveData.DataEntity item = getData().get(position);
        CommonUtils.loadImage(item.getUserlogourl(), (ImageView) holder.findView(R.id.userImg),
                R.drawable.user_male);
        TextView liveNameTV = holder.findView(R.id.live_name_tv);
        liveNameTV.setText(item.getDisplayone());
        TextView userNameTV = holder.findView(R.id.user_name_tv);
        userNameTV.setText(item.getDisplaytwo());
        TextView countTV = holder.findView(R.id.live_count_tv);
        countTV.setText(item.getDisplaythree());
        Button liveBtn = holder.findView(R.id.live_button);
        // Switch 1 means live now: "进入", a blue button and a live badge before the name; 0 gives
        // "往期", a grey button and no badge. Other values change neither the button nor the badge,
        // so they keep whatever the reused row last had.
        if (item.getLiveswitch() == 1) {
            liveBtn.setText("进入");
            liveBtn.setBackgroundResource(R.drawable.shape_button_blue);
            liveNameTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.living_label, 0, 0, 0);
        } else if (item.getLiveswitch()==0){
            liveBtn.setText("往期");
            liveBtn.setBackgroundResource(R.drawable.shape_button_grey);
            liveNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The item is final so the listener captures this row's entry; a fresh listener is set on
        // each bind, replacing the one from the row's previous use.
        holder.findView(R.id.live_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveManager.moveToTextLive(activity, item.getLiveid());

            }
        });

        liveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveManager.moveToTextLive(activity, item.getLiveid());

            }
        });
        return holder;
    }
}
