/*
 * Binds position-change cards for DynamicHotData.HotData items. After the holder binds the shared
 * header and video, the StorageInfo part supplies the title, content, a two-column key/value list,
 * a jump hint and a time. The title is either plain text or topic-formatted text, depending on the
 * show type. Topic-formatted titles are drawn through TopicHelper using the activity passed to the
 * constructor.
 */
package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.DynamicHotData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.ui.component.GridSpacingItemDecoration;

import java.util.List;

/**
 * 今日调仓数据提供者
 */

public class TakeAPositionProvider extends BaseItemProvider<DynamicHotData.HotData,BaseLiveViewHolder> {

    /**
     * Show-type codes compared against StorageInfo.getShowType().
     */
    private static final String TYPE_TEXT="1";
    private static final String TYPE_TOPIC="2";

    /**
     * Needed by TopicHelper.bindTopicText to draw topic-formatted titles.
     */
    private SystemBasicActivity activity;

    public TakeAPositionProvider(SystemBasicActivity activity){
        this.activity=activity;
    }

    @Override
    public int viewType() {
        return 5;
    }

    @Override
    public int layout() {
        return R.layout.find_item_dynamic_take_a_position;
    }

    @Override
    public void convert(BaseLiveViewHolder bLiveHolder, DynamicHotData.HotData helper, int position) {
        // 通用设置
        bLiveHolder.bindHotData(helper);
        bLiveHolder.bindVideo(helper);

        DynamicHotData.StorageInfo storageInfo=helper.getStorageInfo();

        // Without StorageInfo only the header and video are bound; the other views keep their
        // earlier values.
        if(storageInfo!=null){

            bindTitle(bLiveHolder,storageInfo);
            bLiveHolder.addOnClickListener(R.id.tv_title);

            // 内容
            bLiveHolder.setText(R.id.content_tv,storageInfo.getContent());

            // 推荐列表
            bindRecommendList(bLiveHolder,storageInfo);

            // 跳转提示
            bLiveHolder.setText(R.id.tip_tv,storageInfo.getJumpText());

            // 时间
            bLiveHolder.setText(R.id.stock_commend_time,storageInfo.getAddTime());
        }
    }

    private void bindTitle(BaseLiveViewHolder holder,DynamicHotData.StorageInfo storageInfo){
        String showType=storageInfo.getShowType();
        // Any other show type, including null, leaves tv_title unchanged.
        if(TYPE_TEXT.equals(showType)){

            holder.setText(R.id.tv_title,storageInfo.getTitle());

        }else if(TYPE_TOPIC.equals(showType)) {

            List<TopicContentData> data=storageInfo.getStockInfoJson();
            // Only the first topic entry is drawn; an empty or null list leaves the title as it
            // was.
            if(data!=null&&data.size()>0){
                TextView contentTv=holder.getView(R.id.tv_title);
                TopicHelper.bindTopicText(activity,contentTv, data.get(0));
            }
        }
    }

    /**
     * 绑定推荐列表
     */
    private void bindRecommendList(BaseLiveViewHolder holder, DynamicHotData.StorageInfo data) {

        RecyclerView recyclerView = holder.getView(R.id.stock_commend_recyclerview);
        // A new two-span layout manager is set on every bind.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,2);
        recyclerView.setLayoutManager(layoutManager);

        // The tag marks that the spacing decoration has already been added, so rebinding a
        // recycled list does not stack another 4dp gap each time.
        if (recyclerView.getTag() == null) {
            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2,0, AppEnvironment.dpToPx(4f,mContext));
            recyclerView.addItemDecoration(decoration);
            recyclerView.setTag(decoration);
        }
        // A new adapter over getStockTag() is built on each bind. Each row shows the key with a
        // full-width colon, so key "仓位" and value "50%" become "仓位：" and "50%".
        BaseQuickAdapter recommendListAdapter = new BaseQuickAdapter<KeyValueData, BaseViewHolder>(R.layout.find_dynamic_commend_item, data.getStockTag()) {
            @Override
            protected void convert(BaseViewHolder helper, KeyValueData item) {
                helper.setText(R.id.key_tv, item.getKey()+"：");
                helper.setText(R.id.value_tv, item.getValue());
            }
        };

        recyclerView.setAdapter(recommendListAdapter);
    }

}
