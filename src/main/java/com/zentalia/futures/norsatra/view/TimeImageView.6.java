package com.zentalia.futures.norsatra.view;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import com.zentalia.futures.norsatra.data.IElementData;
import com.zentalia.futures.norsatra.data.IEntityData;
import java.util.HashMap;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

/**
 * Chart view for quote images. Each indicator map stays null until it is built, and a null map
 * makes the matching range scan return -1.
 */
public class TimeImageView extends View implements SkinCompatSupportable {
	private IEntityData imageData;
	private Rect imageRect;
	private int kLineIndexOffset;
	private int kLineNum;
	private long kMaxPrice;
	private long kMinPrice;
	private Paint paint;
	private String[] target_MACD;
	/**
	 * Selects which value range getMaxPrice and getMinPrice use; 0 falls through to the data set's
	 * own price range.
	 */
	private int drawType = 0;
	private Map<String, float[]> macdMap = null;
	private Map<String, int[]> kdjMap = null;
	private Map<String, int[]> biasMap = null;
	private Map<String, int[]> cciMap = null;
	private Map<String, int[]> wrMap = null;
	private Map<String, float[]> dmiMap = null;
	private Map<String, int[]> rocMap = null;
	private Map<String, double[]> msgMap = null;
	private Map<String, int[]> qslMap = null;

	// 初始化macd的数据
	/**
	 * @return key值分别是diff,dea,macd
	 */
	private Map<String, float[]> getInitMacdData() {
		// With no data there is nothing to smooth, so null is returned before target_MACD is read.
		if (this.imageData == null || this.imageData.size() == 0) {
			return null;
		}
		// A macdMap that is already set is returned as is, without recomputing.
		if (macdMap != null)
			return macdMap;
		float diff[];
		float dea[];
		float pAvg[];
		float qAvg[];
		float macd[];
		Map<String, float[]> newMacdMap = new HashMap<String, float[]>();
		long old[] = new long[this.imageData.size()];
		// 存放价格的数组
		for (int n = 0; n < this.imageData.size(); n++) {
			// Only closing prices feed the MACD.
			old[n] = this.imageData.elementAt(n).getClose();
		}

		// 初始化存放相应值数组的长度
		diff = new float[old.length];
		dea = new float[old.length];
		pAvg = new float[old.length];
		qAvg = new float[old.length];
		macd = new float[old.length];

		// dea 的平滑周期
		int mPeriod = Integer.parseInt(target_MACD[2]);
		// Both averages start at the first close, so diff[0] is 0.
		pAvg[0] = old[0];
		qAvg[0] = old[0];
		// 平滑因子
		float pPer = 2 / (Float.parseFloat(target_MACD[0]) + 1F);
		float qPer = 2 / (Float.parseFloat(target_MACD[1]) + 1F);
		for (int i = 1; i < pAvg.length; i++) {
			// This test reduces to old[i] != 0, so a zero close leaves pAvg[i] at 0 and the next
			// step smooths from that 0.
			if (pAvg[i - 1] + (old[i] - pAvg[i - 1]) != 0)
				pAvg[i] = (old[i] * pPer + (1 - pPer) * pAvg[i - 1]);
		}
		for (int i = 1; i < qAvg.length; i++) {
			if (qAvg[i - 1] + (old[i] - qAvg[i - 1]) != 0) {
				qAvg[i] = (old[i] * qPer + (1 - qPer) * qAvg[i - 1]);
			}

		}
		for (int i = 0; i < diff.length; i++) {
			if (pAvg[i] - qAvg[i] != 0) {
				diff[i] = pAvg[i] - qAvg[i];
			}
		}
		if (diff[0] != 0) {
			dea[0] = diff[0];
		}
		for (int i = 1; i < dea.length; i++) {
			if (dea[i - 1] + (diff[i] - dea[i - 1]) != 0) {
				// The dea weight is 2/(mPeriod+1); mPeriod=9 gives 0.2, so dea 1.0 and diff 2.0
				// give 1.2.
				dea[i] = (float) (dea[i - 1] + (diff[i] - dea[i - 1]) * 2.0
						/ (mPeriod + 1));
			}
		}
		for (int i = 0; i < dea.length; i++) {
			if (diff[i] - dea[i] != 0) {
				// The histogram value is twice the gap: diff 1.5 and dea 1.0 give 1.0.
				macd[i] = (float) ((diff[i] - dea[i]) * 2.0);
			}
		}

		newMacdMap.put("diff", diff);
		newMacdMap.put("dea", dea);
		newMacdMap.put("macd", macd);
		return newMacdMap;
	}

