/*
 * Hosts one courses fragment under the title 股市直播 and picks its layout from the type extra. The
 * type decides how the fragment container is placed and is also handed to the fragment. Responses
 * that reach the activity close dialog 0, which onCreate opens, and are then passed on to the
 * fragment.
 */
package com.talrevel.stock.chatroom.ui.my_courses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.util.StatusBarUtil;

public class MyCourseActivity extends SystemBasicSubActivity {

    public static final String EXTRA_KEY_TYPE = "type";
    /**
     * These are the type values for EXTRA_KEY_TYPE; an absent extra falls back to TYPE_RECOMMAND.
     */
    public static final int TYPE_RECOMMAND = 0;
    public static final int TYPE_COURSE = 1;

    private int type = TYPE_RECOMMAND;

    private MyCoursesFragment fragment;
    private FrameLayout fragmentContainer;

    private void initViews() {
        titleNameView.setText("股市直播");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
        if (type == TYPE_RECOMMAND) {
            // Aligning to both parent top and bottom makes the container span the whole layout,
            // including the toolbar's area; the course type instead starts below toolbarLayout.
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.BELOW, R.id.toolbarLayout);
        }
        fragmentContainer.setLayoutParams(params);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContent, fragment)
                .commit();

    }

    private void initFragment() {
        fragmentContainer = findViewById(R.id.fragmentContent);
        fragment = MyCoursesFragment.newInstance(type);
    }

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, MyCourseActivity.class);
        intent.putExtra(EXTRA_KEY_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.initStatusBar(this);
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(EXTRA_KEY_TYPE, TYPE_RECOMMAND);
        // initFragment must come first, since initViews reads fragmentContainer's layout params
        // and commits fragment.
        initFragment();
        initViews();
        this.showDialog(0);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.my_course_activity);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        this.closeDialog(0);
        // Responses that arrive before the fragment is attached are dropped, though the dialog is
        // still closed.
        if (fragment != null && fragment.isAdded()) {
            fragment.updateViewData(requestID, resultStr);
        }
    }
}
