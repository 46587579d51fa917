/*
 * Image view that sweeps a light highlight across the fans badge in bursts, for members other than
 * ForeverFans when the animation flag is on. computeScroll counts down a 1000 ms burst in
 * remainTime, and each assignment to remainTime calls invalidate, so a redraw happens.
 * computeScroll runs as part of that drawing, which keeps the burst going frame by frame. When the
 * count reaches 0, run() is posted for 3000 ms later to start the next burst. onDraw composites
 * the light inside an offscreen layer bounded by rectF, which onSizeChanged must set before the
 * first draw.
 */
package com.ixvonex.module.fission_impl.fans.page.share_entrance

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import app.AppContext

import config.FansConfig

import dimension.dipToPixels

import free.tube.premium.mariodev.tuber.R

import kotlin.jvm.JvmOverloads

import membership.FansStateSource
import membership.FansType

import switches.isFlagOn

import util.dpToPx

class LightImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), Runnable {

    /**
     * Read once when the view is built. Later changes in FansStateSource reach the view only if
     * this var is reassigned.
     */
    var memberType = FansStateSource.currentFansType()
    lateinit var rectF: RectF

    /**
     * First is the milliseconds left in the current burst, or -1 for idle. Second is the uptime of
     * the last update. The setter invalidates on every assignment, and that drives the animation
     * loop.
     */
    private var remainTime: Pair<Long, Long> = Pair(-1L, SystemClock.uptimeMillis())
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The bitmaps are decoded on first use and scaled to 20 and 24 width units through
     * decodeScaledBitmap.
     */
    private val lightBitmap by lazy {
        decodeScaledBitmap(R.drawable.um, 20)
    }
    private val fansBitmap by lazy {
        decodeScaledBitmap(R.drawable.uo, 24)
    }
    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }
    private val generalXm by lazy {
        PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }
    private val timeLimitXm by lazy {
        PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * There are three phases: -1 starts a burst at 1000 ms, a positive value subtracts the elapsed
     * uptime (clamped at 0), and 0 schedules run() after 3000 ms. The 0 phase assigns nothing, so
     * no invalidate happens and frames stop until run() fires. removeCallbacks keeps only one
     * pending restart.
     */
    override fun computeScroll() {
        if (memberType != FansType.ForeverFans &&
                isFlagOn(FansConfig().animationFlag())) {
            val lastRemainTime = remainTime.first
            val nowTime = SystemClock.uptimeMillis()
            when {
                lastRemainTime == -1L -> remainTime = Pair(1000L, nowTime)
                lastRemainTime > 0f -> {
                    val newRemainTime = Math.max(
                            lastRemainTime - (nowTime - remainTime.second),
                            0L
                    )
                    remainTime = Pair(newRemainTime, nowTime)
                }
                lastRemainTime == 0L -> {
                    removeCallbacks(this)
                    postDelayed(this, 3000L)
                }
            }
        } else if (remainTime.first != -1L) {
            // Going back to -1 invalidates once, and onDraw then draws no highlight because it
            // only draws for positive values.
            remainTime = Pair(-1L, SystemClock.uptimeMillis())
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        memberType
                .takeIf { it != FansType.ForeverFans }
                ?: return
        remainTime.first
                .takeIf { it > 0f }
                ?.let {
                    // The expression reads as ((it % 500) * 38 / 500) subtracted from 21, so the
                    // offset slides from 21 down toward -17 every 500 ms, twice per burst. For
                    // example, it = 750 gives 250 * 38 / 500 = 19, so the offset is 2.
                    val timeProgress: Float =
                            21 - it % 500L * 38f / 500L

                    val lightOffset = dipToPixels(AppContext.get(), timeProgress)

                    // The layer confines the xfermode blending to the view's bounds, so the blends
                    // don't touch pixels outside it.
                    val saveCount = canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG)
                    // For GeneralFans, the light is drawn first and the badge is drawn with
                    // SRC_IN, so the badge appears only where the light has pixels.
                    if (memberType == FansType.GeneralFans) {
                        // global mask
                        lightBitmap?.let {
                            canvas.drawBitmap(
                                    it,
                                    lightOffset,
                                    0f,
                                    paint
                            )
                        }
                        paint.xfermode = generalXm

                        // dst
                        fansBitmap?.let {
                            canvas.drawBitmap(
                                    it,
                                    0f,
                                    0f,
                                    paint
                            )
                        }
                    } else {
                        // dst
                        (drawable as? BitmapDrawable)?.bitmap?.let {
                            // In the other branch, the view's own bitmap is the destination, and
                            // SRC_ATOP draws the light only over its opaque pixels.
                            canvas.drawBitmap(
                                    it,
                                    0f,
                                    0f,
                                    paint
                            )
                        }
                        paint.xfermode = timeLimitXm

                        // global mask
                        lightBitmap?.let {
                            canvas.drawBitmap(
                                    it,
                                    lightOffset,
                                    0f,
                                    paint
                            )
                        }
                    }

                    // The xfermode is cleared before the layer is restored, so the first bitmap of
                    // the next frame draws normally.
                    paint.xfermode = null
                    canvas.restoreToCount(saveCount)
                }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recreated on each resize so that the saved layer matches the current view size.
        rectF = RectF(0f, 0f, w.toFloat(), h.toFloat())
    }

    /**
     * The first decode only reads bounds, to learn outWidth. The second decode sets inDensity to
     * that width and inTargetDensity to dpToPx(width), so BitmapFactory scales by their ratio. The
     * output is about dpToPx(width) pixels wide, whatever the source size.
     */
    private fun decodeScaledBitmap(resId: Int, width: Int): Bitmap? {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeResource(resources, resId, options)
        options.apply {
            inJustDecodeBounds = false
            inDensity = outWidth
            inTargetDensity = dpToPx(width)
        }
        return BitmapFactory.decodeResource(resources, resId, options)
    }

    /**
     * Runs after the 3000 ms pause. Assigning a fresh 1000 ms burst invalidates the view and
     * restarts the computeScroll countdown.
     */
    override fun run() {
        remainTime = Pair(1000L, SystemClock.uptimeMillis())
    }
}
