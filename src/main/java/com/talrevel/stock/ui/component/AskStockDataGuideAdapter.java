/*
 * RecyclerView adapter for quick-search guide entries from the base class's mDataList. Entries
 * whose flag is 1 get an animated tag image and color C12; others get color C1 and no tag. Every
 * row carries its query as the view tag and reports clicks to the one listener passed in. Only the
 * last row hides its divider.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockChatListResponse;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AskStockDataGuideAdapter extends RecyclerListBaseAdapter {


    Context context;
    View.OnClickListener clickListener;

    public AskStockDataGuideAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GuideViewHolder viewHolder = new GuideViewHolder(LayoutInflater.
                from(context).inflate(R.layout.ask_stock_chat_data_guide, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AskStockChatListResponse.QuickGuideData data = (AskStockChatListResponse.QuickGuideData) mDataList.get(position);
        // Null entries are left unbound.
        if (data == null) return;
        GuideViewHolder guideViewHolder = (GuideViewHolder) holder;
        guideViewHolder.guideText.setText(data.getQuickSearchText());
        boolean isDK = data.getQuickSearchFlag() == 1;
        guideViewHolder.tagImage.setVisibility(isDK ? View.VISIBLE : View.GONE);
        if (isDK) {
            guideViewHolder.tagImage.setImageResource(R.drawable.jt_sd_dongxiao);
            // The drawable is cast to GifDrawable, so the resource must decode as a GIF; a loop
            // count of 0 repeats the animation without end.
            if (guideViewHolder.tagImage.getDrawable() != null) {
                GifDrawable gifFromResource = (GifDrawable) guideViewHolder.tagImage.getDrawable();
                gifFromResource.setLoopCount(0);
            }
        }

        // Color, tag visibility and divider are set in both branches because recycled holders keep
        // their earlier values.
        guideViewHolder.guideText.setTextColor(ContextCompat.getColor(context, isDK ? R.color.C12 : R.color.C1));

        // The shared listener can tell rows apart only through this tag.
        guideViewHolder.itemView.setTag(data.getQuickSearch());
        guideViewHolder.itemView.setOnClickListener(clickListener);
        if (position == getItemCount() - 1) {
            guideViewHolder.divider.setVisibility(View.GONE);
        } else {
            guideViewHolder.divider.setVisibility(View.VISIBLE);
        }
    }


    class GuideViewHolder extends RecyclerView.ViewHolder {

        View divider;
        TextView guideText;
        GifImageView tagImage;

        public GuideViewHolder(View itemView) {
            super(itemView);
            guideText = itemView.findViewById(R.id.guide_tv);
            divider = itemView.findViewById(R.id.divider);
            tagImage = itemView.findViewById(R.id.dk_tag_image);
        }
    }
}
