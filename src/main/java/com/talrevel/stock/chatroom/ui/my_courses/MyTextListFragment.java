/*
 * Lists followed text live entries in a single LiveTextAdapter. pullDownRefresh requests page 1
 * through LiveManager.requestFollowTextList, and the host passes the reply to updateViewData,
 * which replaces every row. pullUpRefresh does nothing and pageIndex only ever holds 1, so only
 * the first page is shown.
 */
package com.talrevel.stock.chatroom.ui.my_courses;

import android.os.Bundle;

import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.adapter.LiveTextAdapter;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.LiveParseUtil;
import com.talrevel.stock.chatroom.model.entity.TextRmdLiveData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.basic.SystemBasicListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 停用的文牌课
 */
@Deprecated
public class MyTextListFragment extends SystemBasicListFragment {
    /**
     * Backing list shared with the adapter, so it is refilled in place rather than replaced.
     */
    private List<TextRmdLiveData.DataEntity> entries = new ArrayList<>();
    private LiveTextAdapter adapter;
    private int pageIndex = 1;

    private void initAdapter()
    {
        adapter = new LiveTextAdapter(activity);
        adapter.setData(entries);
        adapter.setShowEmpty(false);
        listView.setAdapter(adapter);
    }

    @Override
    protected void itemClick(int index) {
        // If toLogin returns true the tap stops here. Otherwise the tapped entry's text live is
        // opened by its live ID.
        if(UserSessionManager.toLogin(getActivity()))
            return;
        TextRmdLiveData.DataEntity entities = entries.get(index);
        LiveManager.moveToTextLive(activity,entities.getLiveid());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
        pullDownRefresh();
        // setEnd is called straight after the request is sent, without waiting for the reply.
        setEnd();
    }

    @Override
    protected void pullDownRefresh() {
        pageIndex = 1;
        LiveManager.requestFollowTextList((SystemBasicActivity) getActivity(),pageIndex);
    }

    /**
     * Each reply for request 383 replaces all rows. An empty result switches the adapter's empty
     * row on, and nothing here switches it back off.
     */
    public void updateViewData(int requestID, String result) {
        setList();
        switch (requestID) {
            case 383:
                List<TextRmdLiveData.DataEntity> tempList = LiveParseUtil.parseLiveTextRmdData(result);
                entries.clear();
                entries.addAll(tempList);
                if(entries.isEmpty())
                {
                    adapter.setShowEmpty(true);
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    @Override
    protected void pullUpRefresh() {

    }
}
