/*
 * Draws a single row of axis labels and sizes that row to one line of text. prepareBeforeDraw sets
 * the paint, fixes the height from font metrics and derives mSpace, the step between labels.
 * rePrepareWhenDrawing recomputes only mSpace from the stored bounds. doDraw places each label
 * from mSpace according to mTextAlign and mColumnWidth. When mMaxCount exceeds the label count,
 * slots are reserved for the missing labels, so the labels fill only the left part of the row.
 */
package com.gallenia.libs.chart.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.gallenia.libs.tangram.StyleDescriber;
import com.gallenia.libs.tangram.parser.DataConfigParser;
import com.gallenia.libs.utils.MetricsUtils;

import java.util.ArrayList;
import java.util.List;

public class XAxisLayer extends ChartLayer {
	
	private float mTextSize = 18.0f;
	private float mTextHeight = 0.0f;
	/**
	 * Horizontal step between neighbouring label positions, in pixels.
	 */
	private float mSpace = 0.0f;
	private List<String> mLstAxises = new ArrayList<String>();
	private boolean mIsTextBold = false;
	/**
	 * "center" puts each label in the middle of an equal slot; any other value uses edge-to-edge
	 * or column placement.
	 */
	public String mTextAlign = "side";
	
	public XAxisLayer(Context context) {
		super(context);
        // A zero column width selects edge-to-edge placement until it is set; the text size
        // becomes 12 sp converted to pixels.
        mColumnWidth = 0.0f;
		mTextSize = MetricsUtils.sp2px(getContext(), 12.0f);
	}
	
	public void addValue(String value) {
		mLstAxises.add(value);
	}
	
	@Override
	public void clear() {
		mLstAxises.clear();
	}
	
	public int getMaxCount() {
		return mMaxCount;
	}
	
	public String getValue(int index) {
		return mLstAxises.get(index);
	}
	
	public int getValueCount() {
		return mLstAxises.size();
	}
	
	public boolean isTextBold() {
		return mIsTextBold;
	}
	
	public void setMaxCount(int maxCount) {
		mMaxCount = maxCount;
	}
	
	public void setTextBold(boolean isBold) {
		mIsTextBold = isBold;
	}
	
	public void setTextColor(int color) {
		mColor = color;
	}
	
	public void setTextSize(int textSize) {
		mTextSize = textSize;
	}

	@Override
	public void doDraw(Canvas canvas) {
		getPaint().setColor(mColor);
		getPaint().setTextSize(mTextSize);
		getPaint().setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = getPaint().getFontMetrics();
		
		float curX = mLeft;
		float curY = mTop + (mBottom - mTop - fm.bottom + fm.top) / 2 - fm.top;
		int valueCount = mLstAxises.size();
        // Slot i is mSpace wide starting at the left padding, and its label is centered in it:
        // with 300 px and 3 labels mSpace is 100, giving x at 50, 150 and 250.
        if ("center".equals(mTextAlign)) {
            for (int i = 0; i < valueCount; i++) {            	
                String valueText = mLstAxises.get(i);
                curX = mLeft + mPaddingLeft + mSpace * i + mSpace / 2;
                canvas.drawText(valueText, curX, curY,getPaint());
            }
        } else {
        	if (mColumnWidth == 0) {
        		// There are at least as many slots as labels; mMaxCount can only add empty slots
        		// at the right.
        		int count = mMaxCount < valueCount ? valueCount : mMaxCount;
                // A lone label is drawn at mLeft + mPaddingLeft + mSpace, and here mSpace is half
                // the width, so it sits mid-row.
                if (count == 1 && valueCount == 1) {
                    curX = mLeft + mPaddingLeft + mSpace;
                    String valueText = mLstAxises.get(0);
                    canvas.drawText(valueText, curX, curY,getPaint());
                    return;
                } else {
                    for (int i = 0; i < count; i++) {                    	
                        // The loop stops after the last label, leaving any reserved slots empty.
                        if (i > valueCount - 1) {
                            return;
                        }
                        String valueText = mLstAxises.get(i);
                        curX = mLeft + mPaddingLeft + mSpace * i;
                        // The first and last labels are shifted inward by half their width, so the
                        // first starts at the left edge and the last ends at its slot position.
                        if (i == 0) {
                        	canvas.drawText(valueText, curX + getPaint().measureText(valueText) / 2, curY,getPaint());
                        } else if (i == valueCount - 1) {
                        	canvas.drawText(valueText, curX - getPaint().measureText(valueText) / 2, curY,getPaint());
                        } else {
                        	canvas.drawText(valueText, curX, curY,getPaint());
                        }
                    }
                }
        	} else {
        		// Each label is centered on a column of width mColumnWidth whose left edge is at
        		// its slot position, so all three branches below draw at the same x.
        		int count = mMaxCount < valueCount ? valueCount : mMaxCount;
                if (count == 1 && valueCount == 1) {
                    // With one slot mSpace is 0, so the lone label is centered on the left padding
                    // edge.
                    curX = mLeft + mPaddingLeft + mSpace;
                    String valueText = mLstAxises.get(0);
                    canvas.drawText(valueText, curX, curY,getPaint());
                    return;
                } else {
                    for (int i = 0; i < count; i++) {                    	
                        if (i > valueCount - 1) {
                            return;
                        }
                        String valueText = mLstAxises.get(i);
                        // With 300 px, 4 slots and column width 40, mSpace is (300 - 40) / 3 ≈
                        // 86.67, giving centers at 20, 106.67, 193.33 and 280.
                        curX = mLeft + mPaddingLeft + mSpace * i + mColumnWidth / 2;
                        if (i == 0) {
                        	canvas.drawText(valueText, curX, curY,getPaint());
                        } else if (i == valueCount - 1) {
                        	canvas.drawText(valueText, curX, curY,getPaint());
                        } else {
                        	canvas.drawText(valueText, curX, curY,getPaint());
                        }
                    }
                }
        	}
            
        }		
	}
	
