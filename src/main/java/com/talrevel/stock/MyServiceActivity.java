/*
 * Shows the user's services in four swipeable tabs (all, awaiting payment, current, expired), each
 * a MyServiceFragment created for one type value, and takes the fragments' actions back through
 * ActionListener. onCreate binds the views, builds the pager and then sends a course status
 * request; its reply in updateViewData sets courseActive, which toStrategyRank reads to choose
 * between StrategyRankActivity and a WebActivity. Page changes reach the adapter only while the
 * pager is idle, which scrollState tracks. Payments go through one PayHelper, which also receives
 * the activity results.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.chatroom.SlidingTabPagerAdapter;
import com.talrevel.stock.chatroom.common.fragment.TabFragment;
import com.talrevel.stock.chatroom.ui.text_live.RoomTabFragment;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.MyServiceFragment;
import com.talrevel.stock.strategy.rank.StrategyRankActivity;
import com.talrevel.stock.ui.component.PagerSlidingTabStrip;
import com.talrevel.stock.util.PayHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyServiceActivity extends SystemBasicSubActivity implements ViewPager.OnPageChangeListener,MyServiceFragment.ActionListener{

    /**
     * Type values passed to MyServiceFragment.newInstance; tabTypes lists them in the same order
     * as tabTitles, so index i of both arrays and of fragments describes one tab.
     */
    public static final String TYPE_ALL="0";//全部
    public static final String TYPE_OBLIGATION="1";//待付款
    public static final String TYPE_CURRENT="2";//当前服务
    public static final String TYPE_EXPIRED="3";//过期

    private ServiceTabPagerAdapter pagerAdapter;
    /**
     * Last state reported to onPageScrollStateChanged; its default of 0 equals
     * ViewPager.SCROLL_STATE_IDLE, so selections are forwarded before any scroll has happened.
     */
    private int scrollState;
    private PayHelper paymentHelper;
    /**
     * One slot per tab; initView fills it, then the ServiceTabPagerAdapter constructor replaces
     * each slot with a reused or new fragment, and the adapter's counts come from its length.
     */
    private Fragment[] fragments=new Fragment[4];;

    @BindView(R.id.tabs)
    PagerSlidingTabStrip mTabs;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private String[] tabTitles = {"全部","待付款","当前服务","已过期"};
    private String[] tabTypes={TYPE_ALL,TYPE_OBLIGATION,TYPE_CURRENT,TYPE_EXPIRED};

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_my_service);
    }

    /**
     * Stays false until a course status reply reports status 2; toStrategyRank reads it, so a call
     * before the reply arrives takes the web page branch.
     */
    private boolean courseActive=false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed to PayHelper after the base class has seen it.
        paymentHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        paymentHelper=new PayHelper(this);

        initView();
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        // Sent after the views are built, so the pager already works while courseActive is still
        // false.
        requestCourseStatus();
    }

    private void initView(){
        titleNameView.setText("我的服务");
        for (int i=0;i<fragments.length;i++){
            fragments[i]=MyServiceFragment.newInstance(tabTypes[i]);
        }
        mViewPager.addOnPageChangeListener(this);
        pagerAdapter=new ServiceTabPagerAdapter(getSupportFragmentManager(),MyServiceActivity.this,mViewPager);
        // A limit equal to the tab count keeps all four pages alive, so swiping between tabs does
        // not destroy their fragments.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getTabCount());
        mViewPager.setAdapter(pagerAdapter);
        mTabs.setViewPager(mViewPager);
        mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.min_space_width));
    }

    private void requestCourseStatus(){
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(629);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("courseId","4373"));
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    private void notifyPageSelected(int position) {
        // While a drag or settle is in progress the call is dropped; the return to idle in
        // onPageScrollStateChanged then forwards the current item once.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            pagerAdapter.onPageSelected(position);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        notifyPageSelected(position);
    }

    @Override
    public void onPageSelected(int position) {
        notifyPageSelected(position);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        // Uses the pager's current item rather than a passed position, so reaching idle after a
        // swipe reports the page now shown.
        notifyPageSelected(mViewPager.getCurrentItem());
    }

    @Override
    public void toPay(Object request) {
        paymentHelper.pay(request);
    }

    @Override
    public void toStrategyRank(String uId) {
        // With courseActive the rank screen opens; otherwise uId is used as the URL of a
        // WebActivity.
        if(courseActive){
            StrategyRankActivity.start(this);
        }else{
            ActivityRequestContext requestContext=new ActivityRequestContext(-1);
            requestContext.setUrl(uId);
            RequestManager2.activity.moveNextActivity(WebActivity.class,requestContext);
        }
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        // Example: a reply of {"usercoursestatus":{"status":2}} sets courseActive to true; a
        // missing key, any other status such as 1, or text that fails to parse leaves it false.
        // Replies with other request IDs are ignored.
        if(requestID== 629){
            try {
                JSONObject jsonObject=new JSONObject(resultStr);
                if(jsonObject.has("usercoursestatus")){
                    JSONObject usercoursestatus=jsonObject.getJSONObject("usercoursestatus");
                    if(usercoursestatus.has("status")){
                        int status=usercoursestatus.getInt("status");
                        if(status==2){
                            courseActive=true;
                            return;
                        }
                    }
                }
                courseActive=false;
            } catch (JSONException e) {
                e.printStackTrace();
                courseActive=false;
            }
        }
    }

    class ServiceTabPagerAdapter extends SlidingTabPagerAdapter{

        public ServiceTabPagerAdapter(FragmentManager fragmentManager, Context context, ViewPager viewPager) {
            // The base class gets the tab count from tabTypes, which is four here.
            super(fragmentManager, tabTypes.length, context, viewPager);
            // Fragments the manager already holds, such as those restored after the activity is
            // recreated, are matched to tabs by their type, so a tab reuses its existing instance;
            // a tab with no match gets a new one.
            List<Fragment> list=fragmentManager.getFragments();
            int i=0;
            for (String type:tabTypes){
                TabFragment fragment=null;
                if(list != null){
                    for (Fragment temp:list) {
                        if(temp == null)
                            continue;
                        // An exact class comparison, so subclasses of MyServiceFragment are not
                        // matched; null entries in the list are skipped above.
                        if(temp.getClass() == MyServiceFragment.class){
                            if(TextUtils.equals(((MyServiceFragment) temp).getType(),type)){
                                fragment=(RoomTabFragment) temp;
                                break;
                            }
                        }
                    }
                }
                if(fragment == null){
                    fragment = MyServiceFragment.newInstance(type);
                }
                // Each tab fragment, reused or new, is linked back to this adapter and stored at
                // the index of its type.
                fragment.setTabAdapter(this);
                fragments[i++]=fragment;
            }

        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getTabCount() {
            return fragments.length;
        }
    }
}
