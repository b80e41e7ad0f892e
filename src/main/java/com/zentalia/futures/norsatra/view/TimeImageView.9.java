package com.zentalia.futures.norsatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.norsatra.base.R;
import com.zentalia.futures.norsatra.common.ImageUtil;
import com.zentalia.futures.norsatra.common.TargetManager;
import com.zentalia.futures.norsatra.data.IEntityData;
import com.zentalia.futures.norsatra.viewinteface.QuoteIndex;
import com.zentalia.futures.norsatra.viewinteface.QuoteKLine;
import java.util.Map;

import skin.support.widget.g_2;

/**
 * 分时图 / K线图 绘制视图
 */
@SuppressWarnings({"AliDeprecation", "unused"})
public class TimeImageView extends View implements g_2 {
    private QuoteIndex quoteIndex;// 行情头部和底部
    private QuoteKLine quoteKLine;// 行情K线 加载更多K线
    private Rect imageRect, leftRect, rightRect, bottomRect;// imageRect: 中央划图矩形区域
    private Context context;
    private Paint paint;

    private IEntityData imageData;

    private int drawType = 0;// 0：分时图  1：k线图
    private int textSize = 16;
    private boolean isDrawIndexLine = false;

    private int chartAreaHeight;// 主图实际高度
    private int volInfoHeight;// 左上角VOL描述高度
    private int volumeAreaHeight;// 副图实际高度

    private int imageDataSize;// 分时行情或是k线数据个数

    private boolean isHorizontalBoo;
    private boolean isShowAverageLine = false;

    // 默认的K线宽度
    private int kLineWidth = 8;
    // K线左偏移位置 最右边偏移量
    private int kLineIndexOffset;

    //曲线数据
    private Map<String, long[]> averageMap = null;

    private Map<String, long[]> bollMap = null;
    private Map<String, float[]> macdMap = null;
    private Map<String, double[]> rsiMap = null;
    private Map<String, int[]> kdjMap = null;
    private Map<String, int[]> biasMap = null;
    private Map<String, int[]> cciMap = null;
    private Map<String, int[]> wrMap = null;
    private Map<String, float[]> dmiMap = null;
    private Map<String, int[]> rocMap = null;
    private Map<String, double[]> msgMap = null;
    private Map<String, int[]> qslMap = null;
    private Map<String, double[]> trMap = null;

    //k线描述
    private String klDescription = "日线";
    private String targetDescription = "VOL";

    private String fqDescription = "除权";

    private String[] target_MA;
    private String[] target_MACD;
    private String[] target_KDJ;
    private String[] target_RSI;
    private String[] target_BIAS;
    private String[] target_CCI;
    private String[] target_WR;
    private String[] target_DMI;
    private String[] target_ROC;
    private String[] target_BOLL;
    private String[] target_QSL;
    private String[] target_TR;

    private int klStep = 0;
    private int fundType = -1;
    private int indexPosi;

    private String maxDownUpRate;

    private boolean pullKLineBoo = false;
    private String loadDataStr = "加载数据  ";

    // Each indicator map is built only while it is null. setImageData nulls them, so a switch
    // reuses cached results until new data arrives. Values outside 3 to 11 only redraw. quoteIndex
    // must be set before this call.
    public void setDrawTarget(int drawTarget) {

        switch (drawTarget) {
            case 3:
                if (macdMap == null) {
                    target_MACD = TargetManager.target_value.get(3);
                    macdMap = getInitMacdData();
                }
                break;
            case 4:
                if (kdjMap == null) {
                    target_KDJ = TargetManager.target_value.get(4);
                    int n = Integer.parseInt(target_KDJ[0]);
                    kdjMap = getKDJ(n);
                }
                break;
            case 5:
                if (rsiMap == null) {
                    target_RSI = TargetManager.target_value.get(5);
                    rsiMap = getRSIData();
                }
                break;
            case 6:
                if (biasMap == null) {
                    target_BIAS = TargetManager.target_value.get(6);
                    biasMap = getBias();
                }
                break;
            case 7:
                if (cciMap == null) {
                    target_CCI = TargetManager.target_value.get(7);
                    int n = Integer.parseInt(target_CCI[0]);
                    cciMap = getCCI(n);
                }
                break;
            case 8:
                if (wrMap == null) {
                    target_WR = TargetManager.target_value.get(8);
                    int n = Integer.parseInt(target_WR[0]);
                    wrMap = getWR(n);
                }
                break;
            case 9:
                if (dmiMap == null) {
                    target_DMI = TargetManager.target_value.get(9);
                    int n = Integer.parseInt(target_DMI[0]);
                    dmiMap = getDMI(n);
                }
                break;
            case 10:
                if (rocMap == null) {
                    target_ROC = TargetManager.target_value.get(10);
                    int n = Integer.parseInt(target_ROC[0]);
                    rocMap = getRoc(n);
                }
                break;
            case 11:
                // MSG takes no parameters from target_value.
                if (msgMap == null) {
                    msgMap = getMsgData();
                }
                break;
            default:
                break;
        }
        postInvalidate();
        quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }
    public void setFqDescription(String fqDescription) {
        this.fqDescription = fqDescription;
    }

