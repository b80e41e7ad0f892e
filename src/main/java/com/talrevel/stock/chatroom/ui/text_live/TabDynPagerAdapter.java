/*
 * Builds one RoomTabFragment per RoomTab for a sliding tab pager and supplies the page titles and
 * tab views. The constructor first reuses a fragment the FragmentManager already holds if its
 * class and container id match the tab. Otherwise it instantiates the tab's class and gives it the
 * tab's bundle. Titles come from tabNames where set, else from the tab's string resource.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.SlidingTabPagerAdapter;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class TabDynPagerAdapter extends SlidingTabPagerAdapter {
	private RoomTab[] tabs;
	private String[] tabNames;

	public TabDynPagerAdapter(FragmentManager fm, Context mContext, ViewPager slidingTabPager, @NonNull List<RoomTab> tabs,@NonNull List<String> tabNames) {
		// Passes the tab count and the application context to the base class; this constructor
		// fills the base class's tabFragments array.
		super(fm, tabs.size(),mContext.getApplicationContext(),slidingTabPager);
		this.tabs = tabs.toArray(new RoomTab[tabs.size()]);
		// Has one slot per tab. With an empty name list every slot stays null, so getPageTitle
		// falls back to resources.
		this.tabNames=new String[tabs.size()];
		if (!CommonUtils.isEmptyList(tabNames)){
			this.tabNames=tabNames.toArray(this.tabNames);
		}
		// idx is the next free slot in tabFragments.
		int idx =0;
		for ( RoomTab tabInfo : tabs) {
			RoomTabFragment f = null;
			try{
				// 有的被释放时会自动保存，再重启时会自动重建，
				List<Fragment> fragments=fm.getFragments();
				if (fragments!=null){
					for (Fragment ff:fragments){
						if (ff!=null&&ff.getClass()==tabInfo.clazz){
							// Matching the class alone is not enough, since two tabs may share a
							// fragment class; the container id must also equal the tab's index.
							if (((RoomTabFragment) ff).getContainerId()==tabInfo.tabIndex){
								f=(RoomTabFragment)ff;
								break;
							}
						}
					}
				}
				if (f == null) {
					f = tabInfo.clazz.newInstance();
                    // Only new fragments get the tab's bundle; a reused fragment keeps the
                    // arguments it already has.
                    f.setArguments(tabInfo.getBundle());
				}
				// Reused and new fragments alike are linked to this adapter and to their tab.
				f.setPagerAdapter(this);
				f.setRoomTab(tabInfo);
				tabFragments[idx++] = f;
			}catch (InstantiationException e){
				e.printStackTrace();
			}catch (IllegalAccessException e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getTabCount() {
		return tabFragments.length;
	}

	public int getIconResId(int index) {
		return getTab(index).iconResId;
	}

	@Override
	public int getCount() {
		return tabFragments.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// For example, names ["A", null] give "A" at position 0 and the tab's resource string at
		// position 1. A tab with resId 0 gets an empty title.
		if (tabNames==null||tabNames[position]==null){
			RoomTab tab = tabs[position];
			int resId = tab != null ? tab.resId  : 0;
			return resId != 0 ? context.getText(resId) : "";
		}
		return tabNames[position];

	}

	@Override
	public RoomTabFragment getItem(int position) {
		return (RoomTabFragment) super.getItem(position);
	}

	public RoomTab getTab(int position) {
		return tabs[position];
	}

	public View createTabView(int position) {
		TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.chat_tab_item, null);
		textView.setText(getPageTitle(position));
		// An icon id of 0 means no icon; any other id is drawn to the left of the title.
		if (getIconResId(position) != 0) {
			textView.setCompoundDrawablesWithIntrinsicBounds(getIconResId(position), 0, 0, 0);
		}
		return textView;
	}
}
