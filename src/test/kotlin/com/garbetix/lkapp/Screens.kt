package com.garbetix.lkapp

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/** What the tests and the start commands do with a screen: run its clock, draw it, read its texts. */
object Screens {
    /** Lets the main looper run for the given time, as a user who waits. */
    fun waitFor(millis: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        var left = millis
        while (left > 0) {
            val step = minOf(left, 100L)
            looper.idleFor(step, TimeUnit.MILLISECONDS)
            left -= step
            Thread.sleep(5)
        }
    }

    /**
     * Lets the main looper run until [cond] holds (an exception in it counts as not yet), at most [millis] of real
     * time: the stand-in server answers on other threads in real time. Answers whether it came to hold.
     */
    fun until(millis: Long = 10000, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            if (runCatching(cond).getOrDefault(false)) return true
            waitFor(50)
            Thread.sleep(10)
        }
        return runCatching(cond).getOrDefault(false)
    }

    /** The view [id] of [screen], which must be shown (a user can't reach a hidden one). */
    fun <T : View> shown(screen: Activity, id: Int): T {
        val view: T? = screen.findViewById(id)
        check(view?.isShown == true) { "not shown: " + screen.resources.getResourceEntryName(id) }
        return view!!
    }

    /** Taps the view [id] of [screen] as a user does: a shown one. */
    fun tap(screen: Activity, id: Int) {
        shown<View>(screen, id).performClick()
    }

    /** Draws the activity's window into target/screens/<name>.png. */
    fun png(activity: Activity, name: String): File {
        val root = activity.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screens/$name.png")
        out.parentFile!!.mkdirs()
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }

    /** The texts of the visible TextViews under the activity's window, in layout order. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** The texts of the visible TextViews under [root], in layout order. */
    fun texts(root: View): List<String> {
        val found = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) found.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return found
    }
}