    /**
     * 基金类型
     *
     * @param fundType 基金类型
     */
    public void setFundType(int fundType) {
        this.fundType = fundType;
    }
    public void setHorizontalBoo(boolean isHorizontalBoo) {
        this.isHorizontalBoo = isHorizontalBoo;
    }

    //最大最小值的差值
    private int getMaxSubMin(long max, long min) {
        int result = (int) (max - min);
        // Returns 1 when max equals min so callers can divide by the range. For example, max 105
        // and min 100 give 5, and 100 and 100 give 1.
        return result == 0 ? 1 : result;
    }

    /**
     * 设置数据源 重新赋值更新界面UI
     *
     */
    public void setImageData(IEntityData iImageData, boolean isUpdate) {
        if (null == iImageData) {
            return;
        }
        imageData = iImageData;
        imageDataSize = iImageData.size();
        // drawType must be set before the data arrives, because it picks the K-line or time-share
        // path. Null data is ignored and the previous data stays.
        if (drawType == 1) {
            // 清空情况
            if (null != averageMap) {
                averageMap.clear();
                averageMap = null;
            }
            if (null != bollMap) {
                bollMap.clear();
                bollMap = null;
            }
            if (null != trMap) {
                trMap.clear();
                trMap = null;
            }
            if (null != qslMap) {
                qslMap.clear();
                qslMap = null;
            }
            // All header maps are cleared above. Only the one matching TARGET_HEADER_INDEX (0, 1,
            // 12 or 13) is rebuilt; any other value leaves no header curve.
            int headerIndex = TargetManager.TARGET_HEADER_INDEX;
            if (headerIndex == 0) {
                target_MA = TargetManager.target_value.get(0);
                averageMap = getInitAverageData();
            } else if (headerIndex == 1) {
                target_BOLL = TargetManager.target_value.get(1);
                bollMap = getBollData();
            } else if (headerIndex == 13) {
                target_TR = TargetManager.target_value.get(13);
                trMap = getTrData();
            } else if (headerIndex == 12) {
                target_QSL = TargetManager.target_value.get(12);
                qslMap = getQslData();
            }
            // Footer maps are all cleared so that setDrawTarget recomputes them lazily against the
            // new data. Only the current footer index is rebuilt now.
            if (null != macdMap) {
                macdMap.clear();
                macdMap = null;
            }
            if (null != rsiMap) {
                rsiMap.clear();
                rsiMap = null;
            }
            if (null != kdjMap) {
                kdjMap.clear();
                kdjMap = null;
            }
            if (null != biasMap) {
                biasMap.clear();
                biasMap = null;
            }
            if (null != cciMap) {
                cciMap.clear();
                cciMap = null;
            }
            if (null != wrMap) {
                wrMap.clear();
                wrMap = null;
            }
            if (null != dmiMap) {
                dmiMap.clear();
                dmiMap = null;
            }
            if (null != rocMap) {
                rocMap.clear();
                rocMap = null;
            }
            if (null != msgMap) {
                msgMap.clear();
                msgMap = null;
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 3) {
                target_MACD = TargetManager.target_value.
                        get(3);
                macdMap = getInitMacdData();
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 11) {
                msgMap = getMsgData();
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 5) {
                target_RSI = TargetManager.target_value.
                        get(5);
                rsiMap = getRSIData();
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 4) {
                target_KDJ = TargetManager.target_value.
                        get(4);
                // Period comes from the first string in target_value. A non-numeric value throws
                // NumberFormatException.
                int n = Integer.parseInt(target_KDJ[0]);
                kdjMap = getKDJ(n);
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 6) {
                target_BIAS = TargetManager.target_value.
                        get(6);
                biasMap = getBias();
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 7) {
                target_CCI = TargetManager.target_value.
                        get(7);
                int n = Integer.parseInt(target_CCI[0]);
                cciMap = getCCI(n);
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 8) {
                target_WR = TargetManager.target_value.get(8);
                int n = Integer.parseInt(target_WR[0]);
                wrMap = getWR(n);
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 9) {
                target_DMI = TargetManager.target_value.get(9);
                int n = Integer.parseInt(target_DMI[0]);
                dmiMap = getDMI(n);
            }
            if (TargetManager.TARGET_FOOTER_INDEX == 10) {
                target_ROC = TargetManager.target_value.get(10);
                int n = Integer.parseInt(target_ROC[0]);
                rocMap = getRoc(n);
            }
            // A full load resets candle width, step and position. An update instead tries to keep
            // the scroll position.
            if (!isUpdate) {
                kLineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
                klStep = 0;
                initKLine();
            } else {
                int dataSize = imageData.size();
                // capability() must be above zero or this division throws. The offset keeps only
                // the last partial page, or the last full page when the size is an exact multiple.
                // With capability 100: size 250 gives split 2, remainder 50, offset 250 - 200 =
                // 50; size 300 gives split 3, remainder 0, offset 300 - 200 = 100.
                int dataSplit = dataSize / imageData.capability();
                int dataDiff = dataSize % imageData.capability();
                if (dataSplit > 0 && dataSize > imageData.capability()) {
                    if (dataDiff == 0) {
                        kLineIndexOffset = dataSize - imageData.capability() * (dataSplit - 1);
                    } else {
                        kLineIndexOffset = dataSize - imageData.capability() * dataSplit;
                    }
                    if (kLineIndexOffset < 0) {
                        kLineIndexOffset = 0;
                    }
                    calcKLineCurrentMax();
                } else {
                    // 数据不足
                    if (ImageUtil.isKLDataEndBoo && dataDiff == 0) {
                        kLineIndexOffset = 0;
                        calcKLineCurrentMax();
                    } else {
                        kLineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
                        klStep = 0;
                        initKLine();
                    }
                }
            }
            // Points the info cursor at the newest candle. Empty data keeps the previous index.
            if (null != imageData && imageData.size() >= 1) {
                indexPosi = imageData.size() - 1;
            }
            quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
        } else {
            if (isIAChart()) {
                maxDownUpRate = getDowmUpRate();
                // While the index line is shown, the selected time-share point is kept rather than
                // jumping to the newest point.
                if (!isDrawIndexLine) {
                    indexPosi = imageData.size() - 1;
                }
                quoteIndex.drawRTInfo(imageData, indexPosi);
            }
        }
    }


