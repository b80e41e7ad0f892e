package com.zentalia.futures.norsatra.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import com.zentalia.futures.norsatra.common.ImageUtil;
import com.zentalia.futures.norsatra.data.IEntityData;
import com.zentalia.futures.norsatra.viewinteface.QuoteIndex;
import skin.support.widget.g_2;

public class TimeImageView extends View implements g_2 {

    // <---项目所需参数--->
    private int drawType = 0;

    //
    private int textSize = 16;//默认文本大小
    private Paint paint;
    private Rect leftRect, rightRect, imageRect;

    private IEntityData imageData;// 数据
    private int imageDataSize;// 数据长度

    private int chartAreaHeight;// 图表绘图高度
    private int volumeAreaHeight;// 成交量绘图高度
    private int volInfoHeight;// Vol绘图高度

    private QuoteIndex quoteIndex;//十字线

    private boolean isHorizontalBoo;

    //<--内联分时相关参数-->
    private Paint iaLinearPaint, spotGoodsLinearPaint, interestALinearPaint;
    private int ia_bottom_max_width = 6;
    private boolean isDrawIndexLine = false;
    private int lineWidth = 0;
    private int color_basis = 0xffff4c51;
    private int color_spotgoods = 0xff8997a5;
    private int color_default = 0xff8997a5;
    private int color_bottom_basis = 0xffa61a3b;
    private int color_bottom_spotgoods = 0xff6e7184;
    private int color_bottom_zero_line = 0xff0e0f13;
    private Path rtPath;
    private int padding_ia = 20;
    private Paint basisPaint, spotGoodsPaint;
    private int indexPosi;
    private String mArbitrageTitle = "基差";


