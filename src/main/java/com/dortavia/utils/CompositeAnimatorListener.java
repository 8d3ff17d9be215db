/*
 * Passes each animator callback on to several listeners, calling them in the order they were given
 * to the constructor. Null arguments are dropped at construction, so the loops need no null
 * checks, and with no listeners every callback does nothing.
 */
package com.dortavia.utils;

import android.animation.Animator;

import java.util.ArrayList;
import java.util.List;

public class CompositeAnimatorListener implements Animator.AnimatorListener {
    /**
     * Fixed after construction, since no method adds or removes listeners.
     */
    private List<Animator.AnimatorListener> listeners = new ArrayList<>();

    public CompositeAnimatorListener(Animator.AnimatorListener... listeners) {
        for (Animator.AnimatorListener listener : listeners) {
            if (listener != null) {
                this.listeners.add(listener);
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        for (Animator.AnimatorListener listener : listeners) {
            listener.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        for (Animator.AnimatorListener listener : listeners) {
            listener.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        for (Animator.AnimatorListener listener : listeners) {
            listener.onAnimationCancel(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        for (Animator.AnimatorListener listener : listeners) {
            listener.onAnimationRepeat(animation);
        }
    }
}
