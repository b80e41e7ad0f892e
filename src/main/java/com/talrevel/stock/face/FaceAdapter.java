/*
 * Feeds the FaceItem list to a grid, one face_item ImageView per entry, recycling views through a
 * holder kept in the view's tag. Each cell takes one of three forms. The delete item shows its
 * image with no background. An item with an empty name is a blank cell. Any other item shows its
 * drawable and carries its FaceItem in the icon's tag.
 */
package com.talrevel.stock.face;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrevel.stock.R;

import java.util.List;

public class FaceAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private int count = 0;
	private List<FaceItem> faces;
	
	public FaceAdapter(Context context,  List<FaceItem> faces)
	{
		inflater = LayoutInflater.from(context);
		this.faces = faces;
		// The count is fixed at construction, so later changes to the list do not reach getCount.
		count = faces.size();
	}
	
	
	@Override
	public int getCount()
	{
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		return faces.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FaceItem face = faces.get(position);
		
		FaceViewHolder holder = null;
        if (convertView == null) {
        	holder = new FaceViewHolder();
        	convertView = inflater.inflate(R.layout.face_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.face_iv);
            convertView.setTag(holder);
        } else {
        	holder = (FaceViewHolder) convertView.getTag();
        }
		
		if(face.getResId() == R.drawable.face_delete_select)
		{
			convertView.setBackgroundDrawable(null);
			holder.icon.setImageResource(face.getResId());
		}
		else
		{
			if(TextUtils.isEmpty(face.getName()))
			{
			    // Both the background and the image are cleared because a recycled view may still
			    // show an earlier face.
			    convertView.setBackgroundDrawable(null);
			    holder.icon.setImageDrawable(null);
			}
			else
			{
			    holder.icon.setTag(face);
			    holder.icon.setImageResource(face.getResId());
			}
		}
		return convertView;
	}
	class FaceViewHolder
	{
		public ImageView icon;
	}
}
