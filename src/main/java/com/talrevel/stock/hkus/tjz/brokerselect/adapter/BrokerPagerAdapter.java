/*
 * Fills a RecyclerView with two kinds of card through BaseMultiItemQuickAdapter: a failure card
 * with a reason and a tips text, and a broker introduction card with one inflated row per
 * description entry. The constructor registers one layout per item type. convert switches on
 * getItemType and casts the item to MultiList<BrokerDescBean> or BrokerContentBean. Any exception
 * while binding is printed and swallowed, including a wrong item shape for its type, which leaves
 * that holder partly bound.
 */
package com.talrevel.stock.hkus.tjz.brokerselect.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.MultiList;
import com.talrevel.stock.hkus.tjz.brokerselect.bean.BrokerContentBean;
import com.talrevel.stock.hkus.tjz.brokerselect.bean.BrokerDescBean;
import com.talrevel.stock.mask.DisplayUtil;

import java.util.List;

public class BrokerPagerAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_FAILURE = 0;
    public static final int TYPE_BROKER_INTRO = 1;

    /**
     * A single LayoutParams instance (full width, wrap-content height) is shared by every inflated
     * description row, so changing it would change all rows at once.
     */
    private ViewGroup.LayoutParams itemLayoutParams;

    public BrokerPagerAdapter(List<MultiItemEntity> data) {
        super(data);
        itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addItemType(TYPE_FAILURE, R.layout.item_open_account_failure);
        addItemType(TYPE_BROKER_INTRO, R.layout.item_open_account_broker_intro);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        try {
            //item 高度随内容自适应
            ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            helper.itemView.setLayoutParams(layoutParams);

            switch (item.getItemType()) {
                case TYPE_BROKER_INTRO:
                    MultiList<BrokerDescBean> mData = castItem(item);
                    LinearLayout llContent = helper.getView(R.id.ll_open_account_item_intro);
                    int size = mData.size();
                    // Old rows are removed only when the new list has entries; with an empty list
                    // a recycled holder keeps the rows it showed before.
                    if (size > 0) {
                        llContent.removeAllViews();
                    }
                    for (int i = 0; i < size; i++) {
                        // Inflating with a null parent drops the root layout params from the XML,
                        // which is why the shared itemLayoutParams is set on the next lines.
                        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_open_account_broker_desc, null);
                        itemView.setMinimumHeight(DisplayUtil.dpToPx(30.0F));
                        itemView.setLayoutParams(itemLayoutParams);
                        TextView tvContent = itemView.findViewById(R.id.tv_item_open_account_broker_desc_content);
                        tvContent.setMinHeight(DisplayUtil.dpToPx(30.0F));
                        tvContent.setText(mData.get(i).getContent());
                        tvContent.setGravity(Gravity.CENTER_VERTICAL);

                        ImageView icon = itemView.findViewById(R.id.siv_item_open_account_broker_desc_icon);
                        Glide.with(mContext).load(mData.get(i).getIconUrl()).into(icon);

                        llContent.addView(itemView);
                    }
                    break;
                case TYPE_FAILURE:
                    BrokerContentBean contentBean = castItem(item);
                    helper.setText(R.id.tv_item_open_account_failure_reason, contentBean.getFailureText());
                    helper.setText(R.id.tv_item_open_account_failure_tips, contentBean.getStateText());

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unchecked cast whose type comes from the assignment target, so a mismatched item fails with
     * ClassCastException at the call site in convert, inside its try block.
     */
    private <T> T castItem(Object itemData) {
        return (T) itemData;
    }
}
