/*
 * Drives `ConstraintLayout` changes through two `ConstraintSet`s: `endSet` snapshots the layout
 * once at construction, and `startSet` is re-snapshotted on each `getBuilder` call. The inner
 * `ConstraintBuilder` edits `startSet` through chained calls, and nothing reaches the screen until
 * its `apply()`. `beginAnimatedBuilder` starts a delayed transition first, so the following
 * `apply()` is animated. `applyEndSet` and `animateToEnd` put the construction-time snapshot back,
 * without or with a transition. The intended order is obtain builder, chain edits, then apply.
 */
package com.talrevel.stock.mask;

import android.support.annotation.IdRes;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.transition.TransitionManager;

public class ConstraintAnimator {

    private ConstraintLayout layout;

    private ConstraintBuilder builder;
    private ConstraintSet startSet, endSet;

    public ConstraintAnimator(ConstraintLayout layout) {
        startSet = new ConstraintSet();
        endSet = new ConstraintSet();
        this.layout = layout;
        // Captured only here, so `applyEndSet` always returns to the constraints the layout had
        // when this animator was created; builder edits never change it.
        endSet.clone(layout);
    }


    /**
     * The builder is created once and reused. Every call re-clones `startSet` from the current
     * layout, so edits chained but not applied before this call are discarded, even through an
     * older builder reference.
     */
    public ConstraintBuilder getBuilder() {
        synchronized (ConstraintBuilder.class) {
            if (builder == null) {
                builder = new ConstraintBuilder();
            }
        }
        startSet.clone(layout);
        return builder;
    }

    public ConstraintBuilder beginAnimatedBuilder() {
        // The transition must begin before the new constraints are applied, because it records the
        // current state and animates toward the next layout pass.
        TransitionManager.beginDelayedTransition(layout);
        return getBuilder();
    }

    public void applyEndSet() {
        endSet.applyTo(layout);
    }

    public void animateToEnd() {
        TransitionManager.beginDelayedTransition(layout);
        endSet.applyTo(layout);
    }


    /**
     * A non-static inner class, so every instance writes to its outer animator's `startSet` and
     * `layout`. Each setter returns itself for chaining.
     */
    public class ConstraintBuilder {

        public ConstraintBuilder connectBottomToBottom(@IdRes int idOfView, @IdRes int idOfAnchor) {
            startSet.connect(idOfView, ConstraintSet.BOTTOM, idOfAnchor, ConstraintSet.BOTTOM);
            return this;
        }

        public ConstraintBuilder connectBottomToTop(@IdRes int idOfView, @IdRes int idOfAnchor) {
            startSet.connect(idOfView, ConstraintSet.BOTTOM, idOfAnchor, ConstraintSet.TOP);
            return this;
        }

        /**
         * START/END sides follow the layout direction (swapped in right-to-left layouts), whereas
         * the LEFT/RIGHT variants below are fixed.
         */
        public ConstraintBuilder connectEndToEnd(@IdRes int idOfView, @IdRes int idOfAnchor) {
            startSet.connect(idOfView, ConstraintSet.END, idOfAnchor, ConstraintSet.END);
            return this;
        }

        public ConstraintBuilder connectEndToStart(@IdRes int idOfView, @IdRes int idOfAnchor) {
            startSet.connect(idOfView, ConstraintSet.END, idOfAnchor, ConstraintSet.START);
            return this;
        }

        public ConstraintBuilder connectLeftToLeft(@IdRes int idOfView, @IdRes int idOfAnchor) {
            startSet.connect(idOfView, ConstraintSet.LEFT, idOfAnchor, ConstraintSet.LEFT);
            return this;
        }

        public ConstraintBuilder connectLeftToRight(@IdRes int idOfView, @IdRes int idOfAnchor) {
            startSet.connect(idOfView, ConstraintSet.LEFT, idOfAnchor, ConstraintSet.RIGHT);
            return this;
        }

        public ConstraintBuilder connectRightToLeft(@IdRes int idOfView, @IdRes int idOfAnchor) {
            startSet.connect(idOfView, ConstraintSet.RIGHT, idOfAnchor, ConstraintSet.LEFT);
            return this;
        }

