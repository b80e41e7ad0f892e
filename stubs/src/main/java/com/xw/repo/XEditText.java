// Stand-in for XEditText (com.xw.repo), written from its callers.
package com.xw.repo;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/** An EditText; callers use only the plain EditText behaviour. */
public class XEditText extends AppCompatEditText {
    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The typed text as a plain string; empty when nothing is typed. */
    public String getTextEx() {
        return getText() == null ? "" : getText().toString();
    }
}
