/*
 * Pages through one user's videos. onCreate reads the user ID and title from the arguments,
 * onCreateView sets up the pull-to-refresh list, and onActivityCreated builds the empty layout and
 * adapter and requests page 1. The host activity passes replies to updateViewData. For request 409
 * it clears videos on page 1 and appends the parsed entries. Tapping a row either plays the video
 * or opens the course detail for buying.
 */
package com.talrevel.stock.chatroom.ui.my_courses;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.adapter.VideoAdapter;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.LiveParseUtil;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.basic.SystemBasicListFragment;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class UserVideosFragment extends SystemBasicListFragment {

    /**
     * Backing list handed to the adapter in initViews, so it is cleared and refilled in place.
     */
    private List<VideoEntity> videos = new ArrayList<>();
    /**
     * Page last requested. A pull-down resets it to 1 and each pull-up raises it before sending.
     */
    private int pageIndex = 1;
    private VideoAdapter.LiveVipVideoAdapter adapter;
    private TextView titleView;
    private String title;
    private String userId;

    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private Button emptyButton;
    private View emptyInnerLayout;

    @Override
    protected void itemClick(int index) {

    }

    private void initViews() {
        refreshListView.setBackgroundColor(activity.getResColor(R.color.color_white));
        // The title view comes from the host activity's layout. Its text is the title argument,
        // which is null if the launcher passed none.
        titleView = getActivity().findViewById(R.id.title_text);
        titleView.setText(title);

        emptyView = getView().findViewById(R.id.emptyDataLayout);
        emptyImage = emptyView.findViewById(R.id.emptyImg);
        emptyText = emptyView.findViewById(R.id.emptyText);
        emptyButton = emptyView.findViewById(R.id.emptyButton);
        emptyInnerLayout = emptyView.findViewById(R.id.emptyInnerLayout);

        emptyImage.setImageResource(R.drawable.empty_data_img);
        emptyText.setText("暂无视频");
        emptyImage.setVisibility(View.VISIBLE);
        emptyButton.setText("查看推荐直播");
        emptyButton.setVisibility(View.VISIBLE);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveManager.moveToRmdLive(activity);
            }
        });
        // Kept INVISIBLE until a reply leaves videos empty. ListView hides the whole empty view
        // whenever the adapter has rows.
        emptyInnerLayout.setVisibility(View.INVISIBLE);
        listView.setEmptyView(emptyView);
        listView.setDivider(null);
        listView.setDividerHeight(0);

        adapter = new VideoAdapter.LiveVipVideoAdapter();
        adapter.setData(videos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This local list shadows the field and reads the adapter's current data, so taps
                // are ignored while there is nothing to show.
                List<VideoEntity> videos = adapter.getData();
                if (videos == null || videos.isEmpty()) {
                    return;
                }

                // getItemAtPosition resolves the clicked position through the list itself rather
                // than indexing the local list directly.
                VideoEntity item = (VideoEntity) parent.getItemAtPosition(position);
                //判断是否购买
                if (TextUtils.isEmpty(item.getCourseID()) || TextUtils.equals("1", item.getIsBuy())) {
                    LiveManager.moveToVideoPlay((Activity) view.getContext(), item.getVideoid(), item.getLiveId(), item.getUserId());
                } else {
                    // Otherwise starts the purchase flow on RequestManager2.activity, not
                    // on this fragment's activity.
                    CoursePayManager.openCourseDetail(RequestManager2.activity, item.getCourseId());
                }
            }
        });
    }

    private void showEmptyView() {
        emptyInnerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        pullDownRefresh();
    }

    /**
     * getArguments() must not be null here, so the fragment has to be created with arguments, as
     * UserVideosActivity does.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
        userId = getArguments().getString("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mView = inflater.inflate(R.layout.commonlist_fragment, container, false);
        refreshListView = (PullToRefreshListView) mView.findViewById(R.id.pullToRefreshListView);
        listView = refreshListView.getRefreshableView();
        return mView;
    }

    @Override
    protected void pullDownRefresh() {
        pageIndex = 1;
        // Every page request carries userId, read from the arguments in onCreate.
        LiveManager.requestUserVideos(activity, pageIndex, userId);
        setStart();
    }

    @Override
    protected void pullUpRefresh() {
        // Pre-increment: after page 1, a pull-up requests page 2. An empty reply returns early
        // without changing pageIndex.
        LiveManager.requestUserVideos(activity, ++pageIndex, userId);
    }

    public void updateViewData(int requestID, String result) {
        setList();
        if (TextUtils.isEmpty(result)) {
            return;
        }

        switch (requestID) {
            case 409:
                List<VideoEntity> tempList = LiveParseUtil.parseLiveRmdData(result);
                // Clearing happens before the parse result is checked, so a page-1 reply that
                // parses to null or to no entries leaves the list empty.
                if (pageIndex == 1) {
                    videos.clear();
                }
                 // A null or empty parsed list is treated as the last page and calls setEnd.
                 if (tempList == null || tempList.isEmpty()) {
                    setEnd();
                } else {
                    videos.addAll(tempList);
                }
                // Reveals the inner empty layout with its image, text and recommended-live button.
                if (videos.isEmpty()) {
                    showEmptyView();
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
