package com.garbetix.lkapp

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.yanzhenjie.permission.bridge.BridgeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowInstrumentation
import java.io.File
import java.io.FileOutputStream
import java.util.IdentityHashMap
import java.util.concurrent.TimeUnit

/** What the tests and the start commands do with a screen: run its clock, answer its permission requests, draw it, read its texts. */
object Screens {
    private val answered = IdentityHashMap<ShadowActivity.PermissionsRequest, Boolean>()

    /**
     * A new phone, as the host runs it: it has an Android id, and binding AndPermission's bridge reaches the service
     * the manifest declares for it (under Robolectric, the binder of that service, built here, answers the bind).
     */
    fun newPhone() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "f0e1d2c3b4a59687")
        val bind = Intent(app.packageName + ".andpermission.bridge").setPackage(app.packageName)
        val declared = app.packageManager.resolveService(bind, 0)!!.serviceInfo
        val bridge = Robolectric.buildService(Class.forName(declared.name).asSubclass(Service::class.java), bind).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName(app, declared.name), bridge.onBind(bind))
    }

    /**
     * The user taps "allow" on each permission dialog shown, until none comes for [millis]: the platform's, asked by
     * [screen] (itself or through RxPermissions), and AndPermission's, which its BridgeActivity asks.
     */
    fun allowPermissions(screen: Activity, millis: Long = 2000) {
        val app = screen.application
        val instrumentation = Shadow.extract<ShadowInstrumentation>(InstrumentationRegistry.getInstrumentation())
        @Suppress("UNCHECKED_CAST")
        fun <T> list(name: String) = ShadowInstrumentation::class.java.getDeclaredField(name).apply { isAccessible = true }.get(instrumentation) as MutableList<T>
        val started = list<Intent>("startedActivities")
        var quiet = 0L
        while (quiet < millis) {
            val bridge = started.lastOrNull { it.component?.className == BridgeActivity::class.java.name }?.also { started.remove(it) }
            val asker = if (bridge == null) screen else Robolectric.buildActivity(BridgeActivity::class.java, bridge).setup().get()
            val asked = shadowOf(asker).lastRequestedPermission
            if (asked != null && answered.put(asked, true) == null) {
                // the platform's dialog, which the request started, closes with the answer
                started.removeAll { it.action == "android.content.pm.action.REQUEST_PERMISSIONS" }
                list<ShadowActivity.IntentForResult>("startedActivitiesForResults").removeAll { it.intent.action == "android.content.pm.action.REQUEST_PERMISSIONS" }
                shadowOf(app).grantPermissions(*asked.requestedPermissions)
                asker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
                quiet = 0
            } else {
                waitFor(100)
                quiet += 100
            }
        }
    }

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
