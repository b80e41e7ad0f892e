/*
 * Shows the user's subscription list in a scrolling page and sends the user to web pages or person
 * pages from it. Each time the activity resumes, and on pull-down, refreshData queues request 323
 * with the user token and the action "getsublist". updateViewData parses the reply, replaces
 * geniusList, sets the button text and tells GeniusAdapter to redraw. The adapter draws each row
 * by its isshow state. One shared clickListener handles the button, the rows and the blur
 * overlays, and it reads the last parsed response or the row's tag.
 */
package com.talrevel.stock;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.SubscribeGeniusData;
import com.talrevel.stock.data.entity.SubscribeResponse;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.SubscribeResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.blur.BlurUtil;
import com.talrevel.stock.ui.component.NoScrollListView;
import com.talrevel.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SubscribeActivity extends SystemBasicScrollActivity {

    /**
     * Replaced as a whole on each successful reply and never changed in place; the adapter reads
     * it directly, so any new list must be followed by notifyDataSetChanged.
     */
    List<SubscribeGeniusData> geniusList = new ArrayList<>();

    LayoutInflater inflater;

    View subscribeView;
    NoScrollListView geniusListView;
    GeniusAdapter geniusAdapter;
    Button moreGeniusButton;

    /**
     * Holds whatever the latest parse returned, including null or a reply whose result is not 1;
     * click handlers return early while it is null.
     */
    SubscribeResponse response;

    private void initView() {
        titleNameView.setText("我的订阅");
        inflater = LayoutInflater.from(SubscribeActivity.this);
        subscribeView = inflater.inflate(R.layout.subscribe_layout, null);
        scrollView.addView(subscribeView);
        scrollView.setFillViewport(true);

        // Found through the activity's views, which works only because subscribeView was already
        // added to scrollView above.
        moreGeniusButton = (Button) findViewById(R.id.more_genius);
        moreGeniusButton.setOnClickListener(clickListener);

        geniusAdapter = new GeniusAdapter();
        setEnd();

        geniusListView = (NoScrollListView) findViewById(R.id.genius_listview);
        geniusListView.setAdapter(geniusAdapter);
        // Rows are drawn without separators between them.
        geniusListView.setDivider(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate, because initView uses titleNameView and scrollView from
        // the base class.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity comes to the foreground, including the first time after
        // onCreate, so the list is fetched again every time.
        refreshData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void updateViewData(int requestCode, String result) {
        super.updateViewData(requestCode, result);
        // 323: subscription list request
        if (requestCode == 323) {
            // Called before parsing, so the pull-down indicator stops even when parsing fails or
            // the result is not 1.
            refreshComplete();
            response = SubscribeResolver.parseSubscribe(result);
            // Only result 1 updates the screen; any other outcome leaves the old list and button
            // text in place.
            if (response != null && response.getResult() == 1) {
                // A missing data list becomes an empty one, so getCount returns 0 instead of
                // failing.
                geniusList = response.getDatas() == null ? new ArrayList<SubscribeGeniusData>() : response.getDatas();
                moreGeniusButton.setText(response.getButtontext());
                geniusAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void refreshData() {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("action", "getsublist"));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // This ID must match the 323 check in updateViewData, or the reply is ignored.
        requestContext.setRequestID(323);
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonscroll);
    }

    /**
     * Picks its action by the id of the clicked view: rows (genius_layout), the bottom button
     * (more_genius) and the blur overlay (blur_layout).
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.genius_layout:
                    // bindItem puts the row's data in the tag for states "1" and "2", and null for
                    // the "-1" add row, so a null tag means add a subscription.
                    SubscribeGeniusData geniusData = (SubscribeGeniusData) v.getTag();
                    if (geniusData == null) {
                        // 添加订阅
                        if (response == null) {
                            return;
                        }
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(-1);
                        requestContext.setUrl(response.getNrurl());
                        SubscribeActivity.this.moveNextActivity(WebActivity.class, requestContext);
                    } else {
                        RequestManager2.openPersonPageOrLive(50, geniusData.getSubuserid(), geniusData.getSubusername(), true);
                    }
                    break;
                case R.id.more_genius:
                    if (response == null) {
                        return;
                    }
                    // gotype 0 opens gourl with a fixed title; any other value opens nrurl without
                    // a title, just like the add row.
                    if (response.getGotype() == 0) {
                        // 跳转web
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(-1);
                        requestContext.setTitle("股票开户送蓝钻");
                        requestContext.setUrl(response.getGourl());
                        SubscribeActivity.this.moveNextActivity(WebActivity.class, requestContext);
                    } else {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(-1);
                        requestContext.setUrl(response.getNrurl());
                        SubscribeActivity.this.moveNextActivity(WebActivity.class, requestContext);
                    }
                    break;
                // Unlike the other cases, the overlay opens gourl through RequestManager2 instead
                // of starting WebActivity here.
                case R.id.blur_layout:
                    if (response == null) {
                        return;
                    }
                    RequestManager2.openWebUrl(response.getGourl());
                    break;
            }
        }
    };

    class GeniusAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows come straight from geniusList by position; getItem returns null, so nothing
            // should look rows up through the adapter.
            return geniusList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SubscribeGeniusData geniusData = geniusList.get(position);
            final GeniusViewHolder holder;
            // New row views are inflated once and their child views cached in a holder kept in the
            // view's tag; recycled views reuse that holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.subscribe_genius_item, parent, false);
                holder = new GeniusViewHolder();
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.genius_layout);
                holder.headImage = (RoundImageView) convertView.findViewById(R.id.genius_img);
                holder.nameView = (TextView) convertView.findViewById(R.id.genius_name);
                holder.descView = (TextView) convertView.findViewById(R.id.genius_desc);
                holder.limitTimeView = (TextView) convertView.findViewById(R.id.limit_time);
                holder.blurLayout = (RelativeLayout) convertView.findViewById(R.id.blur_layout);
                holder.blurImage = (ImageView) convertView.findViewById(R.id.blur_iv);
                holder.blurInfoImage = (ImageView) convertView.findViewById(R.id.blur_info_iv);
                holder.blurInfoView = (TextView) convertView.findViewById(R.id.blur_info_tv);

                convertView.setTag(holder);
            } else {
                holder = (GeniusViewHolder) convertView.getTag();
            }

            // Binding runs on every call, whether the view is new or recycled.
            bindItem(geniusData, holder);

            return convertView;
        }

        /**
         * Recycled views keep the previous row's state, so the shared parts are reset first:
         * description shown, overlay and time limit hidden. An isshow value not listed below gets
         * only this reset and keeps the earlier image, text and listener.
         */
        private void bindItem(SubscribeGeniusData geniusData, final GeniusViewHolder viewHolder) {
            if (geniusData == null) {
                return;
            }

            viewHolder.descView.setVisibility(View.VISIBLE);
            viewHolder.blurLayout.setVisibility(View.GONE);
            viewHolder.limitTimeView.setVisibility(View.GONE);

            // State "0" is a locked row: it shows the user, then covers the row with a blurred
            // copy of itself.
            if (geniusData.getIsshow().equals("0")) {
                CommonUtils.loadImage(geniusData.getSubuserlogo(), viewHolder.headImage, R.drawable.user_male);
                viewHolder.nameView.setText(geniusData.getSubusername());
                viewHolder.descView.setText(geniusData.getSubuserinfo());
                // after layout, cover the item with a blurred snapshot of itself
                viewHolder.itemLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The row's height is known only after layout. The overlay gets the full
                        // width and that exact height, for example 180 px tall if the row is 180
                        // px.
                        int height = viewHolder.itemLayout.getHeight();
                        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                        viewHolder.blurLayout.setLayoutParams(param);
                        viewHolder.blurLayout.setVisibility(View.VISIBLE);
                        // Tapping the overlay goes to the blur_layout case of clickListener.
                        viewHolder.blurLayout.setOnClickListener(clickListener);
                        // Removed at once so it runs a single time for each time it is added; each
                        // bind of a "0" row adds a new one.
                        viewHolder.itemLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // The drawing cache is turned on only to take this snapshot and is turned
                        // off again below.
                        viewHolder.itemLayout.setDrawingCacheEnabled(true);
                        viewHolder.itemLayout.buildDrawingCache();
                        Bitmap srcBitmap = viewHolder.itemLayout.getDrawingCache();
                        // If no snapshot could be made, the overlay is shown without a blurred
                        // image.
                        if (srcBitmap != null) {
                            BlurUtil.blurIntoView(srcBitmap, viewHolder.blurImage, 4.0F);
                        }
                        viewHolder.itemLayout.setDrawingCacheEnabled(false);
                        // The locked row itself stops reacting to taps; only the overlay on top of
                        // it responds.
                        viewHolder.itemLayout.setOnClickListener(null);
                    }
                });
            } else if (geniusData.getIsshow().equals("1")) {
                CommonUtils.loadImage(geniusData.getSubuserlogo(), viewHolder.headImage, R.drawable.user_male);
                viewHolder.nameView.setText(geniusData.getSubusername());
                viewHolder.descView.setText(geniusData.getSubuserinfo());
                viewHolder.limitTimeView.setVisibility(View.VISIBLE);
                viewHolder.limitTimeView.setText(geniusData.getTimelimit());
                viewHolder.itemLayout.setTag(geniusData);
                viewHolder.itemLayout.setOnClickListener(clickListener);
            } else if (geniusData.getIsshow().equals("2")) {
                CommonUtils.loadImage(geniusData.getSubuserlogo(), viewHolder.headImage, R.drawable.user_male);
                viewHolder.nameView.setText(geniusData.getSubusername());
                viewHolder.descView.setText(geniusData.getSubuserinfo());
                viewHolder.itemLayout.setTag(geniusData);
                viewHolder.itemLayout.setOnClickListener(clickListener);
            } else if (geniusData.getIsshow().equals("-1")) {
                viewHolder.headImage.setImageResource(R.drawable.user_male);
                viewHolder.nameView.setText("添加订阅");
                viewHolder.descView.setVisibility(View.GONE);
                viewHolder.itemLayout.setTag(null);
                viewHolder.itemLayout.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Caches each row's child views so getView does not look them up again on recycled rows;
     * blurInfoImage and blurInfoView are found but not set in bindItem.
     */
    class GeniusViewHolder {
        LinearLayout itemLayout;

        RoundImageView headImage;
        TextView nameView;
        TextView descView;
        TextView limitTimeView;
        RelativeLayout blurLayout;

        ImageView blurImage;
        ImageView blurInfoImage;
        TextView blurInfoView;
    }
}
