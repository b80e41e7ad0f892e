// Stand-in for com.app.hubert.guide.model.HighLight (NewbieGuide 2.x): the shapes a highlighted view's hole can take.
package com.app.hubert.guide.model;

public interface HighLight {

    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }
}
