/*
 * Captures a cropped card photo for the caller. The activity opens the back camera once camera
 * permission is granted and shows its preview on a SurfaceView rotated 90 degrees. It keeps the
 * latest preview frame decoded into an ARGB int array. When the button is pressed, the JPEG
 * callback ignores the camera's JPEG bytes and builds the picture from that frame: it rotates it,
 * scales it to the overlay view's size, crops it to the overlay's rectangle and writes it under
 * DCIM/IMMQY. onResume opens the camera and onPause or surface destruction releases it, so
 * surfaceCreated runs from either the holder callback or onResume.
 */
package com.dordaren.edutrain.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.dordaren.edutrain.R;
import com.dordaren.edutrain.utils.DisplayUtil;
import com.dordaren.edutrain.widget.CameraTopRectView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class TestActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * Open camera, or null before permission is granted, while paused and after the surface is
     * destroyed; the click handler, surfaceCreated, surfaceChanged and releaseCamera check it for
     * null before use.
     */
    private Camera camera;
    private File mFile;
    private CameraTopRectView topView=null;
    /**
     * Read in surfaceCreated; the frame decoder and the JPEG callback both use it as the frame's
     * width and height.
     */
    private Camera.Size previewSize;
    /**
     * Latest preview frame as ARGB pixels, replaced on every preview frame; the saved picture is
     * built from this, not from the camera's JPEG data.
     */
    private int[] mData;
    /**
     * Sent back as the result code with the picture path: the caller's "code" extra, 0 when there
     * are no extras, or -2 when writing the file fails.
     */
    private int resultCode=0;
    private SurfaceHolder surfaceHolder;//预览画面存在时的holder

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        SurfaceView surface = (SurfaceView) findViewById(R.id.cameraSurfaceView);
        topView=(CameraTopRectView)findViewById(R.id.rectOnCamera);
        //使用一个SurfaceHolder作为参数设置camera预览窗口
        SurfaceHolder holder = surface.getHolder();
        //设置holder的事件监听来，以便控制Surface
        holder.addCallback(this);
        //允许Surface管理怎么展示缓存
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        //设置一些holder参数，如画面大小和格式
        holder.setFixedSize(800, 600);
        //初始化权限
        initPermission();

        Button snap=(Button)findViewById(R.id.takePic);
        snap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to take a picture with until the camera is open (permission granted).
                if (camera == null) return;
                // Disabled so a second tap cannot call takePicture while a capture is still
                // running.
                v.setEnabled(false);
                takePicture();
            }
        });
        // UserAuthActivity passes 1000 or 1001 here, and the value comes back as the result code
        // so it can tell which photo slot to fill.
        Bundle b=this.getIntent().getExtras();
        if(b!=null){
            resultCode=b.getInt("code");
        }
    }

    @Override
    public void onBackPressed() {
        //其他页面按返回按钮
        Intent intent=new Intent();
        // -2 means no picture was taken; UserAuthActivity returns at once on it.
        this.setResult(-2,intent);
        this.finish();
    }

    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() { //快门按下的回调，一般在这里播放声音，控制UI等
        @Override
        public void onShutter() {
        }
    };


    Camera.PictureCallback rawCallback = new Camera.PictureCallback() {//raw为拍出原始尺寸的图片，一般None~
        public void onPictureTaken(byte[] _data, Camera _camera) {
        }
    };


    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {//对jpeg图像进行处理的回调
        public void onPictureTaken(byte[] _data, Camera _camera) {
            BufferedOutputStream bos=null;
            Bitmap bm= null;
            String state =Environment.getExternalStorageState();
            // If external storage is not mounted, nothing is saved and no result is set.
            if(state.equals(Environment.MEDIA_MOUNTED)){
                //将数据转换成bitmap
                Bitmap temp=Bitmap.createBitmap (mData, previewSize.width, previewSize.height, Bitmap.Config.ARGB_8888);
                //旋转
                Matrix m = new Matrix();
                int height = temp.getHeight();
                int width=temp.getWidth();
                // Rotating 90 degrees swaps the sides, so 640x480 becomes 480x640, matching the
                // portrait preview set by setDisplayOrientation(90).
                m.setRotate(90);
                temp = Bitmap.createBitmap(temp, 0, 0, width, height,m, true);
                //保存到文件
                String path= "IMMQY/IMG_"+(new Date()).getTime()+".jpg";
                mFile=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), path);
                if(!mFile.getParentFile().exists()){
                    mFile.getParentFile().mkdirs();
                }
                try {
                    bos=new BufferedOutputStream(new FileOutputStream(mFile));
                    // Scaling to the overlay view's size puts the picture into the view's pixel
                    // coordinates, so the rectangle's edges can be used directly as crop bounds.
                    Bitmap sbm=Bitmap.createScaledBitmap(temp,TestActivity.this.topView.getViewWidth(),TestActivity.this.topView.getViewHeight(),true);
                    // The crop size is right-left by bottom-top; e.g. a rect of 100,200,700,600
                    // gives a 600x400 image starting at (100,200).
                    bm=Bitmap.createBitmap(sbm,TestActivity.this.topView.getRectLeft(),TestActivity.this.topView.getRectTop(),
                            TestActivity.this.topView.getRectRight()-TestActivity.this.topView.getRectLeft(),
                            TestActivity.this.topView.getRectBottom()-TestActivity.this.topView.getRectTop());
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                }catch(Exception e){
                    //出错时按未拍照返回（-2），调用方不更新照片
                    resultCode = -2;
                }finally{
                    // If flush or close throws, the catch below only prints the trace; no result
                    // is set and the screen is not finished.
                    try {
                        if (bos != null) {
                            bos.flush();
                            bos.close();
                        }
                        if (bm != null) {
                            bm.recycle();
                        }
                        // When the try block failed the result code is -2, so the caller ignores the
                        // path of the empty or broken file.
                        Intent rst=new Intent();
                        rst.putExtra("path",mFile.getPath());
                        TestActivity.this.setResult(resultCode,rst);
                        TestActivity.this.finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    };

    //surfaceView创建完成后会调用这个方法，在这里启动预览
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so onResume can start the preview again on a surface that lived through a pause.
        surfaceHolder = holder;
        // Without the camera (no permission yet, or paused) onResume starts the preview later.
        if (camera == null) return;
        try {
            // Read before the preview callback is set, because onPreviewFrame sizes its buffer
            // from it.
            previewSize =camera.getParameters().getPreviewSize();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            camera.setDisplayOrientation(90);//旋转相机角度
            Camera.Parameters parameters =camera.getParameters();
            parameters.setJpegQuality(100);
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            //绑定监听
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    int[] dt=new int[previewSize.width*previewSize.height];
                    DisplayUtil.decodeYUV420SP(dt,data,previewSize.width,previewSize.height);
                    mData=dt;
                }
            });
        } catch (IOException exception) {
            Log.d("TAG", exception.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so onResume does not start a preview on a destroyed surface.
        surfaceHolder = null;
        releaseCamera();
    }

    private void releaseCamera() {
        //停止预览并释放相机资源（已释放时不再重复）
        if (camera == null) return;
        // The callback is removed before stopping, so no frame reaches onPreviewFrame after
        // release.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Only cancels a running autofocus; the preview is not restarted for the new size.
        if (camera != null) camera.cancelAutoFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released whenever the screen leaves the foreground; onResume opens it again.
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // surfaceCreated, surfaceChanged and takePicture all use the camera opened here, once the
        // camera permission is granted (the request's dialog resumes this screen again).
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            camera=Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            // A surface that outlived the pause gets its preview again.
            if (surfaceHolder != null) surfaceCreated(surfaceHolder);
        }
    }

    /**
     * Returns the first size whose width/height ratio equals screenRatio exactly, else the first
     * exactly 4:3 size, else null. Exact float equality still matches equal fractions: 800x600
     * gives 800f/600 and 4f/3, both rounded to the same float, so the second loop picks it.
     */
    private Camera.Size getProperSize(List<Camera.Size> pictureSizeList, float screenRatio){
        Camera.Size result=null;
        for(Camera.Size size : pictureSizeList){
            float currentRatio=((float) size.width)/size.height;
            if((currentRatio - screenRatio)==0){
                result = size;
                break;
            }
        }
        if(null==result){
            for(Camera.Size size : pictureSizeList){
                float currentRatio=((float) size.width)/size.height;
                if((currentRatio - 4f/3)==0){
                    result = size;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 处理拍照的事件
     */

    private void takePicture() {
        // The camera calls the shutter, raw and JPEG callbacks in that order; only the JPEG
        // callback does any work.
        camera.takePicture(shutterCallback, rawCallback, jpegCallback);
    }
    /**
     * Starts an autofocus only when continuous-picture focus is supported, and logs whether
     * focusing succeeded.
     */
    private void doAutoFocus() {
        Camera.Parameters parameters =camera.getParameters();
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.autoFocus(new Camera.AutoFocusCallback() {

                @Override
                public void onAutoFocus(boolean _success, Camera _camera) {
                    /**
                     * 参数解释： success表示对焦成功，camera表示该Camera实例
                     */
                    Log.i("TAG", "AutoFocus:"+ (_success ? "Succeeded" : "Failed"));
                }
            });
        }
    }

    /**
     * 权限设置
     * */
    private void initPermission(){
        String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE};
        ArrayList<String> toApplyList = new ArrayList<String>();
        // Runtime permission checks apply only above API 22; older versions grant these at
        // install.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1) {
            for (String perm : permissions){
                if (ContextCompat.checkSelfPermission(TestActivity.this, perm) != PackageManager.PERMISSION_GRANTED) {
                    toApplyList.add(perm);
                    //进入到这里代表没有权限.
                }
            }
            String tmpList[] = new String[toApplyList.size()];
            if (!toApplyList.isEmpty()){
                // Only the missing permissions are requested, under request code 123; the camera
                // itself is opened in onResume, not in a result handler.
                ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
            }
        }
    }

}
