/*
 * Shows two SmartChooseStockFragment pages in a ViewPager, one built with argument 1 and one with
 * 2, and switches between them with a SegmentedTab labelled from tabTitles. onCreate calls
 * initView once. initView binds the back button to onClick, builds the page adapter and links the
 * tab to the pager. The order of tabTitles must match the order of the fragments array.
 */
package com.talrevel.stock.hkus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.hz.hkus.stock.adapter.SimpleFragmentPageAdapter;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.pick.fragment.SmartChooseStockFragment;
import com.talrevel.stock.ui.component.segment.SegmentedTab;

import java.util.Arrays;

public class StrategyChooseStockActivity extends SystemBasicSubActivity implements View.OnClickListener{

    private ImageButton backButton;
    private SegmentedTab segmentedTab;
    private ViewPager viewPager;
    /**
     * Labels for the two pages, where index i titles fragments[i]; the array length also sets the
     * offscreen page limit.
     */
    private String[] tabTitles = new String[]{"技术选股", "财务选股"};

    private void initView() {
        backButton = (ImageButton)findViewById(R.id.titleBack); // 返回按钮
        backButton.setOnClickListener(this);

        segmentedTab = (SegmentedTab)findViewById(R.id.segmentedTab);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        // A limit of 2 keeps the neighbouring page retained, so switching tabs does not rebuild
        // either page.
        viewPager.setOffscreenPageLimit(tabTitles.length);

        Fragment[] fragments = new Fragment[2];
        // Index 0 is created with argument 1 and index 1 with argument 2, matching the title
        // order.
        fragments[0] = SmartChooseStockFragment.newInstance(1);
        fragments[1] = SmartChooseStockFragment.newInstance(2);
        viewPager.setAdapter(new SimpleFragmentPageAdapter(getSupportFragmentManager(), fragments));
        // The tab is bound to the pager first and then given one label per page from tabTitles.
        segmentedTab.setupWithViewPager(viewPager);
        segmentedTab.setup(Arrays.asList(tabTitles));
    }

    public static void startActivity(Context context){
        Intent intent = new Intent(context,StrategyChooseStockActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        int vid = v.getId();

        // Only the back button is registered with this listener, so clicks with any other id do
        // nothing.
        if (vid== R.id.titleBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_strategy_choose_stock);
    }

    @Override
    protected void refreshData() {

    }
}
