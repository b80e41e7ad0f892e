/*
 * Shows a theme fund page: a banner carousel above a grid of theme tiles inside a scroll view.
 * onCreate builds the views, creates empty lists and sends request 351; updateViewData parses the
 * reply and bindData swaps in both lists, notifies the grid and queues a Handler message that
 * fills the carousel. bannerList and themeList are shared by the adapter, the handler and the
 * carousel click listener, and are never null after initData. Tapping a tile or a banner opens a
 * topic list by its id.
 */
package com.talrevel.stock;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.FundThemeGridResponse;
import com.talrevel.stock.data.entity.FundTopicData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CarouselView;
import com.talrevel.stock.ui.component.MultiGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class FundThemeGridActivity extends SystemBasicScrollActivity implements View.OnClickListener {

    /**
     * The only message code carouselHandler acts on; any other code is ignored.
     */
    private static final int MSG_SHOW_CAROUSEL = 100;
    private TextView titleNameView;
    private View backButton;
    private View shareButton;
    private RelativeLayout headerRoot;
    private CarouselView carouselView;
    private List<ADLinkData> bannerList;
    private List<FundTopicData> themeList;
    private MultiGridView gridView;
    private ThemeAdapter themeAdapter;
    private LayoutInflater inflater;
    /**
     * Must follow initView, which finds carouselView, gridView and the title views. The empty
     * lists let getCount and the handler run before any response.
     */
    private void initData() {
        bannerList = new ArrayList<>();
        themeList = new ArrayList<FundTopicData>();
        carouselView.setHighLightPointer(R.drawable.dot_focused);
        titleNameView.setText("主题基金");
        shareButton.setVisibility(View.GONE);
        themeAdapter = new ThemeAdapter();
        gridView.setAdapter(themeAdapter);
    }

    /**
     * Adds the content layout to scrollView before looking up headerRoot, carouselView and
     * gridView, which sit inside that layout. The refresh view is fixed at 44 dp.
     */
    private void initView() {
        inflater = LayoutInflater.from(this);
        backButton = this.findViewById(R.id.fund_titleBackBtn);
        shareButton = this.findViewById(R.id.fund_titleShareBtn);
        titleNameView = (TextView) this.findViewById(R.id.tv_titleName);
        this.refreshScrollView.getLayoutParams().height = AppEnvironment.dpToPx(44, this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.fund_theme_grid, null);
        scrollView.addView(contentView);
        headerRoot = (RelativeLayout) this.findViewById(R.id.headerRoot);
        carouselView = (CarouselView) this.findViewById(R.id.carousel_fund_main);
        gridView = (MultiGridView) this.findViewById(R.id.grid_fund_theme);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * Sends no parameters; updateViewData handles only the reply whose request code is this same
     * 351.
     */
    private void requestData() {
        ArrayList<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(351);
        context.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(context);
    }

    /**
     * Turns carousel auto-play on for every message. A non-empty bannerList makes the carousel
     * visible and hands it the list and carouselListener; an empty one hides it.
     */
    private Handler carouselHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_CAROUSEL:
                    carouselView.setIsCarouseAutoPlay(true);
                    if (bannerList.size() > 0) {
                        carouselView.setVisibility(View.VISIBLE);
                        carouselView.setData(bannerList, carouselListener);
                        carouselView.setEnabled(false);
                    }
                    if (bannerList.size() == 0) {
                        carouselView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Resets the carousel before the message is queued, so the handler fills it from bannerList on
     * a later pass of the main thread's loop.
     */
    private void showCarousel() {
        headerRoot.setVisibility(View.VISIBLE);
        carouselView.reset();
        carouselHandler.sendEmptyMessage(MSG_SHOW_CAROUSEL);
    }

    /**
     * Replaces both lists with the response's, using an empty list for a missing one. The grid is
     * notified and the carousel is rebuilt on every response.
     */
    private void bindData(FundThemeGridResponse responseData) {
        themeList = responseData.getThemeData();
        if (themeList == null) {
            themeList = new ArrayList<FundTopicData>();
        }
        bannerList = responseData.getBannerUrl();
        if (bannerList == null) {
            bannerList = new ArrayList<>();
        }
        themeAdapter.notifyDataSetChanged();
        showCarousel();
    }

    /**
     * getCount relies on themeList never being null, which initData and bindData keep true.
     */
    class ThemeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return themeList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThemeItemHolder holder = null;
            if (convertView == null) {
                holder = new ThemeItemHolder();
                convertView = inflater.inflate(R.layout.item_grid_theme, null);
                holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.itemContainer);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_logo);
                convertView.setTag(holder);
            } else {
                holder = (ThemeItemHolder) convertView.getTag();
            }

            final FundTopicData theme = themeList.get(position);
            holder.titleView.setText(theme.getTitle());
            CommonUtils.loadImage(theme.getIconUrl(), holder.iconView, R.drawable.bbs_img_default_rect);
            // Set on each bind so the listener captures this position's theme, not a theme the
            // recycled view showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FundPageNavigator.openTopicList(theme.getThemeID());
                }
            });
            return convertView;

        }
    }

    class ThemeItemHolder {
        LinearLayout itemContainer;
        ImageView iconView;
        TextView titleView;
    }

    /**
     * Loads each banner image with default_logo for loading, empty and failed URIs. RGB_565 uses 2
     * bytes per pixel instead of 4, and decoded bitmaps are kept in the memory cache.
     */
    private CarouselView.OnCarouselItemListener carouselListener = new CarouselView.OnCarouselItemListener() {
        @Override
        public void onDisplayImage(ADLinkData data, CarouselView.CarouselViewHolder holder, ImageView iView) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_logo)
                    .showImageForEmptyUri(R.drawable.default_logo)
                    .showImageOnFail(R.drawable.default_logo)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
            ImageLoader.getInstance().displayImage(data.getDisplayContent(), iView, options);
        }

        @Override
        public void onItemClick(int position, View v) {
            // position indexes the current bannerList, the list handed to setData in the last
            // carousel message.
            FundPageNavigator.openTopicList(bannerList.get(position).getFundMainID());
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fund_titleBackBtn) {
            finish();
        }
    }

    /**
     * Data is requested once here; onResume does not refetch, so only pull-down refreshes the page
     * later.
     */
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        initView();
        initData();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void refreshData() {
        requestData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_scroll_base);
    }

    /**
     * setEnd and refreshComplete run before parsing, so the refresh indicator stops even when the
     * reply does not parse and nothing is bound.
     */
    @Override
    protected void updateViewData(int requestCode, String result) {
        super.updateViewData(requestCode, result);
        if (requestCode == 351) {
            setEnd();
            refreshComplete();
            FundThemeGridResponse responseData = CommonResolver.fromJson4(result, FundThemeGridResponse.class);
            if (responseData == null)
                return;
            bindData(responseData);
        }
    }


}
