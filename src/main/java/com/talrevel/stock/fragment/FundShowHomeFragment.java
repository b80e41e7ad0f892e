/*
 * Builds a fund-market home screen as a recycler list. Header and footer views hold the banner,
 * cash-product card, hot list, portfolio list, type tabs, leading-sector tabs, fund managers and
 * company details, and the recycler rows show a short fund ranking. refreshData queues request
 * 375, and updateViewData routes each result by request ID: a 375 result is parsed one second
 * later by parseResponse, which caches the raw JSON, copies each section into fields and runs the
 * bind methods in a fixed order. Checking a type tab sends request 336, whose rows replace
 * timeDataList, and choosing a topic in the popup sends request 432, which replaces increaseData
 * and rebuilds the sector tabs. activeState gates both requests and results, and when the device
 * is offline and nothing has loaded yet, the cached 375 JSON is replayed instead.
 */
package com.talrevel.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.FundCompanyActivity;
import com.talrevel.stock.FundCompanyListActivity;
import com.talrevel.stock.FundThemeGridActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.FundGoupData;
import com.talrevel.stock.data.entity.FundHotData;
import com.talrevel.stock.data.entity.FundManagerData;
import com.talrevel.stock.data.entity.FundRankingData;
import com.talrevel.stock.data.entity.FundSelectData;
import com.talrevel.stock.data.entity.FundSelectItem;
import com.talrevel.stock.data.entity.FundShowResponse;
import com.talrevel.stock.data.entity.FundTopicData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.StockJsonParser3;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.QuoteActivityCache;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CarouselView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.ui.component.OptionPopupHelper;
import com.talrevel.stock.ui.component.TimedLinkMovementMethod;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.stock.event.SkinMode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that owns every header, footer and ranking-row view of the fund home list; all binding
 * runs on views found once in initView(), so that method must run before any bind method or
 * request result.
 */
@SuppressWarnings("ALL")
public class FundShowHomeFragment extends BaseLazyLoadRecyclerListFragment {

    /**
     * Message code that carouselHandler reacts to by switching the carousel's auto play back on.
     */
    private static final int autoPlayMessage = 200;

    /**
     * Last parsed result of request 336; its entries are copied into timeDataList rather than
     * shown directly.
     */
    private List<FundRankingData> rankingItems = new ArrayList<>();
    /**
     * Created in initView(View) and wrapped by the header/footer adapter; its item count is what
     * isFirstPage tests.
     */
    private RankingAdapter rankingAdapter;
    /**
     * Event key prefix for ranking-row clicks, rebuilt by buildStatKey before every report; the
     * initial value equals what buildStatKey yields for selectedType 1 and sortType 5, i.e.
     * "martet_fund_income" + "_stockfund" + "_3month".
     */
    private String statKey = "martet_fund_income_stockfund_3month";
    /**
     * Last 375 response that parsed to a non-null object. A non-null value lets
     * loadFromCacheOrRequest request over the network, stops onRequestTimeout from retrying, and
     * supplies the account fields for target type "6" in handleMoreClick.
     */
    FundShowResponse response;
    private LayoutInflater inflater;
    /**
     * Inflated in initView() and attached in addHeaderFooter; both stay hidden until parseResponse
     * finishes binding.
     */
    private View headerView;
    private View footerView;
    private ImageView fundMainImage;
    private CarouselView carousel;
    private RelativeLayout xjbLayout;
    private TextView xjbName;
    private TextView xjbInfo;
    private TextView xjbYield;
    private LinearLayout xjbTagsContainer;
    private TextView goXjbButton;
    private TextView goDcButton;
    private TextView xjbDate;
    private TextView rankingTitle;
    private RelativeLayout rankingMore;
    private RelativeLayout uniteLayout;
    private View risedownMore;
    private TextView risedownTips;
    private TextView rankingTitle2;
    private RadioGroup fundTypeGroup;

    RadioGroup dotIndexGroup;
    ViewPager pager;
    private RadioGroup risedownGroup;
    private TextView uniteRight;
    private TextView riskTips1;
    private TextView riskTips2;
    private TextView riskTips3;
    private TextView customButton;
    private View riskTestContainer;
    private RelativeLayout moreChoiceLayout;
    private RelativeLayout moreCompany;
    private TextView companyName;
    private TextView footerTips;
    private TextView qualificationText;
    private TextView bankText;
    private TextView telText;

    private RelativeLayout hotLayout;
    private TextView hotTitle;
    private LinearLayout hotContainer;
    private TextView uniteTitle;
    private LinearLayout uniteContainer;
    private LinearLayout topTypeContainer;
    private LinearLayout bottomTypeContainer;
    private LinearLayout risedownContainer;
    private LinearLayout companyContainer;
    private TextView choiceTitle;
    private LinearLayout choiceContainer;

    /**
     * Arrow shown at the right of risedownTips: the down arrow while the topic popup is closed,
     * the up arrow while it is open. Both get their bounds in initData because
     * setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private Drawable arrowDownDrawable;
    private Drawable arrowUpDrawable;

    /**
     * Sections of the 375 response, copied in parseResponse and read by the matching bind methods;
     * increaseData is also replaced by each 432 result.
     */
    private FundGoupData combinationData;
    private FundHotData hotData;
    private FundSelectData selectData;
    private FundShowResponse.FundSimpleData xjbData;
    private FundShowResponse.FundSimpleData bottomData;
    private FundShowResponse.FundSimpleData customData;
    private FundShowResponse.FundSimpleData increaseData;
    private List<FundTopicData> themeList;
    private List<FundTopicData> typeList;
    private List<FundRankingData> timeDataList;
    private List<FundManagerData> managerList;
    private List<ADLinkData> topDataList;
    private List<ADLinkData> bannerList;
    /**
     * Tip URL from customData, opened by the "重新测评" link only while hasAnswer is true.
     */
    private String tipUrl;
    /**
     * Topic names handed to OptionPopupHelper; stays null until bindRisedownTabs sees a non-empty
     * type list, and the popup click is ignored while it is null.
     */
    private String[] topicNames;
    /**
     * True when the response reports the user has answered, or gives no answer flag; it decides
     * which of the portfolio list and the risk-test block is shown.
     */
    private boolean hasAnswer;

    /**
     * -1 means inactive: refreshData sends nothing and updateViewData drops every result.
     * onFragmentResume sets 3, onFragmentPause and setInactive set -1, and setActive stores
     * whatever value it is given.
     */
    private int activeState = -1;

