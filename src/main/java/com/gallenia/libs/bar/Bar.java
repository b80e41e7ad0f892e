package com.gallenia.libs.bar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.gallenia.libs.tangram.StyleDescriber;
import com.gallenia.libs.tangram.i.AttrInterface;
import com.gallenia.libs.tangram.i.PageStyleI;

/**
 * Base of the bars (title bar ...): holds a BarMenu, builds a view for each item and reports item
 * clicks. Subclasses decide where the item views go.
 */
public abstract class Bar extends RelativeLayout implements PageStyleI
{
	public interface OnBarItemClickListener
	{
		void onBarItemClick(Bar bar, BarMenuItem item, int index);
	}

	private BarMenu mBarMenu = new BarMenu();
	private boolean mItemSelectable = true;
	private int mSelectedIndex = -1;
	private OnBarItemClickListener mOnBarItemClickListener = null;

	public Bar(Context context)
	{
		super(context);
	}

	public Bar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public Bar(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public BarMenu getBarMenu()
	{
		return mBarMenu;
	}

	/**
	 * Replaces the menu and rebuilds the bar.
	 */
	public void setBarMenu(BarMenu barMenu)
	{
		mBarMenu = barMenu == null ? new BarMenu() : barMenu;
		notifyBarSetChanged();
	}

	/**
	 * Adds the item to the menu and shows it at once.
	 */
	public void addMenuItem(BarMenuItem menuItem)
	{
		mBarMenu.addItem(menuItem);
		addMenuItemNow(menuItem);
	}

	public abstract void addMenuItemNow(BarMenuItem menuItem);

	public abstract void addMenuItemNow(BarMenuItem menuItem, int index);

	public abstract void notifyBarSetChanged();

	public abstract void performItemClick(int index);

	public boolean isItemSelectable()
	{
		return mItemSelectable;
	}

	public void setItemSelectable(boolean itemSelectable)
	{
		mItemSelectable = itemSelectable;
	}

	public int getSelectedIndex()
	{
		return mSelectedIndex;
	}

	public void setOnBarItemClickListener(OnBarItemClickListener listener)
	{
		mOnBarItemClickListener = listener;
	}

	/**
	 * Called when an item view is clicked: marks it selected when the bar allows selection, then
	 * tells the listener.
	 */
	protected void onItemClicked(BarMenuItem item, int index)
	{
		if (mItemSelectable)
		{
			mSelectedIndex = index;
			for (int i = 0; i < mBarMenu.getItemCount(); i++)
			{
				View v = mBarMenu.getItem(i).getItemView();
				if (v != null)
					v.setSelected(i == index);
			}
		}
		if (mOnBarItemClickListener != null)
			mOnBarItemClickListener.onBarItemClick(this, item, index);
	}

	private void bindItem(final BarMenuItem item, final int index, View view)
	{
		item.setItemView(view);
		view.setId(item.getItemId());
		view.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onItemClicked(item, index);
			}
		});
	}

	protected TextView createTextItem(BarMenuTextItem item, int index, LinearLayout.LayoutParams lp)
	{
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.CENTER);
		textView.setText(item.getItemName());
		if (item.getTextSize() > 0)
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize());
		if (item.getTextColor() != 0)
			textView.setTextColor(item.getTextColor());
		if (item.isTextBold())
			textView.setTypeface(Typeface.DEFAULT_BOLD);
		bindItem(item, index, textView);
		return textView;
	}

	protected ImageView createImageItem(BarMenuImgItem item, int index, LinearLayout.LayoutParams lp)
	{
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		if (item.getItemImg() != 0)
			imageView.setImageResource(item.getItemImg());
		bindItem(item, index, imageView);
		return imageView;
	}

	/**
	 * Child 0 shows the item's image, child 1 a progress wheel (see BarMenuRefreshItem).
	 */
	protected ViewSwitcher createRefreshItem(BarMenuRefreshItem item, int index, LinearLayout.LayoutParams lp)
	{
		ViewSwitcher switcher = new ViewSwitcher(getContext());
		switcher.setLayoutParams(lp);
		ImageView imageView = new ImageView(getContext());
		if (item.getItemImg() != 0)
			imageView.setImageResource(item.getItemImg());
		FrameLayout.LayoutParams childLp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		switcher.addView(imageView, childLp);
		ProgressBar progressBar = new ProgressBar(getContext());
		switcher.addView(progressBar, new FrameLayout.LayoutParams(childLp));
		switcher.setDisplayedChild(0);
		bindItem(item, index, switcher);
		return switcher;
	}

	protected View createCustomItem(BarMenuCustomItem item, int index, LinearLayout.LayoutParams lp)
	{
		View view = item.getCustomView();
		if (view == null)
			view = new View(getContext());
		if (view.getParent() instanceof ViewGroup)
			((ViewGroup) view.getParent()).removeView(view);
		view.setLayoutParams(lp);
		item.setItemView(view);
		if (item.isClickable())
			bindItem(item, index, view);
		return view;
	}

	@Override
	public void onApplyStyle(StyleDescriber style)
	{
		if (style == null)
			return;
		Context context = getContext();
		if (style.hasAttr(AttrInterface.ATTR_BACKGROUNDRESOURCE))
		{
			int res = style.getAttrByResource(context, AttrInterface.ATTR_BACKGROUNDRESOURCE);
			if (res != 0)
				setBackgroundResource(res);
		}
		else if (style.hasAttr(AttrInterface.ATTR_BACKGROUNDCOLOR))
		{
			setBackgroundColor(style.getAttrByColor(context, AttrInterface.ATTR_BACKGROUNDCOLOR, 0));
		}
	}
}
