/*
 * Shows a pull-to-refresh list of text live entries in two groups: the user's own course entries,
 * in a nested list inside a header view, and public entries, as the main list rows.
 * pullDownRefresh and pullUpRefresh ask LiveManager for a page, and the host passes the raw reply
 * to updateViewData, which parses it into the two backing lists. Page 1 replaces both lists and
 * rebuilds the layout through refreshCourseContent, while later pages only append public rows.
 * onCreateView must run before onActivityCreated, because initViews and the first request use the
 * root view and listView set up there.
 */
package com.talrevel.stock.chatroom.ui.my_courses;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.adapter.LiveTextAdapter;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.LiveParseUtil;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.TextCourse;
import com.talrevel.stock.chatroom.model.entity.TextRmdLiveData;
import com.talrevel.stock.fragment.basic.SystemBasicListFragment;
import com.talrevel.stock.ui.component.BaseListAdapter.ViewHolder;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已停用的文章模块
 */
@Deprecated
public class MyTextCoursesFragment  extends SystemBasicListFragment{

    /**
     * Page last requested. A pull-down resets it to 1, and each pull-up raises it before sending.
     * updateViewData reads it to tell a first page from an appended one.
     */
    private int pageIndex = 1;
    private MyCourseAdapter myCourseAdapter;
    private RmdLiveAdapter rmdLiveAdapter;
    private ListView courseList;
    private View headerView;
    private View publicLabel;

    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private Button emptyButton;
    private View emptyInnerLayout;

    /**
     * Last parsed reply; only its data is used after parsing.
     */
    private CommResponse<TextCourse> response;
    private TextCourse textCourse;
    /**
     * Both lists are handed to their adapters once in initViews, so updates must clear and refill
     * these same instances; assigning new lists would leave the adapters showing the old ones.
     */
    private List<TextRmdLiveData.DataEntity> courseGraphics = new ArrayList<>();
    private List<TextRmdLiveData.DataEntity> publicGraphics = new ArrayList<>();

