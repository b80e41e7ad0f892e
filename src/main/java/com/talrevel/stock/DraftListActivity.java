/*
 * Shows the drafts stored locally under the key in initRequest's id, newest first, and hands the
 * tapped draft back to the calling activity. onCreate binds the custom title bar, sets up the
 * adapter and calls refreshData, which reads drafts from DraftManager instead of the network, so
 * updateViewData does nothing and both pull handlers just end the refresh. A long press deletes
 * one draft from both the shown list and DraftManager. The title bar's share button asks for
 * confirmation, then clears every draft under the key and closes the screen. The key's text also
 * chooses the default title for drafts that have none.
 */
package com.talrevel.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.DraftLocalData;
import com.talrevel.stock.data.manager.DraftManager;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.tool.BitmapUtils2;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DraftListActivity extends SystemBasicListActivity implements View.OnClickListener {
    private DraftAdapter draftAdapter;
    private List<DraftLocalData> draftList;
    private LayoutInflater inflater;
    private View titleLayout, titleBackButton, titleShareButton, emptyView;
    private ImageView titleLeftIcon, titleRightIcon;
    private TextView titleRightText, titleNameText;
    /**
     * The storage key taken from initRequest's id. It is used to read, remove and clear drafts and
     * to choose default titles.
     */
    private String requestKey;

    private void initData() {
        titleLayout.setBackgroundColor(getResColor(R.color.color_white));
        titleNameText.setTextColor(getResColor(R.color.color_first_text));
        titleNameText.setText("草稿箱");
        titleLeftIcon.setImageResource(R.drawable.titlebar_black_lefterbackicon);
        titleRightText.setText("清空");
        titleRightText.setVisibility(View.VISIBLE);
        titleRightIcon.setVisibility(View.GONE);
        requestKey = initRequest.getId();
        // Starts as an empty list, so getCount returns 0 before drafts load or when DraftManager
        // returns null.
        draftList = new ArrayList<>();
        draftAdapter = new DraftAdapter();
        // Pull refresh is turned on, but both pull handlers only call setEnd because all drafts
        // are read at once.
        pullRefreshList.setPullRefreshEnabled(true);
        listView.setAdapter(draftAdapter);
    }

    private void initView() {
        titleLayout = findViewById(R.id.fund_title_layout);
        titleBackButton = findViewById(R.id.fund_titleBackBtn);
        titleShareButton = findViewById(R.id.fund_titleShareBtn);
        titleLeftIcon = (ImageView) findViewById(R.id.iv_left);
        titleRightIcon = (ImageView) findViewById(R.id.iv_right);
        titleRightText = (TextView) findViewById(R.id.tv_titleRight);
        titleNameText = (TextView) findViewById(R.id.tv_titleName);
        inflater = LayoutInflater.from(this);
        emptyView = findViewById(R.id.no_found_container);
        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);
    }

    private void refreshList() {
        setList();
        draftAdapter.notifyDataSetChanged();
    }

    private void requestData() {
        List<DraftLocalData> items = DraftManager.getDrafts(requestKey);
        // A null result keeps the empty list from initData and leaves the empty view as it is.
        if (items == null) return;
        // Sorts newest first. For timestamps 100 and 200, compare gives a positive value, so the
        // entry at 200 comes first.
        Collections.sort(items, new Comparator<DraftLocalData>() {
            @Override
            public int compare(DraftLocalData lhs, DraftLocalData rhs) {
                return Long.compare(rhs.getTimeStamp(), lhs.getTimeStamp());
            }
        });
        // With drafts, the empty view is hidden and the sorted list replaces draftList. With none,
        // the empty view is shown and setEnd is called.
        if (items.size() > 0) {
            emptyView.setVisibility(View.GONE);
            draftList = items;
            refreshList();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            setEnd();
        }
        draftAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                // All drafts under requestKey are cleared only when the user confirms, and the
                // screen then finishes without setting a result.
                DialogHelper.showConfirmMessage("确认清空",true, new DialogHelper.DialogActionListener() {
                    @Override
                    public void onDialogClick() {
                        DraftManager.clearDrafts(requestKey);
                        DraftListActivity.this.finish();
                    }
                });
                break;
        }
    }

    @Override
    protected void pullDownRefresh() {
        // Drafts are local and fully loaded by requestData, so there is no more to fetch and the
        // pull just ends.
        setEnd();
    }

    @Override
    protected void pullUpRefresh() {
        setEnd();
    }

    @Override
    protected void refreshData() {
        requestData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.draft_list);
    }

    /**
     * This screen issues no network requests, so there are no results to handle.
     */
    @Override
    protected void updateViewData(int requestID, String result) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void itemClick(int position) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData uses the title views it finds.
        // refreshData then needs the adapter that initData creates.
        initView();
        initData();
        refreshData();
    }


    class DraftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count = 0;
            if (draftList != null) {
                count = draftList.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Reads the draftList field on each call, so the adapter follows any new list that
            // requestData assigns.
            return draftList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View rowView = convertView;
            if (rowView == null) {
                holder = new ViewHolder();
                rowView = inflater.inflate(R.layout.item_draft_list, null);
                holder.container = rowView.findViewById(R.id.tv_left_container2);
                holder.titleView = (TextView) rowView.findViewById(R.id.tv_left1);
                holder.contentView = (TextView) rowView.findViewById(R.id.tv_left2);
                holder.timeView = (TextView) rowView.findViewById(R.id.tv_right1);
                holder.imageView = (ImageView) rowView.findViewById(R.id.iv_image1);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            // title
            if (requestKey.contains("draft_publish_List")) {
                // Empty titles fall back by key: a key containing draft_reply_List gives 新回复, and
                // every other key, draft_publish_List included, gives 新帖.
                holder.titleView.setText(CommonUtils.isEmpty(draftList.get(position).getTitle()) ? "新帖" : draftList.get(position).getTitle());
            } else if (requestKey.contains("draft_reply_List")) {
                holder.titleView.setText(CommonUtils.isEmpty(draftList.get(position).getTitle()) ? "新回复" : draftList.get(position).getTitle());
            } else {
                holder.titleView.setText(CommonUtils.isEmpty(draftList.get(position).getTitle()) ? "新帖" : draftList.get(position).getTitle());
            }
            // image
            if (!CommonUtils.isEmpty(draftList.get(position).getImageUri())) {
                holder.imageView.setVisibility(View.VISIBLE);
                String path = draftList.get(position).getImageUri();
                // The thumbnail is decoded from the stored path on every getView call, so a
                // recycled row always shows the image for its current position.
                Bitmap bitmap = BitmapUtils2.loadThumbnail(path, 100);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageBitmap(bitmap);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            // content
            holder.contentView.setBackgroundResource(R.drawable.draft_bubble);
            if (!CommonUtils.isEmpty(draftList.get(position).getContent())) {
                // Content goes through EmojiUtils at the view's own text size, so expressions
                // match the text height. Empty content clears any text left over from a recycled
                // row.
                holder.contentView.setText(EmojiUtils.createExpressionString(DraftListActivity.this, draftList.get(position).getContent(), holder.contentView.getTextSize()));
            } else {
                holder.contentView.setText("");
            }

            // edit time
            holder.timeView.setText(draftList.get(position).getEditTime());

            // The listeners are set again on every getView, so a recycled row captures its current
            // position and not the one it was first built for.
            rowView.setOnClickListener(v -> {
                returnDraftResult(position, v);
            });
            rowView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(DraftListActivity.this).setItems(new String[]{"删除", "取消"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                // Removes the same index from the in-memory list and from
                                // DraftManager, then redraws. The empty view is not shown again
                                // when the last draft is deleted.
                                draftList.remove(position);
                                DraftManager.removeDraftAt(requestKey, position);
                                draftAdapter.notifyDataSetChanged();
                            } else if (which == 1) {
                                dialog.dismiss();
                            }
                        }
                    }).show();
                    return true;
                }
            });

            return rowView;
        }

        private void returnDraftResult(final int position, View v) {
            // put to intent
            DraftLocalData draftData = draftList.get(position);
            Intent intent = new Intent();
            // The draft goes back under the extra key "result" with RESULT_OK. putExtra compiles
            // only because DraftLocalData is Serializable or Parcelable.
            intent.putExtra("result", draftData);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        View container;
        TextView titleView;
        TextView contentView;
        TextView timeView;
        ImageView imageView;
    }

}
