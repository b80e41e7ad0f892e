/*
 * Hosts one full-screen fragment chosen by an int extra. startActivity puts the type into the
 * launch intent. onCreate reads it back, builds the matching fragment and title, and places the
 * fragment in R.id.container under TOPIC_FRAGMENT_TAG unless a fragment with that tag already
 * fills the container. The title-bar back view finishes the activity.
 */
package com.talrevel.stock.hkus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.pick.fragment.DiscoveyUserInteractionFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: 包含一个Fragment的Activity，整个页面就一个大的Fragment
 */
public class StockFragmentActivity extends SystemBasicSubActivity {

    /**
     * Tag given to the hosted fragment; onCreate compares the container's current fragment against
     * it to avoid adding a second copy.
     */
    public static final String TOPIC_FRAGMENT_TAG = "topic_fragment_tag";
    /**
     * Intent extra key that carries the fragment type from startActivity to onCreate.
     */
    public static final String BUNDLE_FRAGMENT_TYPE = "bundle_fragment_type";
    private int fragmentType;
    public static final int FRAGMENT_STOCK_USER_INTERACTION = 1;

    private void onBackClicked(View view) {
        finish();
    }

    public static void startActivity(Context context, @FragmentType int fragmentType) {
        Intent intent = new Intent(context, StockFragmentActivity.class);
        intent.putExtra(BUNDLE_FRAGMENT_TYPE, fragmentType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(null == intent) {
            return;
        }
        // A launch without the extra falls back to FRAGMENT_STOCK_USER_INTERACTION, so it still
        // shows the interaction fragment.
        fragmentType = intent.getIntExtra(BUNDLE_FRAGMENT_TYPE, FRAGMENT_STOCK_USER_INTERACTION);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        Fragment fragment;
        if (fragmentType == FRAGMENT_STOCK_USER_INTERACTION) {
            fragment = DiscoveyUserInteractionFragment.newInstance();
            tvTitle.setText("交易动态");
        }
        else {
            // Any other type gets an empty Fragment and the title text is left unchanged.
            fragment = new Fragment();
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment savedFragment = fm.findFragmentById(R.id.container);
        // Only add the fragment when it is not already restored in the container
        if (savedFragment == null || !savedFragment.getTag().equals(TOPIC_FRAGMENT_TAG)) {
            FragmentTransaction ft = fm.beginTransaction();

            ft.replace(R.id.container, fragment, TOPIC_FRAGMENT_TAG);
            // commitAllowingStateLoss lets the commit run even after state was saved, at the cost
            // that this transaction may not survive a restore.
            ft.commitAllowingStateLoss();
        }

        // Clicking the title-bar back view finishes the activity through onBackClicked.
        findViewById(R.id.titleBack).setOnClickListener(v -> {
            onBackClicked(v);
        });

    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_stock_topic);
    }

    @Override
    protected void refreshData() {

    }

    /**
     * Source-retained marker for the type argument of startActivity; it declares no allowed values
     * itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FragmentType {
    }

}
