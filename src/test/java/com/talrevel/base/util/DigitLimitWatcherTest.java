package com.talrevel.base.util;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The price box of an order form: typed text is cut to the allowed decimals and a leading "." or "0" is normalised. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DigitLimitWatcherTest {

    private static String typed(EditText box, String text) {
        box.setText(text);
        return box.getText().toString();
    }

    @Test
    public void decimalsAreCutToTheLimit() {
        EditText box = new EditText(RuntimeEnvironment.getApplication());
        DigitLimitWatcher watcher = new DigitLimitWatcher(box, 2);
        box.addTextChangedListener(watcher);

        assertEquals("12.34", typed(box, "12.345"));
        assertEquals("12.3", typed(box, "12.3"));
        watcher.setDigitLimit(3);
        assertEquals("1.234", typed(box, "1.23456"));
    }

    @Test
    public void leadingPointAndZeroAreNormalised() {
        EditText box = new EditText(RuntimeEnvironment.getApplication());
        box.addTextChangedListener(new DigitLimitWatcher(box, 2));

        assertEquals("0.", typed(box, "."));
        assertEquals("0", typed(box, "05"));
        assertEquals("0.5", typed(box, "0.5"));
        // a pasted "05.123" is cut twice by the re-entered watcher; it must not crash the order form
        assertEquals("0", typed(box, "05.123"));
        assertEquals(1, box.getSelectionEnd());
    }
}
