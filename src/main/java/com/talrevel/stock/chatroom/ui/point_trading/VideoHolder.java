/*
 * Shows a titled block of videos in a NoScrollListView and opens playback for a tapped entry. One
 * adapter is created per holder, and bind swaps its data and the title. The "more" area opens
 * UserVideosActivity with the user id and title from the latest bind.
 */
package com.talrevel.stock.chatroom.ui.point_trading;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.adapter.VideoAdapter;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.chatroom.ui.my_courses.UserVideosActivity;
import com.talrevel.stock.ui.component.NoScrollListView;

import java.util.List;

public class VideoHolder extends RecyclerView.ViewHolder {

    private TextView titleText;
    private View moreVideoLayout;
    private NoScrollListView listView;
    private VideoAdapter.LiveVipVideoAdapter adapter;

    public VideoHolder(final View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.title);
        moreVideoLayout = itemView.findViewById(R.id.moreVideoLayout);
        listView = (NoScrollListView) itemView.findViewById(R.id.listView);

        // Created once in the constructor and reused across binds. The empty view is turned off so
        // an empty list shows no placeholder.
        adapter = new VideoAdapter.LiveVipVideoAdapter();
        adapter.setShowEmpty(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with a negative id are ignored. Only rows with a non-negative id are
                // treated as VideoEntity.
                if (id < 0) return;
                VideoEntity videoEntity = (VideoEntity) parent.getItemAtPosition(position);
                LiveManager.moveToVideoPlay((Activity) itemView.getContext(), videoEntity.getVideoid(), videoEntity.getLiveId(), videoEntity.getUserId());
            }
        });
    }

    public void bind(final String title, List<VideoEntity> badVideos, final String userId) {
        titleText.setText(title);
        adapter.setData(badVideos);
        adapter.notifyDataSetChanged();

        // A new listener is set on each bind, so a recycled holder opens the page for its current
        // userId and title, not earlier ones.
        moreVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserVideosActivity.start((Activity) itemView.getContext(), userId, title);
            }
        });
    }
}
