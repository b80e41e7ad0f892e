/*
 * Shows one of three content pages for a financial product (project introduction, asset safety or
 * more details), chosen by the type in the launch request. On create the page kind and title are
 * set and an adapter over an empty list is attached. Every resume or pull-down sends request 195
 * for the product id, and updateViewData parses the reply and swaps in the list that matches the
 * page kind. FinancialProductAdapter draws each entry either as a title/content table row or as a
 * text block or grid of up to nine images. Tapping a row with a web address opens WebActivity, and
 * tapping an image opens ImagePagerActivity. The fields dataList and pageType are shared by the
 * request handler and the adapter.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FinancialSubscribeInfoData;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 理财产品 项目介绍，资产安全，更多详情 界面
 */
public class FinancialProductProfileActivity extends SystemBasicListActivity implements OnClickListener {

    /**
     * Created once in initView and reused by the adapter to inflate every row.
     */
    private LayoutInflater inflater;
    /**
     * Looked up in initView; only its pull-refresh flag is set here, while the adapter goes to the
     * inherited listView.
     */
    private PullToRefreshListView dataListView;
    /**
     * Starts as an empty list, then is replaced wholesale by the list taken from the reply, which
     * may be null; getCount treats null as zero rows.
     */
    private List<FinancialSubscribeInfoData> dataList;

    private FinancialProductAdapter adapter;

