/*
 * Renders a reply about a sector or plate, reusing the inherited stock header to show the plate's
 * name and change rate, followed by a chart image and two nested lists, one of stocks and one of
 * sections. bindContent runs bindStockInfo first and then bindPlate, which overrides parts of that
 * header, so the order matters. Every value comes from the first reply block. The header and the
 * image are tagged with that block for the inherited click listener.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockReplyData;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.AskStockDataSectionAdapter;
import com.talrevel.stock.ui.component.AskStockDataStockAdapter;
import com.talrevel.stock.ui.component.NoScrollRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

public class AskStockChatPlateHolder extends AskStockBaseHolder {


    private ImageView picImage;
    private NoScrollRecyclerView stockListView;
    private NoScrollRecyclerView sectionListView;


    public AskStockChatPlateHolder(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    private void bindPlate(AskStockReplyData replyBaseData) {
        // The header's code, price-change and rate views are hidden for plates, leaving only the
        // name and the rate shown in priceTv. These three lines run even when there are no blocks.
        stockInfoLayout.setVisibility(View.VISIBLE);
        stockCodeTv.setVisibility(View.GONE);
        updownPriceTv.setVisibility(View.GONE);
        updownRateTv.setVisibility(View.GONE);
        if (replyBaseData.getRobotReplyBlock() != null && replyBaseData.getRobotReplyBlock().size() > 0) {
            stockInfoLayout.setTag(replyBaseData.getRobotReplyBlock().get(0));
            stockInfoLayout.setOnClickListener(getClickListener());
            picImage.setTag(replyBaseData.getRobotReplyBlock().get(0));
            picImage.setOnClickListener(getClickListener());

            stockNameTv.setText(replyBaseData.getRobotReplyBlock().get(0).getStockPlateName());
            // The same rate string drives both the text colour and the displayed value through
            // ImageUtil.
            priceTv.setTextColor(ImageUtil.getChangeColor(replyBaseData.getRobotReplyBlock().get(0).getUpDownRate()));
            priceTv.setText(ImageUtil.getRateValue(replyBaseData.getRobotReplyBlock().get(0).getUpDownRate()));

            // The arrow follows the sign prefix of the rate string: "+1.20%" shows the rise icon,
            // "-0.80%" the fall icon, and an unsigned "0.00%" hides it.
            if( replyBaseData.getRobotReplyBlock().get(0).getUpDownRate().startsWith("+")){
                upDownImg.setVisibility(View.VISIBLE);
                upDownImg.setImageResource(R.drawable.askstock_rise_icon);
            }else  if( replyBaseData.getRobotReplyBlock().get(0).getUpDownRate().startsWith("-")){
                upDownImg.setVisibility(View.VISIBLE);
                upDownImg.setImageResource(R.drawable.askstock_fall_icon);
            }else{
                upDownImg.setVisibility(View.GONE);
            }

            // The chart is an image loaded from a URL, with askstock_nxl_zhanweitu as the
            // placeholder.
            CommonUtils.loadImage(replyBaseData.getRobotReplyBlock().get(0).getChartUrl(), picImage, R.drawable.askstock_nxl_zhanweitu);

            // Both lists get fresh adapters and layout managers on every bind. When a list in the
            // block is null, its new adapter is left without data, so nothing from a previous bind
            // is shown.
            RecyclerListBaseAdapter adapterView = new AskStockDataStockAdapter(itemView.getContext());
            stockListView.setAdapter(adapterView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(itemView.getContext());
            stockListView.setLayoutManager(mLayoutManager);
            if( replyBaseData.getRobotReplyBlock().get(0).getStockListDatas()!=null){
                adapterView.setDataList(replyBaseData.getRobotReplyBlock().get(0).getStockListDatas());
            }


            RecyclerListBaseAdapter adapterView2 = new AskStockDataSectionAdapter(itemView.getContext());
            sectionListView.setAdapter(adapterView2);
            LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(itemView.getContext());
            sectionListView.setLayoutManager(mLayoutManager2);
            if( replyBaseData.getRobotReplyBlock().get(0).getSectionListDatas()!=null){
                adapterView2.setDataList(replyBaseData.getRobotReplyBlock().get(0).getSectionListDatas());
            }
        }
    }

    @Override
    protected void initViews() {
        picImage = itemView.findViewById(R.id.pic_iv);
        stockListView = itemView.findViewById(R.id.stock_listview);
        sectionListView = itemView.findViewById(R.id.section_listview);
    }

    @Override
    protected void bindContent(AskStockReplyData replyBaseData) {
        bindStockInfo(replyBaseData);
        bindPlate(replyBaseData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_stock_chat_stock_plate;
    }
}
