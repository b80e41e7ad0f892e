package com.gallenia.libs.tangram.adapter;

import com.gallenia.libs.network.model.HttpModel;

/**
 * Callback for a text request, given its HttpModel and the response string.
 */
public interface IPackTextHelper extends IPackHelper {
	
	/**
	 * 字符串请求成功，继续执行操作
	 * 
	 * @param model 模型
	 * @param value 字符串
	 */
	public void packTextResult(HttpModel model, String value);
}
