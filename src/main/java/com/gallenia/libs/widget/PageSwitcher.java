/*
 * Hosts a list of Page fragments in a swipeable pager. Pages are queued by addPage, by
 * executeScript (which builds them from a script describer) or by setPage, and are shown once
 * registToPage or registToModule supplies a FragmentManager and postCreate creates or refreshes
 * the adapter. mLstPages is the one list behind the adapter, the current-page lookups and the data
 * and intent fan-out, and its order is the pager position. mCurrPageIndex follows the selected
 * position through the page-change listener and is reset by clearPages. Key events, results and
 * pause/resume go to the current page, and touch handling stops while isSwitchable is false.
 */
package com.gallenia.libs.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.gallenia.libs.app.module.Module;
import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.page.Page;
import com.gallenia.libs.page.PageIntent;
import com.gallenia.libs.page.i.OnPageViewListener;
import com.gallenia.libs.tangram.StyleDescriber;
import com.gallenia.libs.tangram.TangramPage;
import com.gallenia.libs.tangram.ViewDescriber;
import com.gallenia.libs.tangram.i.AttrInterface;
import com.gallenia.libs.tangram.i.PageStyleI;
import com.gallenia.libs.tangram.script.CTScriptConfigParser;
import com.gallenia.libs.tangram.script.CTScriptDescriber;
import com.gallenia.libs.tangram.script.IWidgetScript;

import java.util.ArrayList;
import java.util.List;

public class PageSwitcher extends AbstractPageSwitcher implements OnPageViewListener, PageStyleI, AttrInterface, IWidgetScript {
	private List<Page> mLstPages = new ArrayList<Page>();
	private PageGalleryAdapter mAdapter = null;
	/**
	 * Updated only in onPageSelected and clearPages; getCurrentItem returns this instead of asking
	 * the pager.
	 */
	private int mCurrPageIndex = 0;
	private FragmentManager mFragmentManager = null;
	private Page mParentPage = null;
	//默认页面id
	private int mPageId = -1;
	/**
	 * This and mLazyLoadView are copied into a page only when addPage runs, so changing them later
	 * leaves pages already added unchanged.
	 */
	private boolean mSupportLazyLoad = false;
	private int mLazyLoadView = 0;

    /**
     * Tag of the script whose pages are loaded; executeScript with the same tag refreshes page
     * data instead of rebuilding, and postCreate passes it to onPageCreated.
     */
    private String mScriptInput = null;

	public PageSwitcher(Context context) {
		super(context);
		initPageChangeListener();
	}

