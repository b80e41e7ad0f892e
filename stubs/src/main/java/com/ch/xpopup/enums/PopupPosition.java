// Stand-in for XPopup as repackaged under com.ch.xpopup, written from its callers.
package com.ch.xpopup.enums;

public enum PopupPosition {
    Left, Right, Top, Bottom
}
