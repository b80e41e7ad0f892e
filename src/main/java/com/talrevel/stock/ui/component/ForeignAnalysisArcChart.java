/*
 * Draws a donut chart of ratio values with a colored legend to its right. The constructor turns
 * each ForeignChartData into a ratio, a label and a color resource chosen by type name, and fixes
 * the chart bounds in pixels from the half-screen width. onDraw then scales the ratios into sweep
 * angles and draws each slice clockwise from twelve o'clock. It covers the middle with a white
 * circle and writes one legend row per slice. The data arrays are only assigned in the
 * constructor, so a drawn chart cannot take new data.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.ForeignChartData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Donut-style pie chart with a legend on the right. Sizes scale from a 640-unit layout over half
 * the screen width, taken once when the class loads from AppEnvironment.displayMetrics.
 */
public class ForeignAnalysisArcChart extends View {

	private static final double PI_VALUE = 3.14159265359;
	/**
	 * The integer division happens before the float conversion, so an odd width such as 1081 gives
	 * 540, not 540.5.
	 */
	private static final float halfScreenWidth = AppEnvironment.displayMetrics.widthPixels / 2;
	private static final float density = AppEnvironment.displayMetrics.density;
	/** 画弧线的画笔 */
	private Paint arcPaint = new Paint();
	/** 画点的画笔 */
	private Paint pointPaint = new Paint();
	/** 画文字的画笔 */
	private Paint textPaint = new Paint();
	/** 画平行于坐标轴线的画笔 */
	private Paint axisPaint = new Paint();

	private Paint bottomLinePaint=new Paint();
	/**
	 * 饼图中心点的X坐标
	 */
	private float centerX;

	/**
	 * 饼图中心点的Y坐标
	 */
	private float centerY;

	/**
	 * 饼图的半径
	 */
	private float radius;

	/**
	 * 饼图的绘制范围 比如：RectF(0.0f,0.0f,50.0f,50.0f)
	 */
	private RectF bounds;
	/**
	 * 数值
	 */
	private float[] ratios;

	/**
	 * 颜色
	 */
	private int[] colors;

	/**
	 * 数组的个数 也即组成饼图的区块个数
	 */
	private int count;

	/**
	 * 点的大小
	 */
	private int[] pointSizes;

	/**
	 * 是否充满饼图 true时为充满 false时为空心
	 */
	private boolean useCenter;

	/**
	 * 间隔的角度
	 */
	private int gapAngle;

	/**
	 * 文字内容
	 */
	private String[] labels;

