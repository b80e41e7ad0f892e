package com.gallenia.libs.tangram.dialog;

import android.view.View;

import com.gallenia.libs.page.Page;

/**
 * Display modes for a dialog: a popup at a given position and size, a drop-down under an anchor
 * view, or a cover over a page.
 */
public interface DialogInterface {

	public void showPopAt(View parent, int gravity, int x, int y, int w, int h);

	/**
	 * 显示下拉列表
	 * <p>
	 * 这种显示方式要注意的是要显示在一个View 的下面。一般选择按钮或者图标作为该View
	 * 的值，然后位置水平向左。
	 * </p>
	 * 
	 * @param parent
	 * @param gravity
	 * @param x
	 * @param y
	 */
	public void showDropAt(View parent, int gravity, int x, int y);

	public void showDropAt(View parent, int gravity, int x, int y, int animId);

	/**
	 * 作为Dialog进行显示
	 * <p>
	 * <strong>注意:</strong>使用这个接口会强制设置遮罩层，并且会在Layout中增加一个背景色的层<br>
	 * 所以，这个方法一般用在提示窗口中<br/>
	 * 开始设置显示时默认为Dialog
	 * </p>
	 * 
	 * @param parent
	 *            父容器
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 */
	public void showCoverAt(Page parent, int width, int height);

	/**
	 * Cover form without an explicit width and height.
	 */
	public void showCoverAt(Page parent);

	public void setModal(boolean modal);

	public void setAnimationStyle(int animationStyle);

	/**
	 * Dialog消失
	 */
	public void dismiss();
}
