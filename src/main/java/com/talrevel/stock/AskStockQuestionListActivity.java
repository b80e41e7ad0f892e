/*
 * Hosts two AskStockQuestionFragment pages, public ("1") and private ("2"), in a ViewPager driven
 * by a PagerSlidingTabStrip. The adapter's getItem builds fragments through setTabSelection, and
 * instantiateItem refreshes the activity's fragment fields with whatever the FragmentManager
 * returns. The activity uses those fields to relay responses 440 and 441, and onActivityResult
 * code 1000, to the matching fragment. refreshData loads nothing itself.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.fragment.AskStockQuestionFragment;
import com.talrevel.stock.ui.component.PagerSlidingTabStrip;

public class AskStockQuestionListActivity extends SystemBasicSubActivity {

    RelativeLayout backBtn;
    /**
     * Public so code outside this class can reach it; hidden at creation.
     */
    public ImageView ownerRedDot;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private QuestionPagerAdapter pagerAdapter;
    /**
     * Tab titles; their count is the page count, and each index matches a case in setTabSelection.
     */
    private static final String[] titles = {"公开问题", "专属问题"};
    private int tabIndex = 0;

    AskStockQuestionFragment publicFragment, privateFragment;

    /**
     * Creates each fragment lazily and caches it in its field; any index other than 0 or 1 yields
     * null, which getCount never allows.
     */
    private Fragment setTabSelection(int index){
        switch (index) {
            case 0:
                if (publicFragment == null) {
                    publicFragment = AskStockQuestionFragment.newInstance("1");
                }
                return publicFragment;

            case 1:
                if (privateFragment == null) {
                    privateFragment = AskStockQuestionFragment.newInstance("2");
                }
                return privateFragment;

            default:
                break;
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 is forwarded, and only to the public fragment.
        if(requestCode == 1000 && publicFragment != null) {
            publicFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backBtn = (RelativeLayout) findViewById(R.id.title_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        ownerRedDot = (ImageView) findViewById(R.id.owner_red_dot);
        ownerRedDot.setVisibility(View.GONE);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Converts 4 dp to pixels for the current screen density.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);
        // The pager moves to page 1 and back to 0, so the view ends on the public tab; an
        // offscreen limit of 2 exceeds the one other page, so both fragments stay instantiated.
        viewPager.setCurrentItem(1, true);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0, true);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.ask_stock_question_list);
    }

    @Override
    protected void refreshData() {

    }

    /**
     * Both fragments are used without a null check, so responses 440 and 441 must arrive only
     * after the adapter has created or restored them.
     */
    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if(requestID == 440) {
            publicFragment.updateViewData(requestID, result);
        }else if(requestID == 441) {
            privateFragment.updateViewData(requestID, result);
        }
    }

    class QuestionPagerAdapter extends FragmentPagerAdapter {

        public QuestionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Two pages, one per title.
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return setTabSelection(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // On restore, super returns the fragment already held by the FragmentManager without
            // calling getItem, so the fields are reassigned here to keep relaying to live
            // instances.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                publicFragment = (AskStockQuestionFragment) fragment;
            } else if (position == 1) {
                privateFragment = (AskStockQuestionFragment) fragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
