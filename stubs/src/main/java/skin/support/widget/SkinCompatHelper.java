// Stand-in for Android-skin-support (skin.support), written from its callers; it keeps the default skin and loads no skin packages.
package skin.support.widget;

public abstract class SkinCompatHelper {
    public static final int INVALID_ID = 0;

    /** Returns the id when it names a resource, otherwise INVALID_ID. */
    public static int checkResourceId(int resId) {
        return resId > 0 ? resId : INVALID_ID;
    }

    public abstract void applySkin();
}
