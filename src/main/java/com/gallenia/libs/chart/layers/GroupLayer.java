/*
 * Combines child chart layers into one. prepareBeforeDraw splits the group's rectangle among the
 * visible children, either stacked top to bottom or laid left to right. doDraw paints each visible
 * child in list order, with an optional border first. Touch events go to the children from last to
 * first, so the layer drawn on top gets the first chance to consume them. Lifecycle calls such as
 * setChartView, reset, clear, calMinAndMaxValue and notifyLayerSizeChanged go out to every child.
 */
package com.gallenia.libs.chart.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.gallenia.libs.chart.ChartView;
import com.gallenia.libs.tangram.StyleDescriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图层组合Layer  图层的宽高支持两种方式设置：
 *
 *  1、相对高度（占用剩余高度的百分比），适用于垂直布局，也可以用于水平布置，
 *      相对高度会按多个相对高度图层的百分比进行比例分配
 *  2、绝对高度（占用实际的高度数量,绝对高度如果是水平布局不做处理），适用于垂直布局，也可以用于水平布置
 *
 */
public class GroupLayer extends ChartLayer implements ChartView.IGroupLayer {

	/**
	 * The list order sets each child's position in the layout, the draw order and the reverse
	 * order in which events are handled. getLayers hands out this same list, so a caller that
	 * changes it changes the layout too.
	 */
	private List<ChartLayer> mLstLayers = new ArrayList<ChartLayer>();
	/**
	 * 是否垂直排布，默认为false
	 */
	private boolean mIsVertical = false;
	
	public GroupLayer(Context context) {
		super(context);
	}
	
	@Override
	public void onApplyStyle(StyleDescriber styleDescriber) {
		super.onApplyStyle(styleDescriber);
	}
	@Override
	public void addLayer(ChartLayer layer){
		mLstLayers.add(layer);
	}
	
