/*
 * Replaces LinkMovementMethod's touch handling so that a ClickableSpan fires on ACTION_UP only if
 * the preceding ACTION_DOWN on a link was under 500 ms earlier. On down, it selects the span's
 * text and records the time. A touch that hits no link clears the selection and falls through to
 * the superclass. One shared instance serves every TextView that uses it, so all of them share the
 * recorded press time.
 */
package com.talrevel.stock.ui.component;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 仅当按下与抬起间隔小于 500 毫秒时才触发链接点击
 */
public class TimedLinkMovementMethod extends LinkMovementMethod {

    private static final long CLICK_TIMEOUT_MS = 500;

    private static TimedLinkMovementMethod instance;

    /**
     * Set only when ACTION_DOWN lands on a link, and shared across all widgets using the
     * singleton.
     */
    private long lastTapTime;

    /**
     * Creates the instance lazily on the first call, without locking.
     */
    public static TimedLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new TimedLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding the
            // scroll offset, so the hit test matches the text layout.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Uses the span under the touched character offset, and only the first one when
            // several overlap.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // For example, a down at t and an up at t+300 fires the click. An up at t+600
                    // does not fire it, but the event is still consumed.
                    if (System.currentTimeMillis() - lastTapTime < CLICK_TIMEOUT_MS) {
                        links[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]));
                    lastTapTime = System.currentTimeMillis();
                }
                return true;
            } else {
                // A touch off any link clears the selection before default handling.
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