        public ConstraintBuilder connectRightToRight(@IdRes int idOfView, @IdRes int idOfAnchor) {
            startSet.connect(idOfView, ConstraintSet.RIGHT, idOfAnchor, ConstraintSet.RIGHT);
            return this;
        }

        public ConstraintBuilder connectStartToEnd(@IdRes int idOfView, @IdRes int idOfAnchor) {
            startSet.connect(idOfView, ConstraintSet.START, idOfAnchor, ConstraintSet.END);
            return this;
        }

        public ConstraintBuilder connectStartToStart(@IdRes int idOfView, @IdRes int idOfAnchor) {
            startSet.connect(idOfView, ConstraintSet.START, idOfAnchor, ConstraintSet.START);
            return this;
        }

        public ConstraintBuilder connectTopToBottom(@IdRes int idOfView, @IdRes int idOfAnchor) {
            startSet.connect(idOfView, ConstraintSet.TOP, idOfAnchor, ConstraintSet.BOTTOM);
            return this;
        }

        public ConstraintBuilder connectTopToTop(@IdRes int idOfView, @IdRes int idOfAnchor) {
            startSet.connect(idOfView, ConstraintSet.TOP, idOfAnchor, ConstraintSet.TOP);
            return this;
        }

        /**
         * `anchor` here is a `ConstraintSet` side constant such as `ConstraintSet.TOP`, and only
         * that side is cleared. `clearConstraints` removes every constraint of each listed id.
         */
        public ConstraintBuilder clearConstraint(int idOfView, int anchor) {
            startSet.clear(idOfView, anchor);
            return this;
        }

        public ConstraintBuilder clearConstraints(@IdRes int... idO) {
            for (int i : idO) {
                startSet.clear(i);
            }
            return this;
        }

        /**
         * If the builder came from `beginAnimatedBuilder`, this is the change the pending
         * transition animates.
         */
        public void apply() {
            startSet.applyTo(layout);
        }

        /**
         * Sizes and margins are in pixels (convert dp with `DisplayUtil.dpToPx`); a margin only
         * takes effect on a side that has a connection.
         */
        public ConstraintBuilder setHeight(@IdRes int idOfView, int height) {
            startSet.constrainHeight(idOfView, height);
            return this;
        }

        public ConstraintBuilder setMargins(@IdRes int idOfView, int left, int top, int right, int bottom) {
            setLeftMargin(idOfView, left);
            setTopMargin(idOfView, top);
            setRightMargin(idOfView, right);
            setBottomMargin(idOfView, bottom);
            return this;
        }

        public ConstraintBuilder setBottomMargin(@IdRes int idOfView, int value) {
            startSet.setMargin(idOfView, ConstraintSet.BOTTOM, value);
            return this;
        }

        public ConstraintBuilder setEndMargin(@IdRes int idOfView, int value) {
            startSet.setMargin(idOfView, ConstraintSet.END, value);
            return this;
        }

        public ConstraintBuilder setLeftMargin(@IdRes int idOfView, int value) {
            startSet.setMargin(idOfView, ConstraintSet.LEFT, value);
            return this;
        }

        public ConstraintBuilder setRightMargin(@IdRes int idOfView, int value) {
            startSet.setMargin(idOfView, ConstraintSet.RIGHT, value);
            return this;
        }

        public ConstraintBuilder setStartMargin(@IdRes int idOfView, int value) {
            startSet.setMargin(idOfView, ConstraintSet.START, value);
            return this;
        }

        /**
         * Relative counterpart of `setMargins`: start and end instead of left and right, so
         * margins flip in right-to-left layouts.
         */
        public ConstraintBuilder setMarginsRelative(@IdRes int idOfView, int start, int top, int end, int bottom) {
            setStartMargin(idOfView, start);
            setTopMargin(idOfView, top);
            setEndMargin(idOfView, end);
            setBottomMargin(idOfView, bottom);
            return this;
        }

        public ConstraintBuilder setTopMargin(@IdRes int idOfView, int value) {
            startSet.setMargin(idOfView, ConstraintSet.TOP, value);
            return this;
        }

        public ConstraintBuilder setWidth(@IdRes int idOfView, int width) {
            startSet.constrainWidth(idOfView, width);
            return this;
        }


    }

}
