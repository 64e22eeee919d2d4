package com.garbetix.lkapp.home

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.find.mvp.ui.activity.MatchActivity
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp2Activity
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.ui.activity.FaceNewSearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowView
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** A device's TextureView has a surface to draw the face box on; Robolectric's has none. */
@Implements(TextureView::class)
class ShadowSurfaceTextureView : ShadowView() {
    @Implementation
    fun lockCanvas(): Canvas = Canvas(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888))

    @Implementation
    fun unlockCanvasAndPost(canvas: Canvas) {
    }
}

/** Face screens that nothing opens, started with the extras (and settings) they read. */
@RunWith(LiankaTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowSurfaceTextureView::class])
class FaceScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun camera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @After
    fun plainCamera() {
        System.clearProperty("lianka.face.image")
    }

    /** One even grey picture: the camera's frame, any crop of it, and the stored avatar all look alike. */
    private fun grey(): File {
        val img = BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 480) for (y in 0 until 640) img.setRGB(x, y, 0x7A7A7A)
        val f = File.createTempFile("grey", ".png")
        ImageIO.write(img, "png", f)
        f.deleteOnExit()
        return f
    }

    /** FaceNewSearchActivity: the camera finds a face, the take button crops and uploads it. */
    @Test
    fun newFaceSearchTakesAndUploadsTheFace() {
        Kit.user("13720009100", "新扫脸")
        val screen = Robolectric.buildActivity(FaceNewSearchActivity::class.java, FaceNewSearchActivity.creatIntent(app)).setup().get()
        // the camera (on its own thread) has found a face, and the token answer has set up the OSS client the upload uses
        val tracked = FaceNewSearchActivity::class.java.getDeclaredField("mTrackedModel").apply { isAccessible = true }
        assertTrue(Screens.until { tracked.get(screen) != null && DetectDataUtil.oss != null })
        val take = screen.v<TextView>(R.id.activity_face_take)
        take.performClick()
        assertEquals("正在识别...", take.text.toString())
        assertTrue(Screens.until(8000) { take.text.toString() == "开始识别" })
    }

    /** FaceDetectSetUp2Activity: the camera face is matched with the stored avatar, the user becomes face-verified and goes home. */
    @Test
    fun faceDetectStep2VerifiesAgainstTheAvatar() {
        Kit.user("13720009200", "二步认证")
        val grey = grey()
        System.setProperty("lianka.face.image", grey.path)
        DetectDataUtil.oldAvater = grey.path
        assertTrue(Screens.until { DetectDataUtil.accessToke != null })
        val screen = Robolectric.buildActivity(FaceDetectSetUp2Activity::class.java).setup().get()
        val home = Kit.next(screen, 15000)
        assertEquals(MainActivity::class.java.name, home!!.component!!.className)
        assertTrue(Kit.api(UserApi::class.java).authUserInfo().blockingFirst().data!!.isFaceAuth)
    }

    /** MatchActivity: the avatar cloud shows, and the filter sheet picks whom to look for. */
    @Test
    fun matchScreenShowsTheCloudAndFilters() {
        Kit.user("13720009300", "标签云")
        val screen = Robolectric.buildActivity(MatchActivity::class.java).setup().get()
        Screens.waitFor(300)
        assertTrue(screen.v<ViewGroup>(R.id.tag_cloud).childCount > 0)
        screen.v<View>(R.id.img_screen).performClick()
        Kit.clickInDialog("女")
        assertEquals("女", screen.selectName)
        assertEquals("0", screen.gender)
        assertFalse(UserManager.userInfo == null)
    }
}
