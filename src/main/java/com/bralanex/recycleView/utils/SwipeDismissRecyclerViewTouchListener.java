/*
 * Lets the user swipe rows of a RecyclerView sideways to dismiss them, working from the raw touch
 * events the list receives. ACTION_DOWN picks the row under the finger and starts a
 * VelocityTracker, but only if canDismiss allows that position. ACTION_MOVE turns the gesture into
 * a swipe once it is mostly horizontal, then moves and fades the row. ACTION_UP decides between
 * sliding the row out and sliding it back. A dismissed row then collapses in performDismiss, and
 * the shared counter and pending list let several overlapping dismissals be reported to onDismiss
 * in one call.
 */
package com.bralanex.recycleView.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.bralanex.recycleView.interfaces.DismissCallbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Swipe-to-dismiss for the rows of a RecyclerView, set with setOnTouchListener. A row whose
 * position canDismiss is dragged sideways with the finger; released beyond half the list width,
 * or flung sideways, it slides out, collapses, and onDismiss receives its position. Otherwise it
 * slides back.
 */
public class SwipeDismissRecyclerViewTouchListener implements View.OnTouchListener {

    /**
     * Scaled touch slop: how far in pixels the finger must move sideways before the gesture counts
     * as a swipe.
     */
    private final int slop;
    /**
     * The system's scaled minimum fling velocity, multiplied by 16. A release slower than this is
     * not treated as a fling.
     */
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * The system's short animation time in milliseconds, used for slide-out, slide-back and
     * collapse alike.
     */
    private final long animationTime;

    private final RecyclerView recyclerView;
    private final DismissCallbacks callbacks;
    /**
     * Starts at 1 so the alpha formula in ACTION_MOVE never divides by zero. It is replaced by the
     * list width on the first touch.
     */
    private int viewWidth = 1;

    /**
     * Rows whose collapse animation has finished; reported together when the last one ends.
     */
    private final List<PendingDismiss> pendingDismisses = new ArrayList<PendingDismiss>();
    /**
     * Raised when a slide-out starts and lowered when its collapse ends. The dismissals are
     * reported only when it falls back to 0.
     */
    private int dismissAnimationRefCount = 0;

    /**
     * Per-gesture state. A null velocityTracker means no dismissable row is being tracked, and
     * later events of the gesture are then ignored.
     */
    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * Plus or minus slop, with the sign of the first swipe. It is subtracted from the translation
     * so the row starts at 0 instead of jumping by the slop.
     */
    private int swipingSlop;
    private VelocityTracker velocityTracker;
    private int downPosition;
    private View downView;

