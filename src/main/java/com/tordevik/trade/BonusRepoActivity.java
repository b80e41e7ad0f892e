package com.tordevik.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.tordevik.trade.activity.baisc.BrokerRequestContext;
import com.tordevik.trade.activity.baisc.SystemBasicActivity;
import com.tordevik.trade.data.entity.BonusRepoData;
import com.tordevik.trade.data.manager.BrokerActionManager;
import com.tordevik.trade.data.resolver.impl.TradeDataParseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 国债逆回购: lists the repo products (request 34) with their current rate; tapping one opens
 * its quote page. Extra "initRequest" (BrokerRequestContext) may carry a title.
 */
public class BonusRepoActivity extends SystemBasicActivity {

    private static final int REQUEST_REPO_LIST = 34;

    private final List<BonusRepoData> repoList = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrokerRequestContext initRequest = (BrokerRequestContext) getIntent().getSerializableExtra("initRequest");
        setTitle(initRequest != null && initRequest.getTitle() != null ? initRequest.getTitle() : "国债逆回购");
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < repoList.size() && BrokerActionManager.realAction != null) {
                    BonusRepoData data = repoList.get(position);
                    BrokerActionManager.realAction.moveToStock(data.getStockcode(), data.getStockname());
                }
            }
        });
        setContentView(listView);
        addRequestToRequestCache(new BrokerRequestContext(REQUEST_REPO_LIST));
    }

    @Override
    protected void updateViewData(int requestID, String jsonString) {
        if (requestID != REQUEST_REPO_LIST) {
            return;
        }
        repoList.clear();
        repoList.addAll(TradeDataParseUtil.getList(jsonString, BonusRepoData.class));
        adapter.clear();
        for (BonusRepoData data : repoList) {
            adapter.add(data.getStockname() + "  " + data.getStockcode() + "  " + data.getNowpx() + "%");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void requestErrorCallBack(int requestID, Exception e) {
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
    }
}
