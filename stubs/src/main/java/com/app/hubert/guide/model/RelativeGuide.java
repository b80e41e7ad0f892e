// Stand-in for com.app.hubert.guide.model.RelativeGuide (NewbieGuide 2.x): a layout shown beside a
// highlighted view, on the side given by a Gravity constant.
package com.app.hubert.guide.model;

public class RelativeGuide {

    public final int layout;
    public final int gravity;

    public RelativeGuide(int layout, int gravity) {
        this.layout = layout;
        this.gravity = gravity;
    }
}