    public void setIndexPosi(int indexPosi) {
        this.indexPosi = indexPosi;
    }

    /**
     * 显示均线
     *
     * @param isShowAverageLine
     */
    public void setIsShowAverageLine(boolean isShowAverageLine) {
        // A repeated true leaves the state as it is.
        if (TimeImageView.this.isShowAverageLine && isShowAverageLine) {
            return;
        }
        this.isShowAverageLine = isShowAverageLine;
    }

    /**
     * 设置K线描述
     *
     * @param klDescription
     */
    public void setKlDescription(String klDescription) {
        this.klDescription = klDescription;
    }

    /**
     * 下拉K线
     * (处理加载更多后  重新计算K线数据)
     *
     * @param isPullKLine
     */
    public void setPullKLine(boolean isPullKLine) {
        // Without data this does nothing, and pullKLineBoo is left unchanged.
        if (null == imageData) {
            return;
        }
        pullKLineBoo = isPullKLine;
        if (!pullKLineBoo) {
            // On release, a gap wider than the "load data" label between the first candle and the
            // chart's left edge, with a negative offset, moves the offset 3 toward zero and
            // requests more candles. Otherwise a negative offset snaps back to 0. This needs
            // setDrawRect to have set imageRect.
            if (index2PosX(0) - imageRect.left > paint.measureText(loadDataStr)) {
                if (kLineIndexOffset < 0) {
                    kLineIndexOffset += 3;
                    calcKLineCurrentMax();
                    // 请求加载更多数据
                    quoteKLine.loadMoreKLine();
                }
            } else {
                if (kLineIndexOffset < 0) {
                    kLineIndexOffset = 0;
                    calcKLineCurrentMax();
                }
            }

        }
    }

    /**
     * 设置行情 头部和底部
     *
     */
    public void setQuoteIndex(QuoteIndex quoteIndex) {
        this.quoteIndex = quoteIndex;
    }

    /**
     * 设置k线详情
     *
     */
    public void setQuoteKLine(QuoteKLine quoteKLine) {
        this.quoteKLine = quoteKLine;
    }

    public void setTargetDescription(String targetDescription) {
        this.targetDescription = targetDescription;
    }

    public void setTextSize(int fontSize) {
        textSize = fontSize;
    }

