/*
 * Lists a fund's distribution tables. lazyload and pull-down both call refreshData, which queues
 * request 217 for innerCode on the shared RequestManager2.activity; the response reaches
 * updateViewData, which parses its bonusinfo section into positions and refreshes the adapter.
 * Each list row is one FundPositionData, drawn as a table built in code: a header row from
 * getHeadList, a divider, then one line per entry of getItemList. Pull-up and item taps do
 * nothing.
 */
package com.talrevel.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.FundPositionData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.StockJsonParser;
import com.talrevel.stock.fragment.basic.BaseLazyFragment;
import com.talrevel.stock.tool.ListViewTools;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FundDistributionFragment extends BaseLazyFragment {

    /**
     * Set only by the one-argument constructor; the no-argument one leaves it null, and
     * refreshData sends it as it is.
     */
    private String innerCode;
    private PositionAdapter2 adapter;

    /**
     * The adapter reads this field directly, so replacing the list in updateViewData is enough for
     * notifyDataSetChanged to show the new rows.
     */
    private List<FundPositionData> positions = new ArrayList<>();

    public FundDistributionFragment() {
    }

    /**
     * 初始化Fragment
     **/
    public FundDistributionFragment(String innerCode) {
        super();
        this.innerCode = innerCode;
    }

    @Override
    protected void itemClick(int position) {

    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
    }

    @Override
    protected void lazyload() {
        refreshData();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rows draw their own dividers through ListViewTools, so the list's divider is removed.
        listView.setDivider(null);
        adapter = new PositionAdapter2(baseActivity);
        listView.setAdapter(adapter);
        // setEnd is called once here, and this class never calls setStart, which fits the empty
        // pullUpRefresh.
        setEnd();
    }


    public void refreshData() {

        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(217);
        activityRequestContext.setInnerCode(innerCode);
        // Type 3 and index 2 go with ID 217; updateViewData only accepts 217, so the ID must match
        // there.
        activityRequestContext.setType(3);
        activityRequestContext.setIndex(2);
        RequestManager2.activity.addRequestToRequestCache(activityRequestContext);

    }

    public void updateViewData(int requestID, String result) {
        if (requestID == 217) {
            // If the parser throws, positions keeps its previous rows and setList is skipped; the
            // exception is only printed.
            try {
                positions = StockJsonParser.parseFundPositionList(result, "bonusinfo");
                adapter.notifyDataSetChanged();
                setList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Kept in the row's tag so a recycled row reaches its table container without another
     * findViewById.
     */
    private class PositionHolder {
        LinearLayout layout;
    }

    private class PositionAdapter2 extends BaseAdapter {

        private LayoutInflater inflater;

        public PositionAdapter2(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (positions != null) {
                return positions.size();
            } else {
                return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            // An empty or null list gives null; otherwise the position indexes the list directly.
            if (positions == null || positions.size() <= 0) {
                return null;
            } else {
                return positions.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PositionHolder holder;
            if (convertView == null) {
                holder = new PositionHolder();
                convertView = inflater.inflate(R.layout.item_fund_position, null);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.fundPositionListLayout);
                convertView.setTag(holder);
            } else {
                holder = (PositionHolder) convertView.getTag();
            }
            FundPositionData fundPositionData = positions.get(position);
            if (fundPositionData != null) {
                holder.layout.setVisibility(View.VISIBLE);
                LinearLayout titleLayout = new LinearLayout(baseActivity);
                titleLayout.setBackgroundColor(baseActivity.getResColor(R.color.color_main_bg));
                // A recycled row still holds the previous entry's tables, and without clearing
                // them the new tables would stack below the old ones.
                holder.layout.removeAllViews();
                // Each header cell has weight 1 with MATCH_PARENT width, so columns split the row
                // evenly. With three headers the first is left-aligned with 30 left padding, the
                // middle one centred and the last right-aligned with 30 right padding; with a
                // single header it is both first and last, and the later check leaves it
                // right-aligned with padding 2, 15, 30, 15.
                for (int i = 0; i < fundPositionData.getHeadList().size(); i++) {
                    TextView textView = new TextView(baseActivity);
                    textView.setText(fundPositionData.getHeadList().get(i));
                    textView.setPadding(2, 15, 2, 15);
                    textView.setTextColor(baseActivity.getResColor(R.color.color_second_text));
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    if (i == 0) {
                        textView.setPadding(30, 30, 2, 30);
                        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    } else {
                        textView.setGravity(Gravity.CENTER);
                    }
                    if (i == fundPositionData.getHeadList().size() - 1) {
                        textView.setPadding(2, 15, 30, 15);
                        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.weight = 1.0f;
                    textView.setLayoutParams(layoutParams);
                    titleLayout.addView(textView);
                }
                LinearLayout dataLayout = new LinearLayout(baseActivity);
                dataLayout.setOrientation(LinearLayout.VERTICAL);
                // Each line reads one value per header, so every item list needs at least as many
                // values as there are headers; extra values are not shown.
                for (int i = 0; i < fundPositionData.getItemList().size(); i++) {
                    LinearLayout lineLayout = new LinearLayout(baseActivity);
                    for (int j = 0; j < fundPositionData.getHeadList().size(); j++) {
                        TextView textView = new TextView(baseActivity);
                        textView.setText(fundPositionData.getItemList().get(i).get(j));
                        textView.setPadding(2, 15, 2, 15);
                        textView.setTextColor(baseActivity.getResColor(R.color.color_second_text));
                        textView.setTextSize(14);
                        if (j == 0) {
                            textView.setPadding(30, 30, 2, 30);
                            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        } else {
                            textView.setGravity(Gravity.CENTER);
                        }
                        if (j == fundPositionData.getHeadList().size() - 1) {
                            textView.setPadding(2, 30, 30, 30);
                            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        }

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.weight = 1.0f;
                        textView.setLayoutParams(layoutParams);
                        lineLayout.addView(textView);
                    }
                    dataLayout.addView(lineLayout);
                    // A divider follows every data line, including the last.
                    dataLayout.addView(ListViewTools.getDividerLineHorizontal(baseActivity));
                }
                holder.layout.addView(titleLayout);
                holder.layout.addView(ListViewTools.getDividerLineHorizontal(baseActivity));
                holder.layout.addView(dataLayout);
            } else {
                // A null entry hides the whole row, so the tables it held from an earlier entry
                // are not seen.
                holder.layout.setVisibility(View.GONE);
            }
            return convertView;
        }

    }
}