    /**
     * Inflates the header holding the nested course list and binds each adapter to its backing
     * list with empty rows switched off. It then sets up the fragment's own empty layout, whose
     * button opens the recommended live page through LiveManager.moveToRmdLive.
     */
    private void initViews() {
        headerView = LayoutInflater.from(activity).inflate(R.layout.my_course_header, null);
        publicLabel = headerView.findViewById(R.id.publicLabelTv);
        courseList = headerView.findViewById(R.id.myCourseList);

        myCourseAdapter = new MyCourseAdapter(activity);
        rmdLiveAdapter = new RmdLiveAdapter(activity);
        // The empty-row flags are turned on only in the has-course branch of refreshCourseContent.
        myCourseAdapter.setShowEmpty(false);
        rmdLiveAdapter.setShowEmpty(false);
        myCourseAdapter.setData(courseGraphics);
        rmdLiveAdapter.setData(publicGraphics);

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
                LiveManager.moveToRmdLive(activity,1);
            }
        });
        // INVISIBLE hides the image, text and button but keeps their space. Nothing shows while
        // the first page loads, and only the no-course branch of refreshCourseContent reveals it.
        emptyInnerLayout.setVisibility(View.INVISIBLE);
        listView.setEmptyView(emptyView);
    }

    /**
     * Picks the layout from textCourse.getHascouse(). A value of 1 puts the header with the nested
     * course list above the public rows. Any other value drops the header and shows only public
     * rows, with the fragment's empty layout revealed. It runs only for page 1, after textCourse
     * has been checked non-null.
     */
    private void refreshCourseContent()
    {
        if(textCourse.getHascouse() ==1)
        {
            publicLabel.setVisibility(View.VISIBLE);
            // The count check stops a second page-1 refresh from adding the same header again.
            if(listView.getHeaderViewsCount()==0)
            {
                listView.addHeaderView(headerView);
            }
            // The adapter is set after the header is added, because on older Android versions a
            // header must be added before setAdapter.
            courseList.setAdapter(myCourseAdapter);
            listView.setAdapter(rmdLiveAdapter);
            myCourseAdapter.setShowEmpty(true);
            rmdLiveAdapter.setShowEmpty(true);
        }
        else
        {
            listView.removeHeaderView(headerView);
            listView.setAdapter(rmdLiveAdapter);
            emptyInnerLayout.setVisibility(View.VISIBLE);
            myCourseAdapter.setShowEmpty(false);
            rmdLiveAdapter.setShowEmpty(false);
        }
        // Both adapters are notified because a page-1 reply refills both backing lists.
        rmdLiveAdapter.notifyDataSetChanged();
        myCourseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        pullDownRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.commonlist_fragment, container, false);
        refreshListView = (PullToRefreshListView) mView.findViewById(R.id.pullToRefreshListView);
        listView = refreshListView.getRefreshableView();
        return mView;
    }

    @Override
    protected void itemClick(int index) {
    }

    @Override
    protected void pullDownRefresh() {
        // Pull-down restarts at page 1. The old rows stay until the reply arrives, because
        // updateViewData clears them only then.
        pageIndex = 1;
        LiveManager.requestAllTextCourses(activity,pageIndex);
    }

    @Override
    protected void pullUpRefresh() {

        // Pre-increment sends the next page, and pageIndex already holds it. For example, after
        // page 1 a pull-up requests page 2.
        LiveManager.requestAllTextCourses(activity, ++pageIndex);
    }

    /**
     * Called by the host with the request ID and raw reply; only request 394 is handled. setList
     * runs before any early return.
     */
    public void updateViewData(int requestID, String result) {
        setList();
        if (TextUtils.isEmpty(result)) {
            // A failed pull-up load steps back so the same page is requested again next time.
            if (requestID == 394 && pageIndex > 1) {
                pageIndex--;
            }
            return;
        }

        switch (requestID) {
            case 394:
                response = LiveParseUtil.parseTextCourse(result);
                // A reply that fails to parse, or that carries no data, calls setEnd and leaves
                // the shown rows unchanged.
                if(response == null)
                {
                    setEnd();
                    return;
                }
                textCourse = response.getData();
                if(textCourse == null)
                {
                    setEnd();
                    return;
                }

                // Course rows are taken from page 1 only. Later pages add only public rows, so
                // page 2 appends its public rows after those from page 1.
                if(pageIndex == 1)
                {
                    courseGraphics.clear();
                    publicGraphics.clear();
                    List<TextRmdLiveData.DataEntity> courseRows = textCourse.getCoursegraphic();
                    courseGraphics.addAll(courseRows);
                }

                List<TextRmdLiveData.DataEntity> publicRows = textCourse.getPublicgraphic();
                publicGraphics.addAll(publicRows);

                // An empty public page is taken as the last one. The course rows play no part in
                // this check.
                if(publicRows.isEmpty())
                {
                    setEnd();
                }

                // Page 1 may switch layout, so it goes through refreshCourseContent. Later pages
                // change only publicGraphics, so notifying the public adapter is enough.
                if(pageIndex == 1)
                {
                    refreshCourseContent();
                }
                else
                {
                    rmdLiveAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adapter for the nested course list. Its empty row says no course live is in progress and
     * hides the image. Its button opens the watch list, using the parent's context cast to
     * SystemBasicActivity, so the list must live in such an activity.
     */
    static class MyCourseAdapter extends LiveTextAdapter
    {

        public MyCourseAdapter(SystemBasicActivity context) {
            super(context);
        }

        @Override
        protected ViewHolder getEmptyView(int position, View convertView, final ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.course_empty_view);
            TextView emptyText = (TextView) holder.findView(R.id.emptyText);
            emptyText.setText("你的课程暂无正在进行的直播");

            ImageView emptyImg = (ImageView) holder.findView(R.id.emptyImg);
            emptyImg.setVisibility(View.GONE);
            Button emptyButton = (Button) holder.findView(R.id.emptyButton);
            emptyButton.setText("查看课程");
            emptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveManager.moveToMyWatch((SystemBasicActivity) parent.getContext());
                }
            });
            return holder;
        }
    }

    /**
     * Adapter for the public rows. Its empty row shows an image and a button to the recommended
     * live page, and it casts the clicked view's context to SystemBasicActivity.
     */
    static class RmdLiveAdapter extends LiveTextAdapter
    {
        public RmdLiveAdapter(SystemBasicActivity context) {
            super(context);
        }

        @Override
        protected ViewHolder getEmptyView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.course_empty_view);
            ((TextView)holder.findView(R.id.emptyText)).setText("暂无直播");
            ImageView emptyImg = (ImageView) holder.findView(R.id.emptyImg);
            emptyImg.setVisibility(View.VISIBLE);
            emptyImg.setImageResource(R.drawable.wuzhibo);
            Button emptyButton = (Button) holder.findView(R.id.emptyButton);
            emptyButton.setText("查看推荐直播");
            emptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveManager.moveToRmdLive((SystemBasicActivity) v.getContext(), 1);
                }
            });
            return holder;
        }
    }
}
