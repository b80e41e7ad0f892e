/*
 * Screen with a banner carousel, a horizontal user list and one embedded TradeRankFragment, under
 * a toolbar that starts transparent. onCreate sets a transparent status bar and calls requestData,
 * which asks the presenter for banner data; the reply arrives in onBannerData, which refills the
 * list shared with the ConvenientBanner. The fragment pushes the description page URL through
 * setUrl on each list load, and onDLPListData can set it too; tapping the right toolbar text opens
 * that URL through the router once it is set.
 */
package com.teldavan.library.mashup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavan.library.R;
import com.teldavan.library.base.BaseToolbarActivity;
import com.teldavan.library.data.model.MashupBanner;
import com.teldavan.library.data.model.MashupDLP;
import com.teldavan.library.router.RouterManager;
import com.teldavan.library.network.RequestContext;
import com.talrevel.base.util.StatusBarUtil;
import com.bramevan.library.BaseApplication;
import com.bramevan.library.factory.UsePresenter;
import com.bramevan.library.utils.DensityUtils;
import com.bramevan.library.widget.banner.ConvenientBanner;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

@UsePresenter(MashupBannerLoader.class)
public class MashupActivity extends BaseToolbarActivity<MashupBannerLoader>
        implements View.OnClickListener {

    private ConvenientBanner bannerView;
    /**
     * The same list instance is handed to bannerView in initBanner, so onBannerData fills it in
     * place and then calls notifyDataSetChanged instead of passing a new list.
     */
    private List<MashupBanner.Banner> banners = new ArrayList<>();
    private UserListAdapter userAdapter;
    private View dayTreasureView;
    private TextView rightTextView;
    // url
    private String url;

    @Override
    protected int getLayout() {
        return R.layout.activity_mashup_dt;
    }

    @Override
    protected void initView() {

        initToolbar();
        initBanner();
        initUserList();
        // Embeds one fragment for TAB_INDEX_ONE, which that fragment's onViewCreated maps to
        // request type 31.
        Fragment fragment = TradeRankFragment.newInstance(TradeRankFragment.TAB_INDEX_ONE);
        getSupportFragmentManager().beginTransaction().add(R.id.dayTreasure_fl, fragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentStatusBar(this);
        // Runs after super.onCreate; onBannerData uses bannerView, so the reply must arrive after
        // initView has set it.
        requestData();
    }

    private void initBanner() {
        bannerView = findViewById(R.id.bannerView);
        // banners is still empty here, so looping starts off; onBannerData decides again once data
        // arrives.
        bannerView.setPages(() -> createBannerHolder(), banners)
                .setPageIndicator(new int[]{R.drawable.shape_banner_dt, R.drawable.shape_banner_focused_dt})
                .setCanLoop(banners.size() > 1);

    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        final ColorDrawable toolbarBack = new ColorDrawable(Color.rgb(255, 255, 255));
        toolbar.setBackgroundDrawable(toolbarBack);
        // Alpha is set on the drawable after attaching it, leaving the toolbar background white
        // but fully transparent.
        toolbarBack.setAlpha(0);
        findViewById(R.id.titleBackBtn).setOnClickListener(this);
        rightTextView = findViewById(R.id.rightText);
        rightTextView.setOnClickListener(this);
        dayTreasureView = findViewById(R.id.tv_dayTreasure);
        TextView centerTitleView = findViewById(R.id.centerTitle);
        ImageView imgView = findViewById(R.id.titleBackImg);
        // toolbar高度 = 状态栏高度 + 44dp
        View reView = findViewById(R.id.toolbar_re);
        // Height is in pixels: for example, a 72px status bar plus 44dp converted at density 3.0
        // (132px) gives 204px.
        int toolbar_newheight = DensityUtils.getStatusBarHeight(this)
                + DensityUtils.dp2px(getApplicationContext(), 44f);
        ViewGroup.LayoutParams params = reView.getLayoutParams();
        params.height = toolbar_newheight;
        reView.setLayoutParams(params);
    }

    private void initUserList() {
        RecyclerView recyclerView = findViewById(R.id.hListUsers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        userAdapter = new UserListAdapter(R.layout.mashup_user_list_item);
        recyclerView.setAdapter(userAdapter);
    }

    private void initRankPager(ViewPager vpRankPager) {
        Fragment buyFragment = TradeRankFragment.newInstance(TradeRankFragment.TAB_INDEX_ZERO);
        Fragment sellFragment = TradeRankFragment.newInstance(TradeRankFragment.TAB_INDEX_ONE);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(buyFragment);
        fragments.add(sellFragment);

        // Titles come from R.array.mash_up_trade_rank by position, so that array needs at least
        // two entries for these two pages; index zero maps to request type 30, one to 31.
        RankPagerAdapter pagerAdapter = new RankPagerAdapter(getSupportFragmentManager(), fragments);
        vpRankPager.setAdapter(pagerAdapter);
    }

    private Object createBannerHolder() {
        return new BannerHolder();
    }


    // 请求排行榜数据
    private void requestRankData() {

        // Type 29 with sort field and direction both 0; requestStocks in TradeRankFragment fills
        // the same setters from its header state.
        RequestContext context = new RequestContext(29);
        context.setSortType(0);
        context.setRiseType(0);
        getPresenter().request(context);
    }

    @Override
    protected void requestData() {
        requestBanner();
    }

    private void requestBanner() {
        RequestContext context = new RequestContext(28);
        getPresenter().request(context);
    }

    public void onBannerData(MashupBanner banner) {
        // A null or empty reply keeps the banners already shown rather than clearing them.
        if (banner != null) {
            List<MashupBanner.Banner> bannerList = banner.getBanner();
            if (bannerList != null && bannerList.size() > 0) {
                banners.clear();
                banners.addAll(bannerList);
                // Looping is re-evaluated from the new count: one banner does not loop, two or
                // more do.
                bannerView.setCanLoop(banners.size() > 1);
                bannerView.notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps a scroll offset linearly onto 0..maxRange over the first 400 pixels, clamping outside;
     * for example, scrollY 100 with maxRange 255 gives 255/400*100 = 63.75, truncated to 63.
     */
    private int computeScrollAlpha(int scrollY, float maxRange) {
        if (scrollY > 400) {
            return (int) maxRange;
        }

        if (scrollY < 0) {
            return 0;
        }

        return (int) (maxRange / 400 * scrollY);
    }
    

    @Override
    public void onPause() {
        super.onPause();

    }


    private class RankPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        /**
         * Read when the adapter is constructed, from the enclosing activity's resources.
         */
        private String[] titles = getResources().getStringArray(R.array.mash_up_trade_rank);

        RankPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            fragments = fragmentList;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private class BannerHolder implements ConvenientBanner.Holder<MashupBanner.Banner> {
        private ImageView bannerImage;

        @Override
        public View createView(Context context) {
            // Each holder creates and keeps its own ImageView, so UpdateUI loads into the view
            // from the same holder's createView and needs it to have run first.
            bannerImage = new ImageView(MashupActivity.this);
            bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return bannerImage;
        }

        @Override
        public void UpdateUI(Context context, int position, MashupBanner.Banner data) {
            if (data != null) {
                // A null item leaves whatever image the view already had.
                Glide.with(MashupActivity.this).load(data.getDisplayContent()).into(bannerImage);
            }
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.titleBackBtn) {
            finish();
        } else if (id == R.id.rightText) {
            // Until setUrl or onDLPListData supplies a URL, tapping the right text does nothing.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            RouterManager.getRouter().openWebPage(this, url, getResources().getString(R.string.description_of_products));
        }

    }

    public void setUrl(String url) {
        this.url = url;
        Log.e("setUrl", url);
    }

    private class UserListAdapter extends BaseQuickAdapter<MashupDLP.UserRankList, BaseViewHolder> {

        public UserListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, MashupDLP.UserRankList item) {
            ImageView imageView = helper.getView(R.id.userLabel);
            // Glide is bound to the application context here, so these loads are not tied to this
            // activity's lifecycle.
            Glide.with(BaseApplication.getContext()).load(item.getImgurl()).into(imageView);
            // getDkImage is used as a drawable resource id.
            helper.setImageResource(R.id.labelType, item.getDkImage());
        }
    }

    public void onDLPListData(MashupDLP mashup) {
        // Expects a non-null mashup; this is the same URL the fragment passes through setUrl.
        url = mashup.getDlpurl();
    }
}
