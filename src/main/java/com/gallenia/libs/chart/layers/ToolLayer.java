/*
 * Lays out a horizontal strip of equal-width text items and paints the selected one in its own
 * colors. It turns a press and release on the same item into a selection change plus a listener
 * callback. prepareBeforeDraw sets the paint and computes the item width and the layer bounds.
 * doDraw then writes each atom's mAreaRect, which onActionDown and onActionUp hit-test, so touches
 * find items only after a draw. The atom pressed on down is held in mCurrAtom until the matching
 * up.
 */
package com.gallenia.libs.chart.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.gallenia.libs.tangram.StyleDescriber;

import java.util.ArrayList;
import java.util.List;

public class ToolLayer extends ChartLayer {
	
	public interface OnItemClickListener {
		public void onItemClick(int index);
	}
	
	/**
	 * Items in display order, left to right; a position in this list is what mCurrIndex holds and
	 * the listener receives.
	 */
	private List<TextLayer.TextAtom> mLstTexts = new ArrayList<TextLayer.TextAtom>();
	private float mTextHeight = 0;
	private float mTextSize = 18;	
	private int mItemTextColor = Color.GRAY;
	private int mItemSelectedTextColor = Color.BLACK;
	private int mItemBgColor = Color.WHITE;
	private int mItemSelectedBgColor = Color.LTGRAY;
	private int mDividerColor = Color.GRAY;
	private int mDividerWidth = 1;
	private float mItemPaddingTop = 8;
	private float mItemPaddingBottom = 8;
	private float mPerWidth = 0;
	private float mPerHeight = 0;
	private int mCurrIndex = 0;
	/**
	 * Atom under the finger since the last down event, or null; an up event selects it only if the
	 * release also lands inside it.
	 */
	private TextLayer.TextAtom mCurrAtom = null;
	private OnItemClickListener mItemClickListener = null;
	
	public ToolLayer(Context context) {
		super(context);
	}
	
	public void addText(TextLayer.TextAtom text) {
		mLstTexts.add(text);
	}
	
	public void addText(String text, int color) {
		addText(new TextLayer.TextAtom(text,color));
	}
	
	/**
	 * Inserts at position key and shifts later items right; as with List.add, a key below zero or
	 * above the size throws.
	 */
	public void addText(int key, TextLayer.TextAtom text) {
		mLstTexts.add(key,text);
	}
	
	public void removeText(TextLayer.TextAtom text) {
		mLstTexts.remove(text);
	}
	
	public void clearTexts() {
		mLstTexts.clear();
	}

	@Override
	public void doDraw(Canvas canvas) {		
		Paint.FontMetrics fm = getPaint().getFontMetrics();
		float curX = mLeft + mPaddingLeft;
		// Baseline that centers the font's full extent vertically: with mTop 0, mBottom 40, fm.top
		// -20 and fm.bottom 5 this gives (40 - 5 - 20) / 2 + 20 = 27.5.
		float curY = mTop + (mBottom - mTop - fm.bottom + fm.top) / 2 - fm.top;
		float border = getBorderWidth();
		for (int i = 0; i < mLstTexts.size(); i++) {
			TextLayer.TextAtom atom = mLstTexts.get(i);
			getPaint().setTextAlign(Paint.Align.CENTER);
			float top = mTop + mPaddingTop + border;
			float right = curX + mPerWidth - border;
			float bottom = mBottom - mPaddingBottom - border;
			// The hit area is inset by the border and the vertical padding, and is rewritten on
			// every draw so touch tests follow the latest layout.
			atom.mAreaRect.left = curX + border;
			atom.mAreaRect.top = top;
			atom.mAreaRect.right = right;
			atom.mAreaRect.bottom = bottom;
			if (mCurrIndex == i) {
				getPaint().setColor(mItemSelectedBgColor);
				getPaint().setStyle(Paint.Style.FILL);
				canvas.drawRect(atom.mAreaRect, getPaint());
				getPaint().setColor(mItemSelectedTextColor);
			} else {
				getPaint().setColor(mItemBgColor);
				getPaint().setStyle(Paint.Style.FILL);
				canvas.drawRect(atom.mAreaRect, getPaint());
				getPaint().setColor(mItemTextColor);
			}			
			canvas.drawText(atom.getText(), curX + mPerWidth/2, curY,getPaint());
			// Every item but the last is followed by a divider, so n items get n - 1, matching the
			// width reserved in prepareBeforeDraw.
			if (mDividerWidth > 0 && i != mLstTexts.size() -1) {
				getPaint().setStrokeWidth(mDividerWidth);
				getPaint().setColor(mDividerColor);
				float start = mTop + mPaddingTop;
				float end = mBottom - mPaddingBottom;
				canvas.drawLine(curX+mPerWidth, start, curX+mPerWidth+mDividerWidth, end, getPaint());
			}
			curX += mPerWidth + mDividerWidth;
		}

	}
	
