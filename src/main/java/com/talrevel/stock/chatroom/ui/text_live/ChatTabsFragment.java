/*
 * Hosts the tabbed part of a live chat room: a TabLayout bound to a ScrollControlViewPager whose
 * pages come from a TabDynPagerAdapter built in setupTabs, plus a top banner and one shared bottom
 * ad slot. The host hands over the presenter through onValue, then calls setupTabs, which passes
 * that presenter to the pages it creates. The public methods walk the adapter and forward
 * messages, history, video lists, back presses and selection requests to the pages of the matching
 * type. A generic ad, a stock ad and a lucky-bag ad all share the bottom slot, and refreshBottomAd
 * re-shows the remembered lucky-bag or stock ad once a page settles. RxBus events slide that slot
 * aside during scrolling, and lucky-bag clicks fire network requests whose results open a dialog.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.ValueListener;
import com.talrevel.stock.chatroom.common.fragment.TFragment;
import com.talrevel.stock.chatroom.model.entity.HistoryMessage;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.chatroom.ui.preview.LiveUnPlayFragment;
import com.talrevel.stock.chatroom.view.ScrollControlViewPager;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LuckyBagData;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.GoldStockLoginDialogFragment;
import com.talrevel.stock.ui.component.LuckyBagDialogFragment;
import com.talrevel.stock.util.DkJumpHelper;
import com.talrevel.stock.tool.DensityUtils;
import com.zhxh.xlibkit.rxbus.RxBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ChatTabsFragment extends TFragment
        implements ValueListener<LiveRoomPresenter>, ViewPager.OnPageChangeListener, VideoFragment.PageRequestListener {

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ScrollControlViewPager viewPager;

    @BindView(R.id.bannerImageView)
    ImageView bannerImageView;
    @BindView(R.id.closeAdBtn)
    ImageView closeAdBtn;
    @BindView(R.id.topBannerView)
    ConstraintLayout topBannerView;

    @BindView(R.id.bottomAdLayout)
    FrameLayout bottomAdLayout;
    @BindView(R.id.bottomAdImage)
    ImageView bottomAdImage;
    @BindView(R.id.closeBottomAdImage)
    ImageView closeBottomAdImage;

    /**
     * The looping shake currently running on bottomAdLayout. shakeView replaces it on every call,
     * and the hide and dismiss paths cancel it before hiding the slot.
     */
    Animation shakeAnimation;

    /**
     * Null until setupTabs builds it. onLiveMessage, pushHistoryMessages, updateLiveRoomType and
     * onPageScrolled use it without a null check, so setupTabs must run before them.
     */
    private TabDynPagerAdapter pagerAdapter;
    /**
     * Set by onValue. Pages receive it only when setupTabs builds a new adapter, so onValue has to
     * come first for the pages to get a non-null presenter.
     */
    private LiveRoomPresenter presenter;
    /**
     * tab标题颜色渐变的动画
     */
    private ValueAnimator colorAnimator;

    /**
     * Holds the last state passed to onPageScrollStateChanged. It starts at 0, which is
     * ViewPager.SCROLL_STATE_IDLE, so selectPage acts before any scroll has happened.
     */
    private int scrollState;
    Unbinder unbinder;
    /**
     * When true, showBottomAd, showStockAd and showLuckyBagAd return at once. This class only
     * reads it.
     */
    boolean adsDisabled;

    /**
     * True while showBottomAdSlide has pushed the bottom ad mostly off screen. It blocks a second
     * slide-out, and hideBottomAdSlide clears it.
     */
    boolean adSlidAway = false;
    /**
     * Once true, showTopBanner does nothing. The top-banner close button sets it, and so do the
     * three bottom-ad close handlers.
     */
    boolean topBannerClosed;
    /**
     * Names of the tabs behind the current adapter. setupTabs compares their first entry with the
     * incoming list to decide whether to rebuild.
     */
    List<String> tabNames;

    /**
     * 红包弹窗广告数据
     */
    private String popupImageUrl;
    /**
     * Stored together with popupImageUrl and hasParticipate so refreshBottomAd can replay
     * showLuckyBagAd after a page change.
     */
    private int activityId;
    private int hasParticipate;

    /**
     * 股票广告相关数据
     */
    private String stockImageUrl;
    /**
     * Value -1 makes showStockAd hide the slot. The click handler turns 1 into the dialog's
     * boolean flag, and 0 adds the dialog content text.
     */
    private int stockType;
    private String stockBgUrl;
    /**
     * Close action of the generic bottom ad. If the slot is already gone it returns. Otherwise it
     * cancels the infinite shake and clears the view animation before hiding the slot, so nothing
     * keeps animating a hidden view. It also sets topBannerClosed, which blocks later
     * showTopBanner calls.
     */
    private void hideBottomAd(View v) {
        if (bottomAdLayout.getVisibility() == View.GONE) {
            return;
        }

        if (shakeAnimation != null) {
            shakeAnimation.cancel();
            bottomAdLayout.clearAnimation();
        }
        topBannerClosed = true;
        bottomAdLayout.setVisibility(View.GONE);
    }

    /**
     * If launchIfDk reports that it handled the jump, no dialog opens. Otherwise a builder is
     * created and passed into newInstance, its content is filled in afterwards, and the dialog is
     * shown on the activity's fragment manager. Only stockType 0 gets content text; every other
     * type keeps an empty string.
     */
    private void openStockLoginDialog(int stockType,String topImageUrl,View v) {
        if (DkJumpHelper.DkJumpCompanion.launchIfDk(
                getActivity(), "17", null, null
        )) {
            return;
        }

        String content = "";
        if(stockType==0){
            content = "投资机会稍纵即逝，马上领取拥抱金股";
        }

        GoldStockLoginDialogFragment.Builder builder = new GoldStockLoginDialogFragment.Builder(getActivity());
        GoldStockLoginDialogFragment fragment = GoldStockLoginDialogFragment.Companion.newInstance(
                "17", stockType==1?true:false,topImageUrl, builder
        );
        builder.withContent(content);
        fragment.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * Close action of the stock ad. It runs the same steps as hideBottomAd, including setting
     * topBannerClosed.
     */
    private void closeStockAd(View v) {
        if (bottomAdLayout.getVisibility() == View.GONE) {
            return;
        }

        if (shakeAnimation != null) {
            shakeAnimation.cancel();
            bottomAdLayout.clearAnimation();
        }
        topBannerClosed = true;
        bottomAdLayout.setVisibility(View.GONE);
    }

    /**
     * 福袋弹窗的回调
     */
    private void onLuckyBagDialogDismissed(LuckyBagDialogFragment dialog) {
        // Every dismissal, whatever result state the dialog showed, marks participation on the
        // presenter.
        notifyPresenterRefresh();
    }

    /**
     * Receives the values captured when showLuckyBagAd set the listener, not the current fields.
     * If toLoginPage returns true the click stops there. Otherwise the slot is hidden first;
     * hasParticipate 0 sends the join request, and any other value fetches the existing record
     * instead.
     */
    private void onLuckyBagAdClick(int hasParticipate, int activityId,View v) {
        if (UserSessionManager.toLoginPage(baseActivity, 1)) return;
        dismissBottomAd();
        if (hasParticipate == 0) {
            //未领取状态
            requestJoinLuckyBag(activityId);
        } else {
            //已领取
            requestLuckyBagRecord(activityId);
        }
    }

    private void onCloseLuckyBagAd(View v) {
        // Set before the visibility check, so the choice is remembered even when the slot is
        // already hidden. Afterwards refreshBottomAd and showLuckyBagAd keep the slot hidden.
        bottomAdClosedByUser = true;
        if (bottomAdLayout.getVisibility() == View.GONE) {
            return;
        }

        if (shakeAnimation != null) {
            shakeAnimation.cancel();
            bottomAdLayout.clearAnimation();
        }
        topBannerClosed = true;
        bottomAdLayout.setVisibility(View.GONE);
    }

    /**
     * Runs from onCreateView, so it registers again every time the view is recreated. Each handler
     * calls remove for its own key before acting. Scroll start slides the ad aside, scroll end
     * brings it back, and LIVE_GETGOLD_FINISH hides the slot; showBottomAd and showLuckyBagAd post
     * that last event themselves.
     */
    private void registerRxBusEvents() {
        RxBus.getDefault().subscribe(
                this, "LIVE_SCOLL_START", new RxBus.RxEventCallback<String>() {
                    @Override
                    public void onEvent(String s) {
                        RxBus.getDefault().remove("LIVE_SCOLL_START", String.class);
                        showBottomAdSlide();
                    }
                }
        );

        RxBus.getDefault().subscribe(
                this, "LIVE_SCOLL_END", new RxBus.RxEventCallback<String>() {
                    @Override
                    public void onEvent(String s) {
                        RxBus.getDefault().remove("LIVE_SCOLL_END", String.class);
                        hideBottomAdSlide();
                    }
                }
        );

        RxBus.getDefault().subscribe(
                this, "LIVE_GETGOLD_FINISH", new RxBus.RxEventCallback<String>() {
                    @Override
                    public void onEvent(String s) {
                        RxBus.getDefault().remove("LIVE_GETGOLD_FINISH", String.class);
                        dismissBottomAd();
                    }
                }
        );

    }

    /**
     * 参与活动
     */
    private void requestJoinLuckyBag(int activityId) {
        // Sends source, activityid and usertoken. The disposable goes into mDisposables, and a
        // successful reply is passed to handleLuckyBagResult, which checks the response code
        // before opening any dialog.
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("source", "1"));
        list.add(new KeyValueData("activityid", activityId));
        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        // Request 841 joins the activity. A failed request shows a message to the user.
        mDisposables.add(RxHttpRequest.request(
                841, list, LuckyBagData.class, (LuckyBagData data) -> {
            handleLuckyBagResult(data);
        }, (Throwable throwable) -> {
            ToastTool.showToast("网络异常，请稍后重试");
        }
        )
        );
    }

    /**
     * 获取领取抽奖的信息
     */
    private void requestLuckyBagRecord(int activityId) {
        // Works like requestJoinLuckyBag, but sends only the token and activity id, uses request
        // 842 and hands the reply to handleLuckyBagRecord. A failure shows the same network toast.
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        list.add(new KeyValueData("activityid", activityId));
        mDisposables.add(RxHttpRequest.request(
                842, list, LuckyBagData.class, (LuckyBagData data) -> {
            handleLuckyBagRecord(data);
        }, (Throwable throwable) -> {
            ToastTool.showToast("网络异常，请稍后重试");
        } )
        );
    }

    /**
     * Public no-argument constructor, which the Android framework needs to recreate the fragment.
     */
    public ChatTabsFragment() {
    }

    /**
     * Views are inflated and bound in onCreateView, so this hook and requestData have no work
     * here.
     */
    @Override
    protected void initView(View v) {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void requestData() {
    }

    /**
     * Acts only while idle. During a swipe from page 0 to 1, DRAGGING and the SETTLING-time
     * onPageSelected(1) are ignored. The final IDLE state change then calls selectPage(1), which
     * notifies the adapter and refreshes the bottom ad once the page has settled.
     */
    private void selectPage(int position) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            pagerAdapter.onPageSelected(position);
            refreshBottomAd();
        }
    }

    private void notifyPresenterRefresh() {
        // Skipped when onValue has not delivered a presenter yet.
        if (presenter != null) {
            presenter.markParticipated();
        }
    }

    /**
     * Null or empty text is left alone. Otherwise the whole text is wrapped in a bold StyleSpan
     * and set back on the tab.
     */
    private void boldTabText(TabLayout.Tab tab) {
        CharSequence text = tab.getText();
        if (TextUtils.isEmpty(text)) return;
        SpannableString spanString = new SpannableString(text);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tab.setText(spanString);
    }

    /**
     * Interpolates size and color between the tab being left and the tab being approached. If
     * position equals the current item, the drag goes rightward and the target is position + 1; a
     * target past the last page returns. With offset 0.25, the left tab gets 14 + 2 × 0.75 = 15.5
     * and the right tab 14.5. The casts need the tabs to have TextView custom views.
     */
    private void updateTabScrollStyle(int position, float positionOffset) {
        if (positionOffset == 0f) return;
        int curPage = viewPager.getCurrentItem();
        //表明滚动向右边
        if (position == curPage) curPage = position + 1;
        if (curPage >= pagerAdapter.getCount()) {
            return;
        }

        float leftTextSize = (float) (14 + 2 * (1.0 - positionOffset));
        float rightTextSize = (float) (14 + 2.0 * positionOffset);
        TextView leftTab = (TextView) mTabLayout.getTabAt(position).getCustomView();
        TextView rightTab = (TextView) mTabLayout.getTabAt(curPage).getCustomView();
        if (Build.VERSION.SDK_INT >= 22) {
            if (null == colorAnimator) {
                colorAnimator = ValueAnimator.ofArgb(ContextCompat.getColor(getContext(), R.color.NC1), ContextCompat.getColor(getContext(), R.color.NC3));
            }
            // The left tab takes the color at fraction offset and the right tab the color at 1 −
            // offset, running between NC1 and NC3.
            colorAnimator.setCurrentFraction(positionOffset);
            int fraction = (int) colorAnimator.getAnimatedValue();
            colorAnimator.setCurrentFraction(1 - positionOffset);
            int leftFraction = (int) colorAnimator.getAnimatedValue();
            leftTab.setTextColor(fraction);
            rightTab.setTextColor(leftFraction);
        }
        leftTab.setTextSize(leftTextSize);
        rightTab.setTextSize(rightTextSize);
    }

    /**
     * 抖动广告
     */
    private void shakeView(View view) {
        // CycleInterpolator(2) makes two back-and-forth cycles per 2000 ms run, and repeat count
        // -1 loops forever. The new animation replaces the field, so only the latest shake can be
        // cancelled through it.
        shakeAnimation =
                AnimationUtils.loadAnimation(getActivity(), R.anim.shake_horizontal);
        CycleInterpolator cycleInterpolator = new CycleInterpolator(2f);
        shakeAnimation.setInterpolator(cycleInterpolator);
        shakeAnimation.setDuration(2000);
        // 设置循环播放 -1无限次
        shakeAnimation.setRepeatCount(-1);
        view.startAnimation(shakeAnimation);
    }

    /**
     * 活动入口页
     */
    private void showLuckyBagDialog(LuckyBagData data) {
        // Chooses one of four states from hasprize and whether the user list is empty. With users,
        // the record states also get a second title of the form subtitle, newline, "begin 到 end",
        // plus the list. Without users, only the title and text are set. For example, hasprize
        // false with two users gives the record-fail state with the list.
        LuckyBagDialogFragment.Builder builder = new LuckyBagDialogFragment.Builder(getActivity());
        LuckyBagData.LuckyBag dt = data.getData();
        if (dt.isHasprize()) {
            if (!CommonUtils.isListEmpty(dt.getUsers())) {
                String secondTitle = dt.getSubtitle() + "\n" + dt.getBegintime() + " 到 " + dt.getEndtime();
                builder.withResultType(LuckyBagDialogFragment.Companion.getRecordSuccessState());
                builder.setDialogTitleText(dt.getRecordtitle());
                builder.setContent(dt.getRecordardtext());
                builder.withSecondTitle(secondTitle);
                builder.withRecordList(dt.getUsers());
            } else {
                //无人参与
                builder.withResultType(LuckyBagDialogFragment.Companion.getSuccessState());
                builder.setDialogTitleText(dt.getRecordtitle());
                builder.setContent(dt.getRecordardtext());
            }
        } else {
            if (!CommonUtils.isListEmpty(dt.getUsers())) {
                String secondTitle = dt.getSubtitle() + "\n" + dt.getBegintime() + " 到 " + dt.getEndtime();
                builder.withResultType(LuckyBagDialogFragment.Companion.getRecordFailState());
                builder.setDialogTitleText(dt.getRecordtitle());
                builder.setContent(dt.getRecordardtext());
                builder.withSecondTitle(secondTitle);
                builder.withRecordList(dt.getUsers());
            } else {
                //无人参与
                builder.withResultType(LuckyBagDialogFragment.Companion.getFailState());
                builder.setDialogTitleText(dt.getRecordtitle());
                builder.setContent(dt.getRecordardtext());
            }
        }
        // The Kotlin-side DismissListener hands back the dismissed dialog.
        builder.withDismissListener(dialog -> {
            onLuckyBagDialogDismissed((LuckyBagDialogFragment) dialog);
        } );
        LuckyBagDialogFragment f = LuckyBagDialogFragment.Companion.newInstance(builder);
        f.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * 参与活动的返回
     */
    private void handleLuckyBagResult(LuckyBagData data) {
        // The code is compared as the string "200". Any other code shows the server message and
        // opens no dialog.
        if (!data.getCode().equals("200")) {
            ToastTool.showToast(data.getMessage());
            return;
        }
        showLuckyBagDialog(data);
    }


    /**
     * 获取中奖记录
     */
    private void handleLuckyBagRecord(LuckyBagData data) {
        // Ends in the same showLuckyBagDialog as the join path, so the dialog state depends only
        // on the response, not on which request produced it.
        if (!data.getCode().equals("200")) {
            ToastTool.showToast(data.getMessage());
            return;
        }
        showLuckyBagDialog(data);
    }

    private void onTopBannerClick(int type, String url, String liveId,View v) {
        // The int link type is stored as a string, and AdLinkHandler decides where the click
        // leads. Event 63 is then reported with the live id.
        ADLinkData link = new ADLinkData();
        link.setType(String.valueOf(type));
        link.setUrl(url);
        AdLinkHandler.handleAdClick(link, baseActivity);

        //  统计广告点击类型
        StatisticsManager.reportTypeWithData(63, liveId, "");
    }

    private void onTopBannerClose(View v) {
        // Sets the flag before hiding, so showTopBanner ignores every later call for this fragment
        // instance.
        topBannerClosed = true;
        hideTopBanner();
    }

    private void onBottomAdClick(int type, String url, String liveId,View v) {
        // Same flow as onTopBannerClick, but reports event 64.
        ADLinkData link = new ADLinkData();
        link.setType(String.valueOf(type));
        link.setUrl(url);
        AdLinkHandler.handleAdClick(link, baseActivity);

        //  统计广告点击类型
        StatisticsManager.reportTypeWithData(64, liveId, "");
    }

    /**
     * Has no adapter guard and does not stop at the first match, so with several LiveTabFragment
     * pages the last one ends up selected.
     */
    public void selectLiveTab() {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            RoomTabFragment f = pagerAdapter.getItem(i);
            if (f instanceof LiveTabFragment) {
                viewPager.setCurrentItem(i, true);
            }
        }
    }

    /**
     * Returns when the fragment is detached or no adapter exists. Otherwise it smooth-scrolls to
     * the first StocksFragment page.
     */
    public void selectStocksTab() {
        if (!isAdded()) {
            return;
        }

        if(pagerAdapter == null){
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            RoomTabFragment f = pagerAdapter.getItem(i);
            if (f instanceof StocksFragment) {
                viewPager.setCurrentItem(i, true);
                return;
            }
        }
    }

    /**
     * Every VideoFragment page receives the same list. It does nothing before setupTabs has run.
     */
    public void setVideoEntities(List<VideoEntity> videos){
        if(pagerAdapter == null){
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            RoomTabFragment f = pagerAdapter.getItem(i);
            if (f instanceof VideoFragment) {
                VideoFragment videoFragment = (VideoFragment)f;
                videoFragment.showVideos(videos);
            }
        }
    }

    /**
     * Same lookup as selectStocksTab, but for the first CourseNoBuyFragment page.
     */
    public void selectCourseNoBuyTab() {
        if (!isAdded()) {
            return;
        }

        if(pagerAdapter == null){
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            RoomTabFragment f = pagerAdapter.getItem(i);
            if (f instanceof CourseNoBuyFragment) {
                viewPager.setCurrentItem(i, true);
                return;
            }
        }
    }

    /**
     * 刷新未开播页面的播放状态
     */
    public void refreshLivePreview() {
        // Each LivePreviewFragment page resets its playing item, and other page types are skipped.
        if (pagerAdapter == null) {
            return;
        }

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            RoomTabFragment f = pagerAdapter.getItem(i);
            if (f instanceof LivePreviewFragment) {
                ((LivePreviewFragment) f).resetPlayingItem();
            }
        }
    }

    public void onLiveMessage(String roomId, MessageWrap data) {
        // Broadcasts to every LiveTabFragment page with the room id, leaving any room filtering to
        // the page.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            RoomTabFragment f = pagerAdapter.getItem(i);
            if (f instanceof LiveTabFragment) {
                ((LiveTabFragment) f).dispatchMessage(roomId, data);
            }
        }
    }

    /**
     * Reverse of showBottomAdSlide: it moves from width − 20 px back to 0 over 1 s, so a 300 px
     * slot starts 280 px to the right. Starting this animation replaces the shake on the view, so
     * the end listener clears it and starts a fresh shake.
     */
    public void hideBottomAdSlide() {
        if (bottomAdLayout.getVisibility() == View.GONE) {
            return;
        }

        adSlidAway = false;
        TranslateAnimation ta = new TranslateAnimation(bottomAdLayout.getWidth() - 20, 0, 0, 0);
        ta.setDuration(1000);
        ta.setFillAfter(true); // 停留在动画结束后的画面
        bottomAdLayout.setAnimation(ta);
        bottomAdLayout.startAnimation(ta);
        ta.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bottomAdLayout.clearAnimation();
                        shakeView(bottomAdLayout);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                }
        );
    }

    /**
     * Slides right by width − 20 px over 1 s, leaving a 20 px strip visible. fillAfter keeps the
     * slot there, and the shake is replaced while it stays slid out.
     */
    public  void showBottomAdSlide() {
        if (adSlidAway || bottomAdLayout.getVisibility() == View.GONE) return;
        adSlidAway = true;
        TranslateAnimation ta = new TranslateAnimation(0, bottomAdLayout.getWidth() - 20, 0, 0);
        ta.setDuration(1000);
        ta.setFillAfter(true); // 停留在动画结束后的画面
        bottomAdLayout.setAnimation(ta);
        bottomAdLayout.startAnimation(ta);
    }

    @Override
    public void onValue(LiveRoomPresenter presenter) {
        // Only stores the presenter. Pages that already exist do not receive it unless setupTabs
        // later builds a new adapter.
        this.presenter = presenter;
    }

    public void setupTabs(
            List<RoomTab> tabs, int selectTab,List<String> tab_names) {
        if (!isAdded()) {
            return;
        }
        if(tabNames ==null){
            // On the first call a deep copy of the names is kept; copy failures are only printed.
            try {
                tabNames = CommonUtils.deepCopy(tab_names);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        //比较本地已经存在的tab设置和当前的tab设置，如果第一个tab名相同，则不刷新tabs
        if (pagerAdapter != null &&
                viewPager.getAdapter() == pagerAdapter &&
                !CommonUtils.isListEmpty(tabNames) &&
                !CommonUtils.isListEmpty(tab_names) &&
                tabNames.get(0)!=null&&
                tab_names.get(0)!=null&&
                tabNames.get(0).equals(tab_names.get(0))
        ) {
            // The first tab name matches the current adapter, so the existing pages stay. The
            // presenter is not pushed again, and selectTab is ignored.
            return;
        }
        // From here on the field holds the caller's own list, not a copy.
        tabNames =tab_names;
        pagerAdapter = new TabDynPagerAdapter(getChildFragmentManager(), getActivity(), viewPager, tabs, tab_names);
        // Pages that are null are skipped. Pages implementing ValueListener get the presenter.
        // VideoFragment pages also get this fragment as page-request listener, so their paging
        // reaches loadPage.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            RoomTabFragment f = pagerAdapter.getItem(i);
            if (f == null) {
                continue;
            }
            if (f instanceof ValueListener) {
                ((ValueListener<LiveRoomPresenter>) f).onValue(presenter);
            }
            if (f instanceof VideoFragment) {
                VideoFragment videoFragment = (VideoFragment) f;
                videoFragment.setPresenter(presenter);
                videoFragment.setPageRequestListener(this);
            }
        }
        // Keeping as many offscreen pages as there are tabs keeps every page alive, so the
        // broadcasts above reach pages that are not visible.
        viewPager.setOffscreenPageLimit(pagerAdapter.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Removing before adding keeps a rebuild from registering this listener twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.min_space_width));
        // Old tab listeners are cleared before setupWithViewPager; the bold/normal listener below
        // is then added afresh on each rebuild.
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.setupWithViewPager(viewPager);

        // Two to five tabs are fixed and fill the width. Any other count scrolls: a single tab
        // gets a 10 dp left padding, and larger sets get the private tabPaddingStart and
        // tabPaddingEnd fields set to 10 dp in pixels by reflection. At density 3 that is 30 px,
        // and reflection failures are printed and ignored.
        if (tabs != null && (tabs.size() <= 5 && tabs.size() > 1)) {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            //只有一个tab时，让它居左显示
            if (tabs.size() == 1) {
                mTabLayout.setPadding(DensityUtils.dp2px(getContext(), 10), 0, 0, 0);
            } else {
                try {
                    int resID = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10f,
                            getResource().getDisplayMetrics());
                    Field paddingStartField = TabLayout.class.getDeclaredField("tabPaddingStart");
                    paddingStartField.setAccessible(true);
                    paddingStartField.set(mTabLayout, resID);
                    Field paddingEndField = TabLayout.class.getDeclaredField("tabPaddingEnd");
                    paddingEndField.setAccessible(true);
                    paddingEndField.set(mTabLayout, resID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                boldTabText(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The trimmed text is rebuilt with a NORMAL span, which removes the bold applied
                // on selection.
                String curT = tab.getText().toString().trim();
                SpannableString spanString = new SpannableString(curT);
                spanString.setSpan(new StyleSpan(Typeface.NORMAL), 0, curT.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tab.setText(spanString);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // When the presenter is attached and video is playing, tab 1 is forced; a request for 0
        // becomes 1.
        selectTab = (presenter != null && presenter.isAttached && presenter.isVideoPlaying) ? 1 : selectTab;

        // After setupWithViewPager, tab 0 is already selected, so selecting it again would only
        // count as a reselect. onPageSelected is called directly instead, so selectPage still
        // runs.
        if (selectTab == 0) {
            onPageSelected(selectTab);
        } else {
            mTabLayout.getTabAt(selectTab).select();
        }

        // The tab-selected listener was added after the initial selection, so bold is applied here
        // explicitly.
        boldTabText(mTabLayout.getTabAt(selectTab));
    }

    /**
     * 显示顶部广告条
     */
    public void showTopBanner(String topAdImageUrl, String topAdLinkUrl, int topAdLinkType,String liveId) {
        // Ignored once the user has closed the banner. Each call loads the image into
        // bannerImageView and replaces both click listeners with ones capturing the new arguments.
        if (topBannerClosed) return;
        topBannerView.setVisibility(View.VISIBLE);
        Glide.with(baseActivity)
                .load(topAdImageUrl)
                .into(bannerImageView);
        topBannerView.setOnClickListener(
                (v)->{
                    onTopBannerClick(topAdLinkType, topAdLinkUrl, liveId,v);
                }
        );

        closeAdBtn.setOnClickListener(
                v -> {
                    onTopBannerClose(v);
                }
        );
    }

    @Override
    public void loadPage(int page) {
        // Called by VideoFragment pages through PageRequestListener. Nothing happens while no
        // presenter is set.
        if (presenter != null) {
            presenter.loadMessagePage(page);
        }
    }

    /**
     * 将历史信息填入Tab
     */
    public void pushHistoryMessages(
            String roomId, boolean isOnlyTeacherSays, List<MessageWrap> wraps, String type, HistoryMessage historyMessage) {
        // Forwards the history batch unchanged to every LiveTabFragment page.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            RoomTabFragment f = pagerAdapter.getItem(i);
            if (f instanceof LiveTabFragment) {
                ((LiveTabFragment) f).onHistoryLoaded(roomId, isOnlyTeacherSays, wraps, type, historyMessage);
            }
        }
    }

    /**
     * 广告条
     */
    public void showBottomAd(String bottomAdImageUrl, String bottomAdLinkUrl, int bottomAdLinkType,String liveId) {
        // Posts LIVE_GETGOLD_FINISH before showing, and this fragment's own subscriber answers
        // that event with dismissBottomAd. The slot is then made visible, its image and listeners
        // are replaced, and the shake restarts.
        if (adsDisabled) return;
        RxBus.getDefault().post("LIVE_GETGOLD_FINISH", "");
        bottomAdLayout.setVisibility(View.VISIBLE);
        CommonUtils.loadImage(
                bottomAdImageUrl, bottomAdImage, R.drawable.default_task, 320
        );
        bottomAdImage.setOnClickListener(
                (v)->{
                    onBottomAdClick(bottomAdLinkType, bottomAdLinkUrl, liveId,v);
                }
        );

        closeBottomAdImage.setOnClickListener(
                v -> {
                    hideBottomAd(v);
                }
        );
        shakeView(bottomAdLayout);
    }

    public boolean sendMessageToRoom(String chatRoomId, String messageText) {
        // Finds the LiveTabFragment whose tab bundle holds a "roomEntity" with the same chat room
        // id and returns that page's send result. It returns false when there is no adapter or no
        // page matches. Tabs without a bundle or room are skipped.
        if (pagerAdapter == null) {
            return false;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            RoomTabFragment f = pagerAdapter.getItem(i);
            if (f instanceof LiveTabFragment) {
                Bundle bundle = pagerAdapter.getTab(i).getBundle();
                if (bundle == null || !bundle.containsKey("roomEntity")) {
                    continue;
                }
                LiveRoomEntity2.Room room = (LiveRoomEntity2.Room) bundle.getSerializable("roomEntity");
                if (room == null)//房间信息不存在
                    continue;
                if (TextUtils.equals(room.getChatRoomId(), chatRoomId)) {
                    return ((LiveTabFragment) f).sendMessageText(messageText);
                }
            }
        }
        return false;
    }

    /**
     * 股票广告的显示
     */
    public void showStockAd(String stockImageUrl, int stockType, String stockBgUrl) {
        if (adsDisabled) return;
        // When pages exist and the current page is neither LiveTabFragment nor LiveUnPlayFragment,
        // it returns before the stock fields are stored.
        if (pagerAdapter != null && viewPager != null && viewPager.getChildCount() > 0) {
            RoomTabFragment f = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (f != null && !(f instanceof LiveTabFragment) && !(f instanceof LiveUnPlayFragment)) {
                return;
            }
        }
        this.stockImageUrl=stockImageUrl;
        this.stockType=stockType;
        this.stockBgUrl=stockBgUrl;

        // The stored -1 also reaches refreshBottomAd, so every later replay hides the slot again.
        if (stockType == -1) {
            dismissBottomAd();
            return;
        }
        bottomAdLayout.setVisibility(View.VISIBLE);
        CommonUtils.loadImage(
                stockImageUrl, bottomAdImage, R.drawable.default_task, 320
        );
        bottomAdImage.setOnClickListener(
                (v)->{
                    openStockLoginDialog(stockType,stockBgUrl,v);
                }
        );

        closeBottomAdImage.setOnClickListener(
                v -> {
                    closeStockAd(v);
                }
        );
        shakeView(bottomAdLayout);
    }

    /**
     * Public flag set only by the lucky-bag close button and never cleared here. While true,
     * refreshBottomAd and showLuckyBagAd keep the slot hidden.
     */
    public boolean bottomAdClosedByUser = false;

    public void showLuckyBagAd(String imageUrl, int activityId, int hasParticipate) {
        if (adsDisabled) return;

        // Stored before the page check, so an ad that arrives while another page is showing is
        // kept. refreshBottomAd shows it once a live page settles.
        this.popupImageUrl = imageUrl;
        this.activityId = activityId;
        this.hasParticipate = hasParticipate;

        if (pagerAdapter != null && viewPager != null && viewPager.getChildCount() > 0) {
            RoomTabFragment f = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (f != null && !(f instanceof LiveTabFragment) && !(f instanceof LiveUnPlayFragment)) {
                return;
            }
        }

        RxBus.getDefault().post("LIVE_GETGOLD_FINISH", "");
        bottomAdLayout.setVisibility(View.VISIBLE);
        CommonUtils.loadImage(
                imageUrl, bottomAdImage, R.drawable.default_task, 320
        );
        bottomAdImage.setOnClickListener(
                (v)->{
                    onLuckyBagAdClick(hasParticipate, activityId,v);
                }
        );

        closeBottomAdImage.setOnClickListener(
                v -> {
                    onCloseLuckyBagAd(v);
                }
        );
        shakeView(bottomAdLayout);
        // The slot has just been made visible and shaking; if the user closed it before,
        // dismissBottomAd cancels the shake and hides it again.
        if (bottomAdClosedByUser) {
            dismissBottomAd();
        }
    }

    /**
     * 每次tab滚动切换完成，去刷新当时的广告显示情况
     */
    public void refreshBottomAd() {
        // On a LiveTabFragment or LiveUnPlayFragment page, the user's close comes first, then a
        // remembered lucky-bag image, then a remembered stock image. Any other page hides the
        // slot. With both images stored and no close, the lucky-bag ad is the one shown.
        if (pagerAdapter != null && viewPager != null && viewPager.getChildCount() != 0) {
            RoomTabFragment f = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (f instanceof LiveTabFragment || f instanceof LiveUnPlayFragment) {
                if (bottomAdClosedByUser) {
                    dismissBottomAd();
                } else if (!CommonUtils.isTextEmpty(popupImageUrl)) {
                    showLuckyBagAd(popupImageUrl, activityId, hasParticipate);
                } else if (!CommonUtils.isTextEmpty(stockImageUrl)) {
                    showStockAd(stockImageUrl, stockType, stockBgUrl);
                }

            } else {
                dismissBottomAd();
            }
        }
    }

    public void resetLiveTabs() {
        // Hides the input panel on every LiveTabFragment page.
        if(pagerAdapter == null){
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            RoomTabFragment f = pagerAdapter.getItem(i);
            if (f instanceof LiveTabFragment) {
                ((LiveTabFragment) f).hideInputPanel();
            }
        }
    }

    public void hideTopBanner() {
        // Changes only visibility and leaves topBannerClosed unset, so a later showTopBanner can
        // bring the banner back.
        topBannerView.setVisibility(View.GONE);
    }

    /**
     * Returns the current LiveTabFragment page's onBackPressed result. It returns false for any
     * other page, a missing adapter or no pages.
     */
    public boolean hasLivePlayback() {
        if(pagerAdapter == null || pagerAdapter.getCount()==0){
            return false;
        }
        int curSelectPos = viewPager.getCurrentItem();
        RoomTabFragment f = pagerAdapter.getItem(
                curSelectPos);
        if (f instanceof LiveTabFragment) {
            return ((LiveTabFragment) f).onBackPressed();
        }
        return false;
    }

    public void dismissBottomAd() {
        // Unlike the close handlers, it sets neither topBannerClosed nor bottomAdClosedByUser, so
        // a later show or refresh can bring the ad back.
        if (bottomAdLayout.getVisibility() == View.GONE) {
            return;
        }
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
            bottomAdLayout.clearAnimation();
        }

        bottomAdLayout.setVisibility(View.GONE);
    }

    public void updateLiveRoomType(String roomId, boolean isOnlyTeacherSays, String type) {
        // Tells every LiveTabFragment page to clear its messages for the given room id and mode.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            RoomTabFragment f = pagerAdapter.getItem(i);
            if (f instanceof LiveTabFragment) {
                ((LiveTabFragment) f).clearMessages(roomId, isOnlyTeacherSays, type);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding has to happen before registerRxBusEvents, because its handlers touch
        // bottomAdLayout.
        View v = inflater.inflate(R.layout.chat_tabs_fragment, container, false);
        unbinder = ButterKnife.bind(this,v);
        registerRxBusEvents();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the ButterKnife fields are null, so the ad and banner methods need the view
        // to exist.
        unbinder.unbind();
    }

    @Override
    public void onFragmentResume(boolean firstResume) {
        super.onFragmentResume(firstResume);
        // Returns before the views or adapter exist, and on the first resume. Later resumes are
        // forwarded only to the page currently shown.
        if (null == viewPager || null == pagerAdapter) {
            return;
        }
        if (firstResume) {
            return;
        }
        RoomTabFragment f = pagerAdapter.getItem(
                viewPager.getCurrentItem());
        if (f != null) {
            f.onFragmentResume(firstResume);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Every state change calls selectPage, but only the IDLE state gets past its check.
        scrollState = state;
        selectPage(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the position reaches the adapter; the offset values are not used here.
        pagerAdapter.onPageScrolled(position);
    }

    @Override
    public void onPageSelected(int position) {
        // While a swipe is still settling, selectPage ignores this call, and the later IDLE state
        // change does the work instead.
        selectPage(position);
    }
}
