/*
 * Loads one user's feed in pages through the host activity's request cache and shows it through a
 * DynamicNewAdapter. The user id comes from the arguments set by newInstance. The adapter is built
 * on first visibility, and the first page is requested on the first resume. Responses with id 303
 * or 473 reach updateViewData, which replaces the list after a pull-down and appends after a
 * pull-up. It also keeps the minimum boundary id as the cursor for the next pull-up.
 */
package com.talrevel.stock.strategy.rank;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FindDynamicResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.FindResponseResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.ui.component.DynamicNewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户动态数据列表
 */
public class UserDynFragment extends BaseLazyLoadRecyclerListFragment{
    /**
     * Backing list handed to the adapter. replaceTopics swaps in the response list, and
     * appendTopics grows whichever list is current.
     */
    private List<TopicData> topics = new ArrayList<>();

    private DynamicNewAdapter dynamicAdapter;
    private int dynamicType = 0;
    private String userId;
    private String boundaryId="0";
    /**
     * Ensures the first-page request is sent on the first onFragmentResume only.
     */
    private boolean resumed;


    private void appendTopics(List<TopicData> topics){
        if(topics!=null) {
            this.topics.addAll(topics);
            dynamicAdapter.setData(this.topics);
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requires the arguments from newInstance; without them getArguments returns null and this
     * line throws.
     */
    private void loadUserId() {
        Bundle arguments = getArguments();
        userId = arguments.getString("userId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview_fragment;
    }

    @Override
    protected void itemClick(int position) {

    }

    public static UserDynFragment newInstance(String userId) {

        Bundle args = new Bundle();

        UserDynFragment fragment = new UserDynFragment();
        args.putString("userId",userId);
        fragment.setArguments(args);
        return fragment;
    }

    private void initAdapter(){
        dynamicAdapter = new DynamicNewAdapter((SystemBasicSubActivity) getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LRecyclerViewAdapter(dynamicAdapter);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Set just before each request and read when its response arrives, to choose between replacing
     * and appending.
     */
    private boolean isPullDown;
    /**
     * Queues request 473 with the user id, type, cursor and a fixed size of 20. The type is stored
     * for later pulls.
     */
    private void requestDynamics(int dynamicType , String boundaryId){
        this.dynamicType = dynamicType;
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("userId",userId));
        params.add(new KeyValueData("type",dynamicType));
        params.add(new KeyValueData("boundaryId",boundaryId));
        params.add(new KeyValueData("direction",-1));
        params.add(new KeyValueData("order",-1));
        params.add(new KeyValueData("size",20));
        params.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));

        ActivityRequestContext requestContext = new ActivityRequestContext(473);
        requestContext.setKeyValueDatas(params);
        ((SystemBasicActivity)getActivity()).addRequestToRequestCache(requestContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUserId();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        initAdapter();
    }
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (resumed) return;

        resumed = true;
        isPullDown = true;
        requestDynamics(dynamicType,"0");
    }

    @Override
    protected void pullDownRefresh() {
        setStart();
        boundaryId = "0";
        isPullDown = true;
        requestDynamics(dynamicType,boundaryId);
    }

    @Override
    protected void pullUpRefresh() {
        isPullDown = false;
        requestDynamics(dynamicType,boundaryId);
    }
    @Override
    public void updateViewData(int requestID, String result, String other) {
        if (requestID == 303  || requestID == 473) {
            FindDynamicResponse response = FindResponseResolver.parseFindDynamic(result);

            if(response == null ){
                setEnd();
                return;
            } else if(response.getData().isEmpty()  ){
                setEnd();
                if("0".equals(boundaryId)){
                    response.getData().add(new TopicData());
                    replaceTopics(response.getData());
                }
                return;
            }
            if (!isPullDown) {
                setList();
                appendTopics(response.getData());
            } else {
                setStart();
                replaceTopics(response.getData());
            }
            // The next pull-up sends this minimum boundary id, and when it equals the maximum
            // boundary id, setEnd is called as well.
            boundaryId = response.getMinBoundaryId();
            if(boundaryId.equals(response.getMaxBoundaryId())){
                setEnd();
            }
        }
    }

    /**
     * Clears the old list, then adopts the given list itself, so later appends add to the
     * response's list.
     */
    private void replaceTopics(List<TopicData> topics) {
        this.topics.clear();
        if(topics!=null){
            this.topics = topics;
            dynamicAdapter.setData(topics);
            dynamicAdapter.notifyDataSetChanged();
        }
    }
}
