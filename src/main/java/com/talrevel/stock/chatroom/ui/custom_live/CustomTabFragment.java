/*
 * Shows a web page inside a chat room tab by placing a CustomWebFragment, built from the "url"
 * argument, into the fragmentContent container. The inherited data and lazy-load hooks do nothing,
 * because the child fragment loads the page on its own.
 */
package com.talrevel.stock.chatroom.ui.custom_live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.ui.text_live.RoomTabFragment;

public class CustomTabFragment extends RoomTabFragment {
    private CustomWebFragment webFragment;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_custom_tab_layout, container, false);
        // getArguments() must be non-null and hold "url"; a missing bundle throws here, while a
        // missing key passes null on to the child.
        String url = getArguments().getString("url");
        webFragment = CustomWebFragment.newInstance(url);
        // commitAllowingStateLoss attaches the child even after the parent's state was saved; that
        // transaction is lost if the state is later restored.
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentContent, webFragment).commitAllowingStateLoss();
        return view;
    }

    @Override
    public void requestData() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void loadTabContent() {

    }

    @Override
    public void onLazyLoad() {

    }
}