    //============================画内联分时图=====================================
    private void drawIAContent(Canvas canvas) {
        if (basisPaint == null) {
            basisPaint = new Paint();
            basisPaint.setAntiAlias(true);
            basisPaint.setStrokeWidth(2);
            basisPaint.setStrokeJoin(Paint.Join.ROUND);
            basisPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        // The paints are built once, but the colours are set again on every draw so that a change
        // to color_basis or color_spotgoods shows on the next frame.
        basisPaint.setColor(color_basis);

        if (spotGoodsPaint == null) {
            spotGoodsPaint = new Paint();
            spotGoodsPaint.setAntiAlias(true);
            spotGoodsPaint.setStrokeWidth(2);
            spotGoodsPaint.setStrokeJoin(Paint.Join.ROUND);
            spotGoodsPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        spotGoodsPaint.setColor(color_spotgoods);

        long maxPrice = getMaxPrice();
        long minPrice = getMinPrice();

        long priceSpread = maxPrice - minPrice;
        // This divisor is never zero. A flat series still leaves maxPrice == minPrice, and the
        // loop checks for that separately.
        int spreadOfPrice = (priceSpread == 0) ? 1 : (int) priceSpread;

        initIALinearPaint();

        int padding = dp2px(padding_ia);
        int topY = imageRect.top + padding;
        // The padding is taken off both the top and the bottom, so the price lines keep clear of
        // both edges.
        int drawFuturesAreaHeight = chartAreaHeight - padding * 2;

        //<=====basis : spotgoods=====>
        long basisPriceMax = getBasisPrice(true);
        long basisPriceMin = getBasisPrice(false);
        int basisPriceSpace = (int) (basisPriceMax - basisPriceMin);

        //<=====画副图=====>
        int basisZeroBaseY = 0;
        paint.setTextSize(dp2px(10));
        int lineHeight = ImageUtil.getLineHeight(paint); // 副图文字文高度
        // The zero base of the bar area sits one text line above the bottom. The bars get the
        // volume height minus two text lines.
        basisZeroBaseY = imageRect.bottom - lineHeight;
        int iaVolHeight = volumeAreaHeight - lineHeight * 2;
        // Each bar is 3/5 of the spacing between neighbouring points, capped at
        // ia_bottom_max_width. For example, a spacing of 5 gives 3, and a spacing of 20 gives 12,
        // which is capped to 6.
        double barWidth = (double) (index2PosX(1) - index2PosX(0)) * 3 / 5;
        if (barWidth > ia_bottom_max_width) barWidth = ia_bottom_max_width;

        boolean isIAVolumeBelow0 = false;
        long goodsOff = 0;
        // 基差零轴Y坐标
        int zeroY = basisZeroBaseY;
        String basisGoodsOver = "0";


        // When every basis is positive, the bars are measured from a rounded offset instead of
        // from zero, so small differences stay visible. For example, with point 0 and a minimum of
        // 1234, goodsOff is 1194, which rounds down to 1000.
        if (basisPriceMin > 0) {
            isIAVolumeBelow0 = false;
            goodsOff = basisPriceMin - 40L;
            // An offset below 10 raw units is treated as 0. The price string is then truncated to
            // an int.
            int aPointBasis = (int) Double.parseDouble(ImageUtil.longToPrice(goodsOff >= 10 ? goodsOff : 0, imageData.getPoint()));
            if (aPointBasis > 10 && aPointBasis < 100) {
                aPointBasis = aPointBasis - aPointBasis % 10;
            } else if (aPointBasis < 1000) {
                // Values of 10 or less also land here, and rounding to hundreds turns them into 0.
                // Values of 10000 and above are left unrounded.
                aPointBasis = aPointBasis - aPointBasis % 100;
            } else if (aPointBasis < 10000) {
                aPointBasis = aPointBasis - aPointBasis % 1000;
            }

            // This converts the rounded display value back to raw units. For example, 12 at point
            // 2 becomes 1200.
            goodsOff = (long) (aPointBasis * (Math.pow(10, imageData.getPoint()))); //原始数换算

            basisGoodsOver = aPointBasis + "";

            // The max and min are shifted by the same offset, so the bar scaling below works
            // against the offset rather than zero.
            basisPriceMax = basisPriceMax - goodsOff;
            basisPriceMin = basisPriceMin - goodsOff;

        } else if (basisPriceMax < 0) {
            isIAVolumeBelow0 = true;
            zeroY -= iaVolHeight * 0.85;
            goodsOff = basisPriceMax + 40;
            int aPointBasis = (int) Double.parseDouble(ImageUtil.longToPrice(goodsOff < 0 ? goodsOff : 0, imageData.getPoint()));
            // Java's % keeps the sign, so these steps round toward zero. For example, -1194
            // becomes -1000.
            if (aPointBasis < -10 && aPointBasis > -100) {
                aPointBasis = aPointBasis - aPointBasis % 10;
            } else if (aPointBasis > -1000) {
                aPointBasis = aPointBasis - aPointBasis % 100;
            } else if (aPointBasis > -10000) {
                aPointBasis = aPointBasis - aPointBasis % 1000;
            }

            goodsOff = (long) (aPointBasis * (Math.pow(10, imageData.getPoint()))); //原始数换算

            basisGoodsOver = aPointBasis + "";

            basisPriceMax = basisPriceMax - goodsOff;
            basisPriceMin = basisPriceMin - goodsOff;

        } else {
            // For mixed signs, the zero line sits at the negative share of the range. For example,
            // with a min of -30 and a max of 70, it is 30% of iaVolHeight above the base.
            zeroY = (int) (basisZeroBaseY - iaVolHeight * (Math.abs(basisPriceMin) * 1.0 / basisPriceSpace));
            basisGoodsOver = "0";
        }


        //<=====拉平数据单位========>
        float lastFuAxisY = -1, lastSpAxisY = -1, lastSpAxisYSrc = -1;
        for (int i = 0; i < imageDataSize; i++) {
            int posX = index2PosX(i);
            float futuresAxisY = 0;
            float spotGoodsAxisY = 0;

            //最大值与最小值相等
            if (maxPrice == minPrice) {
                futuresAxisY = drawFuturesAreaHeight / 2;
                spotGoodsAxisY = futuresAxisY;
            } else {
                //主力合约
                Long futuresNow = Long.valueOf(imageData.elementAt(i).getFutureNowV());
                // Heights are measured from minPrice. They are flipped into screen Y below, where
                // a smaller Y is higher on screen.
                futuresAxisY = (float) (((futuresNow - minPrice) * drawFuturesAreaHeight * 1.0) / spreadOfPrice);
                //现货期货
                Long spotGoodsNow = Long.valueOf(imageData.elementAt(i).getSpotNowV());
                spotGoodsAxisY = (float) (((spotGoodsNow - minPrice) * drawFuturesAreaHeight * 1.0) / spreadOfPrice);
            }

            // <===positon===>
            //主力合约 称为 期货
            futuresAxisY = topY + drawFuturesAreaHeight - futuresAxisY;
            spotGoodsAxisY = topY + drawFuturesAreaHeight - spotGoodsAxisY;

            // The -1 start values mean the first point draws no segment. Each segment runs from
            // the current point back to the previous one.
            if (lastFuAxisY > 0) {
                // In Android, a stroke width of 0 draws a one-pixel hairline. Any other width is
                // doubled.
                if (lineWidth == 0) {
                    basisPaint.setStrokeWidth(lineWidth);
                } else {
                    basisPaint.setStrokeWidth(lineWidth * 2);
                }
                canvas.drawLine(posX, futuresAxisY, lastSpAxisYSrc, lastFuAxisY, basisPaint);
            }
            if (lastSpAxisY > 0) {
                if (lineWidth == 0) {
                    spotGoodsPaint.setStrokeWidth(lineWidth);
                } else {
                    spotGoodsPaint.setStrokeWidth(lineWidth * 2);
                }
                canvas.drawLine(posX, spotGoodsAxisY, lastSpAxisYSrc, lastSpAxisY, spotGoodsPaint);
            }

            if (lastSpAxisY > 0 && lastFuAxisY > 0) {

                // A crossing is a strict change of order between the previous and current points.
                // Equal values at either end go to the non-crossing branch.
                if ((lastFuAxisY > lastSpAxisY && futuresAxisY < spotGoodsAxisY || lastFuAxisY < lastSpAxisY && futuresAxisY > spotGoodsAxisY)) {
                    //线有交叉
                    float[] targetPoint = crossPoint(lastSpAxisYSrc, lastFuAxisY, posX, futuresAxisY, lastSpAxisYSrc, lastSpAxisY, posX, spotGoodsAxisY);
                    Path rtPathLeft = getRtPath();
                    rtPathLeft.moveTo(lastSpAxisYSrc, lastFuAxisY);
                    rtPathLeft.lineTo(targetPoint[0], targetPoint[1]);
                    rtPathLeft.lineTo(lastSpAxisYSrc, lastSpAxisY);
                    rtPathLeft.close();

                    // A larger Y means the futures line was below the spot line, so the spot
                    // gradient is used.
                    if (lastFuAxisY > lastSpAxisY) {
                        iaLinearPaint = spotGoodsLinearPaint;
                    } else {
                        iaLinearPaint = interestALinearPaint;
                    }

                    canvas.drawPath(rtPathLeft, iaLinearPaint);

                    Path rtPathRight = getRtPath();
                    rtPathRight.moveTo(targetPoint[0], targetPoint[1]);
                    rtPathRight.lineTo(posX, futuresAxisY);
                    rtPathRight.lineTo(posX, spotGoodsAxisY);
                    rtPathRight.close();

                    if (futuresAxisY > spotGoodsAxisY) {
                        iaLinearPaint = spotGoodsLinearPaint;
                    } else {
                        iaLinearPaint = interestALinearPaint;
                    }
                    canvas.drawPath(rtPathRight, iaLinearPaint);

                } else {
                    // 线没有交叉，部分闭合曲线
                    Path rtPathLeft = getRtPath();
                    rtPathLeft.moveTo(lastSpAxisYSrc, lastFuAxisY);
                    rtPathLeft.lineTo(posX, futuresAxisY);
                    rtPathLeft.lineTo(posX, spotGoodsAxisY);
                    rtPathLeft.lineTo(lastSpAxisYSrc, lastSpAxisY);
                    rtPathLeft.close();

                    if (futuresAxisY < spotGoodsAxisY) {
                        iaLinearPaint = interestALinearPaint;
                    } else if (futuresAxisY == spotGoodsAxisY) {
                        if (lastFuAxisY < lastSpAxisY) {
                            iaLinearPaint = interestALinearPaint;
                        } else {
                            iaLinearPaint = spotGoodsLinearPaint;
                        }
                    } else {
                        iaLinearPaint = spotGoodsLinearPaint;
                    }

                    canvas.drawPath(rtPathLeft, iaLinearPaint);
                }
            }

            lastSpAxisYSrc = posX; //上个点的X
            // The text branch below halves the stroke width, so it is reset on every point.
            paint.setStrokeWidth(2);

            lastFuAxisY = futuresAxisY;
            lastSpAxisY = spotGoodsAxisY;

            // The basis must parse as a long. Any other text throws NumberFormatException.
            long basisVolumeV = Long.parseLong(imageData.elementAt(i).getBasisNowV());

            // <======画柱子======>
            long axisY;
            // A bar equal to the offset draws nothing. When that happens at i == 0, the zero line
            // and its label are skipped as well.
            if (basisVolumeV - goodsOff != 0) {
                long realVolumeSize = basisVolumeV - goodsOff;

                //颜色
                int color = color_bottom_basis;
                if (realVolumeSize > 0) {
                    color = color_bottom_basis;
                } else {
                    color = color_bottom_spotgoods;
                }

                if (realVolumeSize > 0) {
                    // The maximum shifted basis reaches the top of the bar area, less 4 px.
                    axisY = (long) (zeroY - (zeroY - basisZeroBaseY + iaVolHeight - 4) * (realVolumeSize * 1.0 / basisPriceMax));
                } else {
                    // Both values are negative, so the ratio is positive. The minimum basis
                    // reaches basisZeroBaseY.
                    axisY = (long) (zeroY + (basisZeroBaseY - zeroY) * (realVolumeSize * 1.0 / basisPriceMin));
                }
                paint.setColor(color);
                // Bars narrower than 2 px are drawn as a 1 px line instead of a filled path.
                if (barWidth / 2 < 1) {
                    paint.setStrokeWidth(1);
                    canvas.drawLine(lastSpAxisYSrc, axisY, lastSpAxisYSrc, zeroY, paint);
                } else {
                    Path rtPath = getRtPath();
                    rtPath.moveTo((float) (lastSpAxisYSrc - barWidth / 2), zeroY);
                    rtPath.lineTo((float) (lastSpAxisYSrc - barWidth / 2), axisY);
                    rtPath.lineTo((float) (lastSpAxisYSrc + barWidth / 2), axisY);
                    rtPath.lineTo((float) (lastSpAxisYSrc + barWidth / 2), zeroY);
                    rtPath.close();
                    canvas.drawPath(rtPath, paint);

                }

                // The offset label and the zero line are drawn only once, during the first bar.
                if (i == 0) {
                    paint.setTextSize(dp2px(10));
                    paint.setColor(color_default);
                    paint.setStrokeWidth(paint.getStrokeWidth() / 2);
                    //画基差边界值
                    float goodsOverWidth = paint.measureText(basisGoodsOver);
                    // A "0" label ends just left of the bar. Other labels are shifted right by
                    // half their width. Either label sits above the zero line when the bars hang
                    // below it, and below it otherwise.
                    if (TextUtils.equals("0", basisGoodsOver)) {
                        ImageUtil.drawText(basisGoodsOver, (float) (lastSpAxisYSrc - goodsOverWidth - 2 - barWidth / 2), (isIAVolumeBelow0 ? -8 : getFontHeight(paint) - 8) + zeroY, paint, canvas);
                    } else {
                        ImageUtil.drawText(basisGoodsOver, (float) (lastSpAxisYSrc - goodsOverWidth / 2 - 2 - barWidth / 2), (isIAVolumeBelow0 ? -8 : getFontHeight(paint) - 8) + zeroY, paint, canvas);
                    }

                    paint.setColor(color_bottom_zero_line);
                    canvas.drawLine(leftRect.right, zeroY, rightRect.left, zeroY, paint);
                }
            }
        }
    }

    private void drawIALeft(Canvas canvas) {
        drawTopLeftText(canvas);
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
        long basisPriceMax = getBasisPrice(true);
        String basisPriceMaxStr = ImageUtil.longToPrice(basisPriceMax, imageData.getPoint());
        long basisPriceMin = getBasisPrice(false);
        String basisPriceMinStr = ImageUtil.longToPrice(basisPriceMin, imageData.getPoint());

        paint.setColor(color_default);
        // The left labels use the unshifted basis. The max is shown only when positive, and the
        // min only when negative.
        if (basisPriceMax > 0) {
            ImageUtil.drawText(basisPriceMaxStr, getLeftValueX(leftRect, ""), imageRect.bottom - volumeAreaHeight + fontHeight + 2, paint, canvas);
        }

        if (basisPriceMin < 0) {
            ImageUtil.drawText(basisPriceMinStr, getLeftValueX(leftRect, ""), imageRect.bottom - 6, paint, canvas);
        }
    }

    private void drawIARight(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);//字体
        // stockCode() must hold at least two parts joined by "&&", futures first and spot second.
        // Otherwise indexing [1] throws.
        String stockNames[] = imageData.stockCode().split("&&");
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());

        // spotGoods
        paint.setColor(color_spotgoods);
        // The legend is laid out right to left. The widths are summed so each entry ends where the
        // previous one started.
        String spotgoodsStr = "·" + stockNames[1] + " ";
        float spotGoodsStrWidth = paint.measureText(spotgoodsStr);
        ImageUtil.drawText(spotgoodsStr, rightRect.left - spotGoodsStrWidth, imageRect.top + fontHeight - 4, paint, canvas);
        ImageUtil.drawText(spotgoodsStr, rightRect.left - spotGoodsStrWidth, imageRect.bottom - volumeAreaHeight + fontHeight + 2, paint, canvas);

        //futures
        paint.setColor(color_basis);
        String basisStr = "·" + stockNames[0] + " ";
        float basisStrWidth = paint.measureText(basisStr);
        spotGoodsStrWidth += basisStrWidth;
        ImageUtil.drawText(basisStr, rightRect.left - spotGoodsStrWidth, imageRect.top + fontHeight - 4, paint, canvas);
        ImageUtil.drawText(basisStr, rightRect.left - spotGoodsStrWidth, imageRect.bottom - volumeAreaHeight + fontHeight + 2, paint, canvas);

        // 价格
        paint.setColor(color_default);
        String volumeStr = "价格" + " ";
        float volumeStrWidth = paint.measureText(volumeStr);
        spotGoodsStrWidth += volumeStrWidth;
        ImageUtil.drawText(volumeStr, rightRect.left - spotGoodsStrWidth, imageRect.top + fontHeight - 5, paint, canvas);
        //基差
        ImageUtil.drawText(mArbitrageTitle + " ", rightRect.left - spotGoodsStrWidth, imageRect.bottom - volumeAreaHeight + fontHeight + 1, paint, canvas);
    }

