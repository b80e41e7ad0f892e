/*
 * Shows a paged list of videos for one user, filtered by a free flag, and opens the player for a
 * tapped row. onCreate reads the title, user id and free flag from the intent, builds the list and
 * sends request 573. updateViewData parses the 573 reply, stores the server's page number, and
 * then replaces or extends the videos list shared with the adapter. Pull-down requests page 0 and
 * pull-up requests the page after the last one reported, both with the same free flag.
 */
package com.talrevel.stock.chatroom.ui.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.VideoItem;
import com.talrevel.stock.chatroom.model.entity.VideoList;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends SystemBasicListActivity {
    private View emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private List<VideoItem> videos = new ArrayList<>();
    private VideoAdapter adapter = new VideoAdapter();
    private int pageIndex = 1;
    private static final int pageSize = 20;
    private String title;
    private String userId;
    /**
     * Read from the intent extra named bool and sent with every request as 1 or 0.
     */
    private boolean isFree;
    private Handler handler = new Handler(Looper.getMainLooper());

    private void initViews() {
        pullRefreshList.setBackgroundColor(getResColor(R.color.white));

        emptyLayout = findViewById(R.id.emptyDataLayout);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.emptyDataImg);
        emptyText = (TextView) emptyLayout.findViewById(R.id.emptytext);

        emptyImage.setImageResource(R.drawable.empty_data_img);
        emptyText.setText("暂无视频");
        emptyImage.setVisibility(View.INVISIBLE);
        emptyText.setVisibility(View.INVISIBLE);

        listView.setHeaderDividersEnabled(false);
        listView.setDivider(null);
        titleNameView.setText(title+"");

        adapter.setShowEmpty(false);
        adapter.setData(videos);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoItem dataEntity = (VideoItem) parent.getItemAtPosition((int) id);

                // The tapped video's ids and this activity's userId are passed to the player.
                LiveManager.moveToVideoPlay(VideoListActivity.this, dataEntity.getVideoId(), dataEntity.getLiveId(), userId);
            }
        });
    }

    private void loadIntentExtras() {
        title = getIntent().getStringExtra("title");
        userId = getIntent().getStringExtra("userId");
        // Defaults to true when the caller did not supply the extra.
        isFree = getIntent().getBooleanExtra("bool", true);
    }

    private void showEmptyView() {
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
    }


    public static void start(Activity context, String userId, String title, boolean isFree) {

        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("userId", userId);
        // Stored under the key bool, which loadIntentExtras must read back under the same name.
        intent.putExtra("bool", isFree);
        context.startActivity(intent);
    }

    protected void requestVideos(boolean isFree, int pageIndex, int pageSize) {
        // Request id 573 ties this request to its branch in updateViewData.
        ActivityRequestContext requestContext = new ActivityRequestContext(573);
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        params.add(new KeyValueData("userId", userId));
        params.add(new KeyValueData("pageIndex", pageIndex));
        params.add(new KeyValueData("pageSize", pageSize));
        // The boolean is sent as 1 for free and 0 otherwise.
        params.add(new KeyValueData("isFree", isFree ? 1 : 0));
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras come first because initViews shows the title and the request needs userId and
        // isFree.
        loadIntentExtras();
        initViews();
        requestVideos(isFree, pageIndex, pageSize);
    }

    @Override
    protected void itemClick(int index) {

    }

    public class VideoAdapter extends BaseListAdapter<VideoItem> {

        @Override
        protected ViewHolder getItemView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView through ViewHolder.get and binds the live name, user name, start
            // time, time span and cover image, with bannerdefault passed as the fallback image.
            ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_fine_video_2);
            VideoItem data = getData().get(position);
            holder.findTextView(R.id.text1).setText(data.getLiveName());
            holder.findTextView(R.id.text2).setText(data.getUserName());
            holder.findTextView(R.id.text3).setText(data.getStartTime());
            holder.findTextView(R.id.text4).setText(data.getTimeSpan());
            ImageView img = holder.findView(R.id.img1);
            CommonUtils.displayImage(data.getImgUrl(), img, R.drawable.bannerdefault);
            return holder;
        }
    }

    @Override
    protected void pullDownRefresh() {
        // Page 0 is requested, so the list is replaced only if the server answers with page index
        // 1.
        requestVideos(isFree, 0, pageSize);
        setStart();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void pullUpRefresh() {
        // Follows on from the server-reported page and appends its videos.
        requestVideos(isFree, pageIndex + 1, pageSize);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonlist);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        // Called before any early return, so every reply reaches it, even an empty one.
        setList();
        if (TextUtils.isEmpty(resultStr)) {
            return;
        }
        if (requestID == 573) {
            CommResponse<VideoList> response = JsonHelper.getInstance().fromJson(resultStr, new TypeToken<CommResponse<VideoList>>() {
            }.getType());
            if (response == null) {
                return;
            }
            VideoList data = response.getData();
            if (data == null) {
                return;
            }
            // The server's page number replaces the local one and decides below whether the old
            // rows are cleared.
            pageIndex = data.getPageIndex();
            List<VideoItem> vedioList = data.getVedioList();
            if (vedioList == null || vedioList.isEmpty()) {
                // An empty page ends paging, yet the code still lets a page 1 reply clear the list
                // and show the empty view.
                setEnd();
            }
            if (pageIndex == 1) {
                videos.clear();
            }
            if (vedioList != null) {
                videos.addAll(vedioList);
            }
            if (videos.isEmpty()) {
                showEmptyView();
            }
            adapter.notifyDataSetChanged();
        }
    }
}
