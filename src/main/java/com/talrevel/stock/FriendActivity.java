/*
 * Shows a paged list of a user's friends, follows or fans, chosen by friendType 1, 2 or 3 from the
 * launching request, with titles that change when the user shown is the signed-in one. onResume
 * and refreshData reset to page 1 and queue the launch request, and pullUpRefresh asks for the
 * next page. Each response reaches updateViewData, keyed by request ID, which replaces or extends
 * friendList and moves the end-of-list footer and subscribe header. FriendAdapter draws friendList
 * as course or friend rows. itemClick maps the tapped row back into friendList to open a course
 * detail or a person page.
 */
package com.talrevel.stock;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FriendActivity extends SystemBasicListActivity {
    // 1 好友 2 关注 3 粉丝
    private int friendType;

    private String userId;
    private String[] titles;
    private List<FriendData> friendList = new ArrayList<FriendData>();
    private FriendAdapter adapter;
    /**
     * 1-based page counter; a value of 1 tells updateViewData to replace the list, anything higher
     * tells it to append.
     */
    private int pageIndex = 1;
    /**
     * Index 0 is an empty placeholder so that titles[friendType] lines up with friendType 1 to 3;
     * a friendType outside 0 to 3 would throw in onCreate.
     */
    private String[] myTitles = {"", "我的好友", "我的关注", "我的粉丝"};
    private String[] taTitles = {"", "Ta的好友", "Ta的关注", "Ta的粉丝"};
    /**
     * The "end of list" footer; at most one is attached, because each response removes the
     * previous footer before adding a new one.
     */
    TextView footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        requestID = initRequest.getRequestID();
        friendType = initRequest.getFriendType();
        this.userId = initRequest.getUserId();

        // The search button shows only on the signed-in user's own follow list (friendType 2).
        if (UserSessionManager.isCurrentUser(userId)) {
            titles = myTitles;
            if (friendType == 2) {
                searchFriendBtn.setVisibility(View.VISIBLE);
            }
        } else {
            titles = taTitles;
        }
        // Requires friendType to be within 0 to 3; the same index picks from myTitles or taTitles.
        titleNameView.setText(titles[friendType]);
        listView.setDivider(null);
        adapter = new FriendAdapter(this);
        listView.setAdapter(adapter);
        if (friendType == 2) {
            emptyTextView.setText("暂无关注");
        } else if (friendType == 3) {
            emptyTextView.setText("暂无粉丝");
        }
    }


    @Override
    protected void setLayout() {
        this.layoutResId = R.layout.commonlist;
        setContentView(R.layout.commonlist);
    }


    @Override
    protected void refreshData() {
        // Resetting to page 1 before re-queuing the launch request makes the response replace
        // friendList rather than append to it.
        pageIndex = 1;
        addRequestToRequestCache(initRequest);
    }

    @Override
    protected void pullDownRefresh() {
        // These counters grow with every page in updateViewData, so they are zeroed here before a
        // reload from page 1.
        courseCount = 0;
        friendCount = 0;
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // The page number goes up before the request is sent, so when the response arrives
        // pageIndex is above 1 and updateViewData appends.
        pageIndex++;
        RequestManager2.openFriendListByType(requestID, userId, friendType, pageIndex, false);
    }

    @Override
    protected void updateViewData(final int requestID, final String resultStr) {
        super.updateViewData(requestID, resultStr);

        // Response to the basic friend-list request: an empty page ends paging, and a non-empty
        // page is appended or replaces the list depending on pageIndex.
        if (requestID == 45) {
            List<FriendData> list = UserResolver.parseFriendList(resultStr);
            showEmptyView(false);

            // An empty or unparsable page marks the end; on page 1 it also clears old rows so a
            // reload with no results shows nothing stale.
            if (list == null || list.size() == 0) {
                setEnd();
                if (pageIndex == 1) {
                    setFriendList(new ArrayList<FriendData>());
                }
                // Removing the old footer first keeps repeated empty pages from stacking several
                // "到底了~" footers.
                if (footerView != null) {
                    listView.removeFooterView(footerView);
                }
                footerView = new TextView(this);
                footerView.setTextColor(getResColor(R.color.C4));
                footerView.setGravity(Gravity.CENTER);
                footerView.setPadding(0, 10, 0, 10);
                footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerView.setText("到底了~");
                listView.addFooterView(footerView);

                // The empty view shows only when nothing is loaded at all; for example, an empty
                // page 3 after two full pages keeps the rows and just adds the footer.
                if (friendList.size() <= 0) {
                    showEmptyView(true);
                }
                return;
            }
            // A non-empty page means more data may follow, so the end footer is taken off.
            if (footerView != null) {
                listView.removeFooterView(footerView);
            }
            // Page 1 calls setStart and replaces the list; later pages are added after the rows
            // already shown.
            if (pageIndex > 1) {
                addFriendList(list);
            } else {
                setStart();
                setFriendList(list);
            }
        } else if (requestID == 180 || requestID == 61) {
            // 课程信息
            List<FriendData> courses = new ArrayList<>();
            // 我的好友或者我的关注或者我的粉丝
            List<FriendData> list = UserResolver.parseFollowerList(resultStr);

            // courseCount is the number of leading course rows that getItemViewType compares
            // positions against; both counters add up across pages until pullDownRefresh zeroes
            // them.
            courseCount += courses.size();
            friendCount += list.size();

            // Only the first page gets section headings: the first course row gets "我的课程" and the
            // first follow row gets a "followed" heading. The courses are then put at the front so
            // they fill positions 0 to courseCount-1.
            if (pageIndex == 1 && courses.size() > 0) {
                FriendData course = courses.get(0);
                course.setSubTitle("我的课程");

                if (list.size() > 0) {
                    FriendData friend = list.get(0);
                    if (UserSessionManager.isCurrentUser(userId)) {
                        friend.setSubTitle("我关注的");
                    } else {
                        friend.setSubTitle("Ta关注的");
                    }
                }

                // Inserting at index 0 keeps course rows before friend rows, which getItemViewType
                // relies on when it treats positions below courseCount as courses.
                list.addAll(0, courses);
            }

            showEmptyView(false);

            // Same end-of-list handling as the request-45 branch, but here the footer is rebuilt
            // before the page-1 list is cleared.
            if (list.size() == 0) {
                setEnd();

                if (footerView != null) {
                    listView.removeFooterView(footerView);
                }

                footerView = new TextView(this);
                footerView.setTextColor(getResColor(R.color.C4));
                footerView.setGravity(Gravity.CENTER);
                footerView.setPadding(0, 10, 0, 10);
                footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerView.setText("到底了~");
                listView.addFooterView(footerView);

                if (pageIndex == 1) {
                    setFriendList(new ArrayList<>());
                }

                if (friendList.size() <= 0) {
                    showEmptyView(true);
                }
                return;
            }

            if (footerView != null) {
                listView.removeFooterView(footerView);
            }
            if (pageIndex > 1) {
                addFriendList(list);
            } else {
                setStart();
                setFriendList(list);

                // The subscribe header is handled only on page 1, from top-level fields of the
                // same JSON response.
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    String canSubscribe = jsonObject.optString("canSubscribe"); //是否有资格订阅
                    if("1".equals(canSubscribe)){
                        // The old header is removed before a new one is inflated, so reloads never
                        // leave two headers.
                        listView.removeHeaderView(subscribeHeaderView);
                        String subscribeNum = jsonObject.optString("subscriptionNumber");    //被订阅人数
                        subscribeHeaderView = LayoutInflater.from(this).inflate(R.layout.friend_subscribe_title,null);
                        subscribeLayout = (RelativeLayout) subscribeHeaderView.findViewById(R.id.subscribe_title_layout);
                        subscribeNumView = (TextView) subscribeHeaderView.findViewById(R.id.subscribe_num);
                        subscribeTextView = (TextView)subscribeHeaderView.findViewById(R.id.subscribe_tv);
                        subscribeArrowView = (ImageView) subscribeHeaderView.findViewById(R.id.navImg);

                        if(UserSessionManager.isCurrentUser(userId)){
                            subscribeTextView.setText("订阅我的人");
                            subscribeLayout.setOnClickListener(subscribeClickListener);
                            subscribeArrowView.setVisibility(View.VISIBLE);
                            subscribeLayout.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.functionselector));
                        }else {
                            subscribeTextView.setText("订阅Ta的人");
                            subscribeArrowView.setVisibility(View.INVISIBLE);
                            subscribeLayout.setBackgroundColor(Color.WHITE);
                        }
                        // optString gives an empty string for a missing key, so a response without
                        // subscriptionNumber shows just "人".
                        subscribeNumView.setText(subscribeNum + "人");

                        listView.addHeaderView(subscribeHeaderView);
                    }
                } catch (Exception e) {
                    // Unparsable JSON drops any existing subscribe header instead of leaving a
                    // stale count.
                    listView.removeHeaderView(subscribeHeaderView);
                }
            }
        } else if (requestID == 329) {
            // This response reloads the list from page 1 with the course and friend counters
            // reset.
            pullDownRefresh();
        }
    }

    View subscribeHeaderView;
    private RelativeLayout subscribeLayout;
    private TextView subscribeNumView;
    private TextView subscribeTextView;
    private ImageView subscribeArrowView;

    /**
     * Opens the subscriber list for userId; only the signed-in user's header gets this listener.
     */
    View.OnClickListener subscribeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id check limits the action to the header's title layout.
            if(v.getId() == R.id.subscribe_title_layout){
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setId(userId);
                moveNextActivity(OtherSubscribeActivity.class,requestContext);
            }
        }
    };

    /**
     * Shows at most one badge: the first icon type in the list that is 1, 3, 12, 6 or 7 decides
     * it, and the loop stops there. Types 1, 3 and 12 set the left badge with a background, while
     * 6 and 7 set the right one. For example, [6, 1] shows only the right badge, because the loop
     * breaks at 6 before reaching 1. Other types are skipped.
     */
    private void updateUserIcons(List<Integer> icons, ImageView iconImgLeft, ImageView iconImgRight) {
        // Both badges are hidden first because the image views come from recycled rows and may
        // still show a previous user's badge.
        iconImgLeft.setVisibility(View.GONE);
        iconImgRight.setVisibility(View.GONE);
        if (CommonUtils.isListEmpty(icons)) {
            return;
        }
        for (Integer iconType : icons) {
            if (iconType == 1 || iconType == 3 || iconType == 12 || iconType == 6 || iconType == 7) {
                if (iconType == 1) {
                    iconImgLeft.setVisibility(View.VISIBLE);
                    iconImgLeft.setBackgroundResource(R.drawable.friend_icon_img_bg);
                    iconImgLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.friend_my_tag_niuren));
                    break;
                } else if (iconType == 3) {
                    iconImgLeft.setVisibility(View.VISIBLE);
                    iconImgLeft.setBackgroundResource(R.drawable.friend_icon_img_bg);
                    iconImgLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.friend_my_tag_offical));
                    break;
                } else if (iconType == 12) {
                    iconImgLeft.setVisibility(View.VISIBLE);
                    iconImgLeft.setBackgroundResource(R.drawable.friend_icon_img_bg);
                    iconImgLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.friend_my_tag_teacher));
                    break;
                } else {
                    iconImgRight.setVisibility(View.VISIBLE);
                    iconImgRight.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.personal_page_blue_zuan));
                    break;
                }
            }
        }
    }

    private int courseCount = 0;
    private int friendCount = 0;

    /**
     * Takes the given list as friendList itself, so a later addFriendList adds to that same list
     * object.
     */
    public void setFriendList(List<FriendData> list) {

        this.friendList = list;
        adapter.notifyDataSetChanged();
        setList();
    }

    /**
     * Appends to the current list; the adapter reads friendList directly, so notifying is enough
     * to redraw.
     */
    public void addFriendList(List<FriendData> list) {

        this.friendList.addAll(list);
        adapter.notifyDataSetChanged();
        setList();
    }

    /**
     * Caches a course row's child views in the row's tag so recycled rows skip findViewById.
     */
    public final class CourseViewHolder {
        View subTitleLayout;
        TextView subTitle;
        RoundImageView userImg;
        TextView liveTag;
        TextView userName;
        TextView courseName;
        TextView courseRemark;
        TextView courseBtn;
        LinearLayout courseRightLayout;
    }

    /**
     * Caches a friend row's child views in the row's tag so recycled rows skip findViewById.
     */
    public final class FriendViewHolder {

        View subTitleLayout;
        TextView subTitle;
        RoundImageView userImg;
        TextView userName;
        Button relationBtn;
        ImageView iconImg;
        ImageView iconImgRight;
        TextView userSlogan;
    }

    /**
     * Draws friendList straight from the outer activity's fields; position N in the adapter is
     * friendList index N, without headers.
     */
    private class FriendAdapter extends BaseAdapter {

        // 课程 0 好友和粉丝 1
        public static final int VIEW_TYPE_COURSE = 0;
        public static final int VIEW_TYPE_FRIEND = 1;

        /**
         * viewType and the two holders are per-call scratch values that each getView call
         * overwrites.
         */
        int viewType;
        FriendViewHolder friendHolder;
        CourseViewHolder courseHolder;
        private LayoutInflater inflater;

        public FriendAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the outer field on every call, so a list swapped in by setFriendList is seen
            // after notifyDataSetChanged.
            return friendList.size();
        }

        /**
         * 自己的
         * 课程
         * 第二个关注的
         * 好友或者粉丝
         * ta的
         * 关注的
         * 好友或者粉丝
         */
        @Override
        public int getViewTypeCount() {
            // 其他人列表与我的列表有区分
            return 2;
        }

        /**
         * Course rows appear only in the signed-in user's own list, at positions below
         * courseCount. With courseCount 2, positions 0 and 1 are courses and 2 onward are friends.
         */
        @Override
        public int getItemViewType(final int position) {
            // The two type values 0 and 1 stay within the count of 2 that getViewTypeCount
            // returns, which BaseAdapter requires.
            if (UserSessionManager.isCurrentUser(userId)) {
                if (position < courseCount) {
                    return VIEW_TYPE_COURSE;
                }
                return VIEW_TYPE_FRIEND;
            }
            return VIEW_TYPE_FRIEND;
        }

        /**
         * No items are exposed through the adapter; itemClick reads friendList directly.
         */
        @Override
        public Object getItem(final int position) {
            return null;
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertview, final ViewGroup parent) {

            // The ListView passes a convertview of the same view type only, so the tag cast in the
            // else branch matches the holder class.
            this.viewType = getItemViewType(position);
            // A new row is inflated and its holder is stored as the tag; a recycled row gets its
            // holder back from the tag.
            if (convertview == null) {
                switch (viewType) {
                    case VIEW_TYPE_COURSE:
                        courseHolder = new CourseViewHolder();
                        convertview = this.inflater.inflate(R.layout.courseitem, null);
                        courseHolder.subTitleLayout = convertview.findViewById(R.id.sub_title_layout);
                        courseHolder.subTitle = (TextView) convertview.findViewById(R.id.sub_title);
                        courseHolder.userImg = (RoundImageView) convertview.findViewById(R.id.userImg);
                        courseHolder.liveTag = (TextView) convertview.findViewById(R.id.live_tag);
                        courseHolder.courseName = (TextView) convertview.findViewById(R.id.course_name);
                        courseHolder.userName = (TextView) convertview.findViewById(R.id.userName);
                        courseHolder.courseRemark = (TextView) convertview.findViewById(R.id.course_remark);
                        courseHolder.courseBtn = (TextView) convertview.findViewById(R.id.course_btn);
                        courseHolder.courseRightLayout = (LinearLayout) convertview.findViewById(R.id.course_right_layout);
                        convertview.setTag(courseHolder);
                        break;
                    case VIEW_TYPE_FRIEND:
                        friendHolder = new FriendViewHolder();
                        convertview = this.inflater.inflate(R.layout.frienditem, null);
                        friendHolder.subTitleLayout = convertview.findViewById(R.id.sub_title_layout);
                        friendHolder.subTitle = (TextView) convertview.findViewById(R.id.sub_title);
                        friendHolder.userImg = (RoundImageView) convertview.findViewById(R.id.userImg);
                        friendHolder.userName = (TextView) convertview.findViewById(R.id.userName);
                        friendHolder.relationBtn = (Button) convertview.findViewById(R.id.relationBtn);
                        friendHolder.iconImg = (ImageView) convertview.findViewById(R.id.iconImg);
                        friendHolder.userSlogan = (TextView) convertview.findViewById(R.id.userSlogon);
                        friendHolder.iconImgRight = (ImageView) convertview.findViewById(R.id.iconImgRight);
                        convertview.setTag(friendHolder);
                        break;
                }
            } else {
                switch (viewType) {
                    case VIEW_TYPE_COURSE:
                        courseHolder = (CourseViewHolder) convertview.getTag();
                        break;
                    case VIEW_TYPE_FRIEND:
                        friendHolder = (FriendViewHolder) convertview.getTag();
                        break;
                }
            }

            // getCount returns friendList.size(), so this position is always in range.
            FriendData data = friendList.get(position);

            switch (viewType) {
                case VIEW_TYPE_COURSE:
                    if (!CommonUtils.isEmpty(data.getSubTitle())) {
                        courseHolder.subTitle.setText(data.getSubTitle());
                        courseHolder.subTitleLayout.setVisibility(View.VISIBLE);
                    } else {
                        courseHolder.subTitleLayout.setVisibility(View.GONE);
                    }
                    CommonUtils.showImage(data.getRelationPhotoUrl(), courseHolder.userImg, R.drawable.user_male);
                    if (data.getLiveSwitch() == 1) {
                        courseHolder.liveTag.setVisibility(View.VISIBLE);
                    } else {
                        courseHolder.liveTag.setVisibility(View.GONE);
                    }
                    courseHolder.courseName.setText(data.getCourseName());
                    courseHolder.userName.setText(data.getRelationName());
                    courseHolder.courseRemark.setText(data.getCourseRemark());
                    courseHolder.courseBtn.setText(data.getCourseBtn());
                    // Without a live URL the button stays in place but is invisible, and the
                    // right-hand area stops taking clicks.
                    if (CommonUtils.isEmpty(data.getLiveUrl())) {
                        courseHolder.courseBtn.setVisibility(View.INVISIBLE);
                        courseHolder.courseRightLayout.setTag(null);
                        courseHolder.courseRightLayout.setClickable(false);
                    } else {
                        courseHolder.courseBtn.setVisibility(View.VISIBLE);
                    }
                    // Remark sign 0, 1 or 2 picks the remark color; any other value leaves
                    // whatever color the recycled view last had.
                    switch (data.getCourseRemarkSign()) {
                        case 0:
                            courseHolder.courseRemark.setTextColor(getResColor(R.color.color_gray_text));
                            break;
                        case 1:
                            courseHolder.courseRemark.setTextColor(getResColor(R.color.color_fund_quote_txt));
                            break;
                        case 2:
                            courseHolder.courseRemark.setTextColor(getResColor(R.color.color_fund_f23030));
                            break;
                        default:
                            break;
                    }
                    break;
                case VIEW_TYPE_FRIEND:
                    if (!CommonUtils.isEmpty(data.getSubTitle())) {
                        friendHolder.subTitle.setText(data.getSubTitle());
                        friendHolder.subTitleLayout.setVisibility(View.VISIBLE);
                    } else {
                        friendHolder.subTitleLayout.setVisibility(View.GONE);
                    }
                    CommonUtils.showImage(data.getRelationPhotoUrl(), friendHolder.userImg, R.drawable.user_male);

                    friendHolder.userName.setText(data.getRelationName());

                    // Badges are recomputed for every bind, since updateUserIcons first hides both
                    // icons.
                    updateUserIcons(data.getUserIcons(), friendHolder.iconImg, friendHolder.iconImgRight);
                    if (!TextUtils.isEmpty(data.getUserSlogan())) {
                        friendHolder.userSlogan.setVisibility(View.VISIBLE);
                        friendHolder.userSlogan.setText(data.getUserSlogan());
                    } else {
                        friendHolder.userSlogan.setVisibility(View.GONE);
                    }
                    break;
            }

            return convertview;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 every time the screen returns to the foreground, and also right
        // after onCreate on first start.
        refreshData();
    }

    @Override
    protected void itemClick(int position) {
        // ListView positions count header views such as the subscribe header, so they are
        // subtracted to get the friendList index.
        int headCount = listView.getHeaderViewsCount();
        position -= headCount;
        if (position < 0) {
            return;
        }
        int len = friendList.size();
        if (len <= 0) {
            return;
        }
        // Taps on the footer, or anything past the list, fall outside friendList and are ignored.
        if (position >= len) {
            return;
        }
        // The same position-to-type rule as the adapter decides whether to open a course detail or
        // a person page.
        switch (adapter.getItemViewType(position)) {
            case FriendAdapter.VIEW_TYPE_COURSE:
                FriendData data = friendList.get(position);
                if (data == null) {
                    return;
                }
                CoursePayManager.openCourseDetail(FriendActivity.this, data.getCourseID());
                break;
            case FriendAdapter.VIEW_TYPE_FRIEND:
                FriendData searchData = friendList.get(position);
                // The person-page branch passes type 50 together with the row's relation id and
                // name.
                int type = 50;
                String relationId = searchData.getRelationId();
                String relationName = searchData.getRelationName();
                RequestManager2.openPersonPageOrLive(type, relationId, relationName, true);
                break;
            default:
                break;
        }
    }

}
