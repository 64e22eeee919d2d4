package com.garbetix.lkapp.login

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.SignIn
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.login.mvp.eneity.UpdateBaseInfoData
import com.garbetix.lkapp.user.UserApi
import com.jess.arms.utils.ArmsUtils
import com.theartofdev.edmodo.cropper.CropImageActivity
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** What the account, main-screen and settings job tests do as a user: wait, pick a photo, find a text. */
internal object AccountSteps {
    private val app get() = RuntimeEnvironment.getApplication()
    private val repository get() = ArmsUtils.obtainAppComponentFromContext(app).repositoryManager()

    fun next(a: Activity): Intent? = shadowOf(a).nextStartedActivity ?: shadowOf(a.application).nextStartedActivity

    /** Waits until the program starts a screen, and gives its intent. */
    fun waitForNext(a: Activity, millis: Long = 10000): Intent? {
        var started: Intent? = null
        Screens.until(millis) {
            // a runtime permission request (the platform's dialog) is not a screen of the program
            started = next(a)?.takeUnless { it.action == "android.content.pm.action.REQUEST_PERMISSIONS" }
            started != null
        }
        return started
    }

    /** A signed-in user who has filled in the sign-up basics (so the app treats them as a member). */
    fun member(phone: String, nickname: String = "用户$phone"): Long {
        SignIn.lianKa(phone)
        repository.obtainRetrofitService(LoginApi::class.java)
            .updateBaseInfo(RepositoryManager.createBody(UpdateBaseInfoData(nickname, 1, "1995-08-23"))).blockingFirst()
        UserManager.userInfo = repository.obtainRetrofitService(UserApi::class.java).authUserInfo().blockingFirst().data
        return UserManager.getUserInfo()!!.userId
    }

    /** Uploads a file through the app's upload call, as the signed-in user; gives its URL. */
    fun upload(file: File): String {
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/jpeg".toMediaTypeOrNull()))
        return repository.obtainRetrofitService(CommonApi::class.java).postImg(part).blockingFirst().data!![0]
    }

    /**
     * A photo of its own: a smooth grey ramp turned by [angle] degrees (ramps a quarter turn apart don't look
     * alike; a crop of one still looks like it).
     */
    fun photo(name: String, angle: Double): File {
        val w = 480
        val h = 640
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val dx = Math.cos(Math.toRadians(angle))
        val dy = Math.sin(Math.toRadians(angle))
        val span = Math.abs(dx) * w + Math.abs(dy) * h
        for (y in 0 until h) for (x in 0 until w) {
            val t = ((x - w / 2.0) * dx + (y - h / 2.0) * dy) / span + 0.5
            val g = (40 + 180 * t).toInt().coerceIn(0, 255)
            img.setRGB(x, y, (g shl 16) or (g shl 8) or g)
        }
        val file = File(app.getExternalFilesDir(null), "$name.jpg")
        file.parentFile!!.mkdirs()
        ImageIO.write(img, "jpg", file)
        return file
    }

    /** The photo is saved to the phone's gallery (MediaStore). */
    fun galleryHolds(file: File) {
        val resolver = app.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        })!!
        resolver.openOutputStream(uri)!!.use { it.write(file.readBytes()) }
    }

    /**
     * Taps [button] on [screen], lets the app ask for the camera and storage, picks the gallery's photo in the
     * picture dialog and confirms the crop screen, whose result goes back to [screen].
     */
    fun pickPhoto(screen: Activity, button: Int, file: File) {
        galleryHolds(file)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        screen.findViewById<View>(button)!!.performClick()
        Screens.waitFor(500)
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_list)!!
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val toCrop = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).nextStartedActivity
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, toCrop.intent).setup().get()
        buttons(crop.window.decorView).last().performClick()
        shadowOf(screen).receiveResult(toCrop.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
    }

    fun buttons(v: View): List<Button> =
        if (v is Button) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) } else emptyList()

    /** The first visible view under [root] showing [text]. */
    fun findText(root: View, text: String): TextView? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }
}
