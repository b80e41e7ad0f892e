// Stand-in for com.app.hubert.guide.model.GuidePage (NewbieGuide 2.x): one page of a guide: the views to
// highlight, each with an optional RelativeGuide, and an optional full-screen layout.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {

    /** One highlighted view. */
    public static final class Target {
        public final View view;
        public final HighLight.Shape shape;
        public final int round;
        public final int padding;
        public final RelativeGuide relativeGuide;

        Target(View view, HighLight.Shape shape, int round, int padding, RelativeGuide relativeGuide) {
            this.view = view;
            this.shape = shape;
            this.round = round;
            this.padding = padding;
            this.relativeGuide = relativeGuide;
        }
    }

    private final List<Target> targets = new ArrayList<>();
    private int layoutRes;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, RelativeGuide relativeGuide) {
        if (view != null) {
            targets.add(new Target(view, shape, round, padding, relativeGuide));
        }
        return this;
    }

    /** A layout laid over the whole page. */
    public GuidePage setLayoutRes(int resId, int... clickIds) {
        layoutRes = resId;
        return this;
    }

    public List<Target> getTargets() {
        return targets;
    }

    public int getLayoutRes() {
        return layoutRes;
    }
}