	/**
	 * 取得当前屏幕最后一根k线索引
	 * 
	 * @return
	 */
	private int getLastIndex() {
		// The last visible index is the smallest of the index under the right edge, the last bar
		// the offset window can hold, and the last data index.
		int result = Math.min(posX2Index(imageRect.right), Math.min(
				kLineIndexOffset + kLineNum - 1, this.imageData.size() - 1));
		return result;
	}

	/**
	 * 取得左右值x坐标
	 * 
	 * @param imageRect图像坐标
	 * @param value值
	 * @return
	 */
	private int getLeftOutValueX(Rect imageRect, String value) {
		// Right-aligns the text 4 pixels inside the right edge of the rect.
		int x = imageRect.right - 4 - (int) paint.measureText(value);
		return x;
	}

	/**
	 * 取得左边数据值x坐标
	 * 
	 * @param imageRect
	 * @param value
	 * @return
	 */
	private int getLeftValueX(Rect imageRect, String value) {
		// Places the text 5 pixels past the right edge; value does not affect the result.
		int x = imageRect.right + 5;
		return x;
	}

	/**
	 * 求MD指标
	 * 
	 * @param close
	 *            :收盘价
	 * @param ma
	 *            ：均线
	 * @param n
	 *            ：日数
	 * @return: 求的系数
	 */
	private double[] getMDValue(long[] close, long[] ma, int n) {
		double[] md = new double[close.length];

		for (int i = 0; i < md.length; i++) {
			// Bars without n full periods of history are marked -1.
			if (i < n - 1) {
				md[i] = -1;
			} else {
				double sum = 0, stdk = 0;

				// Every term in the window is measured against ma[i], the average at the window's
				// last bar, and the sum is divided by n: closes 10, 12, 14 with ma 12 give
				// sqrt(8/3), about 1.63.
				for (int j = i; j >= i - n + 1; j--) {
					sum += Math.pow(close[j] - ma[i], 2);
				}

				stdk = Math.sqrt(sum / n);
				md[i] = stdk;
			}
		}

		return md;
	}

	// 找到乖离内最大值
	private int getMaxBias(int start, int end) {
		// start is clamped to 0 and end is inclusive, so end must be below the length of every
		// array scanned.
		if (biasMap == null)
			return -1;

		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;

		int max = -1;

		int[] bias6 = biasMap.get("bias6");
		max = bias6[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (bias6[i] > max) {
				max = bias6[i];
			}
		}

		int[] bias12 = biasMap.get("bias12");
		int max1 = bias12[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (bias12[i] > max1) {
				max1 = bias12[i];
			}
		}

		int[] bias24 = biasMap.get("bias24");
		int max2 = bias24[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (bias24[i] > max2) {
				max2 = bias24[i];
			}
		}
		max1 = Math.max(max1, max2);
		max = Math.max(max, max1);

		return max;
	}

	// 找到cci内最大值
	private int getMaxCCI(int start, int end) {
		if (cciMap == null)
			return -1;
		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;
		int max = -1;

		int[] cci = cciMap.get("cci");
		max = cci[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (cci[i] > max) {
				max = cci[i];
			}
		}

		return max;

	}

