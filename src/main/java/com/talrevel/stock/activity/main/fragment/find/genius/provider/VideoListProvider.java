/*
 * Binds the feed's video items by handing the payload to a shared VideoListAdapter. Before that it
 * hides the divider, like count and share button, and shows the tag only for featured items.
 */
package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.fragment.find.video.VideoListAdapter;
import com.talrevel.stock.data.entity.FindDataNewResponse;
import com.talrevel.stock.data.entity.kotlinData.FindVideoListBean;

import java.util.ArrayList;

public class VideoListProvider extends BaseItemProvider<FindDataNewResponse.FindDataType, BaseViewHolder> {

    /**
     * One adapter serves every bind of this provider; it is used only for its binding and caching
     * methods and is never set on a RecyclerView by this provider.
     */
    public VideoListAdapter videoAdapter = new VideoListAdapter(new ArrayList<>());


    @Override
    public void convert(BaseViewHolder helper, FindDataNewResponse.FindDataType f, int position) {
        // For payloads that are not FindVideoListBean, this is the only change made.
        helper.setGone(R.id.divider1,false);

        //绑定数据
        if (f.getData() instanceof FindVideoListBean) {
            helper.setVisible(R.id.tvTag, f.isIsfeatured());
            helper.setVisible(R.id.tvLikeNum, false);
            helper.setVisible(R.id.shareBtn, false);

            videoAdapter.setContext(mContext);
            // The bean is cached under the holder's adapter position before it is bound.
            videoAdapter.cacheBean(helper.getAdapterPosition(), (FindVideoListBean) f.getData());
            videoAdapter.convert(helper,(FindVideoListBean) f.getData());
        }

    }

    @Override
    public int viewType() {
        // Items of type 16 are routed here.
        return 16;
    }

    @Override
    public int layout() {
        return R.layout.item_find_video_list;
    }


}
