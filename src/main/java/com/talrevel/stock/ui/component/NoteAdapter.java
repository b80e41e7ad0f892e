/*
 * List adapter that fills one item_other_invest_note row per plan: the plan name, a state shown as
 * either a coloured badge or an image chosen by state code, and up to four key/value pairs from
 * the plan's trade list. Views come from BaseListAdapter.ViewHolder, so rows are reused and each
 * branch resets the visibility it relies on. The stored context is used only to look up the gray
 * text colour.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.NoteList;
import com.talrevel.stock.image.basic.StockDisplayUtils;

import java.util.List;

public class NoteAdapter extends BaseListAdapter<NoteList.PlanListDataBean>{

    Context context;

    public NoteAdapter(Context context, List<NoteList.PlanListDataBean > data) {
        super(data);
        this.context= context;
    }
    public NoteAdapter(Context context) {
        this.context= context;
    }
    @Override
    protected BaseListAdapter.ViewHolder getItemView(int position, View convertView, ViewGroup parent) {
        NoteList.PlanListDataBean stock = (NoteList.PlanListDataBean) getItem(position);
        BaseListAdapter.ViewHolder holder = BaseListAdapter.ViewHolder.get(convertView, parent, R.layout.item_other_invest_note);
        TextView tv_title = (TextView) holder.findView(R.id.tv_title);
        tv_title.setText(stock.getPlanName());
        ImageView iv_complete= (ImageView) holder.findView(R.id.iv_complete);
        TextView tv_progress=(TextView) holder.findView(R.id.tv_progress);
        // tv_progress and tv_progress2 look up the same id, so the state text lands on the badge
        // view.
        TextView tv_progress2=(TextView) holder.findView(R.id.tv_progress);
        tv_progress2.setText(stock.getPlanState());
        // State codes: -2 (failed), -1 (no deal) and 2 (finished) show an image and hide the
        // badge; 0 and 1 show a yellow or red badge and hide the image. Any other code leaves both
        // views as the reused row had them.
        if (stock.getStateCode() ==-2){
            tv_progress.setVisibility(View.INVISIBLE);
            iv_complete.setVisibility(View.VISIBLE);
            iv_complete.setImageResource(R.drawable.note_tag_failed);
        }else if (stock.getStateCode() ==-1){
            tv_progress.setVisibility(View.INVISIBLE);
            iv_complete.setVisibility(View.VISIBLE);
            iv_complete.setImageResource(R.drawable.note_tag_no_deal);
        }else    if (stock.getStateCode() ==0){
            tv_progress.setBackgroundResource(R.drawable.state_yellow);
            tv_progress.setVisibility(View.VISIBLE);
            iv_complete.setVisibility(View.INVISIBLE);
        }else    if (stock.getStateCode() ==1){
            tv_progress.setBackgroundResource(R.drawable.state_red);
            tv_progress.setVisibility(View.VISIBLE);
            iv_complete.setVisibility(View.INVISIBLE);
        }else    if (stock.getStateCode() ==2){
            tv_progress.setVisibility(View.INVISIBLE);
            iv_complete.setVisibility(View.VISIBLE);
            iv_complete.setImageResource(R.drawable.note_tag_finish);
        }



        List<NoteList.PlanListDataBean.TradeListInfoBean> infoList= stock.getTradeListInfo();


        View layout1 = holder.findView(R.id.layout1);
        View layout2 = holder.findView(R.id.layout2);
        View layout3 = holder.findView(R.id.layout3);

        TextView tv_key1 = (TextView) holder.findView(R.id.tv_key1);
        TextView tv_key2 = (TextView) holder.findView(R.id.tv_key2);
        TextView tv_key3 = (TextView) holder.findView(R.id.tv_key3);
        TextView tv_key4 = (TextView) holder.findView(R.id.tv_key4);
        TextView TV_VALUE1 = (TextView) holder.findView(R.id.TV_VALUE1);
        TextView TV_VALUE2 = (TextView) holder.findView(R.id.TV_VALUE2);
        TextView TV_VALUE3 = (TextView) holder.findView(R.id.TV_VALUE3);
        TextView TV_VALUE4 = (TextView) holder.findView(R.id.TV_VALUE4);
        TextView[] tv_keys=new TextView[4];
        tv_keys[0]=tv_key1;
        tv_keys[1]=tv_key2;
        tv_keys[2]=tv_key3;
        tv_keys[3]=tv_key4;

        TextView[] tv_values=new TextView[4];
        tv_values[0]=TV_VALUE1;
        tv_values[1]=TV_VALUE2;
        tv_values[2]=TV_VALUE3;
        tv_values[3]=TV_VALUE4;

        // With no trade entries, all three rows of pairs are hidden.
        if (infoList==null||infoList.size()<=0){
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
        }else {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.VISIBLE);
            // Every slot is made visible first, because a reused row may have had some hidden.
            for (int i = 0; i < tv_keys.length; i++) {
                tv_keys[i].setVisibility(View.VISIBLE);
                tv_values[i].setVisibility(View.VISIBLE);
            }
            // At most four slots are filled. With three entries, slots 0 to 2 are filled and slot
            // 3 becomes invisible, so it still keeps its space.
            int size=4;
            size=Math.min(size,infoList.size());
            for (int i = 0; i < size; i++) {
                tv_keys[i].setText(StockDisplayUtils.stripPlusSign(infoList.get(i).getKey()));
                tv_values[i].setText(StockDisplayUtils.stripPlusSign(infoList.get(i).getValue()));
            }
            if (tv_keys.length>infoList.size()){
                for (int i = infoList.size(); i < tv_keys.length; i++) {
                    tv_keys[i].setVisibility(View.INVISIBLE);
                    tv_values[i].setVisibility(View.INVISIBLE);
                }
            }

            // With two or fewer entries, only layout1 stays shown.
            if (infoList.size()<=2){
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
            }

            // State -1 greys the first value; otherwise its colour comes from
            // StockDisplayUtils.colorForChangeVariant applied to that value. infoList is non-empty
            // in this branch, so get(0) exists.
            if(stock.getStateCode()==-1)
            {
                TV_VALUE1.setTextColor(context.getResources().getColor(R.color.color_gray_text));
            }else {
                TV_VALUE1.setTextColor(StockDisplayUtils.colorForChangeVariant(infoList.get(0).getValue()));
            }


        }


        return holder;
    }
}
