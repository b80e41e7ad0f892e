/*
 * Loads database records page by page into a Wrapper, turning each record into a map and inserting
 * a group header map whenever the group key changes. loadData resets query state, counts and
 * wrapper data, then loads the first page; loadNextPage uses the count already loaded as the
 * offset, so repeated calls walk the table. Subclasses supply ordering, an optional equality
 * condition, record packing and header contents.
 */
package com.gallenia.libs.tangram.adapter;

import com.gallenia.libs.db.core.AbstractFinder;
import com.gallenia.libs.db.core.DBFinder;
import com.gallenia.libs.network.INetworkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DBAbstractPacker<T extends AbstractFinder> {
	private Wrapper mWrapper = null;
	/**
	 * mTotalCount is the finder's count for the current conditions and mCurrCount the records
	 * appended so far. With 45 matching rows and 20 per page, offsets run 0, 20, 40 and the third
	 * page brings both to 45, ending hasNextPage.
	 */
	private int mTotalCount = 0;
	private int mCurrCount = 0;
	private DBFinder mFinder = null;
	private Class<T> mModelClazz = null;
	/**
	 * Group key of the last packed record, kept across pages so a group spanning a page boundary
	 * gets one header; resetData clears it.
	 */
	private String mGroupKey = null;

	public DBAbstractPacker(Wrapper wrapper, Class<T> clazz) {
		mFinder = DBFinder.create(wrapper.getContext());
		mModelClazz = clazz;
		mWrapper = wrapper;
	}
	
	private void resetData() {
		mGroupKey = null;
		mFinder.clearConditions();
		mTotalCount = 0;
		mCurrCount = 0;
	}
	
	/**
	 * 是否还有下一页
	 * 
	 * @return true/false
	 */
	public boolean hasNextPage() {
		return mTotalCount > mCurrCount;
	}
	
	public int getGroupDataCount(int index) {
		return mWrapper.getGroupDataCount(index);
	}
	
	public void add(Map<String, Object> map) {
		mWrapper.add(map);
	}

	public void addAll(List<Map<String, Object>> list) {
		mWrapper.addAll(list);
	}
	
	public void add(int index, Map<String, Object> map) {
		mWrapper.add(index, map);
	}

	public void addAll(int index, List<Map<String, Object>> list) {
		mWrapper.addAll(index, list);
	}

	public void notifyDataSetChanged() {
		mWrapper.notifyDataSetChanged();
	}
	
	public void removeGroupData(int index) {
		mWrapper.removeGroupData(index);
	}

	public int getDataCount() {
		return mWrapper.getDataCount();
	}
	
	/**
	 * 获取数据库中已经添加到列表中的项的数量
	 * 
	 * @return 数量
	 */
	public int getCurrRecordsCount() {
		return mCurrCount;
	}
	
	/**
	 * 获取数据库中当前组的总共可以加载的项的数量
	 * 
	 * @return 数量
	 */
	public int getTotalRecordsCount() {
		return mTotalCount;
	}

	/**
	 * 重新设置数据，将会清空数据库查询条件，请求数量信息，清空适配器中数据，并加载第一页数据
	 * 
	 * @param item_per_count 每页加载的数据个数
	 * @param helper 请求状态回调
	 */
	public void loadData(int item_per_count, INetworkHelper... helper) {
		resetData();
		mWrapper.clearData();
		loadNextPage(item_per_count, helper);
	}
	
	/**
	 * 加载下一页
	 * 
	 * @param item_per_count 每页加载的数据个数
	 * @param helper 请求状态回调
	 */
	public void loadNextPage(int item_per_count, INetworkHelper... helper) {
		// The varargs array is null only when a caller passes null explicitly; each helper gets
		// requestStart before the query.
		if (helper != null) {
			for (INetworkHelper tmp : helper) {
				tmp.requestStart();
			}
		}
		
		int offset = getCurrRecordsCount();
		int limit = item_per_count;
		String orderBy = orderBy();
		boolean isAsc = isAsc();
		if (orderBy == null) {
			mFinder.limit(offset, limit);
		} else {
			mFinder.orderBy(orderBy, isAsc).limit(offset, limit);
		}
		
		String key = conditionKey();
		String value = conditionValue();
		if (key != null && value != null) {
			mFinder.where(key, value);
		}
		
		mTotalCount = mFinder.count(mModelClazz);
		List<? extends T> lstItems = mFinder.find(mModelClazz);
		
		int count = lstItems.size();
		mCurrCount += count;
		
		List<Map<String, Object>> lstData = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < count; i++) {
			T item = lstItems.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			String groupKey = pack(item, map);
			
			// Group keys A, A, B yield header A, item, item, header B, item; a null key adds no
			// header and leaves mGroupKey unchanged.
			if (groupKey != null && groupKey.equals(mGroupKey) == false) {
				mGroupKey = groupKey;
				Map<String, Object> group = new HashMap<String, Object>();
				generateGroup(groupKey, group);
				lstData.add(group);
			}
			
			lstData.add(map);
		}
		
		mWrapper.appendData(lstData);
		mWrapper.notifyDataSetChanged();
		
		// Cleared after each page so the next call rebuilds conditions from the hooks.
		mFinder.clearConditions();
		
		// These callbacks run only after the query and wrapper update return; an exception from
		// the finder skips them.
		if (helper != null) {
			for (INetworkHelper tmp : helper) {
				tmp.requestSuccess();
			}
			
			for (INetworkHelper tmp : helper) {
				tmp.requestFinish();
			}
		}
	}
	
	public void insertData(T data) {
		// Counts grow only when update reports success, moving the next offset past the new row;
		// the record is not added to the wrapper here.
		if (mFinder.update(data)) {
			mCurrCount += 1;
			mTotalCount += 1;
		}
	}
	
	/**
	 * 生成分组的Map
	 * 
	 * @param key 组的唯一键
	 * @param map 数据实体
	 */
	public abstract void generateGroup(String key, Map<String, Object> map);
	
	/**
	 * 打包一个数据项到Map中
	 * 
	 * @param item 数据项
	 * @param map 要存储的Map
	 * @return 返回数据项所属的唯一组的键，如果没有，返回null
	 */
	public abstract String pack(T item, Map<String, Object> map);
	
	/**
	 * 设置排序方式
	 * 
	 * @return 返回是否升序
	 */
	public abstract boolean isAsc();

	/**
	 * 设置条件，键，如果不需要筛选(即显示表内所有数据)则返回null
	 * 
	 * @return 键
	 */
	public String conditionKey() {
		return null;
	}

	/**
	 * 设置条件，值，如果不需要筛选(即显示表内所有数据)则返回null
	 * 
	 * @return 值
	 */
	public String conditionValue() {
		return null;
	}
	
	/**
	 * 设置排序字段，如果不需要排序则返回null
	 * 
	 * @return 排序字段
	 */
	public abstract String orderBy();
}
