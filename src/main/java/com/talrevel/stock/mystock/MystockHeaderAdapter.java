/*
 * Fills each header banner tile from a strategy. It sets the name, loads an icon chosen by skin
 * mode, shows an account-opening label for type 307 and shows a new label when the extra data is
 * "1". Tapping a tile passes its strategy to the menu action dispatcher.
 */
package com.talrevel.stock.mystock;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.Strategy;
import com.talrevel.stock.data.manager.MenuActionDispatcher;
import com.talrevel.stock.tool.CommonUtils;

import org.jetbrains.annotations.NotNull;

public class MystockHeaderAdapter extends BaseQuickAdapter<Strategy,BaseViewHolder> {
    private SystemBasicActivity activity;
    public MystockHeaderAdapter(@NotNull SystemBasicActivity activity) {
        super(R.layout.item_mystock_header_banner);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Strategy strategy) {
        helper.setText(R.id.tv_name, strategy.getName());
        final ImageView view = helper.getView(R.id.iv_icon);
        // Skin mode 1 loads the night icon URL, and any other mode loads the day one.
        if (MyApplication.SKIN_MODE == 1) {
            CommonUtils.loadImage(strategy.getIconNightUrl(), view, R.drawable.default_img, 320, true, true);
        } else {
            CommonUtils.loadImage(strategy.getIconUrl(), view, R.drawable.default_img, 320, true, true);
        }
        // Both labels are set on every bind, so a reused holder never keeps a label from its
        // previous strategy.
        if(strategy.getType() == 307){
            //开户标签
            helper.setGone(R.id.iv_kaihu_label,true);
        }else{
            helper.setGone(R.id.iv_kaihu_label,false);
        }
        if("1".equals(strategy.getExtdata())){
            helper.setGone(R.id.iv_new_label,true);
        }else{
            helper.setGone(R.id.iv_new_label,false);
        }

        // The listener is replaced on each bind, so a reused tile dispatches the strategy it now
        // shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActionDispatcher.dispatchMenuAction(activity,strategy);
            }
        });
    }
}
