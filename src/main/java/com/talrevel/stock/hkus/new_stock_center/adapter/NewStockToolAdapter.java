/*
 * Binds the list of new-stock tools, setting each tool row's icon with Glide plus its name and
 * explanation. A footer type is registered with its own layout, but convert has no case for it, so
 * footers are inflated and left unbound.
 */
package com.talrevel.stock.hkus.new_stock_center.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.NewStockToolData;

import java.util.List;

/**
 * 打新必备小工具
 */
public class NewStockToolAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {
    public static final int ITEM_TYPE_TOOL = 1000;
    public static final int ITEM_TYPE_FOOTER = 1001;

    public NewStockToolAdapter(List<MultiItemEntity> data) {
        super(data);
        // Items must report 1000 to get the tool layout and 1001 to get the footer layout.
        addItemType(ITEM_TYPE_TOOL, R.layout.new_stock_tool_adapter_item);
        addItemType(ITEM_TYPE_FOOTER,R.layout.new_stock_tool_adapter_footer);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case ITEM_TYPE_TOOL:
                try {
                    // A failed cast or any other error while binding is caught and printed, so a
                    // bad item leaves its row partly filled.
                    NewStockToolData.DataBean.ToolListBean bean = (NewStockToolData.DataBean.ToolListBean) item;
                    ImageView iconImageView = (ImageView) helper.getView(R.id.iconImg);
                    TextView toolName = (TextView) helper.getView(R.id.sponsorAnalysisTV);
                    TextView toolDetail = (TextView) helper.getView(R.id.sponsorAnalysisDetailTV);
                    // Glide ties the load to the icon view's context and fills the view once the
                    // image at the URL is loaded.
                    Glide.with(iconImageView.getContext())
                            .load(bean.getIconUrl())
                            .into(iconImageView);
                    toolName.setText(bean.getToolName());
                    toolDetail.setText(bean.getToolExplanation());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
