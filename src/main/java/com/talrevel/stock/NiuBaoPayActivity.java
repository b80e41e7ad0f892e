package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

/**
 * Payment page of a course: hosts NiuBaoPayFragment for the course id and the pay cycle
 * (product) it was started with. The fragment sets the title to the course name and finishes
 * this activity after a successful payment.
 */
public class NiuBaoPayActivity extends SystemBasicSubActivity {

    private static final String EXTRA_COURSE_ID = "courseId";
    private static final String EXTRA_PRODUCT_ID = "productId";

    public static Intent getStartIntent(Context context, String courseId, String productId) {
        Intent intent = new Intent(context, NiuBaoPayActivity.class);
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            String courseId = getIntent().getStringExtra(EXTRA_COURSE_ID);
            String productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContent, NiuBaoPayFragment.newInstance(courseId == null ? "" : courseId, productId == null ? "" : productId))
                    .commit();
        }
    }

    @Override
    protected void setLayout() {
        // The page is a title bar over a single fragment container.
        setContentView(R.layout.mystock_event_activity_layout_);
    }

    @Override
    protected void refreshData() {
    }
}
