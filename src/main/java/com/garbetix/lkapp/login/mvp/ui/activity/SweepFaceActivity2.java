/*
 * Runs a face-capture screen with a camera preview where the user can take a photo, switch
 * cameras, or pick an image from storage. onCreate looks up the views, wires the click handlers
 * and creates the CameraUtil. onResume starts the camera, onStop stops it, and the picker handler
 * also stops it before leaving. A taken picture is decoded to a Bitmap, copied to the gallery when
 * a stored preference is on, and passed to checkFace. Two showFrame overloads draw a face box on a
 * TextureView overlay after mapping it from image coordinates to preview coordinates.
 */
package com.garbetix.lkapp.login.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.baidu.aip.face.FaceFilter;
import com.baidu.aip.face.PreviewView;
import com.baidu.aip.face.camera.Camera1Control;
import com.baidu.aip.face.camera.ICameraControl;
import com.gyf.immersionbar.ImmersionBar;
import com.garbetix.lkapp.R;
import com.garbetix.lkapp.login.mvp.ui.faceView.BitmapUtils;
import com.garbetix.lkapp.login.mvp.ui.faceView.CameraUtil;
import com.garbetix.lkapp.login.mvp.ui.faceView.FontStyleUtil;
import com.garbetix.lkapp.login.mvp.ui.faceView.ImgUtils;
import com.garbetix.lkapp.login.mvp.ui.faceView.LoaddingUtil2;
import com.garbetix.lkapp.login.mvp.ui.faceView.Matisse;
import com.garbetix.lkapp.login.mvp.ui.faceView.MatisseUtil;
import com.garbetix.lkapp.login.mvp.ui.faceView.MimeType;
import com.garbetix.lkapp.login.mvp.ui.faceView.SPUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * <pre>
 *     desc   : 人脸检测页面
 * </pre>
 */
public class SweepFaceActivity2 extends AppCompatActivity implements View.OnClickListener {
    /**
     * SPUtils key for the boolean that decides whether captured photos are also saved to the
     * gallery; changing the string stops earlier saved values from being read.
     */
    public static final String SP_ISSAVE_PHTOT = "is_save_photo";
    //改变相机
    ImageView cut_camera;
    //拍照
    TextView take;
    //返回
    ImageView activity_detected_back;
    PreviewView previewView;
    //扫码动画
    ImageView mSaomaKug;
    TextureView textureView;
    //loadding效果
    LoaddingUtil2 loaddingUtil;
    //相机帮助类
    CameraUtil cameraUtil;
    /**
     * Counter advanced by each green box that showFrame draws; it wraps from 35 back to 0, so it
     * stays in the range 0..34.
     */
    private int sweepTime;
    ImageView image_photo;
    FrameLayout scanProgress;
    FrameLayout mP;
    TextView tv_message;
    View view;
    /**
     * isFirst and lastClickTime hold the throttling state for canClick.
     */
    boolean isFirst = true;
    long lastClickTime;
    /**
     * Cleared by the first picture that is processed; once it is false, later pictures are ignored
     * unless something sets it back to true.
     */
    boolean continueScan = true;

    /**
     * Shared paint for face boxes: it starts yellow in stroke style, and showFrame switches it to
     * green.
     */
    private Paint paint = new Paint();

    {
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(30);
    }

    {
        // Instance initializers run in textual order, so this block runs before the declaration
        // below; that declaration has no initializer, so the RectF assigned here is kept.
        rectF = new RectF();
    }

    RectF rectF;

    {
        // Same ordering as for rectF: the declaration below has no initializer, so the true set
        // here remains.
        exeOne = true;
    }

    boolean exeOne;

