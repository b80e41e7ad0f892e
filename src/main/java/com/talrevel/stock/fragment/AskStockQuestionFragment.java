/*
 * Shows a paged, pull-to-refresh list of questions whose kind is fixed at creation by a "1" or "2"
 * argument. onCreate restores the kind, and onFirstVisible wires the recycler and sends the first
 * request. Pull-down resets pageIndex to 1 and pull-up increments it, and each refreshData queues
 * a request on the host activity. The reply reaches updateViewData, which replaces the rows for
 * page 1 and appends them for later pages. Tapping a row clears its unread badge and opens a chat,
 * and onActivityResult can copy a returned assign id back into the matching row.
 */
package com.talrevel.stock.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.AskStockChatGeniusActivity;
import com.talrevel.stock.AskStockQuestionListActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.AskStockQuestionResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.AskStockNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.RoundImageView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问、回答列表
 */
public class AskStockQuestionFragment extends BaseLazyLoadRecyclerListFragment {

    /**
     * Key under which newInstance stores the kind and onCreate reads it back.
     */
    public static final String QUESTION_TYPE_KEY = "questionType";
    /**
     * Request code used when launching the chat for kind "1"; onActivityResult acts only on
     * results carrying it together with RESULT_OK.
     */
    public static final int CHAT_REQUEST_CODE = 1000;

    /**
     * One-based page number sent with every request; updateViewData treats any value of 1 or less
     * as a fresh first page to replace, and larger values as pages to append.
     */
    int pageIndex = 1;
    /**
     * A reply holding fewer items than this marks the end of the list; for example, 7 items with a
     * size of 10 calls setEnd.
     */
    int pageSize = 10;
    /**
     * "1" or "2" chooses both the request id and the click behaviour; any other value leaves
     * requestNo at 0 and makes itemClick open nothing.
     */
    String questionType = "";

    /**
     * Created only in onFirstVisible and wrapped by LRecyclerViewAdapter, so it is null until the
     * fragment is first shown.
     */
    QuestionAdapter adapter19;

    /**
     * Holds the most recently parsed reply and is overwritten on each one.
     */
    AskStockQuestionResponse questionResponse;

    /**
     * Putting the kind in the arguments lets it survive fragment recreation, since onCreate reads
     * it from there.
     */
    public static final AskStockQuestionFragment newInstance(String questionType) {

        AskStockQuestionFragment f = new AskStockQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(QUESTION_TYPE_KEY, questionType);
        f.setArguments(bundle);
        return f;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview_fragment;
    }