	@Override
    public void onApplyStyle(StyleDescriber desc) {
        super.onApplyStyle(desc);
        if(desc == null) {
			return;
		}
		
		mTextSize = desc.getAttrBySize(getContext(), "textSize", mTextSize);
		mColor = desc.getAttrByColor(getContext(), "textColor", mColor);
		mIsTextBold = desc.getAttrByBool("textBold", mIsTextBold);
		// Falls back to "side" when the attribute is absent, so each applied style resets any
		// earlier alignment.
		mTextAlign = desc.getAttr("textAlign", "side");
		// Labels from a data resource are appended after any already added, one per item value.
		int dataId = desc.getAttrByResource(getContext(), "data");
		if (dataId != 0) {
			DataConfigParser.getInstance().parseFromXml(getContext(), dataId);
			List<DataConfigParser.DataItem> lstItems = DataConfigParser.getInstance().getDataList(String.valueOf(dataId));
			if (lstItems != null) {
				for (int i = 0; i < lstItems.size(); i++) {
					DataConfigParser.DataItem item = lstItems.get(i);
					String value = item.getValue();
					addValue(value);
				}
			}			
		}
    }

	@Override
	public RectF prepareBeforeDraw(RectF outerRect) {
		getPaint().setColor(mColor);
		getPaint().setTextSize(mTextSize);
		getPaint().setAntiAlias(true);
		if (isTextBold()) {
	        getPaint().setTypeface(Typeface.DEFAULT_BOLD);
	    } else {
	    	getPaint().setTypeface(Typeface.DEFAULT);
	    }
		
		Paint.FontMetrics fm = getPaint().getFontMetrics();
        mTextHeight = (float) (Math.ceil(fm.descent - fm.ascent) + 2.0f);
        
		mLeft = outerRect.left;
		mTop = outerRect.top;
		mRight = outerRect.right;
		// The height is one text line plus paddings; the outer rect supplies only left, top and
		// right.
		mBottom = mTop + mTextHeight + mPaddingTop + mPaddingBottom;
		float limitWidth = mRight - mLeft - mPaddingLeft - mPaddingRight;
		int valueCount = mLstAxises.size();
		if ("center".equals(mTextAlign)) {
			mSpace = limitWidth / valueCount; 
		} else {
			// In edge-to-edge mode the first and last slots sit on the two edges, so n slots share
			// n - 1 gaps: 300 px and 4 slots give 100. With zero slots mSpace keeps its previous
			// value.
			int shouldCount = mMaxCount < valueCount ? valueCount : mMaxCount;
			if (mColumnWidth == 0) {
				if (shouldCount == 1) {
					mSpace = limitWidth / 2;
		        } else if(shouldCount > 1){
		        	mSpace = limitWidth / (shouldCount - 1);
		        }
			} else {
				if (shouldCount == 1) {
					mSpace = 0; 
		        } else if(shouldCount > 1) {
		        	// The column width is subtracted first so the last column's right edge meets
		        	// the right edge.
		        	mSpace = (limitWidth - mColumnWidth) / (shouldCount - 1);
		        }
			}
		}
		return new RectF(mLeft, mTop, mRight, mBottom);
	}

	/**
	 * Recomputes mSpace as prepareBeforeDraw does, but from the stored bounds and without touching
	 * the paint or the height.
	 */
	@Override
	public void rePrepareWhenDrawing(RectF outerRect) {
		float limitWidth = mRight - mLeft - mPaddingLeft - mPaddingRight;
		int valueCount = mLstAxises.size();
		if ("center".equals(mTextAlign)) {
			mSpace = limitWidth / valueCount; 
		} else {
			int shouldCount = mMaxCount < valueCount ? valueCount : mMaxCount;
			if (mColumnWidth == 0) {
				if (shouldCount == 1) {
					mSpace = limitWidth / 2;
		        } else if(shouldCount > 1){
		        	mSpace = limitWidth / (shouldCount - 1);
		        }
			} else {
				if (shouldCount == 1) {
					mSpace = 0; 
		        } else if(shouldCount > 1) {
		        	mSpace = (limitWidth - mColumnWidth) / (shouldCount - 1);
		        }
			}
		}
	}
}
