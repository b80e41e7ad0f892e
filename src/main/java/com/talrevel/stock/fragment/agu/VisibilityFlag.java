/*
 * Mutable holder for a single visible flag, set at construction and changed through setVisible.
 */
package com.talrevel.stock.fragment.agu;

public class VisibilityFlag {
    boolean visible;

    public VisibilityFlag(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