	public ForeignAnalysisArcChart(Context context,
                                   List<ForeignChartData> gapData,
								   boolean useCenter) {
		super(context); 
		if (gapData == null || gapData.size() == 0) {
			gapData = new ArrayList<ForeignChartData>();
		}
		this.count = gapData.size();
		// On the 640-unit grid the bounds are a 350-unit square (left 120, top 115, right 470,
		// bottom 465), so with halfScreenWidth 640 the chart spans pixels 120 to 470 and its
		// radius is 175.
		bounds = new RectF(halfScreenWidth*120/640, halfScreenWidth*115/640, halfScreenWidth*470/640, halfScreenWidth*465/640);
		int point = (int)(halfScreenWidth*80/640);
		float[] ratios = new float[gapData.size()];
		String[] words = new String[gapData.size()];
		int colors[] = new int[gapData.size()];
		for (int i = 0; i < gapData.size(); i++) { 
			// Float.parseFloat throws on a null or non-numeric ratio string, which ends
			// construction.
			ratios[i] = Float.parseFloat(gapData.get(i).getRatio());
			// A name that CommonUtils.isEmpty reports as empty becomes "", so drawText in onDraw
			// never receives null.
			if (CommonUtils.isEmpty(gapData.get(i).getTypeName())) {
				words[i]="";
			}else{
				words[i] = gapData.get(i).getTypeName();
			}
			// colors holds resource IDs, not color values; onDraw resolves them through
			// getResources().getColor. Every name other than the three listed shares fund_ratio_3.
			if ("美股".equals(gapData.get(i).getTypeName())) {
				colors[i]= R.color.fund_ratio_1;
			}else if("港股".equals(gapData.get(i).getTypeName())){
				colors[i]= R.color.fund_ratio_8;
			}else if("沪股通".equals(gapData.get(i).getTypeName())){
				colors[i]= R.color.fund_ratio_2;
			}else {
				colors[i]= R.color.fund_ratio_3;
			}
		}
		// Every entry equals point, so minPoint in onDraw equals each size and every slice is
		// drawn exactly on bounds.
		int pointSizes[] = {point, point, point, point, point, point, point, point, point, point, point, point};
		
		this.useCenter = useCenter;
		this.gapAngle = 0;
		this.ratios = ratios;
		this.colors = colors;
		this.pointSizes = pointSizes;
		this.labels = words;
		setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// An empty or null list leaves count at 0, so only the white background shows.
		if (count <= 0) {
			return;
		}
		// 初始化
		float[] start = new float[count];
		float[] sweep = new float[count];
		float[] lines = new float[count];
		float[] pointX1 = new float[count];
		float[] pointY1 = new float[count];
		float[] pointX2 = new float[count];
		float[] pointY2 = new float[count];
		int[] ratios = new int[count];

		// 设置平行于坐标轴线的画笔
		axisPaint.setColor(Color.GRAY);
		bottomLinePaint.setColor(getResources().getColor(R.color.color_bottom_line));

		// 真正需要绘制的角度
		float realTotalAngle = 360 - this.count * gapAngle;

		// 最小的比重点大小
		float minPoint = pointSizes[0];

		// 从-90度开始绘制
		float current = -90;

		// 起始角度
		start[0] = current;

		// 比例之和
		float sumRatio = 0;

		// 计算数据之和
		for (int i = 0; i < this.count; i++) {
			sumRatio += this.ratios[i];
		}

		// 计算百分比
		for (int i = 0; i < this.count; i++) {
			ratios[i] = (int) (this.ratios[i] * 100 / sumRatio);
		}

		// 计算真实角度
		for (int i = 0; i < this.count; i++) {
			// With ratios 1 and 3 and gapAngle 0, sumRatio is 4 and the sweeps are 90 and 270
			// degrees. The starts are then -90 and 0, because drawArc measures degrees clockwise
			// from three o'clock, so the first slice begins at twelve o'clock.
			sweep[i] = this.ratios[i] / sumRatio * realTotalAngle;
		}

		// 计算起始位置
		for (int i = 1; i < this.count; i++) {
			start[i] = start[i - 1] + sweep[i-1] + this.gapAngle;
		}

		for (int i = 1; i < this.count; i++) {
			if (minPoint > pointSizes[i]) {
				minPoint = pointSizes[i];
			}
		}
		// 计算外边线伸出的大小
		for (int i = 0; i < this.count; i++) {
			lines[i] = (pointSizes[i] - minPoint) / 2.0f;
		}

		// 左边与右边相差的边长
		float diff = bounds.right - bounds.left;

		// 中心点的X坐标
		centerX = (bounds.left + bounds.right) / 2.0f;

		// 中心点的Y坐标
		centerY = (bounds.top + bounds.bottom) / 2.0f;

		// 半径
		radius = diff / 2;

		// 设置内圆所在区域
		for (int i = 0; i < this.count; i++) {
			double xx= radius +density*5;
			pointX1[i] = (float) (centerX + (xx)
					* Math.cos((sweep[i] / 2 + start[i]) * PI_VALUE / 180));
			pointY1[i] = (float) (centerY - (xx)
					* Math.sin(-(sweep[i] / 2 + start[i]) * PI_VALUE / 180));
		}
		// 设置外圆所在区域

		for (int i = 0; i < this.count; i++) {
			double xx= radius + density*45;
			pointX2[i] = (float) (centerX + (xx)
					* Math.cos((sweep[i] / 2 + start[i]) * PI_VALUE / 180));
			pointY2[i] = (float) (centerY - (xx)
					* Math.sin(-(sweep[i] / 2 + start[i]) * PI_VALUE / 180));

		}

		// 设置文字画笔
		textPaint.setColor(Color.GRAY);
		textPaint.setStrokeWidth(1.0f*density);
		textPaint.setTextSize(13.0f*density);
		textPaint.setAntiAlias(true);//抗锯齿

		for (int i = 0; i < this.count; i++) {
			arcPaint.setColor(getResources().getColor(colors[i]));
			// With useCenter true each arc is a filled wedge through the centre; with false only
			// the outline of the arc is stroked.
			if (useCenter) {
				arcPaint.setStyle(Paint.Style.FILL);
			} else {
				arcPaint.setStyle(Paint.Style.STROKE);
			}

			arcPaint.setAntiAlias(true);
			arcPaint.setFilterBitmap(true);

			RectF rect = new RectF();
			// Each slice rectangle grows outward by lines[i] on every side, so a larger point size
			// draws a larger slice around the same centre.
			rect.left = bounds.left - lines[i];
			rect.top = bounds.top - lines[i];
			rect.right = bounds.right + lines[i];
			rect.bottom = bounds.bottom + lines[i];

			
			canvas.drawArc(rect, start[i], sweep[i], this.useCenter, arcPaint);
			// 中间白色的圆
			Paint centerCircle = new Paint();
			// The white circle has radius 100 units inside the 175-unit slices and is drawn after
			// every arc, turning the pie into a ring.
			centerCircle.setColor(Color.WHITE);
			centerCircle.setStyle(Paint.Style.FILL);
			centerCircle.setAntiAlias(true);
			canvas.drawCircle(rect.centerX(), rect.centerY(),
					(int)(halfScreenWidth*100/640), centerCircle);
			//绘制图例色点
			this.pointPaint.setColor(getResources().getColor(colors[i]));
			this.pointPaint.setStrokeWidth(10*density);
			// Each legend row sits 25dp below the previous one, starting (18 - count)dp below
			// bounds.top, so three slices give rows at 15, 40 and 65dp. The dot is raised 4dp to
			// line up with the text beside it.
			canvas.drawPoint(halfScreenWidth/5 + halfScreenWidth,
					bounds.top + (18-this.count)*density+25*density*i-4*density, this.pointPaint);
			//绘制区间名称
			canvas.drawText(labels[i],
					1*halfScreenWidth/4 + halfScreenWidth,
					bounds.top + (18-this.count)*density+25*density*i,
					textPaint);
			//按整数部分的宽度对齐百分比
			float fontLength = this.textPaint.measureText(String.valueOf(((int)this.ratios[i])));
			// The raw ratio is printed with two decimals, not its share of the sum. Shifting the
			// text left by the width of its integer part puts every row's decimal point at the
			// same x, so "5.00%" and "12.50%" both have their points at 8/12 of halfScreenWidth
			// past the screen middle.
			canvas.drawText(String.format("%.2f", this.ratios[i])+"%",
					8*halfScreenWidth/12-fontLength + halfScreenWidth,
					bounds.top + (18-this.count)*density+25*density*i,
					textPaint);
		}
	}

}
