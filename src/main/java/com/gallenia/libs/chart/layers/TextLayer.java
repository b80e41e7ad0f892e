/*
 * Lays out and paints a row or a column of separately colored and sized text items inside a chart
 * layer, and reports taps on them. prepareBeforeDraw measures the items with the shared Paint to
 * fix the layer's bounds and total text width. rePrepareWhenDrawing refreshes that width for
 * center or right alignment, and doDraw then places each item from those bounds. Only the
 * left-aligned drawing branches record each item's hit rectangle, which onActionDown and
 * onSingleTap test to send clicks to the listener. Items sit in an ordered list for drawing and,
 * when added with a name or loaded through setData, also in a name map for lookup.
 */
package com.gallenia.libs.chart.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.gallenia.libs.tangram.StyleDescriber;
import com.gallenia.libs.tangram.parser.DataConfigParser;
import com.gallenia.libs.tangram.parser.DataConfigParser.DataItem;
import com.gallenia.libs.utils.MetricsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextLayer extends ChartLayer {

	/**
	 * When true, items are stacked one per line downward instead of placed side by side in one
	 * row.
	 */
	private boolean mIsVertical = false;
	/**
	 * Gives both the draw order and the hit-test order, so when rectangles overlap the earliest
	 * matching item wins a tap.
	 */
	protected List<TextAtom> mLstTexts = new ArrayList<TextAtom>();
	/**
	 * Sets where the whole block sits in the layer; the Paint itself stays LEFT aligned, and
	 * doDraw works out x positions for each mode.
	 */
	private Align mAlign = Paint.Align.LEFT;
	// 默认的字体大小
	protected float mTextSize = 18;

	// 按标题文字宽度总和为自身宽度时，实际宽度
	private float mTextWidth = 0;

	/**
	 * Space added before each item's text; it counts in every measured width and in every recorded
	 * hit rectangle, as does mItemPaddingRight.
	 */
	private float mItemPaddingLeft = 0;
	private float mItemPaddingRight = 0;
	
	/**
	 * Name-to-item lookup for getTextAtom, filled only by the named addText overloads and setData,
	 * so items added without a name cannot be found here.
	 */
	private Map<String,TextAtom> mMapTextAtoms=new HashMap<String, TextLayer.TextAtom>();
	
	/**
	 * Layer-wide bold flag applied to every item by doDraw.
	 */
	private boolean mIsTextBold=false;

	public TextLayer(Context context) {
		super(context);
		// Replaces the field's initial 18 with MetricsUtils.sp2px for 12, so this is the fallback
		// size for items whose own size is 0.
		mTextSize=MetricsUtils.sp2px(getContext(), 12.0F);
	}

	/**
	 * Appends without a name, so the item is drawn but getTextAtom cannot find it.
	 */
	public void addText(TextAtom atom) {
		mLstTexts.add(atom);
	}

	@Override
	public void clear() {
		// Empties the list and the map together so lookups never return an item that is no longer
		// drawn.
		mLstTexts.clear();
		mMapTextAtoms.clear();
	}

	@Override
	public void doDraw(Canvas canvas) {
		// Both branches set the typeface because the Paint is shared and prepareBeforeDraw may
		// have left it bold.
		if(isTextBold()){
			getPaint().setTypeface(Typeface.DEFAULT_BOLD);
		}else{
			getPaint().setTypeface(Typeface.DEFAULT);
		}
		// 靠左
		if (mAlign == Paint.Align.LEFT) {
			float startX = mLeft + mPaddingLeft;
			// 垂直显示
			if (isVertical()) {
				float startY = 0;
				
				float txtX=startX+mItemPaddingLeft;
				float txtY=0;

				// Each item uses its own size when above 0, else mTextSize, and gets a line height
				// of ceil(descent - ascent) + 2.
				for (int i = 0; i < mLstTexts.size(); i++) {
					TextAtom atom = mLstTexts.get(i);
					getPaint().setColor(atom.getTextColor());
					float txtSize=mTextSize;
					if(atom.getTextSize()>0){
						txtSize=atom.getTextSize();
					}
					getPaint().setTextSize(txtSize);
					float textWidth = getPaint().measureText(atom.getText());
					FontMetrics fm = getPaint().getFontMetrics();
					float textHeight = (float) (Math.ceil(fm.descent - fm.ascent) + 2);
					if (i == 0) {
						// First baseline: with top -20, bottom 5, ascent -18 and descent 4,
						// textHeight is 24 and txtY is mTop + mPaddingTop + (24 - 5 - 20) / 2 +
						// 20, that is 19.5 below the padded top.
						txtY = mTop + mPaddingTop + (textHeight - fm.bottom + (fm.top)) / 2 - fm.top;
						startY = txtY;
					} else {
						// Later lines move down by the current item's line height, not the
						// previous item's.
						startY = startY + textHeight;
						txtY=startY;
					}
					// The hit rectangle starts at the padded left edge, spans text width plus both
					// item paddings, and is one line height tall around the baseline.
					atom.mAreaRect.left=txtX-mItemPaddingLeft;
					atom.mAreaRect.top=txtY-textHeight/2 + (fm.bottom + fm.top) / 2;
					atom.mAreaRect.right=atom.mAreaRect.left+textWidth+mItemPaddingLeft+mItemPaddingRight;
					atom.mAreaRect.bottom=atom.mAreaRect.top+textHeight;
					canvas.drawText(atom.getText(), txtX, txtY, getPaint());
				}
			}else{
				// In row mode each hit rectangle takes getHeight() as its height.
				float txtH = getHeight();
				for (int i = 0; i < mLstTexts.size(); i++) {
					TextAtom atom = mLstTexts.get(i);
					float txtSize=mTextSize;
					if(atom.getTextSize()>0){
						txtSize=atom.getTextSize();
					}
					getPaint().setTextSize(txtSize);
					getPaint().setColor(atom.getTextColor());
					float textWidth = getPaint().measureText(atom.getText());
					FontMetrics fm = getPaint().getFontMetrics();

					// Centers the font's top-to-bottom box between mTop + mPaddingTop and mBottom;
					// for mTop 0, mBottom 30, top -20 and bottom 5, txtY is (30 - 5 - 20) / 2 + 20
					// = 22.5.
					float txtY = mTop + mPaddingTop + (mBottom - mTop - mPaddingTop - fm.bottom + (fm.top)) / 2 - fm.top;

					atom.mAreaRect.left=startX;
					atom.mAreaRect.top=txtY-txtH/2 + (fm.bottom + fm.top) / 2;
					atom.mAreaRect.right=atom.mAreaRect.left+mItemPaddingLeft+mItemPaddingRight+textWidth;
					atom.mAreaRect.bottom=atom.mAreaRect.top+txtH;

					// x steps past the left item padding before drawing and past the text plus
					// right padding after, so neighbouring items meet at their padding edges.
					startX = startX+mItemPaddingLeft;
					canvas.drawText(atom.getText(), startX, txtY, getPaint());
					startX = startX + textWidth+mItemPaddingRight;
				}
			}

		}
		// 居中
		else if (mAlign == Paint.Align.CENTER) {
			// Each line is centered on its own measured width, so mTextWidth is not used here, and
			// no hit rectangles are recorded in this mode.
			if (isVertical()) {
				float txtX = 0;
				float txtY=0;
				for (int i = 0; i < mLstTexts.size(); i++) {
					TextAtom atom = mLstTexts.get(i);
					getPaint().setColor(atom.getTextColor());
					float txtSize=mTextSize;
					if(atom.getTextSize()>0){
						txtSize=atom.getTextSize();
					}
					getPaint().setTextSize(txtSize);

					FontMetrics fm = getPaint().getFontMetrics();
					float textHeight = (float) (Math.ceil(fm.descent - fm.ascent) + 2);
					if (i == 0) {
						txtY = mTop + mPaddingTop + (textHeight - fm.bottom + (fm.top)) / 2 - fm.top;
					} else {
						txtY = txtY + textHeight;
					}
					float textWidth = getPaint().measureText(atom.getText());
					txtX = mLeft + mPaddingLeft + (mRight - mLeft - mPaddingLeft - mPaddingRight - textWidth) / 2;
					canvas.drawText(atom.getText(), txtX, txtY, getPaint());
				}
			} else {
				// The whole row is centered using mTextWidth: with mLeft 0, mRight 200, no padding
				// and mTextWidth 120, the first item's padding starts at x 40.
				float startX = mLeft + mPaddingLeft + (mRight - mLeft - mPaddingLeft - mPaddingRight - mTextWidth) / 2;
				for (int i = 0; i < mLstTexts.size(); i++) {
					TextAtom atom = mLstTexts.get(i);
					getPaint().setColor(atom.getTextColor());
					float txtSize=mTextSize;
					if(atom.getTextSize()>0){
						txtSize=atom.getTextSize();
					}
					getPaint().setTextSize(txtSize);

					FontMetrics fm = getPaint().getFontMetrics();
					float txtY = mTop + mPaddingTop + (mBottom - mTop - mPaddingTop - fm.bottom + (fm.top)) / 2 - fm.top;
					startX = startX+mItemPaddingLeft;
					canvas.drawText(atom.getText(), startX, txtY, getPaint());
					startX = startX + getPaint().measureText(atom.getText())+mItemPaddingRight;
				}
			}
		}
		// 靠右
		else if (mAlign == Paint.Align.RIGHT) {
			if (isVertical()) {
				// Every line's right edge sits at mRight - mPaddingRight - mItemPaddingRight; each
				// text is drawn at that x minus its own width.
				float txtX = mRight - mPaddingRight - mItemPaddingRight;
				float txtY=0;
				for (int i = 0; i < mLstTexts.size(); i++) {
					TextAtom atom = mLstTexts.get(i);
					getPaint().setColor(atom.getTextColor());
					float txtSize=mTextSize;
					if(atom.getTextSize()>0){
						txtSize=atom.getTextSize();
					}
					getPaint().setTextSize(txtSize);

					FontMetrics fm = getPaint().getFontMetrics();
					float textHeight = (float) (Math.ceil(fm.descent - fm.ascent) + 2);
					if (i == 0) {
						txtY = mTop + mPaddingTop + (textHeight - fm.bottom + (fm.top)) / 2 - fm.top;
					} else {
						txtY = txtY + textHeight;
					}
					float textWidth = getPaint().measureText(atom.getText());
					canvas.drawText(atom.getText(), txtX - textWidth, txtY, getPaint());
				}
			} else {
				// Because mTextWidth already holds every item's width plus both item paddings, the
				// row ends exactly at mRight - mPaddingRight.
				float startX = mRight - mPaddingRight -mTextWidth;
				for (int i = 0; i < mLstTexts.size(); i++) {
					TextAtom atom = mLstTexts.get(i);
					getPaint().setColor(atom.getTextColor());
					float txtSize=mTextSize;
					if(atom.getTextSize()>0){
						txtSize=atom.getTextSize();
					}
					getPaint().setTextSize(txtSize);
					
					FontMetrics fm = getPaint().getFontMetrics();
					float txtY = mTop + mPaddingTop + (mBottom - mTop - mPaddingTop - fm.bottom + (fm.top)) / 2 - fm.top;
					startX = startX + mItemPaddingLeft;
					canvas.drawText(atom.getText(), startX, txtY, getPaint());
					startX = startX + getPaint().measureText(atom.getText())+mItemPaddingRight;
				}
			}
		}
	}

	/**
	 * Returns null for names that were never registered.
	 */
	public TextAtom getTextAtom(String identifier){
		return mMapTextAtoms.get(identifier);
	}
	
	/**
	 * Returns the live list, so callers' changes show up on the next layout and draw.
	 */
	public List<TextAtom> getTextAtoms() {
		return mLstTexts;
	}
	
	public boolean isTextBold() {
		return mIsTextBold;
	}

	public boolean isVertical() {
		return mIsVertical;
	}
	
	@Override
	public boolean onActionDown(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		if (mTextClickListener != null) {
			if (containsXY(x, y)) {
				for (int i = 0; i < mLstTexts.size(); i++) {
					if (mLstTexts.get(i).contains(x, y)) {
						return true;
					}
				}
			}
		}
		return super.onActionDown(e);
	}
	
	@Override
	public void onApplyStyle(StyleDescriber describer) {
		super.onApplyStyle(describer);
		if (describer == null) {
			return;
		}
		
		this.mColor = describer.getAttrByColor(getContext(), "textColor", mColor);
		this.mTextSize = describer.getAttrBySize(getContext(), "textSize", mTextSize);
		mItemPaddingLeft=describer.getAttrBySize(getContext(), "itemPaddingLeft", mItemPaddingLeft);
		mItemPaddingRight=describer.getAttrBySize(getContext(), "itemPaddingRight",mItemPaddingRight);
		
		String strAlign = describer.getAttr("textAlign", "left");
		mIsTextBold=describer.getAttrByBool("textBold", mIsTextBold);
		if ("center".equals(strAlign)) {
			this.mAlign = Paint.Align.CENTER;
		} else if ("right".equals(strAlign)) {
			this.mAlign = Paint.Align.RIGHT;
		} else {
			this.mAlign = Paint.Align.LEFT;
		}
		
		this.setData(describer.getAttrByResource(getContext(), "data"));
	}
	
	@Override
	public boolean onSingleTap(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		if (containsXY(x, y)) {
			for (int i = 0; i < mLstTexts.size(); i++) {
				TextAtom atom= mLstTexts.get(i);
				if (atom.contains(x, y)) {
					if (mTextClickListener != null) {
						mTextClickListener.onTextClick(atom);
						return true;
					}
				}
			}
		}
		return super.onSingleTap(e);
	}
	
	private OnTextClickListener mTextClickListener = null;

	@Override
	public RectF prepareBeforeDraw(RectF canvasRect) {
		getPaint().setColor(mColor);
		getPaint().setAntiAlias(true);
		// Draw code treats x as the left edge of the text, even for right alignment, so the Paint
		// must stay LEFT.
		getPaint().setTextAlign(Align.LEFT);
		if(isTextBold()){
			getPaint().setTypeface(Typeface.DEFAULT_BOLD);
		}
		
		// A percentage height takes the full canvas height, a fixed value sets the height
		// directly, and only when both are 0 is height measured from the text.
		if (mHeightPercent != 0) {
			mTop = canvasRect.top;
			mBottom = canvasRect.bottom;
		} else if (mHeightValue != 0) {
			mTop = canvasRect.top;
			mBottom = mTop + mHeightValue;
		} else {
			mTop = canvasRect.top;
			// 垂直显示
			if (isVertical()) {
				// Column height is the sum of every item's line height plus top and bottom
				// padding.
				float txtHeight = 0;
				for (int i = 0; i < mLstTexts.size(); i++) {
					TextAtom atom = mLstTexts.get(i);
					float txtSize=mTextSize;
					if(atom.getTextSize()>0){
						txtSize=atom.getTextSize();
					}
					getPaint().setTextSize(txtSize);
					FontMetrics fm = getPaint().getFontMetrics();
					float textHeight = (float) (Math.ceil(fm.descent - fm.ascent) + 2);
					txtHeight += textHeight;
				}

				mBottom = canvasRect.top + txtHeight + mPaddingTop + mPaddingBottom;
			} else {
				// 水平显示
				float txtHeight = mTextSize;
				// Row height comes from the largest item size, with mTextSize as the minimum:
				// mTextSize 24 and items of 0 and 30 measure at 30.
				for (int i = 0; i < mLstTexts.size(); i++) {
					TextAtom atom = mLstTexts.get(i);
					if(atom.getTextSize()>txtHeight){
						txtHeight=atom.getTextSize();
					}
				}
				getPaint().setTextSize(txtHeight);
				FontMetrics fm = getPaint().getFontMetrics();
				txtHeight = (float) (Math.ceil(fm.descent - fm.ascent) + 2);
				mBottom = canvasRect.top + txtHeight + mPaddingTop + mPaddingBottom;
			}
		}

		// Widths below are measured with each atom at its own text size.
		mTextWidth = 0;
		// 垂直显示
		if (isVertical()) {
			// Column width is the widest single text plus one pair of item paddings.
			float txtWidth = 0;
			for (int i = 0; i < mLstTexts.size(); i++) {
				TextAtom atom = mLstTexts.get(i);
				getPaint().setTextSize(atom.getTextSize()>0?atom.getTextSize():mTextSize);
				float textWidth = getPaint().measureText(atom.getText());
				if (txtWidth < textWidth) {
					txtWidth = textWidth;
				}
			}
			mTextWidth = txtWidth+mItemPaddingLeft+mItemPaddingRight;
		} else {
			// 水平显示
			for (int i = 0; i < mLstTexts.size(); i++) {
				TextAtom atom = mLstTexts.get(i);
				getPaint().setTextSize(atom.getTextSize()>0?atom.getTextSize():mTextSize);
				// Row width sums each text plus both item paddings: texts 50 and 70 with paddings
				// 4 and 6 give 140.
				mTextWidth += getPaint().measureText(atom.getText())+mItemPaddingLeft+mItemPaddingRight;
			}
		}

		// Width follows the same order as height: percentage, then fixed value, then measured text
		// plus layer padding.
		if (mWidthPercent != 0) {
			mLeft = canvasRect.left;
			mRight = canvasRect.right;
		} else if (mWidthValue != 0) {
			mLeft = canvasRect.left;
			mRight = mLeft + mWidthValue;
		} else {
			mLeft = canvasRect.left;
			mRight = mLeft + mTextWidth + mPaddingLeft + mPaddingRight;
		}
		return new RectF(mLeft, mTop, mRight, mBottom);
	}

	@Override
	public void rePrepareWhenDrawing(RectF canvasRect) {
		// LEFT drawing never reads mTextWidth, so it is refreshed only for CENTER and RIGHT. Each
		// atom is measured at its own text size.
		if (mAlign != Paint.Align.LEFT) {
			// Runs the same measurement as prepareBeforeDraw without moving the layer's bounds.
			mTextWidth = 0;
			// 垂直显示
			if (isVertical()) {
				float txtWidth = 0;
				for (int i = 0; i < mLstTexts.size(); i++) {
					TextAtom atom = mLstTexts.get(i);
					getPaint().setTextSize(atom.getTextSize()>0?atom.getTextSize():mTextSize);
					float textWidth = getPaint().measureText(atom.getText());
					if (txtWidth < textWidth) {
						txtWidth = textWidth;
					}
				}
				mTextWidth = txtWidth+mItemPaddingLeft+mItemPaddingRight;
			} else {
				// 水平显示
				for (int i = 0; i < mLstTexts.size(); i++) {
					TextAtom atom = mLstTexts.get(i);
					getPaint().setTextSize(atom.getTextSize()>0?atom.getTextSize():mTextSize);
					mTextWidth += getPaint().measureText(atom.getText())+mItemPaddingLeft+mItemPaddingRight;
				}
			}
		}


	}

	/**
	 * Removes from the draw list only; a name registered in the map still resolves to this item
	 * through getTextAtom.
	 */
	public void removeText(TextAtom atom) {
		mLstTexts.remove(atom);
	}
	
	/**
	 * Keeps every item and its color, and replaces only the text with "--".
	 */
	@Override
	public void reset() {
		for (int i = 0; i < mLstTexts.size(); i++) {
			mLstTexts.get(i).setText("--");
		}
	}

	
	/**
	 * Takes effect at the next draw; the Paint's own alignment is reset to LEFT in
	 * prepareBeforeDraw regardless.
	 */
	public void setAlign(Align align) {
		this.mAlign = align;
	}
	
	/**
	 * An id of 0 leaves the current items untouched; any other id first clears the list and the
	 * map, then rebuilds both from the parsed data.
	 */
	public void setData(int dataMapId) {
		if(dataMapId==0){
			return;
		}
		this.clear();
		DataConfigParser.getInstance().parseFromXml(getContext(), dataMapId);
		List<DataItem> lst= DataConfigParser.getInstance().getDataList(String.valueOf(dataMapId));
		if(lst!=null){
			for (int i = 0; i < lst.size(); i++) {
				DataItem item=lst.get(i);
				String strValue=item.getValue();
				String strId=item.getName();
				// The item value is split on commas: two parts give text and color, three add a
				// size converted with MetricsUtils.parseSize2Px, and Color.parseColor throws
				// IllegalArgumentException on an unrecognised color.
				String[] arrValues=strValue.split(",");
				TextAtom atom=null;
				if(arrValues.length==2){
					atom=new TextAtom(arrValues[0], Color.parseColor(arrValues[1]));
				}else if(arrValues.length==3){
					atom=new TextAtom(MetricsUtils.parseSize2Px(getContext(), arrValues[2]), arrValues[0], Color.parseColor(arrValues[1]));
				}else{
					// Any other part count yields a default gray item whose text is the item's
					// name.
					atom=new TextAtom();
					atom.setText(strId);
				}
				// With duplicate names the map keeps the last item, while the list still draws all
				// of them.
				mMapTextAtoms.put(strId, atom);
				this.addText(atom);
			}
		}
	}
	
	/**
	 * 设置标题的内边距，左边距
	 */
	public void setItemPaddingLeft(int padding){
		this.mItemPaddingLeft=padding;
	}
	
	public void setItemPaddingRight(int padding){
		this.mItemPaddingRight=padding;
	}
	
	public void setOnTextClickListener(OnTextClickListener listener) {
		mTextClickListener = listener;
	}
	
	
	public void setTextBold(boolean mIsTextBold) {
		this.mIsTextBold = mIsTextBold;
	}
	
	/**
	 * Sets the fallback size used by items whose own size is 0.
	 */
	public void setTextSize(int textSize) {
		this.mTextSize = textSize;
	}
	
	public void setVertical(boolean isVertical) {
		this.mIsVertical = isVertical;
	}

	/**
	 * Callback fired by onSingleTap with the tapped item.
	 */
	public static interface OnTextClickListener {
		public void onTextClick(TextAtom textAtom);
	}

	/**
	 * One piece of text with its own color and optional size; the layer writes its hit rectangle
	 * during drawing.
	 */
	public static class TextAtom {
		private String mText = "";
		private int mTextColor = Color.GRAY;
		/**
		 * 0 means use the layer's mTextSize; the layer checks for a value above 0.
		 */
		private float mTextSize=0;
		/**
		 * Written by the left-aligned draw branches and read by contains for hit testing.
		 */
		public RectF mAreaRect=new RectF();
		
		private int mBgColor=0;
		
		private boolean mTextBold=true;				//是否文字加粗
		
		public RectF mInnerAreaRect=new RectF();
		
		private Object mTagObj=null;
		
		public TextAtom() {}
		
		public TextAtom(float textSize,String txt,int textColor) {
			this.mTextSize=textSize;
			mText = txt;
			mTextColor = textColor;
		}
		
		public TextAtom(String txt, int textColor) {
			mText = txt;
			mTextColor = textColor;
		}
		
		public boolean contains(float x,float y){
			return mAreaRect.contains(x, y);
		}
		
		public int getBgColor() {
			return mBgColor;
		}
		
		public Object getTagObj() {
			return mTagObj;
		}
		
		public String getText() {
			return mText;
		}
		
		public int getTextColor() {
			return mTextColor;
		}
		
		public float getTextSize() {
			return mTextSize;
		}
		
		public boolean isTextBold() {
			return mTextBold;
		}
		
		public void setBgColor(int mBgColor) {
			this.mBgColor = mBgColor;
		}
		
		public void setTagObj(Object mTagObj) {
			this.mTagObj = mTagObj;
		}
		
		public void setText(String mText) {
			this.mText = mText;
		}
		
		public void setTextBold(boolean mTextBold) {
			this.mTextBold = mTextBold;
		}
		
		public void setTextColor(int mTextColor) {
			this.mTextColor = mTextColor;
		}
		
		public void setTextSize(float mTextSize) {
			this.mTextSize = mTextSize;
		}
	}
	/**
	 * Appends and registers the item under the given name, so it is both drawn and findable.
	 */
	public void addText(String strIdentifier,TextAtom atom){
		mLstTexts.add(atom);
		mMapTextAtoms.put(strIdentifier, atom);
	}
	
	/**
	 * Inserting at an index changes the draw order and the hit-test order for every later item.
	 */
	public void addText(int index,String strIdentifier,TextAtom atom){
		mLstTexts.add(index,atom);
		mMapTextAtoms.put(strIdentifier, atom);
	}
	
	public void addText(int index,TextAtom atom){
		mLstTexts.add(index, atom);
	}
	
	/**
	 * Convenience form: the new item has size 0, so it uses the layer's mTextSize.
	 */
	public void addText(String txt, int textColor){
		addText(new TextAtom(txt, textColor));
	}
}