    private void drawImage(Canvas canvas) {
        // The shared paint is reset first so that text size, colour and stroke width from earlier
        // calls do not carry into this draw.
        paint.reset();
        switch (drawType) {
            case 0:
            case 18:
            case 19:
            case 22:
                drawRT(canvas);
                drawRTLeft(canvas);
                drawRTRight(canvas);
                break;
            case 1:
                drawKLine(canvas);
                break;
            case 23:
                drawRTLeft(canvas);
                drawRTRight(canvas);
                break;
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                drawIAContent(canvas);
                drawIALeft(canvas);
                drawIARight(canvas);
                break;
            case 31://品种排名
                drawVarietyRankContent(canvas);
                drawTopLeftText(canvas);
                drawTopRightText(canvas, new String[]{"多", "空"});
                break;
            default:
                break;
        }
    }

    //============================画指示线==========================================
    private void drawIndexLine() {
        // With no data, the index line is not updated at all.
        if (imageDataSize <= 0) {
            return;
        }

        // Passing -1 hides the crosshair, and the info panels are redrawn without a selected
        // point.
        if (!isDrawIndexLine) {
            quoteIndex.drawIndex(-1, -1);
            switch (drawType) {
                case 31://品种排名
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                    quoteIndex.drawIndexForIA(-1, null);
                    quoteIndex.setCurDataAndDrawIA(null, drawType, imageData.getPoint());
                    break;
                default:
                    quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
                    quoteIndex.drawRTInfo(imageData, indexPosi);
                    break;
            }
        } else {

            //求当前index的X值
            if (getIndexPosi() < 0) {
                return;
            }
            int posX = index2PosX(getIndexPosi());

            switch (drawType) {
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                    float[] yArr = index2PosYForIA(getIndexPosi(), volInfoHeight);
                    quoteIndex.drawIndexForIA(posX, yArr);
                    quoteIndex.setCurDataAndDrawIA(imageData.elementAt(indexPosi), drawType, imageData.getPoint());
                    break;
                case 31://品种排名
                    float[] yArrTag = index2PosYForVARank(getIndexPosi(), volInfoHeight);
                    quoteIndex.drawIndexForIA(posX, yArrTag);
                    quoteIndex.setCurDataAndDrawIA(imageData.elementAt(indexPosi), drawType, imageData.getPoint());
                    break;
                default:
                    int posY = index2PosY(getIndexPosi(), volInfoHeight);
                    quoteIndex.drawIndex(posX, posY);
                    quoteIndex.setCurData(imageData.elementAt(indexPosi), drawType, isHorizontalBoo, imageData);
                    quoteIndex.drawRTInfo(imageData, indexPosi);
                    quoteIndex.drawKLineInfo(targetHeaderMap(), targetFooterMap(), indexPosi, drawType, imageData);
                    break;
            }
        }
    }

    @Deprecated
    private void drawInfo(Canvas canvas) {
        paint.reset();
        switch (drawType) {
            case 0:
            case 18:
            case 19:
            case 22:
            case 23:
                drawRTInfo(canvas);
                break;
            case 1:
                drawKLineInfo(canvas);
                break;
            case 21:
                drawFundInfo(canvas);
                break;
            default:
                break;
        }
    }
}
