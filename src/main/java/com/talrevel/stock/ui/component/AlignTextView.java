/*
 * TextView that does its own line breaking and drawing so it can justify text. When setText has
 * marked the text dirty, onLayout splits it on newlines, and wrapText breaks each paragraph into
 * lines by measuring it character by character, recording the index of each paragraph's last line.
 * onDraw then draws every line one character at a time and spreads the spare width evenly between
 * characters. Paragraph-final lines are not stretched and are placed by the left, center or right
 * Align instead. Text carrying an ImageSpan skips all of this and is drawn by TextView as is.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talrevel.stock.R;

import java.util.ArrayList;
import java.util.List;

public class AlignTextView extends AppCompatTextView {

    // 该TextView的对齐方式
    private Align align;
    // 该TextView显示文字的实际宽度
    private int lineWidth;
    // 该TextView要显示的字列表
    private List<String> lines = new ArrayList<String>();
    // 记录每段落换行时的真实位置
    private List<Integer> paragraphEnds = new ArrayList<Integer>();
    // 是否需要重新排版。设置文字后需要重新排版
    private boolean needsLayout;

    /**
     * 构造器
     *
     * @param context 调用该构造器的Context
     */
    public AlignTextView(Context context) {
        super(context);
        // 设置默认的水平对齐方式为ALIGN_LEFT
        this.align = Align.ALIGN_LEFT;
        // 应该重新排板
        this.needsLayout = true;

        //不可选择和拷贝
        this.setTextIsSelectable(false);
    }

    /**
     * 构造器
     *
     * @param context    调用该构造器的Context
     * @param attributes 该组件的属性
     */
    public AlignTextView(Context context, AttributeSet attributes) {
        super(context, attributes);

        // 设置默认的水平对齐方式为ALIGN_LEFT
        this.align = Align.ALIGN_LEFT;
        // 应该重新排板
        this.needsLayout = true;

        TypedArray typedArray = context.obtainStyledAttributes(attributes,
                R.styleable.AlignTextView);

        // 获取对齐方式属性值：1 居中，2 居右，其余居左
        int gravity = typedArray.getInt(0, 0);
        switch (gravity) {
            case 0x01:
                // 水平居中
                this.align = Align.ALIGN_CENTER;
                break;
            case 0x02:
                // 水平居右
                this.align = Align.ALIGN_RIGHT;
                break;
            default:
                // 默认居左
                this.align = Align.ALIGN_LEFT;
                break;
        }
        // 回收资源
        typedArray.recycle();
    }

    /**
     * 将可显示的文字打散放入lines列表里，以方便对每个字的宽度微调，达到对齐的格式
     *
     * @param paint example : Paint paint = this.getPaint();
     * @param text  example : String text = this.getText();
     */
    private void wrapText(Paint paint, String text) {
        // An empty paragraph, such as the middle one of "a\n\nb", adds a one-line placeholder that
        // is not recorded as a paragraph end.
        if (text.length() == 0) {
            lines.add("\n");
            return;
        }
        // 字符串的像素值如果小于实际显示宽度，则不进行加工处理
        if (paint.measureText(text) <= lineWidth) {
            lines.add(text);
            paragraphEnds.add(lines.size() - 1);
            return;
        }
        // 如果一行字符串超出了TextView的实际显示宽度，则对该字符串进行打断处理
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A line is closed before any character whose addition would reach lineWidth, so every
            // wrapped line stays narrower than it. E.g. with lineWidth 100 and 30 px per
            // character, "abcd" gives "abc" (90) and "d", and the index of "d" goes into
            // paragraphEnds.
            if (paint.measureText(current.toString() + c) >= lineWidth) {
                lines.add(current.toString());
                current.setLength(0);
            }
            current.append(c);
        }
        if (current.length() > 0) {
            lines.add(current.toString());
        }
        paragraphEnds.add(lines.size() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 包含图片的文字按原样绘制
        if (this.getText() instanceof SpannedString) {
            ImageSpan[] imageSpans = ((SpannedString) this.getText())
                    .getSpans(0, this.getText().length(), ImageSpan.class);
            if (imageSpans.length > 0) {
                super.onDraw(canvas);
                return;
            }
        }

        // 获取所有自身Paint成员变量
        TextPaint paint = this.getPaint();
        // 字体颜色
        paint.setColor(this.getCurrentTextColor());
        // 绘制状态
        paint.drawableState = this.getDrawableState();

        // 计算出实际要显示文字高度
        Paint.FontMetrics fm = paint.getFontMetrics();
        // 获取单行文字的尺寸
        float textHeight = fm.bottom - fm.descent + fm.ascent - fm.top;
        // 默认起始高度 = TextView要显示文字的尺寸 - 单行文字要显示尺寸
        float offset = this.getTextSize() - textHeight;
        // 当前TextView要显示文字的总行数
        int lineNum = (this.getMaxLines() >= lines.size()) ? lines.size()
                : this.getMaxLines();
        if (lineNum == 0) {
            // 如果当前TextView要显示文字的行数为0，即不需要绘制
            // 直接退出即可
            return;
        }
        // 单行文字的LineHeight = TextView要显示文字的高度（去除padding） / 当前要显示文字的总行数
        float lineHeight = (this.getMeasuredHeight() - this.getPaddingTop() - this
                .getPaddingBottom()) / lineNum;

        // gravity 不含 0x1000 位时，将文字在行内垂直居中
        if ((this.getGravity() & 0x1000) == 0) {
            // 行间距高度与offset起始高度的差值
            offset += (lineHeight - offset) / 2f;
        }
        // 新的Y = 上边界 + padding
        int y = this.getPaddingTop();
        // 新的X = 左边界 + padding
        int x = this.getPaddingLeft();

        // For each visible line, letterBlank splits the spare width over the gaps between
        // characters, e.g. 12 px spare on a 4-character line gives 4 px per gap.
        for (int i = 0; i < lineNum; i++) {
            /*
             * offset为offset起始高度 i * lineHeight为起始高度 + 累计文字高度 y为上边界 +
             * padding的值 如此为一行文字绘制的Y坐标
             */
            float tempY = i * lineHeight + offset;
            // 获取i坐标下的文本
            String line = lines.get(i);
            // 每行的起始X，从左padding开始
            float startX = x;
            // 记录在lineWidth中的空余宽度
            float lineBlank = (this.lineWidth - paint.measureText(line));
            // 每个字间的间隔
            float letterBlank = lineBlank / (line.length() - 1);
            // 某段落的尾行
            if (this.paragraphEnds.contains(i)) {
                // 段尾，需要做对齐处理
                letterBlank = 0f;
                // A paragraph-final line keeps its natural spacing; its spare width shifts the
                // start by half for center or in full for right, e.g. 40 px spare gives 20 or 40.
                if (this.align == Align.ALIGN_CENTER) {
                    startX += lineBlank / 2f;
                } else if (this.align == Align.ALIGN_RIGHT) {
                    startX += lineBlank;
                }
            }
            // 按字逐个绘制
            for (int j = 0; j < line.length(); j++) {
                // 起始值 tempX = 前j个字的宽度 + 字间隔 × j
                float tempX = paint.measureText(line.substring(0, j)) + letterBlank * j;
                // The x of each character is the measured width of the j characters before it plus
                // j gaps, shifted by startX.
                canvas.drawText(line.substring(j, j + 1), tempX + startX, y + tempY, paint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Wrapping is rebuilt only after setText, so lines and lineWidth keep the values from that
        // layout's measured width; a later size change alone does not re-wrap.
        if (this.needsLayout) {
            // 如果需要重新排版，先判断此TextView显示的是不是图片
            if (this.getText() instanceof SpannedString) {
                ImageSpan[] imageSpans = ((SpannedString) this.getText())
                        .getSpans(0, this.getText().length(), ImageSpan.class);
                // this.getText()有附带ImageSpan则直接return不进行处理
                if (imageSpans.length > 0) {
                    // needsLayout stays true here, so this check repeats on each layout until the
                    // text changes.
                    return;
                }
            }

            // 获取文本内容变量
            String string = this.getText().toString();
            // 获取布局的左右padding值
            int padding_left = this.getPaddingLeft(), padding_right = this
                    .getPaddingRight();
            // 计算出要显示字符串的实际宽度 = 组件最大宽度 - 组件padding值
            this.lineWidth = this.getMeasuredWidth() - padding_left - padding_right;

            // 获取画笔
            TextPaint paint = this.getPaint();
            // 清空行列表lines 和 段落位置paragraphEnds
            lines.clear();
            paragraphEnds.clear();
            // 新建一个字符串String[],值 = string按每个\n断开存储
            String[] paragraphs = string.split("\\n");
            // 列出每个段落中的每一行
            for (String paragraph : paragraphs) {
                // 将当前处理好的段落分割为一行一行的字符串
                wrapText(paint, paragraph);
            }
            // 已完成重新排版
            this.needsLayout = false;
        }
    }

    /**
     * 设置该TextView的对齐方式。
     */
    public void setAlign(Align align) {
        this.align = align;
        // Alignment only affects drawing, so a redraw without re-wrapping is enough.
        this.invalidate();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Flagged before super.setText so that the next onLayout rebuilds the lines for the new
        // text.
        this.needsLayout = true;
        super.setText(text, type);
    }

    /**
     * 定义AlignTextView的水平对齐方式
     */
    public enum Align {
        /* 居左、居中、居右 */
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
    }
}
