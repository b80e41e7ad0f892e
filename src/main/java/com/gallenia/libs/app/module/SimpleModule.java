/*
 * A Module that sets one full-size FrameLayout as its content view and starts the page from
 * createHostPage inside it when initModule runs. The frame id is generated once when the class
 * loads, so every SimpleModule instance uses the same container id.
 */
package com.gallenia.libs.app.module;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallenia.libs.page.Page;
import com.gallenia.libs.page.PageIntent;
import com.gallenia.libs.utils.IdUtils;

/**
 * <p>
 * function:简单模块，模块管理类，只有一页主Page页容器
 */
public abstract class SimpleModule extends Module {
	/** 主Page页容器唯一标识 */
	private static int mFrameId = IdUtils.generateViewId();

	/**
	 * Stays null until initModule creates it, so getFrameView returns null before then.
	 */
	private FrameLayout mFrameView = null;

	/**
	 * 创建主页面
	 */
	public abstract Page createHostPage();
	
	public static int getFrameId() {
		return mFrameId;
	}
	
	/**
	 * 获取主页面容器
	 */
	public FrameLayout getFrameView() {
		return mFrameView;
	}

	/**
	 * Empty default, so subclasses need not implement initData.
	 */
	@Override
	public void initData() {
	}

	@Override
	public final void initModule() {
		ViewGroup.LayoutParams mainFrameLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		mFrameView = new FrameLayout(this);
		// The id is set before startPage, because startPage finds the container by getFrameId.
		mFrameView.setId(getFrameId());
		setContentView(mFrameView, mainFrameLayoutParams);
		// 开始模块
		Page mainPage = createHostPage();
		PageIntent pageIntent = new PageIntent(null, mainPage);
		pageIntent.setFlags(1);
		pageIntent.setSupportAnimation(false);
		// The host page's own arguments are handed on through the intent.
		pageIntent.setArguments(mainPage.getArguments());
		startPage(getFrameId(), pageIntent);
	}
}