    /**
     * The request is only queued on baseActivity, and its reply is matched later in updateViewData
     * by the same id (440 or 441) passed as flag.
     */
    private void refreshData() {

        int requestNo = 0;
        if ("1".equals(questionType)) {
            requestNo = 440;
        } else if ("2".equals(questionType)) {
            // Kind "2" also hides the host's owner red dot, so this cast needs the host activity
            // to be an AskStockQuestionListActivity.
            requestNo = 441;
            ((AskStockQuestionListActivity) getActivity()).ownerRedDot.setVisibility(View.GONE);
        }

        List<KeyValueData> pairList = new ArrayList<>();
        // Paging values, the kind and the token are all sent as strings.
        pairList.add(new KeyValueData("pageIndex", pageIndex + ""));
        pairList.add(new KeyValueData("pageSize", pageSize + ""));
        pairList.add(new KeyValueData("type", questionType));
        pairList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(requestNo);
        activityRequestContext.setKeyValueDatas(pairList);

        baseActivity.addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void itemClick(int position) {

        // The position indexes adapter19's own list; setting the unread count to "" makes
        // onBindViewHolder hide the badge once the row is rebound.
        AskStockQuestionResponse.QuestionItem questionItem = (AskStockQuestionResponse.QuestionItem) adapter19.getDataList().get(position);
        questionItem.setUnReadCount("");
        adapter19.notifyItemChanged(position);

        // Kind "1" passes a serializable ActivityRequestContext under "initRequest" and starts the
        // chat for a result, so a new assign id can come back.
        if ("1".equals(questionType)) {

            ActivityRequestContext request = new ActivityRequestContext();
            request.setId(questionItem.getQuestionId());
            request.setRelationId(questionItem.getAssignId());
            request.setType(1);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", request);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), AskStockChatGeniusActivity.class);
            getActivity().startActivityForResult(intent, CHAT_REQUEST_CODE);
        } else if ("2".equals(questionType)) {

            // Kind "2" hands the question and assign ids to AskStockNavigator instead of building
            // the intent here.
            AskStockNavigator.openChatWithType((SystemBasicActivity) getActivity(), questionItem.getQuestionId(), questionItem.getAssignId(), true);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first row whose question id matches the returned "questionID" extra takes the
        // new assign id and is rebound; the break stops the scan.
        if (requestCode == CHAT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String questionID = data.getStringExtra("questionID");
            String assignID = data.getStringExtra("assignID");
            for (int i = 0; i < adapter19.getDataList().size(); i++) {
                AskStockQuestionResponse.QuestionItem questionItem = (AskStockQuestionResponse.QuestionItem) adapter19.getDataList().get(i);
                if (questionID.equals(questionItem.getQuestionId())) {
                    questionItem.setAssignId(assignID);
                    adapter19.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, questionType keeps its empty default and no request id is chosen.
        Bundle bundle = getArguments();
        if (bundle != null) {
            questionType = bundle.getString(QUESTION_TYPE_KEY);
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        recyclerView.setFocusableInTouchMode(false);
        // Setup is deferred to the first time the fragment is visible, so no request is sent
        // before then.
        adapter19 = new QuestionAdapter(getActivity());
        // The wrapper goes into the base-class adapter field, and the positions given to itemClick
        // are used directly against adapter19's list.
        adapter = new LRecyclerViewAdapter(adapter19);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        // Enables the base-class routing of row taps to itemClick.
        bindItemClick(true);

        refreshData();
    }


    @Override
    protected void pullDownRefresh() {
        pageIndex = 1;
        // setStart is called only here, before page 1 is requested again, and it pairs with the
        // setEnd call in updateViewData.
        setStart();
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // The next page is requested, and its reply is appended by updateViewData.
        pageIndex = pageIndex + 1;
        refreshData();
    }


    /**
     * 解析服务器数据
     */
    @Override
    public void updateViewData(int flag, String result, String backParam) {

        // Only the two request ids this fragment sends are handled, and setList runs for either
        // one before parsing, even if the parse then fails.
        if (flag == 440 || flag == 441) {
            setList();
            questionResponse = CommonResolver.fromJson4(result, AskStockQuestionResponse.class);
            if (questionResponse != null
                    && questionResponse.getQuestionInfo() != null) {
                if (questionResponse != null
                        && questionResponse.getQuestionInfo() != null
                        && questionResponse.getQuestionInfo().getQuestionList() != null) {
                    List<AskStockQuestionResponse.QuestionItem> topicList = questionResponse.getQuestionInfo().getQuestionList();
                    // An empty page returns early and leaves both the rows and the end state
                    // unchanged.
                    if (CommonUtils.isListEmpty(topicList)) {
                        return;
                    }
                    if (pageIndex <= 1) {
                        adapter19.setDataList(topicList);
                    } else {
                        adapter19.addAll(topicList);
                    }
                    // A short page means the server has no more items, so load-more is ended.
                    if (topicList.size() < pageSize) {
                        setEnd();
                    }
                }
            }
        }

    }


    /**
     * Binds each QuestionItem in the inherited mDataList to a QuestionViewHolder row.
     */
    private class QuestionAdapter extends RecyclerListBaseAdapter {

        public QuestionAdapter(Context context) {
            mContext = context;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            AskStockQuestionResponse.QuestionItem questionItem = (AskStockQuestionResponse.QuestionItem) mDataList.get(position);
            QuestionViewHolder viewHolder = (QuestionViewHolder) holder;

            CommonUtils.loadImage(questionItem.getUserLogoUrl(), viewHolder.avatarImg, R.drawable.user_male);
            viewHolder.userNameTv.setText(questionItem.getUserName());
            viewHolder.timeTv.setText(questionItem.getAddTime());
            viewHolder.questionInfoTv.setText(questionItem.getContent());
            // The badge shows only for a non-empty count other than "0"; for example, "3" is
            // displayed, while "" or "0" hides it.
            if (CommonUtils.isNullOrEmpty(questionItem.getUnReadCount()) || "0".equals(questionItem.getUnReadCount())) {
                viewHolder.msgNumTv.setVisibility(View.GONE);
            } else {
                viewHolder.msgNumTv.setVisibility(View.VISIBLE);
                viewHolder.msgNumTv.setText(questionItem.getUnReadCount());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with a null parent, so the row's root layout parameters from the XML are
            // not applied.
            return new QuestionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ask_stock_question_item, null));
        }
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding does not search the
     * view tree again.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {
        RoundImageView avatarImg;
        TextView userNameTv;
        TextView timeTv;
        TextView questionInfoTv;
        TextView msgNumTv;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            avatarImg = itemView.findViewById(R.id.user_img);
            userNameTv = itemView.findViewById(R.id.username_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            msgNumTv = itemView.findViewById(R.id.msg_num_tv);
            questionInfoTv = itemView.findViewById(R.id.question_info_tv);
        }
    }

}
