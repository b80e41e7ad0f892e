/*
 * Shows a paged list of articles for one user, and opens PDFs or topic pages when a row is tapped.
 * onCreate reads the title and user id from the intent, builds the list and sends request 572 for
 * the first page. updateViewData handles the 572 reply by storing the server's page number and
 * then either replacing or extending the shared topics list that the adapter displays. Pull-down
 * asks for page 0, and pull-up asks for the page after the last one reported. Row taps branch on
 * the article type: type 0 downloads the PDF at its href on a background thread, and any other
 * type opens a topic page.
 */
package com.talrevel.stock.chatroom.ui.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.chatroom.model.entity.ArticleListEntity;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.TopicList;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.ui.component.BaseListAdapter;
import com.talrevel.stock.util.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends SystemBasicListActivity {
    private View emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Shared with the adapter through setData, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<ArticleListEntity> topics = new ArrayList<>();
    private TopicAdapter adapter = new TopicAdapter();
    /**
     * Holds the page number the server last reported, not the one last requested.
     */
    private int pageIndex = 1;
    private static final int pageSize = 20;
    private String title;
    private String userId;
    private Handler handler = new Handler(Looper.getMainLooper());

    private void initViews() {
        pullRefreshList.setBackgroundColor(getResColor(R.color.white));

        emptyLayout = findViewById(R.id.emptyDataLayout);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.emptyDataImg);
        emptyText = (TextView) emptyLayout.findViewById(R.id.emptytext);

        emptyImage.setImageResource(R.drawable.empty_data_img);
        emptyText.setText("暂无文章");
        emptyImage.setVisibility(View.INVISIBLE);
        emptyText.setVisibility(View.INVISIBLE);

        listView.setHeaderDividersEnabled(false);
        listView.setDivider(null);
        // Concatenation turns a missing title into the visible text null.
        titleNameView.setText(title+"");

        adapter.setShowEmpty(false);
        adapter.setData(topics);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArticleListEntity dataEntity = (ArticleListEntity) parent.getItemAtPosition(position);
                // Returns quietly when the tapped position has no item.
                if (dataEntity == null) return;

                int type = dataEntity.getType();
                // Type 0 is treated as a downloadable file at href; every other type is opened as
                // a topic by its bbs id.
                if (type == 0) {
                    openPDF(dataEntity.getHref());
                } else {
                    RequestManager2.openNewTopicPage(120, dataEntity.getBbsId(), 1, 0);
                }
            }
        });
    }

    private void loadIntentExtras() {
        title = getIntent().getStringExtra("title");
        userId = getIntent().getStringExtra("userId");
    }

    private void showEmptyView() {
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
    }

    public static void start(Activity context, String userId, String title) {
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    protected void requestTopics(int pageIndex, int pageSize) {
        // The request id 572 is what updateViewData matches to recognise the reply.
        ActivityRequestContext requestContext = new ActivityRequestContext(572);
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        params.add(new KeyValueData("userId", userId));
        params.add(new KeyValueData("pageIndex", pageIndex));
        params.add(new KeyValueData("pageSize", pageSize));
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before initViews, which puts the title on screen, and before the
        // request, which sends userId.
        loadIntentExtras();
        initViews();
        requestTopics(pageIndex, pageSize);
    }

    public void openPDF(final String fullUrl) {
        if (TextUtils.isEmpty(fullUrl)) return;
        // URLs without any slash or dot are ignored.
        if (!fullUrl.contains("/") || !fullUrl.contains(".")) return;
        // the file name needs an extension after the last path separator
        if (fullUrl.lastIndexOf("/") > fullUrl.lastIndexOf(".")) return;
        // The name keeps the leading slash and drops the extension: for .../files/doc.pdf it is
        // /doc.
        final String fileName = fullUrl.substring(fullUrl.lastIndexOf("/"), fullUrl.lastIndexOf("."));
        // The download runs off the main thread, and the main-looper handler is passed along with
        // the activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String baseFile = Environment.getExternalStorageDirectory().toString() + "/com.talrevel.stock/";
                DownloadUtils.downloadPdf(baseFile, fileName, fullUrl, TopicListActivity.this, handler);
            }
        }).start();

    }

    @Override
    protected void itemClick(int index) {

    }

    public class TopicAdapter extends BaseListAdapter<ArticleListEntity> {

        @Override
        protected ViewHolder getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.chat_live_tab_unplay_topic_item);
            ArticleListEntity data = getData().get(position);
            TextView textView1 = holder.findView(R.id.text1);
            textView1.setText(data.getTitle());
            TextView textView2 = holder.findView(R.id.text2);
            textView2.setText(data.getAddTime());
            return holder;
        }
    }

    @Override
    protected void pullDownRefresh() {
        // Asks for page 0 rather than 1, so the list is cleared only if the server answers with
        // page index 1.
        requestTopics(0, pageSize);
        setStart();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void pullUpRefresh() {
        // Requests the page after the last one the server reported; the reply is appended to
        // topics.
        requestTopics(pageIndex + 1, pageSize);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonlist);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        // Runs before any early return, so it happens for every reply, including empty or
        // unparsable ones.
        setList();
        if (TextUtils.isEmpty(resultStr)) {
            return;
        }
        if (requestID == 572) {
            CommResponse<TopicList> response = JsonHelper.getInstance().fromJson(resultStr, new TypeToken<CommResponse<TopicList>>() {
            }.getType());
            if (response == null) {
                return;
            }
            TopicList data = response.getData();
            if (data == null) {
                return;
            }
            // Overwrites the local page counter with the server's value, which drives both the
            // clearing below and the next pull-up.
            pageIndex = data.getPageIndex();
            List<ArticleListEntity> vedioList = data.getTopices();
            if (vedioList == null || vedioList.isEmpty()) {
                // An empty or missing page marks the end of paging, but the code still falls
                // through so a page 1 reply can clear the list.
                setEnd();
            }
            if (pageIndex == 1) {
                topics.clear();
            }
            if (vedioList != null) {
                topics.addAll(vedioList);
            }
            // The empty view is shown only when nothing at all is loaded.
            if (topics.isEmpty()) {
                showEmptyView();
            }
            adapter.notifyDataSetChanged();
        }
    }
}
