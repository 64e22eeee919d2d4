package com.garbetix.lkapp.classic.account

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.shadows.ShadowContentResolver
import android.widget.EditText
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertTrue
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.SignIn
import com.garbetix.lkapp.activity.login.LoginActivity
import com.garbetix.lkapp.activity.login.ToLoginActivity
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.user.PUserInfo
import com.garbetix.lkapp.net.HeadersInterceptor
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.google.gson.Gson
import com.yanzhenjie.album.AlbumActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

/** What this package's tests share: a signed-in classic user with a profile, waiting, and the album pick. */
internal object Users {
    val app get() = RuntimeEnvironment.getApplication()

    /** Signs [phone] in (SignIn.classic) and, as the sign-up screen would, gives it a nickname, gender and birthday. */
    fun profiled(phone: String, nickname: String = "u$phone"): MMineInfo {
        device()
        val info = store(SignIn.classic(phone))
        val p = PUserInfo(null, null, null, null, "957139200000", null, null, null, "金牛座", null, null, null, null, "1",
            null, info.id, null, null, null, nickname, null, null, null, null, null, null)
        return store(RetrofitClient.gClient.modifyUserInfo(p).blockingFirst().data!!)
    }

    /** The phone login as the user meets it: ToLoginActivity, the number, 获取验证码; returns the code screen it opens. */
    fun codeScreen(phone: String): LoginActivity {
        device()
        val first = start(ToLoginActivity::class.java)
        first.findViewById<EditText>(R.id.editText_phone)!!.setText(phone)
        Screens.tap(first, R.id.tv_get_code)
        return Robolectric.buildActivity(LoginActivity::class.java, next(first)).setup().get()
    }

    /** The phone: the user has allowed what the program asks for, and it has an Android id. */
    fun device() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    }

    /** Makes [info] the signed-in user of the program (prefs mInfo/userInfo). */
    fun store(info: MMineInfo): MMineInfo {
        for (context in listOf(app, headersContext())) SharedPreferencesUtils().saveData(context, "mInfo", "userInfo", Gson().toJson(info))
        return info
    }

    /**
     * The context whose prefs the program's request headers read the user's token from. RetrofitClient is built
     * once per JVM, with the application of the first test that used it, while Robolectric makes a new
     * application (and prefs) per test; so the signed-in user is stored there too.
     */
    private fun headersContext(): Context {
        RetrofitClient.gClient
        val headers = RetrofitClient.client!!.networkInterceptors.first { it is HeadersInterceptor }
        return HeadersInterceptor::class.java.getDeclaredField("mContext").apply { isAccessible = true }.get(headers) as Context
    }

    fun stored(): MMineInfo? = Gson().fromJson(SharedPreferencesUtils().getData(app, "mInfo", "userInfo"), MMineInfo::class.java)

    /** The next activity [from] starts, waiting for it up to [millis]. */
    fun next(from: Activity, millis: Long = 5000): Intent? {
        var found: Intent? = null
        Screens.until(millis) { found = shadowOf(from).nextStartedActivity; found != null }
        return found
    }

    /** The shown view with [id] in the topmost window that has one (popups, dialogs, activities). */
    fun <T : View> shown(id: Int): T? {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        return views.filterIsInstance<View>().reversed().mapNotNull { it.findViewById<T>(id) }.firstOrNull { it.isShown }
    }

    /** Starts [type] as its callers do, with [extras], and runs it to onResume. */
    fun <T : Activity> start(type: Class<T>, extras: Intent.() -> Unit = {}): T =
        Robolectric.buildActivity(type, Intent(app, type).apply(extras)).setup().get()

    /** A small JPEG picture in the cache folder, as a phone's gallery holds. */
    fun picture(name: String, color: Int = Color.rgb(200, 150, 120)): File {
        val bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(color)
        canvas.drawCircle(60f, 80f, 40f, Paint().apply { setColor(Color.DKGRAY) })
        val file = File(app.cacheDir, "$name.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /**
     * What the face camera sees (a 480x640 frame, face detection takes its centre) and a real photo of the same
     * person: the part of the frame the detector crops. Drawn in colours of this package's own.
     */
    fun facePictures(): Pair<File, File> {
        val frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(frame)
        canvas.drawColor(Color.rgb(40, 90, 60))
        val paint = Paint()
        paint.color = Color.rgb(230, 190, 150); canvas.drawOval(140f, 180f, 340f, 470f, paint)
        paint.color = Color.rgb(20, 20, 90); canvas.drawRect(180f, 280f, 220f, 300f, paint); canvas.drawRect(260f, 280f, 300f, 300f, paint)
        paint.color = Color.rgb(160, 30, 40); canvas.drawRect(200f, 390f, 280f, 410f, paint)
        val half = 240 * 3 / 5
        val face = Bitmap.createBitmap(frame, 240 - half, 320 - half, 2 * half, 2 * half)
        return listOf("camera" to frame, "real" to face).map { (name, bitmap) ->
            File(app.cacheDir, "face-$name.jpg").also { f -> FileOutputStream(f).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
        }.let { it[0] to it[1] }
    }

    /** The phone's gallery (MediaStore): it holds [files] (of [mime], videos [millis] long), for the screens that list it. */
    fun gallery(vararg files: File, mime: String = "image/jpeg", millis: Long = 0) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
                val columns = projection ?: arrayOf(MediaStore.MediaColumns.DATA)
                return MatrixCursor(columns).apply {
                    for (f in files) addRow(columns.map {
                        when (it) {
                            MediaStore.MediaColumns.DATA -> f.path
                            MediaStore.MediaColumns.MIME_TYPE -> mime
                            MediaStore.MediaColumns.SIZE -> f.length()
                            MediaStore.Video.VideoColumns.DURATION -> millis
                            else -> 0
                        }
                    })
                }
            }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        })
    }

    /** The shown views under [root] that [match]. */
    fun views(root: View, match: (View) -> Boolean): List<View> {
        val found = mutableListOf<View>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (match(v)) found.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return found
    }

    /** The user picks [file] (put in the phone's gallery) in the album screen the program opened with [albumIntent]. */
    fun pickInAlbum(albumIntent: Intent, file: File) {
        gallery(file)
        val album = Robolectric.buildActivity(AlbumActivity::class.java, albumIntent).setup().get()
        var cell: View? = null
        Screens.until {
            cell = views(album.window.decorView) { it is ImageView && it.scaleType == ImageView.ScaleType.CENTER_CROP && it.parent?.parent is RecyclerView }
                .firstOrNull()?.parent as View?
            cell != null
        }
        cell!!.performClick()
        views(album.window.decorView) { it is TextView && it.text.startsWith(album.getString(android.R.string.ok)) }.firstOrNull()?.performClick()
    }

    /** On my tab of [main], 更换背景墙 from the sheet, and the user picks [file] in the album. */
    fun pickBackground(main: Activity, file: File) {
        Screens.tap(main, R.id.linearLayout_mine)
        assertTrue(Screens.until { main.findViewById<View>(R.id.imageView_bg) != null })
        main.findViewById<View>(R.id.imageView_bg)!!.performClick()
        val sheet = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)!!
        assertTrue(Screens.until { sheet.childCount > 0 })
        sheet.getChildAt(0).performClick()
        pickInAlbum(next(main)!!, file)
    }
}