	public PageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPageChangeListener();
	}

	/**
	 * Every pager event goes first to the single mPageSwitchListener and then to each entry of
	 * mLstPageSwitchListeners, in list order.
	 */
	private void initPageChangeListener() {
		super.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				if (mPageSwitchListener != null) {
					mPageSwitchListener.onPageScrollStateChanged(state);
				}
				for (int i = 0; i < mLstPageSwitchListeners.size(); i++) {
					mLstPageSwitchListeners.get(i).onPageScrollStateChanged(state);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (mPageSwitchListener != null) {
					mPageSwitchListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
				for (int i = 0; i < mLstPageSwitchListeners.size(); i++) {
					mLstPageSwitchListeners.get(i).onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				// The parent intent, when registToPage supplied a parent, is handled before
				// mCurrPageIndex moves, and listeners then get the new index.
				if (mParentPage != null) {
					PageIntent intent = mParentPage.getPageIntent();
					mParentPage.getPageManager().popPageLastTopOf(intent);
				}
				mCurrPageIndex = position;
				if (mPageSwitchListener != null) {
					mPageSwitchListener.onPageSelected(mCurrPageIndex);
				}
				for (int i = 0; i < mLstPageSwitchListeners.size(); i++) {
					mLstPageSwitchListeners.get(i).onPageSelected(mCurrPageIndex);
				}
			}
		});
	}

	/**
	 * Reads pages straight from mLstPages, so the list must not change between a
	 * notifyDataSetChanged and the pager's next layout.
	 */
	class PageGalleryAdapter extends FragmentPagerAdapter {

		public PageGalleryAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			return mLstPages.size();
		}

		@Override
		public Fragment getItem(int position) {
			return mLstPages.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and re-create every item on notifyDataSetChanged,
			// which is what lets a rebuilt page list replace the old fragments.
			return PagerAdapter.POSITION_NONE;
		}

	}

	/**
	 * Parent wiring, the default page id and onPageCreated data apply only when a parent page is
	 * registered; module registration skips that loop. Example: pages with ids 10, 20, 30 and
	 * mPageId 20 give gotoIndex 1.
	 */
	private void postCreate() {
		int count = mLstPages.size();
		int gotoIndex = mCurrPageIndex;
		if (mParentPage != null) {
            for (int i=0; i<count; i++) {
                Page page = mLstPages.get(i);
                page.setInSwitcher(true);
				page.setParent(mParentPage);
				page.mContainerId = mParentPage.getContainerId();
                if (mPageId != -1) {
                    int pageId = page.getPageId();
                    if (mPageId == pageId) {
                        gotoIndex = i;
                    }
                }

                if (mPageCreatedListener != null) {
                    int pageId = page.getPageId();
                    Bundle data = mPageCreatedListener.onPageCreated(mScriptInput, pageId, i);
                    page.dispatchData(data);
                }
            }
		}
        // The first call creates and attaches the adapter; later calls only notify it, with
        // failures logged instead of thrown.
        if (mAdapter == null) {
            mAdapter = new PageGalleryAdapter(mFragmentManager);
            setAdapter(mAdapter);
            setCurrentItem(gotoIndex);
        } else {
            try {
                mAdapter.notifyDataSetChanged();

				setCurrentItem(gotoIndex);
            } catch (Exception ex) {
                Tracer.printStackTrace(ex);
            }
        }


        // A limit equal to the page count keeps every page alive off screen; an empty list leaves
        // the limit unchanged.
        if (count >= 1) {
	        super.setOffscreenPageLimit(count);
        }
	}

	/**
	 * With a parent it goes back through registToPage, which fetches the child fragment manager
	 * again; with no registration yet it does nothing.
	 */
	public void notifyPageSetChanged() {
		if (mParentPage != null) {
			registToPage(mParentPage);
		} else if (mFragmentManager != null) {
			postCreate();
		}
	}

	/**
	 * Removes every page fragment in one transaction and runs it at once, so they are gone before
	 * the adapter recounts; it uses the fragment manager and adapter set up by registration. If
	 * the commit throws, the list, index and tag are left as they were.
	 */
	public void clearPages() {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		for (int i = 0; i < mLstPages.size(); i++) {
			Page page = mLstPages.get(i);
			ft.remove(page);
		}
		try {
			ft.commitAllowingStateLoss();
			mFragmentManager.executePendingTransactions();
			mLstPages.clear();
			mCurrPageIndex = 0;
            mScriptInput = null;
			mAdapter.notifyDataSetChanged();
		} catch (Exception ex) {
			Tracer.printStackTrace(ex);
		}
	}

	/**
	 * Null is ignored; the page is only queued and appears after notifyPageSetChanged.
	 */
	public void addPage(Page page) {
		if (page == null) {
			return;
		}

		if (mParentPage != null) {
			page.setParent(mParentPage);
			page.mContainerId = mParentPage.getContainerId();
		}
		page.setSupportLazyLoad(mSupportLazyLoad);
		page.setLazyLoadView(mLazyLoadView);
		page.setInSwitcher(true);

		mLstPages.add(page);
	}

	public int getPageCount() {
		return mLstPages.size();
	}

	/**
	 * Returns null for an empty list or any index outside 0..count-1.
	 */
	public Page getPage(int index) {
		int count = mLstPages.size();
		if (count == 0) {
			return null;
		}

		if (index < 0 || index >= count) {
			return null;
		}

		return mLstPages.get(index);
	}

    public Page getCurrentPage() {
        return getPage(mCurrPageIndex);
    }

	@Override
	public void onViewDestroy() {

	}

	/**
	 * Only a current page that is attached to its fragment manager is paused; onViewResume follows
	 * the same rule.
	 */
	@Override
	public void onViewPause() {
		if (getCurrentPage() != null) {
			if (getCurrentPage().isAdded()) {
				getCurrentPage().dispatchPagePause(false);
			}
		}
	}

	@Override
	public void onViewResume() {
		if (getCurrentPage() != null) {
			if (getCurrentPage().isAdded()) {
				getCurrentPage().dispatchPageResume(false);
			}
		}
	}

	@Override
	public void onViewResult(int requestCode, int resultCode, Bundle result) {
		if (getCurrentPage() != null) {
			getCurrentPage().dispatchPageResult(requestCode, resultCode, result);
		}
	}

	@Override
	public void registToPage(Page parentPage) {
		mParentPage = parentPage;
		mFragmentManager = mParentPage.getChildFragmentManager();
        postCreate();
	}

	/**
	 * No parent page is recorded here, so postCreate skips per-page wiring and default-id
	 * selection.
	 */
	@Override
	public void registToModule(Module module) {
		mFragmentManager = module.getSupportFragmentManager();
        postCreate();
    }

    @Override
    public void dispatchData(Bundle data) {
        for (int i=0; i<mLstPages.size(); i++) {
            Page page = mLstPages.get(i);
            page.dispatchData(data);
        }
    }

    @Override
    public void dispatchNewIntent(PageIntent intent) {
        for (int i=0; i<mLstPages.size(); i++) {
            Page page = mLstPages.get(i);
            page.dispatchNewIntent(intent);
        }
    }

	/**
	 * Returns false while switching is off, so swipes are not handled; exceptions from the pager
	 * are logged and reported as unhandled.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
		if (!isSwitchable()) {
			return false;
		}
	    try {
	    	return super.onTouchEvent(ev);
	    } catch(Exception ex) {
	    	Tracer.printStackTrace(ex);
	    }
        return false;
    }

    /**
     * The current page gets the key first; the pager sees it only when the page returns false.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (getCurrentPage() != null) {
	    	if (getCurrentPage().onKeyDown(keyCode, event)) {
	    		return true;
	    	}
    	}
    	return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (getCurrentPage() != null) {
	    	if (getCurrentPage().onKeyUp(keyCode, event)) {
	    		return true;
	    	}
		}
    	return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isSwitchable()) {
			return false;
		}
	    try {
	    	return super.onInterceptTouchEvent(ev);
	    } catch(Exception ex) {
	    	Tracer.printStackTrace(ex);
	    }
        return false;
	}

	@Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch(OutOfMemoryError ex) {
            super.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public int getCurrentItem() {
		return mCurrPageIndex;
	}

	/**
	 * -1 is the "no page" value and always fails; otherwise the first page with a matching id wins
	 * and its id is kept so a later postCreate selects it again.
	 */
	@Override
	public boolean setCurrentPage(int pageId) {
		if (pageId == -1) {
			return false;
		}

		for (int i=0; i<mLstPages.size(); i++) {
			Page page = mLstPages.get(i);
			if (pageId == page.getPageId()) {
				mPageId = pageId;
				setCurrentItem(i);
				return true;
			}
		}

		return false;
	}

	/**
	 * Read only by postCreate, and only when a parent page is registered.
	 */
	public void setDefaultPageId(int pageId) {
		mPageId = pageId;

	}

	public void setSupportLazyLoad(boolean supportLazyLoad) {
		mSupportLazyLoad = supportLazyLoad;
	}

	/**
	 * setLazyLoadView: 设置懒加载展示view
	 */
	public void setLazyLoadView(int id) {
		mLazyLoadView = id;
	}

    @Override
    public void executeScript(String pluginTagName) {
        // Passing the view id makes the overload below take its lookup-by-id branch.
        executeScript(getId(), pluginTagName);
    }

    @Override
    public void executeScript(int jsonRes, String pluginTagName) {
        // Same tag as the loaded script: pages are not rebuilt. The listener supplies a bundle per
        // page; the current page gets it inside a new PageIntent, the others through dispatchData,
        // and null bundles are skipped.
        if (pluginTagName != null) {
            if (pluginTagName.equals(mScriptInput)) {
                if (mPageCreatedListener != null) {
					for (int i = 0; i < mLstPages.size(); i++) {
						Page page = mLstPages.get(i);
						Bundle data = mPageCreatedListener.onPageCreated(mScriptInput, page.getPageId(), i);
						if (data != null) {
							//如果是当前页面，传入新的intent
							if (getCurrentItem() == i) {
								PageIntent intent = new PageIntent();
								intent.setArguments(data);
								page.dispatchNewIntent(intent);
							} else {
								page.dispatchData(data);
							}
						}
					}
				}

				return;
            }
        }

        // When jsonRes equals the view id the describer is looked up by that int; otherwise the
        // XML resource jsonRes is parsed first and looked up by its string form.
        CTScriptConfigParser parser = CTScriptConfigParser.getInstance();
        CTScriptDescriber describer = null;
        if (jsonRes == getId()) {
            describer = parser.getScriptDescriber(jsonRes, pluginTagName);
        } else {
            parser.parseFromXml(getContext(), jsonRes);
            describer = parser.getScriptDescriber(String.valueOf(jsonRes), pluginTagName);
        }

		// A null describer leaves the current pages in place.
		if (describer != null) {
            clearPages();

			List<ViewDescriber> listResults = describer.getIfResults();
			for (int i=0; i<listResults.size(); i++) {
				ViewDescriber resultDescribe = listResults.get(i);
				Page page = null;

				// A "class" attribute is instantiated by its no-argument constructor, and failures
				// are logged with the entry skipped; without it TangramPage builds the page from
				// the describer.
				String className = resultDescribe.getAttr("class", null);
				if (className != null) {
					try {
						page = (Page)Class.forName(className).newInstance();
					} catch (IllegalAccessException e) {
						Tracer.printStackTrace(e);
					} catch (InstantiationException e) {
						Tracer.printStackTrace(e);
					} catch (ClassNotFoundException e) {
						Tracer.printStackTrace(e);
					}
				} else {
					page = TangramPage.createPageFromSource(getContext(), resultDescribe);
				}

				if (page != null) {
					page.needPringLog(resultDescribe.getAttrByBool("log", false));
					// The pageId and logId attributes override the page's own values, which stay
					// as defaults.
					page.setPageId(resultDescribe.getAttrByInt("pageId", page.getPageId()));
					page.setLogId(resultDescribe.getAttrByInt("logId", page.getLogId()));

					addPage(page);
				}

			}

            // The tag is stored before notifyPageSetChanged so postCreate passes it to
            // onPageCreated.
            mScriptInput = pluginTagName;
			notifyPageSetChanged();
		}
    }

    @Override
    public boolean isVisible() {
	    if (this.isShown()) {
		    return true;
	    }

	    return false;
    }

    @Override
    public void onApplyStyle(StyleDescriber style) {
	    if (style == null) {
		    return;
	    }

	    // backgroundResource wins when both attributes exist; the color falls back to transparent.
	    if (style.hasAttr("backgroundResource")) {
		    setBackgroundResource(style.getAttrByResource(getContext(), "backgroundResource"));
	    } else if (style.hasAttr("backgroundColor")) {
		    setBackgroundColor(style.getAttrByColor(getContext(), "backgroundColor", Color.TRANSPARENT));
	    }
    }

	/**
	 * The first argument receives the loaded script tag; the returned bundle is sent to the page
	 * at that index.
	 */
	public interface OnPageCreatedListener {
		Bundle onPageCreated(String jsonRes, int pageId, int index);
	}
	private OnPageCreatedListener mPageCreatedListener = null;
	public void setOnPageCreatedListener(OnPageCreatedListener listener) {
		mPageCreatedListener = listener;
	}

	public void setPage(int index, Class<? extends Page> page) {
		setPage(index, page, null);
	}

	/**
	 * Every page is re-created by its class's no-argument constructor, so old instances and their
	 * state are dropped, and the bundle goes to every new page. Example: pages A, B, C with
	 * setPage(1, D) give A, D, C; an index out of range re-creates the same classes. The new pages
	 * show only after notifyPageSetChanged.
	 */
	public void setPage(int index, Class<? extends Page> page, Bundle bundle) {
		if (page == null) {
			return;
		}

		List<Class> listClazz = new ArrayList<>();

		int count = getPageCount();
		for (int i=0; i<count; i++) {
			if (i == index) {
				listClazz.add(page);
			} else {
				listClazz.add(mLstPages.get(i).getClass());
			}
		}

		clearPages();
		for (int i=0; i<listClazz.size(); i++) {
			Class clazz = listClazz.get(i);

			try {
				Page newPage = (Page)clazz.newInstance();
				if (bundle != null) {
					newPage.setArguments(bundle);
				}

				addPage(newPage);
			} catch (InstantiationException e) {
				Tracer.printStackTrace(e);
			} catch (IllegalAccessException e) {
				Tracer.printStackTrace(e);
			}
		}
	}
}
