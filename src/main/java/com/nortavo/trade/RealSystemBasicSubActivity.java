/*
 * Base screen for the trade sub-pages. onCreate requests a window with no title bar, lets the
 * subclass install its layout through setLayout, then looks up the shared title-bar views by name
 * and type "id" through getResId. The back, close and refresh buttons go to one click listener:
 * back and close call goBack, and refresh calls the subclass's refreshData. The hardware back key
 * also goes to goBack. startRefresh and endRefresh swap the refresh icon for a progress spinner
 * and back. onPause hides the soft keyboard.
 */
package com.nortavo.trade;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

public abstract class RealSystemBasicSubActivity extends RealSystemBasicActivity{

	protected RelativeLayout titleBackBtn;
	protected RelativeLayout titleCloseBtn;
	protected RelativeLayout titleSearchBtn;
	protected RelativeLayout titleRefreshBtn;
	protected RelativeLayout geniusSearchBtn,geniusSubmitBtn;
	protected RelativeLayout searchFriendBtn;
	protected RelativeLayout titleShareBtn;
	protected RelativeLayout titleMoreBtn;
	protected RelativeLayout collectLayout, talkBtn,settingsBtn,letterBtn;
	protected LinearLayout mainLayout;
	protected LinearLayout titlePriceLayout;
	protected LinearLayout titleStockLayout;
	protected LinearLayout titleGeniusLayout;
	protected LinearLayout quoteDetailTitleLayout,titleDynamicLayout;
	protected LinearLayout guideLayout;
	protected TextView talkText;
	protected TextView titleNameView;
	protected TextView quoteTitleName,quoteTitleInfo;
	protected TextView titleStockNameView,titleStockCodeView,titlePrice,
			titleUpDown,titleUpDownRate,titleStockInfo;
	protected ImageView titleStockTypeImg;
	protected ProgressBar refreshBar;
	protected ImageView refreshImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Window features have to be requested before any content is added, so this must come
	    // before setLayout; the lookups below only find views in the layout that setLayout
	    // installs.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);	
	    setLayout();
	    // A layout without one of these ids gives a null field, and a view of another type throws
	    // ClassCastException; either failure is caught here, but it also skips every listener and
	    // visibility step after it.
	    try{
		    titleBackBtn = (RelativeLayout)findViewById(getResId("titleBackBtn","id"));
		    titleCloseBtn = (RelativeLayout)findViewById(getResId("titleCloseBtn","id"));
		    titleSearchBtn = (RelativeLayout)findViewById(getResId("titleSearchBtn","id"));
		    titleRefreshBtn = (RelativeLayout)findViewById(getResId("titleRefreshBtn","id"));
		    geniusSearchBtn = (RelativeLayout)findViewById(getResId("geniusSearchBtn","id"));
		    geniusSubmitBtn = (RelativeLayout)findViewById(getResId("geniusSubmitBtn","id"));
		    // The field searchFriendBtn is bound to the id named "searchGeniusBtn".
		    searchFriendBtn = (RelativeLayout)findViewById(getResId("searchGeniusBtn","id"));
		    titleShareBtn = (RelativeLayout)findViewById(getResId("titleShareBtn","id"));
		    titleMoreBtn = (RelativeLayout)findViewById(getResId("titleMoreBtn","id"));
		    collectLayout = (RelativeLayout)findViewById(getResId("collectBtn","id"));
		    talkText = (TextView)findViewById(getResId("talkText","id"));
		    talkBtn = (RelativeLayout)findViewById(getResId("talkBtn","id"));
		    settingsBtn = (RelativeLayout)findViewById(getResId("settingsBtn","id"));
		    letterBtn = (RelativeLayout)findViewById(getResId("letterBtn","id"));
		    titleNameView = (TextView)findViewById(getResId("titleName","id"));
		    quoteTitleName = (TextView)findViewById(getResId("quoteTitleName","id"));
		    quoteTitleInfo = (TextView)findViewById(getResId("quoteTitleInfo","id"));
		    quoteDetailTitleLayout = (LinearLayout)findViewById(getResId("quoteDetailTitleLayout","id"));
		    titleStockLayout = (LinearLayout)findViewById(getResId("titleStockLayout","id"));
		    titlePriceLayout = (LinearLayout)findViewById(getResId("titlePriceLayout","id"));
		    titleStockNameView = (TextView)findViewById(getResId("titleStockName","id"));
		    titleStockCodeView = (TextView)findViewById(getResId("titleStockCode","id"));
		    titleStockTypeImg = (ImageView)findViewById(getResId("titleStockTypeImg","id"));
		    titlePrice = (TextView)findViewById(getResId("titlePrice","id"));
		    titleUpDown = (TextView)findViewById(getResId("titleUpDown","id"));
		    titleUpDownRate = (TextView)findViewById(getResId("titleUpDownRate","id"));
		    titleStockInfo = (TextView)findViewById(getResId("titleStockInfo","id"));
		    titleGeniusLayout = (LinearLayout)findViewById(getResId("titleGeniusLayout","id"));
		    refreshBar = (ProgressBar)findViewById(getResId("refreshBar","id"));
		    refreshImg = (ImageView)findViewById(getResId("refreshImg","id"));
		    
		    // The shared listener only acts on back, close and refresh; clicks on search, settings
		    // and searchFriendBtn reach it but do nothing here. Subclasses wire the remaining
		    // buttons themselves.
		    titleCloseBtn.setOnClickListener(subActivityBtnListener);
		    titleRefreshBtn.setOnClickListener(subActivityBtnListener);
		    titleBackBtn.setOnClickListener(subActivityBtnListener);
		    titleSearchBtn.setOnClickListener(subActivityBtnListener);
		    settingsBtn.setOnClickListener(subActivityBtnListener);
		    searchFriendBtn.setOnClickListener(subActivityBtnListener);
		    
		    // Refresh is hidden by default and shown only for TradeRealOrderActivity and its
		    // subclasses.
		    titleRefreshBtn.setVisibility(View.GONE);
		    if(this instanceof TradeRealOrderActivity){
		    	titleRefreshBtn.setVisibility(View.VISIBLE);
		    }
	    }catch(Exception ex){
	    	ex.printStackTrace();
	    }
	}

	//设置布局
	protected abstract void setLayout();
	/**
	 * Called when the title-bar refresh button is clicked.
	 */
	protected abstract void refreshData();
	
	//设置背景图片
	private Bitmap readBitMap(Context context, int resId) { 
		Bitmap bitmap = null; 
		InputStream is = null;
		try{
			BitmapFactory.Options opt = new BitmapFactory.Options(); 
			opt.inPurgeable = true; 
			opt.inInputShareable = true; 
			is = context.getResources().openRawResource(resId);
			bitmap=BitmapFactory.decodeStream(is,null,opt); 
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(is != null){
				try{
					is.close();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		return bitmap; 
	} 

	/**
	 * A null view is ignored, and a view that is not an ImageView fails the cast, which is caught.
	 * If decoding gives no bitmap, the resource is set directly as the background.
	 */
	protected void setImagebg(View view, int resId){
		if(view != null){
			try{
				ImageView imageView = (ImageView)view;
				Bitmap bitmap = readBitMap(this,resId);
				if(bitmap != null){
					BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
					imageView.setBackgroundDrawable(bitmapDrawable);
				}else{
					imageView.setBackgroundResource(resId);
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Title back, title close and the hardware back key all end here, so subclasses override this
	 * to change what leaving the screen does.
	 */
	protected void goBack(){
		finish();
	}

	/**
	 * Ids come from getResId at runtime, so they are compared with if/else rather than a switch on
	 * constants.
	 */
	View.OnClickListener subActivityBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int viewId = view.getId();
			if(viewId == getResId("titleBackBtn","id") || 
					viewId == getResId("titleCloseBtn","id")){
				goBack();	
			}else if(viewId == getResId("titleRefreshBtn","id")){
				refreshData();
			}
		}

	};
	
	/**
	 * Only closes dialog 0; subclasses override this to use resultStr.
	 */
	@Override
	protected void updateViewData(int requestID, String resultStr) {
		closeDialog(0);
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try{
			// Hides the keyboard using the focused view's window token; "input_method" is the
			// value of Context.INPUT_METHOD_SERVICE.
			if (getCurrentFocus() != null){
				InputMethodManager service = (InputMethodManager) getSystemService("input_method");
				service.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the default back handling does not also finish the
		// activity; goBack decides instead.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shows the spinner in place of the refresh icon; endRefresh reverses it. Neither call is
	 * guarded, so both views must exist in the layout.
	 */
	public void startRefresh(){
		refreshImg.setVisibility(View.GONE);
		refreshBar.setVisibility(View.VISIBLE);
	}
	
	public void endRefresh(){
		refreshImg.setVisibility(View.VISIBLE);
		refreshBar.setVisibility(View.GONE);
	}
}
