/*
 * Draws text inside a rectangle, wrapping it into lines by measured character widths, then
 * centring the block vertically with each line left-aligned.
 */
package com.gallenia.libs.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class DrawTextUtils {


    /**
     * Sets the caller's paint to the given size and colour and leaves them set. Empty text draws
     * nothing.
     */
    public static void draw(Canvas canvas,Paint paint,RectF rectF,String text,float dstTextSize,int dstColor) {

        List<String> lines = new ArrayList<>();

        int currentLineNumber = 0;

        paint.setTextSize(dstTextSize);

        paint.setColor(dstColor);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        // The line height is top-to-descent rounded up plus two pixels, and it is used both to
        // centre the block and to space the lines.
        double ceillfloat = Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;

        int accurateFontHeight = (int)ceillfloat;

        int textSize = text.length();

        int currentWidth = 0;
        float[] widths = null;

        String newLine = null;

        int newLineStart = 0;
        char c = 0;

        for(int i = 0;i < textSize;i ++ ) {
            c = text.charAt(i);

            widths = new float[1];
            paint.getTextWidths(String.valueOf(c),widths);

            currentWidth += (int)Math.ceil(widths[0]);

            // A newline ends the line and is not drawn; a trailing newline adds no empty last
            // line.
            if(c == '\n') {
                ++currentLineNumber;

                newLine = text.substring(newLineStart,i);
                lines.add(newLine);

                newLineStart = i + 1;
                currentWidth = 0;

                continue;
            }

            // A line always keeps its first character, even if that character alone is wider than
            // the rectangle.
            if(currentWidth > rectF.width() && i > newLineStart) {
                ++currentLineNumber;

                newLine = text.substring(newLineStart,i);
                lines.add(newLine);

                // the overflowing character starts the next line
                newLineStart = i;
                currentWidth = 0;

                // Stepping back makes the loop measure the overflowing character again, this time
                // as the first of the new line.
                --i;
            } else {
                // The last character closes the final line; if it overflowed, it reaches here on
                // its second visit and forms a line by itself.
                if(i == textSize - 1) {
                    ++currentLineNumber;

                    newLine = text.substring(newLineStart,textSize);
                    lines.add(newLine);
                }
            }
        }

        // Spare height is split evenly above and below. For example, height 100 with 2 lines of 28
        // gives 22. drawText takes a baseline, so the first baseline sits one ascent below the block top.
        ceillfloat = (rectF.height() - accurateFontHeight * currentLineNumber) / 2;

        float yStart = rectF.top + (float)ceillfloat - fontMetrics.top;

        for(int i = 0;i < currentLineNumber;i ++) {
            canvas.drawText(lines.get(i),rectF.left,yStart + i * accurateFontHeight,paint);
        }
    }
}
