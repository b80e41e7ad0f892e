/*
 * Shows a ranked list of investment notes and lets the user re-sort and filter it. refreshData
 * sends the current rankType and stateFilter through RequestManager2.requestSubscribeList. A
 * response with request ID 328 is parsed by NoteJsonParser into the notes field, which
 * NoteAdapter2 reads directly. The same response carries the sort and state options, which fill
 * the two drop-down panels. One shared clickListener dispatches by view ID for the header buttons,
 * the overlay, the generated option tags and each note row. Picking an option stores its value and
 * requests the list again; tapping a row opens that note by its delegate ID.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.NoteDetailResponse;
import com.talrevel.stock.data.entity.NoteRankResponse;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.NoteJsonParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the list hooks of SystemBasicListActivity: setLayout, refreshData, updateViewData, the
 * two pull refreshes and itemClick.
 */
public class NoteRankActivity extends SystemBasicListActivity {

    LayoutInflater inflater;
    LinearLayout sortLayout, stateLayout;
    TextView sortText, stateText;
    NoteAdapter2 adapter;
    NoteRankResponse rankResponse;
    /**
     * Starts empty so getCount returns 0 before the first response; updateViewData swaps in a new
     * list object rather than filling this one.
     */
    List<NoteDetailResponse> notes = new ArrayList<>();
    LinearLayout sortPop, statePop, chooseLayout;
    RelativeLayout mainTitleLayout, emptyDataLayout2;
    /**
     * Holds the generated sort option views so a selection can recolour them all; a non-empty list
     * also marks the sort panel as already built.
     */
    List<TextView> sortTagViews = new ArrayList<>();
    List<TextView> stateTagViews = new ArrayList<>();
    /**
     * Both values go out with every request and are replaced by the value of the tapped option
     * tag, so a sort choice and a state choice stay combined across refreshes.
     */
    String rankType = "0", stateFilter = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Runs after initView because the response handler uses the adapter, list view and panels
        // that initView sets up.
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to the generated tag views kept for recolouring.
        sortTagViews.clear();
        stateTagViews.clear();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.note_rank_list);
    }

    private void initView() {
        inflater = LayoutInflater.from(this);
        titleNameView.setText("投资笔记");
        listView.setDivider(null);
        // The adapter is created here and kept in the field so updateViewData can call
        // notifyDataSetChanged on it.
        listView.setAdapter(adapter = new NoteAdapter2());
        setEnd();

        sortLayout = (LinearLayout) findViewById(R.id.sort_layout);
        sortText = (TextView) findViewById(R.id.sort_tv);
        stateLayout = (LinearLayout) findViewById(R.id.state_layout);
        stateText = (TextView) findViewById(R.id.state_tv);
        sortPop = (LinearLayout) findViewById(R.id.sort_pop);
        statePop = (LinearLayout) findViewById(R.id.state_pop);
        chooseLayout = (LinearLayout) findViewById(R.id.chooseLayout);
        mainTitleLayout = (RelativeLayout) findViewById(R.id.mainTitleLayout);
        emptyDataLayout2 = (RelativeLayout) findViewById(R.id.emptyDataLayout);
        // All four views share clickListener, which tells them apart by view ID.
        sortLayout.setOnClickListener(clickListener);
        stateLayout.setOnClickListener(clickListener);
        chooseLayout.setOnClickListener(clickListener);
        mainTitleLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void refreshData() {
        RequestManager2.requestSubscribeList(rankType, stateFilter);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        // Only responses with request ID 328 are handled here; any other ID is left to the base
        // class.
        if (requestID == 328) {
            setList();
            rankResponse = NoteJsonParser.parseNoteRank(resultStr);
            // A failed parse returns early, so the previous notes, empty view and tags stay as
            // they were.
            if (null == rankResponse) {
                return;
            }
            // A missing rank list becomes an empty list, so getCount and the size check below
            // never see null.
            notes = rankResponse.getRankList() == null ? new ArrayList<NoteDetailResponse>() : rankResponse.getRankList();
            // A size of zero shows the empty layout over the list; any rows hide it again.
            if(notes.size() <= 0) {
				emptyDataLayout2.setVisibility(View.VISIBLE);
			}else {
				emptyDataLayout2.setVisibility(View.GONE);
			}
            adapter.notifyDataSetChanged();
            // Jumps back to the first row, because a new sort or filter yields a different list
            // that should be read from the top.
            listView.setSelection(0);
            // 排序类别标签
            addSortTags(rankResponse.getRankTypeList());
            // 状态筛选标签
            addStateTags(rankResponse.getStateList());
        }
    }

    /**
     * Does nothing, so the whole list comes from one response and there is no next page.
     */
    @Override
    protected void pullUpRefresh() {}

    @Override
    protected void pullDownRefresh() {
        // A pull-down repeats the request with the current rankType and stateFilter.
        refreshData();
    }

    @Override
    protected void itemClick(int pos) {}

    /**
     * 添加排序类别标签
     */
    private void addSortTags(List<KeyValueData> list) {
        // Builds the sort panel only once: a null or empty option list is skipped, and once
        // sortTagViews has entries, later responses leave the existing options unchanged even if
        // they differ.
        if (null == list || list.isEmpty() || !sortTagViews.isEmpty()) {
            return;
        }
        KeyValueData keyValueData;
        TextView textView;
        View borderView;
        for (int i = 0; i < list.size(); i++) {
            keyValueData = list.get(i);
            textView = new TextView(this);
            textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            // Pads each option 15 dp above and below, converted to pixels and rounded up: at
            // density 1.5 that is ceil(22.5) = 23 px, at density 2 it is 30 px.
            textView.setPadding(
                    0,
                    (int) Math.ceil((AppEnvironment.displayMetrics.density * 15)),
                    0,
                    (int) Math.ceil((AppEnvironment.displayMetrics.density * 15)));
            textView.setGravity(Gravity.CENTER);
            textView.setText(keyValueData.getKey());
            // Every sort option shares the ID tag_first, so clickListener handles them in one case
            // and reads the chosen option from the view's tag.
            textView.setId(R.id.tag_first);
            // The KeyValueData travels with the view: its key is the label shown here and in
            // sortText, its value becomes rankType.
            textView.setTag(keyValueData);
            textView.setOnClickListener(clickListener);
            // The first option starts in the highlight colour and the rest in the normal text
            // colour until the user picks one.
            if (i == 0) {
                textView.setTextColor(getResColor(R.color.color_fund_f23030));
            } else {
                textView.setTextColor(getResColor(R.color.color_first_text));
            }
            sortPop.addView(textView);
            sortTagViews.add(textView);
            // A 1-pixel divider goes only between options, so n options get n - 1 dividers; with
            // three options the panel holds option, line, option, line, option.
            if (i != list.size() - 1) {
                borderView = new View(this);
                borderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                borderView.setBackgroundResource(R.color.color_space_line);
                sortPop.addView(borderView);
            }
        }
    }

    /**
     * 添加状态筛选标签
     */
    private void addStateTags(List<KeyValueData> list) {
        // Same one-time build as the sort panel, but for state options, which use the ID
        // tag_second and set stateFilter when picked.
        if (null == list || list.isEmpty() || !stateTagViews.isEmpty()) {
            return;
        }
        KeyValueData keyValueData;
        TextView textView;
        View borderView;
        for (int i = 0; i < list.size(); i++) {
            keyValueData = list.get(i);
            textView = new TextView(this);
            textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            // Uses the same 15 dp padding, rounded up to whole pixels, as the sort options.
            textView.setPadding(
                    0,
                    (int) Math.ceil((AppEnvironment.displayMetrics.density * 15)),
                    0,
                    (int) Math.ceil((AppEnvironment.displayMetrics.density * 15)));
            textView.setGravity(Gravity.CENTER);
            textView.setText(keyValueData.getKey());
            textView.setId(R.id.tag_second);
            textView.setTag(keyValueData);
            textView.setOnClickListener(clickListener);
            if (i == 0) {
                textView.setTextColor(getResColor(R.color.color_fund_f23030));
            } else {
                textView.setTextColor(getResColor(R.color.color_first_text));
            }
            statePop.addView(textView);
            // Kept so a later state selection can reset every state option to the normal colour.
            stateTagViews.add(textView);
            if (i != list.size() - 1) {
                borderView = new View(this);
                borderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                borderView.setBackgroundResource(R.color.color_space_line);
                statePop.addView(borderView);
            }
        }
    }

    /**
     * A single listener serves the fixed header views, the overlay, the title bar, every generated
     * option tag and every note row, choosing what to do by view ID.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 点击笔记
                case R.id.note_container:
                    // The row container carries its NoteDetailResponse as its tag, set in
                    // bindData, so the delegate ID comes straight from the tapped row.
                    String noteID = ((NoteDetailResponse) v.getTag()).getDelegateID();
                    RequestManager2.openNoteDetail(noteID);
                    ChannelEventReporter.reportEvent(NoteRankActivity.this, "plan-list-detail");
                    break;
                // 选择类别
                case R.id.sort_layout:
                    // The overlay is shown first; if the sort panel was already open, both are
                    // hidden again, so a second tap closes the panel. isShown is false when the
                    // panel or any ancestor is not visible.
                    chooseLayout.setVisibility(View.VISIBLE);
                    if (sortPop.isShown()) {
                        sortPop.setVisibility(View.INVISIBLE);
                        chooseLayout.setVisibility(View.GONE);
                    } else {
                        sortPop.setVisibility(View.VISIBLE);
                        ChannelEventReporter.reportEvent(NoteRankActivity.this, "plan-list-order");
                    }
                    // Opening or closing the sort panel always hides the state panel, so at most
                    // one panel is open at a time.
                    statePop.setVisibility(View.INVISIBLE);
                    break;
                // 筛选状态
                case R.id.state_layout:
                    chooseLayout.setVisibility(View.VISIBLE);
                    // Mirrors the sort toggle: a first tap opens the state panel over the overlay,
                    // a second tap closes both.
                    if (statePop.isShown()) {
                        statePop.setVisibility(View.INVISIBLE);
                        chooseLayout.setVisibility(View.GONE);
                    } else {
                        statePop.setVisibility(View.VISIBLE);
                        ChannelEventReporter.reportEvent(NoteRankActivity.this, "plan-list-filter");
                    }
                    // Keeps the sort panel hidden while the state panel is toggled.
                    sortPop.setVisibility(View.INVISIBLE);
                    break;
                // 类型筛选标签
                case R.id.tag_first:
                    KeyValueData kvData1 = (KeyValueData) v.getTag();
                    sortText.setText(kvData1.getKey());
                    // Every sort option is reset to the normal colour before the tapped one is
                    // highlighted, so exactly one stays marked.
                    for (TextView textView : sortTagViews) {
                        textView.setTextColor(getResColor(R.color.color_first_text));
                    }
                    ((TextView) v).setTextColor(getResColor(R.color.color_fund_f23030));
                    sortPop.setVisibility(View.INVISIBLE);
                    chooseLayout.setVisibility(View.GONE);
                    // Only rankType changes; the current stateFilter is kept, so the refresh
                    // applies both choices.
                    rankType = kvData1.getValue();
                    // 刷新
                    refreshData();
                    break;
                // 状态筛选标签
                case R.id.tag_second:
                    KeyValueData kvData2 = (KeyValueData) v.getTag();
                    stateText.setText(kvData2.getKey());
                    for (TextView textView : stateTagViews) {
                        textView.setTextColor(getResColor(R.color.color_first_text));
                    }
                    ((TextView) v).setTextColor(getResColor(R.color.color_fund_f23030));
                    statePop.setVisibility(View.INVISIBLE);
                    chooseLayout.setVisibility(View.GONE);
                    // Only stateFilter changes; the current rankType is kept for the refresh.
                    stateFilter = kvData2.getValue();
                    // 刷新
                    refreshData();
                    break;
                // Tapping the overlay or the title bar closes whichever panel is open.
                case R.id.chooseLayout:
                case R.id.mainTitleLayout:
                    sortPop.setVisibility(View.INVISIBLE);
                    statePop.setVisibility(View.INVISIBLE);
                    chooseLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /*********************** 投资笔记 ********************************************/
    class NoteViewHolder {
        /**
         * Caches the row's child views once per inflated row so recycled rows skip the
         * findViewById lookups.
         */
        RelativeLayout titleLayout;
        LinearLayout container;
        TextView key1, key2, key3, value1, value2, value3, title, tagRect, desc, userName;
        ImageView tagCircle;
        RoundImageView userImage;
        View anchorUp;
        /**
         * Parallel arrays: key[j] and value[j] are the j-th label and value pair at the bottom of
         * a row, indexed 0 to 2.
         */
        TextView[] key, value;
    }

    /**
     * Reads the activity's notes field directly, so the activity must call notifyDataSetChanged
     * after replacing that list.
     */
    class NoteAdapter2 extends BaseAdapter {
        @Override
        public int getCount() {
            return notes.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null because rows take their data from notes by position; row taps are
            // handled by clickListener rather than itemClick.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NoteViewHolder holder;
            // A new row is inflated and its holder stored as the view's tag only when no recycled
            // view is offered; otherwise the stored holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.note_item, null);
                holder = new NoteViewHolder();
                bindViews(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (NoteViewHolder) convertView.getTag();
            }
            bindData(holder, position);
            return convertView;
        }

        private void bindViews(NoteViewHolder holder, View convertView) {
            holder.titleLayout = (RelativeLayout) convertView
                    .findViewById(R.id.note_title_layout);
            holder.container = (LinearLayout) convertView
                    .findViewById(R.id.note_container);
            holder.key1 = (TextView) convertView.findViewById(R.id.key1);
            holder.value1 = (TextView) convertView.findViewById(R.id.value1);
            holder.key2 = (TextView) convertView.findViewById(R.id.key2);
            holder.value2 = (TextView) convertView.findViewById(R.id.value2);
            holder.key3 = (TextView) convertView.findViewById(R.id.key3);
            holder.value3 = (TextView) convertView.findViewById(R.id.value3);
            holder.title = (TextView) convertView.findViewById(R.id.note_title);
            holder.tagRect = (TextView) convertView
                    .findViewById(R.id.note_tag_rect);
            holder.tagCircle = (ImageView) convertView
                    .findViewById(R.id.note_tag_circle);
            holder.userImage = (RoundImageView) convertView
                    .findViewById(R.id.userImg);
            holder.userName = (TextView) convertView
                    .findViewById(R.id.userName);
            holder.desc = (TextView) convertView.findViewById(R.id.note_desc);
            holder.anchorUp = convertView.findViewById(R.id.anchor_up);
            // Groups the three pairs in arrays so bindData can clear and fill them in one loop.
            holder.key = new TextView[] { holder.key1, holder.key2, holder.key3 };
            holder.value = new TextView[] { holder.value1, holder.value2,
                    holder.value3 };
        }

        private void bindData(NoteViewHolder holder, final int position) {
            // The title layout inside each row is always hidden in this list.
            holder.titleLayout.setVisibility(View.GONE);
            NoteDetailResponse detailData = notes.get(position);
            // 锚点
            if (position == 0) {
                holder.anchorUp.setVisibility(View.VISIBLE);
            } else {
                holder.anchorUp.setVisibility(View.GONE);
            }
            // 笔记标题
            holder.title.setText(detailData.getPlanName());
            // 头像
            CommonUtils.displayImage(detailData.getUserLogoUrl(), holder.userImage, R.drawable.user_male);
            // 姓名
            holder.userName.setText(detailData.getUserName());
            // 简介
            holder.desc.setText(detailData.getDelegateInfo());
            // 状态
            holder.tagRect.setVisibility(View.GONE);
            // Both state badges are hidden first so a recycled row does not keep the badge of a
            // note it showed before; the switch then shows one.
            holder.tagCircle.setVisibility(View.GONE);
            // The row keeps its note as its tag so clickListener can find the delegate ID when the
            // row is tapped.
            holder.container.setTag(detailData);
            holder.container.setOnClickListener(clickListener);
            // Any state outside -2 to 2 falls to default and the row shows no badge.
            switch (detailData.getPlanState()) {
                case -2:// -2 失败
                    holder.tagCircle.setVisibility(View.VISIBLE);
                    holder.tagCircle.setImageResource(R.drawable.note_tag_failed);
                    break;
                case -1:// -1 未成交
                    holder.tagCircle.setVisibility(View.VISIBLE);
                    holder.tagCircle.setImageResource(R.drawable.note_tag_no_deal);
                    break;
                case 0:// 0 未开始
                    holder.tagRect.setVisibility(View.VISIBLE);
                    holder.tagRect.setText("未开始");
                    holder.tagRect.setBackgroundResource(R.drawable.state_yellow);
                    break;
                case 1:// 1 进行中
                    holder.tagRect.setVisibility(View.VISIBLE);
                    holder.tagRect.setText("进行中");
                    holder.tagRect.setBackgroundResource(R.drawable.state_red);
                    break;
                case 2:// 2 完成
                    holder.tagCircle.setVisibility(View.VISIBLE);
                    holder.tagCircle.setImageResource(R.drawable.note_tag_finish);
                    break;
                default:
                    break;
            }
            // 底部数据展示
            // Rows are reused, so all three pairs are emptied before they are filled.
            for (int j = 0; j < holder.key.length; j++) {
                holder.key[j].setText("");
                holder.value[j].setText("");
            }
            // If getNoteDetail is null or has fewer than three entries, the exception ends the
            // loop and is ignored, so the remaining pairs stay empty from the clearing loop above.
            try {
                for (int j = 0; j < holder.key.length; j++) {
                    holder.key[j].setText(detailData.getNoteDetail().get(j).getKey());
                    if (j == 0) {
                        // For the first pair the shown text goes through stripPlusSign and then
                        // applySizeSpanToSubstring with "%" and 14, while the colour is worked out
                        // from the raw value before any stripping.
                        String value = StockDisplayUtils.stripPlusSign(detailData.getNoteDetail().get(j).getValue());
                        holder.value[j].setText(StockDisplayUtils.applySizeSpanToSubstring(value, "%", 14));
                        holder.value[j].setTextColor(StockDisplayUtils.colorForChangeVariant(detailData.getNoteDetail().get(j).getValue()));
                    } else if (j == 1) {
                        // The second pair also shows the stripped text, but its colour comes from
                        // colorForPercent on the raw value.
                        String value = StockDisplayUtils.stripPlusSign(detailData.getNoteDetail().get(j).getValue());
                        holder.value[j].setText(value);
                        holder.value[j].setTextColor(StockDisplayUtils.colorForPercent(detailData.getNoteDetail().get(j).getValue()));
                    } else {
                        // The third pair is shown exactly as received, with no colour change.
                        holder.value[j].setText(detailData.getNoteDetail().get(j).getValue());
                    }
                }
            } catch (Exception e) {}
        }
    }
}
