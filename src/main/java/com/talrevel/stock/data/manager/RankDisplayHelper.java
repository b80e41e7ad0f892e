/*
 * Formats and binds leaderboard ranks. formatRank turns missing or zero ranks into "--". Both bind
 * methods show an image for ranks "1" to "3" and plain text for any other value. Ranks are
 * compared as exact strings, so " 1" or "01" show as text.
 */
package com.talrevel.stock.data.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.CommonUtils;

public class RankDisplayHelper {

    /**
     * Example: null, "" and "0" each give "--", while "12" is returned unchanged.
     */
    public static String formatRank(String rank){
        if (CommonUtils.isEmpty(rank)){
            return "--";
        }
        if ("0".equals(rank)){
            return "--";
        }else {
            return rank;
        }
    }

    public static void bindRankWithIcon(ImageView iv, TextView tv, RelativeLayout rl, String rank){

        // For the top three the image is shown and rl is hidden with GONE; tv is left as it was.
        if ("1".equals(rank)){
            iv.setImageResource(R.drawable.rank1);
            iv.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
        }else if ("2".equals(rank)){
            iv.setImageResource(R.drawable.rank2);
            iv.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
        }else if ("3".equals(rank)){
            iv.setImageResource(R.drawable.rank3);
            iv.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
        }else {
            // Any other rank, including null or "--" from formatRank, shows rl and tv and sets the
            // text exactly as given.
            rl.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            tv.setText(rank);
        }
    }

    public static void bindMedalRank(ImageView iv, TextView tv, String rank){
        if ("1".equals(rank)){
            iv.setImageResource(R.drawable.rank_gold_medal);
            iv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
        }else if ("2".equals(rank)){
            iv.setImageResource(R.drawable.rank_silver_medal);
            iv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
        }else if ("3".equals(rank)){
            iv.setImageResource(R.drawable.rank_copper_medal);
            iv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
        }else {
            tv.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the image's space in the layout, unlike the GONE used in
            // bindRankWithIcon.
            iv.setVisibility(View.INVISIBLE);
            tv.setVisibility(View.VISIBLE);
            tv.setText(rank);
        }
    }

}
