// Stands in for com.ablanco.zoomy.Zoomy of the Zoomy library (pinch-to-zoom on any view), which no
// package registry serves. Only the members this app calls are here: Builder(activity), target,
// enableImmersiveMode, tapListener, zoomListener and register.
package com.ablanco.zoomy

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import kotlin.math.hypot

/**
 * Holder of [Builder]; nothing creates a Zoomy itself.
 */
class Zoomy private constructor() {

    /**
     * Collects one target view and its listeners. [register] makes the target zoomable: a two-finger
     * pinch over it shows a scaled copy above the activity's content that follows the fingers, and
     * lifting a finger puts the view back as it was.
     */
    class Builder(private val activity: Activity) {
        private var target: View? = null
        private var immersiveMode = true
        private var tapListener: TapListener? = null
        private var zoomListener: ZoomListener? = null

        /** Sets the view to zoom. */
        fun target(view: View): Builder = apply { target = view }

        /** With true (the default) the system bars are hidden while a zoom is on screen. */
        fun enableImmersiveMode(enable: Boolean): Builder = apply { immersiveMode = enable }

        /** Sets the listener told about single taps on the target. */
        fun tapListener(listener: TapListener): Builder = apply { tapListener = listener }

        /** Sets the listener told when a zoom starts and ends. */
        fun zoomListener(listener: ZoomListener): Builder = apply { zoomListener = listener }

        /**
         * Installs the touch handling on the target, replacing any touch listener it had. Throws
         * IllegalStateException when no target was set.
         */
        fun register() {
            val view = checkNotNull(target) { "Zoomy.Builder.register() needs a target view" }
            view.setOnTouchListener(ZoomTouchListener(activity, view, immersiveMode, tapListener, zoomListener))
        }
    }
}

/**
 * Touch handling of one registered view. A single tap goes to the TapListener. When a second finger
 * lands, the target is drawn into a bitmap shown in an ImageView on the activity's decor view at the
 * target's place, and the target itself is made transparent; moving the fingers scales the copy by
 * the change of the distance between them (1x to 5x) around the point first under the fingers, and
 * follows their midpoint. The first finger lifted, or a cancel, removes the copy and restores the
 * target's alpha and the system bars.
 */
private class ZoomTouchListener(
    private val activity: Activity,
    private val target: View,
    private val immersiveMode: Boolean,
    private val tapListener: TapListener?,
    private val zoomListener: ZoomListener?
) : View.OnTouchListener {

    private val tapDetector = GestureDetector(target.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            tapListener?.onTap(target)
            return true
        }
    })

    private var overlay: ImageView? = null
    private var startSpan = 1f
    private var startFocusX = 0f
    private var startFocusY = 0f
    private var baseX = 0f
    private var baseY = 0f
    private var savedAlpha = 1f
    private var savedSystemUi = 0

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (overlay == null) tapDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN -> if (overlay == null && event.pointerCount >= 2) startZoom(event)
            MotionEvent.ACTION_MOVE -> if (overlay != null && event.pointerCount >= 2) followFingers(event)
            MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (overlay != null) endZoom()
        }
        return true
    }

    private fun startZoom(event: MotionEvent) {
        if (target.width <= 0 || target.height <= 0) return
        val bitmap = Bitmap.createBitmap(target.width, target.height, Bitmap.Config.ARGB_8888)
        target.draw(Canvas(bitmap))
        val decor = activity.window.decorView as ViewGroup
        val targetPosition = IntArray(2)
        val decorPosition = IntArray(2)
        target.getLocationInWindow(targetPosition)
        decor.getLocationInWindow(decorPosition)
        baseX = (targetPosition[0] - decorPosition[0]).toFloat()
        baseY = (targetPosition[1] - decorPosition[1]).toFloat()
        val copy = ImageView(activity)
        copy.setImageBitmap(bitmap)
        copy.pivotX = 0f
        copy.pivotY = 0f
        decor.addView(copy, FrameLayout.LayoutParams(target.width, target.height))
        copy.x = baseX
        copy.y = baseY
        overlay = copy

        startSpan = span(event).coerceAtLeast(1f)
        startFocusX = (event.getX(0) + event.getX(1)) / 2
        startFocusY = (event.getY(0) + event.getY(1)) / 2
        savedAlpha = target.alpha
        target.alpha = 0f
        target.parent?.requestDisallowInterceptTouchEvent(true)
        if (immersiveMode) {
            @Suppress("DEPRECATION")
            savedSystemUi = decor.systemUiVisibility
            @Suppress("DEPRECATION")
            decor.systemUiVisibility = savedSystemUi or View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
        }
        zoomListener?.onViewStartedZooming(target)
    }

    private fun followFingers(event: MotionEvent) {
        val copy = overlay ?: return
        val scale = (span(event) / startSpan).coerceIn(1f, 5f)
        val focusX = (event.getX(0) + event.getX(1)) / 2
        val focusY = (event.getY(0) + event.getY(1)) / 2
        copy.scaleX = scale
        copy.scaleY = scale
        copy.x = baseX + focusX - startFocusX * scale
        copy.y = baseY + focusY - startFocusY * scale
    }

    private fun endZoom() {
        val copy = overlay ?: return
        overlay = null
        val decor = activity.window.decorView as ViewGroup
        decor.removeView(copy)
        target.alpha = savedAlpha
        target.parent?.requestDisallowInterceptTouchEvent(false)
        if (immersiveMode) {
            @Suppress("DEPRECATION")
            decor.systemUiVisibility = savedSystemUi
        }
        zoomListener?.onViewEndedZooming(target)
    }

    private fun span(event: MotionEvent): Float =
        hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))
}
