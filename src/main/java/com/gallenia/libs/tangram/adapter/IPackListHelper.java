package com.gallenia.libs.tangram.adapter;

import com.gallenia.libs.network.pkg.DataPackageImpl;

import java.util.List;
import java.util.Map;

/**
 * Both defaults add nothing and return 0, so a subclass overrides only the form it receives.
 */
public abstract class IPackListHelper implements IPackHelper {
	
	/**
	 * 列表请求成功，继续执行操作
	 * 
	 * @param pkg 数据包
	 * @param lstData List数据集合 当包填充完成后，通知更新
	 * @return 组ID, 如果无，则为0
	 */
	public int packListResult(NetAbstractPacker.LoadDirection direction, DataPackageImpl pkg, List<Map<String, Object>> lstData, NetAbstractPacker.GroupConfig packer) {
		// The return value is the group id, or 0 when there is none.
		return 0;
	}
	
	/**
	 * 列表请求成功，继续执行操作
	 * 
	 * @param json JSON字符串
	 * @param lstData List数据集合 当包填充完成后，通知更新
	 * @return 组ID, 如果无，则为0
	 */
	public int packListResult(NetAbstractPacker.LoadDirection direction, String json, List<Map<String, Object>> lstData, NetAbstractPacker.GroupConfig packer) {
		return 0;
	}
}
