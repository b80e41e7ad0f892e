// Stand-in for com.volokh.danylo.visibility_utils.calculator.SingleListViewItemActiveCalculator
// (ListVisibilityUtils 0.2.0): the app keeps its own calculator and names this class only for a log tag.
package com.volokh.danylo.visibility_utils.calculator;

public final class SingleListViewItemActiveCalculator {

    private SingleListViewItemActiveCalculator() {
    }
}
