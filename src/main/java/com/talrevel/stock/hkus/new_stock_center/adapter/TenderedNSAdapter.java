/*
 * Binds rows of listings from HKSubmitted data, each with a header and a collapsible detail panel.
 * The panel covers industry, sponsors, summary and a prospectus button. Expansion is read from the
 * bean's isShow flag, so the state travels with the data rather than the recycled holder. The
 * arrow image's tag records which drawable was last set, so the image is swapped only on a change.
 * Detail views appear only when the row is expanded and their content is non-empty. Sponsor links
 * are rebuilt on every bind, and taps on the prospectus button, name and arrow are reported as
 * adapter child clicks.
 */
package com.talrevel.stock.hkus.new_stock_center.adapter;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.support.annotation.Dimension;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.HKSubmitted;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.hkus.util.statusview.CustomStatusView;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.strade.base.util.DimensionUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;

import java.util.List;

public class TenderedNSAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {
    /**
     * View type the items must report; convert draws nothing for any other type.
     */
    public static final int ITEM_TYPE = 1000;

    public TenderedNSAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(ITEM_TYPE, R.layout.tendered_n_s_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch(item.getItemType()){
            case ITEM_TYPE:
                // The cast assumes every ITEM_TYPE item is an HKSubmitted.DataBean; anything else
                // throws ClassCastException.
                HKSubmitted.DataBean bean = (HKSubmitted.DataBean) item;

                ImageView arrowImg = helper.getView(R.id.leftImg);
                if (!bean.isShow()) {
                    bean.setShow(false);

                    // The tag is null on a new holder and true when the holder last showed the
                    // open arrow; in both cases the close drawable is set, otherwise it is already
                    // in place.
                    if (arrowImg.getTag() == null || (boolean) arrowImg.getTag()) {
                        arrowImg.setImageResource(R.drawable.close);
                    }
                    arrowImg.setTag(false);

                    // Collapsed rows hide the whole detail panel, including the progress view and
                    // the prospectus button.
                    helper.setGone(R.id.bottomBgView, false);
                    helper.setGone(R.id.prospectusTxt, false);
                    helper.setGone(R.id.downloadSBtn, false);
                    helper.setGone(R.id.progress_view, false);
                    helper.setGone(R.id.industryNameTitleTV, false);
                    helper.setGone(R.id.industryNameValueTV, false);
                    helper.setGone(R.id.sponsorsTitleTV, false);
                    helper.setGone(R.id.sponsorsValueLlayout, false);
                    helper.setGone(R.id.summaryTitleTV, false);
                    helper.setGone(R.id.summaryValueTV, false);
                    helper.setGone(R.id.placeHolder1, false);
                } else {
                    bean.setShow(true);

                    // Mirrors the collapsed branch: the open drawable is set only when the holder
                    // is new or last showed the close arrow.
                    if (arrowImg.getTag() == null || !(boolean) arrowImg.getTag()) {
                        arrowImg.setImageResource(R.drawable.open);
                    }
                    arrowImg.setTag(true);

                    // These are shown unconditionally here, but the lines after this block hide
                    // industry, sponsor and summary views again when their content is empty.
                    helper.setGone(R.id.bottomBgView, true);
                    helper.setGone(R.id.prospectusTxt, true);
                    helper.setGone(R.id.downloadSBtn, true);
                    helper.setGone(R.id.progress_view, true);
                    helper.setGone(R.id.industryNameTitleTV, true);
                    helper.setGone(R.id.industryNameValueTV, true);
                    helper.setGone(R.id.sponsorsTitleTV, true);
                    helper.setGone(R.id.sponsorsValueLlayout, true);
                    helper.setGone(R.id.summaryTitleTV, true);
                    helper.setGone(R.id.summaryValueTV, true);
                    helper.setGone(R.id.placeHolder1, true);
                }
                helper.setText(R.id.dateTxt, bean.getPostingDate());
                TextView nameTxt = helper.getView(R.id.nameTxt);
                nameTxt.setText(bean.getCompany());
                // Text size in sp is computed by StockDisplayUtils from the company name's length.
                nameTxt.setTextSize(COMPLEX_UNIT_SP, StockDisplayUtils.textSizeByLength(bean.getCompany(), 12, 16, 14));
                helper.setGone(R.id.hotImg, 1 == bean.getIsHot());
                // Each detail pair needs both content and an expanded row; for example, an
                // expanded row with an empty summary hides both summary views.
                helper.setGone(R.id.industryNameValueTV, !CommonUtils.isEmptyString(bean.getIndustryName()) && bean.isShow());
                helper.setGone(R.id.industryNameTitleTV, !CommonUtils.isEmptyString(bean.getIndustryName()) && bean.isShow());
                helper.setGone(R.id.sponsorsTitleTV, !CommonUtils.isEmptyList(bean.getSponsors()) && bean.isShow());
                helper.setGone(R.id.sponsorsValueLlayout, !CommonUtils.isEmptyList(bean.getSponsors()) && bean.isShow());
                helper.setGone(R.id.summaryTitleTV, !CommonUtils.isEmptyString(bean.getSummary()) && bean.isShow());
                helper.setGone(R.id.summaryValueTV, !CommonUtils.isEmptyString(bean.getSummary()) && bean.isShow());

                helper.setText(R.id.industryNameValueTV, bean.getIndustryName());

                helper.setText(R.id.summaryValueTV, bean.getSummary());
                LinearLayout sponsorsValueLlayout = helper.getView(R.id.sponsorsValueLlayout);
                // Cleared on every bind, otherwise a recycled holder would append sponsors from
                // earlier items.
                sponsorsValueLlayout.removeAllViews();
                if(!CommonUtils.isEmptyList(bean.getSponsors())){
                    // Each sponsor becomes a 30dp-high, 14sp, right-aligned text that opens that
                    // sponsor's URL; they are built even while the panel is collapsed.
                    for (int i = 0; i < bean.getSponsors().size(); i++) {
                        HKSubmitted.DataBean.SponsorsBean sponsorsBean = bean.getSponsors().get(i);
                        TextView textView = new TextView(mContext);
                        textView.setTextSize(Dimension.SP, 14);
                        textView.setTextColor(StockUtils.getColorCompat(R.color.C901));
                        textView.setHeight(DimensionUtils.dpToPx(30));
                        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        textView.setText(sponsorsBean.getName());
                        textView.setOnClickListener(view -> RequestManager2.openWebUrl(sponsorsBean.getSponsorUrl()));
                        sponsorsValueLlayout.addView(textView);
                    }
                }

                // The spinner and button text are reset on each bind so nothing from a recycled
                // holder survives.
                CustomStatusView progressView = helper.getView(R.id.progress_view);
                progressView.setVisibility(View.GONE);
                helper.setText(R.id.downloadSBtn, "");
                // isCanView returns text. "1" labels the button 查看 and any other non-empty value
                // 下载. An empty value leaves the button blank and, for an expanded row only, shows
                // the loading spinner.
                if (!CommonUtils.isEmptyString(bean.isCanView())) {
                    if ("1".equals(bean.isCanView())) {
                        helper.setText(R.id.downloadSBtn, "查看");
                    } else {
                        helper.setText(R.id.downloadSBtn, "下载");
                    }
                } else {
                    if (bean.isShow()) {
                        progressView.setVisibility(View.VISIBLE);
                        progressView.showLoading();
                    }
                }
                // Unlike the views below, this tap is handled directly by opening the industry URL
                // rather than reported as a child click.
                helper.getView(R.id.industryNameValueTV).setOnClickListener(view -> RequestManager2.openWebUrl(bean.getIndustryUrl()));
                // The prospectus button, company name and arrow report taps with the row position
                // to the adapter's item-child-click listener.
                helper.addOnClickListener(R.id.downloadSBtn);
                helper.addOnClickListener(R.id.nameTxt);
                helper.addOnClickListener(R.id.leftImg);
                break;



            default:
                break;

        }
    }




}
