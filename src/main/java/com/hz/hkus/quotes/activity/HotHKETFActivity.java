/*
 * Hot HK ETF screen. A single request returns the tab definitions, and each entry becomes a
 * HkEtfFragment built from its list type, plus a tab title. Once the response arrives, the pager
 * adapter and the sliding tabs are attached. fragments and titles are parallel lists filled in the
 * same loop, so index i in one always matches index i in the other.
 */
package com.hz.hkus.quotes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.hz.hkus.R;
import com.hz.hkus.base.BaseActivity;
import com.hz.hkus.entity.HKETFBean;
import com.hz.hkus.quotes.fragment.HkEtfFragment;
import com.hz.hkus.network.ApiClient;
import com.hz.hkus.network.RxTransformers;
import com.teldavan.library.dialog.ToastUtils2;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.bramevan.library.network.exception.ErrorHandleObserver;

import java.util.ArrayList;
import java.util.List;

public class HotHKETFActivity extends BaseActivity {

    ImageView titleBackImage;

    TextView titleNameText;

    SlidingTabLayout tabLayout;

    ViewPager viewPager;

    private List<Fragment> fragments;

    private List<String> titles;

    public static void createActivity(Context context) {
        context.startActivity(new Intent(context, HotHKETFActivity.class));
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hk_etf;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBackImage = (ImageView) findViewById(R.id.titleBackImg);
        titleNameText = (TextView) findViewById(R.id.titleName);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tbl_uk_etf);
        viewPager = (ViewPager) findViewById(R.id.vp_hk_etf);

        titleNameText.setText("热门ETF");
        // Keeps up to five pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(5);
        titleBackImage.setOnClickListener(this::onBackClick);

        initStatusLayout(viewPager);
        // The loading view stays until the request's callback replaces it with the content view or
        // the error view.
        showLoadingView();
        requestData();
    }

    @Override
    protected void requestData() {
        ApiClient.getTalreVelService()
                .getHKETFList(0, 0, 0, 20)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new ErrorHandleObserver<HKETFBean>() {
                    @Override
                    public void onNext(HKETFBean hkETFBean) {
                        // The content view is shown before the null check, so even an empty
                        // response ends the loading state.
                        showContentView();
                        if(hkETFBean==null)return;
                        List<HKETFBean.TitlelistBean> titlelistBeanList=hkETFBean.getTitlelist();
                        // A missing title list shows the network-error toast, but the adapter is
                        // still attached below, with whatever fragments exist, possibly none.
                        if(titlelistBeanList!=null){
                            if (fragments == null) {
                                fragments = new ArrayList<>();
                            }

                            if(titles==null){
                                titles = new ArrayList<>();
                            }
                            for (int i = 0; i < titlelistBeanList.size(); i++) {
                                HKETFBean.TitlelistBean titlelist = titlelistBeanList.get(i);
                                fragments.add(HkEtfFragment.newInstance(titlelist.getListtype()));
                                titles.add(titlelist.getListname());
                            }
                        }else{
                            ToastUtils2.show("网络异常");
                        }
                        // Runs only after the lists are filled; tabLayout.setViewPager reads the
                        // adapter's page titles, so it must follow setAdapter.
                        viewPager.setAdapter(new FragmentsAdapter(getSupportFragmentManager()));
                        tabLayout.setViewPager(viewPager);
                    }

                    @Override
                    public void onError(ResponeThrowable responeThrowable) {
                        showErrorView();
                        ToastUtils2.show("网络异常");
                    }
                });
    }

    /**
     * getCount guards against null, while getItem and getPageTitle index the lists directly; since
     * both lists grow together, every position below getCount is valid in both.
     */
    private class FragmentsAdapter extends FragmentPagerAdapter {

        public FragmentsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