    public SwipeDismissRecyclerViewTouchListener(RecyclerView recyclerView, DismissCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(recyclerView.getContext());
        slop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationTime = recyclerView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The width is 0 before layout, so it is read again on each touch until it holds a real
        // value.
        if (viewWidth < 2) {
            viewWidth = recyclerView.getWidth();
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downView = null;
                View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (child != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION && callbacks.canDismiss(position)) {
                        downView = child;
                        downPosition = position;
                        downX = motionEvent.getRawX();
                        downY = motionEvent.getRawY();
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(motionEvent);
                    }
                }
                // Returns false so the list still receives the down event and can scroll or press
                // normally until a swipe is recognised.
                return false;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }
                if (downView != null && swiping) {
                    // Only a row that was actually moved needs animating back to rest.
                    downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                resetTracking();
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }
                // For example, with viewWidth 1000 a release at deltaX 600 is past the 500
                // threshold and dismisses to the right, whatever the velocity.
                float deltaX = motionEvent.getRawX() - downX;
                velocityTracker.addMovement(motionEvent);
                // Velocities are computed in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // viewWidth / 2 is integer division, so for odd widths the threshold rounds down.
                if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                        && absVelocityY < absVelocityX && swiping) {
                    // A fling counts only in the direction the row was dragged.
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    // In this branch dismiss already requires the velocity and the drag to share a
                    // sign, so the velocity direction gives the slide direction.
                    dismissRight = velocityX > 0;
                }
                if (dismiss && downView != null) {
                    final View dismissView = downView;
                    // The values are copied to finals because resetTracking clears downView and
                    // downPosition before the animation ends.
                    final int dismissPosition = downPosition;
                    // Counted before the slide starts, so that a collapse finishing meanwhile
                    // cannot report while this row is still sliding out.
                    ++dismissAnimationRefCount;
                    downView.animate()
                            .translationX(dismissRight ? viewWidth : -viewWidth)
                            .alpha(0)
                            .setDuration(animationTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    performDismiss(dismissView, dismissPosition);
                                }
                            });
                } else if (downView != null && swiping) {
                    downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                resetTracking();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    break;
                }
                velocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - downX;
                float deltaY = motionEvent.getRawY() - downY;
                // The move must pass the slop and be less than half as steep as it is long. For
                // example, deltaX 40 with deltaY 15 starts a swipe, but deltaY 25 does not.
                if (Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    if (!swiping) {
                        swiping = true;
                        swipingSlop = (deltaX > 0 ? slop : -slop);
                        // Stops parent views from taking over the gesture as a scroll.
                        recyclerView.requestDisallowInterceptTouchEvent(true);

                        // Ends the list's own handling of this gesture (scrolling, presses).
                        MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL
                                | (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        // The copied event keeps the pointer index in its action bits. recycle
                        // afterwards returns the obtained copy to the pool.
                        recyclerView.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                }

                if (swiping) {
                    // For example, with slop 24, a swipe that started right and is now at deltaX
                    // 30 moves the row 6 pixels.
                    downView.setTranslationX(deltaX - swipingSlop);
                    // Alpha falls linearly from 1 to 0 as the drag reaches half the width. With
                    // width 1000, deltaX 250 gives 0.5, and 500 or more gives 0.
                    downView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / viewWidth)));
                    // Consumes the event so the list does not also scroll during the swipe.
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Recycles the tracker and clears the per-gesture state, so the next gesture starts from
     * ACTION_DOWN.
     */
    private void resetTracking() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = null;
        downX = 0;
        downY = 0;
        downView = null;
        downPosition = RecyclerView.NO_POSITION;
        swiping = false;
    }

    /**
     * Collapses the row to nothing; when the last running collapse ends, reports every collapsed
     * position, highest first, and restores the rows so that they can be reused.
     */
    private void performDismiss(final View dismissView, final int dismissPosition) {
        // This is the same params object that the update listener changes.
        final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
        final int originalHeight = dismissView.getHeight();

        // The collapse runs from the measured height down to 1 pixel, not 0.
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(animationTime);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                --dismissAnimationRefCount;
                if (dismissAnimationRefCount == 0) {
                    // Sorting uses PendingDismiss.compareTo. For example, collapsed positions 2
                    // and 5 are reported as [5, 2].
                    Collections.sort(pendingDismisses);

                    int[] dismissPositions = new int[pendingDismisses.size()];
                    for (int i = 0; i < pendingDismisses.size(); i++) {
                        dismissPositions[i] = pendingDismisses.get(i).position;
                    }
                    callbacks.onDismiss(recyclerView, dismissPositions);

                    // The views go back to full alpha, no translation and their saved layout
                    // height, after onDismiss has had the chance to update the adapter.
                    for (PendingDismiss pendingDismiss : pendingDismisses) {
                        pendingDismiss.view.setAlpha(1f);
                        pendingDismiss.view.setTranslationX(0);
                        ViewGroup.LayoutParams params = pendingDismiss.view.getLayoutParams();
                        params.height = pendingDismiss.originalLayoutHeight;
                        pendingDismiss.view.setLayoutParams(params);
                    }
                    // Clears the list so the next batch of dismissals starts empty.
                    pendingDismisses.clear();
                }
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.height = (Integer) valueAnimator.getAnimatedValue();
                dismissView.setLayoutParams(lp);
            }
        });

        // lp.height is saved before the animator changes it. It may be a layout constant such as
        // WRAP_CONTENT rather than pixels, and it is restored as it was.
        pendingDismisses.add(new PendingDismiss(dismissPosition, dismissView, lp.height));
        animator.start();
    }

    private static class PendingDismiss implements Comparable<PendingDismiss> {
        final int position;
        final View view;
        final int originalLayoutHeight;

        PendingDismiss(int position, View view, int originalLayoutHeight) {
            this.position = position;
            this.view = view;
            this.originalLayoutHeight = originalLayoutHeight;
        }

        /**
         * Highest position first, the order onDismiss expects.
         */
        @Override
        public int compareTo(PendingDismiss other) {
            // Positions here are never NO_POSITION, so they are non-negative and the subtraction
            // gives the descending order.
            return other.position - position;
        }
    }
}
