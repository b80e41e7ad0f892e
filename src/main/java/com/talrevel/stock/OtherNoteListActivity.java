/*
 * Shows another user's investment notes by placing OtherNoteListFragment, built with the ID from
 * initRequest, into R.id.container. The activity only sets up the title bar and passes every
 * server response on to the fragment's updateViewData.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.fragment.OtherNoteListFragment;

/**
 * 他人投资笔记列表
 */
public class OtherNoteListActivity extends SystemBasicSubActivity {

    private OtherNoteListFragment noteListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initView();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.layout_common);
    }

    private void initView() {

    }

    private void initData() {
        titleNameView.setText("投资笔记");
        titleBackBtn.setVisibility(View.VISIBLE);
        titleRefreshBtn.setVisibility(View.GONE);
        titleInformBtn.setVisibility(View.GONE);
        // Creates the fragment only when none exists, so a second call reuses the same instance.
        if (noteListFragment == null) {
            noteListFragment = OtherNoteListFragment.newInstance(initRequest.getId());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, noteListFragment).commit();
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        try {
            super.updateViewData(requestID, resultStr);
            // Creates and attaches the fragment if a response arrives before initData has done so,
            // so the forwarding below always has a target.
            if (noteListFragment == null) {
                noteListFragment = OtherNoteListFragment.newInstance(initRequest.getId());
                getSupportFragmentManager().beginTransaction().replace(R.id.container, noteListFragment).commit();
            }
            noteListFragment.updateViewData(requestID, resultStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void refreshData() {

    }

}
