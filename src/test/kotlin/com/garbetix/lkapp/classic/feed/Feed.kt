package com.garbetix.lkapp.classic.feed

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.SignIn
import com.garbetix.lkapp.model.moment.MMoment
import com.garbetix.lkapp.model.home.PHotTopicBean
import com.garbetix.lkapp.model.moment.PLike
import com.garbetix.lkapp.model.moment.PPublish
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.user.PFollow
import com.garbetix.lkapp.model.user.PUserInfo
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * The feed tests' own helpers: users made and signed in through the classic program's login and profile
 * calls, data made through its `APIService` as that user, and waiting for / finding what a screen shows.
 */
internal object Feed {
    val api get() = RetrofitClient.gClient

    /** Signs in the user of [phone] and gives them [nickname], stored as the program stores its user. */
    fun user(phone: String, nickname: String, gender: String? = null): MMineInfo {
        val info = SignIn.classic(phone)
        val body = PUserInfo(null, null, null, null, null, null, null, null, null, null, null, null, null, gender, null,
            info.id, null, null, null, nickname, null, null, null, null, null, null)
        val saved = api.modifyUserInfo(body).blockingFirst().data!!
        SharedPreferencesUtils().saveData(RuntimeEnvironment.getApplication(), "mInfo", "userInfo", Gson().toJson(saved))
        return saved
    }

    /** The user lets the program use the phone's location (AndPermission's LOCATION group), granted before. */
    fun grantLocation() {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    /** A drawn face picture (JPEG) saved on the phone as [name]. */
    fun picture(name: String): java.io.File {
        val bitmap = android.graphics.Bitmap.createBitmap(240, 320, android.graphics.Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(bitmap)
        canvas.drawColor(0xFF808890.toInt())
        canvas.drawOval(40f, 40f, 200f, 280f, android.graphics.Paint().apply { color = 0xFFF1C27D.toInt() })
        val file = java.io.File(RuntimeEnvironment.getApplication().cacheDir, name)
        file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /** Uploads a drawn face picture (as the program's upload calls do) and returns what the upload answers. */
    fun uploadPicture(name: String = "face.jpg"): com.garbetix.lkapp.model.tools.MUpload {
        val file = picture(name)
        val body = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val part = okhttp3.MultipartBody.Part.createFormData("file", file.name, body)
        return api.upload(arrayListOf(file.path), arrayListOf(part)).blockingFirst().data!![0]
    }

    /** Gives the signed-in user a verified face photo, through the profile call. */
    fun setFace(me: MMineInfo) {
        val url = uploadPicture().fileUrl
        val body = PUserInfo(null, null, null, null, null, null, null, null, null, null, null, null, url, null, null,
            me.id, null, null, null, null, url, null, null, null, null, null)
        val saved = api.modifyUserInfo(body).blockingFirst().data!!
        SharedPreferencesUtils().saveData(RuntimeEnvironment.getApplication(), "mInfo", "userInfo", Gson().toJson(saved))
    }

    /** Publishes a text moment as the signed-in user. */
    fun post(me: MMineInfo, content: String, city: String = "", topics: ArrayList<Long> = arrayListOf()) {
        api.publish(PPublish("", content, "1", arrayListOf(), "", 0.0, 0.0, city, topics, me.id.toLong(), 0)).blockingFirst()
    }

    /** The signed-in user's newest visible moment with [content] (from the hot feed's call). */
    fun moment(content: String): MMoment =
        api.hotTopic(PHotTopicBean("", 1, 100)).blockingFirst().data!!.records.first { it.content == content }

    fun like(me: MMineInfo, m: MMoment) {
        api.like(PLike(m.dynamicId.toLong(), m.userId.toLong(), 1, me.id.toLong(), listOf())).blockingFirst()
    }

    fun follow(me: MMineInfo, other: MMineInfo) {
        api.follow(PFollow(other.id.toLong(), me.id.toLong())).blockingFirst()
    }

    /** The RecyclerView row (laid out) that shows [text] under [root], or null. */
    fun row(root: View, text: String): View? {
        var found: View? = null
        fun walk(v: View) {
            if (found != null || v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.toString() == text) {
                var child: View = v
                while (child.parent is View && child.parent !is RecyclerView) child = child.parent as View
                val list = child.parent as? RecyclerView
                if (list != null && list.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) found = child
                return
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return found
    }

    /** Waits for the row showing [text] under [root]; fails with what the screen shows instead. */
    fun waitRow(root: View, text: String, millis: Long = 8000): View {
        if (!Screens.until(millis) { row(root, text) != null || false.also { scroll(root) } }) throw AssertionError("no row \"$text\"; shown: " + texts(root).filter { it.isNotBlank() })
        return row(root, text)!!
    }

    /** Scrolls every shown list under [root] on by half a screen, back to the top once at the end, as a reader does. */
    fun scroll(root: View) {
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is RecyclerView) {
                if (v.canScrollVertically(1)) v.scrollBy(0, maxOf(v.height / 2, 200)) else v.scrollToPosition(0)
            } else if (v is androidx.core.widget.NestedScrollView || v is android.widget.ScrollView) {
                if (v.canScrollVertically(1)) v.scrollBy(0, maxOf(v.height / 2, 200)) else v.scrollTo(0, 0)
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
    }

    /** The page (a child of a list or pager) that shows [text] under [root]. */
    fun pageShowing(root: View, text: String): View {
        var found: View? = null
        fun walk(v: View) {
            if (found != null || v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.toString() == text) {
                var child: View = v
                while (child.parent is View && child.parent !is RecyclerView && child.parent !is androidx.viewpager.widget.ViewPager) child = child.parent as View
                found = child
                return
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return found!!
    }

    /** True when a shown view under [root] has exactly [text]. */
    fun shows(root: View, text: String): Boolean = texts(root).contains(text)

    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Clicks the row of [dialog]'s list whose text is [text] (bottom sheets of SimpleAdapter items). */
    fun pick(dialog: Dialog = ShadowDialog.getLatestDialog(), text: String) {
        val root = dialog.window!!.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        row(root, text)!!.performClick()
    }
}
