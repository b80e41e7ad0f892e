/*
 * Shows an emotion-index reply. ButterKnife fills the view fields in bindViews. bindData then
 * takes the first emotion entity, writes its score into a text and an arc progress bar, passes its
 * score history to the line chart, and fills up to two recommendation buttons. Tapping the "more"
 * frame opens EmotionDetailsActivity, and the recommendation buttons report clicks through the
 * inherited listener with the answer string as the view tag.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrevel.stock.EmotionDetailsActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockReplyBaseData;
import com.talrevel.stock.data.entity.AskStockReplyEmotionData;
import com.talrevel.stock.data.entity.EmotionDetailsData;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.ColorArcProgressBar;
import com.talrevel.stock.ui.component.EmotionLineChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AskStockEmotionHolder extends BaseHolder<AskStockReplyEmotionData> {

    @BindView(R.id.progressbar_score)
    ColorArcProgressBar mProgressbarScore;
    @BindView(R.id.tv_emotionindex_title)
    TextView mTvEmotionindexTitle;
    @BindView(R.id.tv_emotion_score)
    TextView mTvEmotionScore;
    @BindView(R.id.tv_emotionindex_desc)
    TextView mTvEmotionindexDesc;
    @BindView(R.id.emotionIndexLayout)
    LinearLayout mEmotionIndexLayout;
    @BindView(R.id.chart)
    EmotionLineChart mChart;
    @BindView(R.id.recommend_tv_1)
    TextView recommend_tv_1;
    @BindView(R.id.recommend_tv_2)
    TextView recommend_tv_2;
    @BindView(R.id.recommend_inner_layout)
    LinearLayout recommend_inner_layout;
    @BindView(R.id.more)
    FrameLayout mMore;

    public AskStockEmotionHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.ask_stock_emotion, parent, false));
    }

    @Override
    public void bindViews() {
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(AskStockReplyEmotionData data) {

        // getEmotions() must hold at least one entity; an empty list makes get(0) throw, and any
        // further entities are ignored.
        AskStockReplyEmotionData.EmotionEntity entity = data.getEmotions().get(0);
        AskStockReplyEmotionData.EmotionEntity.Data entityData = entity.getData();
        bindScore(entityData);
        setChartData(entity.getScoreDataList());

        bindRecommend(data);
    }

    private void onMoreClick(View view) {
        mMore.getContext().startActivity(new Intent(mMore.getContext(), EmotionDetailsActivity.class));
    }

    private void bindScore(AskStockReplyEmotionData.EmotionEntity.Data data) {
        // The score is padded with two leading spaces and suffixed with 分, so a score of 65 shows
        // as "  65分".
        mTvEmotionScore.setText("  " + data.getScore() + "分");
        mTvEmotionindexDesc.setText(data.getDes());
        mProgressbarScore.setCurrentValues(data.getScore());
        mProgressbarScore.setUnit(data.getTitle());
        // The click listener is reassigned on every bind; it only starts the details screen and
        // passes no data from the reply.
        mMore.setOnClickListener(view -> onMoreClick(view));
    }

    private void bindRecommend(AskStockReplyBaseData data) {
        // The block is hidden only when both answers are empty. When autoAnswer is present it
        // takes the first button, showing getAutoAunserShow() while the tag holds the raw answer.
        // dkautoAnswer then fills the second button, or the first one when autoAnswer is empty,
        // using the same string as both text and tag.
        if (CommonUtils.isEmpty(data.getAutoAnswer()) && CommonUtils.isEmpty(data.getDkautoAnswer())) {
            recommend_inner_layout.setVisibility(View.GONE);
        } else {
            recommend_inner_layout.setVisibility(View.VISIBLE);
            if (!CommonUtils.isEmpty(data.getAutoAnswer())) {
                recommend_tv_1.setText(data.getAutoAunserShow());
                recommend_tv_1.setTag(data.getAutoAnswer());
                recommend_tv_1.setOnClickListener(listener);
                if (!CommonUtils.isEmpty(data.getDkautoAnswer())) {
                    recommend_tv_2.setVisibility(View.VISIBLE);
                    recommend_tv_2.setText(data.getDkautoAnswer());
                    recommend_tv_2.setTag(data.getDkautoAnswer());
                    recommend_tv_2.setOnClickListener(listener);
                } else {
                    recommend_tv_2.setVisibility(View.GONE);
                }
            } else {
                recommend_tv_1.setText(data.getDkautoAnswer());
                recommend_tv_1.setTag(data.getDkautoAnswer());
                recommend_tv_1.setOnClickListener(listener);
                recommend_tv_2.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Sorts the caller's list in place, newest first by getEmotionTime(), keeps the first 90
     * entries, then re-sorts those ascending so the chart draws oldest to newest. For 120 entries
     * the 30 oldest are dropped; for 40 entries all are kept.
     */
    public void setChartData(List<EmotionDetailsData.ScoreData> scoreDataList) {
        List<EmotionDetailsData.ScoreData> scoreDataAllList = scoreDataList;
        Collections.sort(scoreDataAllList, new Comparator<EmotionDetailsData.ScoreData>() {
            @Override
            public int compare(EmotionDetailsData.ScoreData s1, EmotionDetailsData.ScoreData s2) {
                return s2.getEmotionTime().compareTo(s1.getEmotionTime());
            }
        });
        List<EmotionDetailsData.ScoreData> threeMonthsDataList = new ArrayList<>();
        if (scoreDataAllList.size() >= 90) {
            // subList is a view over the caller's list, so the second sort also reorders the first
            // 90 elements of that list; with exactly 90 entries the view covers the whole list.
            scoreDataAllList = scoreDataAllList.subList(0, 90);
        }
        Collections.sort(scoreDataAllList, new Comparator<EmotionDetailsData.ScoreData>() {
            @Override
            public int compare(EmotionDetailsData.ScoreData s1, EmotionDetailsData.ScoreData s2) {
                return s1.getEmotionTime().compareTo(s2.getEmotionTime());
            }
        });
        mChart.setDataEmotionIndex(scoreDataAllList);
    }

}