    /**
     * Must run after setContentView, otherwise findViewById finds nothing and every view stays
     * null.
     */
    public void initViews() {
        mP = (FrameLayout) findViewById(R.id.activity_face_preview_parent);
        previewView = (PreviewView) findViewById(R.id.activity_face_preview_preview);
        textureView = (TextureView) findViewById(R.id.activity_detected_textureview);
        image_photo = (ImageView) findViewById(R.id.image_photo);
        cut_camera = (ImageView) findViewById(R.id.cut_camera);
        take = (TextView) findViewById(R.id.take);
        activity_detected_back = (ImageView) findViewById(R.id.activity_detected_back);
        view = findViewById(R.id.view);
        tv_message = findViewById(R.id.tv_message);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontStyleUtil.initFontStyle(this);
        setContentView(R.layout.activity_detected);
        initViews();
        ButterKnife.bind(this);
        // Runs after initViews because statusBarView needs the view that initViews looks up.
        ImmersionBar
                .with(this)
                .statusBarView(view)
                .init();
        loaddingUtil = new LoaddingUtil2(this);
        cut_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttled so that rapid taps cannot switch cameras repeatedly while one switch
                // is still in progress.
                if (canClick()) {
                    cameraUtil.switchCamera();
                }
            }
        });
        activity_detected_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the image source to be backed by a Camera1Control; any other
                // ICameraControl throws ClassCastException here.
                Camera1Control camer1Contro = (Camera1Control) cameraUtil.cameraImageSource.getCameraControl();
                camer1Contro.takePicture(new ICameraControl.OnTakePictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data) {
                        // Checked and cleared before any other work, so later callbacks skip
                        // decoding, saving and checkFace.
                        if (continueScan) {
                            continueScan = false;
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            if (SPUtils.getInstance().getBoolean(SP_ISSAVE_PHTOT)) {
                                // 只有保存到相册的图片做旋转
                                Bitmap savedBitmap = bitmap;
                                // Only the gallery copy is rotated when currentFacing is 1;
                                // checkFace still receives the bitmap exactly as it was decoded.
                                if (cameraUtil.currentFacing == 1) {
                                    savedBitmap = BitmapUtils.rotateBitmap(bitmap);
                                }
                                ImgUtils.saveImageToGallery(SweepFaceActivity2.this, savedBitmap);
                            }
                            checkFace(bitmap);

                        }
                    }
                });
            }
        });
        //打开本地选择图片
        image_photo.setOnClickListener(v -> {
            //先停止摄像头
            cameraUtil.stop();
            // The 1000 passed here is the same value that onActivityResult compares requestCode
            // against.
            MatisseUtil.getImage(MimeType.ofImage(), 1000, 1, SweepFaceActivity2.this, false, false);
        });
        //初始化相机
        initCamera();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The one-second window is measured from the last attempt, not the last success. Example: the
     * first call returns true; at 1000 ms it returns true again; at 1500 ms it returns false and
     * moves lastClickTime to 1500, so a tap at 2300 ms is also refused.
     */
    public boolean canClick() {
        long nowTime = System.currentTimeMillis();
        if (isFirst) {
            isFirst = false;
            lastClickTime = nowTime;
            return true;
        }
        if ((nowTime - lastClickTime) < 1000) {//如果在一定时间内
            lastClickTime = nowTime;
            Log.e("Test", "false");
            return false;
        }
        lastClickTime = nowTime;
        Log.e("Test", "true");
        return true;
    }


    /////////////////////////////////////////保存图片/////////////////////////
    public static void savePNG_After(Bitmap bitmap, File file) {
        // Writes JPEG at quality 30 and closes the stream through try-with-resources. It flushes
        // only when compress succeeds, and exceptions are printed and swallowed, so the caller
        // gets no sign of failure.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out)) {
                out.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    ///////////////////////////////////保存图片结束//////////////////////////////////////////


    private void initCamera() {
        cameraUtil = new CameraUtil();
        // Facing must be set before initCamera so the first preview opens with facing 0;
        // cut_camera later changes it through switchCamera.
        cameraUtil.setCameraFacing(0);
        cameraUtil.initCamera(SweepFaceActivity2.this, previewView);
    }

    public void checkFace(Bitmap bitmap) {
        //可以在这里根据人脸的信息做相应的操作
        BitmapUtils.compressBitmapToBase64(bitmap);

    }


    private void showFrame(FaceFilter.TrackedModel model) {
        // lockCanvas returns null when the surface is not ready; returning early skips
        // unlockCanvasAndPost, which must only follow a successful lock.
        Canvas canvas = textureView.lockCanvas();
        if (canvas == null) {
            return;
        }
        // CLEAR mode wipes the previous box so the preview shows through; with a null model the
        // overlay is simply left empty.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清空canvas
        if (model != null) {
            model.getImageFrame().retain();
            rectF.set(model.getFaceRect());
            // Converts the face rectangle from image coordinates into the coordinate space of
            // previewView so the box lines up with what is shown.
            previewView.mapFromOriginalRect(rectF);
            // The color only changes to green here; it stays at whatever it was last set to when
            // the criteria are not met.
            if (model.meetCriteria()) {
                paint.setColor(Color.GREEN);
                sweepTime++;
                if (sweepTime == 35) {
                    sweepTime = 0;
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rectF, paint);
        }
        textureView.unlockCanvasAndPost(canvas);
    }

    /**
     * 展示人脸框
     *
     * @param left
     * @param top
     * @param width
     * @param height
     */
    private void showFrame(int left, int top, int width, int height) {
        Canvas canvas = textureView.lockCanvas();
        if (canvas == null) {
            return;
        }

        // 清空canvas
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Converts width and height into right and bottom edges. For example, left 100, top 50,
        // width 200 and height 240 give (100, 50, 300, 290) before mapping.
        rectF.set(left, top, left + width, top + height);
        previewView.mapFromOriginalRect(rectF);
        paint.setColor(Color.GREEN);
        sweepTime++;
        if (sweepTime == 35) {
            sweepTime = 0;
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rectF, paint);
        textureView.unlockCanvasAndPost(canvas);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts the camera on every resume, which also restarts it after the image picker stopped
        // it if the activity was not finished.
        cameraUtil.start();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1000 closes the screen; a cancelled picker leaves
        // it open, and onResume restarts the camera.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            List<String> stringList = Matisse.obtainPathResult(data);
            for (String string : stringList) {
            }
            finish();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Paired with start in onResume, so the camera is released whenever the activity is no
        // longer visible.
        cameraUtil.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
