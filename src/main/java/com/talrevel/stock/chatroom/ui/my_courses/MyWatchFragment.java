/*
 * Shows the paged list of lives the user watches, under the title "我关注的". onCreateView inflates
 * the pull-to-refresh list and sets listView. onActivityCreated then builds the empty layout and
 * adapter and requests page 1. The host activity passes each reply to updateViewData, which clears
 * items on page 1, appends the parsed items and reveals the empty layout when no rows remain.
 * items is the adapter's backing list, so it is changed in place.
 */
package com.talrevel.stock.chatroom.ui.my_courses;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.adapter.UserCourseAdapter;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.LiveParseUtil;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.UserCourse;
import com.talrevel.stock.fragment.basic.SystemBasicListFragment;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyWatchFragment extends SystemBasicListFragment {

    private List<UserCourse.Item> items = new ArrayList<>();
    private UserCourseAdapter.CourseLiveAdapter adapter;
    /**
     * Page last requested. A pull-down resets it to 1 and each pull-up raises it before sending.
     */
    private int pageIndex = 1;
    private TextView titleView;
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
        // The title view is looked up in the host activity's layout, not the fragment's own, so
        // the host must supply title_text.
        titleView = getActivity().findViewById(R.id.title_text);
        titleView.setText("我关注的");
        emptyView = getView().findViewById(R.id.emptyDataLayout);
        emptyImage = emptyView.findViewById(R.id.emptyImg);
        emptyText = emptyView.findViewById(R.id.emptyText);
        emptyButton = emptyView.findViewById(R.id.emptyButton);
        emptyInnerLayout = emptyView.findViewById(R.id.emptyInnerLayout);

        emptyImage.setImageResource(R.drawable.empty_data_img);
        emptyText.setText("暂无直播");
        emptyImage.setVisibility(View.VISIBLE);
        emptyButton.setText("查看推荐直播");
        emptyButton.setVisibility(View.VISIBLE);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveManager.moveToRmdLive(activity);
            }
        });
        // Kept INVISIBLE until a reply leaves items empty, so nothing shows during the first load.
        // ListView itself hides the whole empty view whenever the adapter has rows.
        emptyInnerLayout.setVisibility(View.INVISIBLE);
        listView.setEmptyView(emptyView);
        // A null divider with zero height draws rows with no separator lines.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        adapter = new UserCourseAdapter.CourseLiveAdapter();
        adapter.setData(items);
        listView.setAdapter(adapter);
    }

    /**
     * Only ever makes the inner layout visible; nothing in this class hides it again.
     */
    private void showEmptyView() {
        emptyInnerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        pullDownRefresh();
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
        LiveManager.requestMyWatchLives(activity, pageIndex);
        setStart();
    }

    @Override
    protected void pullUpRefresh() {
        // Pre-increment: after page 1, a pull-up requests page 2. An empty reply returns early
        // without changing pageIndex.
        LiveManager.requestMyWatchLives(activity, ++pageIndex);
    }

    public void updateViewData(int requestID, String result) {
        setList();
        if (TextUtils.isEmpty(result)) {
            return;
        }

        switch (requestID) {
            case 393:
                // Clearing happens before parsing. A page-1 reply that fails to parse or has no
                // data therefore empties the list: with five rows shown, a pull-down whose reply
                // parses to null leaves zero rows, calls setEnd and shows the empty layout.
                if (pageIndex == 1) {
                    items.clear();
                }
                CommResponse<List<UserCourse.Item>> response = LiveParseUtil.parseMyWatchLives(result);
                // A null response, null data and an empty list are all treated as the last page.
                if (response == null || response.getData() == null || response.getData().isEmpty()) {
                    setEnd();
                } else {
                    items.addAll(response.getData());
                }
                if (items.isEmpty()) {
                    showEmptyView();
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
