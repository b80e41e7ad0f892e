package com.gallenia.libs.widget.recycler.recycleritemanimator;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose subclasses only describe the animations: each kind (add, remove, move,
 * change) has an init hook (view state before it runs), a set-animation hook (what the view
 * animates to) and an end hook (reset the view when it is done). Removals run first, then moves
 * and changes, then additions.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    public static final int DEFAULT_DURATION = 300;

    /** Told when an add or remove animation of an item has finished. */
    protected AnimatorListener mAnimatorListener = null;

    private static class MoveInfo {
        final RecyclerView.ViewHolder holder;
        final int dx;
        final int dy;

        MoveInfo(RecyclerView.ViewHolder holder, int dx, int dy) {
            this.holder = holder;
            this.dx = dx;
            this.dy = dy;
        }
    }

    private static class ChangeInfo {
        RecyclerView.ViewHolder oldHolder;
        RecyclerView.ViewHolder newHolder;
        final int dx;
        final int dy;

        ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int dx, int dy) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
            this.dx = dx;
            this.dy = dy;
        }
    }

    private final List<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();
    private final List<MoveInfo> mPendingMoves = new ArrayList<>();
    private final List<ChangeInfo> mPendingChanges = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mRunning = new ArrayList<>();

    public void setAnimatorListener(AnimatorListener listener) {
        mAnimatorListener = listener;
    }

    // ---------------------------------------------------------------- hooks

    public abstract void addAnimationInit(RecyclerView.ViewHolder vh);

    public abstract void setAddAnimation(RecyclerView.ViewHolder vh, ViewPropertyAnimatorCompat animatorSet);

    public abstract void addAnimationEnd(RecyclerView.ViewHolder vh);

    /** An add animation was cancelled before its end: restore the view. */
    public void addAnimationCancel(RecyclerView.ViewHolder vh) {
    }

    public abstract void setRemoveAnimation(RecyclerView.ViewHolder vh, ViewPropertyAnimatorCompat animatorSet);

    public abstract void removeAnimationEnd(RecyclerView.ViewHolder vh);

    public abstract void setMoveAnimation(RecyclerView.ViewHolder vh, ViewPropertyAnimatorCompat animatorSet);

    public abstract void moveAnimationEnd(RecyclerView.ViewHolder vh);

    public abstract void setOldChangeAnimation(RecyclerView.ViewHolder vh, ViewPropertyAnimatorCompat animatorSet);

    public abstract void oldChangeAnimationEnd(RecyclerView.ViewHolder vh);

    public abstract void newChangeAnimationInit(RecyclerView.ViewHolder vh);

    public abstract void setNewChangeAnimation(RecyclerView.ViewHolder vh, ViewPropertyAnimatorCompat animatorSet);

    public abstract void newChangeAnimationEnd(RecyclerView.ViewHolder vh);

    // ---------------------------------------------------------------- SimpleItemAnimator

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        mPendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        addAnimationInit(holder);
        mPendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        int dx = toX - fromX;
        int dy = toY - fromY;
        if (dx == 0 && dy == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        // The view is already laid out at its new place: start it where it was.
        view.setTranslationX(-dx);
        view.setTranslationY(-dy);
        mPendingMoves.add(new MoveInfo(holder, dx, dy));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        float oldTx = oldHolder.itemView.getTranslationX();
        float oldTy = oldHolder.itemView.getTranslationY();
        endAnimation(oldHolder);
        int dx = (int) (toX - fromX - oldTx);
        int dy = (int) (toY - fromY - oldTy);
        oldHolder.itemView.setTranslationX(oldTx);
        oldHolder.itemView.setTranslationY(oldTy);
        if (newHolder != null) {
            endAnimation(newHolder);
            newHolder.itemView.setTranslationX(-dx);
            newHolder.itemView.setTranslationY(-dy);
            newChangeAnimationInit(newHolder);
        }
        mPendingChanges.add(new ChangeInfo(oldHolder, newHolder, dx, dy));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        boolean removals = !mPendingRemovals.isEmpty();
        boolean moves = !mPendingMoves.isEmpty();
        boolean changes = !mPendingChanges.isEmpty();
        boolean additions = !mPendingAdditions.isEmpty();
        if (!removals && !moves && !changes && !additions) {
            return;
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingRemovals)) {
            runRemove(holder);
        }
        mPendingRemovals.clear();

        long moveDelay = removals ? getRemoveDuration() : 0;
        for (MoveInfo info : new ArrayList<>(mPendingMoves)) {
            runMove(info, moveDelay);
        }
        mPendingMoves.clear();
        for (ChangeInfo info : new ArrayList<>(mPendingChanges)) {
            runChange(info, moveDelay);
        }
        mPendingChanges.clear();

        long addDelay = moveDelay + Math.max(moves ? getMoveDuration() : 0, changes ? getChangeDuration() : 0);
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingAdditions)) {
            runAdd(holder, addDelay);
        }
        mPendingAdditions.clear();
    }

    private void runRemove(final RecyclerView.ViewHolder holder) {
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(holder.itemView);
        setRemoveAnimation(holder, animation);
        mRunning.add(holder);
        animation.setDuration(getRemoveDuration()).setStartDelay(0)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchRemoveStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        animation.setListener(null);
                        removeAnimationEnd(holder);
                        dispatchRemoveFinished(holder);
                        mRunning.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    private void runAdd(final RecyclerView.ViewHolder holder, long delay) {
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(holder.itemView);
        setAddAnimation(holder, animation);
        mRunning.add(holder);
        animation.setDuration(getAddDuration()).setStartDelay(delay)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchAddStarting(holder);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        addAnimationCancel(holder);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        animation.setListener(null);
                        addAnimationEnd(holder);
                        dispatchAddFinished(holder);
                        mRunning.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    private void runMove(MoveInfo info, long delay) {
        final RecyclerView.ViewHolder holder = info.holder;
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(holder.itemView);
        animation.translationX(0).translationY(0);
        setMoveAnimation(holder, animation);
        mRunning.add(holder);
        animation.setDuration(getMoveDuration()).setStartDelay(delay)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchMoveStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        animation.setListener(null);
                        view.setTranslationX(0);
                        view.setTranslationY(0);
                        moveAnimationEnd(holder);
                        dispatchMoveFinished(holder);
                        mRunning.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    private void runChange(final ChangeInfo info, long delay) {
        final RecyclerView.ViewHolder oldHolder = info.oldHolder;
        if (oldHolder != null) {
            final ViewPropertyAnimatorCompat oldAnimation = ViewCompat.animate(oldHolder.itemView);
            oldAnimation.translationX(info.dx).translationY(info.dy);
            setOldChangeAnimation(oldHolder, oldAnimation);
            mRunning.add(oldHolder);
            oldAnimation.setDuration(getChangeDuration()).setStartDelay(delay)
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(View view) {
                            dispatchChangeStarting(oldHolder, true);
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            oldAnimation.setListener(null);
                            view.setTranslationX(0);
                            view.setTranslationY(0);
                            oldChangeAnimationEnd(oldHolder);
                            dispatchChangeFinished(oldHolder, true);
                            mRunning.remove(oldHolder);
                            dispatchFinishedWhenDone();
                        }
                    }).start();
        }
        final RecyclerView.ViewHolder newHolder = info.newHolder;
        if (newHolder != null) {
            final ViewPropertyAnimatorCompat newAnimation = ViewCompat.animate(newHolder.itemView);
            newAnimation.translationX(0).translationY(0);
            setNewChangeAnimation(newHolder, newAnimation);
            mRunning.add(newHolder);
            newAnimation.setDuration(getChangeDuration()).setStartDelay(delay)
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(View view) {
                            dispatchChangeStarting(newHolder, false);
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            newAnimation.setListener(null);
                            view.setTranslationX(0);
                            view.setTranslationY(0);
                            newChangeAnimationEnd(newHolder);
                            dispatchChangeFinished(newHolder, false);
                            mRunning.remove(newHolder);
                            dispatchFinishedWhenDone();
                        }
                    }).start();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        View view = item.itemView;
        // A running animation ends through its listener.
        ViewCompat.animate(view).cancel();

        for (int i = mPendingMoves.size() - 1; i >= 0; i--) {
            if (mPendingMoves.get(i).holder == item) {
                view.setTranslationX(0);
                view.setTranslationY(0);
                moveAnimationEnd(item);
                dispatchMoveFinished(item);
                mPendingMoves.remove(i);
            }
        }
        for (int i = mPendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo info = mPendingChanges.get(i);
            if (info.oldHolder == item) {
                view.setTranslationX(0);
                view.setTranslationY(0);
                oldChangeAnimationEnd(item);
                dispatchChangeFinished(item, true);
                info.oldHolder = null;
            } else if (info.newHolder == item) {
                view.setTranslationX(0);
                view.setTranslationY(0);
                newChangeAnimationEnd(item);
                dispatchChangeFinished(item, false);
                info.newHolder = null;
            }
            if (info.oldHolder == null && info.newHolder == null) {
                mPendingChanges.remove(i);
            }
        }
        if (mPendingRemovals.remove(item)) {
            removeAnimationEnd(item);
            dispatchRemoveFinished(item);
        }
        if (mPendingAdditions.remove(item)) {
            addAnimationCancel(item);
            addAnimationEnd(item);
            dispatchAddFinished(item);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        for (MoveInfo info : new ArrayList<>(mPendingMoves)) {
            endAnimation(info.holder);
        }
        for (ChangeInfo info : new ArrayList<>(mPendingChanges)) {
            if (info.oldHolder != null) {
                endAnimation(info.oldHolder);
            }
            if (info.newHolder != null) {
                endAnimation(info.newHolder);
            }
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingAdditions)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRunning)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !mPendingRemovals.isEmpty() || !mPendingAdditions.isEmpty() || !mPendingMoves.isEmpty()
                || !mPendingChanges.isEmpty() || !mRunning.isEmpty();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
