// Stand-in for com.yuyakaido.android.cardstackview.StackFrom (CardStackView 2.x), written from its callers:
// the side the cards under the top one peek out from.
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    None,
    Right
}