	/**
	 * 首先初始化pdi最大值，下面同样的方法找到dmi内最大值
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	private float getMaxDMI(int start, int end) {
		if (dmiMap == null)
			return -1;
		int baset = 0;
		// start is not clamped here, so a negative start throws; the same holds for getMaxWR and
		// the DMI and WR minimum scans.
		baset = start;
		float max = -1;

		float[] pdi = dmiMap.get("pdi");
		max = pdi[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (pdi[i] > max) {
				max = pdi[i];
			}
		}

		float[] mdi = dmiMap.get("mdi");
		float max1 = mdi[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (mdi[i] > max1) {
				max1 = mdi[i];
			}
		}

		float[] adx = dmiMap.get("adx");
		float max2 = adx[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (adx[i] > max2) {
				max2 = adx[i];
			}
		}
		float max3 = 0;
		float[] adxr = dmiMap.get("adxr");
		max3 = adxr[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (adxr[i] > max3) {
				max3 = adxr[i];
			}
		}
		max1 = Math.max(max1, max2);
		max1 = Math.max(max1, max3);
		max = Math.max(max, max1);
		return max;
	}

	/**
	 * 找到kdj内最大值
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	private int getMaxKDJ(int start, int end) {
		if (kdjMap == null)
			return -1;
		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;
		int max = -1;

		int[] k = kdjMap.get("k");
		max = k[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (k[i] > max) {
				max = k[i];
			}
		}
		int[] d = kdjMap.get("d");
		int max1 = d[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (d[i] > max1) {
				max1 = d[i];
			}
		}
		int[] j = kdjMap.get("j");
		int max2 = j[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (j[i] > max2) {
				max2 = j[i];
			}

		}
		max1 = Math.max(max1, max2);
		max = Math.max(max, max1);
		return max;
	}

	/**
	 * 找到macd最大,最小值
	 * 
	 * @param macd
	 * @param start
	 * @param end
	 * @return
	 */
	private float[] getMaxMix(float[] macd, int start, int end) {
		if (macd == null || macd.length == 0)
			return null;
		float[] max = new float[2];
		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;
		// Index 0 of the result is the maximum and index 1 the minimum.
		max[0] = macd[baset];
		max[1] = macd[baset];
		for (int i = baset + 1; i <= end; i++) {
			max[0] = Math.max(max[0], macd[i]);
			max[1] = Math.min(max[1], macd[i]);
		}

		return max;
	}

	/**
	 * 找到msg指定范围内的最大或者最小值
	 * 
	 * @param msg
	 * @param start
	 * @param end
	 * @param getMax
	 *            :true.查找最大值，否则为查找最小值
	 * @return
	 */
	private double getMaxOrMinMsg(double[] msg, int start, int end,
			boolean getMax) {
		// Returns 0, not -1, when there is no data or start lies past the array.
		if (msg == null || msg.length <= start)
			return 0;
		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;
		double max = msg[baset];
		double min = msg[baset];
		// Unlike the other range scans, end is exclusive here; msg[end] is never read.
		for (int i = baset; i < end; i++) {
			max = Math.max(max, msg[i]);
			min = Math.min(min, msg[i]);
		}
		return getMax ? max : min;
	}

	/**
	 * 取得当前屏幕最高价格
	 * 
	 * @return当前屏幕的最大值
	 */

	private long getMaxPrice() {
		// drawType 1 uses the stored kMaxPrice and kMinPrice. 31 scans buy and sell volumes, and
		// 51 to 55 scan future and spot values, all over the whole data set, not just the visible
		// bars. Those strings must parse as longs, and imageData must be non-empty.
		if (drawType != 1) {
			if (drawType == 31) {
				long max = Long.parseLong(imageData.elementAt(0).getBuyVol());
				for (int i = 0; i < imageData.size(); i++) {
					long sellVol = Long.parseLong(imageData.elementAt(i)
							.getSellVol());
					long buyVol = Long.parseLong(imageData.elementAt(i)
							.getBuyVol());
					max = Math.max(max, Math.max(sellVol, buyVol));
				}
				return max;
			} else if (drawType == 51
					|| drawType == 52
					|| drawType == 53
					|| drawType == 54
					|| drawType == 55) {
				long max = Long.parseLong(imageData.elementAt(0)
						.getFutureNowV());
				for (int i = 0; i < imageData.size(); i++) {
					IElementData data = imageData.elementAt(i);
					max = Math.max(max, Math.max(Long.parseLong(data.getFutureNowV()),
								Long.parseLong(data.getSpotNowV())));
				}
				return max;
			} else {
				return imageData.maxPrice();
			}
		} else {
			return kMaxPrice;
		}
	}

	// 找到roc内最大值

