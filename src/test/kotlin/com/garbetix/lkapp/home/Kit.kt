package com.garbetix.lkapp.home

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.SignIn
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.login.LoginApi
import com.garbetix.lkapp.login.mvp.eneity.UpdateBaseInfoData
import com.garbetix.lkapp.user.UserApi
import com.jess.arms.utils.ArmsUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Random
import javax.imageio.ImageIO

/** What the home and profile job tests share: users made through the program's own API calls, and screen steps. */
object Kit {
    fun <T> api(service: Class<T>): T =
        ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication()).repositoryManager().obtainRetrofitService(service)

    /**
     * Signs [phone] in and gives it the sign-up base info (nickname, gender 1 man / 0 woman); leaves it the
     * signed-in user and answers its id. Sign the test's own user in last.
     */
    fun user(phone: String, nickname: String, gender: Int = 1, faceAuth: Boolean = false): Long {
        SignIn.lianKa(phone)
        api(LoginApi::class.java).updateBaseInfo(RepositoryManager.createBody(UpdateBaseInfoData(nickname, gender, "1996-05-20"))).blockingFirst()
        if (faceAuth) {
            val url = upload(face(phone.toLong()))
            api(LoginApi::class.java).updatePortrait(url, "").blockingFirst()
            api(CommonApi::class.java).faceAuthentic(url).blockingFirst()
        }
        UserManager.userInfo = api(UserApi::class.java).authUserInfo().blockingFirst().data
        return UserManager.userInfo!!.userId
    }

    /** A JPEG "face" of its own for each seed (8x8 blocks of random colours: no two look alike, and re-encoding keeps it). */
    fun face(seed: Long): ByteArray {
        val random = Random(seed)
        val img = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        val blocks = IntArray(64) { random.nextInt(0xFFFFFF) }
        for (x in 0 until 64) for (y in 0 until 64) img.setRGB(x, y, blocks[(y / 8) * 8 + x / 8])
        val out = ByteArrayOutputStream()
        ImageIO.write(img, "jpg", out)
        return out.toByteArray()
    }

    /** The same face as a file, for the camera stand-in (`lianka.face.image`) or a gallery pick. */
    fun faceFile(seed: Long): File {
        val f = File.createTempFile("face$seed", ".jpg")
        f.writeBytes(face(seed))
        f.deleteOnExit()
        return f
    }

    fun upload(bytes: ByteArray): String {
        val part = MultipartBody.Part.createFormData("file", "face.jpg", bytes.toRequestBody("image/jpeg".toMediaType()))
        return api(CommonApi::class.java).postImg(part).blockingFirst().data!![0]
    }

    /** The next screen the activity (or the app) started, waiting up to [millis]. */
    fun next(a: Activity, millis: Long = 3000): Intent? {
        var started: Intent? = null
        Screens.until(millis) {
            // a runtime permission request (the platform's dialog) is not a screen of the program
            started = (shadowOf(a).nextStartedActivity ?: shadowOf(a.application).nextStartedActivity)
                ?.takeUnless { it.action == "android.content.pm.action.REQUEST_PERMISSIONS" }
            started != null
        }
        return started
    }

    /** MainActivity opened as after sign-in, on its Home tab, given time to load. */
    fun home(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.creatIntent(RuntimeEnvironment.getApplication(), "", "")).setup().get()
        Screens.waitFor(1500)
        return main
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Clicks the view showing [text] in the latest dialog. */
    fun clickInDialog(text: String) {
        var found = find(latestDialog().window!!.decorView, text) ?: error("no \"$text\" in the dialog")
        while (!found.hasOnClickListeners() && found.parent is View) found = found.parent as View
        found.performClick()
        Screens.waitFor(300)
    }

    fun find(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }
}

/** A view the screen must have. */
fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!

fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
