/*
 * Shows the function menu list. initView gives the RecyclerView a vertical LinearLayoutManager and
 * a MoreFuncAdapter over an empty list, then calls requestData. requestData sends request 978 with
 * the user token, and its callback passes the decoded MoreFuncBean to updateMenus, which hands
 * bean.getMenus() to the adapter. The adapter field is shared between these methods, so it must be
 * set before any response arrives.
 */
package com.talrevel.stock.morefunc;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.MoreFuncBean;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.RxHttpRequest;

import java.util.ArrayList;
import java.util.List;

public class MoreFuncFragment extends BaseLazyLoadFragment {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;


    public static MoreFuncFragment newInstance() {

        Bundle args = new Bundle();

        MoreFuncFragment fragment = new MoreFuncFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in initView and read in updateMenus; it stays null until initView runs.
     */
    MoreFuncAdapter adapter = null;

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerview.setAdapter(adapter = new MoreFuncAdapter(mContext, new ArrayList<>()));

        // The request is sent only after the adapter exists, so the callback always has a list to
        // fill.
        requestData();
    }

    @Override
    public void requestData() {
        super.requestData();
        List<KeyValueData> paramList = new ArrayList<>();
        // Sends the user's token, or a device value when getUserTokenOrDevice supplies one
        // instead, so the menus can be tailored to the user.
        paramList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));

        RxHttpRequest.requestTyped(978, paramList, MoreFuncBean.class,
                bean -> updateMenus(bean));
    }

    private void updateMenus(MoreFuncBean bean) {
        // Replaces the list wholesale with the server menus rather than appending, so repeated
        // requests do not pile up duplicate entries.
        adapter.replaceData(bean.getMenus());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more_function;
    }
}
