/*
 * Checks that every Activity in the manifest under the app's activity package can be built and
 * resumed under Robolectric with a signed-in user. It reads the activity list from the package
 * manager and gives each screen the extras its callers would put, from a map keyed by the name
 * without the package prefix. Each screen is run to onResume, checked and torn down. Failures are
 * gathered rather than thrown, so one run reports every broken screen at once.
 */
package com.garbetix.lkapp.classic.account

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.Screens
import com.tencent.imsdk.TIMConversationType
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Every classic Activity of the manifest reaches onResume under MyApplication with a signed-in user. */
@RunWith(LiankaTestRunner::class)
class ClassicScreensInflateTest {
    @Test
    fun everyClassicScreenInflates() {
        val app = Users.app
        val other = Users.profiled("13750000002", "peer")
        // Users.profiled stores the user it signs in, so creating me after other leaves me as the
        // signed-in user.
        val me = Users.profiled("13750000001", "me")
        // The extras each screen's callers put (the screens with no caller: the extras they read).
        val extras = mapOf<String, Intent.() -> Unit>(
            "login.SignUpInfoActivity" to { putStringArrayListExtra("hobbyId", arrayListOf()) },
            "message.ChatActivity" to {
                putExtra("chatInfo", ChatInfo().apply { type = TIMConversationType.C2C; id = other.id; chatName = other.nickname })
            },
            "message.ChatSettingActivity" to { putExtra("userId", other.id); putExtra("name", other.nickname) },
            "mine.FollowActivity" to { putExtra("userId", me.id); putExtra("type", 1) },
            "mine.OldPhoneActivity" to { putExtra("number", me.mobile) },
            "moment.UpLoadVideoActivity" to { putExtra("localUrl", Users.picture("video").path) },
            "tools.SearchFriendActivity" to { putExtra("json", "[]") },
            "tools.SettingUpLoadRealPhotoActivity" to { putStringArrayListExtra("hobbyId", arrayListOf()) },
            "tools.UpLoadRealPhotoActivity" to { putStringArrayListExtra("hobbyId", arrayListOf()) },
        )
        System.setProperty("lianka.face.image", "/nonexistent") // the face cameras see no one
        val screens = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
            .map { it.name }.filter { it.startsWith("com.garbetix.lkapp.activity.") }
        val failures = mutableListOf<String>()
        try {
            for (name in screens) {
                val type = Class.forName(name).asSubclass(Activity::class.java)
                // Screens with no entry in the map get an Intent with no extras.
                val intent = Intent(app, type).apply { extras[name.removePrefix("com.garbetix.lkapp.activity.")]?.invoke(this) }
                try {
                    val controller = Robolectric.buildActivity(type, intent).setup()
                    Screens.waitFor(300)
                    // A screen that finished itself or stalled in setup shows a state below
                    // RESUMED and is recorded by name with that state.
                    val state = (controller.get() as LifecycleOwner).lifecycle.currentState
                    if (!state.isAtLeast(Lifecycle.State.RESUMED)) failures.add("$name: $state")
                    // Each screen is destroyed before the next is built, so screens do not pile
                    // up.
                    controller.pause().stop().destroy()
                } catch (e: Throwable) {
                    // Only the first two stack frames in the app's own classes are kept, which
                    // points to where the failure started.
                    val at = e.stackTrace.filter { it.className.startsWith("com.garbetix") }.take(2)
                    failures.add("$name: $e at $at")
                }
            }
        } finally {
            // The property is cleared in finally, so later tests never see it, even if the loop
            // throws.
            System.clearProperty("lianka.face.image")
        }
        // The count floor makes the test fail if the manifest query or the prefix filter matches
        // too few screens, rather than passing on an empty loop.
        assertTrue("${screens.size} screens, failing:\n" + failures.joinToString("\n"), screens.size > 70 && failures.isEmpty())
    }
}
