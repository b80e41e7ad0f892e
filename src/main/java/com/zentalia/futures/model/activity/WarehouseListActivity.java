/*
 * Screen that sets its title, colours the background by skin and places a WarehouseListFragment in
 * flContent; it reuses the activity_variety_rank layout, so it depends on that layout's llRoot and
 * flContent IDs.
 */
package com.zentalia.futures.model.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.model.fragment.WarehouseListFragment;
import com.zentalia.futures.util.SkinUtils;

public class WarehouseListActivity extends BaseToolbarActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, WarehouseListActivity.class);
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
        setTitle("仓单日报");
        // In light skin only llRoot is coloured; in dark skin llRoot and flContent take different
        // colours.
        if (SkinUtils.isLightSkin()) {
            findViewById(R.id.llRoot).setBackgroundColor(ContextCompat.getColor(this, R.color.qihuo_color_c5));
        } else {
            findViewById(R.id.llRoot).setBackgroundColor(ContextCompat.getColor(this, R.color.qihuo_color_1F222D));
            findViewById(R.id.flContent).setBackgroundColor(ContextCompat.getColor(this, R.color.qihuo_color_c5));
        }
        WarehouseListFragment fragment = new WarehouseListFragment();
        // The fragment is added with commitAllowingStateLoss, so the transaction is not rejected
        // if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void requestData() {

    }
}
