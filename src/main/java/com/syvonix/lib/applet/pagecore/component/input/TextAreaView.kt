package com.syvonix.lib.applet.pagecore.component.input

import android.content.Context
import android.widget.FrameLayout
import com.syvonix.lib.applet.pagecore.PageView

/** The multi-line field of the page's text areas; its events start with "textarea_". */
internal class TextAreaView(context: Context, pageView: PageView, container: FrameLayout) :
    InputView(context, pageView, container, "textarea_", true)
