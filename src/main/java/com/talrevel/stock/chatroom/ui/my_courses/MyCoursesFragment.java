/*
 * Shows a user's courses as one pull-to-refresh list: an optional banner carousel, a header with
 * the bought-course list, a header with the followed-live list, a label row, and then the
 * recommended live rows, one of which embeds a horizontal strip of recommended videos. Setup runs
 * in onActivityCreated, which adds the banner header (page type 0 only) before initListViews adds
 * the rest and sets the adapter, so the banner sits on top. Every onResume calls pullDownRefresh,
 * which sends the requests. Replies arrive through updateViewData, which refills the field lists
 * in place and then notifies the adapters that were handed those lists at setup.
 */
package com.talrevel.stock.chatroom.ui.my_courses;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.adapter.UserCourseAdapter;
import com.talrevel.stock.chatroom.common.recycler.RcyEasyViewHolder;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.LiveParseUtil;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.UserCourse;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.fragment.basic.SystemBasicListFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.BaseListAdapter;
import com.talrevel.stock.ui.component.CarouselView;
import com.talrevel.stock.ui.component.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MyCoursesFragment extends SystemBasicListFragment {
    private UserCourseAdapter buyCourseAdapter;
    private UserCourseAdapter.CourseLiveAdapter watchLiveAdapter;
    private RecommendAdapter recommendAdapter;
    /**
     * These lists are created once and never reassigned, only cleared and refilled by
     * updateViewData, because initListViews passes these exact objects to the adapters.
     */
    private List<UserCourse.Item> buyCourses = new ArrayList<>();
    private List<UserCourse.Item> liveCourses = new ArrayList<>();
    private List<UserCourse.Item> watchLiveCourses = new ArrayList<>();
    /**
     * The recommend adapter stores this same list reference in setVideos, so refilling it in place
     * is seen by the video strip on its next bind.
     */
    private List<VideoEntity> recommendVideos = new ArrayList<>();
    private List<ADLinkData> bannerAds = new ArrayList<>();

    private View emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private Button emptyButton;
    private View emptyInnerLayout;
    private View buyCourseHeader;
    private View watchLiveHeader;
    /**
     * Last parsed course body, null until a reply with data arrives; its watch-more flag decides
     * whether the "more" label shows and whether the header click navigates.
     */
    private UserCourse userCourse;
    private TextView watchMoreText;

    private CarouselView carouselView;
    private View mainTitleLayout;
    private View mainTitleLine;
    private ImageView titleBackImage;
    private TextView titleText;
    private View toolbarLayout;
    /**
     * Read from the arguments in onCreate; 0 means the banner is built and requested, and any
     * other value skips both.
     */
    private int pageType = 0;

    /**
     * The int is boxed and stored as a Serializable Integer under "type", which getInt in onCreate
     * reads back as an int.
     */
    public static MyCoursesFragment newInstance(int pageType) {

        Bundle args = new Bundle();

        MyCoursesFragment fragment = new MyCoursesFragment();
        args.putSerializable("type", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The header is inflated without a parent because initListViews attaches it to the outer list
     * later; it holds its own nested ListView for the bought courses.
     */
    private void initBuyCourseHeader() {
        buyCourseHeader = LayoutInflater.from(subActivity).inflate(R.layout.my_course_header_1, null);
        ListView listView = buyCourseHeader.findViewById(R.id.listView);
        TextView titleLabel = buyCourseHeader.findViewById(R.id.labelText1);
        titleLabel.setText("我的VIP课程");
        buyCourseHeader.findViewById(R.id.labelText2).setVisibility(View.GONE);
        listView.setDivider(null);
        buyCourseAdapter = new UserCourseAdapter();
        buyCourseAdapter.setShowEmpty(false);
        listView.setAdapter(buyCourseAdapter);
    }

    /**
     * Adds the banner as the first header and looks up the title-bar views in the hosting
     * activity, so that activity's layout must contain these ids before this runs; the bar starts
     * transparent over the banner.
     */
    private void initBanner() {
        View header = LayoutInflater.from(subActivity).inflate(R.layout.banner_tab_page_layout, listView, false);
        listView.addHeaderView(header);
        carouselView = (CarouselView) header.findViewById(com.hz.hkus.R.id.bannerView);
        carouselView.setPointerGravity(Gravity.CENTER);
        carouselView.setHighLightPointer(R.drawable.dot_focused);
        mainTitleLayout = getActivity().findViewById(R.id.mainTitleLayout);
        mainTitleLine = getActivity().findViewById(R.id.mainTitleLine);
        titleBackImage = getActivity().findViewById(R.id.titleBackImg);
        titleText = getActivity().findViewById(R.id.titleNameView);
        toolbarLayout = getActivity().findViewById(R.id.toolbarLayout);
        getActivity().findViewById(R.id.titleBackBtn).setBackgroundColor(getResources().getColor(R.color.transparent));
        applyTitleStyle(true);
        // Worked cases: first visible item 0 with top at -150 gives |−150| > 100, so the bar turns
        // opaque; top at -40 keeps it transparent; any first visible item above 0 makes it opaque.
        pullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem <= 0) {
                    View firstView = view.getChildAt(0);
                    // During early layout there may be no child yet, so the current style is left
                    // as it is.
                    if (firstView == null) return;
                    if (Math.abs(firstView.getTop()) > 100) {
                        applyTitleStyle(false);
                    } else {
                        applyTitleStyle(true);
                    }
                } else {
                    applyTitleStyle(false);
                }
            }
        });

    }

    private void initHeader() {
        initBuyCourseHeader();
        initWatchLiveHeader();
    }

    /**
     * initHeader must run first because it creates buyCourseAdapter and watchLiveAdapter, which
     * the setData calls below use.
     */
    private void initListViews() {
        initHeader();
        listView.setDivider(null);
        recommendAdapter = new RecommendAdapter();
        recommendAdapter.setShowEmpty(false);

        buyCourseAdapter.setData(buyCourses);
        watchLiveAdapter.setData(watchLiveCourses);
        recommendAdapter.setData(liveCourses);
        recommendAdapter.setVideos(recommendVideos);
        // The empty layout comes from the fragment's root view and becomes the list's empty view;
        // INVISIBLE on the inner layout hides its content but keeps its space.
        emptyLayout = getView().findViewById(R.id.emptyDataLayout);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.emptyImg);
        emptyText = (TextView) emptyLayout.findViewById(R.id.emptyText);
        emptyButton = (Button) emptyLayout.findViewById(R.id.emptyButton);
        emptyInnerLayout = emptyLayout.findViewById(R.id.emptyInnerLayout);
        emptyImage.setImageResource(R.drawable.empty_data_img);
        emptyImage.setVisibility(View.GONE);
        emptyText.setText("你还未购买过任何课程");
        emptyImage.setVisibility(View.VISIBLE);
        emptyButton.setVisibility(View.GONE);
        emptyInnerLayout.setVisibility(View.INVISIBLE);
        listView.setEmptyView(emptyLayout);
        // Loading on scroll is turned off, so only pull-down and resume trigger requests;
        // pullUpRefresh does nothing anyway.
        pullRefreshListView.setScrollLoadEnabled(false);

        // Label row for the recommended section; passing listView as parent without attaching
        // gives it list layout params.
        View view = LayoutInflater.from(subActivity).inflate(R.layout.my_course_header_label, listView, false);
        TextView titleText = view.findViewById(R.id.labelText1);
        titleText.setText("推荐直播");
        view.findViewById(R.id.labelText2).setVisibility(View.GONE);
        // Header order sets on-screen order: the banner (added earlier when page type is 0), then
        // bought courses, followed lives, and this label.
        if (buyCourseHeader != null) {
            listView.addHeaderView(buyCourseHeader);
        }
        if (watchLiveHeader != null) {
            listView.addHeaderView(watchLiveHeader);
        }
        listView.addHeaderView(view);
        // The empty row is counted before the list takes the adapter, so the list's item count
        // matches the adapter's at its first layout.
        recommendAdapter.setShowEmpty(true);
        listView.setAdapter(recommendAdapter);

    }

    /**
     * The "more" label starts hidden and refreshAdapters shows it when the watch-more flag equals
     * "1"; the click below checks the same flag, so a hidden label never navigates.
     */
    private void initWatchLiveHeader() {
        watchLiveHeader = LayoutInflater.from(subActivity).inflate(R.layout.my_course_header_1, null);
        ListView listView2 = watchLiveHeader.findViewById(R.id.listView);
        watchMoreText = watchLiveHeader.findViewById(R.id.labelText2);
        watchMoreText.setVisibility(View.GONE);
        TextView titleLabel = watchLiveHeader.findViewById(R.id.labelText1);
        titleLabel.setText("我关注的");
        View header = watchLiveHeader.findViewById(R.id.labelLayout);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userCourse != null && watchMoreText != null && TextUtils.equals("1", userCourse.getWatchMore())) {
                    // The click view's context is cast to Activity, so the header must live in an
                    // activity context.
                    LiveManager.moveToWatchLives(((Activity) v.getContext()));
                }
            }
        });
        listView2.setDivider(null);
        watchLiveAdapter = new UserCourseAdapter.CourseLiveAdapter();
        watchLiveAdapter.setShowEmpty(false);
        listView2.setAdapter(watchLiveAdapter);
    }


    /**
     * The position indexes bannerAds directly, so carousel positions must match list indices; an
     * empty list returns before any lookup.
     */
    private void onBannerClick(int position) {
        if (bannerAds == null || bannerAds.isEmpty()) return;
        AdLinkHandler.handleAdClick(bannerAds.get(position), (SystemBasicActivity) getActivity());
    }

    /**
     * The carousel is reset and rebound on each call; with three ads it is filled and made
     * visible, and with none it turns INVISIBLE, keeping the header's height.
     */
    private void refreshBanner() {
        carouselView.reset();
        carouselView.setIsCarouseAutoPlay(true);
        if (bannerAds != null && bannerAds.size() > 0) {
            carouselView.setVisibility(View.VISIBLE);
            carouselView.setData(bannerAds, new CarouselView.OnCarouselItemListener() {
                @Override
                public void onItemClick(int i, View view) {
                    onBannerClick(i);
                }

                @Override
                public void onDisplayImage(ADLinkData data, CarouselView.CarouselViewHolder carouselViewHolder, ImageView imageView) {
                    // The default logo covers loading, an empty URL and a failed load; RGB_565
                    // takes 2 bytes per pixel instead of 4 for ARGB_8888, and decoded images stay
                    // in the memory cache.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.default_logo)
                            .showImageForEmptyUri(R.drawable.default_logo)
                            .showImageOnFail(R.drawable.default_logo)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .resetViewBeforeLoading(true).cacheInMemory(true).displayer(new SimpleBitmapDisplayer()).build();
                    ImageLoader.getInstance(
                    ).displayImage(data.getDisplayContent(), imageView, options);
                }
            });
            carouselView.setEnabled(false);
        }
        if (bannerAds == null || bannerAds.size() == 0) {
            carouselView.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * True gives a transparent bar with white icon and title and no divider line, so the banner
     * shows through; false gives a white bar with a dark icon and the line. It needs the views
     * found in initBanner, which sets up both of its callers.
     */
    private void applyTitleStyle(boolean isTrans) {
        if (isTrans) {
            titleBackImage.setImageResource(R.drawable.titlebar_white_lefterbackicon);
            titleText.setTextColor(getResources().getColor(R.color.color_white));
            mainTitleLine.setVisibility(View.GONE);
            mainTitleLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            toolbarLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        } else {
            titleBackImage.setImageResource(R.drawable.titlebar_black_lefterbackicon);
            titleText.setTextColor(getResources().getColor(R.color.color_first_text));
            mainTitleLine.setVisibility(View.VISIBLE);
            mainTitleLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
            toolbarLayout.setBackgroundColor(getResources().getColor(R.color.color_space_line));
        }
    }

    /**
     * Each header's View1 block is hidden when its list is empty and shown otherwise; all three
     * adapters are then notified because their lists were changed in place.
     */
    private void refreshAdapters() {
        if (buyCourses == null || buyCourses.isEmpty()) {
            if (buyCourseHeader != null) {
                buyCourseHeader.findViewById(R.id.View1).setVisibility(View.GONE);
            }
        } else {
            if (buyCourseHeader != null) {
                buyCourseHeader.findViewById(R.id.View1).setVisibility(View.VISIBLE);
            }
        }
        if (watchLiveCourses == null || watchLiveCourses.isEmpty()) {
            if (watchLiveHeader != null) {
                watchLiveHeader.findViewById(R.id.View1).setVisibility(View.GONE);
            }
        } else {
            if (watchLiveHeader != null) {
                watchLiveHeader.findViewById(R.id.View1).setVisibility(View.VISIBLE);
            }
        }
        if (userCourse != null && watchMoreText != null) {
            if (TextUtils.equals("1", userCourse.getWatchMore())) {
                watchMoreText.setVisibility(View.VISIBLE);
            } else {
                watchMoreText.setVisibility(View.GONE);
            }
        }
        recommendAdapter.notifyDataSetChanged();
        if (buyCourseAdapter != null) {
            buyCourseAdapter.notifyDataSetChanged();
        }
        if (watchLiveAdapter != null) {
            watchLiveAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void pullUpRefresh() {

    }

    /**
     * Runs on every resume; the course request always goes out, the banner request only for page
     * type 0.
     */
    @Override
    protected void pullDownRefresh() {
        LiveManager.requestUserCourses(subActivity);
        if (pageType == 0) {
            requestBanner();
        }
    }

    protected void requestBanner() {
        LiveManager.requestBanner((SystemBasicActivity) getActivity());
    }

    /**
     * setList runs before any check, so it happens even for an empty result, which then returns
     * without touching the data.
     */
    public void updateViewData(int requestID, String resultStr) {
        setList();
        if (TextUtils.isEmpty(resultStr)) return;
        switch (requestID) {
            case 406:
                CommResponse<UserCourse> response = LiveParseUtil.parseUserCourses(resultStr);
                // A failed parse calls setEnd and leaves every list unchanged.
                if (response == null) {
                    setEnd();
                    return;
                }
                userCourse = response.getData();
                // A reply without data returns before the lists are cleared, so the previous rows
                // stay on screen.
                if (userCourse == null) return;
                // All four lists are cleared before refilling so a refresh replaces rows rather
                // than appending; a section missing from the reply leaves its list empty.
                buyCourses.clear();
                liveCourses.clear();
                watchLiveCourses.clear();
                recommendVideos.clear();
                List<UserCourse.Item> buyCourse = userCourse.getBuyCourse();
                if (buyCourse != null) {
                    buyCourses.addAll(buyCourse);
                }
                List<UserCourse.Item> liveList = userCourse.getLiveList();
                if (liveList != null) {
                    liveCourses.addAll(liveList);
                }
                List<UserCourse.Item> watchLive = userCourse.getWatchLive();
                if (watchLive != null) {
                    watchLiveCourses.addAll(watchLive);
                }
                List<VideoEntity> recommendRecord = userCourse.getRecommendRecord();
                if (recommendRecord != null) {
                    recommendVideos.addAll(recommendRecord);
                }
                refreshAdapters();
                break;
            case 366:
                List<ADLinkData> banners = LiveParseUtil.parseBanner(resultStr);
                // A null or empty banner parse keeps the current ads; only a non-empty result
                // replaces them and redraws the carousel.
                if (banners != null && !banners.isEmpty()) {
                    bannerAds.clear();
                    bannerAds.addAll(banners);
                    refreshBanner();
                }
                break;
        }
    }


    @Override
    protected void itemClick(int firstItem) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pullRefreshListView.setBackgroundColor(subActivity.getResColor(R.color.white));
        // pageType was already set in onCreate, and the banner header must be added before
        // initListViews adds the others and sets the adapter.
        if (pageType == 0) {
            initBanner();
        }

        initListViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance or otherwise given arguments.
        pageType = bundle.getInt("type", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.commonlist_fragment, container, false);
        // These inherited fields are used by initBanner, initListViews and the scroll listener, so
        // they must be set here before onActivityCreated.
        pullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullRefreshListView);
        listView = (ListView) pullRefreshListView.getRefreshableView();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, including its first display.
        pullDownRefresh();
    }

    /**
     * Adds one extra row type to the live adapter: the row at the chosen position still binds its
     * own live item and also carries a horizontal strip of recommended videos.
     */
    static class RecommendAdapter extends UserCourseAdapter.CourseLiveAdapter {
        private List<VideoEntity> videos = new ArrayList<>();

        @Override
        protected BaseListAdapter.ViewHolder getItemView(final int position, View convertView, ViewGroup parent) {
            // The video strip is placed inside the row for this position; it does not add an item,
            // so the row count stays the size of the live list.
            final UserCourse.Item course = (UserCourse.Item) getData().get(position);
            if (getItemViewType(position) == 1) {
                BaseListAdapter.ViewHolder viewHolder = bindItemView(R.layout.item_live_recommend_3, position, convertView, parent);
                bindLiveInfo(parent.getContext(), viewHolder, course);
                viewHolder.findView(R.id.divider).setVisibility(View.GONE);
                // A new layout manager and strip adapter are created on every bind; the inner
                // adapter reads the enclosing adapter's videos field directly.
                RecyclerView listView = (RecyclerView) viewHolder.findView(R.id.listView);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(parent.getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                listView.setLayoutManager(linearLayoutManager);

                VideoListAdapter2 adapter = new VideoListAdapter2();
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                return viewHolder;
            } else {
                return super.getItemView(position, convertView, parent);
            }
        }


        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        // The recommended videos row sits at position 1, or at the end when there is only one item
        @Override
        public int getItemViewType(int i) {
            // With no videos every row keeps the base type. With 5 rows, position 1 gets type 1;
            // with a single row, position 0 gets it; with no rows nothing is asked.
            if (videos == null || videos.isEmpty()) {
                return super.getItemViewType(i);
            }
            if (getCount() > 1) {
                if (i == 1) return 1;
            } else {
                if (i == getCount() - 1) return 1;
            }
            return super.getItemViewType(i);
        }


        @Override
        public int getViewTypeCount() {
            // One more than the base count so the list keeps a separate recycle pool for the video
            // row type.
            return super.getViewTypeCount() + 1;
        }

        public void setVideos(List<VideoEntity> videos) {
            // Stores the caller's list reference, not a copy, so later in-place edits show up
            // after a notify.
            this.videos = videos;
        }

        /**
         * Shows one cell per video plus a final "more" cell that opens the video list screen.
         */
        class VideoListAdapter2 extends RecyclerView.Adapter<RcyEasyViewHolder> {

            @Override
            public int getItemCount() {
                // Three videos give 4 cells, with index 3 as the "more" cell; a null list still
                // gives the single "more" cell.
                return videos != null ? videos.size() + 1 : 1;
            }

            @Override
            public int getItemViewType(int position) {

                return super.getItemViewType(position);
            }

            @Override
            public void onBindViewHolder(RcyEasyViewHolder holder, int i) {
                TextView titleText = holder.getView(R.id.text1);
                ImageView imageView = holder.getView(R.id.img1);
                ImageView imageView2 = holder.getView(R.id.img2);
                View divider = holder.getView(R.id.divider);
                // Cells are recycled, so both branches set the compound drawable, click listener,
                // second image and divider again each time.
                if (i == getItemCount() - 1) {
                    titleText.setText("更多精彩视频");
                    titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.leave_for_white, 0);
                    imageView.setBackgroundResource(R.drawable.video_more_button);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LiveManager.moveToVideos(((Activity) v.getContext()));
                        }
                    });
                    imageView2.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                } else {
                    // Here i is below videos.size(), since the last index is taken by the "more"
                    // cell.
                    final VideoEntity video = videos.get(i);
                    titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    titleText.setText(video.getLiveName());
                    CommonUtils.loadImage(video.getImgUrl(), imageView, 0);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the player with the video id, the live id and the user id of
                            // the tapped video.
                            LiveManager.moveToVideoPlay(((Activity) v.getContext()), video.getVideoid(), video.getLiveId(), video.getUserId());
                        }
                    });
                    divider.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public RcyEasyViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
                // Every cell uses the same layout; the view type is not used.
                return new RcyEasyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_recommend_video, viewGroup, false));
            }
        }
    }


}
