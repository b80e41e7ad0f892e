// Stand-in for com.app.hubert.guide.NewbieGuide (NewbieGuide 2.x): entry point of the guide overlay builder.
package com.app.hubert.guide;

import android.support.v4.app.Fragment;

import com.app.hubert.guide.core.Builder;

public final class NewbieGuide {

    private NewbieGuide() {
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }
}
