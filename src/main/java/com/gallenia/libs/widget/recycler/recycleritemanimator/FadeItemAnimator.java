/*
 * Fades RecyclerView items in and out by driving item alpha. Added rows start transparent and fade
 * to full alpha with a decelerating curve, and removed rows fade to zero. Alpha is set back to 1
 * when an add or remove animation ends or an add is cancelled. Both end callbacks also report
 * TYPE_ADD or TYPE_REMOVE to the inherited mAnimatorListener when one is set. Move and change
 * hooks do nothing.
 */
package com.gallenia.libs.widget.recycler.recycleritemanimator;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.animation.DecelerateInterpolator;

public class FadeItemAnimator extends BaseItemAnimator {

    /**
     * Removals get a zero duration, while adds, changes and moves use DEFAULT_DURATION.
     */
    public FadeItemAnimator() {
        super();
        setAddDuration(DEFAULT_DURATION);
        setRemoveDuration(0);
        setChangeDuration(DEFAULT_DURATION);
        setMoveDuration(DEFAULT_DURATION);
    }

    @Override
    public void addAnimationCancel(RecyclerView.ViewHolder vh) {
        // A cancelled add leaves the row fully visible instead of stuck at a partial fade.
        ViewCompat.setAlpha(vh.itemView, 1f);
    }

    @Override
    public void addAnimationEnd(RecyclerView.ViewHolder vh) {
        ViewCompat.setAlpha(vh.itemView, 1f);

        // This runs on every call, so listeners get one TYPE_ADD for each holder whose add ends,
        // not one per batch.
        if(mAnimatorListener != null){
            mAnimatorListener.onAnimationsFinished(AnimatorListener.TYPE_ADD);
        }
    }

    @Override
    public void addAnimationInit(RecyclerView.ViewHolder vh) {
        // Alpha 0 here is the starting point that setAddAnimation fades up from.
        ViewCompat.setAlpha(vh.itemView, 0f);
    }

    @Override
    public void moveAnimationEnd(RecyclerView.ViewHolder vh) { }

    @Override
    public void newChangeAnimationEnd(RecyclerView.ViewHolder vh) { }

    @Override
    public void newChangeAnimationInit(RecyclerView.ViewHolder vh) { }

    @Override
    public void oldChangeAnimationEnd(RecyclerView.ViewHolder vh) { }

    @Override
    public void removeAnimationEnd(RecyclerView.ViewHolder vh) {
        // Resets alpha so a recycled holder does not come back invisible after its fade-out.
        ViewCompat.setAlpha(vh.itemView, 1f);

        if(mAnimatorListener != null){
            mAnimatorListener.onAnimationsFinished(AnimatorListener.TYPE_REMOVE);
        }
    }

    @Override
    public void setAddAnimation(RecyclerView.ViewHolder vh,
                                ViewPropertyAnimatorCompat animatorSet) {
        animatorSet.alpha(1f);
        animatorSet.setInterpolator(new DecelerateInterpolator());
    }

    @Override
    public void setMoveAnimation(RecyclerView.ViewHolder vh,
                                 ViewPropertyAnimatorCompat animatorSet) { }

    @Override
    public void setNewChangeAnimation(RecyclerView.ViewHolder vh,
                                      ViewPropertyAnimatorCompat animatorSet) { }

    @Override
    public void setOldChangeAnimation(RecyclerView.ViewHolder vh,
                                      ViewPropertyAnimatorCompat animatorSet) { }

    @Override
    public void setRemoveAnimation(RecyclerView.ViewHolder vh,
                                   ViewPropertyAnimatorCompat animatorSet) {
        animatorSet.alpha(0);
        animatorSet.setInterpolator(new DecelerateInterpolator());
    }
}
