/*
 * Hosts one UserProfileTrendFragment, created with the argument "1", inside the fragment_container
 * of the fund_shop_window layout. The screen has a fixed title, a visible search button and a
 * hidden title line.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.fragment.UserProfileTrendFragment;

public class UserReceiveRecordActivity extends SystemBasicSubActivity {

    FrameLayout fragmentContainer;
    UserProfileTrendFragment profileFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentContainer = findViewById(R.id.fragment_container);
        titleNameView.setText("领取记录");
        titleSearchBtn.setVisibility(View.VISIBLE);
        mainTitleLine.setVisibility(View.GONE);
        profileFragment = UserProfileTrendFragment.newInstance("1");
        // The add goes on the back stack, so a back press pops the fragment before the activity
        // closes. commitAllowingStateLoss lets the commit happen even after state has been saved,
        // in which case the change is not restored later.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,profileFragment).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_shop_window);
    }

    @Override
    protected void refreshData() {

    }


    /**
     * Only delegates to the base class; this screen does nothing further with responses.
     */
    @Override
    public void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
    }
}
