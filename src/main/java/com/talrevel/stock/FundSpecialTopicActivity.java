/*
 * Shows one fund topic page: a list whose header holds a banner, title, subtitle and description,
 * with one row per fund in the topic. onResume and pull-down send a request carrying the topic id,
 * and updateViewData parses the reply, fills the header through bindHeader and refreshes
 * TopicAdapter, which reads the shared themeList. A scroll listener on the header fades the title
 * bar from transparent to white as the header scrolls away, swapping the back icon and title text.
 * A touch listener on the list stretches the banner and header when the list is pulled down at its
 * top, and replyImage animates both back to rest on release.
 */
package com.talrevel.stock;

import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.FundSpecialTopicResponse;
import com.talrevel.stock.data.entity.FundTopicData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FundSpecialTopicActivity extends SystemBasicListActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Replaced by bindHeader with the response's list and read directly by TopicAdapter; null
     * until the first non-empty response, which is why getCount checks for null.
     */
    private List<FundTopicData> themeList;
    private TopicAdapter adapter;
    private String userId;
    private DisplayMetrics displayMetrics;
    private LayoutInflater inflater;
    //适配
    private int screenWidth;
    /**
     * Rest height of headerRoot in dp, while HEADER_COLLAPSED_DP is the banner's rest height; both
     * are multiplied by displayMetrics.density before use.
     */
    private static final int HEADER_EXPANDED_DP = 200;
    private static final int HEADER_COLLAPSED_DP = 100;
    /**
     * Scales finger travel into growth: a 250 px drag enlarges the banner and header by (int)(250
     * * 0.4) = 100 px.
     */
    private static final float DRAG_RATIO = 0.4f;
    private static final int ANIMATION_DURATION_MS = 200;
    private View titleContainer;
    private View noFoundContainer;
    private View headerView;
    private TextView headerTitleView;
    private TextView headerTipsView;
    private View headerDescContainer;
    private TextView descView;
    /**
     * headerLocation is filled once, after the header's first layout, and stays its resting screen
     * position; screenLocation is overwritten on each scroll event and compared against it.
     */
    int[] headerLocation = new int[2];
    int[] screenLocation = new int[2];
    /**
     * touchStartY is set on the first move of a pull and later moves measure from it; isPulling is
     * a boxed Boolean that is unboxed in onTouch.
     */
    private float touchStartY = 0.0F;
    private Boolean isPulling = Boolean.FALSE;

    private RelativeLayout headerRoot;
    private ImageView bannerImage;
    private String pageTitle;

    /**
     * Expects the clicked view to carry a FundRealCompoundData tag and to have id title_container;
     * any other id is ignored.
     */
    View.OnClickListener fundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.title_container) {
                FundRealCompoundData fundData = (FundRealCompoundData) view.getTag();
                RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getStockType(fundData.getMarket()), fundData.getInnerCode(), fundData.getFundcode(), fundData.getFundname(), fundData.getMarket(), "real");
            }
        }
    };

    /**
     * Must run after initView, because headerView, titleContainer and bannerImage are created
     * there. The header is added while hidden, and bindHeader shows it once there are themes.
     */
    @TargetApi(11)
    private void initData() {

        updateTitleStyle(true);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setCacheColorHint(getResColor(R.color.transparent));
        listView.setDivider(null);
        userId = initRequest.getUserId();
        findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_fund_bg));
        headerView.setVisibility(View.GONE);
        // The header is added before setAdapter, the order older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setHeaderDividersEnabled(false);
        adapter = new TopicAdapter();
        listView.setAdapter(adapter);
        // Removes itself after the first layout pass, so headerLocation keeps the header's
        // position before any scroll or pull.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                headerView.getLocationOnScreen(headerLocation);
                headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });
        headerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            private int prevTop = 0;
            private int prevPrevTop = 0;
            private int lastTop = 0;

            @Override
            public void onScrollChanged() {
                headerView.getLocationOnScreen(screenLocation);
                // A header lower on screen than its resting position means the list is being
                // pulled down, so the title bar is hidden rather than drawn over the stretched
                // banner.
                if (screenLocation[1] > headerLocation[1]) {
                    titleContainer.setVisibility(View.INVISIBLE);
                } else {
                    titleContainer.setVisibility(View.VISIBLE);
                }

                int throttleTop = 0;
                // While the header's top edge is at or below the list top, the banner is fully
                // visible and the bar stays transparent with the white icon.
                if (headerView.getTop() >= throttleTop) {
                    titleContainer.setBackgroundColor(getResColor(R.color.transparent));
                    updateTitleStyle(true);
                } else {
                    // ratio is recomputed unless the last three tops were identical, in which case
                    // it stays 1 and the bar is fully opaque.
                    float ratio = 1;
                    prevPrevTop = prevTop;
                    prevTop = lastTop;
                    lastTop = headerView.getTop();
                    if (lastTop != prevTop || prevTop != prevPrevTop || lastTop > throttleTop) {
                        // Fraction of the scrollable banner height already passed. Example: top
                        // -150, banner 400, bar 100 gives 150 / 300 = 0.5; deeper scrolls cap at
                        // 1.
                        ratio = Math.min(Math.abs((float) headerView.getTop()) / (bannerImage.getHeight() - titleContainer.getHeight()), 1.0f);
                    }

                    // The divider under the title bar appears once the bar is at least half
                    // opaque.
                    if (ratio >= 0.5) {
                        mainTitleLine.setVisibility(View.VISIBLE);
                    } else {
                        mainTitleLine.setVisibility(View.GONE);
                    }
                    //刷新标题背景色
                    int alpha = Color.argb((int) (255 * ratio), 255, 255, 255);
                    titleContainer.setBackgroundColor(alpha);
                    updateTitleStyle(false);
                }
            }


        });
    }

    private void initView() {

        titleContainer = this.findViewById(R.id.title_container);
        noFoundContainer = this.findViewById(R.id.no_found_container);
        inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.header_fund_special_topic, null);
        headerRoot = (RelativeLayout) headerView.findViewById(R.id.headerRoot);
        bannerImage = (ImageView) headerView.findViewById(R.id.iv_topic_title);
        headerTitleView = (TextView) headerView.findViewById(R.id.tv_header_title);
        headerTipsView = (TextView) headerView.findViewById(R.id.tv_header_tips);
        descView = headerView.findViewById(R.id.tv_header_desc);
        headerDescContainer = headerView.findViewById(R.id.header_desc_container);
    }

    /**
     * Transparent mode shows the white back icon and an empty title over the banner. Opaque mode
     * shows the dark icon and pageTitle, which is null until bindHeader has run. The back and more
     * buttons are made transparent in both modes.
     */
    private void updateTitleStyle(boolean isTransParent) {
        titleBackBtn.setBackgroundColor(getResColor(R.color.transparent));
        titleMoreBtn.setBackgroundColor(getResColor(R.color.transparent));
        if (isTransParent) {
            titleContainer.setBackgroundColor(getResColor(R.color.transparent));
            mainTitleLine.setVisibility(View.GONE);
            titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
            titleNameView.setTextColor(Color.parseColor("#ddffffff"));
            titleNameView.setText("");
        } else {
            titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon);
            titleNameView.setTextColor(getResColor(R.color.color_first_text));
            titleNameView.setText(pageTitle);
        }

    }

    /**
     * updateViewData calls this only for responses whose theme list is non-empty. It stores
     * pageTitle for the opaque title bar and fills the header texts and banner before the adapter
     * is notified.
     */
    private void bindHeader(FundSpecialTopicResponse dataInfo) {
        pageTitle = dataInfo.getTitle();
        headerTitleView.setText(dataInfo.getTitle());
        // String concatenation turns a null subtitle into the text null between the dashes.
        headerTipsView.setText("── " + dataInfo.getSubtitle() + " ──");
        descView.setText(dataInfo.getIntroduce());
        CommonUtils.loadImage(dataInfo.getBannerUrl(), bannerImage, R.drawable.default_logo);
        themeList = dataInfo.getThemeList();
        if (themeList.size() == 0) {
            pullRefreshList.setVisibility(View.GONE);
            setEnd();
        } else {
            headerView.setVisibility(View.VISIBLE);
            pullRefreshList.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Must run before any touch reaches onTouch, because onTouch and replyImage read
     * displayMetrics and screenWidth, the rest width of both banner and header.
     */
    private void initScreenMetrics() {
        listView.setOnTouchListener(this);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

    }

    /**
     * Sends the topic id under the key tID; updateViewData handles only the reply whose request
     * code is the same 334 set here.
     */
    private void requestData() {
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        list.add(new KeyValueData("tID", initRequest.getId()));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(334);
        activityRequestContext.setKeyValueDatas(list);
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * Binds each FundTopicData in themeList to a row, reusing recycled rows through
     * TopicItemHolder tags.
     */
    class TopicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (themeList == null) {
                return 0;
            }
            return themeList.size();
        }

        @Override
        public Object getItem(int position) {
            return themeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TopicItemHolder holder = null;
            if (convertView == null) {
                holder = new TopicItemHolder();
                convertView = inflater.inflate(R.layout.item_fund_special_topic, null);
                holder.buyButton = convertView.findViewById(R.id.go_buy);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.valueView1 = (TextView) convertView.findViewById(R.id.tv_tab_value1);
                holder.valueView2 = (TextView) convertView.findViewById(R.id.tv_tab_value2);
                holder.titleLabel1 = (TextView) convertView.findViewById(R.id.tv_tab_title1);
                holder.titleLabel2 = (TextView) convertView.findViewById(R.id.tv_tab_title2);
                convertView.setTag(holder);
            } else {
                holder = (TopicItemHolder) convertView.getTag();
            }
            final FundTopicData topic = themeList.get(position);
            // Names of 12 characters or more get a smaller font so long fund names fit the row.
            if (topic.getpName() != null && topic.getpName().length() >= 12) {
                holder.nameView.setTextSize(15);
            } else {
                holder.nameView.setTextSize(17);
            }
            if (topic.getpName() != null && topic.getpName().contains("（")) {
                boolean show = topic.getpName().contains("）");
            }
            // Builds the name with the fund code in brackets; colorizeFirstMatch gives that
            // bracketed code the gray color and size 12.
            holder.nameView.setText(StockDisplayUtils.colorizeFirstMatch(topic.getpNameCode(), "（" + topic.getFundcode() + "）", R.color.color_gray_text, 12));
            // Requires getYieldInfo to hold at least one entry. The first entry is shown as a
            // percentage with a smaller % sign, colored by ImageUtil.getChangeColorRes from its
            // value.
            holder.titleLabel1.setText(topic.getYieldInfo().get(0).getKey());
            holder.valueView1.setText(StockDisplayUtils.applySizeSpanToSubstring(StockDisplayUtils.formatPercentSuffix(topic.getYieldInfo().get(0).getValue()), "%", 12));
            holder.valueView1.setTextColor(getResColor(ImageUtil.getChangeColorRes(topic.getYieldInfo().get(0).getValue())));
            // The second cell is filled only when there are exactly two entries; otherwise it is
            // blanked so a recycled row does not keep an earlier fund's text.
            if (topic.getYieldInfo().size() == 2) {

                holder.titleLabel2.setText(topic.getYieldInfo().get(1).getKey());
                holder.valueView2.setText(StockDisplayUtils.applySizeSpanToSubstring(topic.getYieldInfo().get(1).getValue() + "元", "元", 12));
            } else {
                holder.titleLabel2.setText("");
                holder.valueView2.setText("");
            }
            // A new listener is set on each bind so it captures this row's topic rather than the
            // one a recycled view last showed. Type 2 opens the fund or stock page, type 1 opens
            // by fid with the user id, and any other type does nothing.
            holder.buyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ("2".equals(topic.getType())) {
                        RequestManager2.openFundOrStock(MarketTypeUtil.getStockType(topic.getMarket()), topic.getInnercode(), topic.getFundcode(), topic.getpName(), topic.getMarket());
                    } else if ("1".equals(topic.getType())) {
                        FundPageNavigator.openVirtualOrAuth(null, userId, topic.getFid());
                    }

                }
            });
            return convertView;
        }
    }

    class TopicItemHolder {
        View buyButton;
        TextView nameView;
        TextView valueView2;
        TextView valueView1;
        TextView titleLabel1;
        TextView titleLabel2;

    }

    @Override
    public void onClick(View v) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        int id = v.getId();
        if (id == R.id.fund_titleBackBtn) {
            finish();
        }
    }

    /**
     * Views are built, then wired, then metrics are read; data is requested in onResume, so the
     * page refetches each time it returns to the foreground.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initScreenMetrics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Resizes the banner and header during a downward pull and restores them on release or cancel,
     * returning the activity's onTouchEvent result.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        ViewGroup.LayoutParams bannerLP = bannerImage.getLayoutParams();
        ViewGroup.LayoutParams params = headerRoot.getLayoutParams();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:

                // A pull can start only while the list reports scrollY 0. touchStartY is taken on
                // that first move, and later moves keep measuring from it while isPulling is set.
                if (!isPulling) {
                    if (v.getScrollY() != 0) {
                        break;
                    }
                    touchStartY = event.getY();
                }

                // Example: start 300, now 550 at density 3 gives distance 100, banner 1080 + 100
                // wide and 300 + 100 tall, header 600 + 100 tall.
                int distance = (int) ((event.getY() - touchStartY) * DRAG_RATIO);
                // Upward movement leaves the sizes unchanged and does not start a pull.
                if (distance < 0) {
                    // If pulling up the page.
                    break;
                } else {
                    isPulling = true;
                }

                bannerLP.width = screenWidth + distance;

                bannerLP.height = (int) (HEADER_COLLAPSED_DP * displayMetrics.density + distance);

                bannerImage.setLayoutParams(bannerLP);


                params.width = screenWidth;
                params.height = (int) (HEADER_EXPANDED_DP * displayMetrics.density + distance);
                headerRoot.setLayoutParams(params);

                break;
            // Release, or a cancel when the pull-to-refresh parent takes the drag, clears the pull
            // state and animates both sizes back to rest.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isPulling = false;

                replyImage();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
    }

    @Override
    protected void refreshData() {
        requestData();
    }

    /**
     * Snapshots the current sizes and animates a fraction from 0 to 1 over 200 ms. Each frame
     * interpolates both views linearly toward their rest sizes; the +0.5f rounds the dp targets
     * when they are cast to int. Example: from height 400 to 300.5, fraction 0.5 gives (int)350.25
     * = 350.
     */
    @SuppressLint("NewApi")
    public void replyImage() {
        final ViewGroup.LayoutParams bannerLP = bannerImage.getLayoutParams();
        final float fromWidth = bannerImage.getLayoutParams().width;
        final float fromHeight = bannerImage.getLayoutParams().height;
        final float toWidth = screenWidth;
        final float toHeight = HEADER_COLLAPSED_DP * displayMetrics.density + 0.5f;

        final ViewGroup.LayoutParams params = headerRoot.getLayoutParams();
        final float fromWidth2 = headerRoot.getLayoutParams().width;
        final float fromHeight2 = headerRoot.getLayoutParams().height;
        final float toWidth2 = screenWidth;
        final float toHeight2 = HEADER_EXPANDED_DP * displayMetrics.density + 0.5f;

        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(new float[]{0, 1}).setDuration(ANIMATION_DURATION_MS);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();

                bannerLP.width = (int) (fromWidth - (fromWidth - toWidth) * fraction);
                bannerLP.height = (int) (fromHeight - (fromHeight - toHeight) * fraction);
                bannerImage.setLayoutParams(bannerLP);
                fraction = (float) animation.getAnimatedValue();
                int headerWidth = (int) (fromWidth2 - (fromWidth2 - toWidth2) * fraction);
                int headerHeight = (int) (fromHeight2 - (fromHeight2 - toHeight2) * fraction);

                params.width = headerWidth;
                params.height = headerHeight;
                headerRoot.setLayoutParams(params);

            }
        });
        valueAnimator.start();

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_special_topic);
    }

    /**
     * A reply that does not parse changes nothing. Any parsed reply shows the description area. A
     * non-empty list fills the page, while an empty one clears the old themes so the adapter shows
     * zero rows, hides the list and shows the no-results view. setEnd runs on both branches.
     */
    @Override
    public void updateViewData(int requestCode, String result) {
        if (requestCode == 334) {
            FundSpecialTopicResponse responseData = CommonResolver.fromJson4(result, FundSpecialTopicResponse.class);
            if (responseData == null)
                return;
            headerDescContainer.setVisibility(View.VISIBLE);
            if (responseData.getThemeList() != null && responseData.getThemeList().size() > 0) {
                noFoundContainer.setVisibility(View.GONE);
                bindHeader(responseData);
                setEnd();
            } else {
                if (themeList != null) {
                    themeList.clear();
                }
                pullRefreshList.setVisibility(View.GONE);
                noFoundContainer.setVisibility(View.VISIBLE);
                setEnd();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void itemClick(int position) {

    }

}
