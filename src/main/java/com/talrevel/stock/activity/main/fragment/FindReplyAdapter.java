/*
 * Renders each reply as one styled line in commonText. The line is the replier's name, then an
 * optional author tag, then an optional "回复了" followed by the receiver's name, then a colon and
 * the reply content. convert first builds the plain text and records the length of each segment.
 * It then places color and bold spans at offsets computed from those lengths, so any change to the
 * appended strings must also change the offsets. ReplyTagSpan draws the author tag as a small
 * rectangle with the tag characters over it.
 */
package com.talrevel.stock.activity.main.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.DynamicHotData;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;

import java.util.List;

public class FindReplyAdapter extends BaseQuickAdapter<DynamicHotData.ReplyInfo, BaseViewHolder> {

    public FindReplyAdapter(@Nullable List<DynamicHotData.ReplyInfo> data) {
        super(R.layout.layout_common_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicHotData.ReplyInfo item) {

        StringBuilder builder = new StringBuilder();
        builder.append(item.getReplyName());
        int authorLen = 0;
        int replyLen = 0;
        // The name starts at offset 0, so its length is both the end of the name spans and the
        // base for every later offset.
        int toReplyLen = item.getReplyName().length();
        if ("1".equals(item.getIsAuthor())) {
            builder.append(" 作者 ");
            // " 作者 " is four characters: a space, the two tag characters and another space.
            authorLen = 4;
        }
        if (!CommonUtils.isEmpty(item.getReciveName())) {
            // "回复了" is three characters, which is the +3 in the receiver-name offsets below.
            builder.append("回复了");
            builder.append(item.getReciveName());
            replyLen = item.getReciveName().length();
        }
        builder.append("：");
        builder.append(item.getReplyContent());
        SpannableString spannableString = new SpannableString(builder.toString());
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.C3)), 0,
                toReplyLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),0, toReplyLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (authorLen > 0) {
            Drawable rectTag = ContextCompat.getDrawable(MyApplication.getInstance(),R.drawable.rect_c3);
            // The span's width comes from these bounds, 24dp by 12dp. Both must be set before the
            // span measures itself.
            rectTag.setBounds(0,0,DensityUtils.dipToPx(mContext,24),DensityUtils.dipToPx(mContext,12));
            ImageSpan imageSpan = new ReplyTagSpan(rectTag, mContext);
            // The tag covers only the two characters between the spaces. For the name "Tom" it
            // covers offsets 4 to 6, which hold "作者".
            spannableString.setSpan(imageSpan,toReplyLen+1,toReplyLen+3,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (replyLen > 0) {
            // The receiver's name starts after the name, the optional tag and "回复了". For "Tom 作者
            // 回复了Amy：…" the offsets are 3+4+3 = 10 to 13, and without the tag they are 3+0+3 = 6
            // to 9.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.C3)), toReplyLen+authorLen+3,
                    toReplyLen+authorLen+3+replyLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),toReplyLen+authorLen+3, toReplyLen+authorLen+3+replyLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.commonText, spannableString);
    }

    /**
     * Draws its drawable as the tag's background, then draws the characters it covers on top in
     * color C3 at 10sp, instead of only showing the image.
     */
    private static class ReplyTagSpan extends ImageSpan{

        private final Context context;
        ReplyTagSpan(Drawable b, Context context) {
            super(b);
            this.context = context;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            // Centers the drawable vertically in the line. bounds.bottom is its height because the
            // bounds start at 0. For a 40px line and a 20px drawable, it is moved down by 10px.
            canvas.translate(x,top + (bottom-top-drawable.getBounds().bottom)/2);
            drawable.draw(canvas);
            canvas.restore();
            paint.setColor(ContextCompat.getColor(context, R.color.C3));
            paint.setTextSize(DensityUtils.spToPx(context,10));
            // The text starts 1.5dp inside the rectangle and sits 1dp above the line's baseline.
            canvas.drawText(text.subSequence(start,end).toString(),x+DensityUtils.dipToPx(context,1.5f), y-DensityUtils.dipToPx(context,1.0f),paint);

        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The width is the drawable's bounds width, so the tag text must fit in 24dp.
            return super.getSize(paint, text, start, end, fm);
        }
    }
}
