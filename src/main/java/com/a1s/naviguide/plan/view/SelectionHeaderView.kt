/*
 * Header of the selection panel that inflates an image, a text and a back button, and builds the
 * tweens that collapse it. createAnimators returns five Tweenables for a caller to drive with a
 * shared progress: the image fades out and resizes, the back button fades in, the header itself
 * resizes, and an inner animator blends the text and background colors.
 */
package com.a1s.naviguide.plan.view

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.a1s.naviguide.plan.R
import com.a1s.naviguide.plan.view.util.Animations.AlphaTween
import com.a1s.naviguide.plan.view.util.Animations.BaseAnimation
import com.a1s.naviguide.plan.view.util.Animations.FadeAnimation
import com.a1s.naviguide.plan.view.util.Animations.ResizeAnimation
import com.a1s.naviguide.plan.view.util.Animations.Tweenable

class SelectionHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    val image: ImageView
    val text: TextView
    private val backButton: View

    init {
        View.inflate(context, R.layout.view_selection_header, this)
        image = findViewById(R.id.bottom_content_image)
        text = findViewById(R.id.bottom_content_text)
        backButton = findViewById(R.id.btn_back)
    }

    /**
     * Builds new tweens on each call; the color animator captures the text's current color and the
     * header background when it is created, so call this after both are set, and the header must
     * have a background drawable.
     */
    fun createAnimators(): List<Tweenable> {
        val linear = LinearInterpolator()
        val accelerate = AccelerateInterpolator(2f)
        return listOf(
            AlphaTween(image, 1f, 0f, accelerate),
            ResizeAnimation(image, 56f, 32f, 56f, 32f, accelerate),
            FadeAnimation(backButton, 0f, 1f, 1f, linear),
            ResizeAnimation(this, -1f, -1f, 88f, 56f, accelerate),
            HeaderColorAnimator(accelerate)
        )
    }

    // Blends the text color to white and tints the background towards the primary color.
    private inner class HeaderColorAnimator(interpolator: Interpolator) : BaseAnimation(interpolator) {

        private var endColor = ContextCompat.getColor(context, R.color.colorPrimary)
        private var startColor = Color.WHITE
        private var textEndColor = Color.WHITE
        private var textStartColor = text.textColors.defaultColor

        private var background: Drawable = this@SelectionHeaderView.background
        private var evaluator = ArgbEvaluator()

        /**
         * At progress 0 the text keeps its starting color and the background is multiplied by
         * white, which leaves it as it was; at 1 the text is white and the background is
         * multiplied by the primary color.
         */
        override fun applyProgress(progress: Float) {
            text.setTextColor(evaluator.evaluate(progress, textStartColor, textEndColor) as Int)
            background.setColorFilter(evaluator.evaluate(progress, startColor, endColor) as Int, PorterDuff.Mode.MULTIPLY)
        }

    }
}
