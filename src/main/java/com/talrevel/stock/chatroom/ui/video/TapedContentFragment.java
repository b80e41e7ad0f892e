/*
 * Shows the content under the recorded-video player: a broadcaster info header with tags, a course
 * header, a collapsible course list and a pull-to-refresh list of the room's videos. State such as
 * the video entity, ids and course list is read from the host TapedActivity captured in onAttach.
 * The activity drives the fragment by calling refreshUserInfo, refreshCourseList and
 * loadRoomVideos, and by forwarding request-396 results to updateViewData. pageIndex links the
 * pull listeners and updateViewData: a pull-down resets it to 1 so the next result replaces the
 * list, and a pull-up increments it so the result is appended. Views are wired in initViews from
 * onActivityCreated, after onCreate has built the adapters.
 */
package com.talrevel.stock.chatroom.ui.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.adapter.CourseListAdapter;
import com.talrevel.stock.chatroom.adapter.VideoAdapter;
import com.talrevel.stock.chatroom.helper.ChatRoomTypes;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.LiveParseUtil;
import com.talrevel.stock.chatroom.model.entity.Course;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.PullToRefreshBase;
import com.talrevel.stock.ui.component.PullToRefreshListView;
import com.talrevel.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class TapedContentFragment extends Fragment {

    private View userInfoHeader;

    private View moreLayout;
    private View moreDivider;

    private View labelDivider;
    private TextView moreText;
    private ListView refreshListView;
    private ListView courseListView;
    private VideoAdapter videoListAdapter;
    private CourseListAdapter courseAdapter;
    private TapedActivity activity;

    private TextView footerText;

    /**
     * A 1-based page number; while it is 1, the next result clears videoList before adding items.
     */
    private int pageIndex = 1;
    /**
     * Handed to videoListAdapter in onCreate and changed only in place with clear and addAll, so
     * the adapter sees each change once notified.
     */
    private List<VideoEntity> videoList = new ArrayList<>();

    private PullToRefreshListView refreshView;
    private View enterRoomButton;

    /**
     * true is the state that shows only the first course with the down arrow; false shows every
     * course.
     */
    private boolean courseExpanded = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host is TapedActivity; any other host throws ClassCastException at this
        // cast.
        activity = (TapedActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.taped_content_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews relies on getView(), which is non-null only after onCreateView has returned.
        initViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapters are created here, before initViews attaches them to their lists.
        videoListAdapter = new VideoAdapter();
        videoListAdapter.setData(videoList);

        courseAdapter = new CourseListAdapter();
        courseAdapter.setShowEmpty(false);
    }

    private void initViews() {
        footerText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.foot_text, null);

        refreshView = (PullToRefreshListView) (getView().findViewById(R.id.refreshView));
        refreshListView = (ListView) refreshView.getRefreshableView();
        // The divider set here is then cleared by setDivider(null), so the list ends up with no
        // dividers.
        refreshListView.setDivider(getResources().getDrawable(R.drawable.line));
        refreshListView.setSelector(getResources().getDrawable(R.drawable.functionselector));
        refreshListView.setDividerHeight(0);
        refreshListView.setDivider(null);
        refreshListView.setFooterDividersEnabled(true);
        userInfoHeader = LayoutInflater.from(getContext()).inflate(R.layout.chat_list_header_user_info, refreshListView, false);
        // Two headers come before the video rows, the user info first and then the course header.
        refreshListView.addHeaderView(userInfoHeader);

        enterRoomButton = userInfoHeader.findViewById(R.id.enterRoomBtn);
        enterRoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && activity.getVideoEntity() != null) {
                    LiveManager.moveToTextLive(getActivity(), activity.getVideoEntity().getLiveId());
                }
            }
        });

        View courseHeader = LayoutInflater.from(getContext()).inflate(R.layout.taped_content_list_header, null);
        refreshListView.addHeaderView(courseHeader);

        refreshListView.setAdapter(videoListAdapter);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list wraps its adapter for headers and footers, and those rows report a
                // negative id, so taps on them are ignored. For video rows, the id is used as the
                // index into videoListAdapter.
                if (id < 0) {
                    return;
                }

                int itemViewType = videoListAdapter.getItemViewType((int) id);
                // -999 为占位条目
                if (itemViewType == -999) {
                    return;
                }
                VideoEntity videoEntity = (VideoEntity) parent.getItemAtPosition(position);

                // Tapping the video that is already playing (same video id, live id and user id as
                // the activity) only shows a toast; any other video is opened.
                if (TextUtils.equals(activity.getVideoId(), videoEntity.getVideoid()) &&
                        TextUtils.equals(activity.getLiveId(), videoEntity.getMainId()) &&
                        TextUtils.equals(activity.getRoomUserId(), videoEntity.getUserId())
                ) {
                    ToastTool.showToast("此视频正在播放");
                    return;
                }
                LiveManager.moveToVideoPlay(activity, videoEntity.getVideoid(), videoEntity.getMainId(), videoEntity.getUserId());
            }
        });

        courseListView = (ListView) getView().findViewById(R.id.courseListView);
        courseListView.setAdapter(courseAdapter);

        moreLayout = getView().findViewById(R.id.moreLayout);
        moreDivider = getView().findViewById(R.id.moreDivider);
        labelDivider = getView().findViewById(R.id.labelDivider);
        moreLayout.setVisibility(View.GONE);
        moreDivider.setVisibility(View.GONE);
        moreText = (TextView) getView().findViewById(R.id.mortTv);

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courseExpanded = !courseExpanded;
                if (courseExpanded) {
                    // Switching to true collapses to the first course and scrolls to the top;
                    // false shows every course. subList(0, 1) needs at least one course, and the
                    // row is only made visible when refreshCourseList found more than one.
                    courseAdapter.setData(activity.getCourseList().subList(0, 1));
                    moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.all_arrow_grey_under, 0);
                    refreshListView.smoothScrollToPosition(0);
                } else {
                    courseAdapter.setData(activity.getCourseList());
                    moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.all_arrow_grey_top, 0);
                }
                courseAdapter.notifyDataSetChanged();
            }
        });

        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The course is looked up by the row id, and its numeric course id is passed on as
                // a string.
                Course course = (Course) parent.getItemAtPosition((int) id);
                CoursePayManager.openCourseDetail(activity, String.valueOf(course.getCourseId()));
            }
        });

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both directions go through loadRoomVideos and finish in updateViewData, which
                // reads pageIndex to decide between replacing and appending.
                pageIndex++;
                loadRoomVideos();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                loadRoomVideos();

            }
        });
        refreshView.setLastUpdatedLabel(CommonUtils.getRefreshTime());
    }

    private void bindUserInfo(final View userInfoHeader, final VideoEntity videoEntity) {
        // A null entity leaves the header unchanged. The enter-room button shows only for a
        // playable live type, and tapping the header calls openPersonPageOrLive with code 50 for
        // this user.
        if (videoEntity == null) {
            return;
        }

        RoundImageView userHeader = userInfoHeader.findViewById(R.id.userHeader);
        CommonUtils.loadImage(videoEntity.getUserLogoUrl(), userHeader, R.drawable.user_male);
        TextView nameTv = userInfoHeader.findViewById(R.id.courseNameTV);
        TextView titleTv = userInfoHeader.findViewById(R.id.liveInfoTv);

        if (enterRoomButton != null) {
            if (ChatRoomTypes.isPlayableLiveType(videoEntity.getLiveType())) {
                enterRoomButton.setVisibility(View.VISIBLE);
            } else {
                enterRoomButton.setVisibility(View.GONE);
            }
        }

        nameTv.setText(videoEntity.getUserName());

        titleTv.setText(videoEntity.getSlogan());

        List<VideoEntity.Tag> tagList = videoEntity.getTagList();
        LinearLayout tagLayout = userInfoHeader.findViewById(R.id.tagLayout);
        if ((tagList == null) || tagList.isEmpty()) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            // Old tag views are removed first so that repeated binds do not pile up tags.
            tagLayout.removeAllViews();
            for (VideoEntity.Tag tag : tagList) {
                TextView textView = (TextView) LayoutInflater.from(tagLayout.getContext())
                        .inflate(R.layout.chat_course_item_tag, tagLayout, false);

                // A tag gets plain text unless matchText and color are both non-empty and the text
                // contains matchText. In that case the first occurrence is coloured: text "hot
                // pick" with match "pick" colours indices 4 to 8. An unparseable colour leaves the
                // span off, but the text is still set.
                if (TextUtils.isEmpty(tag.getMatchText())
                        || TextUtils.isEmpty(tag.getColor())
                        || tag.getText().length() < tag.getMatchText().length()
                        || !tag.getText().contains(tag.getMatchText())) {
                    textView.setText(tag.getText());
                } else {
                    int index = tag.getText().indexOf(tag.getMatchText());
                    if (index == -1) {
                        textView.setText(tag.getText());
                        break;
                    }
                    int end = index + tag.getMatchText().length();

                    SpannableString spannableString = new SpannableString(tag.getText());
                    try {
                        int color = Color.parseColor(tag.getColor());
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                        spannableString.setSpan(foregroundColorSpan, index, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } catch (IllegalArgumentException ignored) {
                    }

                    textView.setText(spannableString);
                }

                tagLayout.addView(textView);
            }

        }

        userInfoHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestManager2.openPersonPageOrLive(50, videoEntity.getUserId(), videoEntity.getUserName(), true);
            }
        });
    }

    public void loadRoomVideos() {
        // Requests the current pageIndex for the activity's live and video ids; the activity
        // forwards request-396 results to updateViewData here.
        LiveManager.requestRoomVideos((SystemBasicActivity) getActivity(), activity.getLiveId(), activity.getVideoId(), pageIndex);
    }

    public void refreshUserInfo() {
        bindUserInfo(userInfoHeader, activity.getVideoEntity());
    }

    public void refreshCourseList() {
        // Skipped while the fragment is not attached. With more than one course, only the first is
        // shown, along with the more row in its collapsed state. With exactly one course, it is
        // shown with no more row. With none, the label divider is hidden as well, and a null list
        // is passed to the adapter unchanged.
        if (activity == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (activity.getCourseList() != null && activity.getCourseList().size() > 1) {
            courseAdapter.setData(activity.getCourseList().subList(0, 1));
            moreLayout.setVisibility(View.VISIBLE);
            moreDivider.setVisibility(View.VISIBLE);
            labelDivider.setVisibility(View.VISIBLE);
            courseExpanded = true;
            moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.all_arrow_grey_under, 0);
        } else {
            moreLayout.setVisibility(View.GONE);
            moreDivider.setVisibility(View.GONE);
            if (activity.getCourseList() == null || activity.getCourseList().isEmpty()) {
                labelDivider.setVisibility(View.GONE);
            } else {
                labelDivider.setVisibility(View.VISIBLE);
            }
            courseAdapter.setData(activity.getCourseList());
        }
        courseAdapter.notifyDataSetChanged();
    }
    /**
     * Used when a page comes back empty: any pull in progress is finished and scroll-to-load is
     * turned off.
     */
    protected void setEnd() {
        setList();
        refreshView.setScrollLoadEnabled(false);

    }
    public void setList() {
        // Finishes both pull directions and stamps the refresh time; any exception is printed and
        // swallowed.
        try {

            if (refreshView != null) {
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                refreshView.setLastUpdatedLabel(CommonUtils.getRefreshTime());
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }
    /**
     * Used when a page has items: any pull in progress is finished and scroll-to-load is turned
     * back on.
     */
    protected void setStart() {
        setList();
        refreshView.setScrollLoadEnabled(true);
    }
    public void updateViewData(int requestID, String resultStr){
        // A null or empty page ends paging and adds the end footer if videos are already listed
        // and at most one footer exists; a page with items re-enables paging and removes that
        // footer. Page 1 clears the list first, so an empty pull-down result empties it. For
        // example, page 1 with 10 items clears then adds 10; page 2 with 0 items stops paging,
        // adds the footer and keeps the 10.
        setList();
        if (requestID == 396) {
            List<VideoEntity> entities = LiveParseUtil.parseLiveRmdData(resultStr);
            if (entities == null || entities.isEmpty()) {
                setEnd();
                if (!videoList.isEmpty() && refreshListView.getFooterViewsCount() <= 1) {
                    refreshListView.addFooterView(footerText);
                }
            } else {
                setStart();
                refreshListView.removeFooterView(footerText);
            }

            if (pageIndex == 1) {
                videoList.clear();
                videoListAdapter.notifyDataSetChanged();
            }
            if (entities != null && !entities.isEmpty()) {
                videoList.addAll(entities);
                videoListAdapter.notifyDataSetChanged();
            }
        }
    }
}
