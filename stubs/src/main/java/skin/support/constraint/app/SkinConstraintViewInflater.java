// Stand-in for Android-skin-support (skin.support), written from its callers; it keeps the default skin and loads no skin packages.
package skin.support.constraint.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** With only the default skin there is nothing to swap in, so every view inflates as declared. */
public class SkinConstraintViewInflater implements skin.support.app.SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
