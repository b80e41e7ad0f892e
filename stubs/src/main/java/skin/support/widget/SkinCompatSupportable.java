// Stand-in for Android-skin-support (skin.support), written from its callers; it keeps the default skin and loads no skin packages.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
