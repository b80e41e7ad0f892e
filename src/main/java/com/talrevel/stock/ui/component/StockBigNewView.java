/*
 * Custom view that inflates layout_big_news into itself, shows a tips text, and opens a dialog
 * listing notice entries when tapped. Each entry is a list of strings, and an entry can carry a
 * link label whose tap opens an announcement through RequestManager2. The background can flash
 * through a colour animation driven by the public color property. startAnimateIfNeeded runs that
 * flash at most once per stock code, because it records the code in SharedPreferences after the
 * first run. Callers set the stock code and the animate flag before calling startAnimateIfNeeded.
 */
package com.talrevel.stock.ui.component;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.graphics.drawable.ArgbEvaluator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.DensityUtils;

import java.util.List;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class StockBigNewView extends RelativeLayout implements SkinCompatSupportable{

    /**
     * SharedPreferences file whose keys are stock codes; the value turns true once the flash has
     * run for that code.
     */
    private static final String NOTE_PREFS = "BIG_NEWS_NOTE";

    private View rootView;

    private int color;

    private Context context;

    private ImageView notesImage;

    private TextView tipsView;

    /**
     * Key for the shown-note record; setStockCode fills it from the inner code.
     */
    private String stockCode;

    private boolean needStartBgAnimate;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Field initializers run before the constructor body, so the helper exists when the
     * three-argument constructor loads attributes into it.
     */
    private SkinCompatBackgroundHelper skinHelper = new SkinCompatBackgroundHelper(this);

    public StockBigNewView(Context context) {
        this(context, null);
    }

    public StockBigNewView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StockBigNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skinHelper.loadFromAttributes(attrs, defStyleAttr);
        this.context =  context;
        // initViews reads the context field, so that field must be assigned first.
        initViews();
    }

    /**
     * Entry layout: index 0 is the time text, 1 the title and 2 the body. Index 3 equal to "1"
     * plus a non-empty index 4 adds the link label, and openAnnouncement later passes indexes 5
     * and 4 on. An entry with fewer than three items throws, and showInfoDialog catches it, so no
     * dialog appears.
     */
    private View createInfoItem(final List<String> infos,final Context context){
        View infoView = LayoutInflater.from(context).inflate(R.layout.dialog_close_info_item,null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DensityUtils.dipToPx(context, 18.0f), 0, 0);
        infoView.setLayoutParams(params);
        TextView timeTipsView = infoView.findViewById(R.id.tv_title_time);
        timeTipsView.setText(infos.get(0));
        TextView tipsView = infoView.findViewById(R.id.tv_title);
        tipsView.setText(infos.get(1));
        TextView noticeView = infoView.findViewById(R.id.tv_new_content);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(infos.get(2));
        if (infos.size() > 4) {
            if ("1".equals(infos.get(3))) {
                if (!TextUtils.isEmpty(infos.get(4))) {
                    ssb.append(" [查看]");
                    int tempIndex = infos.get(2).length();
                    // The span starts one past the body text to skip the label's leading space: a
                    // 10-character body puts the span from index 11 to the end.
                    ssb.setSpan(new NoteLinkSpan(this, context, infos), tempIndex + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Without LinkMovementMethod the TextView would not pass taps to the
                    // ClickableSpan.
                    noticeView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
        noticeView.setText(ssb);
        return infoView;
    }

    private void initViews(){
        // With attachToRoot true, inflate returns this view itself, so rootView and its background
        // are those of this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_big_news, this, true);
        notesImage = rootView.findViewById(R.id.image_notes);
        tipsView = rootView.findViewById(R.id.tv_tips);
    }

    /**
     * Link spans draw in a fixed colour with no underline.
     */
    abstract class BaseLinkSpan extends ClickableSpan{
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#ff458CF5"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Does nothing when infos is null or has 5 or fewer entries.
     */
    final void openAnnouncement(SystemBasicActivity activity, List<String> infos){
        if(infos != null && infos.size() > 5) {
            RequestManager2.openNewsContentNoTime(infos.get(5), "公告", 17, infos.get(4));
        }
    }

    private boolean isNoteShown(Context context, String stockCode){
        // Returns false for a code that was never recorded.
        SharedPreferences preferences = context.getSharedPreferences(NOTE_PREFS, Context.MODE_PRIVATE);
        return preferences.getBoolean(stockCode, false);
    }

    private void markNoteShown(Context context, String stockCode){
        SharedPreferences preferences = context.getSharedPreferences(NOTE_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(stockCode,true);
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }

    /**
     * Builds one item per entry into the scroll container and shows a cancelable dialog. Any
     * exception thrown along the way is printed instead of propagated.
     */
    final void showInfoDialog(List<List<String>> wanlist, final Context context){
        try{
            View localView = LayoutInflater.from(context).inflate(R.layout.dialog_close_info, null);
            final LinearLayout itemContainer = localView.findViewById(R.id.item_container);
            final ScrollView scrollView = localView.findViewById(R.id.scroll_container);
            // Limit the scroll area to half of the screen height
            scrollView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int hight = v.getHeight();
                    ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                    if(hight > DensityUtils.getScreenHeight(context)/2){
                        lp.height = DensityUtils.getScreenHeight(context)/2;
                    }else{
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    scrollView.setLayoutParams(lp);
                    // Runs once, because removing itself stops the params change from triggering
                    // it again. For example, on a 2000 px screen, 1400 px of content is capped at
                    // 1000 px.
                    scrollView.removeOnLayoutChangeListener(this);
                }
            });

            final View closeBtn = localView.findViewById(R.id.close_btn);
            for(int i = 0 ; i < wanlist.size(); i++){
                itemContainer.addView(createInfoItem(wanlist.get(i), context));
            }
            // The dialog closes through the close button, the back key, or a touch outside it.
            Dialog detailDialog = new Dialog(context, R.style.dialog);
            detailDialog.setContentView(localView);
            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailDialog.cancel();
                }
            });
            detailDialog.setCancelable(true);
            detailDialog.setCanceledOnTouchOutside(true);
            detailDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * startBgAnimate animates a property named "color", which maps to this setter by name, so it
     * must stay public.
     */
    public void setColor(int color) {
        this.color = color;
        if(rootView != null)rootView.setBackgroundColor(color);
        invalidate();
    }

    @Override
    public void applySkin() {
        if (skinHelper != null) {
            skinHelper.applySkin();
        }
    }

    public int getColor() {
        return color;
    }

    public void setStockCode(String innerCode,String stockName){
        // Only innerCode is stored, as the preference key.
        this.stockCode =innerCode;
    }

    public void setNoticeList(List<List<String>> wanlist,Context context){
        // A tap anywhere on the view opens the dialog for this list; a later call replaces the
        // listener.
        rootView.setOnClickListener(new DialogOpenListener(this, wanlist, context));
    }

    public void startAnimateIfNeeded(){
        // The code is recorded right after the flash starts, so later calls for the same code skip
        // the flash while the preference stays stored.
        if(needStartBgAnimate && !isNoteShown(context, stockCode)) {
            startBgAnimate();
            markNoteShown(context,stockCode);
        }
    }

    @SuppressLint("RestrictedApi")
    public void startBgAnimate(){
        final ObjectAnimator colorAnim;
        // When SKIN_MODE is 1 the flash starts and ends on a different base colour; both variants
        // pass through the same middle colour.
        if (MyApplication.SKIN_MODE == 1) {
            colorAnim = ObjectAnimator.ofInt(this, "color", 0xFF1F222D, 0xFFFFF9E4, 0xFF1F222D);
        } else {
            colorAnim = ObjectAnimator.ofInt(this, "color", 0xFFFFFFFF, 0xFFFFF9E4, 0xFFFFFFFF);
        }
        // ArgbEvaluator blends each channel separately; plain int interpolation would run through
        // unrelated colours.
        colorAnim.setEvaluator(new ArgbEvaluator());
        // Two repeats give three passes of 1500 ms, about 4.5 s in total, each going from the base
        // colour to the middle colour and back.
        colorAnim.setRepeatCount(2);
        colorAnim.setDuration(1500);
        colorAnim.start();
    }

    public void setNeedStartBgAnimate(boolean needStartBgAnimate) {
        this.needStartBgAnimate = needStartBgAnimate;
    }

    public void setNotesContents(String notes){
        if(tipsView != null)tipsView.setText(notes);
    }

    // Interpolates two colours in HSV space
    private class HsvColorEvaluator implements TypeEvaluator<Integer> {

        /**
         * These arrays are reused on every call instead of being allocated per frame.
         */
        float[] startHsv = new float[3];
        float[] endHsv = new float[3];
        float[] result = new float[3];

        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue ){
            Color.colorToHSV(startValue, startHsv);
            Color.colorToHSV(endValue, endHsv);

            // Go the shorter way round the hue circle
            if (endHsv[0] - startHsv[0] > 180) {
                endHsv[0] -= 360;
            } else if (endHsv[0] - startHsv[0] < -180) {
                endHsv[0] += 360;
            }

            // Interpolate H, S, V values
            result[0] = startHsv[0] + (endHsv[0] - startHsv[0]) * fraction;
            // Example: a hue going from 350 to 10 becomes 350 to 370; at fraction 0.75 the hue is
            // 365, which wraps to 5.
            if (result[0] > 360)
                result[0] -= 360;
            else if (result[0] < 0)
                result[0] += 360;
            result[1] = startHsv[1] + (endHsv[1] - startHsv[1]) * fraction;
            result[2] = startHsv[2] + (endHsv[2] - startHsv[2]) * fraction;

            // And A value
            int alpha = startValue >> 24 + (int) ((endValue >> 24 - startValue >> 24) * fraction);

            // convert back to RGB

            return Color.HSVToColor(alpha, result);
        }


    }
}
