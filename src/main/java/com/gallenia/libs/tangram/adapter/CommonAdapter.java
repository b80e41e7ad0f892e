/*
 * Binds a list of string-keyed maps to inflated layouts for a ListView with pinned group headers.
 * A row's view type is the integer stored under TYPE_GROUP (0 when absent), and that type indexes
 * the AdapterItem list to choose the layout, an optional page to open on click and optional
 * filters. getView creates or reuses a view, lets a registered Wrapper adjust it before and after
 * binding, and fills each child whose view tag equals a map key with text or an image.
 */
package com.gallenia.libs.tangram.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenia.libs.cache.ImageLoader;
import com.gallenia.libs.data.SerializableMap;
import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.page.Page;
import com.gallenia.libs.page.PageIntent;
import com.gallenia.libs.page.PageUri;
import com.gallenia.libs.tangram.filter.Filter;
import com.gallenia.libs.utils.BitmapUtils;
import com.gallenia.libs.widget.PinnedListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonAdapter extends BaseAdapter implements PinnedListView.PinnedListAdapter {
	private Wrapper mWrapper = null;
	private List<Map<String, Object>> mLstData = new ArrayList<Map<String, Object>>();
	private List<AdapterItem> mLstItems = new ArrayList<AdapterItem>();
	private Context mContext = null;
	private boolean mIsCacheItemEnabled = true;
	private boolean mIsScrolling = false;
	private boolean mIsAutoloadImageEnabled = false;
	private Map<String, Integer> mMapAutoloadDefaultImageResource = new HashMap<String, Integer>();
	private ImageLoader.Options mAutoloadImageOptions = null;
	private Page mPage = null;
	
	public static final String TYPE_GROUP = "CommonAdapter_group";
	public static final String EXTRA_ITEM_SERIALIZABLE_MAP = "item_serializable_map";
	
	/**
	 * Per-layout settings: a forwardPageResId or filterResId of 0 turns off click forwarding or
	 * filtering for that layout.
	 */
	public static class AdapterItem {
		public int adapterItemResId = 0;
		public int forwardPageResId = 0;
		public int filterResId = 0;
		public String[] filterRules = null;
		
		/**
		 * Built filters, keyed by this item's own layout id, so its rules are parsed once.
		 */
		protected Map<Integer, Filter[]> filterCache = new HashMap<Integer, Filter[]>();
		
		private boolean isValidFilter() {
			return filterResId != 0;
		}
		
		private boolean isValidForwardPage() {
			return forwardPageResId != 0;
		}
	}
	
	/**
	 * 构造方法，构造一个通用的Adapter
	 * @param context	上下文
	 * @param lstItems	适配器子项布局ID列表
	 */
	public CommonAdapter(Context context, List<Integer> lstItems) {
		mContext = context;
		updateViewItems(lstItems);
	}

	/**
	 * 构造方法，构造一个通用的Adapter
	 * @param context	上下文
	 * @param lstData	数据
	 * @param lstItems	适配器子项布局ID列表
	 */
	public CommonAdapter(Context context, List<Map<String, Object>> lstData, List<Integer> lstItems) {
		mContext = context;
		// Keeps the caller's list itself, so clearData and later edits are visible to both sides.
		mLstData = lstData;
		updateViewItems(lstItems);
	}
	
	/**
	 * 构造方法，构造一个通用的Adapter
	 * @param page		页面
	 * @param lstData	数据
	 * @param lstItems	适配器子项列表
	 */
	public CommonAdapter(Page page, List<Map<String, Object>> lstData, List<AdapterItem> lstItems) {
		// Only this constructor sets a page; with the context-based constructors, clicks on
		// forwarding rows do nothing.
		mPage = page;
		mContext = page.getContext();
		mLstData = lstData;
		mLstItems.clear();
		mLstItems.addAll(lstItems);
	}
	
	/**
	 * 添加自动加载的默认图片ID
	 * @param key	键
	 * @param resId	图片ID
	 */
	public void addAutoloadDefaultImageResource(String key, int resId) {
		mMapAutoloadDefaultImageResource.put(key, resId);
	}

	public void clearData() {
		mLstData.clear();
	}
	
	/**
	 * 当缓存机制开启后，会复用旧试图，可以重写此函数刷新视图的内容
	 * @param context	上下文
	 * @param position	数据位置
	 * @param resId		适配器ID
	 * @param view		复用视图
	 * @return 返回重用的视图
	 */
	public View reInitView(Context context, int position, int resId, View view) {
		return view;
	}

	public View createView(Context context, int position, int resId) {
		return View.inflate(context, resId, null);
	}
	
	public Context getContext() {
		return mContext;
	}

	public int getCount() {
		return mLstData.size();
	}

	public List<Map<String, Object>> getData() {
		return mLstData;
	}

	public Object getItem(int position) {
		if (mLstData.size() == 0) {
			return null;
		}
		
		return mLstData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public int getItemViewType(int position) {
		Object o = getItem(position);
		if (o != null) {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			Map<String, Object> map = (Map) o;
			if (map.containsKey(TYPE_GROUP)) {
				// The stored value must be an Integer from 0 to getViewTypeCount() - 1; a map
				// holding TYPE_GROUP = 1 selects the second AdapterItem.
				return ((Integer) map.get(TYPE_GROUP)).intValue();
			}
		}
		
		return 0;
	}
	
	public Page getPage() {
		return mPage;
	}

	@SuppressWarnings("unchecked")
	public View getView(final int position, View convertView, ViewGroup parent) {
		int groupType = getItemViewType(position);
		final Object itemData = getItem(position);
		// The loop amounts to mLstItems.get(groupType); a type outside the list's range falls
		// through to return null.
		int orientation = mLstItems.size();
		for (int i = 0; i < orientation; i++) {
			if (groupType == i) {
				final Map<String, Object> map = (Map<String, Object>) itemData;
				final AdapterItem adapterItem = mLstItems.get(i);
				final int resId = adapterItem.adapterItemResId;
				View view = null;
				// With caching off, the recycled convertView is ignored and a fresh view is
				// inflated for every row.
				if (isCacheItemEnabled() == true) {
					if (convertView == null) {
						view = createView(mContext, position, resId);
					} else {
						view = reInitView(mContext, position, resId, convertView);
					}
				} else {
					view = createView(mContext, position, resId);
				}
				
				// itemData is null only when the data list is empty, and then the view is returned
				// unbound.
				if (itemData != null) {
					if (mWrapper != null) {
						view = mWrapper.initView(position, map, resId, view);
					}
		
					if (adapterItem.isValidForwardPage() == true) {
						// The listener captures this row's map and sends it to the target page as
						// a SerializableMap under EXTRA_ITEM_SERIALIZABLE_MAP.
						view.setOnClickListener(new View.OnClickListener(){
							public void onClick(View v) {
								if (mPage != null) {
									PageIntent intent = new PageIntent(mPage, PageUri.parseFromXml(mContext, adapterItem.forwardPageResId));
									Bundle data = new Bundle();
									SerializableMap tmp = new SerializableMap();
									tmp.setMap(map);
									data.putSerializable(EXTRA_ITEM_SERIALIZABLE_MAP, tmp);
									intent.setArguments(data);
									mPage.startPage(intent);
								}
							}

						});
					}
					
					for (Map.Entry<String, Object> entry : map.entrySet()) {
						String key = entry.getKey();
						Object value = entry.getValue();
						// A child is filled only if its tag equals the map key; keys with no
						// matching TextView or ImageView are skipped.
						View child = view.findViewWithTag(key);
						if (child instanceof TextView) {
							TextView tv = (TextView) child;
							tv.setText(String.valueOf(value));
							// A companion key such as "title_color" supplies the text colour and
							// must hold a value whose string form parses as an int.
							key = key + "_color";
							if (map.containsKey(key)) {
								tv.setTextColor(Integer.parseInt(String.valueOf(map.get(key))));
							}
						} else if (child instanceof ImageView) {
							ImageView iv = (ImageView) child;
							if (value instanceof Integer) {
								try {
									iv.setImageResource(((Integer) value).intValue());
								} catch (OutOfMemoryError e) {
									Tracer.printStackTrace(e);
									iv.setImageBitmap(BitmapUtils.readBitmapFromResource(mContext, ((Integer) value).intValue()));
								}
							} else if (value instanceof Bitmap) {
								iv.setImageBitmap((Bitmap) value);
							} else if (value instanceof String) {
								String url = (String) value;
								// The URL is first looked up with loadBitmap; only on a miss, and
								// only with autoload enabled, is the image fetched or a default
								// shown.
								Bitmap bitmap = ImageLoader.getInstance(mContext).loadBitmap(url);
								if (bitmap != null) {
									iv.setImageBitmap(bitmap);
								} else {
									if (isAutoloadImageEnabled() == true) {
										int defResId = 0;
										if (mMapAutoloadDefaultImageResource.containsKey(key) == true) {
											defResId = mMapAutoloadDefaultImageResource.get(key);
										}
										// While scrolling no load starts; the default image
										// registered for this data key (0 if none) is set instead.
										if (mIsScrolling == false) {
											ImageLoader.getInstance(mContext).loadToImageView(iv, url, defResId, mAutoloadImageOptions);
										} else {
											iv.setImageResource(defResId);
										}
										
									}
								}
							}
						}
					}
					
					if (adapterItem.isValidFilter() == true) {
						Filter[] filters = adapterItem.filterCache.get(adapterItem.adapterItemResId);
						// Filters are built on first use when rules exist, one per rule from the
						// same filter resource, and cached; with no rules nothing is cached and
						// this check repeats on every bind.
						if (filters == null && (adapterItem.filterRules != null && adapterItem.filterRules.length > 0)) {
							filters = new Filter[adapterItem.filterRules.length];
							adapterItem.filterCache.put(adapterItem.adapterItemResId, filters);
							Filter.Builder builder = new Filter.Builder(mContext);
							for (int j = 0; j < adapterItem.filterRules.length; j++) {
								Filter filter = builder.loadFilter(adapterItem.filterResId).create(adapterItem.filterRules[j]);
								filters[j] = filter;
							}
						}
						
						if (filters != null) {
							for (int k = 0; k < filters.length; k++) {
								filters[k].doFilter(map, view);
							}
						}
					}
					
					if (mWrapper != null) {
						// Runs after all binding and filters, so the view it returns is the one
						// shown.
						view = mWrapper.getView(position, map, resId, view);
					}
				}
				
				return view;
			}
		}
		
		return null;
	}

	public int getViewTypeCount() {
		return mLstItems.size();
	}

	public boolean isAutoloadImageEnabled() {
		return mIsAutoloadImageEnabled;
	}
	
	public boolean isCacheItemEnabled() {
		return mIsCacheItemEnabled;
	}
	
	/**
	 * Only type 0, the default for rows without TYPE_GROUP, is pinned.
	 */
	public boolean isItemViewTypePinned(int viewType) {
		if (viewType == 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 当内部有复杂列表，需要进行刷新，可以重写此函数，或者使用Wrapper
	 * 注意事项: 需要子类在数据变化后主动调用一次此函数
	 */
	public void notifyColumnsSetChanged() {
	}
	
	/**
	 * 当内部有复杂列表，需要进行刷新，可以重写此函数，或者使用Wrapper
	 * 注意事项: 需要子类在数据变化后主动调用一次此函数
	 */
	public void notifyColumnsSetChanged(boolean isRefreshAll) {
	}
	
	public void registWrapper(Wrapper wapper) {
		mWrapper = wapper;
	}
	
	public void setAutoloadImageEnabled(boolean enabled) {
		mIsAutoloadImageEnabled = enabled;
	}
	
	public void setAutoloadImageOptions(ImageLoader.Options options) {
		mAutoloadImageOptions = options;
	}
	
	/**
	 * 启用缓存机制，启用后会复用旧视图，可以重写reInitView()刷新视图内容
	 * @param enabled 是否启用缓存机制
	 */
	public void setCacheItemEnabled(boolean enabled) {
		mIsCacheItemEnabled = enabled;
	}
	
	public void setIsScrolling(boolean isScrolling) {
		mIsScrolling = isScrolling;
	}

	/**
	 * 当适配器内部变化较大时，可以重新更新子项，调用后需要再手动调用notifyDataSetChanged();
	 * @param lstItems 适配器子项布局ID列表
	 */
	public void updateViewItems(List<Integer> lstItems) {
		// Each id becomes an AdapterItem with no forward page, filter or rules, and
		// getViewTypeCount then equals the list size.
		mLstItems.clear();
		for (int i = 0; i < lstItems.size(); i++) {
			AdapterItem item = new AdapterItem();
			item.adapterItemResId = lstItems.get(i);
			mLstItems.add(item);
		}
	}
	
}
