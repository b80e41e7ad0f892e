/*
 * Shows one course's detail header and a paged list of its replay videos, with pull-to-refresh and
 * loading of the next page when the list is scrolled near its end. loadTabContent builds the list
 * and asks for page 1. loadCourseData runs CourseVideosUseCase through UseCaseHandler and hands
 * each result to onCourseDataLoaded. That method replaces the adapter's data when the response's
 * page is 1 and appends to it otherwise. The fields page, hasMore and isLoadingMore are shared by
 * the refresh listener, the scroll listener and the request callbacks, so that a refresh and a
 * page load don't overlap. Taps on the buy button and the header controls go to CoursePayManager,
 * the trade screens and the RequestManager2 navigation helpers.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.common.recycler.RcyEasyViewHolder;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.chatroom.network.CourseVideosUseCase;
import com.talrevel.stock.chatroom.network.UseCase;
import com.talrevel.stock.chatroom.network.UseCaseHandler;
import com.talrevel.stock.chatroom.helper.ViewFinder;
import com.talrevel.stock.data.entity.CourseCombination;
import com.talrevel.stock.data.entity.CourseDetailResponse;
import com.talrevel.stock.data.entity.CourseVirtualData;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.data.entity.TradeChanceStock1;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailFragment extends RoomTabFragment {

    /**
     * Built from the fragment's root view in initRecyclerView. Every later view lookup here,
     * including those in request callbacks, goes through it, so initRecyclerView must run before
     * any data arrives.
     */
    private ViewFinder viewFinder;
    private CourseAdapter adapter;
    /**
     * Read from the "courseId" argument in onCreate and sent unchanged with every page request.
     */
    private String courseId;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void requestData() {

    }

    /**
     * Number of the last page requested. A scroll-triggered load raises it before sending, and
     * onError lowers it again, so a failed page is asked for again on the next scroll.
     */
    private int page = 1;
    /**
     * Cleared when a response carries no videos. While it is false, scrolling never requests
     * another page. Only a pull-to-refresh sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Set when a scroll-triggered request starts. It is cleared by that request's success or
     * error, and a pull-to-refresh is refused while it is set.
     */
    private boolean isLoadingMore = false;   //分页加载标识

    /**
     * 初始化RecycleView
     */
    private void initRecyclerView() {
        // getView() must already exist here, because every view lookup in this class goes through
        // this finder.
        viewFinder = new ViewFinder(getView());
        adapter = new CourseAdapter();
        RecyclerView recyclerView = (RecyclerView) viewFinder.findView(R.id.videoListView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) viewFinder.findView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A next-page request is still running. Starting a page-1 reload now would let the
                // two responses interleave and leave page wrong, so the spinner is just stopped.
                if (isLoadingMore) {
                    ((SwipeRefreshLayout) viewFinder.findView(R.id.refreshLayout)).setRefreshing(false);
                    return;
                }
                // A refresh starts paging over: page 1 is requested again, and the adapter's data
                // is replaced when it arrives.
                hasMore = true;
                page = 1;
                loadCourseData(page, courseId);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only one scroll-triggered request at a time, and none once an empty page has
                // shown there is nothing more to load.
                if (!hasMore || isLoadingMore) {
                    return;
                }

                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) viewFinder.findView(R.id.refreshLayout);
                // A page-1 reload is in progress and will replace the list, so appending a later
                // page now could put the pages in the wrong order.
                if (refreshLayout.isRefreshing()) {
                    return;
                }

                // The count includes the header row when course detail is present.
                int itemCount = 0;
                if (recyclerView.getAdapter() != null) {
                    itemCount = recyclerView.getAdapter().getItemCount();
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastVisibleIndex = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    // Loads when one of the last two rows is visible. Example: header plus 11
                    // videos gives itemCount 12, so a last visible index of 10 or 11 triggers
                    // page++. Lists of two rows or fewer never page. This runs on scroll-state
                    // changes, not on every scrolled pixel.
                    if (itemCount > 2 && lastVisibleIndex >= itemCount - 2) {
                        page++;
                        isLoadingMore = true;
                        loadCourseData(page, courseId);
                    }
                }
            }
        });
    }

    /**
     * The page is passed in, but onSuccess decides between refresh and append from the page number
     * in the response, not from this argument.
     */
    private void loadCourseData(int page, String courseId) {
        UseCaseHandler.getInstance().execute(new CourseVideosUseCase(), new CourseVideosUseCase.RequestValues(page, courseId), new UseCase.UseCaseCallback<CourseVideosUseCase.ResponseValues>() {
            @Override
            public void onSuccess(CourseVideosUseCase.ResponseValues response) {
                // The isAdded check for this path happens inside onCourseDataLoaded.
                onCourseDataLoaded(response.getPager(), response.getCourseDetail(), response.getVideos());
            }

            @Override
            public void onError() {
                // The fragment may have been detached while the request ran, and then its views
                // must not be touched.
                if (!isAdded()) {
                    return;
                }
                // Only a load-more failure rolls back the page counter. A failed refresh just
                // stops the spinner and keeps page at 1.
                if (isLoadingMore) {
                    isLoadingMore = false;
                    CourseDetailFragment.this.page--;
                }
                ((SwipeRefreshLayout) viewFinder.findView(R.id.refreshLayout)).setRefreshing(false);
            }
        });
    }

    /**
     * Only page 1 touches the header and the buy button. Any other page only appends videos and
     * releases the load-more flag. Example: page 3 with 10 videos adds 10 rows, while page 3 with
     * none sets hasMore false and appends nothing.
     */
    public void onCourseDataLoaded(int pager, final CourseDetailResponse courseDetail, List<VideoEntity> videos) {
        if (!isAdded()) {
            return;
        }

        // An empty or missing video list ends paging, whichever page it came from.
        if (videos == null || videos.isEmpty()) {
            hasMore = false;
        }

        if (pager == 1) {  //刷新
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) viewFinder.findView(R.id.refreshLayout);
            refreshLayout.setRefreshing(false);
            // Without course detail, a page-1 response leaves the list and the buy button as they
            // were, apart from stopping the spinner.
            if (courseDetail == null)
                return;
            updateBuyButton(courseDetail);
            viewFinder.findView(R.id.buyTv).setVisibility(View.VISIBLE);
            // setData clears the old videos first, so a refresh replaces the list instead of
            // growing it.
            adapter.setData(courseDetail, videos);
            adapter.notifyDataSetChanged();
        } else {
            isLoadingMore = false;
            adapter.addVideos(videos);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A btnstatus of "0" gives a grey, disabled button. Any other value, including null, gives the
     * enabled purchase style with a click handler. The label always comes from btntext.
     */
    private void updateBuyButton(final CourseDetailResponse courseDetail) {
        if ("0".equals(courseDetail.getBtnstatus())) {
            Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
            viewFinder.findTextView(R.id.buyTv).setBackgroundColor(Color.parseColor("#dddddd"));
            viewFinder.findTextView(R.id.buyTv).setTextColor(Color.parseColor("#b0b0b0"));
            viewFinder.findTextView(R.id.buyTv).setText(courseDetail.getBtntext());
            viewFinder.findTextView(R.id.buyTv).setTypeface(font);
            viewFinder.findTextView(R.id.buyTv).setPadding(0, 0, 0, 0);
            viewFinder.findTextView(R.id.buyTv).setEnabled(false);
        } else {
            Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
            viewFinder.findTextView(R.id.buyTv).setBackgroundResource(R.drawable.course_button_purchase);
            viewFinder.findTextView(R.id.buyTv).setTextColor(getResources().getColor(R.color.white));
            viewFinder.findTextView(R.id.buyTv).setText(courseDetail.getBtntext());
            viewFinder.findTextView(R.id.buyTv).setTypeface(font);
            // Top padding of 5dp converted to pixels. For example, density 3 gives 15px.
            viewFinder.findTextView(R.id.buyTv).setPadding(0, (int) (5 * getResources().getDisplayMetrics().density), 0, 0);
            viewFinder.findTextView(R.id.buyTv).setEnabled(true);
            viewFinder.findView(R.id.buyTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ignore repeated taps within 500 ms
                    if (view.getTag() != null) {
                        // The tag holds the time of the last accepted tap, stored as a Long below.
                        // Example: taps at 1000 ms and 1300 ms mean the second is ignored. A tap
                        // at 1600 ms goes through, because the ignored tap did not move the stored
                        // time (1600 - 1000 = 600).
                        long lastClickTime = (long) view.getTag();
                        if (System.currentTimeMillis() - lastClickTime < 500) {
                            return;
                        }
                    }

                    view.setTag(System.currentTimeMillis());
                    CoursePayManager.payCourse(getActivity(), courseDetail.getCourseid(), new PayResultCallBack() {
                        @Override
                        public void onResult(int resultCode, Object object) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Arguments must be supplied. A missing bundle throws here, and a missing key leaves courseId
     * null for every request.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        courseId = bundle.getString("courseId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * When course detail is set, row 0 is the course header (view type 1) and the remaining rows
     * are videos (type 0). Without detail, every row is a video.
     */
    class CourseAdapter extends RecyclerView.Adapter<RcyEasyViewHolder> {

        private CourseDetailResponse courseDetail;
        /**
         * The adapter's own list. setData and addVideos copy the given entries into it, so the
         * caller's list is not held.
         */
        private List<VideoEntity> videos = new ArrayList<>();

        @Override
        public RcyEasyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 is the course header layout. Every other type gets the video item layout.
            if (viewType == 1) {
                return new RcyEasyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_course_detail, parent, false));
            } else {
                return new RcyEasyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fine_video, parent, false));
            }
        }

        /**
         * Only compared with 1 in onBindViewHolder. Any other value means a header occupies row 0
         * and video positions shift down by one.
         */
        private int getHeaderCount() {
            if (courseDetail != null) {
                return 2;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(RcyEasyViewHolder holder, int position) {

            if (getItemViewType(position) == 1) {

                holder.getTextView(R.id.courseNameTV).setText(courseDetail.getCoursename());
                holder.getTextView(R.id.timeTv).setText(courseDetail.getValidtime());

                // A showvaltime of "0" shows the validity time in grey. Anything else, null
                // included, shows it in red.
                if (TextUtils.equals(courseDetail.getShowvaltime(), "0")) {
                    holder.getTextView(R.id.timeTv).setTextColor(getResources().getColor(R.color.color_gray_text));
                } else {
                    holder.getTextView(R.id.timeTv).setTextColor(getResources().getColor(R.color.color_standard_red));
                }

                if (TextUtils.isEmpty(courseDetail.getNextshowtime())) {
                    holder.getTextView(R.id.nextTv).setVisibility(View.GONE);
                } else {
                    holder.getTextView(R.id.nextTv).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.nextTv).setText(courseDetail.getNextshowtime());
                }

                // Goes through the static RequestManager2.activity and does nothing when it is
                // null.
                holder.getView(R.id.priceLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SystemBasicActivity activity = RequestManager2.activity;
                        if (activity != null) {
                            CoursePayManager.openCourseDetail(activity, courseDetail.getCourseid());
                        }
                    }
                });

                // Same 500 ms tap filter as the buy button, with the tap time kept in this view's
                // own tag.
                holder.getTextView(R.id.reNewButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ignore repeated taps within 500 ms
                        if (view.getTag() != null) {
                            long lastClickTime = (long) view.getTag();
                            if (System.currentTimeMillis() - lastClickTime < 500) {
                                return;
                            }
                        }
                        view.setTag(System.currentTimeMillis());
                        CoursePayManager.payCourse(getActivity(), courseDetail.getCourseid(), new PayResultCallBack() {
                            @Override
                            public void onResult(int resultCode, Object object) {

                            }
                        });
                    }
                });

                // Only the first virtual-data entry is used. A null or empty list, or a null first
                // entry, hides the combination and trade sections.
                if (courseDetail.getVirturalData() != null && !courseDetail.getVirturalData().isEmpty() && courseDetail.getVirturalData().get(0) != null) {
                    final CourseVirtualData virtualData = courseDetail.getVirturalData().get(0);

                    final CourseCombination combination = virtualData.getTradeData();
                    // The trade section depends on the combination. Without one, the else branch
                    // hides both sections, even when history data exists.
                    if (combination != null) {
                        holder.getView(R.id.divider1).setVisibility(View.VISIBLE);
                        holder.getView(R.id.combinationLayout).setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.combinationNameTv).setText(combination.getName());
                        CommonUtils.loadImage(combination.getYieldUrl(), holder.getImageView(R.id.earningFiguresImg), 0);
                        // The income text and its colour both come from the value of the first
                        // data entry. When there is no entry, the view is left as it was.
                        if (combination.getDatas() != null && !combination.getDatas().isEmpty() && combination.getDatas().get(0) != null) {
                            holder.getTextView(R.id.avgIncomeTv).setTextColor(StockDisplayUtils.colorForChangeVariant(combination.getDatas().get(0).getValue()));
                            holder.getTextView(R.id.avgIncomeTv).setText(StockDisplayUtils.stripPlusOrEmpty(combination.getDatas().get(0).getValue(), ""));
                        }

                        holder.getView(R.id.combinationLayout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each of the target codes "40", "50" and "60" opens a different
                                // screen. Any other value makes the tap do nothing.
                                String target = combination.getTarget();
                                if ("40".equals(target)) {
                                    FundPageNavigator.openAuthOrPortfolio(combination.getAccountID(), courseDetail.getUserid(), "1", combination.getfID());
                                } else if ("50".equals(target)) {
                                    RequestManager2.openTradeVirtualWithType(53, combination.getAccountID(), courseDetail.getUserid(), "", true);
                                } else if ("60".equals(target)) {
                                    RequestManager2.openForeignPortfolio(combination.getAccountID());
                                }
                            }
                        });

                        final TradeChanceStock1 historyData = virtualData.getHistoryData();
                        if (historyData != null) {
                            holder.getView(R.id.tradeLayout).setVisibility(View.VISIBLE);
                            // The label appends the Chinese word for stock to the button text of
                            // the history entry.
                            holder.getTextView(R.id.tradeTypeTv).setText(historyData.getBtnText() + "股票");
                            holder.getTextView(R.id.tradeLabelTv).setText(historyData.getTitle());

                            holder.getTextView(R.id.stockNameTv).setText(historyData.getStockName());
                            holder.getTextView(R.id.dealPriceTv).setText(historyData.getMessage0());

                            // A non-blank code is shown wrapped in brackets, for example "600000"
                            // becomes " ( 600000 ) ". A blank code clears the text, so a reused
                            // header shows no stale code.
                            if (CommonUtils.isBlank(historyData.getStockCode())) {
                                holder.getTextView(R.id.stockCodeTv).setText("");
                            } else {
                                StringBuffer buffer = new StringBuffer();
                                buffer.append(" ( ").append(historyData.getStockCode()).append(" ) ");
                                holder.getTextView(R.id.stockCodeTv).setText(buffer.toString());
                            }

                            holder.getTextView(R.id.positionTv).setText(historyData.getPosition());
                            holder.getTextView(R.id.positionLabelTv).setText(historyData.getMessage2());
                            holder.getTextView(R.id.buyStockButton).setText(historyData.getBtnText());

                            holder.getView(R.id.buyStockButton).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SystemBasicActivity activity = RequestManager2.activity;
                                    if (activity == null) {
                                        return;
                                    }
                                    // Stops when toLoginAfterPrivacy returns true, so no trade
                                    // screen opens in that case.
                                    if(UserSessionManager.toLoginAfterPrivacy(activity)) return;
                                    String market = historyData.getMarket();
                                    // Markets that pass isHkEtfMarket, or market "7", go to
                                    // ForeignTradeManager. Every other market opens TradeActivity
                                    // with a request context built from the stock.
                                    if (MarketTypeUtil.isHkEtfMarket(market) || market.equals("7")) {
                                        ForeignTradeManager.moveToBuy(RequestManager2.activity, 0, historyData.getStockName(), historyData.getStockCode(), historyData.getInnerCode(), market);
                                    } else {
                                        // The context is created with -1, and buy/sell type 0 is
                                        // set on it. It reaches TradeActivity as the serializable
                                        // extra "initRequest".
                                        ActivityRequestContext activityRequestContext = ActivityRequestContextFactory.createWithStock(-1,
                                                historyData.getInnerCode(), historyData.getStockCode(), historyData.getStockName(), "");
                                        activityRequestContext.setBuySellType(0);

                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("initRequest", activityRequestContext);
                                        intent.putExtras(bundle);
                                        intent.setClass(getActivity(), TradeActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });

                            holder.getView(R.id.stockLayout).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(historyData.getMarket()), historyData.getInnerCode(), historyData.getStockCode(), historyData.getStockName(), historyData.getMarket());
                                }
                            });

                            // The text is set before the visibility check, so an empty plan
                            // message hides the note layout rather than leaving an empty box.
                            holder.getTextView(R.id.noteTv).setText(historyData.getPlanMessage());
                            if (TextUtils.isEmpty(historyData.getPlanMessage())) {
                                holder.getView(R.id.noteLayout).setVisibility(View.GONE);
                            } else {
                                holder.getView(R.id.noteLayout).setVisibility(View.VISIBLE);
                            }

                            holder.getView(R.id.tradeLayout).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // isClear must be a numeric string. A null or non-numeric
                                        // value throws, the exception is caught, and the tap does
                                        // nothing.
                                        int isClear = Integer.parseInt(historyData.getIsClear());
                                        RequestManager2.openStockByType(54, historyData.getListID(), isClear,
                                                historyData.getInnerCode(), historyData.getStockCode(), historyData.getStockName(), historyData.getMarket(), courseDetail.getUserid(), true);
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        } else {
                            holder.getView(R.id.tradeLayout).setVisibility(View.GONE);
                        }
                    } else {
                        holder.getView(R.id.divider1).setVisibility(View.GONE);
                        holder.getView(R.id.combinationLayout).setVisibility(View.GONE);
                        holder.getView(R.id.tradeLayout).setVisibility(View.GONE);
                    }
                } else {
                    holder.getView(R.id.divider1).setVisibility(View.GONE);
                    holder.getView(R.id.combinationLayout).setVisibility(View.GONE);
                    holder.getView(R.id.tradeLayout).setVisibility(View.GONE);
                }

                // Plan titles are joined with newlines and no trailing newline, for example titles
                // A, B, C give "A\nB\nC".
                List<CourseDetailResponse.CourseSchedule> courseplanData = courseDetail.getCourseplanData();
                if (courseplanData != null && !courseplanData.isEmpty()) {
                    holder.getView(R.id.curriculumTv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.curriculumLabelTv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.divider2).setVisibility(View.VISIBLE);
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < courseplanData.size(); i++) {
                        buffer.append(courseplanData.get(i).getTitle());
                        if (i != courseplanData.size() - 1) {
                            buffer.append("\n");
                        }
                    }
                    holder.getTextView(R.id.curriculumTv).setText(buffer.toString());
                } else {
                    holder.getView(R.id.curriculumTv).setVisibility(View.GONE);
                    holder.getView(R.id.curriculumLabelTv).setVisibility(View.GONE);
                    holder.getView(R.id.divider2).setVisibility(View.GONE);
                }

                // The replay heading shows only when the adapter holds videos. Example: a
                // vplaycount of "12" gives "往期回放(12)", and an empty count gives just "往期回放".
                if (videos.isEmpty()) {
                    holder.getView(R.id.divider3).setVisibility(View.GONE);
                    holder.getView(R.id.videoCountTv).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.divider3).setVisibility(View.VISIBLE);
                    holder.getView(R.id.videoCountTv).setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(courseDetail.getVplaycount())) {
                        holder.getTextView(R.id.videoCountTv).setText("往期回放");
                    } else {
                        holder.getTextView(R.id.videoCountTv).setText("往期回放(" + courseDetail.getVplaycount() + ")");
                    }
                }

                // Ends the header binding so it does not fall through to the video binding below.
                return;
            }

            // Maps the adapter position to an index in videos. Example: with a header, position 3
            // reads videos.get(2). Without one, it reads videos.get(3).
            int videoPosition;
            if (getHeaderCount() == 1) {
                videoPosition = position;
            } else {
                videoPosition = position - 1;
            }

            final VideoEntity video = videos.get(videoPosition);

            CommonUtils.loadImage(video.getImgUrl(), (ImageView) holder.getView(R.id.img_item), R.drawable.line);
            ((TextView) holder.getView(R.id.tv_title)).setText(video.getTitle());
            ((TextView) holder.getView(R.id.tv_note)).setText(video.getUserName());
            ((TextView) holder.getView(R.id.tv_count)).setText(video.getLiveText());
            ((TextView) holder.getView(R.id.tv_time)).setText(video.getTimeSpan());
            holder.getView(R.id.divider).setVisibility(View.VISIBLE);

            // The start time row shows only for a non-blank value and is hidden otherwise, so
            // reused rows don't keep an old time.
            if (!CommonUtils.isBlank(video.getStarttime())) {
                holder.getView(R.id.starttime).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.starttime)).setText(video.getStarttime());
            } else {
                holder.getView(R.id.starttime).setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's context must be an Activity for this cast. It comes from the
                    // RecyclerView the row was inflated into.
                    LiveManager.moveToVideoPlay((Activity) view.getContext(), video.getVideoid(), video.getMainId(), video.getUserId());
                }
            });

        }

        @Override
        public int getItemViewType(int position) {
            // Only row 0 can be the header, and only while course detail is set.
            if (courseDetail != null && position == 0) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the header when detail is present. Example: 10 videos give 11
            // rows.
            if (courseDetail != null) {
                if (videos == null) {
                    return 1;
                } else {
                    return videos.size() + 1;
                }
            } else {
                return videos == null ? 0 : videos.size();
            }
        }

        /**
         * Replaces the detail and all videos. A null or empty list leaves only the header row.
         */
        public void setData(CourseDetailResponse courseDetail, List<VideoEntity> videos) {
            this.courseDetail = courseDetail;
            this.videos.clear();
            addVideos(videos);
        }

        public void addVideos(List<VideoEntity> videos) {
            // Null or empty pages are ignored, so the list never shrinks here.
            if (videos == null || videos.isEmpty()) {
                return;
            }
            this.videos.addAll(videos);
        }

    }

    /**
     * Each call rebuilds the adapter and listeners, resets page to 1 and starts a fresh first-page
     * request. The root-view tap handler moves focus to that view and hides the keyboard.
     */
    @Override
    protected void loadTabContent() {
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
                hideKeyboard(v);
            }
        });
        initRecyclerView();
        page = 1;
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) viewFinder.findView(R.id.refreshLayout);
        // The spinner is switched on by hand, because setRefreshing does not call the refresh
        // listener. onCourseDataLoaded or onError switches it off.
        refreshLayout.setRefreshing(true);
        loadCourseData(page, courseId);
    }

}
