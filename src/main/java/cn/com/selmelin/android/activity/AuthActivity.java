/*
 * Hosts a face body-check capture page: onCreate builds a BodyCheckImpl and wires the header
 * buttons, and each onResume reloads its action settings from CollectInfoInstance and shows it
 * inside the view_bodycheck_parent layout. The activity is the check's outcome callback, so
 * detectionOk receives the result, writes the photos and packaged data (or cleared values) into
 * CollectInfoInstance, and reports to the Controller's AuthActCallBack. The close button asks for
 * confirmation and finishes with result code 1100, while back simply finishes. The page is added
 * to ActivityRegistry on create and removed on destroy.
 */
package cn.com.selmelin.android.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.selmelin.android.R;
import cn.com.selmelin.android.core.ActivityRegistry;
import cn.com.selmelin.android.core.BodyCheckImpl;
import cn.com.selmelin.android.interfaces.JsInterface;
import cn.com.selmelin.android.utils.StatusBarUtils;
import cn.com.selmelin.android.widget.AlertDialogBuilder;
import cn.com.selmelin.android.widget.LoadingDialog;

import com.bumptech.glide.Glide;
import com.facefr.controller.Controller;
import com.facefr.server.in.AuthActCallBack;
import com.facefr.server.in.CollectInfoInstance;
import com.facefr.server.out.BodyCheckBaseInterface;
import com.facefr.server.out.BodyServerOutCallBack;
import com.x.util.Check;

import java.util.List;

public class AuthActivity extends com.facefr.activity.BaseActivity implements BodyServerOutCallBack {
	private BodyCheckBaseInterface bodyCheck;
	LoadingDialog loadingDialog;
	private AuthActCallBack callBack;

	protected ActivityRegistry tracker = ActivityRegistry.getInstance();



	private void showExitConfirm(View view) {
		// Only the confirm button sets result 1100 and finishes; cancel has a null listener, so it
		// just closes the dialog and the capture page stays open.
		new AlertDialogBuilder(this).builder().init().setTitle("提示").setMessage("人工见证需要排队，可能要等待一段时间，请确认是否进入人工见证？\n（人工见证时间为"+JsInterface.RGJZTIME+"）").setNegativeButton("取消", null).setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(1100,null);
				finish();
			}
		}).show();
	}


	private void onBackClicked(View view) {
		onBack();
	}

	@Override
	public void detectionOk(boolean success) {
		if (success) {
			// On success the bitmaps and the packaged string are both read from the same bodyCheck
			// before anything is stored, so CollectInfoInstance and the callback receive one
			// consistent result.
			List<Bitmap> tempSelPhotoBmpList = bodyCheck.getBmpList();
			//等待页面
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			String tempPhotoBase64 = bodyCheck.getPackagedData();
			CollectInfoInstance collectInfo = CollectInfoInstance.getInstance();
			if (collectInfo != null) {
				collectInfo.setBodyBmps(tempSelPhotoBmpList);
				collectInfo.setBodySuccess(success);
				// The data flag is the negation of Check.IsStringNULL on the packaged string, so a
				// success that produced no packaged data is stored as success without data.
				collectInfo.setIsgetData(!Check.IsStringNULL(tempPhotoBase64));
				collectInfo.setStrPhotoBase64(tempPhotoBase64);
			}
			// The callback fires even when CollectInfoInstance is null, so the controller always
			// learns the outcome.
			callBack.onAllStepCompleteCallback(true, tempPhotoBase64);
		} else {
			// The failure path clears every stored capture field, including the select buffer, so
			// readers of CollectInfoInstance cannot pick up photos from an earlier successful run.
			CollectInfoInstance collectInfo = CollectInfoInstance.getInstance();
			if (collectInfo != null) {
				collectInfo.setBodyBmps(null);
				collectInfo.setBodySuccess(success);
				collectInfo.setIsgetData(false);
				collectInfo.setStrPhotoBase64(null);
				collectInfo.setSelBuffer(null);
			}
			callBack.onAllStepCompleteCallback(false, null);

		}

	}



	@Override
	public void onBack() {
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// callBack must be assigned before any detection result arrives, because detectionOk
		// dereferences it without a null check.
		callBack = Controller.getInstance();
		tracker.addActivity(this);
		setContentView(R.layout.activity_bodycheck);
		StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.redtitle));
		// Created once per onCreate but configured and shown in onResume, so settings are applied
		// again after each pause.
		bodyCheck = new BodyCheckImpl(this);

		findViewById(R.id.imbtn_back).setOnClickListener(this::onBackClicked);

		findViewById(R.id.imbtn_close).setOnClickListener(this::showExitConfirm);

	}



	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog is not left attached to a destroyed
		// window.
		if (loadingDialog!=null){
			loadingDialog.dismiss();
		}
		super.onDestroy();
		tracker.removeActivity(this);
		// The body-check is released last, after the page has left the registry.
		bodyCheck.destory();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (bodyCheck != null ) {
			bodyCheck.pause();
		}
		
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onResume() {
		super.onResume();
		// The settings are reread on every resume, so changes made to CollectInfoInstance while
		// the page was paused take effect; the picture count comes from the context-taking
		// getInstance overload.
		bodyCheck.setActType(CollectInfoInstance.getInstance().getActType());
		bodyCheck.setActCount(CollectInfoInstance.getInstance().getActCount());
		bodyCheck.setActDifficult(CollectInfoInstance.getInstance().getActDifficult());
		bodyCheck.setPictureNum(CollectInfoInstance.getInstance(this).getPictureNum());
		bodyCheck.isOpenTick(false);
		// The outcome callback is set before show, so results from the displayed check reach
		// detectionOk.
		bodyCheck.setOutCallBack(this);
		bodyCheck.show((LinearLayout)findViewById(R.id.view_bodycheck_parent));
		updateStepStatus();

	}
	private void updateStepStatus() {
		TextView rlsbStep = (TextView)findViewById(R.id.tv_rlsb);
		TextView htsbStep = (TextView)findViewById(R.id.tv_htsb);
		ImageView rlsbIcon = (ImageView) findViewById(R.id.imv_rlsb_st);
		ImageView htsbIcon = (ImageView) findViewById(R.id.imv_htsb_st);
		try{
			// The icon loads are wrapped so that a Glide failure is only printed and the text
			// colours below are still applied.
			Glide.with(this).load(R.mipmap.sbjz_tg_pic).into(rlsbIcon);
			Glide.with(this).load(R.mipmap.jzbz_loading).into(htsbIcon);
		}catch(Exception e){
			e.printStackTrace();
		}

		// The first step label turns black and the second takes the title red, with the icons
		// loaded above set to match.
		rlsbStep.setTextColor(getResources().getColor(R.color.color_000000));
		htsbStep.setTextColor(getResources().getColor(R.color.redtitle));
	}
}
