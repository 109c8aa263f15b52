package ixlenix.com.superhaber

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector

/**
 * An image view for newspaper pages: the image is fitted to the view and centred, and two fingers
 * zoom it (from 1x to 5x) while one finger moves a zoomed image. The zoom and move are the outer
 * matrix, applied over the fit; its listeners hear of every change.
 */
class PinchImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    interface OuterMatrixChangedListener {
        fun onOuterMatrixChanged(pinchImageView: PinchImageView)
    }

    private val outerMatrix = Matrix()
    private val dinleyiciler = ArrayList<OuterMatrixChangedListener>()
    private var sonX = 0f
    private var sonY = 0f

    private val ölçekAlgılayıcı = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val mevcut = ölçek()
            // Example: at 4.5x with a factor of 1.2, the target is 5.4, which is clamped to 5. The
            // matrix is then scaled by 5 / 4.5, about 1.11. mevcut never drops below 1, so the
            // division is safe.
            val hedef = (mevcut * detector.scaleFactor).coerceIn(1f, 5f)
            outerMatrix.postScale(hedef / mevcut, hedef / mevcut, detector.focusX, detector.focusY)
            uygula()
            return true
        }
    })

    init {
        // ImageView applies imageMatrix only with the MATRIX scale type. Any other scale type
        // would ignore the fit, zoom and move.
        scaleType = ScaleType.MATRIX
    }

    fun addOuterMatrixChangedListener(listener: OuterMatrixChangedListener) {
        dinleyiciler.add(listener)
    }

    /**
     * Scaling is always uniform here, so the X scale stands for both axes.
     */
    private fun ölçek(): Float = FloatArray(9).also { outerMatrix.getValues(it) }[Matrix.MSCALE_X]

    override fun onTouchEvent(event: MotionEvent): Boolean {
        ölçekAlgılayıcı.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { sonX = event.x; sonY = event.y }
            // Dragging works only above 1x, with one finger, and while no pinch is running.
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !ölçekAlgılayıcı.isInProgress && ölçek() > 1f) {
                outerMatrix.postTranslate(event.x - sonX, event.y - sonY)
                uygula()
                sonX = event.x
                sonY = event.y
            }
            MotionEvent.ACTION_POINTER_UP -> { sonX = event.getX(0); sonY = event.getY(0) }
        }
        // Every event is consumed, because a view that declines ACTION_DOWN receives no later
        // moves of that gesture.
        return true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        uygula()
    }

    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        // A new image starts unzoomed and centred.
        outerMatrix.reset()
        uygula()
    }

    /** Fit-centre matrix times the outer matrix, with the zoomed image kept over the view. */
    private fun uygula() {
        val resim = drawable ?: return
        // Until the view is laid out and the drawable has a size, nothing is applied.
        // onSizeChanged applies it later.
        if (width == 0 || height == 0 || resim.intrinsicWidth <= 0 || resim.intrinsicHeight <= 0) return
        val sığdır = Matrix()
        sığdır.setRectToRect(RectF(0f, 0f, resim.intrinsicWidth.toFloat(), resim.intrinsicHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        val sınır = RectF(0f, 0f, resim.intrinsicWidth.toFloat(), resim.intrinsicHeight.toFloat())
        Matrix(sığdır).apply { postConcat(outerMatrix) }.mapRect(sınır)
        // A zoomed image may not leave a gap at an edge it covers; a smaller side stays centred.
        val dx = if (sınır.width() <= width) width / 2f - sınır.centerX() else Math.min(0f, -sınır.left) + Math.max(0f, width - sınır.right)
        val dy = if (sınır.height() <= height) height / 2f - sınır.centerY() else Math.min(0f, -sınır.top) + Math.max(0f, height - sınır.bottom)
        // Example: with a view 1000 wide and the mapped image 2000 wide with its left edge at 100,
        // dx is -100, which moves the left edge back to 0.
        outerMatrix.postTranslate(dx, dy)
        imageMatrix = sığdır.apply { postConcat(outerMatrix) }
        dinleyiciler.forEach { it.onOuterMatrixChanged(this) }
    }
}
