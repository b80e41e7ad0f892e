/*
 * Formats a ranking number for display, both as views and as text. Ranks "1" to "3" get a medal
 * image; any other value is shown as plain text.
 */
package com.talrevel.stock.data.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.CommonUtils;

public class GeniusRankingManager {
    /**
     * For "1" to "3" the image is shown and the text layout hidden; any other value, including
     * null, shows the layout and text and hides the image. tv_rankNo's visibility is only set in
     * the text branch.
     */
    public static void setRankNo(ImageView imageView, TextView tv_rankNo, RelativeLayout layout_rankNo, String rankNo) {
        if ("1".equals(rankNo)) {
            imageView.setImageResource(R.drawable.rank1);
            imageView.setVisibility(View.VISIBLE);
            layout_rankNo.setVisibility(View.GONE);
        } else if ("2".equals(rankNo)) {
            imageView.setImageResource(R.drawable.rank2);
            imageView.setVisibility(View.VISIBLE);
            layout_rankNo.setVisibility(View.GONE);
        } else if ("3".equals(rankNo)) {
            imageView.setImageResource(R.drawable.rank3);
            imageView.setVisibility(View.VISIBLE);
            layout_rankNo.setVisibility(View.GONE);
        } else {
            layout_rankNo.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            tv_rankNo.setVisibility(View.VISIBLE);
            tv_rankNo.setText(rankNo);
        }
    }

    public static String getRankNo(String rankNo) {
        String rank = rankNo;
        // Null-like values, as judged by CommonUtils.isNull, and "0" both become "--"; every other
        // value is returned unchanged.
        if (CommonUtils.isNull(rankNo)) {
            rank = "--";
        } else if ("0".equals(rankNo)) {
            rank = "--";
        }
        return rank;
    }

}
