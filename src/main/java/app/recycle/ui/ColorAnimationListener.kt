/*
 * On every animation frame, sets the view's background to the held animator's current Int value; a
 * null view is skipped.
 */
package app.recycle.ui

import android.animation.ValueAnimator
import android.view.View

class ColorAnimationListener(private val view: View?,private val animator: ValueAnimator) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        view?.setBackgroundColor(animator.animatedValue as Int)
    }
}