	@Override
	public List<ChartLayer> getLayers(){
		return mLstLayers;
	}
	/**
	 * 设置是否竖向排布,false表示横向排布，true表示纵向排布
	 * @param bVertical
	 */
	public void setVertical(boolean bVertical){
		mIsVertical = bVertical;
	}
	/**
	 *  是否垂直排布
	 * @return
	 */
	public boolean isVertical(){
		return mIsVertical;
	}
	@Override
	public int getLayersCount(){
		return mLstLayers.size();
	}
	/**
	 * Works in two passes. The first pass hands each visible child the whole rectangle so it can
	 * measure itself, then sums the absolute sizes and the percents. The second pass gives percent
	 * layers their share of what is left. For example, with a height of 300, one absolute layer of
	 * 100 and percent layers of 1 and 3, 200 remains, which becomes 50 and 150. Hidden children
	 * are skipped in both passes and get no rectangle.
	 */
	@Override
	public RectF prepareBeforeDraw(RectF rcF) {
		
		float height = 0;
		float width = 0;
		float total = 0;
		// 所有相对尺寸图层的百分比之和
		float totalPercent = 0;
		
		if(isVertical()){
			float top = rcF.top;
			float bottom = rcF.top;
			float left = rcF.left;
			float right = rcF.right;
			
			float totalHeight = rcF.bottom-rcF.top;
			for(int i=0;i<mLstLayers.size();i++){
				ChartLayer layer = mLstLayers.get(i);
				if(!layer.isShow()){
					continue;
				}
				layer.prepareBeforeDraw(rcF);
				// A percent of 0 marks an absolute layer. If its explicit value is also 0, the
				// height the child measured in the first prepare call above is used instead.
				if(layer.getHeightPercent()==0){
					total = total + (layer.getHeightValue()==0?layer.getHeight():layer.getHeightValue());
				}else{
					totalPercent += layer.getHeightPercent();
				}
			}
			 
			totalHeight -= total; //剩余高度为外部高度减去所有绝对高度
			
			// Each child receives the band from top to top + height across the full width, and top
			// then moves down, so children are stacked in list order.
			bottom = top;
			for(int i=0;i<mLstLayers.size();i++){
				ChartLayer layer = mLstLayers.get(i);
				if(!layer.isShow()){
					continue;
				}
				if(layer.getHeightPercent()==0){ //说明是绝对高度
					height = layer.getHeightValue()==0?layer.getHeight():layer.getHeightValue();
				}else{ //如果是相对高度
					height = totalHeight * layer.getHeightPercent()/totalPercent;
				}
				bottom += height;
				
				layer.prepareBeforeDraw(new RectF(left,top,right,bottom));
				top += height;
			}
		}else{
			float top = rcF.top;
			float bottom = rcF.bottom;
			float left = rcF.left;
			float right = rcF.left;
			float totalWidth = rcF.right-rcF.left;
			for(int i=0;i<mLstLayers.size();i++){
				ChartLayer layer = mLstLayers.get(i);
				if(!layer.isShow()){
					continue;
				}
				layer.prepareBeforeDraw(rcF);
				if(layer.getWidthPercent()==0){
					total += layer.getWidthValue()==0?layer.getWidth():layer.getWidthValue();
				}else{
					totalPercent += layer.getWidthPercent();
				}
			}
			 
			totalWidth -= total; //剩余宽度为外部宽度减去所有绝对宽度
			
			// As in the vertical case, but each child takes a column of the full height and left
			// moves right after each one.
			right = left;
			for(int i=0;i<mLstLayers.size();i++){
				ChartLayer layer = mLstLayers.get(i);
				if(!layer.isShow()){
					continue;
				}
				if(layer.getWidthPercent()==0){ //说明是绝对宽度
					width = layer.getWidthValue()==0?layer.getWidth():layer.getWidthValue();
				}else{ //如果是相对宽度
					width = totalWidth * layer.getWidthPercent()/totalPercent;
				}
				right+=width;
				layer.prepareBeforeDraw(new RectF(left,top,right,bottom));
				left+=width;
			}
		}
	 
		// The group's own bounds stay the full incoming rectangle, whatever size the children
		// take.
		this.mLeft = rcF.left;
		this.mRight = rcF.right;
		this.mTop = rcF.top;
		this.mBottom = rcF.bottom;
		
		// Runs after layout so that every child, including hidden ones, recomputes its value
		// range.
		calMinAndMaxValue();
		return rcF;
	}

	@Override
	public void doDraw(Canvas canvas) {
		if(!isShow()){
			return;
		}
		for(int i=0;i<mLstLayers.size();i++){
			ChartLayer layer = mLstLayers.get(i);
			if(!layer.isShow()){
				continue;
			}
			
			// The border is drawn before the child's content and set in by the stroke width on
			// every side. The color, width and STROKE style stay set on the shared paint after
			// this.
			if(layer.hasBorder()){
				float strokeWidth = layer.getBorderWidth();
				
				RectF rcF = layer.getRectF();
				
				getPaint().setColor(layer.getBorderColor());
				getPaint().setStrokeWidth(strokeWidth);
				getPaint().setStyle(Paint.Style.STROKE);
				
				canvas.drawRect(rcF.left+strokeWidth, rcF.top+strokeWidth, rcF.right-strokeWidth, rcF.bottom-strokeWidth, getPaint());
			}
			layer.doDraw(canvas);
		}
	}
	
	@Override
	public boolean onSingleTap(MotionEvent e) {
		// Unlike onFling, hidden children still receive taps. The first child that returns true
		// ends the loop, and super handles the tap only if no child consumed it.
		for(int i=mLstLayers.size()-1;i>=0;i--){ //事件反序处理
			//TODO 如果绘制的时候，图层不显示，该图层是否应该忽略对事件的响应？
			if(mLstLayers.get(i).onSingleTap(e)){
				return true;
			}
		}
		return super.onSingleTap(e);
	}