    /**
     * Both carousel listeners open the tapped entry of bannerList and load each slide's display
     * content through the shared image loader, showing the default logo while loading, for an
     * empty URI and on failure, and keeping decoded bitmaps in memory as RGB_565.
     */
    private CarouselView.OnCarouselItemListener carouselListener = new CarouselView.OnCarouselItemListener() {
        @Override
        public void onItemClick(int index, View view) {
            openBanner(index);
        }

        @Override
        public void onDisplayImage(ADLinkData item, CarouselView.CarouselViewHolder holder, ImageView imageView) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_logo) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.default_logo)  // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.default_logo) // 设置图片加载或解码过程中发生错误显示的图片
                    .bitmapConfig(Bitmap.Config.RGB_565)  // 设置图片的解码类型
                    .resetViewBeforeLoading(true) // 在加载图片前就将视图重置, 这避免来自一个旧的图片闪烁
                    .cacheInMemory(true)  // 设置下载的图片是否缓存在内存中
                    .displayer(new SimpleBitmapDisplayer())  //设置图片显示类型
                    .build();
            // The URI passed to the loader is the item's display content, so an empty value falls
            // back to the default logo set above.
            ImageLoader.getInstance().displayImage(item.getDisplayContent(), imageView, options);
        }
    };

    /**
     * Same behaviour as carouselListener: taps go to openBanner with the slide index, so the index
     * must be valid in bannerList.
     */
    private CarouselView.OnCarouselItemListener topCarouselListener = new CarouselView.OnCarouselItemListener() {
        @Override
        public void onItemClick(int index, View view) {
            openBanner(index);
        }

        @Override
        public void onDisplayImage(ADLinkData item, CarouselView.CarouselViewHolder holder, ImageView imageView) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_logo) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.default_logo)  // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.default_logo) // 设置图片加载或解码过程中发生错误显示的图片
                    .bitmapConfig(Bitmap.Config.RGB_565)  // 设置图片的解码类型
                    .resetViewBeforeLoading(true) // 在加载图片前就将视图重置, 这避免来自一个旧的图片闪烁
                    .cacheInMemory(true)  // 设置下载的图片是否缓存在内存中
                    .displayer(new SimpleBitmapDisplayer())  //设置图片显示类型
                    .build();
            ImageLoader.getInstance().displayImage(item.getDisplayContent(), imageView, options);
        }
    };

    /**
     * Resumes carousel auto play when it receives autoPlayMessage; its queue is cleared in
     * onDestroy so no pending message touches the carousel after teardown.
     */
    private Handler carouselHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == autoPlayMessage) {
                carousel.setIsCarouseAutoPlay(true);
            }
        }
    };

    /**
     * Returns a fragment with an empty argument bundle and lazy view inflation. Because the bundle
     * lacks the "FundShopWindowActivity" flag, initData does not request at once; the first
     * request comes from onFirstVisible or a resume.
     */
    public static FundShowHomeFragment newInstance() {

        Bundle args = new Bundle();

        FundShowHomeFragment fragment = new FundShowHomeFragment();
        fragment.setArguments(args);
        fragment.setInflateLazy(true);
        return fragment;
    }

    /**
     * Fund type whose rankings are shown; it equals the id of the checked type radio button, is
     * sent with request 336, and is reset to 1 by parseResponse and pullDownRefresh.
     */
    private int selectedType = 1;// 当前选中的类型
    /**
     * Index into increaseData's list of the sector currently shown; it equals the id of the
     * checked sector radio button and is reset to 0 by refreshData.
     */
    private int selectedIndustry = 0;// 当前选中的industry
    private String industryId;
    private String industryName;

    /**
     * Index of the chosen topic in topicList, sent as "type" with request 432; a non-zero value,
     * like a non-zero selectedIndustry, stops loadFromCacheOrRequest from reloading on resume.
     */
    private int topicIndexValue = 0;// 领涨板块主题类型

    /**
     * Built together by setupPager: one sub-fragment and one "TAB" title per page, with
     * currentPage tracking the selected page for the dot indicator.
     */
    List<FundSubShowFragment> pageFragments;
    List<String> pageTitles;
    int currentPage;


    /**
     * Second setup step after initView(): it needs the carousel and header views found there and
     * the wrapper adapter built in initView(View), since addHeaderFooter adds views to it.
     */
    private void initData() {
        carousel.setHighLightPointer(R.drawable.find_dot_focused);
        carousel.setLowLightPointer(R.drawable.find_dot);
        addHeaderFooter();
        uniteRight.setText("重新测评");

        arrowDownDrawable = getResources().getDrawable(R.drawable.xiala_jiaobiao_down);
        arrowUpDrawable = getResources().getDrawable(R.drawable.xiala_jiaobiao_up);

        if (arrowDownDrawable != null) {
            // Bounds are taken from each drawable's minimum size so the arrow draws at its natural
            // size.
            arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());
        }
        if (arrowUpDrawable != null) {
            arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getMinimumWidth(), arrowUpDrawable.getMinimumHeight());
        }
        // The popup starts closed, so the down arrow is shown first.
        risedownTips.setCompoundDrawables(null, null, arrowDownDrawable, null);

        if (getArguments() != null) {
            // Only a bundle carrying this flag set to 1 triggers an immediate request and shrinks
            // the list's height to 44dp.
            if (getArguments().getInt("FundShopWindowActivity") == 1) {
                requestData();
                recyclerView.getLayoutParams().height = AppEnvironment.dpToPx(44, baseActivity);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so onSkinChange receives SkinMode events
        // for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so neither handler runs against the views of a destroyed fragment.
        if (carouselHandler != null) {
            carouselHandler.removeCallbacksAndMessages(null);
        }
        if (popHandler != null) {
            popHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * View lookup and data setup happen on first visibility because inflation is lazy; the home
     * request is sent only while the ranking list has no rows yet.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        initView();
        initData();
        if (isFirstPage()) {
            refreshData();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Marking the fragment inactive makes updateViewData ignore results that arrive while it
        // is paused.
        activeState = -1;
        if (carousel != null) {
            carousel.setIsCarouseAutoPlay(false);
        }

    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Any value other than -1 counts as active, which lets the reload below pass the guard in
        // refreshData.
        activeState = 3;
        loadFromCacheOrRequest();
        if (carousel != null) {
            carousel.setIsCarouseAutoPlay(true);
        }
    }

    /**
     * Turns a 375 JSON string into the whole screen. A null parse returns before anything is
     * cached or changed; otherwise the raw string is saved under request 375 and this class's
     * name, which is the key loadFromCacheOrRequest reads when offline. All steps share one try,
     * so an exception thrown by any bind method skips the binds after it, and on a first load the
     * header and footer stay hidden.
     */
    @SuppressLint("SetTextI18n")
    private void parseResponse(String result) {
        FundShowResponse response = null;
        try {
            response = CommonResolver.fromJson4(result, FundShowResponse.class);
            if (response == null) return;
            DaoUtil.getQuoteActivityInstance().saveQuoteCache(375, getClass().getName(), result);
            this.response = response;

            // Visibility of the portfolio and risk-test blocks is settled before the section
            // fields are copied, since it only needs the answer and login flags.
            updateAnswerVisibility(response);

            // Rankings in the response belong to type 1, so the type tab built by bindTypeTabs
            // must show type 1 as checked.
            selectedType = 1;
            timeDataList = response.getFund().getTimedata();
            xjbData = response.getXjb();
            managerList = response.getFund().getCtypes();
            bottomData = response.getBottom();
            customData = response.getCustomData();
            increaseData = response.getIncreaseFund();
            hotData = response.getHotData();
            selectData = response.getFofsDataSel();
            themeList = response.getThemeList();
            typeList = response.getFund().getTypelist();
            combinationData = response.getCombinationData();
            topDataList = response.getTopDataList();
            bannerList = response.getBannerUrl();

            bindBanner();
            bindTopTypes();
            bindXjbCard();
            bindCustomTags();
            bindUnite();
            bindHotList();
            bindChoiceList();
            bindTypeTabs();
            bindRisedownTabs();
            // The sector list starts at index 0, matching the selectedIndustry reset done in
            // refreshData before the request.
            bindRisedownList(0);
            bindManagers();
            bindFooter();
            setList();
            headerView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            // Ranking rows come from the response's time data; later 336 results refill
            // timeDataList in updateViewData.
            rankingAdapter.setDataList(timeDataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //请求分类内的数据
    private void requestRankingList() {
        ActivityRequestContext _reqContext = new ActivityRequestContext();
        _reqContext.setRequestID(336);
        _reqContext.setRankingIndex(0);
        _reqContext.setType(selectedType);
        _reqContext.setSort(sortType);
        _reqContext.setSize(5);
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("type", String.valueOf(selectedType)));
        params.add(new KeyValueData("count", String.valueOf(5)));
        params.add(new KeyValueData("sorttype", String.valueOf(sortType)));
        _reqContext.setKeyValueDatas(params);
        baseActivity.addRequestToRequestCache(_reqContext);
    }

    /**
     * Queues request 432 with the chosen topic index as "type"; updateViewData replaces
     * increaseData with its result and rebuilds the sector tabs.
     */
    private void requestTopicList() {
        ActivityRequestContext _reqContext = new ActivityRequestContext();
        _reqContext.setRequestID(432);
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("type", topicIndexValue));
        _reqContext.setKeyValueDatas(params);
        baseActivity.addRequestToRequestCache(_reqContext);
    }

    /**
     * The main image is made visible even when there are no banners, but a click listener is
     * attached only when bannerList has entries, and a tap always opens the first banner.
     */
    private void bindBanner() {
        fundMainImage.setVisibility(View.VISIBLE);
        if (CommonUtils.isEmptyList(bannerList)) return;

        fundMainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBanner(0);
            }
        });

    }

    /**
     * Builds one row per featured fund in the footer, or hides the container when selectData is
     * null. The loop returns at the first null item, so rows before it stay and none after it are
     * added.
     */
    private void bindChoiceList() {
        if (selectData != null) {
            choiceTitle.setText(selectData.getTitle());
            List<FundSelectItem> itemList = selectData.getFofs();
            choiceContainer.removeAllViews();
            if (itemList == null || itemList.isEmpty()) return;
            for (int i = 0; i < itemList.size(); i++) {
                final FundSelectItem item = itemList.get(i);
                if (item == null) return;
                View itemLayout = inflater.inflate(R.layout.item_fund_main_choice, null);
                View spaceline = itemLayout.findViewById(R.id.spaceline);
                TextView tvUpDownRate = itemLayout.findViewById(R.id.tv_fund_choic_updownrate);
                TextView tvTitle1 = itemLayout.findViewById(R.id.tv_fund_value_subtips);
                TextView tvUpDownRateTips = itemLayout.findViewById(R.id.tv_fund_choic_updownrate_tip);
                LinearLayout llFundTags = itemLayout.findViewById(R.id.ll_fund_choice_tags); //标签
                TextView fundValueTip = itemLayout.findViewById(R.id.tv_fund_value_tip); //基金名称

                // The top separator is hidden on the first row so the list starts without a line.
                if (i == 0) {
                    spaceline.setVisibility(View.GONE);
                } else {
                    spaceline.setVisibility(View.VISIBLE);
                }

                //设置基金名称
                fundValueTip.setText(item.getTitle());

                if (!CommonUtils.isEmpty(item.getFundAbbr())) {
                    tvTitle1.setVisibility(View.VISIBLE);
                    tvTitle1.setText(item.getFundAbbr());
                } else {
                    tvTitle1.setVisibility(View.GONE);
                }
                //设置最近收益率
                if (item.getInfo() != null && item.getInfo().size() == 1) {
                    // Yield is shown only when info holds exactly one entry. For a value such as
                    // "+12.34%", the sign and percent are stripped to get "12.34", and that
                    // substring of the formatted text gets the size-24 span while the colour comes
                    // from the sign.
                    String yield = item.getInfo().get(0).getValue();
                    tvUpDownRate.setText(StockDisplayUtils.applySizeSpanToSubstring(StockDisplayUtils.formatPercentString(yield, false),
                            yield.replace("%", "").replace("+", "").replace("-", ""), 24));
                    tvUpDownRate.setTextColor(ImageUtil.getChangeColor(yield));
                    tvUpDownRateTips.setText(item.getInfo().get(0).getKey());
                }

                //设置标签
                StockDisplayUtils.addTagViews(getActivity(), item.getTags(), llFundTags, 1);

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fund without a URL opens the native fund or stock page using the
                        // market ID derived from its market; one with a URL opens a web page
                        // titled with the fund abbreviation.
                        if (CommonUtils.isEmpty(item.getUrl())) {
                            RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketId(item.getMarket()), item.getInnerCode(),
                                    item.getFundCode(), item.getFundAbbr(), item.getMarket(), "real");
                        } else {
                            FundPageNavigator.openWebPage(item.getFundAbbr(), item.getUrl());
                        }
                    }
                });

                choiceContainer.addView(itemLayout);
            }
        } else {
            choiceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the cash-product card and, when the tag list is non-empty, rebuilds its tag row with a
     * "|" separator between neighbours; three tags give five views: tag, |, tag, |, tag.
     */
    private void bindXjbCard() {
        if (xjbData != null) {
            xjbName.setText(xjbData.getTitle());
            xjbInfo.setText(xjbData.getInfo());
            xjbYield.setText(StockDisplayUtils.applySizeSpanToSubstring(xjbData.getYield(), "%", 18));
            goXjbButton.setText(xjbData.getBtnText());
            goDcButton.setText(xjbData.getBtnSave());
            xjbDate.setText("活期理财 天天计息 随取随用");

            // The tag row is cleared only inside this check, so an empty or missing tag list
            // leaves the previous tags in place.
            if (xjbData.getDic() != null && xjbData.getDic().size() > 0) {
                xjbTagsContainer.removeAllViews();
                for (int i = 0; i < xjbData.getDic().size(); i++) {
                    TextView textView = new TextView(baseActivity);
                    textView.setTextColor(baseActivity.getResColor(R.color.color_gray_text));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textView.setText(xjbData.getDic().get(i));
                    xjbTagsContainer.addView(textView);


                    if (i != xjbData.getDic().size() - 1) {
                        TextView textView2 = new TextView(baseActivity);

                        textView2.setTextColor(baseActivity.getResColor(R.color.color_gray_text));
                        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        textView2.setText("|");
                        LinearLayout.LayoutParams paramsShaixuan = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Margins are in pixels, giving 30px of space on each side of the
                        // separator.
                        paramsShaixuan.setMargins(30, 0, 30, 0);
                        textView2.setLayoutParams(paramsShaixuan);
                        xjbTagsContainer.addView(textView2);
                    }
                }
            }
        }


    }

    /**
     * Sets the three risk tips only when there are at least three tags; with fewer, the tips keep
     * their earlier text. The title written to uniteTitle here is overwritten by bindUnite, which
     * parseResponse runs next, whenever combinationData is non-null.
     */
    private void bindCustomTags() {
        if (!CommonUtils.isEmptyList(customData.getTags())) {
            if (customData.getTags().size() >= 3) {
                riskTips1.setText(customData.getTags().get(0));
                riskTips2.setText(customData.getTags().get(1));
                riskTips3.setText(customData.getTags().get(2));
            }
        }

        uniteTitle.setText(customData.getTitle());
        customButton.setText(customData.getBtnText());

        tipUrl = customData.getTipUrl();
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from customData at click time, so a later response changes where
                // the button leads without rebinding.
                FundPageNavigator.openWebPage("", customData.getTipUrl());
            }
        });
    }

    /**
     * Shows at most four managers, each with weight 1 out of a weight sum of 4, so each takes a
     * quarter of the row and fewer than four leave empty space. An empty or null list returns
     * early, which also leaves the "more" listener unset.
     */
    private void bindManagers() {
        if (managerList == null || managerList.isEmpty()) return;
        companyContainer.removeAllViews();
        companyContainer.setWeightSum(4);
        for (int i = 0; i < managerList.size(); i++) {
            if (i > 3) break;
            final FundManagerData company = managerList.get(i);
            View itemView = inflater.inflate(R.layout.item_fund_main_company_dark, null);

            ImageView companyImg = itemView.findViewById(R.id.companyImg);
            TextView companyName = itemView.findViewById(R.id.companyName);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            param.weight = 1;
            itemView.setLayoutParams(param);
            CommonUtils.loadImage(company.getUrl(), companyImg, R.drawable.fund_pic_idpic);
            companyName.setText(company.getManagername());
            companyContainer.addView(itemView);

            final int position = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRequestContext context = new ActivityRequestContext();
                    context.setInnerCode(company.getFundcode());
                    baseActivity.moveNextActivity(FundCompanyActivity.class, context);

                    // The event key ends with the zero-based position, so the third manager
                    // reports "martet_fund_company2".
                    ChannelEventReporter.reportEvent(baseActivity, "martet_fund_company" + position);
                }
            });

        }

        moreCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managerList != null && managerList.size() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(baseActivity, FundCompanyListActivity.class);
                    // The full manager list, not just the four shown, is passed to the list screen
                    // as a Serializable extra.
                    intent.putExtra("companyList", (Serializable) managerList);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fills the company footer. The qualification URL and phone number are stored as view tags so
     * the shared clickListener can read them back; the bank line is shown only when a sub name is
     * present.
     */
    private void bindFooter() {
        if (bottomData != null) {
            footerTips.setText(bottomData.getTips());
            companyName.setText(bottomData.getName());
            qualificationText.setText(bottomData.getText());
            qualificationText.setMovementMethod(TimedLinkMovementMethod.getInstance());
            qualificationText.setTag(bottomData.getUrl());
            qualificationText.setOnClickListener(clickListener);

            telText.setTag(bottomData.getTel());
            telText.setOnClickListener(clickListener);
            telText.setText(bottomData.getTel());

            if (!CommonUtils.isEmpty(bottomData.getSubname())) {
                bankText.setVisibility(View.VISIBLE);
                bankText.setText(bottomData.getSubname());
            } else {
                bankText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the page dots: one 6dp round radio button per page title, with a 6dp left gap
     * before every dot except the first. The dot at currentTab is checked and red, the rest use
     * the normal background colour, and each button's id is its page index.
     */
    private void bindDotIndicator(int currentTab) {
        dotIndexGroup.removeAllViews();
        for (int i = 0; i < pageTitles.size(); i++) {
            RadioButton radioButton = new RadioButton(baseActivity);
            radioButton.setPadding(0, 0, 0, 0);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(AppEnvironment.dpToPx(6.0F, baseActivity),
                    AppEnvironment.dpToPx(6.0F, baseActivity));
            params.setMargins(AppEnvironment.dpToPx(6.0F, baseActivity), AppEnvironment.dpToPx(0.0F, baseActivity),
                    0, 0);
            if (i == 0) {
                params.setMargins(0, AppEnvironment.dpToPx(0.0F, baseActivity), 0, 0);
            }
            radioButton.setLayoutParams(params);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setBackgroundResource(R.drawable.shape_base_rounded);
            // mutate() gives this button its own drawable state, so recolouring one dot does not
            // recolour others that share the same background resource.
            radioButton.getBackground().mutate();

            if (currentTab == i) {
                GradientDrawable bgDrawable = (GradientDrawable) radioButton.getBackground();
                bgDrawable.setColor(baseActivity.getResColor(R.color.hot_red));
                radioButton.setChecked(true);
            } else {
                GradientDrawable bgDrawable = (GradientDrawable) radioButton.getBackground();
                bgDrawable.setColor(baseActivity.getResColor(R.color.color_normal_bg));
                radioButton.setChecked(false);
            }
            radioButton.setId(i);
            radioButton.setText(pageTitles.get(i));
            dotIndexGroup.addView(radioButton);
            // The listener is attached after the initial check state is set, so building the dots
            // does not fire it; later it recolours a dot whenever its check state changes.
            radioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        GradientDrawable bgDrawable = (GradientDrawable) buttonView.getBackground();
                        bgDrawable.setColor(baseActivity.getResColor(R.color.hot_red));
                    } else {
                        GradientDrawable bgDrawable = (GradientDrawable) buttonView.getBackground();
                        bgDrawable.setColor(baseActivity.getResColor(R.color.color_normal_bg));
                    }
                }
            });
        }
    }

    /**
     * Builds the hot-topic rows, falling back to the title "投资热点" when the response gives none.
     * The loop returns at the first null item, keeping the rows already added.
     */
    private void bindHotList() {
        if (hotData != null) {
            if (!CommonUtils.isEmpty(hotData.getTitle())) {
                hotTitle.setText(hotData.getTitle());
            } else {
                hotTitle.setText("投资热点");
            }

            List<FundSelectItem> itemList = hotData.getData();
            hotContainer.removeAllViews();
            if (itemList == null || itemList.isEmpty()) return;
            for (int i = 0; i < itemList.size(); i++) {
                final FundSelectItem item = itemList.get(i);
                if (item == null) return;
                View itemLayout = inflater.inflate(R.layout.item_fund_show_hot, null);
                TextView tvLeft1 = itemLayout.findViewById(R.id.tv_left1);
                TextView tvLeft2 = itemLayout.findViewById(R.id.tv_left2);
                TextView tvTitle = itemLayout.findViewById(R.id.tv_title);
                TextView tvRight1 = itemLayout.findViewById(R.id.tv_right1);
                RelativeLayout leftContainer = itemLayout.findViewById(R.id.left_container);
                LinearLayout llTags = itemLayout.findViewById(R.id.ll_tags_container); //标签

                tvLeft1.setText(item.getYield());
                tvLeft2.setText(item.getYieldText());
                tvTitle.setText(item.getTitle());
                tvRight1.setText(item.getSubtitle());

                if (!CommonUtils.isEmpty(item.getColor())) {
                    // The background drawable of the left block is recoloured in place;
                    // Color.parseColor throws on a malformed colour string, which ends the binding
                    // through parseResponse's catch.
                    GradientDrawable bgDrawable = (GradientDrawable) leftContainer.getBackground();
                    bgDrawable.setColor(Color.parseColor(item.getColor()));
                }

                //设置标签
                StockDisplayUtils.addTagViews(getActivity(), item.getTags(), llTags, 0);

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type "1" opens the item's H5 page; every other type opens the topic list
                        // for its theme id.
                        if ("1".equals(item.getType())) {
                            FundPageNavigator.openWebPage("", item.getH5Url());
                        } else {
                            FundPageNavigator.openTopicList(item.getThemeId());
                        }
                    }
                });

                hotContainer.addView(itemLayout);

            }
        }
    }

    /**
     * Sends the main home request (375) with the user token or device value, unless the fragment
     * is inactive. Resetting forceRequest, topicIndexValue and selectedIndustry to 0 first returns
     * the sector and topic choices to their defaults, which also re-enables reloads in
     * loadFromCacheOrRequest.
     */
    @SuppressLint("SetTextI18n")
    private void refreshData() {
        if (activeState == -1) return;
        forceRequest = false;
        topicIndexValue = 0;
        selectedIndustry = 0;
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext _reqContext = new ActivityRequestContext();
        _reqContext.setRequestID(375);
        _reqContext.setKeyValueDatas(params);
        addRequestToRequestCache(_reqContext);
    }

    /**
     * Set when the re-evaluation page is opened so the next resume reloads even if a topic or
     * sector other than the first is selected; refreshData clears it.
     */
    boolean forceRequest = false;

    /**
     * On resume or timeout: with a network or an earlier response, it reloads only when topic and
     * sector are both at index 0, or a reload is forced, so choosing sector 2 and leaving and
     * returning keeps that choice. Offline with nothing loaded, it replays the cached 375 JSON
     * through updateViewData.
     */
    private void loadFromCacheOrRequest() {
        if (NetworkUtil.isNetworkAvailable() || response != null) {
            if ((topicIndexValue == 0 && selectedIndustry == 0) || forceRequest) {
                requestData();
            }
        } else {
            try {
                // The read key matches the one written in parseResponse; any failure while reading
                // the cache is ignored and leaves the screen as it is.
                QuoteActivityCache _reqCache = DaoUtil.getQuoteActivityInstance().getQuoteCache(375, getClass().getName());
                if (_reqCache != null)
                    updateViewData(375, _reqCache.getData(), "");
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * An empty answer flag counts as answered and only "0" counts as unanswered; an unanswered
     * user sees the risk-test block instead of the portfolio list. A user whose login flag is not
     * "1" always sees the portfolio list, with the re-evaluation link hidden, whatever the answer
     * flag says.
     */
    private void updateAnswerVisibility(FundShowResponse response) {
        if (CommonUtils.isEmpty(response.getIsAnswer())) {
            hasAnswer = true;
        } else {
            hasAnswer = !"0".equals(response.getIsAnswer());
        }
        if (hasAnswer) {
            uniteContainer.setVisibility(View.VISIBLE);
            riskTestContainer.setVisibility(View.GONE);
        } else {
            uniteContainer.setVisibility(View.GONE);
            riskTestContainer.setVisibility(View.VISIBLE);
            uniteRight.setVisibility(View.GONE);
        }
        if (!"1".equals(response.getIsLogin())) {
            uniteContainer.setVisibility(View.VISIBLE);
            riskTestContainer.setVisibility(View.GONE);
            uniteRight.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the header and footer and looks up every view the bind methods use, then routes
     * seven of them to the shared clickListener, which dispatches on view id.
     */
    private void initView() {
        inflater = LayoutInflater.from(baseActivity);
        headerView = inflater.inflate(R.layout.header_fund_show_new, null);
        footerView = inflater.inflate(R.layout.footer_fund_show_new, null);

        fundMainImage = headerView.findViewById(R.id.carousel_fund_main);
        carousel = headerView.findViewById(R.id.carousel_topType); //banner
        xjbLayout = headerView.findViewById(R.id.rl_xjb);
        xjbName = headerView.findViewById(R.id.tv_xjb_name);
        xjbInfo = headerView.findViewById(R.id.tv_xjb_name_tip);
        xjbYield = headerView.findViewById(R.id.tv_xjb_updownrate);
        xjbTagsContainer = headerView.findViewById(R.id.ll_xjb_tags);
        goXjbButton = headerView.findViewById(R.id.tv_go_xjb);
        goDcButton = headerView.findViewById(R.id.tv_go_dc);
        xjbDate = headerView.findViewById(R.id.tv_xjb_date);
        rankingTitle = headerView.findViewById(R.id.tv_fund_ranking_title);
        fundTypeGroup = headerView.findViewById(R.id.rg_fund_type);

        risedownGroup = headerView.findViewById(R.id.rg_fund_risedown);
        uniteRight = headerView.findViewById(R.id.tv_unite_right);
        riskTips1 = headerView.findViewById(R.id.tv_risk_tips1);
        riskTips2 = headerView.findViewById(R.id.tv_risk_tips2);
        riskTips3 = headerView.findViewById(R.id.tv_risk_tips3);
        customButton = headerView.findViewById(R.id.tv_custom);
        riskTestContainer = headerView.findViewById(R.id.risk_test_container);
        moreChoiceLayout = footerView.findViewById(R.id.moreChoiceLayout);
        moreCompany = footerView.findViewById(R.id.moreCompanyLayout);
        companyName = footerView.findViewById(R.id.tv_companyname);
        footerTips = footerView.findViewById(R.id.tv_footer_tips);
        qualificationText = footerView.findViewById(R.id.tv_check_qualification);
        bankText = footerView.findViewById(R.id.tv_bank);
        telText = footerView.findViewById(R.id.tv_tel);

        hotLayout = headerView.findViewById(R.id.hotLayout);
        hotTitle = headerView.findViewById(R.id.tv_hot_title);
        hotContainer = headerView.findViewById(R.id.list_hot_container);
        uniteTitle = headerView.findViewById(R.id.tv_unite_title);
        uniteContainer = headerView.findViewById(R.id.list_unite_container);
        uniteLayout = headerView.findViewById(R.id.uniteLayout);
        topTypeContainer = headerView.findViewById(R.id.topTypeLayout);
        bottomTypeContainer = headerView.findViewById(R.id.bottomTypeLayout);
        rankingMore = headerView.findViewById(R.id.rankingMoreLayout);
        risedownMore = headerView.findViewById(R.id.risedownMoreLayout);
        risedownContainer = headerView.findViewById(R.id.list_risedown_container);
        companyContainer = footerView.findViewById(R.id.fundCompanyLayout);
        risedownTips = headerView.findViewById(R.id.tv_fund_risedown_tips);
        rankingTitle2 = headerView.findViewById(R.id.tv_fund_risedown_title);

        dotIndexGroup = headerView.findViewById(R.id.rg_dot_index);
        pager = headerView.findViewById(R.id.pager);

        choiceTitle = footerView.findViewById(R.id.tv_choice_title);
        choiceContainer = footerView.findViewById(R.id.fundChoiceLayout);

        goXjbButton.setOnClickListener(clickListener);
        goDcButton.setOnClickListener(clickListener);
        xjbLayout.setOnClickListener(clickListener);
        uniteRight.setOnClickListener(clickListener);
        rankingMore.setOnClickListener(clickListener);
        risedownMore.setOnClickListener(clickListener);
        risedownTips.setOnClickListener(clickListener);
    }

    /**
     * Needs the wrapper adapter from initView(View); the views are hidden until parseResponse has
     * filled them, so a half-empty header is never shown.
     */
    private void addHeaderFooter() {
        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);
        headerView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview_fragment;

    }

    /**
     * Stores the caller's value as the active state; passing -1 makes it behave like setInactive.
     */
    public void setActive(int whereCall) {
        activeState = whereCall;
    }

    /**
     * The argument is ignored; the fragment always becomes inactive.
     */
    public void setInactive(int whereCall) {
        activeState = -1;
    }

    /**
     * Wraps RankingAdapter in an LRecyclerViewAdapter, which carries the header and footer views,
     * turns off pull refresh and load-more, and shows the loading tip until the first 375 result
     * arrives.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setFocusableInTouchMode(false);
        rankingAdapter = new RankingAdapter(view.getContext());
        adapter = new LRecyclerViewAdapter(rankingAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        setTipView(recyclerView);
        getTipsHelper().showLoading(true, true);
    }

    @Override
    protected void itemClick(int position) {
    }

    @Override
    protected void pullDownRefresh() {
        // Both the type and the sort order return to their defaults (type 1, sort 5) before
        // reloading, matching what the first page shows.
        selectedType = 1;
        sortType = 5;
        requestData();
    }

    @Override
    protected void pullUpRefresh() {
    }

    /**
     * True while the ranking adapter reports no items, i.e. before any ranking rows have been set.
     */
    public boolean isFirstPage() {
        return rankingAdapter.getItemCount() <= 0;
    }

    /**
     * Only failures of request 375 are handled; the timeout handling is posted to the UI thread
     * because it changes views and shows a toast.
     */
    public void onRequestError(int requestID) {
        if (requestID == 375) {
            baseActivity.runOnUiThread(() -> onRequestTimeout());
        }
    }

    /**
     * Sort order of the ranking: 2, 3, 5 and 6 pick the one-month, one-year, three-month and
     * six-month labels and stat-key suffixes; it is sent with request 336.
     */
    private int sortType = 5;// 当前选中的按钮类型

    /**
     * Base handling first, then the home request, which still needs an active state to be sent.
     */
    @Override
    public void requestData() {
        super.requestData();
        refreshData();
    }

    /**
     * Entry point for request results, dispatched by request ID. Results are dropped while the
     * fragment is not visible or is inactive.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void updateViewData(int requestID, final String result, String errorMsg) {
        if (!isVisible()) return;
        if (activeState == -1) return;
        if (requestID == 375) {
            // The new Handler uses the current thread's looper, and parsing runs one second later;
            // the loading tip is hidden at once, before that parse.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    parseResponse(result);
                }
            }, 1000);
            if (getTipsHelper() != null) {
                getTipsHelper().hideLoading();
            }
        } else if (requestID == 336) {
            // A null parse sets timeDataList to null, so the row binder finds no data; otherwise
            // the existing list is cleared and refilled in place rather than replaced.
            rankingItems = StockJsonParser3.parseFundRankings(requestID, result);
            if (rankingItems == null) {
                timeDataList = null;
            } else {
                if (timeDataList == null) {
                    timeDataList = new ArrayList<>();
                }
                timeDataList.clear();
            }
            if (rankingItems != null) {
                for (int i = 0; i < rankingItems.size(); i++) {
                    FundRankingData ranking = rankingItems.get(i);
                    timeDataList.add(ranking);
                }
            }
            // The ranking adapter is told its data changed after timeDataList has been refilled.
            setList();
            rankingAdapter.notifyDataSetChanged();
        } else if (requestID == 432) {//领涨板块
            // A 432 result replaces only increaseData; the sector tabs are rebuilt with the
            // current selectedIndustry kept as the checked index.
            FundShowResponse.FundSimpleData data = CommonResolver.fromJson4(result, FundShowResponse.FundSimpleData.class);
            if (data == null) return;
            increaseData = data;
            bindRisedownTabs();
            bindRisedownList(selectedIndustry);
        }
    }

    /**
     * Lays out the shortcut entries: the first three go into the top row and the rest into the
     * bottom row, each with weight 1, so five entries give three top and two bottom, sharing their
     * row's width equally. Both rows are cleared first only when there are entries.
     */
    private void bindTopTypes() {
        if (topDataList != null && !topDataList.isEmpty()) {
            topTypeContainer.removeAllViews();
            bottomTypeContainer.removeAllViews();
            for (int i = 0; i < topDataList.size(); i++) {
                final ADLinkData item = topDataList.get(i);
                View topTypeView = inflater.inflate(R.layout.item_fund_top_more, null);
                ImageView topImg = topTypeView.findViewById(R.id.iv_fund_top);
                TextView topTypeName = topTypeView.findViewById(R.id.tv_fund_more_name);
                CommonUtils.loadImageWithOption(item.getIcon(), topImg, R.drawable.default_img, true);
                topTypeName.setText(item.getName());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                param.weight = 1;
                topTypeView.setLayoutParams(param);
                topTypeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleMoreClick(item, item.getTargetType(), item.getH5url());
                    }
                });
                if (i >= 0 && i < 3) {
                    topTypeContainer.addView(topTypeView);
                } else {
                    bottomTypeContainer.addView(topTypeView);
                }
            }
        }
    }

    /**
     * Routes a shortcut tap by its target type: "1" opens the portfolio list, "2" the rank list,
     * "3" the theme grid, "4" and "5" a web page titled with the item name, and "6" the virtual
     * account page using fields of the last response. Any other value does nothing.
     */
    private void handleMoreClick(ADLinkData item, String targetType, String h5url) {

        if (targetType.equals("1")) {
            FundPageNavigator.openUniteList();
        } else if (targetType.equals("2")) {
            // selectedType values 1 to 4 pass through unchanged and any other value maps to 1, so
            // a selectedType of 7 opens rank list 1.
            int typeId = 4;
            if (selectedType == 1) {
                typeId = 1;
            } else if (selectedType == 2) {
                typeId = 2;
            } else if (selectedType == 3) {
                typeId = 3;
            } else if (selectedType == 4) {
                typeId = 4;
            } else {
                typeId = 1;
            }

            FundPageNavigator.openRankList(typeId);
        } else if (targetType.equals("3")) {
            baseActivity.moveNextActivity(FundThemeGridActivity.class, null);
        } else if (targetType.equals("4")) {
            FundPageNavigator.openWebPage(item.getName(), h5url);
        } else if (targetType.equals("5")) {
            FundPageNavigator.openWebPage(item.getName(), h5url);
        } else if (targetType.equals("6")) {
            FundPageNavigator.openVirtualForUser(response.getAccountID(), UserSessionManager.getUserId(), response.getIsAuthentication());

        }
    }

    /**
     * Builds one tab per fund type, each with an id equal to its parsed type number, so a checked
     * tab's id can be used directly as selectedType. Integer.parseInt throws on a non-numeric
     * type, which ends the binding through parseResponse's catch.
     */
    private void bindTypeTabs() {
        if (typeList == null || typeList.isEmpty()) return;
        fundTypeGroup.removeAllViews();
        for (int i = 0; i < typeList.size(); i++) {
            FundTopicData item = typeList.get(i);
            RadioButton radioButton = new RadioButton(baseActivity);
            radioButton.setBackgroundResource(R.drawable.radio_fund_type_new);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setPadding(15, 15, 15, 15);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            radioButton.setGravity(Gravity.CENTER);
            // The tab matching selectedType starts red and checked; the others start grey.
            if (Integer.parseInt(item.getType()) == selectedType) {
                radioButton.setTextColor(baseActivity.getResColor(R.color.hot_red));
                radioButton.setChecked(true);
            } else {
                radioButton.setTextColor(baseActivity.getResColor(R.color.color_gray_text));
                radioButton.setChecked(false);
            }
            RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            param.weight = 1;
            radioButton.setLayoutParams(param);
            radioButton.setId(Integer.parseInt(item.getType()));
            radioButton.setText(item.getTypename());
            fundTypeGroup.addView(radioButton);
            // Attached after setChecked, so building the tabs does not send a request; later,
            // checking a tab stores its type and requests that type's rankings.
            radioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        buttonView.setTextColor(baseActivity.getResColor(R.color.hot_red));
                        selectedType = buttonView.getId();
                        requestRankingList();
                    } else {
                        buttonView.setTextColor(baseActivity.getResColor(R.color.color_gray_text));
                    }
                }
            });

        }
    }

    /**
     * Rebuilds the topic names for the popup and the sector tabs from increaseData. The topic
     * label shows the entry at topicIndexValue, so that index must be within the type list.
     */
    private void bindRisedownTabs() {
        if (increaseData == null) return;
        topicList = increaseData.getTypelist();
        if (!CommonUtils.isEmptyList(topicList)) {
            topicNames = new String[topicList.size()];
            for (int i = 0; i < topicList.size(); i++) {
                topicNames[i] = topicList.get(i).getName();
            }
            risedownTips.setText(topicList.get(topicIndexValue).getName());
        }
        if (CommonUtils.isEmptyList(increaseData.getList())) return;
        List<FundRankingData> dataList = increaseData.getList();
        if (dataList == null || dataList.isEmpty()) return;
        // With fewer than four sectors, one blank entry is appended as a placeholder: two sectors
        // give three tabs, not four. The blank tab gets no background and is not clickable.
        if (dataList.size() < 4) {
            FundRankingData item = new FundRankingData();
            item.setIndexname("");
            dataList.add(item);
        }
        risedownGroup.removeAllViews();
        // Indexes are renumbered 0..n-1 before the buttons are built, because each button's id is
        // its index and selectedIndustry is matched against it.
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setIndex(i);
        }
        for (int i = 0; i < dataList.size(); i++) {
            FundRankingData item = dataList.get(i);
            RadioButton radioButton = new RadioButton(baseActivity);
            if (!CommonUtils.isEmpty(item.getIndustryname())) {
                radioButton.setBackgroundResource(R.drawable.radio_fund_type_new);
            } else {
                radioButton.setClickable(false);
            }
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setPadding(15, 15, 15, 15);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            radioButton.setGravity(Gravity.CENTER);
            if (item.getIndex() == selectedIndustry) {
                radioButton.setTextColor(baseActivity.getResColor(R.color.hot_red));
                radioButton.setChecked(true);
            } else {
                radioButton.setTextColor(baseActivity.getResColor(R.color.color_gray_text));
                radioButton.setChecked(false);
            }
            RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            param.weight = 1;
            radioButton.setLayoutParams(param);
            radioButton.setId(item.getIndex());
            radioButton.setText(item.getIndustryname());
            //为了显示两位的文本在三位的居中显示
            if (!CommonUtils.isEmpty(item.getIndustryname()) && item.getIndustryname().length() == 2) {
                radioButton.setText(" " + item.getIndustryname() + " ");
            }
            risedownGroup.addView(radioButton);
            radioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The blank placeholder has empty text, so this check makes its check changes
                    // do nothing.
                    if (CommonUtils.isEmpty(buttonView.getText().toString())) return; //空白占位按钮不处理
                    if (isChecked) {
                        buttonView.setTextColor(baseActivity.getResColor(R.color.hot_red));
                        // The checked tab's id is its sector index, so the list below switches to
                        // that sector's funds without a new request.
                        selectedIndustry = buttonView.getId();
                        bindRisedownList(selectedIndustry);
                    } else {
                        buttonView.setTextColor(baseActivity.getResColor(R.color.color_gray_text));
                    }
                }
            });
        }
    }

    /**
     * Topic types from increaseData, indexed by popHandler with the position chosen in the popup.
     */
    private List<FundTopicData> topicList;

    /**
     * Shows the funds of the sector at index, storing its industry id and name. The index must be
     * valid in increaseData's list; the loop returns at the first null fund, keeping the rows
     * already added.
     */
    private void bindRisedownList(int index) {
        if (increaseData == null) return;
        if (CommonUtils.isEmptyList(increaseData.getList())) return;
        industryId = increaseData.getList().get(index).getIndustryid();
        industryName = increaseData.getList().get(index).getIndustryname();
        risedownList = increaseData.getList().get(index).getList();
        rankingTitle2.setText("领涨板块");
        risedownContainer.removeAllViews();
        if (risedownList == null || risedownList.isEmpty()) return;
        for (int i = 0; i < risedownList.size(); i++) {
            final FundRankingData item = risedownList.get(i);
            if (item == null) return;
            View itemView = inflater.inflate(R.layout.item_fund_show_risedown, null);
            TextView tvDiscount = itemView.findViewById(R.id.tv_fund_ranking_discount);
            TextView tvFundCode = itemView.findViewById(R.id.tv_fund_ranking_fundcode);
            TextView tvFundName = itemView.findViewById(R.id.tv_fund_ranking_fundname);
            TextView rankingTip = itemView.findViewById(R.id.tv_ranking_tip);
            TextView tvUpDownRate = itemView.findViewById(R.id.tv_fund_ranking_updownrate);
            Button btnBuy = itemView.findViewById(R.id.btn_fund_buy);
            View dividerLine = itemView.findViewById(R.id.dividerLine);
            View bottomLine = itemView.findViewById(R.id.bottomLine);
            // The last row hides its divider.
            if (i == risedownList.size() - 1) {
                dividerLine.setVisibility(View.GONE);
            } else {
                dividerLine.setVisibility(View.VISIBLE);
            }
            tvFundName.setText(item.getFundname());
            tvFundCode.setText(item.getFundcode());
            if (!CommonUtils.isEmpty(item.getShengourate())) {
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(item.getShengourate());
            } else {
                tvDiscount.setVisibility(View.GONE);
            }
            // The rate's colour follows its sign; its digits, with "+", "-" and "%" removed, are
            // the part that gets the size-24 span.
            if (!CommonUtils.isEmpty(item.getRate())) {
                tvUpDownRate.setTextColor(ImageUtil.getChangeColor(item.getRate()));
                tvUpDownRate.setText(StockDisplayUtils.applySizeSpanToSubstring(StockDisplayUtils.formatPercentString(item.getRate(), false),
                        item.getRate().replace("+", "").replace("-", "").replace("%", ""), 24));
            }
            rankingTip.setText("收益率");
            // The buy button and the whole row open the same fund page.
            btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestManager2.openFundOrStock(170, item.getInnercode(), item.getFundcode(), item.getFundname(), item.getMarket());
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestManager2.openFundOrStock(170, item.getInnercode(), item.getFundcode(), item.getFundname(), item.getMarket());
                }
            });

            risedownContainer.addView(itemView);
        }
    }


    /**
     * Funds of the sector shown last, replaced on every call to bindRisedownList.
     */
    private List<FundRankingData> risedownList;

    /**
     * Shared click handler for the views set up in initView() and bindFooter, choosing the action
     * by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_xjb:
                case R.id.tv_go_xjb:
                    ChannelEventReporter.reportEvent(baseActivity, "martet_fund_cashfund");
                    // The cash home page opens only when moveFundBindStep returns false.
                    if (!baseActivity.moveFundBindStep()) {
                        FundPageNavigator.openCashHomeByUser(UserSessionManager.getUserId());
                    }
                    break;
                case R.id.tv_fund_risedown_tips: //板块标题
                    if (topicNames == null) return;
                    // The arrow flips up while the popup is open; popHandler sets it back down on
                    // every message.
                    risedownTips.setCompoundDrawables(null, null, arrowUpDrawable, null);
                    int[] _location = new int[2];
                    risedownTips.getLocationInWindow(_location);

                    // Placement depends on the label's top in the window: with height 40px and top
                    // 800px, 800 exceeds 15 × 40 = 600, so the popup opens above at 800 − 11 × 40
                    // − 2dp; otherwise it opens just below the label.
                    if (_location[1] > (risedownTips.getHeight() * 15)) {
                        new OptionPopupHelper(baseActivity, risedownTips, popHandler, topicNames, topicIndexValue, true)
                                .showAtY(
                                        _location[1] - risedownTips.getHeight() * 11 -
                                                AppEnvironment.dpToPx(2.0F, baseActivity));
                    } else {
                        new OptionPopupHelper(baseActivity, risedownTips, popHandler, topicNames, topicIndexValue, false)
                                .showAtY(_location[1] + risedownTips.getHeight());
                    }
                    break;
                case R.id.tv_unite_right:
                    if (hasAnswer) {
                        // Setting forceRequest makes the next resume reload the home data even if
                        // a non-default topic or sector is selected.
                        forceRequest = true;
                        FundPageNavigator.openWebPage("", tipUrl);
                    }
                    break;
                case R.id.rankingMoreLayout://基金排行更多
                    try {
                        // Same selectedType mapping as handleMoreClick: 1 to 4 pass through and
                        // anything else becomes 1.
                        int type = 2;
                        if (selectedType == 1) {
                            type = 1;
                        } else if (selectedType == 2) {
                            type = 2;
                        } else if (selectedType == 3) {
                            type = 3;
                        } else if (selectedType == 4) {
                            type = 4;
                        } else {
                            type = 1;
                        }

                        FundPageNavigator.openRankList(type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.risedownMoreLayout:
                    // Opens the sector list for the topic currently chosen.
                    FundPageNavigator.openRiseDownList(0, topicIndexValue, "id", "领涨板块");
                    break;
                case R.id.tv_check_qualification:
                    // The URL is the tag set in bindFooter, and the page title is the link's
                    // visible text.
                    String url = (String) v.getTag();
                    FundPageNavigator.openWebPage(qualificationText.getText().toString(), url);
                    break;
                case R.id.tv_tel:
                    String tel = (String) v.getTag();
                    if (!CommonUtils.isEmpty(tel)) {
                        // Keeps the part after the full-width colon; with no colon, indexOf gives
                        // -1 and the whole string is kept, so "Tel：12345" dials "12345".
                        tel = tel.substring(tel.indexOf("：")+1, tel.length());
                        SubscribeStockHelper.callPhone(baseActivity, tel);
                    }
                    break;
            }
        }
    };

    /**
     * Receives the popup's result as msg.what. -2 only puts the down arrow back. Positions 0 to 4
     * store the chosen topic index, show that topic's name, and request its sectors. Any other
     * value keeps the current topic and requests it again. topicList must hold an entry for each
     * position from 0 to 4 that can arrive.
     */
    Handler popHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int pos = msg.what;
            LogUtil.debug("popHandler", "popHandler " + pos);
            switch (pos) {
                case -2:
                    risedownTips.setCompoundDrawables(null, null, arrowDownDrawable, null);
                    break;
                case 4:
                    topicIndexValue = 4;
                    risedownTips.setText(topicList.get(pos).getName());
                    risedownTips.setCompoundDrawables(null, null, arrowDownDrawable, null);
                    requestTopicList();
                    break;
                case 3:
                    topicIndexValue = 3;
                    risedownTips.setText(topicList.get(pos).getName());
                    risedownTips.setCompoundDrawables(null, null, arrowDownDrawable, null);
                    requestTopicList();
                    break;
                case 2:
                    topicIndexValue = 2;
                    risedownTips.setText(topicList.get(pos).getName());
                    risedownTips.setCompoundDrawables(null, null, arrowDownDrawable, null);
                    requestTopicList();
                    break;
                case 1:
                    topicIndexValue = 1;
                    risedownTips.setText(topicList.get(pos).getName());
                    risedownTips.setCompoundDrawables(null, null, arrowDownDrawable, null);
                    requestTopicList();
                    break;
                case 0:
                    topicIndexValue = 0;
                    risedownTips.setText(topicList.get(pos).getName());
                    risedownTips.setCompoundDrawables(null, null, arrowDownDrawable, null);
                    requestTopicList();
                    break;
                default:
                    risedownTips.setCompoundDrawables(null, null, arrowDownDrawable, null);
                    requestTopicList();
                    break;
            }
        }
    };


    /**
     * Ranking rows. Row content comes from the fragment's timeDataList rather than from the
     * adapter's own list, so the two must have the same order and length.
     */
    private class RankingAdapter extends RecyclerListBaseAdapter {

        RankingAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            RankingViewHolder rankingViewHolder = (RankingViewHolder) holder;
            FundRankingData item = (FundRankingData) mDataList.get(position);
            // The divider is hidden on the last row, counted against timeDataList.
            int itemCount = FundShowHomeFragment.this.timeDataList == null ? 0 : FundShowHomeFragment.this.timeDataList.size();
            if (position == (itemCount - 1)) {
                rankingViewHolder.dividerLine.setVisibility(View.GONE);
            } else {
                rankingViewHolder.dividerLine.setVisibility(View.VISIBLE);
            }
            // When there is no ranking data, only the divider is set and the row keeps whatever
            // text it showed before.
            if (timeDataList == null || timeDataList.isEmpty()) return;
            final FundRankingData rankingData = timeDataList.get(position);
            if (rankingData == null) return;
            rankingViewHolder.nameText.setText(rankingData.getFundname());
            rankingViewHolder.codeText.setText(rankingData.getFundcode());
            if (!CommonUtils.isEmpty(rankingData.getShengourate())) {
                rankingViewHolder.discountText.setVisibility(View.VISIBLE);
                rankingViewHolder.discountText.setText(rankingData.getShengourate());
            } else {
                rankingViewHolder.discountText.setVisibility(View.GONE);
            }
            if (!CommonUtils.isEmpty(rankingData.getRiserate())) {
                rankingViewHolder.rateText.setTextColor(ImageUtil.getChangeColor(rankingData.getRiserate()));
                rankingViewHolder.rateText.setText(StockDisplayUtils.applySizeSpanToSubstring(StockDisplayUtils.formatPercentString(rankingData.getRiserate(), false),
                        rankingData.getRiserate().replace("+", "").replace("-", "").replace("%", ""), 24));
            }

            // A sortType other than 2, 3, 5 or 6 leaves the label text unchanged.
            if (sortType == 3) {//近一年收益
                rankingViewHolder.tipText.setText("近一年收益");
            } else if (sortType == 2) {//近一月收益
                rankingViewHolder.tipText.setText("近一月收益");
            } else if (sortType == 5) {//近三月收益
                rankingViewHolder.tipText.setText("近三月收益");
            } else if (sortType == 6) {//近6月收益
                rankingViewHolder.tipText.setText("近六月收益");
            }


            rankingViewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key is rebuilt at click time from the current sort and type, then the
                    // row position and "1" are appended: type 2, sort 3, row 0 report
                    // "martet_fund_income_mixfund_year01".
                    buildStatKey(sortType, selectedType);
                    ChannelEventReporter.reportEvent(baseActivity, statKey + position + "1");
                    RequestManager2.openFundOrStock(170, rankingData.getInnercode(), rankingData.getFundcode(), rankingData.getFundname(), rankingData.getMarket());
                }
            });
            rankingViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildStatKey(sortType, selectedType);
                    ChannelEventReporter.reportEvent(baseActivity, statKey + position + "1");
                    RequestManager2.openFundOrStock(170, rankingData.getInnercode(), rankingData.getFundcode(), rankingData.getFundname(), rankingData.getMarket());
                }
            });
        }

        /**
         * Builds the event key from fixed segments; a type outside 1 to 4 or a sort outside 2, 3,
         * 5 and 6 adds no segment, so type 9 with sort 5 gives "martet_fund_income_3month".
         */
        void buildStatKey(int sortType, int selectedType) {
            StringBuilder sb = new StringBuilder();
            sb.append("martet_fund_income");
            if (selectedType == 1) {//股票型
                sb.append("_stockfund");
            } else if (selectedType == 2) {//混合型
                sb.append("_mixfund");
            } else if (selectedType == 3) {//债券型
                sb.append("_bondfund");
            } else if (selectedType == 4) {//指数型
                sb.append("_indexfund");
            }
            if (sortType == 3) {//近一年收益
                sb.append("_year");
            } else if (sortType == 2) {//近一月收益
                sb.append("_month");
            } else if (sortType == 5) {//近三月收益
                sb.append("_3month");
            } else if (sortType == 6) {//近六月收益
                sb.append("_6month");
            }
            statKey = sb.toString();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated against the parent without attaching, so the RecyclerView adds
            // them itself.
            return new RankingViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fund_show_ranking, parent, false));
        }

        /**
         * Caches the row's views once per holder so binding does not search the layout again.
         */
        class RankingViewHolder extends RecyclerView.ViewHolder {
            final View rootView;
            TextView discountText;
            TextView codeText;
            TextView nameText;
            TextView tipText;
            TextView rateText;
            Button buyButton;
            View dividerLine;
            View bottomLine;

            public RankingViewHolder(View view) {
                super(view);
                rootView = view;
                discountText = (TextView) view.findViewById(R.id.tv_fund_ranking_discount);
                codeText = (TextView) view.findViewById(R.id.tv_fund_ranking_fundcode);
                nameText = (TextView) view.findViewById(R.id.tv_fund_ranking_fundname);
                tipText = (TextView) view.findViewById(R.id.tv_ranking_tip);
                rateText = (TextView) view.findViewById(R.id.tv_fund_ranking_updownrate);
                discountText = (TextView) view.findViewById(R.id.tv_fund_ranking_discount);
                buyButton = (Button) view.findViewById(R.id.btn_fund_buy);
                dividerLine = view.findViewById(R.id.dividerLine);
                bottomLine = view.findViewById(R.id.bottomLine);
            }

        }

    }

    /**
     * Sets up the paged shortcut area: one sub-fragment per page, built from the response, the
     * current type and the page index. Dots are shown only when there is more than one page;
     * INVISIBLE keeps their space.
     */
    private void setupPager() {
        currentPage = 0;
        pageFragments = new ArrayList<>();
        pageTitles = new ArrayList<>();

        // Integer division plus one: 8 entries give 8 / 4 + 1 = 3 pages, 3 entries give 1 page.
        int pageSize = topDataList.size() / 4 + 1;
        for (int i = 0; i < pageSize; i++) {
            pageFragments.add(new FundSubShowFragment(baseActivity, response, selectedType, i));
            pageTitles.add("TAB" + i);
        }

        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        // 4dp converted to pixels for the current screen density, used as the gap between pages.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        pager.setOnPageChangeListener(new PageChangeListener());
        pager.setCurrentItem(currentPage);

        /*判断小点是否显示*/

        if (pageTitles != null && pageTitles.size() > 1) {
            dotIndexGroup.setVisibility(View.VISIBLE);
        } else {
            dotIndexGroup.setVisibility(View.INVISIBLE);
        }

        bindDotIndicator(currentPage);
    }

    /**
     * Serves the pages built in setupPager, so pageTitles and pageFragments must have the same
     * length.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }

    /**
     * Keeps currentPage and the dot indicator in step with the page the user swipes to.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            //do nothing
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //do nothing
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            bindDotIndicator(currentPage);
        }

    }

    /**
     * Passes the banner at index to the ad link handler; nothing happens when there are no
     * banners.
     */
    private void openBanner(int index) {
        if (bannerList == null || bannerList.isEmpty()) return;
        AdLinkHandler.handleAdClick(bannerList.get(index), baseActivity);
    }

    /**
     * After a failed 375 request, the loading tip is hidden and, if nothing has loaded yet,
     * loadFromCacheOrRequest retries or replays the cache. The timeout toast is shown in every
     * case.
     */
    private void onRequestTimeout() {
        setList();
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }
        if (response == null) {
            loadFromCacheOrRequest();
        }

        ToastTool.showToast("网络请求超时，请稍后再试");
    }

    /**
     * Fills the portfolio list, falling back to the title "精选组合". An empty list returns after the
     * title is set, leaving the old rows in place; otherwise each portfolio gets a row, and the
     * last row hides its spacer.
     */
    private void bindUnite() {
        if (combinationData != null) {
            if (!CommonUtils.isEmpty(combinationData.getText())) {
                uniteTitle.setText(combinationData.getText());
            } else {
                uniteTitle.setText("精选组合");
            }

            if (CommonUtils.isEmptyList(combinationData.getComList())) return;
            uniteContainer.removeAllViews();
            for (int i = 0; i < combinationData.getComList().size(); i++) {
                final FundSelectItem uniteData = combinationData.getComList().get(i);
                View itemView = inflater.inflate(R.layout.item_fund_show_unite_new, null);
                View line_space = itemView.findViewById(R.id.line_space);
                final View tips1 = itemView.findViewById(R.id.iv_tips2);
                final View tips2 = itemView.findViewById(R.id.iv_tips3);
                TextView tvLeft1 = itemView.findViewById(R.id.tv_left1);
                TextView tvLeft2 = itemView.findViewById(R.id.tv_left2);
                ImageView ivLeft3 = itemView.findViewById(R.id.iv_left3);
                TextView tvRight1 = itemView.findViewById(R.id.tv_right1);
                TextView tvRight2 = itemView.findViewById(R.id.tv_right2);
                TextView tvRight3 = itemView.findViewById(R.id.tv_right3);

                final int position = i;

                if (position == combinationData.getComList().size() - 1) {
                    line_space.setVisibility(View.GONE);
                } else {
                    line_space.setVisibility(View.VISIBLE);
                }

                ((GradientDrawable) tips1.getBackground()).setColor(getActivity().getResources().getColor(R.color.color_gray_text));
                ((GradientDrawable) tips2.getBackground()).setColor(getActivity().getResources().getColor(R.color.hot_red));

                // The first dictionary entry supplies the yield and its label; a regex span sizes
                // the "%", "+" and "-" characters to 14, and the text colour follows the value's
                // sign.
                if (uniteData.getDic().size() > 0) {
                    tvLeft1.setTextColor(ImageUtil.getChangeColor(uniteData.getDic().get(0).getValue()));
                    tvLeft1.setText(StockDisplayUtils.applySizeSpanByRegex(StockDisplayUtils.formatPercentString(uniteData.getDic().get(0).getValue(), false), "\\%|\\+|\\-", 14));
                    tvLeft2.setText(uniteData.getDic().get(0).getKey());
                }
                tvRight1.setText(uniteData.getMainTitle());
                tvRight2.setText(uniteData.getTactics());
                tvRight3.setText(uniteData.getStartMoney());
                CommonUtils.loadImage(uniteData.getYieldUrl(), ivLeft3, R.drawable.bbs_img_default);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FundPageNavigator.openAuthPortfolio(uniteData.getfID());
                    }
                });

                uniteContainer.addView(itemView);
            }
        }
    }

    /**
     * Reloads the home data on a skin change, delivered on the main thread with priority 500;
     * refreshData sends nothing while the fragment is inactive.
     */
    @Subscribe(priority = 500, threadMode = ThreadMode.MAIN)
    public void onSkinChange(SkinMode skinMode) {
        refreshData();
    }

}
