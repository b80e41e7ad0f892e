package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.Bbs1Activity;
import com.talrevel.stock.data.entity.BbsBlockData;
import com.talrevel.stock.data.resolver.impl.BbsDataParseUtil;
import com.talrevel.stock.fragment.basic.SystemBasicListFragment;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The "谈股论金" tab of Bbs1Activity: the forum (block) list of request 116, loaded by the host
 * in one go. A tap opens that forum's topics (request 117 with the forum id).
 */
public class BlockFragment extends SystemBasicListFragment {

    private final List<BbsBlockData> blockList = new ArrayList<>();
    private BlockListAdapter adapter;

    public void updateViewData(int requestID, String resultStr) {
        if (requestID != 116) {
            return;
        }
        List<BbsBlockData> blocks = BbsDataParseUtil.parseBbsBlock(resultStr, "data");
        blockList.clear();
        if (blocks != null) {
            blockList.addAll(blocks);
        }
        setList();
        // Before the list view exists the data is only kept; onActivityCreated shows it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new BlockListAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void itemClick(int position) {
        if (position < 0 || position >= blockList.size()) {
            return;
        }
        BbsBlockData data = blockList.get(position);
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setReplyType(data.getForumStatus());
        ((Bbs1Activity) activity).requestForumData(requestContext, data.getId());
    }

    @Override
    protected void pullDownRefresh() {
        ((Bbs1Activity) activity).loadBlockData(false);
    }

    @Override
    protected void pullUpRefresh() {
        // The whole list comes in one response, so there is no next page.
        setEnd();
    }

    /** One row per forum: its logo and name. */
    private class BlockListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return blockList.size();
        }

        @Override
        public Object getItem(int position) {
            return blockList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : getLayoutInflater()
                    .inflate(R.layout.item_bbs_header_block, parent, false);
            BbsBlockData data = blockList.get(position);
            ((TextView) view.findViewById(R.id.tv_bbs_block_name)).setText(data.getForumName());
            CommonUtils.loadImage(data.getForumLogo(), (ImageView) view.findViewById(R.id.img_bbs_block_icon), 0);
            return view;
        }
    }
}
