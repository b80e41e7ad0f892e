package com.gallenia.libs.tangram.adapter;

import java.util.List;
import java.util.Map;

/**
 * A subclass must fill lstData from the given local file.
 */
public abstract class IPackLocalListHelper implements IPackHelper {
	
	/**
	 * 列表请求成功，继续执行操作
	 * 
	 * @param file 本地文件
	 * @param lstData List数据集合 当包填充完成后，通知更新
	 */
	public abstract void packListResult(String file, List<Map<String, Object>> lstData);
}
