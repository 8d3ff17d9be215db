/*
 * Times drawing per tag and logs the averages. Callers record tag durations in nanoseconds during
 * a frame, then call endFrame. endFrame merges the pending values into per-tag totals and adds the
 * time since the previous endFrame to the window. Once the window exceeds reportInterval (by
 * default 1e9 ns, one second), report logs each tag, an untagged "rest" share and the FPS. The
 * window then resets.
 */
package com.a1s.naviguide.plan.view.plan.draw

import android.util.Log

internal class FrameMetrics @JvmOverloads constructor(private val reportInterval: Long = 1000 * 1000000L) {
    private var drawTimeTotal: Long = 0
    private var frameCount: Long = 0
    private var windowStart: Long = 0
    private var lastFrameTime: Long = 0
    private val totals = HashMap<String, Long>()
    private val pending = HashMap<String, Long>()

    fun record(tag: String, time: Long) {
        // Recording a tag twice in one frame keeps only the last value.
        pending[tag] = time
    }

    fun endFrame() {
        val time = System.nanoTime()
        val time0 = time - lastFrameTime
        lastFrameTime = time
        // A gap longer than reportInterval, such as after a pause, restarts the window at this
        // time without counting the frame.
        if (time0 > reportInterval) {
            reset(time)
            return
        }

        // finalize frame
        for (entry in pending.entries) {
            var t: Long? = totals[entry.key]
            if (t == null) {
                t = 0L
            }
            totals[entry.key] = t + entry.value
        }
        pending.clear()

        // report stats
        ++frameCount
        drawTimeTotal += time0
        if (drawTimeTotal > reportInterval) {
            report()
            reset(time)
        }
    }

    private fun report() {
        Log.d(TAG, " ")

        for (entry in totals.entries) {
            reportEntry(entry.key, entry.value)
        }

        // "rest" is frame time that no tag covers: 1.2e9 ns of frames with tags summing 0.9e9 ns
        // leaves 0.3e9 ns.
        var blank = drawTimeTotal
        for (t in totals.values) {
            blank -= t
        }
        reportEntry(BLANK, blank)

        // Example: 60 frames in 1.2e9 ns gives 50 FPS and 20 msec per frame.
        val fps = frameCount.toFloat() / drawTimeTotal * 1000000000f
        val msecPerFrame = (1000 / fps)
        Log.d(TAG, "FPS=" + formatFloat(fps, 0) + ", " + formatFloat(msecPerFrame, 1) + " msec per frame")
    }

    private fun reportEntry(tag: String, total: Long) {
        Log.d(TAG, tag
                + ": " + "AVG=" + formatFloat(avgMsec(total), 1) + " msec, TOTAL=" + formatFloat(percentOf(total), 2) + "%")
    }

    private fun percentOf(time: Long): Float {
        return time * 100f / drawTimeTotal
    }

    private fun avgMsec(time: Long): Float {
        // Converts a nanosecond total to average milliseconds per frame: 3e8 ns over 60 frames
        // gives 5.0.
        return time / frameCount.toFloat() * 1000f / 1000000000
    }

    private fun reset(time: Long) {
        drawTimeTotal = 0
        frameCount = 0
        windowStart = time
        lastFrameTime = time
        totals.clear()
    }

    fun formatFloat(value: Float, decimals: Int): String {
        return String.format("%." + decimals + "f", value)
    }

    companion object {
        private val TAG = "DRAW_METRIC"

        private val BLANK = "rest"
    }

}
