/*
 * Wires a face grid and a delete button found in the given tool view, and reports choices to one
 * FaceOperateListener. Faces are loaded before the adapter is built, because FaceAdapter fixes its
 * count from the list when it is created. A grid click builds a span through FaceManager for
 * onFaceSelected. The delete button and the delete grid item call onDelete. Nothing is reported
 * until a listener is set.
 */
package com.talrevel.stock.face;

import android.content.Context;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.talrevel.stock.R;

import java.util.ArrayList;
import java.util.List;

public class FacePanel implements AdapterView.OnItemClickListener
{

	private static final String TAG = FacePanel.class.getSimpleName();
	protected GridView gridView;
	protected ImageView deleteView;
	protected FaceAdapter adapter;
	protected View toolView;
	protected Context context;
	protected List<FaceItem> faces = new ArrayList<FaceItem>();
	private FaceOperateListener listener;

	public FacePanel(Context context, View toolView)
	{
		this.context = context;
		this.toolView = toolView;
		gridView = (GridView) toolView.findViewById(R.id.face_gv);
		deleteView = (ImageView) this.toolView.findViewById(R.id.face_delete_iv);
		loadFaces();
		initViews();
	}

	private void loadFaces()
	{
		try
		{
			// faceResIds and faceNames are parallel arrays read at the same index, and ids of 0
			// are skipped. If an exception stops the loop, the faces added before it are kept.
			int count = FaceResources.faceResIds.length;
			for (int i = 0; i < count; i++)
			{
				int resId = FaceResources.faceResIds[i];
				if (resId != 0)
				{
					FaceItem face = new FaceItem();
					face.setResId(resId);
					face.setName(FaceResources.faceNames[i]);
					faces.add(face);
				}
			}
		} catch (Exception e)
		{
			Log.e(TAG, e.toString(), e);
		}
	}

	private void initViews()
	{
		adapter = new FaceAdapter(context, faces);
		gridView.setSelector(R.drawable.transparent_background);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		deleteView.setOnClickListener(view -> onDeleteClick(view));
	}

	private void onDeleteClick(View v)
	{
		if (listener != null)
		{
			listener.onDelete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		FaceItem item = (FaceItem) adapter.getItem(position);
		// This branch does not return, so a delete item whose name is not null also reaches the
		// face branch below.
		if (item.getResId() == R.drawable.face_delete_select)
		{
			// 删除事件
			if (listener != null)
			{
				listener.onDelete();
			}
		}
		if (item.getName() != null)
		{
			// The face name is mapped to its replace code, and the span is built from that code
			// and the face's drawable.
			String replaceCode = FaceManager.getInstance(context).getReplaceCode(item.getName());
			SpannableString ss = FaceManager.getInstance(context).getFaceSpan(context, item.getResId(), replaceCode);
			Log.d(TAG, ss.toString());
			if (listener != null)
			{
				listener.onFaceSelected(ss);
			}
		}
	}

	public void setFaceOpreateListener(FaceOperateListener listener)
	{
		this.listener = listener;
	}


	public interface FaceOperateListener
	{
		/**
		 * Method triggered when a face is selected
		 *
		 * @param spannableString
		 *            selected face
		 */
		void onFaceSelected(SpannableString spannableString);

		/**
		 * Method triggered when delete operate is selected
		 */
		void onDelete();
	}
}
