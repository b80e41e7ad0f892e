/*
 * Feeds a list of EmotionInfo to an AdapterView, one inflated emotion_item view per entry showing
 * the image loaded from its URL and its title. Views are recycled through a holder kept in each
 * view's tag, so findViewById runs only when a view is first inflated.
 */
package com.talrevel.stock.face;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.model.entity.EmotionInfo;

import java.util.List;

public class EmotionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int count = 0;
	private List<EmotionInfo> emotions;
	int gridColumns = 4;

	public EmotionAdapter(Context context, List<EmotionInfo> emotions) {
		inflater = LayoutInflater.from(context);
		this.emotions = emotions;
		// The count is fixed here, so entries added to or removed from the list later do not
		// change getCount.
		count = emotions.size();
	}
	@Override
	public int getCount() {
		return count;
	}
	@Override
	public Object getItem(int position) {
		return emotions.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmotionInfo emotionInfo = emotions.get(position);
		
		EmotionViewHolder holder = null;
        if (convertView == null) {
        	holder = new EmotionViewHolder();
        	convertView = inflater.inflate(R.layout.emotion_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.face_iv);
            holder.title = (TextView)convertView.findViewById(R.id.intro_text);
            convertView.setTag(holder);
        } else {
        	holder = (EmotionViewHolder) convertView.getTag();
        }
        
        // The load runs on every bind, including recycled views, so the image is reset for the
        // current position.
        Glide.with(holder.icon.getContext())
            .load(emotionInfo.getImgUrl())
            .into(holder.icon);
        holder.title.setText(emotionInfo.getTitle());
		return convertView;
	}


	class EmotionViewHolder {
		public ImageView icon;
		public TextView title;
	}
}
