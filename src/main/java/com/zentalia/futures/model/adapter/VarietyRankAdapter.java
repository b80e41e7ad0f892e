package com.zentalia.futures.model.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentalia.futures.R;
import com.zentalia.futures.data.VarietyRankBean;
import com.zentalia.futures.util.QuoteUtils;

/**
 * The member ranking of one variety: rank, the long side (company, volume, change) and the short
 * side, each with a bar whose width is the row's ratio (0-1).
 */
public class VarietyRankAdapter extends BaseQuickAdapter<VarietyRankBean, BaseViewHolder> {

    public VarietyRankAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, VarietyRankBean item) {
        helper.setText(R.id.tvRank, String.valueOf(item.getRank()))
                .setText(R.id.tvBCompanyName, item.getbCompanyName())
                .setText(R.id.tvBVolume, item.getbVolume())
                .setText(R.id.tvBUpDown, item.getbUpDown())
                .setTextColor(R.id.tvBUpDown, QuoteUtils.getValueColor(item.getbUpDown()))
                .setText(R.id.tvSCompanyName, item.getsCompanyName())
                .setText(R.id.tvSVolume, item.getsVolume())
                .setText(R.id.tvSUpDown, item.getsUpDown())
                .setTextColor(R.id.tvSUpDown, QuoteUtils.getValueColor(item.getsUpDown()));
        setBarRatio(helper.getView(R.id.viewLeftBar), item.getLeftRatio());
        setBarRatio(helper.getView(R.id.viewRightBar), item.getRightRatio());
    }

    private void setBarRatio(View bar, double ratio) {
        float weight = (float) Math.max(0, Math.min(1, ratio));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bar.getLayoutParams();
        params.weight = weight;
        bar.setLayoutParams(params);
        View rest = ((LinearLayout) bar.getParent()).getChildAt(
                ((LinearLayout) bar.getParent()).indexOfChild(bar) == 0 ? 1 : 0);
        if (rest != null) {
            LinearLayout.LayoutParams restParams = (LinearLayout.LayoutParams) rest.getLayoutParams();
            restParams.weight = 1 - weight;
            rest.setLayoutParams(restParams);
        }
    }
}