	private int getMaxROC(int start, int end) {
		if (rocMap == null)
			return -1;
		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;

		int max = -1;
		int[] roc = rocMap.get("roc");
		max = roc[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (roc[i] > max) {
				max = roc[i];
			}
		}
		int[] rocm = rocMap.get("rocm");
		int max1 = rocm[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (rocm[i] > max1) {
				max1 = rocm[i];
			}
		}
		max = Math.max(max, max1);
		return max;
	}

	/**
	 * 取得当前屏幕最高价格和最低价格的差值
	 * 
	 * @return
	 */
	private int getMaxSubMin() {
		// A flat range becomes 1 so callers can divide by it. The long difference is cast to int.
		int max = (int) (getMaxPrice() - getMinPrice());

		if (max == 0)
			return 1;
		else
			return max;
	}

	// 找到wr内最大值
	private int getMaxWR(int start, int end) {
		if (wrMap == null)
			return -1;
		int baset = 0;
		baset = start;
		int max = -1;

		int[] wr = wrMap.get("wr");
		max = wr[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (wr[i] > max) {
				max = wr[i];
			}
		}
		return max;
	}

	/**
	 * 找到乖离内最小值
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	private int getMinBias(int start, int end) {

		if (biasMap == null)
			return -1;
		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;

		int min = 0;
		int[] bias6 = biasMap.get("bias6");
		min = bias6[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (bias6[i] < min) {
				min = bias6[i];
			}
		}

		int[] bias12 = biasMap.get("bias12");
		int min1 = bias12[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (bias12[i] < min1) {
				min1 = bias12[i];
			}
		}
		int[] bias24 = biasMap.get("bias24");
		int min2 = bias24[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (bias24[i] < min2) {
				min2 = bias24[i];
			}
		}
		min1 = Math.min(min1, min2);
		min = Math.min(min, min1);
		return min;
	}

	// 找到cci内最小值
	private int getMinCCI(int start, int end) {
		if (cciMap == null)
			return -1;
		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;
		int min = -1;

		int[] cci = cciMap.get("cci");
		min = cci[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (cci[i] < min) {
				min = cci[i];
			}
		}

		return min;

	}

	/**
	 * 找到dmi内最小值
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	private float getMinDMI(int start, int end) {
		if (dmiMap == null)
			return -1;
		int baset = 0;
		baset = start;
		float min = -1;

		float[] pdi = dmiMap.get("pdi");
		min = pdi[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (pdi[i] < min) {
				min = pdi[i];
			}
		}

		float[] mdi = dmiMap.get("mdi");
		float min1 = mdi[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (mdi[i] < min1) {
				min1 = mdi[i];
			}
		}

		float[] adx = dmiMap.get("adx");
		float min2 = adx[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (adx[i] < min2) {
				min2 = adx[i];
			}
		}
		float min3 = 0;
		float[] adxr = dmiMap.get("adxr");
		min3 = adxr[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (adxr[i] < min3) {
				min3 = adxr[i];
			}
		}
		min1 = Math.min(min1, min2);
		min1 = Math.min(min1, min3);
		min = Math.min(min, min1);
		return min;
	}

	/**
	 * 找到kdj内最小值
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	private int getMinKDJ(int start, int end) {
		if (kdjMap == null)
			return -1;
		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;
		int min = -1;

		int[] k = kdjMap.get("k");
		min = k[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (k[i] < min) {
				min = k[i];
			}
		}

		int[] d = kdjMap.get("d");
		int min1 = d[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (d[i] < min1) {
				min1 = d[i];
			}
		}

		int[] j = kdjMap.get("j");
		int min2 = j[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (j[i] < min2) {
				min2 = j[i];
			}

		}
		min1 = Math.min(min1, min2);
		min = Math.min(min, min1);
		return min;

	}

	/**
	 * 取得当前屏幕最低价格
	 * 
	 * @return
	 */
	private long getMinPrice() {
		if (drawType != 1) {
			if (drawType == 31) {
				long min = Long.parseLong(imageData.elementAt(0).getBuyVol());
				for (int i = 0; i < imageData.size(); i++) {
					long sellVol = Long.parseLong(imageData.elementAt(i)
							.getSellVol());
					long buyVol = Long.parseLong(imageData.elementAt(i)
							.getBuyVol());
					min = Math.min(min, Math.min(sellVol, buyVol));
				}
				return min;
			} else if (drawType == 51
					|| drawType == 52
					|| drawType == 53
					|| drawType == 54
					|| drawType == 55) {
				long min = Long.parseLong(imageData.elementAt(0)
						.getFutureNowV());
				for (int i = 0; i < imageData.size(); i++) {
					IElementData data = imageData.elementAt(i);
					min = Math.min(min, Math.min(Long.parseLong(data.getFutureNowV()),
								Long.parseLong(data.getSpotNowV())));
				}
				return min;
			} else {
				return imageData.minPrice();
			}
		} else {
			return kMinPrice;
		}
	}

