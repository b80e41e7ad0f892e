/*
 * Base holder for one reply row in the ask-stock chat list. The constructor inflates a shared
 * frame layout. bindViews looks up the common views and inflates the subclass layout from
 * getLayoutId into dataContainer, then calls the subclass's initViews. bindData fills the time,
 * the recommendations, the reply source and then the subclass's bindContent, in that order.
 * Clickable parts all get the single listener field and carry their data in the view tag, so
 * setOnClickListener must run before binding for taps to reach it.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockReplyBaseData;
import com.talrevel.stock.data.entity.AskStockReplyData;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.RoundImageView;

public abstract class AskStockBaseHolder extends BaseHolder<AskStockReplyData> {
    TextView timeTv;
    LinearLayout messageLayoutLeft;
    //推荐问题
    LinearLayout recommendLayout;
    TextView recommendTv;
    //回复
    RelativeLayout replyLayoutLeft;
    RoundImageView geniusImgLeft;
    TextView replyTipTv;
    TextView replyShortTv;
    //添加自选
    LinearLayout addStockLayout;
    TextView addStockBtn;
    //股票信息
    View stockInfoLayout;
    TextView stockNameTv;
    TextView stockCodeTv;
    TextView myStockTv;
    TextView priceTv;
    ImageView upDownImg;
    TextView updownPriceTv;
    TextView updownRateTv;

    FrameLayout dataContainer;
    private TextView recommendTv1;
    private TextView recommendTv2;
    private LinearLayout recommendInnerLayout;


    /**
     * Inflated with attachToRoot false, so the list places the row itself; the subclass layout is
     * added later in bindViews.
     */
    public AskStockBaseHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.ask_stock_chat_stock_base, parent, false));
    }

    /**
     * Read inside bindViews before initViews runs, so it must not depend on fields that initViews
     * sets.
     */
    protected abstract int getLayoutId();

    /**
     * The time is shown only when isShowTime is exactly "1"; null or any other value hides it.
     */
    private void bindTime(AskStockReplyData newData) {

        if ("1".equals(newData.getIsShowTime())) {
            timeTv.setText(newData.getAddTime());
            timeTv.setVisibility(View.VISIBLE);
        } else {
            timeTv.setVisibility(View.GONE);
        }
    };

    @Override
    public void bindViews() {
        timeTv = itemView.findViewById(R.id.time_tv);
        messageLayoutLeft = itemView.findViewById(R.id.message_layout_left);
        recommendLayout = itemView.findViewById(R.id.recommend_layout);
        recommendTv = itemView.findViewById(R.id.recommend_tv);
        replyLayoutLeft = itemView.findViewById(R.id.replay_layout_left);
        geniusImgLeft = itemView.findViewById(R.id.genius_img_left);
        replyTipTv = itemView.findViewById(R.id.replay_tip_tv);
        replyShortTv = itemView.findViewById(R.id.replay_short_tv);
        addStockLayout = itemView.findViewById(R.id.add_stock_layout);
        addStockBtn = itemView.findViewById(R.id.add_stock_btn);
        stockInfoLayout = itemView.findViewById(R.id.stock_info_layout);
        stockNameTv = itemView.findViewById(R.id.stock_name);
        stockCodeTv = itemView.findViewById(R.id.stock_code);
        myStockTv = itemView.findViewById(R.id.my_stock_tv);
        priceTv = itemView.findViewById(R.id.price_tv);
        upDownImg = itemView.findViewById(R.id.up_down_img);
        updownPriceTv = itemView.findViewById(R.id.updownPrice);
        updownRateTv = itemView.findViewById(R.id.updownRate);
        dataContainer = itemView.findViewById(R.id.data_container);

        /************推荐问题************/

        recommendTv1 = itemView.findViewById(R.id.recommend_tv_1);
        recommendTv2 = itemView.findViewById(R.id.recommend_tv_2);
        recommendInnerLayout = itemView.findViewById(R.id.recommend_inner_layout);
        // Hidden by default; in this class only bindAutoAnswer shows it, and bindData does not
        // call that method.
        recommendLayout.setVisibility(View.GONE);
        // Passing dataContainer as root attaches the subclass layout to it. This must run before
        // initViews, whose findViewById calls look for views in that layout.
        View.inflate(itemView.getContext(), getLayoutId(), dataContainer);
        initViews();

    }

    /**
     * Returns whatever setOnClickListener stored last, which may be null.
     */
    public View.OnClickListener getClickListener() {
        return listener;
    }

    protected abstract void initViews();

    /**
     * bindContent runs last, so whatever a subclass sets there overrides the views set by the
     * earlier steps.
     */
    @Override
    public void bindData(AskStockReplyData newData) {
        bindTime(newData);
        bindRecommend(newData);
        bindReplySource(newData);
        bindContent(newData);
    }

    /**
     * If a reply source with a non-empty assignId is present, the reply block is shown and both
     * stock-watch controls are hidden. Otherwise the stock title's isOptional decides: "0" shows
     * the add button, "1" shows the my-stock label, and a null title or any other value hides
     * both.
     */
    protected void bindReplySource(AskStockReplyData newData) {
        AskStockReplyBaseData.AskStockReplySrcData replyada = newData.getReplaySrcData();
        if (replyada == null || CommonUtils.isEmpty(replyada.getAssignId())) {
            replyLayoutLeft.setVisibility(View.GONE);
            if (newData.getStockTitle() == null) {
                addStockLayout.setVisibility(View.GONE);
                myStockTv.setVisibility(View.GONE);
            } else if (newData.getStockTitle() != null && "0".equals(newData.getStockTitle().getIsOptional())) {
                addStockLayout.setVisibility(View.VISIBLE);
                // The button's tag holds the stock title, so the shared listener can tell which
                // stock to add.
                addStockBtn.setTag(newData.getStockTitle());
                addStockBtn.setOnClickListener(listener);
                myStockTv.setVisibility(View.GONE);
            } else if (newData.getStockTitle() != null && "1".equals(newData.getStockTitle().getIsOptional())) {
                addStockLayout.setVisibility(View.GONE);
                myStockTv.setVisibility(View.VISIBLE);
            } else {
                addStockLayout.setVisibility(View.GONE);
                myStockTv.setVisibility(View.GONE);
            }
        } else {
            addStockLayout.setVisibility(View.GONE);
            myStockTv.setVisibility(View.GONE);
            replyLayoutLeft.setVisibility(View.VISIBLE);
            // The tag holds the reply source, which the shared listener reads on a tap.
            replyLayoutLeft.setTag(replyada);
            replyLayoutLeft.setOnClickListener(listener);
            CommonUtils.loadImage(replyada.getUserLogoUrl(), geniusImgLeft, R.drawable.user_male);
            // A fixed Chinese suffix is appended to the sender name.
            replyTipTv.setText(replyada.getSendName() + "发表了最新观点");
            replyShortTv.setText(replyada.getContent());
        }
    }

    protected abstract void bindContent(AskStockReplyData newData);

    /**
     * Puts the display text autoAunserShow on the view and keeps the raw autoAnswer in its tag, so
     * a tap hands the listener the raw value rather than the shown text.
     */
    protected void bindAutoAnswer(AskStockReplyData newData) {
        if (!CommonUtils.isEmpty(newData.getAutoAnswer())) {
            recommendLayout.setVisibility(View.VISIBLE);
            recommendTv.setText(newData.getAutoAunserShow());
            recommendTv.setTag(newData.getAutoAnswer());
            recommendTv.setOnClickListener(listener);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }

    }

    ;

    /**
     * If both answers are set, tv1 shows autoAunserShow tagged with autoAnswer and tv2 shows
     * dkautoAnswer. If only dkautoAnswer is set, it moves into tv1 and tv2 is hidden. If neither
     * is set, the whole inner layout is hidden. tv1's own visibility is never changed here.
     */
    protected void bindRecommend(AskStockReplyData newData) {


        if (CommonUtils.isEmpty(newData.getAutoAnswer()) && CommonUtils.isEmpty(newData.getDkautoAnswer())) {
            recommendInnerLayout.setVisibility(View.GONE);

        } else {
            recommendInnerLayout.setVisibility(View.VISIBLE);
            if (!CommonUtils.isEmpty(newData.getAutoAnswer())) {
                recommendTv1.setText(newData.getAutoAunserShow());
                recommendTv1.setTag(newData.getAutoAnswer());

                if (!CommonUtils.isEmpty(newData.getDkautoAnswer())) {
                    recommendTv2.setVisibility(View.VISIBLE);
                    recommendTv2.setText(newData.getDkautoAnswer());
                    recommendTv2.setTag(newData.getDkautoAnswer());
                } else {
                    recommendTv2.setVisibility(View.GONE);
                }
            } else {
                recommendTv1.setText(newData.getDkautoAnswer());
                recommendTv1.setTag(newData.getDkautoAnswer());
                recommendTv2.setVisibility(View.GONE);
            }
            // Both views get the listener even when tv2 is hidden; each tag carries the question
            // text.
            recommendTv2.setOnClickListener(listener);
            recommendTv1.setOnClickListener(listener);
        }

    }


    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }


    /**
     * The stock block is hidden when there is no title or its name is empty. The arrow follows the
     * sign prefix of upDownRate: "+1.23%" shows the rise icon, "-0.50%" the fall icon, and
     * anything else hides it. Any exception ends binding silently and leaves the views set before
     * it as they are.
     */
    protected void bindStockInfo(AskStockReplyData data) {
        try {
            if (data.getStockTitle() == null || CommonUtils.isEmpty(data.getStockTitle().getStockName())) {
                stockInfoLayout.setVisibility(View.GONE);
            } else {
                stockInfoLayout.setVisibility(View.VISIBLE);
                stockInfoLayout.setOnClickListener(listener);
                stockInfoLayout.setTag(data.getStockTitle());
                stockNameTv.setText(data.getStockTitle().getStockName());
                stockCodeTv.setText(data.getStockTitle().getStockCode());
                priceTv.setText(data.getStockTitle().getLastPrice());
                updownPriceTv.setText(data.getStockTitle().getUpDownValue());
                updownRateTv.setText(data.getStockTitle().getUpDownRate());
                // Price and change value are coloured from upDownValue; the rate is coloured from
                // its own string.
                priceTv.setTextColor(StockDisplayUtils.colorForChangeVariant(data.getStockTitle().getUpDownValue()));
                updownPriceTv.setTextColor(StockDisplayUtils.colorForChangeVariant(data.getStockTitle().getUpDownValue()));
                updownRateTv.setTextColor(StockDisplayUtils.colorForChangeVariant(data.getStockTitle().getUpDownRate()));
                if (data.getStockTitle().getUpDownRate().startsWith("+")) {
                    upDownImg.setVisibility(View.VISIBLE);
                    upDownImg.setImageResource(R.drawable.askstock_rise_icon);
                } else if (data.getStockTitle().getUpDownRate().startsWith("-")) {
                    upDownImg.setVisibility(View.VISIBLE);
                    upDownImg.setImageResource(R.drawable.askstock_fall_icon);
                } else {
                    upDownImg.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }

}