    /**
     * Page kind from the launch request: 0 introduction, 1 asset safety, 2 more details. It does
     * not change after initData and is read by refreshData, setViewInfo and the adapter.
     */
    private int pageType = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_product_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData uses views and the inflater set up
        // there.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests content on every resume, including the first one right after onCreate, so
        // onCreate itself sends nothing.
        refreshData();
    }

    @Override
    protected void refreshData() {
        // The three branches build the same request (ID 195, type 39, product id from the launch
        // request); the page kind only decides which list setViewInfo picks from the reply. A
        // pageType outside 0 to 2 sends nothing.
        if (pageType == 0) {
            //产品介绍
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(195);
            requestContext.setType(39);
            requestContext.setId(initRequest.getId());
            addRequestToRequestCache(requestContext);
        } else if (pageType == 1) {
            //资产安全
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(195);
            requestContext.setType(39);
            requestContext.setId(initRequest.getId());
            addRequestToRequestCache(requestContext);
        } else if (pageType == 2) {
            //产品详情
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(195);
            requestContext.setType(39);
            requestContext.setId(initRequest.getId());
            addRequestToRequestCache(requestContext);
        }
    }

    private void initView() {
        inflater = LayoutInflater.from(this);
        dataListView = (PullToRefreshListView) findViewById(R.id.dataListView);
    }

    private void initData() {
        titleRefreshBtn.setVisibility(View.GONE);
        // Set before the adapter is attached, since getView branches on it.
        pageType = initRequest.getType();
        if (pageType == 0) {
            titleNameView.setText("项目介绍");
        } else if (pageType == 1) {
            titleNameView.setText("资产安全");
        } else if (pageType == 2) {
            titleNameView.setText("更多详情");
        }
        // An empty list keeps the adapter at zero rows until the first reply arrives.
        dataList = new ArrayList<FinancialSubscribeInfoData>();
        adapter = new FinancialProductAdapter();
        dataListView.setPullRefreshEnabled(true);
        // The adapter is attached to the listView inherited from SystemBasicListActivity.
        listView.setAdapter(adapter);
    }

    @Override
    protected void updateViewData(final int requestID, final String result) {
        super.updateViewData(requestID, result);

        if (requestID == 195) {
            // Called before any check, so it runs even when handleResult rejects the reply.
            setEnd();
            TradeLCBasicData basicData = TradeLCDataParseUtil.parseProductNew(result);
            // Only a reply that handleResult accepts and whose action is "getsinglenew" updates
            // the rows; any other reply leaves the current rows shown.
            if (TradeLCManager.handleResult(basicData, this, null)) {
                if (basicData.getAction().equals("getsinglenew")) {
                    // Exceptions while filling the list are printed and swallowed, so a bad entry
                    // does not end the activity.
                    try {
                        setViewInfo(basicData);
                        setList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Picks the list for the current page kind from the reply. The field is replaced even when the
     * new list is null or empty, but the adapter is only notified when it has at least one entry.
     * Example: pageType 1 with three safety entries leaves dataList holding those three, and
     * getCount returns 3.
     */
    private void setViewInfo(TradeLCBasicData basicData) {
        if (basicData != null) {
            switch (pageType) {
                case 0:
                    //项目介绍
                    dataList = basicData.getProductintroList();
                    break;
                case 1:
                    //资产安全
                    dataList = basicData.getFundsecurityList();
                    break;
                case 2:
                    //更多详情
                    dataList = basicData.getProductdetailList();
                    break;
                // Any other pageType leaves dataList as it was.
                default:
                    break;
            }

            if (dataList != null && dataList.size() > 0) {
                setList();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void pullDownRefresh() {
        // Pull-down repeats the same request sent on resume.
        refreshData();
    }

    /**
     * Nothing loads on pull-up; all rows come from the single reply.
     */
    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void itemClick(int position) {

    }

    @Override
    public void onClick(View view) {

    }

    private void changeTabColor(TradeLCBasicData data, int flag) {

    }

    /**
     * getItem and getView index dataList directly, so they rely on being called only for positions
     * getCount reports.
     */
    class FinancialProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FirstHolder holder;
            // Holder reuse: a new row is inflated and its views looked up once, then the holder is
            // kept as the row's tag and fetched again when the row is recycled.
            if (convertView == null) {
                holder = new FirstHolder();
                convertView = inflater.inflate(R.layout.item_financial_product_profile, null);

                holder.title_container = convertView.findViewById(R.id.title_container);
                holder.text_container = convertView.findViewById(R.id.text_container);
                holder.image_container = convertView.findViewById(R.id.image_container);
                holder.table_container = convertView.findViewById(R.id.table_container);

                holder.tv_table_title = (TextView) convertView.findViewById(R.id.tv_table_title);
                holder.tv_table_content = (TextView) convertView.findViewById(R.id.tv_table_content);

                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

                holder.iv_image1 = (ImageView) convertView.findViewById(R.id.iv_image1);
                holder.iv_image2 = (ImageView) convertView.findViewById(R.id.iv_image2);
                holder.iv_image3 = (ImageView) convertView.findViewById(R.id.iv_image3);
                holder.iv_image4 = (ImageView) convertView.findViewById(R.id.iv_image4);
                holder.iv_image5 = (ImageView) convertView.findViewById(R.id.iv_image5);
                holder.iv_image6 = (ImageView) convertView.findViewById(R.id.iv_image6);
                holder.iv_image7 = (ImageView) convertView.findViewById(R.id.iv_image7);
                holder.iv_image8 = (ImageView) convertView.findViewById(R.id.iv_image8);
                holder.iv_image9 = (ImageView) convertView.findViewById(R.id.iv_image9);

                convertView.setTag(holder);
            } else {
                holder = (FirstHolder) convertView.getTag();
            }

            // Details page: every row shows a title/content table, and the heading from the launch
            // request appears only above the first row. Example: three entries give row 0 heading
            // plus table, rows 1 and 2 the table alone.
            if (pageType == 2) {
                //更多详情
                holder.tv_title.setText(initRequest.getTitle());
                if (position == 0) {
                    holder.title_container.setVisibility(View.VISIBLE);
                } else {
                    holder.title_container.setVisibility(View.GONE);
                }
                holder.text_container.setVisibility(View.GONE);
                holder.table_container.setVisibility(View.VISIBLE);
                holder.image_container.setVisibility(View.GONE);
                holder.tv_table_title.setText(dataList.get(position).getTitle());
                holder.tv_table_content.setText(dataList.get(position).getContent());
            } else {
                // Introduction and safety pages: a text block with a title, where the entry type
                // decides whether the content is text or images.
                holder.table_container.setVisibility(View.GONE);
                holder.text_container.setVisibility(View.VISIBLE);
                holder.tv_title.setText(dataList.get(position).getTitle());
                holder.tv_content.setText(dataList.get(position).getContent());

                // Types "0" and "1" both show the content as plain text; a type other than "0",
                // "1" or "2" leaves tv_content and image_container as the recycled row had them.
                if ("0".equals(dataList.get(position).getType())) {
                    holder.tv_content.setVisibility(View.VISIBLE);
                    holder.image_container.setVisibility(View.GONE);
                } else if ("1".equals(dataList.get(position).getType())) {
                    holder.tv_content.setVisibility(View.VISIBLE);
                    holder.image_container.setVisibility(View.GONE);
                } else if ("2".equals(dataList.get(position).getType())) {
                    //显示图片
                    holder.tv_content.setVisibility(View.GONE);
                    holder.image_container.setVisibility(View.VISIBLE);

                    //支持显示单个，或者多个图片，使用"|"分割
                    String[] arrUrl = dataList.get(position).getContent().split("\\|");
                    // All nine image views are hidden first so a recycled row does not keep images
                    // from its previous entry; only the ones filled below are shown again.
                    for (ImageView iv : new ImageView[]{holder.iv_image1, holder.iv_image2, holder.iv_image3,
                            holder.iv_image4, holder.iv_image5, holder.iv_image6,
                            holder.iv_image7, holder.iv_image8, holder.iv_image9}) {
                        iv.setVisibility(View.GONE);
                    }
                    // Fills the first min(n, 9) views in order, and URLs past the ninth are not
                    // shown. Example: three URLs fill iv_image1 to iv_image3 while iv_image4 to
                    // iv_image9 stay hidden; twelve URLs fill all nine.
                    if (arrUrl.length >= 9) {
                        displayImage(holder.iv_image1, arrUrl, 0);
                        displayImage(holder.iv_image2, arrUrl, 1);
                        displayImage(holder.iv_image3, arrUrl, 2);
                        displayImage(holder.iv_image4, arrUrl, 3);
                        displayImage(holder.iv_image5, arrUrl, 4);
                        displayImage(holder.iv_image6, arrUrl, 5);
                        displayImage(holder.iv_image7, arrUrl, 6);
                        displayImage(holder.iv_image8, arrUrl, 7);
                        displayImage(holder.iv_image9, arrUrl, 8);
                    } else if (arrUrl.length == 8) {
                        displayImage(holder.iv_image1, arrUrl, 0);
                        displayImage(holder.iv_image2, arrUrl, 1);
                        displayImage(holder.iv_image3, arrUrl, 2);
                        displayImage(holder.iv_image4, arrUrl, 3);
                        displayImage(holder.iv_image5, arrUrl, 4);
                        displayImage(holder.iv_image6, arrUrl, 5);
                        displayImage(holder.iv_image7, arrUrl, 6);
                        displayImage(holder.iv_image8, arrUrl, 7);
                    } else if (arrUrl.length == 7) {
                        displayImage(holder.iv_image1, arrUrl, 0);
                        displayImage(holder.iv_image2, arrUrl, 1);
                        displayImage(holder.iv_image3, arrUrl, 2);
                        displayImage(holder.iv_image4, arrUrl, 3);
                        displayImage(holder.iv_image5, arrUrl, 4);
                        displayImage(holder.iv_image6, arrUrl, 5);
                        displayImage(holder.iv_image7, arrUrl, 6);
                    } else if (arrUrl.length == 6) {
                        displayImage(holder.iv_image1, arrUrl, 0);
                        displayImage(holder.iv_image2, arrUrl, 1);
                        displayImage(holder.iv_image3, arrUrl, 2);
                        displayImage(holder.iv_image4, arrUrl, 3);
                        displayImage(holder.iv_image5, arrUrl, 4);
                        displayImage(holder.iv_image6, arrUrl, 5);
                    } else if (arrUrl.length == 5) {
                        displayImage(holder.iv_image1, arrUrl, 0);
                        displayImage(holder.iv_image2, arrUrl, 1);
                        displayImage(holder.iv_image3, arrUrl, 2);
                        displayImage(holder.iv_image4, arrUrl, 3);
                        displayImage(holder.iv_image5, arrUrl, 4);
                    } else if (arrUrl.length == 4) {
                        displayImage(holder.iv_image1, arrUrl, 0);
                        displayImage(holder.iv_image2, arrUrl, 1);
                        displayImage(holder.iv_image3, arrUrl, 2);
                        displayImage(holder.iv_image4, arrUrl, 3);
                    } else if (arrUrl.length == 3) {
                        displayImage(holder.iv_image1, arrUrl, 0);
                        displayImage(holder.iv_image2, arrUrl, 1);
                        displayImage(holder.iv_image3, arrUrl, 2);
                    } else if (arrUrl.length == 2) {
                        displayImage(holder.iv_image1, arrUrl, 0);
                        displayImage(holder.iv_image2, arrUrl, 1);
                    } else if (arrUrl.length == 1) {
                        displayImage(holder.iv_image1, arrUrl, 0);
                    }
                }
            }

            // A new listener replaces the old one on every bind, so the tap always uses this
            // call's position.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    // Only entries with a web address open WebActivity, titled with the entry
                    // title; otherwise the tap does nothing.
                    if (!CommonUtils.isNull(dataList.get(position).getWebUrl())) {
                        requestContext.setTitle(dataList.get(position).getTitle());
                        requestContext.setUrl(dataList.get(position).getWebUrl());
                        moveNextActivity(WebActivity.class, requestContext);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Opens ImagePagerActivity with the whole URL array under "image_urls" and the tapped index
     * under "image_index".
     */
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(FinancialProductProfileActivity.this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * The ImageView's own tag holds the URL it last showed. When a reused view switches to another
     * URL, the placeholder is set first so the old picture is not left in place before showImage
     * sets the new one. A first use with a null tag, or the same URL again, skips that reset.
     */
    private void displayImage(ImageView imageView, final String[] imageUrls, final int position) {
        imageView.setVisibility(View.VISIBLE);
        String tag = (String) imageView.getTag();
        if (tag != null && !tag.equals(imageUrls[position])) {
            // 复用的视图换了图片地址时先显示默认图片
            imageView.setImageResource(R.drawable.icon_subscribe_fail);
        }
        imageView.setTag(imageUrls[position]);

        //图片点击事件
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imageBrower(position, imageUrls);
            }
        });
        // The same drawable used as the placeholder above is passed to showImage.
        CommonUtils.showImage(imageUrls[position], imageView, R.drawable.icon_subscribe_fail);
    }

    /**
     * Holds one row's views so getView avoids repeated findViewById calls on reuse; the four
     * containers switch the row between heading, text, image grid and table layouts.
     */
    class FirstHolder {
        View title_container;
        View image_container;
        View text_container;
        View table_container;

        TextView tv_title;
        TextView tv_content;

        ImageView iv_image1;
        ImageView iv_image2;
        ImageView iv_image3;
        ImageView iv_image4;
        ImageView iv_image5;
        ImageView iv_image6;
        ImageView iv_image7;
        ImageView iv_image8;
        ImageView iv_image9;

        //用于更多详情的显示
        TextView tv_table_title;
        TextView tv_table_content;
    }
}
