/*
 * Binds views from the fragment's inflated layout into GeniusFragment's fields and routes four
 * clickable views to its onViewClicked. unbind reverses both steps. Each lookup goes by resource
 * id on the source view. The required-view helpers throw when an id is absent or the view has the
 * wrong type, and they use the quoted field description in the error message. The four clickable
 * views are also kept in this object's own fields. This lets unbind detach their listeners after
 * it has cleared the fragment's references. unbind works only once, because target is nulled on
 * the first call.
 */
package com.talrevel.stock.activity.main.fragment.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.HorizontalListenerScrollView;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GeniusFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, and used as the marker that bindings are
     * still live.
     */
    private GeniusFragment target;

    /**
     * Kept apart from the fragment's fields because those are nulled in unbind before the
     * listeners are detached.
     */
    private View titleSearchTvLayoutView;
    private View titleMessageImgView;
    private View titleRedDotView;
    private View titleServerImgView;

    /**
     * Marked to run on the UI thread. Every required lookup must succeed, or construction fails
     * partway with some fields already assigned.
     */
    @UiThread
    public GeniusFragment_ViewBinding(final GeniusFragment target, View source) {
        this.target = target;

        target.titleSearchIv = Utils.findRequiredViewAsType(source, R.id.title_search_iv, "field 'titleSearchIv'", ImageView.class);
        target.titleSearchHintTv = Utils.findRequiredViewAsType(source, R.id.title_search_hint_tv, "field 'titleSearchHintTv'", TextView.class);
        // The lookup and the cast happen in two steps, so the raw View stays available for
        // attaching the click listener.
        View view = Utils.findRequiredView(source, R.id.title_search_tv_layout, "field 'titleSearchTvLayout' and method 'onViewClicked'");
        target.titleSearchTvLayout = Utils.castView(view, R.id.title_search_tv_layout, "field 'titleSearchTvLayout'", LinearLayout.class);
        titleSearchTvLayoutView = view;
        // Butter Knife's debouncing listener drops repeated clicks in quick succession. All four
        // clickable views call the same onViewClicked, so that method has to tell them apart by
        // the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvTopMenu = Utils.findRequiredViewAsType(source, R.id.rvTopMenu, "field 'rvTopMenu'", RecyclerView.class);
        // The local view variable is reused for each clickable view. Its value must be stored in
        // the matching field before the next reassignment.
        view = Utils.findRequiredView(source, R.id.titleMessageImg, "field 'titleMessageImg' and method 'onViewClicked'");
        target.titleMessageImg = Utils.castView(view, R.id.titleMessageImg, "field 'titleMessageImg'", ImageView.class);
        titleMessageImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The red-dot badge gets its own listener, so a tap on it reaches onViewClicked with the
        // badge as the argument.
        view = Utils.findRequiredView(source, R.id.title_info_redDot, "field 'titleRedDot' and method 'onViewClicked'");
        target.titleRedDot = Utils.castView(view, R.id.title_info_redDot, "field 'titleRedDot'", TextView.class);
        titleRedDotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.geniusTitleLayout, "field 'titleLayout'", ConstraintLayout.class);
        target.rlLiveBannerTitle = Utils.findRequiredViewAsType(source, R.id.rlLiveBannerTitle, "field 'rlLiveBannerTitle'", RelativeLayout.class);
        target.seeMoreLiveText = Utils.findRequiredViewAsType(source, R.id.seeMoreLiveText, "field 'seeMoreLiveText'", TextView.class);
        target.ivLayoutBanner = Utils.findRequiredViewAsType(source, R.id.ivLayoutBanner, "field 'ivLayoutBanner'", ImageView.class);
        target.tvLayoutBannerTitle = Utils.findRequiredViewAsType(source, R.id.tvLayoutBannerTitle, "field 'tvLayoutBannerTitle'", TextView.class);
        target.tvLayoutBannerSubTitle = Utils.findRequiredViewAsType(source, R.id.tvLayoutBannerSubTitle, "field 'tvLayoutBannerSubTitle'", TextView.class);
        // Bound without a type check, so the fragment field only needs to accept a plain View.
        target.liveBannerLayout = Utils.findRequiredView(source, R.id.live_banner_layout, "field 'liveBannerLayout'");
        target.moreLiveBanner = Utils.findRequiredViewAsType(source, R.id.moreLiveBanner, "field 'moreLiveBanner'", ConvenientBanner.class);
        target.liveBannerImg1 = Utils.findRequiredViewAsType(source, R.id.live_banner_img1, "field 'liveBannerImg1'", ImageView.class);
        target.live1ImageBg = Utils.findRequiredViewAsType(source, R.id.live1ImageBg, "field 'live1ImageBg'", LinearLayout.class);
        target.live1Image = Utils.findRequiredViewAsType(source, R.id.live1Image, "field 'live1Image'", ImageView.class);
        target.liveBannerImg2 = Utils.findRequiredViewAsType(source, R.id.live_banner_img2, "field 'liveBannerImg2'", ImageView.class);
        target.live2ImageBg = Utils.findRequiredViewAsType(source, R.id.live2ImageBg, "field 'live2ImageBg'", LinearLayout.class);
        target.live2Image = Utils.findRequiredViewAsType(source, R.id.live2Image, "field 'live2Image'", ImageView.class);
        target.toolbarFind = Utils.findRequiredViewAsType(source, R.id.toolbarFind, "field 'toolbarFind'", Toolbar.class);
        target.clBannerView = Utils.findRequiredView(source, R.id.clBannerView, "field 'clBannerView'");
        // This id comes from a different R class than the other lookups, so the layout must
        // contain a view carrying that package's id.
        target.bannerView = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.bannerView, "field 'bannerView'", ConvenientBanner.class);
        target.llIndicator = Utils.findRequiredViewAsType(source, R.id.llIndicator, "field 'llIndicator'", LinearLayout.class);
        target.hsvMenu = Utils.findRequiredViewAsType(source, R.id.hsvMenu, "field 'hsvMenu'", HorizontalListenerScrollView.class);
        target.menuIconGrid = Utils.findRequiredViewAsType(source, R.id.menu_icon_grid, "field 'menuIconGrid'", RecyclerView.class);
        target.topActivityBanner = Utils.findRequiredViewAsType(source, R.id.activityBanner, "field 'topActivityBanner'", ImageView.class);
        target.rlStrategyTitle = Utils.findRequiredViewAsType(source, R.id.rlStrategyTitle, "field 'rlStrategyTitle'", RelativeLayout.class);
        target.llStrategyTitle = Utils.findRequiredViewAsType(source, R.id.llStrategyTitle, "field 'llStrategyTitle'", LinearLayout.class);
        target.tvStrategyTitle = Utils.findRequiredViewAsType(source, R.id.tvStrategyTitle, "field 'tvStrategyTitle'", TextView.class);
        target.tvStrategySubTitle = Utils.findRequiredViewAsType(source, R.id.tvStrategySubTitle, "field 'tvStrategySubTitle'", TextView.class);
        target.ivStrategyNext = Utils.findRequiredViewAsType(source, R.id.ivStrategyNext, "field 'ivStrategyNext'", ImageView.class);
        target.rvStrategy = Utils.findRequiredViewAsType(source, R.id.rvStrategy, "field 'rvStrategy'", RecyclerView.class);
        target.rlLiveRemind = Utils.findRequiredViewAsType(source, R.id.rlLiveRemind, "field 'rlLiveRemind'", RelativeLayout.class);
        target.ivLiveRemind = Utils.findRequiredViewAsType(source, R.id.ivLiveRemind, "field 'ivLiveRemind'", ImageView.class);
        target.tvLiveRemind = Utils.findRequiredViewAsType(source, R.id.tvLiveRemind, "field 'tvLiveRemind'", TextView.class);
        target.ivLiveRemindNext = Utils.findRequiredViewAsType(source, R.id.ivLiveRemindNext, "field 'ivLiveRemindNext'", ImageView.class);
        target.tvLiveRemindTitle = Utils.findRequiredViewAsType(source, R.id.tvLiveRemindTitle, "field 'tvLiveRemindTitle'", TextView.class);
        target.tvLiveRemindSubTitle = Utils.findRequiredViewAsType(source, R.id.tvLiveRemindSubTitle, "field 'tvLiveRemindSubTitle'", TextView.class);
        target.llLiveRemindNext = Utils.findRequiredViewAsType(source, R.id.llLiveRemindNext, "field 'llLiveRemindNext'", LinearLayout.class);
        target.rvLiveRemind = Utils.findRequiredViewAsType(source, R.id.rvLiveRemind, "field 'rvLiveRemind'", RecyclerView.class);
        target.activityBannerLayout = Utils.findRequiredView(source, R.id.activityBannerLayout, "field 'activityBannerLayout'");
        target.bannerText = Utils.findRequiredViewAsType(source, R.id.bannerText, "field 'bannerText'", TextView.class);
        target.jumpText = Utils.findRequiredViewAsType(source, R.id.jumpText, "field 'jumpText'", TextView.class);
        target.seeDetailsTv = Utils.findRequiredViewAsType(source, R.id.see_details_tv, "field 'seeDetailsTv'", TextView.class);
        target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tab_segment, "field 'tabSegment'", TabSegment.class);
        // These three, an AppBarLayout, an ImageButton and a ViewPager, are the same view types
        // the AppBarScrollObservable constructor takes.
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.newsBtnPost = Utils.findRequiredViewAsType(source, R.id.news_btn_post, "field 'newsBtnPost'", ImageButton.class);
        target.bottomPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'bottomPager'", ViewPager.class);
        // Like bannerView, this is resolved through the other package's R class.
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.userTabIcon = Utils.findRequiredViewAsType(source, R.id.userTabIcon, "field 'userTabIcon'", ImageView.class);
        target.networkUnavailableBar = Utils.findRequiredViewAsType(source, R.id.network_unavailable_bar, "field 'networkUnavailableBar'", LinearLayout.class);
        target.marqueeTips = Utils.findRequiredViewAsType(source, R.id.marqueeTips, "field 'marqueeTips'", TextView.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.liveNoticeLayout = Utils.findRequiredViewAsType(source, R.id.liveNoticeLayout, "field 'liveNoticeLayout'", ConstraintLayout.class);
        target.hotTag = Utils.findRequiredViewAsType(source, R.id.hotTag, "field 'hotTag'", ImageView.class);
        target.liveTime = Utils.findRequiredViewAsType(source, R.id.liveTime, "field 'liveTime'", TextView.class);
        target.liveType = Utils.findRequiredViewAsType(source, R.id.liveType, "field 'liveType'", TextView.class);
        target.liveNoticeTitle = Utils.findRequiredViewAsType(source, R.id.liveNoticeTitle, "field 'liveNoticeTitle'", TextView.class);
        target.liveTeacherImg = Utils.findRequiredViewAsType(source, R.id.liveTeacherImg, "field 'liveTeacherImg'", ImageView.class);
        target.liveTeacherName = Utils.findRequiredViewAsType(source, R.id.liveTeacherName, "field 'liveTeacherName'", TextView.class);
        target.clBottomLogin = Utils.findRequiredView(source, R.id.clBottomLogin, "field 'clBottomLogin'");
        target.tvLoginMessage = Utils.findRequiredViewAsType(source, R.id.tvLoginMessage, "field 'tvLoginMessage'", TextView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tvLogin, "field 'tvLogin'", SuperButton.class);
        target.ivCancel = Utils.findRequiredViewAsType(source, R.id.ivCancel, "field 'ivCancel'", ImageView.class);
        target.ivPop = Utils.findRequiredViewAsType(source, R.id.ivPop, "field 'ivPop'", ImageView.class);
        target.bottomAdLayout = Utils.findRequiredViewAsType(source, R.id.bottomAdLayout, "field 'bottomAdLayout'", FrameLayout.class);
        target.bottomAdImage = Utils.findRequiredViewAsType(source, R.id.bottomAdImage, "field 'bottomAdImage'", ImageView.class);
        target.closeBottomAdImage = Utils.findRequiredViewAsType(source, R.id.closeBottomAdImage, "field 'closeBottomAdImage'", ImageView.class);
        // Stored without a cast, so titleServerImg is declared as a View or a supertype of the
        // real widget.
        view = Utils.findRequiredView(source, R.id.titleServerImg, "field 'titleServerImg' and method 'onViewClicked'");
        target.titleServerImg = view;
        titleServerImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The last lookup. Once it returns, every field listed in unbind has been assigned.
        target.topCollapsingToolbarLayout = Utils.findRequiredView(source, R.id.topCollapsingToolbarLayout, "field 'topCollapsingToolbarLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local and then nulling the field makes a second call throw, instead of
        // nulling fields on an already released fragment.
        GeniusFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every bound field, so the fragment holds no view references once its layout is
        // torn down.
        target.titleSearchIv = null;
        target.titleSearchHintTv = null;
        target.titleSearchTvLayout = null;
        target.rvTopMenu = null;
        target.titleMessageImg = null;
        target.titleRedDot = null;
        target.titleLayout = null;
        target.rlLiveBannerTitle = null;
        target.seeMoreLiveText = null;
        target.ivLayoutBanner = null;
        target.tvLayoutBannerTitle = null;
        target.tvLayoutBannerSubTitle = null;
        target.liveBannerLayout = null;
        target.moreLiveBanner = null;
        target.liveBannerImg1 = null;
        target.live1ImageBg = null;
        target.live1Image = null;
        target.liveBannerImg2 = null;
        target.live2ImageBg = null;
        target.live2Image = null;
        target.toolbarFind = null;
        target.clBannerView = null;
        target.bannerView = null;
        target.llIndicator = null;
        target.hsvMenu = null;
        target.menuIconGrid = null;
        target.topActivityBanner = null;
        target.rlStrategyTitle = null;
        target.llStrategyTitle = null;
        target.tvStrategyTitle = null;
        target.tvStrategySubTitle = null;
        target.ivStrategyNext = null;
        target.rvStrategy = null;
        target.rlLiveRemind = null;
        target.ivLiveRemind = null;
        target.tvLiveRemind = null;
        target.ivLiveRemindNext = null;
        target.tvLiveRemindTitle = null;
        target.tvLiveRemindSubTitle = null;
        target.llLiveRemindNext = null;
        target.rvLiveRemind = null;
        target.activityBannerLayout = null;
        target.bannerText = null;
        target.jumpText = null;
        target.seeDetailsTv = null;
        target.tabSegment = null;
        target.appBarLayout = null;
        target.newsBtnPost = null;
        target.bottomPager = null;
        target.refreshLayout = null;
        target.userTabIcon = null;
        target.networkUnavailableBar = null;
        target.marqueeTips = null;
        target.coordinatorLayout = null;
        target.liveNoticeLayout = null;
        target.hotTag = null;
        target.liveTime = null;
        target.liveType = null;
        target.liveNoticeTitle = null;
        target.liveTeacherImg = null;
        target.liveTeacherName = null;
        target.clBottomLogin = null;
        target.tvLoginMessage = null;
        target.tvLogin = null;
        target.ivCancel = null;
        target.ivPop = null;
        target.bottomAdLayout = null;
        target.bottomAdImage = null;
        target.closeBottomAdImage = null;
        target.titleServerImg = null;
        target.topCollapsingToolbarLayout = null;

        // Each listener captures the fragment. Nulling the fragment's fields alone would leave the
        // views pointing back at it, so the listeners are removed here as well.
        titleSearchTvLayoutView.setOnClickListener(null);
        titleSearchTvLayoutView = null;
        titleMessageImgView.setOnClickListener(null);
        titleMessageImgView = null;
        titleRedDotView.setOnClickListener(null);
        titleRedDotView = null;
        titleServerImgView.setOnClickListener(null);
        titleServerImgView = null;
    }
}
