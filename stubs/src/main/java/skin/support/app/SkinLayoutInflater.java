// Stand-in for Android-skin-support (skin.support), written from its callers; it keeps the default skin and loads no skin packages.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface SkinLayoutInflater {
    /** Returns a skin-aware view for the tag name, or null to leave inflation as it is. */
    View createView(Context context, String name, AttributeSet attrs);
}
