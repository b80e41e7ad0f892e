/*
 * Shows a pull-to-refresh list of columns for one user, fetched through FineColumnsUseCase, and
 * opens a column's video list when a row is tapped. The host calls loadTabContent, which builds
 * the views and then starts the first fetch. Each successful fetch replaces the adapter's rows, or
 * shows the empty text instead of the list when no columns come back. The presenter delivered
 * through onValue supplies an extra URL for the opened screen.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.ValueListener;
import com.talrevel.stock.chatroom.common.recycler.RcyEasyViewHolder;
import com.talrevel.stock.chatroom.model.entity.IFineColumnsItem;
import com.talrevel.stock.chatroom.network.FineColumnsUseCase;
import com.talrevel.stock.chatroom.network.UseCase;
import com.talrevel.stock.chatroom.network.UseCaseHandler;
import com.talrevel.stock.chatroom.ui.live_recommend.FineColumnsVideoListActivity;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FineColumnsTabFragment extends RoomTabFragment implements ValueListener<LiveRoomPresenter> {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private FineColumnsAdapter adapter;
    private TextView emptyText;
    private String userId;
    private String courseId;
    private LiveRoomPresenter presenter;

    @Override
    public void requestData() {

    }

    @Override
    protected void initView(View v) {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Must run before loadData, because the fetch callbacks use refreshLayout, recyclerView and
     * emptyText.
     */
    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findView(com.hz.hkus.R.id.refreshLayout);
        emptyText = (TextView) findView(R.id.emptyText);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // one-pixel divider below every item except the last
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private Drawable divider = new ColorDrawable(getResources().getColor(R.color.color_space_line));

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Reserves one pixel below every item, including the last, so items keep the same
                // height whether or not a line is drawn.
                outRect.set(0, 0, 0, 1);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                final int childCount = parent.getChildCount();
                // Loops over the attached children only, not the whole data set. Each line runs
                // from the child's left padding to the parent's right edge.
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);
                    int top = child.getBottom();
                    int bottom = top + 1;
                    int right = parent.getWidth();
                    divider.setBounds(child.getPaddingLeft(), top, right, bottom);
                    divider.draw(c);
                }
            }
        });
        adapter = new FineColumnsAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe runs the same fetch again, and its callback turns the spinner off.
                loadData();
            }
        });
    }

    private void loadData() {
        UseCaseHandler.getInstance().execute(new FineColumnsUseCase(), new FineColumnsUseCase.FineColumnsParams(userId), new UseCase.UseCaseCallback<FineColumnsUseCase.FineColumnsResponse>() {
            @Override
            public void onSuccess(FineColumnsUseCase.FineColumnsResponse response) {
                // The reply can arrive after the fragment is detached, so the views are left
                // untouched in that case.
                if (!isAdded()) return;
                refreshLayout.setRefreshing(false);
                List<IFineColumnsItem> datas = response.getColumns();
                // A null list and an empty list are treated the same: the list is hidden and the
                // empty text is shown.
                if (datas == null || datas.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    refreshAdapter(datas);
                }
            }

            @Override
            public void onError() {
                if (!isAdded()) return;
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void refreshAdapter(List<IFineColumnsItem> datas) {
        // Clears the rows and then adds the new ones, so each fetch replaces the list rather than
        // appending to it.
        if (!isAdded()) return;
        adapter.clearItems();
        adapter.addItems(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onValue(LiveRoomPresenter presenter) {
        // Stored for the row click handler, which passes an empty string while no presenter has
        // arrived.
        this.presenter = presenter;
    }

    class FineColumnsAdapter extends RecyclerView.Adapter<RcyEasyViewHolder> {

        private List<IFineColumnsItem> items = new ArrayList<>();

        @Override
        public RcyEasyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RcyEasyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fine_columns, parent, false));
        }

        @Override
        public void onBindViewHolder(RcyEasyViewHolder holder, int position) {
            final IFineColumnsItem data = items.get(position);
            // Pads the 1-based index to two digits: position 0 becomes "01", position 9 becomes
            // "10", and position 99 becomes "100".
            String idx = position + 1 >= 10 ? "" + (position + 1) : "0" + (position + 1);
            holder.getTextView(R.id.tv_title).setText(idx + " " + data.title());
            holder.getTextView(R.id.tv_des).setText(data.description());
            holder.getTextView(R.id.tv_time).setText(data.time());
            CommonUtils.loadImage(data.imgUrl(), holder.getImageView(R.id.img), R.drawable.bannerdefault, 320);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the fragment's userId together with the clicked item's title and id.
                    FineColumnsVideoListActivity.start(getActivity(), userId, data.title(), data.id(), presenter != null ? presenter.getBeforeUrl() : "");
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void addItems(List<IFineColumnsItem> courses) {
            // A null or empty list leaves the items unchanged.
            if (courses != null && !courses.isEmpty())
                items.addAll(courses);
        }

        public void clearItems() {
            items.clear();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments were set, since getArguments() is dereferenced without a null check.
        // Both values are read once and kept for the fragment's lifetime.
        userId = getArguments().getString("userId");
        courseId = getArguments().getString("courseId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    protected void loadTabContent() {
        // Tapping the tab background moves focus to the root view and hides the soft keyboard.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
                hideSoftInput(v);
            }
        });
        initViews();
        loadData();
    }
}
