package com.garbetix.lkapp.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.home.Kit
import com.garbetix.lkapp.home.v
import com.garbetix.lkapp.login.LoginApi
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp1Activity
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import com.garbetix.lkapp.square.Gallery
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.ui.activity.AvatarActivity
import com.theartofdev.edmodo.cropper.CropImageActivity
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A new avatar and a new cover photo, taken with the camera app. */
@RunWith(LiankaTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The device has a camera app, and the program may use the camera and storage. */
    @Before
    fun camera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Camera" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
    }

    /** The camera app writes [seed]'s photo into the MediaStore entry the program gave it, and answers OK. */
    private fun takePhoto(host: Activity, seed: Long) = takePhoto(host, Kit.face(seed))

    private fun takePhoto(host: Activity, photo: ByteArray) {
        val capture = Kit.next(host)!!
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        val uri = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        app.contentResolver.openOutputStream(uri)!!.use { it.write(photo) }
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, Intent())
    }

    /** A picture in four quarters: the cropper's centred cut of it still looks like the whole. */
    private fun quarters(): ByteArray {
        val img = BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB)
        val colours = intArrayOf(0x202020, 0xE0E0E0, 0x909090, 0xF0F0F0)
        for (x in 0 until 200) for (y in 0 until 200) img.setRGB(x, y, colours[(y / 100) * 2 + x / 100])
        val out = ByteArrayOutputStream()
        ImageIO.write(img, "png", out)
        return out.toByteArray()
    }

    private fun me() = Kit.api(UserApi::class.java).authUserInfo().blockingFirst().data!!

    /** The avatar screen takes a photo, crops it, checks and saves it as my avatar. */
    @Test
    fun changeAvatarWithTheCamera() {
        Kit.user("13720005000", "换头像", faceAuth = true)
        val before = me().avatar
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.creatIntent(app, "", "")).setup().get()
        Screens.waitFor(800)
        Screens.tap(main, R.id.ll_user)
        Screens.waitFor(800)
        main.v<View>(R.id.user_avater).performClick()
        val toAvatar = Kit.next(main)!!
        assertEquals(AvatarActivity::class.java.name, toAvatar.component!!.className)
        val avatar = Robolectric.buildActivity(AvatarActivity::class.java, toAvatar).setup().get()
        avatar.v<View>(R.id.tv_ex_avatar).performClick()
        Screens.waitFor(500)
        assertTrue(Screens.until { DetectDataUtil.oss != null }) // the upload needs the storage token the tap asked for
        Kit.clickInDialog("拍照")
        takePhoto(avatar, 13720005001)
        val toCrop = Kit.next(avatar)!!
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, toCrop).setup().get()
        (Kit.find(crop.window.decorView, "确定") as Button).performClick()
        shadowOf(avatar).receiveResult(toCrop, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        assertTrue(Screens.until(10000) { ShadowToast.getTextOfLatestToast() == "更新成功" })
        assertNotEquals(before, me().avatar)
    }

    /** A photo that is already someone else's avatar is refused, and the face check is offered instead. */
    @Test
    fun anotherUsersAvatarIsRefused() {
        Kit.user("13720015001", "原主")
        Kit.api(LoginApi::class.java).updatePortrait(Kit.upload(quarters()), "").blockingFirst()
        Kit.user("13720015000", "撞头像")
        val before = me().avatar
        val avatar = Robolectric.buildActivity(AvatarActivity::class.java, AvatarActivity.creatIntent(app, before, "1")).setup().get()
        avatar.v<View>(R.id.tv_ex_avatar).performClick()
        Screens.waitFor(500)
        assertTrue(Screens.until { DetectDataUtil.oss != null }) // the upload needs the storage token the tap asked for
        Kit.clickInDialog("拍照")
        takePhoto(avatar, quarters())
        val toCrop = Kit.next(avatar)!!
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, toCrop).setup().get()
        (Kit.find(crop.window.decorView, "确定") as Button).performClick()
        shadowOf(avatar).receiveResult(toCrop, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        val next = Kit.next(avatar, 10000)!!
        assertEquals(FaceDetectSetUp1Activity::class.java.name, next.component!!.className)
        assertEquals("该头像已经被使用", ShadowToast.getTextOfLatestToast())
        assertEquals(before, me().avatar)
    }

    /** A picture of one gallery folder is picked; the folder's grid starts with the camera tile, so its first picture goes to cropping. */
    @Test
    fun pickAvatarFromAGalleryFolder() {
        Gallery.fill(2)
        Kit.user("13720025000", "相册换头像")
        val avatar = Robolectric.buildActivity(AvatarActivity::class.java, AvatarActivity.creatIntent(app, me().avatar, "1")).setup().get()
        avatar.v<View>(R.id.tv_ex_avatar).performClick()
        Screens.waitFor(500)
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.category_btn)!!.performClick()
        Screens.waitFor(100)
        val folders = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.folder_list)!!
        folders.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        Screens.waitFor(100)
        sheet.findViewById<RecyclerView>(R.id.rv_list)!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val toCrop = shadowOf(avatar).nextStartedActivity
        assertEquals(Uri.fromFile(File(Gallery.paths[0])), toCrop.getParcelableExtra<Uri>("CROP_IMAGE_EXTRA_SOURCE"))
    }

    /** Tapping the cover takes a photo and saves it as my cover. */
    @Test
    fun changeCoverPhotoWithTheCamera() {
        Kit.user("13720005100", "换封面")
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.creatIntent(app, "", "")).setup().get()
        Screens.waitFor(800)
        Screens.tap(main, R.id.ll_user)
        Screens.waitFor(800)
        main.v<View>(R.id.view_bg).performClick()
        Screens.waitFor(500)
        assertTrue(Screens.until { DetectDataUtil.oss != null }) // the upload needs the storage token the tap asked for
        takePhoto(main, 13720005101)
        assertTrue(Screens.until(10000) { me().bgImg.isNotEmpty() })
    }
}