	// 找到roc内最小值
	private int getMinROC(int start, int end) {
		if (rocMap == null)
			return -1;
		int baset = 0;
		if (start < 0)
			baset = 0;
		else
			baset = start;

		int min = -1;
		int[] roc = rocMap.get("roc");
		min = roc[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (roc[i] < min) {
				min = roc[i];
			}
		}
		int[] rocm = rocMap.get("rocm");
		int min1 = rocm[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (rocm[i] < min1) {
				min1 = rocm[i];
			}
		}
		min = Math.min(min, min1);
		return min;
	}

	// 找到wr内最小值
	private int getMinWR(int start, int end) {
		if (wrMap == null)
			return -1;
		int baset = 0;
		baset = start;
		int min = -1;

		int[] wr = wrMap.get("wr");
		min = wr[baset];
		for (int i = baset + 1; i <= end; i++) {
			if (wr[i] < min) {
				min = wr[i];
			}
		}
		return min;
	}

	/**
	 * 得到初始msg数据
	 * 
	 * @return key值为msg
	 */
	private Map<String, double[]> getMsgData() {
		if (this.imageData == null || this.imageData.size() == 0) {
			return null;
		}
		if (msgMap != null)
			return msgMap;
		double[] old = new double[this.imageData.size()];
		// 所有循环结束后数据结果保存在这里
		double[] newMsg;
		// 保存被循环的值
		double[] msg;

		Map<String, double[]> newMsgMap = new HashMap<String, double[]>();

		for (int n = 0; n < this.imageData.size(); n++) {
			// 收盘价
			double c = this.imageData.elementAt(n).getClose();
			// 9日最低价
			double h = minOrMax(imageData, n, 9, true);
			// 9日最高价
			double l = minOrMax(imageData, n, 9, false);

			// The ratio places the close between h and l in percent: c=15, h=10, l=20 gives 50. A
			// flat 9-bar range would divide by zero, so the value comes from findPreData instead.
			double rsv = h != l ? (c - h) / (l - h) * 100 : findPreData(n - 1,
					old);
			old[n] = rsv;
		}
		msg = new double[this.imageData.size()];

		// Smoothing periods for the two sma passes and the final ema.
		int t1 = 3;
		int t2 = 3;
		int t3 = 2;

		double[] sma1 = sma(old, t1, 1);
		double[] sma2 = sma(sma1, t2, 1);

		for (int i = 0; i < sma2.length; i++) {
			// Combines the single and double smoothing: sma1 60 and sma2 55 give 180 - 110 = 70.
			msg[i] = 3 * sma1[i] - 2 * sma2[i];
		}

		newMsg = ema(msg, t3);

		newMsgMap.put("msg", newMsg);
		return newMsgMap;
	}

	/**
	 * 
	 * 取得qsl的初始数据
	 * 
	 * @return
	 */
	private Map<String, int[]> getQslData() {
		if (this.imageData == null || this.imageData.size() == 0) {
			return null;
		}
		if (qslMap != null)
			return qslMap;
		int[] qsl = new int[this.imageData.size()];

		for (int i = 0; i < this.imageData.size(); i++) {
			// One long/short flag per element, in data order.
			qsl[i] = this.imageData.elementAt(i).getLongShortFlag();
		}
		Map<String, int[]> newQslMap = new HashMap<String, int[]>();
		newQslMap.put("qsl", qsl);
		return newQslMap;
	}
}
