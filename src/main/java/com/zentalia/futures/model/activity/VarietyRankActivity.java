/*
 * Screen that sets its title, colours the background by skin and places a VarietyRankFragment in
 * flContent; its own requestData does nothing.
 */
package com.zentalia.futures.model.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.model.fragment.VarietyRankFragment;
import com.zentalia.futures.util.SkinUtils;

public class VarietyRankActivity extends BaseToolbarActivity {


    public static void start(Context context) {
        Intent intent = new Intent(context, VarietyRankActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean isBack() {
        return true;
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_variety_rank;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("持仓排行");
        // Light skin colours only the root; dark skin colours the root with one colour and the
        // content frame with another.
        if (SkinUtils.isLightSkin()) {
            findViewById(R.id.llRoot).setBackgroundColor(ContextCompat.getColor(this, R.color.qihuo_color_c5));
        } else {
            findViewById(R.id.llRoot).setBackgroundColor(ContextCompat.getColor(this, R.color.qihuo_color_1F222D));
            findViewById(R.id.flContent).setBackgroundColor(ContextCompat.getColor(this, R.color.qihuo_color_c5));
        }
        VarietyRankFragment fragment = new VarietyRankFragment();
        // commitAllowingStateLoss lets the replace commit even after the activity state was saved,
        // at the cost of that change possibly being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void requestData() {

    }
}
