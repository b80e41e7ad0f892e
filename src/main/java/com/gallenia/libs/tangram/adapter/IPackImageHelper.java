package com.gallenia.libs.tangram.adapter;

/**
 * Receives the raw image bytes of a finished request.
 */
public interface IPackImageHelper extends IPackHelper {

	/**
	 * 图片执行操作
	 * 
	 * @param image 图片数据
	 */
	public void packImageResult(byte[] image);
}