    /**
     * 设置绘制的矩形
     *
     */
    public void setDrawRect(Rect leftRect, Rect rightRect, Rect centerRect, Rect bottomRect, int nNoOfKLType) {

        this.rightRect = rightRect;
        this.leftRect = leftRect;
        this.imageRect = centerRect;
        this.bottomRect = bottomRect;

        paint.setTextSize(textSize);
        //volInfoHeight 约1.5个字体的高度
        volInfoHeight = ImageUtil.getLineHeight(this.paint) * 3 / 2;
        switch (nNoOfKLType) {
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                // Space below the VOL caption is split 26:19 between main and sub chart. With 450
                // px left, that is 260 and 190.
                chartAreaHeight = (imageRect.height() - volInfoHeight) * 26 / 45;//主要指标
                volumeAreaHeight = (imageRect.height() - volInfoHeight) * 19 / 45;//VOL\MACD等
                break;
            case 31:
                // Type 31 draws no sub chart, so the main chart takes all the space below the
                // caption.
                chartAreaHeight = imageRect.height() - volInfoHeight;
                volumeAreaHeight = 0;
                break;

            default:
                // Splits 6:2 with integer division. 450 px gives 337 and 112, leaving one pixel
                // unused.
                chartAreaHeight = (imageRect.height() - volInfoHeight) * 6 / 8;
                volumeAreaHeight = (imageRect.height() - volInfoHeight) * 2 / 8;
                break;
        }
    }

    /********************************************触摸事件处理***************************/

    //触摸起点
    private float startTouchX = 0;
    private float startTouchY = 0;
    private boolean isMoveBoo = false;

    //处理手势
    private GestureDetector mGestureDetector;

    // Only the XML constructor exists. The gesture detector is created before init.
    public TimeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mGestureDetector = new GestureDetector(context, new GestureListener());
        init(context);
    }

    // 两条直线 (x1,y1)-(x2,y2) 与 (x3,y3)-(x4,y4) 的交点，分母为0时取0
    private float[] crossPoint(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        float[] result = new float[2];
        float x4y2 = x4 * y2;
        float x4y1 = x4 * y1;
        float x3y2 = x3 * y2;
        float x3y1 = x3 * y1;
        float x2y4 = x2 * y4;
        float x2y3 = x2 * y3;
        float x1y4 = x1 * y4;
        float x1y3 = x1 * y3;
        float denominatorX = x4y2 - x4y1 - x3y2 + x3y1 - x2y4 + x2y3 + x1y4 - x1y3;
        float y3x4 = y3 * x4;
        float y4x3 = y4 * x3;
        float y1x2 = y1 * x2;
        float y2x1 = y2 * x1;
        result[0] = denominatorX == 0.0F ? 0.0F
                : (y3x4 * x2 - y4x3 * x2 - y3x4 * x1 + y4x3 * x1 - y1x2 * x4 + y2x1 * x4 + y1x2 * x3 - y2x1 * x3) / denominatorX;
        float denominatorY = x2y4 - x1y4 - x2y3 + x1y3 - x4y2 + x3y2 + x4y1 - x3y1;
        result[1] = denominatorY != 0.0F
                ? (-y3 * x4 * y2 + y4x3 * y2 + y3x4 * y1 - y4x3 * y1 + y1x2 * y4 - y1x2 * y3 - y2x1 * y4 + y2x1 * y3) / denominatorY
                : 0.0F;
        return result;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            if (e == null) {
                return false;
            }
            startTouchX = e.getX();
            startTouchY = e.getY();
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        /**
         * @param e
         */
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (null == e) {
                return;
            }
            int zone = touchAreaCheck((int) e.getX(), (int) e.getY());
            if (zone >= 0) {
                // The cross-hair follows only single-finger long presses inside a chart zone.
                if (e.getPointerCount() == 1) {
                    int x = (int) e.getX();
                    int y = (int) e.getY();
                    touchMoveIndex(x, y);
                }
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (null == e1 || null == e2) {
                return false;
            }
            // Multi-touch gestures are consumed without scrolling, and so are drags that leave the
            // chart zones.
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                return true;
            }
            isMoveBoo = true;
            int zond = touchAreaCheck((int) e2.getX(), (int) e2.getY());
            if (zond < 0) {
                return true;
            }
            onScrollEvent((int) e1.getX(), (int) e1.getY(), (int) e2.getX(), (int) e2.getY());
            try {
                if (drawType == 1 && null != imageData && imageData.size() > 0) {
                    // Scrolled to the first candle: this only flags a pull. Loading happens on
                    // release in setPullKLine(false), unless all data is already loaded.
                    if (getFirstIndex() <= 0) {
                        if (ImageUtil.isKLDataEndBoo) {
                            return true;
                        }
                        //滑动到最左边,拉取更多K线
                        setPullKLine(true);
                    }
                }
            } catch (Exception e) {
            }

            return true;
        }
    }

    private void drawFundInfo(Canvas canvas) {

    }

    private void drawRTInfo(Canvas canvas) {

    }



    public void refreshColorByHedge(boolean isRedIsDownHedge) {
    }

    public void refreshColorByQiHuoTao(boolean isChartQiHuo) {
    }
}
