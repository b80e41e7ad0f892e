/*
 * Lets the user choose how often quotes refresh, with separate settings for mobile data and WIFI.
 * periodLabels and periodValues are parallel nine-entry arrays. Index 0 and 6 are group headers, 1
 * to 5 are the mobile choices and 7 to 8 are the WIFI choices; 0 means no refresh and other values
 * are seconds. onCreate ticks the stored MarketTypeUtil periods. itemClick updates the static
 * period, the tick index and the saved preference. PeriodAdapter draws headers and ticked rows
 * from the two indexes.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.AppEnvironment;

public class QuotePeriodActivity extends SystemBasicListActivity {

    private String[] periodLabels = {"2G/3G/4G", "不刷新", "5秒", "15秒", "30秒", "60秒", "WIFI", "不刷新", "5秒"};

    private int[] periodValues = {-1, 0, 5, 15, 30, 60, -1, 0, 5};

    /**
     * Mobile tick used when no stored value matches: row 1, no refresh.
     */
    private int selectedPeriodIndex = 1;

    /**
     * WIFI tick used when no stored value matches: row 8, five seconds.
     */
    private int selectedWifiIndex = 8;

    private PeriodAdapter adapter;

    @Override
    protected void pullUpRefresh() {
    }

    @Override
    protected void pullDownRefresh() {
    }

    @Override
    protected void itemClick(int position) {
        // Any position outside the nine rows, such as the footer note, is ignored.
        if (position < 0 || position >= periodLabels.length) {
            return;
        }
        // For example, tapping 3 sets mobilePeriod to 15 and ticks row 3, and tapping 7 sets
        // wifiPeriod to 0. Headers 0 and 6 change nothing but still trigger a save.
        if (position > 0 && position < 6) {
            selectedPeriodIndex = position;
            MarketTypeUtil.mobilePeriod = periodValues[position];
        }
        if (position > 6) {
            selectedWifiIndex = position;
            MarketTypeUtil.wifiPeriod = periodValues[position];
        }
        adapter.notifyDataSetChanged();
        // Both periods are saved together, so the one that was not tapped is written back
        // unchanged.
        MarketTypeUtil.saveQuotePeriods(QuotePeriodActivity.this, MarketTypeUtil.mobilePeriod, MarketTypeUtil.wifiPeriod);
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonlist);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("行情刷新频率");
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        pullRefreshList.setPullRefreshEnabled(false);
        pullRefreshList.setScrollLoadEnabled(false);

        adapter = new PeriodAdapter(this);
        listView.setAdapter(adapter);
        listView.setFooterDividersEnabled(false);
        int padding = AppEnvironment.dpToPx(15, this);
        TextView section = new TextView(this);
        section.setPadding(padding, padding, padding, 0);
        section.setText("据港交所要求，港股免费实时行情需点击刷新获取最新报价");
        section.setTextColor(getResColor(R.color.color_second_text));
        // setTextSize takes sp, so the note is shown at 12sp on every density.
        section.setTextSize(12);
        section.setGravity(Gravity.CENTER_HORIZONTAL);
        section.setBackgroundColor(getResColor(R.color.color_main_bg));
        // Channel type 1 hides the Hong Kong quote note, but the footer is still added.
        if (ChannelManager.isChannelType1()) section.setVisibility(View.GONE);
        listView.addFooterView(section);

        // Restores the ticks from the stored periods. The mobile scan covers 0 to 5 and the WIFI
        // scan 6 to 8, so a stored 5 seconds ticks row 2 for mobile and row 8 for WIFI.
        for (int i = 0; i < 6; i++) {
            if (MarketTypeUtil.mobilePeriod == periodValues[i]) {
                selectedPeriodIndex = i;
            }
        }
        for (int i = 6; i < periodValues.length; i++) {
            if (MarketTypeUtil.wifiPeriod == periodValues[i]) {
                selectedWifiIndex = i;
            }
        }
    }


    class PeriodAdapter extends BaseAdapter {

        private LayoutInflater inflater;


        public PeriodAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count includes the two header rows.
            return periodLabels.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PeriodViewHolder holder = null;
            View view = null;
            // Rows are inflated once and then reused through the holder stored in the view's tag.
            if (convertView == null) {
                holder = new PeriodViewHolder();
                view = inflater.inflate(R.layout.quoteperioditem, null);
                holder.periodLayout = (RelativeLayout) view.findViewById(R.id.periodLayout);
                holder.periodText = (TextView) view.findViewById(R.id.periodText);
                holder.selectedIcon = (ImageView) view.findViewById(R.id.period_selected);
                holder.periodTitle = (TextView) view.findViewById(R.id.periodTitle);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (PeriodViewHolder) view.getTag();
            }

            // Headers show only the title. Option rows show the label, plus a tick when the
            // position equals either selected index; this works because the two groups' positions
            // never overlap.
            if (position == 0 || position == 6) {
                holder.periodLayout.setVisibility(View.GONE);
                holder.periodTitle.setVisibility(View.VISIBLE);
                holder.periodTitle.setText(periodLabels[position]);
            } else {
                holder.periodLayout.setVisibility(View.VISIBLE);
                holder.periodTitle.setVisibility(View.GONE);
                holder.periodText.setText(periodLabels[position]);
                if (position == selectedPeriodIndex || position == selectedWifiIndex) {
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedIcon.setVisibility(View.GONE);
                }
            }

            return view;
        }
    }

    public class PeriodViewHolder {
        RelativeLayout periodLayout;
        TextView periodText;
        TextView periodTitle;
        ImageView selectedIcon;
    }

}
