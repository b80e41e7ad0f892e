/*
 * Connects AskStockEmotionHolder's annotated fields to views. ButterKnife.bind in the holder finds
 * this class by its name, and the constructor looks each of the ten views up by id under the
 * holder's item view and writes it straight into the holder's package-visible fields. unbind drops
 * those references again.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.ColorArcProgressBar;
import com.talrevel.stock.ui.component.EmotionLineChart;

public class AskStockEmotionHolder_ViewBinding implements Unbinder {
  private AskStockEmotionHolder target;

  @UiThread
  public AskStockEmotionHolder_ViewBinding(AskStockEmotionHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, when the id is missing
    // from the inflated layout or the view is not of the requested class, so a layout change
    // without a matching field change fails at bind time.
    target.mProgressbarScore = Utils.findRequiredViewAsType(source, R.id.progressbar_score, "field 'mProgressbarScore'", ColorArcProgressBar.class);
    target.mTvEmotionindexTitle = Utils.findRequiredViewAsType(source, R.id.tv_emotionindex_title, "field 'mTvEmotionindexTitle'", TextView.class);
    target.mTvEmotionScore = Utils.findRequiredViewAsType(source, R.id.tv_emotion_score, "field 'mTvEmotionScore'", TextView.class);
    target.mTvEmotionindexDesc = Utils.findRequiredViewAsType(source, R.id.tv_emotionindex_desc, "field 'mTvEmotionindexDesc'", TextView.class);
    target.mEmotionIndexLayout = Utils.findRequiredViewAsType(source, R.id.emotionIndexLayout, "field 'mEmotionIndexLayout'", LinearLayout.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", EmotionLineChart.class);
    target.recommend_tv_1 = Utils.findRequiredViewAsType(source, R.id.recommend_tv_1, "field 'recommend_tv_1'", TextView.class);
    target.recommend_tv_2 = Utils.findRequiredViewAsType(source, R.id.recommend_tv_2, "field 'recommend_tv_2'", TextView.class);
    target.recommend_inner_layout = Utils.findRequiredViewAsType(source, R.id.recommend_inner_layout, "field 'recommend_inner_layout'", LinearLayout.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskStockEmotionHolder target = this.target;
    // unbind may run only once: the target reference is cleared before the fields, so a second
    // call throws instead of touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null, leaving the holder without views until it is bound
    // again.
    target.mProgressbarScore = null;
    target.mTvEmotionindexTitle = null;
    target.mTvEmotionScore = null;
    target.mTvEmotionindexDesc = null;
    target.mEmotionIndexLayout = null;
    target.mChart = null;
    target.recommend_tv_1 = null;
    target.recommend_tv_2 = null;
    target.recommend_inner_layout = null;
    target.mMore = null;
  }
}
