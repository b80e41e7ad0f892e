/*
 * Fills the rows of a course list: with no data a placeholder with a message and an image is
 * shown, otherwise each course row gets its name, notice, an action button styled by the course's
 * relation value and a strip of tag labels. Rows come from ViewHolder.get with the recycled
 * convertView, so each call sets every view state it depends on rather than trusting what a reused
 * row last held. Within a tag, the first occurrence of its match text is painted in the tag's own
 * color when both are given.
 */
package com.talrevel.stock.chatroom.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.model.entity.Course;
import com.talrevel.stock.ui.component.BaseListAdapter;

import java.util.List;

/**
 * 直播聊天室内课程列表的适配器
 * */
public class CourseListAdapter extends BaseListAdapter<Course> {


    @Override
    protected ViewHolder getEmptyView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent,
                R.layout.chat_course_empty_view);
        ((TextView) holder.findView(R.id.emptyText)).setText("该播主暂无课程，关注播主即可及时收到开课通知");
        ((ImageView) holder.findView(R.id.emptyImg)).setImageResource(R.drawable.no_course);
        // Only the image is shown; the placeholder's button is hidden, so the empty state offers
        // no action.
        holder.findView(R.id.emptyImg).setVisibility(View.VISIBLE);
        holder.findView(R.id.emptyButton).setVisibility(View.GONE);
        return holder;
    }

    @Override
    protected ViewHolder getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent,
                R.layout.from_master_course_item_2);
        Course item = (Course) getItem(position);

        ((TextView) holder.findView(R.id.courseNameTV)).setText(item.getCourseName());
        ((TextView) holder.findView(R.id.liveInfoTv)).setText(item.getNotice());

        View buttonLayout = holder.findView(R.id.buttonLayout);

        TextView buttonText = holder.findView(R.id.buttonText);
        buttonText.setText(item.getButtonText());

        // Relation 0 gets the buy-style background, white text and a trailing arrow; any other
        // value gets the enter-style background, blue text and no arrow, so both branches reset
        // all three properties on a reused row.
        if (item.getRelation() == 0) {
            buttonLayout.setBackgroundResource(R.drawable.buy_course_button);
            buttonText.setTextColor(buttonText.getResources().getColor(R.color.color_white));
            buttonText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.trade_button_arrow, 0);
        } else {
            buttonLayout.setBackgroundResource(R.drawable.enter_course_button);
            buttonText.setTextColor(buttonText.getResources().getColor(R.color.chat_room_blue));
            buttonText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        LinearLayout tagLayout = holder.findView(R.id.tagLayout);
        List<Course.TagListEntity> tagList = item.getTagList();
        if(tagList!=null&&!tagList.isEmpty()){
            tagLayout.setVisibility(View.VISIBLE);
            // Old tag views are cleared first; without this a reused row would keep the previous
            // course's tags and append the new ones after them.
            tagLayout.removeAllViews();
            for (Course.TagListEntity tagEntity:tagList){
                // Inflated with attachToRoot false so the layout parameters come from tagLayout
                // while the view itself is added at the end of the loop.
                TextView textView=(TextView) LayoutInflater.from(tagLayout.getContext()).inflate(R.layout.chat_course_item_tag,
                        tagLayout, false);
                // Coloring needs a non-empty match text, a non-empty color and a text that
                // contains the match; otherwise the tag shows its plain text.
                if( !TextUtils.isEmpty(tagEntity.getMatchText())&&!TextUtils.isEmpty(tagEntity.getColor())&&tagEntity.getText().length()>=tagEntity.getMatchText().length()&&tagEntity.getText().contains(tagEntity.getMatchText())){
                    int startpoint=tagEntity.getText().indexOf(tagEntity.getMatchText());
                    if(startpoint==-1){
                        textView.setText(tagEntity.getText());
                        return holder;
                    }else {
                        // The span covers exactly the matched characters: for text "NEW course"
                        // and match "NEW", startpoint is 0 and endpoint is 3.
                        int endpoint=startpoint+tagEntity.getMatchText().length();
                        SpannableString spanText = new SpannableString(tagEntity.getText());
                        try {
                            // Color.parseColor throws IllegalArgumentException for strings it
                            // cannot read; since it is caught, such a tag still shows its text,
                            // only without the colored span.
                            int color = Color.parseColor(tagEntity.getColor());
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                            if(startpoint>=0) {
                                spanText.setSpan(colorSpan, startpoint, endpoint, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }catch (IllegalArgumentException exception){

                        }
                        textView.setText(spanText);
                    }
                }else {
                    textView.setText(tagEntity.getText());
                }
                tagLayout.addView(textView);
            }
        }else{
            // Courses without tags hide the whole strip so it takes no space.
            tagLayout.setVisibility(View.GONE);
        }

        return holder;
    }
}