	@Override
	public ChartLayer getLayerByTag(String strTag) {
		for (int i = 0; i < mLstLayers.size(); i++) {
			ChartLayer layer = mLstLayers.get(i);
			// 如果是组合图层,则继续递归查找
			if (layer instanceof ChartView.IGroupLayer) {
				ChartLayer targetLayer = ((ChartView.IGroupLayer) layer).getLayerByTag(strTag);
				if (targetLayer != null) {
					return targetLayer;
				}
			}
			
			if (strTag.equals(layer.getTag())) {
				return layer;
			}
		}
		return null;
	}
	

	@Override
	public boolean onFling(float velocityX, float velocityY) {
		for(int i=mLstLayers.size()-1;i>=0;i--){ //事件反序处理
			if(mLstLayers.get(i).isShow()){
				if(mLstLayers.get(i).onFling(velocityX, velocityY)){
					return true;
				}
			}
		}
		return false;
	}
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		for(int i=mLstLayers.size()-1;i>=0;i--){ //事件反序处理
			//TODO 如果绘制的时候，图层不显示，该图层是否应该忽略对事件的响应？
			if(mLstLayers.get(i).onDoubleTap(e)){
				return true;
			}
		}
		return super.onDoubleTap(e);
	}
	@Override
	public void onActionMove(MotionEvent event){
		for(int i=mLstLayers.size()-1;i>=0;i--){ //事件反序处理
			// Move and up events reach every child, whatever each returns and whether or not it is
			// shown.
			mLstLayers.get(i).onActionMove(event);
		}
	}
	@Override
	public boolean onActionDown(MotionEvent event){
		for(int i=mLstLayers.size()-1;i>=0;i--){ //事件反序处理
			// A down or press event stops at the first child that consumes it. The group itself
			// never handles these events.
			if(mLstLayers.get(i).onActionDown(event)){
				return true;
			}
		}
		return false;
	}
	@Override
	public void onActionUp(MotionEvent event){
		for(int i=mLstLayers.size()-1;i>=0;i--){ //事件反序处理
			mLstLayers.get(i).onActionUp(event);
		}
	}
	@Override
	public boolean onActionPress(MotionEvent event) {
		for(int i=mLstLayers.size()-1;i>=0;i--){ //事件反序处理
			if(mLstLayers.get(i).onActionPress(event)){
				return true;
			}
		}
		return false;
	}
	@Override
	public float[] calMinAndMaxValue() {
		for(int i=0;i<mLstLayers.size();i++){
			ChartLayer layer = mLstLayers.get(i);
			layer.calMinAndMaxValue();
		}
		return null;
	}
	
	@Override
	public void setChartView(ChartView chartView){
		super.setChartView(chartView);
		// Only the children present now get the view. A layer added later does not get it from
		// this call.
		for(int i=0;i<mLstLayers.size();i++){
			ChartLayer layer = mLstLayers.get(i);
			layer.setChartView(chartView);
		}
	}
	@Override
	public void notifyLayerSizeChanged() {
		for(int i=0;i<mLstLayers.size();i++){
			ChartLayer layer = mLstLayers.get(i);
			layer.notifyLayerSizeChanged();
		}
		// The children are notified before the group's own handling.
		super.notifyLayerSizeChanged();
	}
	@Override
	public void reset(){
		for(int i=0;i<mLstLayers.size();i++){
			ChartLayer layer = mLstLayers.get(i);
			layer.reset();
		}
	}
	@Override
	public void clear(){
		for(int i=0;i<mLstLayers.size();i++){
			ChartLayer layer = mLstLayers.get(i);
			layer.clear();
		}
	}
	@Override
	public void clearLayers() {
		// Drops the children without calling reset or clear on them.
		mLstLayers.clear();
		
	}
	@Override
	public void rePrepareWhenDrawing(RectF rcF) {
		if(!isShow()){
			return;
		}
		// Each child gets the same outer rectangle, not the band it was given during layout.
		for(int i=0;i<mLstLayers.size();i++){
			mLstLayers.get(i).rePrepareWhenDrawing(rcF);
		}
		
	}
}
