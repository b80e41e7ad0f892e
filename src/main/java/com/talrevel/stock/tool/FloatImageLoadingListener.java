package com.talrevel.stock.tool;

import android.app.Dialog;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Holds the dialog given at construction and a background view that stays null until setmBgView is
 * called.
 */
public class FloatImageLoadingListener extends SimpleImageLoadingListener {

	public Dialog mDialog;

	public View mBgView;
	public FloatImageLoadingListener(Dialog dialog){
		mDialog=dialog;
	}
	public Dialog getmDialog() {
		return mDialog;
	}
	public void setmDialog(Dialog mDialog) {
		this.mDialog = mDialog;
	}
	public View getmBgView() {
		return mBgView;
	}
	public void setmBgView(View mBgView) {
		this.mBgView = mBgView;
	}
	
	
	
}
