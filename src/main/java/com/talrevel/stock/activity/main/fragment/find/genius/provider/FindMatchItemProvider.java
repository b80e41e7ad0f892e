/*
 * Binds a match row. The item's data is cast to a Match, whose entries appear in a horizontal list
 * with yield, yield text, user name, avatar and a rank background chosen by position. A tap on any
 * entry opens the Match's single URL and reports a statistics event; the URL is also stored as the
 * row view's tag.
 */
package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FindDataNewResponse;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

/**
 * @ Description: 牛人推荐比赛
 */
public class FindMatchItemProvider extends BaseItemProvider<FindDataNewResponse.FindDataType, BaseViewHolder> {
    @Override
    public int viewType() {
        // The multi-type adapter routes items with this key to this provider, so it must differ
        // from the other providers' keys.
        return 12;
    }

    @Override
    public int layout() {
        return R.layout.item_find_recommand_stockmatch;
    }

    @Override
    public void convert(BaseViewHolder helper, FindDataNewResponse.FindDataType item, int position) {
        MyApplication.setGrayFilter(helper.getView(R.id.matchLayout));
        FindDataNewResponse.Match matchData = (FindDataNewResponse.Match) item.getData();
        // With a null or empty entry list, the method returns before the RecyclerView is set up,
        // the tag is written or a click listener is attached.
        if (CommonUtils.isListEmpty(matchData.getData()))
            return;
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView recyclerView = helper.getView(R.id.matchRecyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // A fresh adapter on every bind means entries and click handling always reflect the
        // current Match.
        BaseQuickAdapter quickAdapter = new MatchAdapter(R.layout.item_find_recommand_stockmatch_item,
                matchData.getData());
        recyclerView.setAdapter(quickAdapter);
        quickAdapter.setNewData(matchData.getData());

        helper.itemView.setTag(matchData.getUrl());


        // The listener ignores which entry was tapped: every position opens matchData's URL and
        // reports type 21 with two empty strings.
        quickAdapter.setOnItemClickListener((adapter,view,position1)->{
            RequestManager2.openWebUrl(matchData.getUrl());
            StatisticsManager.reportTypeWithData(21,"","");

        });

    }

    public class MatchAdapter extends BaseQuickAdapter<FindDataNewResponse.MatchItem, BaseViewHolder> {

        public MatchAdapter(int layoutResId, @Nullable List<FindDataNewResponse.MatchItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FindDataNewResponse.MatchItem item) {
            helper.setText(R.id.winrate,item.getMonthAvgYield());
            helper.setText(R.id.winrateTag, item.getYieldText());
            helper.setText(R.id.userName,item.getUserName());

            // user_male is the fallback drawable passed to CommonUtils.loadImage.
            CommonUtils.loadImage(item.getImgUrl(), helper.getView(R.id.userAvatar), R.drawable.user_male);

            // The position in the inner list picks the rank badge: 0, 1 and 2 map to the no1 to
            // no3 backgrounds, and anything else, for example 5, maps to the others background.
            // Because every branch sets a background, a recycled entry never keeps an old badge.
            int postion = helper.getLayoutPosition();
            if(postion == 0){
                helper.setBackgroundRes(R.id.match_rank_bg,R.drawable.item_stockmatch_no1);
            }else if(postion == 1){
                helper.setBackgroundRes(R.id.match_rank_bg,R.drawable.item_stockmatch_no2);
            }else if(postion == 2){
                helper.setBackgroundRes(R.id.match_rank_bg,R.drawable.item_stockmatch_no3);
            }else{
                helper.setBackgroundRes(R.id.match_rank_bg,R.drawable.item_stockmatch_others);
            }
        }
    }

}
