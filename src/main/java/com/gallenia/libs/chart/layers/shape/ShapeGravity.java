/*
 * Stores placement options for a shape: seven parent flags (false by default), seven layer
 * settings each holding a data name string (null by default), and an x/y offset (0 by default). It
 * only stores and returns these values. No setter clears or checks another option, so several can
 * be set at once, and any conflict is left to the code that reads them.
 */
package com.gallenia.libs.chart.layers.shape;

public class ShapeGravity {
	
	/**
	 * Each flag has a setter and a getter. isAlignParentBottom is protected, unlike the other
	 * getters, so only code in this package or in subclasses can read it.
	 */
	private boolean mAlignParentLeft = false, mAlignParentTop = false,
			mAlignParentRight = false, mAlignParentBottom = false,
			mCenterVerticalInParent = false, mCenterHorizontalInParent = false,
			mCenterInParent = false;
	
	/**
	 * Each holds the data name passed to its matching setter. null means that setter has not been
	 * called with a name.
	 */
	private String mAlignLeftOfLayer = null,
			mAlignTopOfLayer = null,
			mAlignRightOfLayer = null,
			mAlignBottomOfLayer = null,
			mCenterVerticalInLayer = null,
			mCenterHorizontalInLayer = null,
			mCenterInLayer = null;
	
	/**
	 * Set only together, through setOffset.
	 */
	private float mOffsetX = 0, mOffsetY = 0;
	
	public String getAlignBottomOfLayer() {
		return mAlignBottomOfLayer;
	}
	
	public String getAlignLeftOfLayer() {
		return mAlignLeftOfLayer;
	}
	
	public String getAlignRightOfLayer() {
		return mAlignRightOfLayer;
	}
	
	public String getAlignTopOfLayer() {
		return mAlignTopOfLayer;
	}
	
	public String getCenterHorizontalInLayer() {
		return mCenterHorizontalInLayer;
	}
	
	public String getCenterInLayer() {
		return mCenterInLayer;
	}
	
	public String getCenterVerticalInLayer() {
		return mCenterVerticalInLayer;
	}
	
	public float getOffsetX() {
		return mOffsetX;
	}
	
	public float getOffsetY() {
		return mOffsetY;
	}
	
	protected boolean isAlignParentBottom() {
		return mAlignParentBottom;
	}
	
	public boolean isAlignParentLeft() {
		return mAlignParentLeft;
	}
	
	public boolean isAlignParentRight() {
		return mAlignParentRight;
	}
	
	public boolean isAlignParentTop() {
		return mAlignParentTop;
	}
	
	public boolean isCenterHorizontalInParent() {
		return mCenterHorizontalInParent;
	}
	
	public boolean isCenterInParent() {
		return mCenterInParent;
	}
	
	public boolean isCenterVerticalInParent() {
		return mCenterVerticalInParent;
	}
	
	public void setAlignBottomOfLayer(String dataName) {
		mAlignBottomOfLayer = dataName;
	}
	
	public void setAlignLeftOfLayer(String dataName) {
		mAlignLeftOfLayer = dataName;
	}
	
	public void setAlignParentBottom(boolean align) {
		mAlignParentBottom = align;
	}
	
	public void setAlignParentLeft(boolean align) {
		mAlignParentLeft = align;
	}
	
	public void setAlignParentRight(boolean align) {
		mAlignParentRight = align;
	}
	
	public void setAlignParentTop(boolean align) {
		mAlignParentTop = align;
	}
	
	public void setAlignRightOfLayer(String dataName) {
		mAlignRightOfLayer = dataName;
	}
	
	public void setAlignTopOfLayer(String dataName) {
		mAlignTopOfLayer = dataName;
	}
	
	public void setCenterHorizontalInLayer(String dataName) {
		mCenterHorizontalInLayer = dataName;
	}
	
	public void setCenterHorizontalInParent(boolean center) {
		mCenterHorizontalInParent = center;
	}
	
	public void setCenterInLayer(String dataName) {
		mCenterInLayer = dataName;
	}
	
	public void setCenterInParent(boolean center) {
		mCenterInParent = center;
	}
	
	public void setCenterVerticalInLayer(String dataName) {
		mCenterVerticalInLayer = dataName;
	}
	
	public void setCenterVerticalInParent(boolean center) {
		mCenterVerticalInParent = center;
	}
	
	/**
	 * Replaces both offsets at once, so a caller changing one must pass the current value of the
	 * other.
	 */
	public void setOffset(float offset_x, float offset_y) {
		mOffsetX = offset_x;
		mOffsetY = offset_y;
	}
}