	public int getCurrentItem() {
		return mCurrIndex;
	}

	/**
	 * Returns true for any press inside the layer, even one that hits no item.
	 */
	@Override
	public boolean onActionDown(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		boolean isContain = true;
		if (x < mLeft || x > mRight || y < mTop || y > mBottom) {
			isContain = false;
		}
		if (isContain) {
			for (int i = 0; i < mLstTexts.size(); i++) {
				TextLayer.TextAtom atom = mLstTexts.get(i);
				if (atom.contains(x, y)) {
					mCurrAtom = atom;
					break;
				}
			}
		}
		return isContain;
	}
	
	@Override
	public void onActionUp(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		boolean isContain = true;
		if (x < mLeft || x > mRight || y < mTop || y > mBottom) {
			isContain = false;
		}
		if (isContain) {
			if (mCurrAtom != null && mCurrAtom.contains(x, y)) {
				mCurrIndex = mLstTexts.indexOf(mCurrAtom);
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(mCurrIndex);
				}
			}
		}
		
		// Any release that follows a tracked press clears it and repaints, whether or not an item
		// was selected.
		if (mCurrAtom != null) {
			mCurrAtom = null;
			repaint();
		}
	}
	
	/**
	 * An index outside the list leaves no item highlighted; no repaint is requested here, so the
	 * change shows on the next draw.
	 */
	public void setCurrentItem(int index) {
		mCurrIndex = index;
	}
	
	public void setItemTextColor(int color) {
		mItemTextColor = color;
	}
	
	public void setItemTextSize(int textSize) {
		mTextSize = textSize;
	}
	
	public void setItemSelectedTextColor(int color) {
		mItemSelectedTextColor = color;
	}
	
	public void setItemBackgroundColor(int color) {
		mItemBgColor = color;
	}
	
	public void setItemSelectedBackgroundColor(int color) {
		mItemSelectedBgColor = color;
	}
	
	public void setDividerColor(int color) {
		mDividerColor = color;
	}
	
	public void setDividerWidth(int width) {
		mDividerWidth = width;
	}
	
	@Override
    public void onApplyStyle(StyleDescriber desc) {
        super.onApplyStyle(desc);
        if(desc == null) {
			return;
		}
		
		// Attributes missing from the style keep the current value, which is passed as the
		// default.
		mColor = desc.getAttrByColor(getContext(), "textColor", mColor);
		mTextSize = desc.getAttrBySize(getContext(), "textSize", mTextSize);
		mItemPaddingTop = desc.getAttrBySize(getContext(), "itemPaddingTop", mItemPaddingTop);
		mItemPaddingBottom = desc.getAttrBySize(getContext(), "itemPaddingBottom", mItemPaddingBottom);
		// The divider attributes change only when present, and the width is truncated to whole
		// pixels.
		if (desc.hasAttr("dividerColor")) {
			setDividerColor(desc.getAttrByColor(getContext(), "dividerColor", mDividerColor));
		}
		if (desc.hasAttr("dividerWidth")) {
			setDividerWidth((int) desc.getAttrBySize(getContext(), "dividerWidth", mDividerWidth));
		}
    }

	@Override
	public RectF prepareBeforeDraw(RectF outerRect) {
		getPaint().setColor(mColor);
		getPaint().setTextSize(mTextSize);		
		getPaint().setAntiAlias(true);
		getPaint().setTextAlign(Paint.Align.LEFT);
		mLeft = outerRect.left;
		mRight = outerRect.right;
		int count = mLstTexts.size();
		if (count > 0) {
			// Width left after paddings and n - 1 dividers, split evenly: 300 wide, paddings 10
			// and 10, 3 items and divider 1 give (300 - 20 - 2) / 3 ≈ 92.67.
			mPerWidth = (mRight - mLeft - mPaddingLeft - mPaddingRight - (count - 1) * mDividerWidth) / count;
		} else {
			mPerWidth = mRight - mLeft - mPaddingLeft - mPaddingRight;
		}
		
		Paint.FontMetrics fm = getPaint().getFontMetrics();
        mTextHeight = (float) (Math.ceil(fm.descent - fm.ascent) + 2.0f);
		mPerHeight = mTextHeight + mItemPaddingBottom + mItemPaddingTop;
		mTop = outerRect.top;
        // A nonzero height percent lets the outer rect set the height; otherwise it fits one text
        // line plus layer and item paddings.
        if (mHeightPercent != 0.0f) {
            mBottom = outerRect.bottom;
        } else {
        	mBottom = mTop + mTextHeight + mPaddingTop + mPaddingBottom + mItemPaddingTop + mItemPaddingBottom;
        }
		return new RectF(mLeft, mTop, mRight, mBottom);
	}

	@Override
	public void rePrepareWhenDrawing(RectF outerRect) {
		
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		mItemClickListener = listener;
	}
}
