/*
 * Tests the photo slots of the real-name check screen, UserAuthActivity, with Robolectric. A
 * slot's dialog offers either the camera screen, TestActivity, or a gallery pick, and each is
 * started with request code 1000. Camera runs feed one fake preview frame, press the shutter, and
 * check either the saved cropped picture or a -2 result. These results are handed back to the auth
 * screen, whose submit button reports the first empty field in a toast, showing which slots were
 * filled. Camera permission and pause-and-resume handling are checked on the devices recorded by
 * Robolectric's camera shadow.
 */
package com.dordaren.edutrain.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;

import com.dordaren.edutrain.R;
import com.dordaren.edutrain.entity.DisabilityUser;
import com.dordaren.edutrain.widget.CameraTopRectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    /**
     * The auth screen built in setUp; every test starts from its empty profile.
     */
    private UserAuthActivity auth;

    @Before
    public void setUp() {
        // Grants the camera, phone and storage permissions and mounts external storage, so that
        // pictures can be saved without permission prompts; the test that needs a denial revokes
        // the camera permission itself.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An empty DisabilityUserModel as the info extra leaves every picture slot unfilled, so
        // submit reports the first missing picture.
        Intent intent = new Intent(app, UserAuthActivity.class)
                .putExtra("info", new DisabilityUser.DisabilityUserModel());
        auth = Robolectric.buildActivity(UserAuthActivity.class, intent).setup().get();
    }

    /** Taps a photo slot and picks 拍照 (0) or 从手机相册选择 (1); returns what was started. */
    private ShadowActivity.IntentForResult choose(int slot, int item) {
        auth.findViewById(slot).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Returns the next activity started for result, whose request code and intent the result
        // must later be returned with.
        return shadowOf(auth).getNextStartedActivityForResult();
    }

    private ActivityController<TestActivity> camera(Intent intent) {
        ActivityController<TestActivity> camera = Robolectric.buildActivity(TestActivity.class, intent).setup();
        // Robolectric's fake surface holder only records its callbacks, so each one is sent
        // surfaceCreated by hand, as a real surface would report.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(
                camera.get().findViewById(R.id.cameraSurfaceView))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return camera;
    }

    private static void takePicture(TestActivity camera) {
        // Reads the screen's private camera field and feeds it one preview frame sized as a
        // 640x480 YUV420SP image (640*480*3/2 = 460800 bytes), so that a frame exists when the
        // shutter is pressed.
        Camera device = ReflectionHelpers.getField(camera, "camera");
        shadowOf(device).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        camera.findViewById(R.id.takePic).performClick();
    }

    /** The camera saves the framed part of the preview and fills the real-name check's ID card slot. */
    @Test
    public void cameraPhotoIsCroppedAndFillsTheIdCardSlot() {
        ShadowActivity.IntentForResult started = choose(R.id.iv_idcard, 0);
        assertEquals(1000, started.requestCode);
        TestActivity camera = camera(started.intent).get();
        takePicture(camera);

        assertTrue(camera.isFinishing());
        assertEquals(1000, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        Bitmap photo = BitmapFactory.decodeFile(result.getStringExtra("path"));
        CameraTopRectView frame = camera.findViewById(R.id.rectOnCamera);
        // The saved picture measures exactly the frame view's rectangle, which shows it was cut
        // from the preview rather than kept whole.
        assertEquals(frame.getRectRight() - frame.getRectLeft(), photo.getWidth());
        assertEquals(frame.getRectBottom() - frame.getRectTop(), photo.getHeight());

        // The ID card slot now holds the photo, so only the disability card is missing; a gallery
        // pick for the slot that the user cancels leaves it so.
        shadowOf(auth).receiveResult(started.intent, 1000, result);
        ShadowActivity.IntentForResult pick = choose(R.id.iv_idcard, 1);
        shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        auth.findViewById(R.id.rl_user_complete).performClick();
        assertEquals("残疾证第一面不能为空！", ShadowToast.getTextOfLatestToast());
    }

    /** Back from the camera, or a picture that cannot be saved, returns -2 and leaves the slot empty (the real-name check's toast); back leaves. */
    @Test
    public void backFromTheCameraLeavesTheSlotEmpty() throws Exception {
        ShadowActivity.IntentForResult started = choose(R.id.iv_idcard, 0);
        // The first camera run saves into this folder under DCIM; only its parent is created, and
        // an empty file then takes the folder's name, so saving fails and the screen answers -2.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IMMQY");
        folder.getParentFile().mkdirs();
        new FileOutputStream(folder).close(); // a file where the pictures' folder goes
        TestActivity failing = camera(started.intent).get();
        takePicture(failing);
        assertEquals(-2, shadowOf(failing).getResultCode());
        // A second camera screen, started with the same intent, is left with back and no picture
        // taken.
        TestActivity camera = camera(started.intent).get();
        camera.onBackPressed();
        assertEquals(-2, shadowOf(camera).getResultCode());
        // Passing the -2 result back must not fill the slot, so submit still reports the ID card
        // front as missing.
        shadowOf(auth).receiveResult(started.intent, -2, shadowOf(camera).getResultIntent());
        auth.findViewById(R.id.rl_user_complete).performClick();
        assertEquals("身份证正面不能为空！", ShadowToast.getTextOfLatestToast());
        auth.findViewById(R.id.iv_backlist).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        assertTrue(auth.isFinishing());
    }

    /** The camera on a first start without the camera permission, and across a pause. */
    @Test
    public void cameraOpensOnceAllowedAndIsReleasedWhilePaused() {
        Application app = RuntimeEnvironment.getApplication();
        // With the camera permission denied, the screen must not open a camera and must ask for
        // the permission instead.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<TestActivity> c = camera(new Intent().putExtra("code", 1000));
        assertNull(ReflectionHelpers.getField(c.get(), "camera"));
        assertTrue(Arrays.asList(shadowOf(c.get()).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        c.get().findViewById(R.id.takePic).performClick(); // nothing to take it with yet
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        c.pause().resume(); // the permission dialog closes
        Camera first = ReflectionHelpers.getField(c.get(), "camera");
        assertTrue(shadowOf(first).isPreviewing());
        // Pausing releases the first device; resuming opens a second one, which must preview and
        // answer a picture with 1000, the value of the code extra.
        c.pause();
        assertTrue(shadowOf(first).isReleased());
        c.resume();
        Camera second = ReflectionHelpers.getField(c.get(), "camera");
        assertTrue(shadowOf(second).isPreviewing());
        takePicture(c.get());
        assertEquals(1000, shadowOf(c.get()).getResultCode());
    }

    /** A picture picked and cropped from the gallery fills the ID card slot. */
    @Test
    public void galleryPickFillsTheIdCardSlot() throws Exception {
        ShadowActivity.IntentForResult started = choose(R.id.iv_idcard, 1);
        assertEquals(1000, started.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        // The gallery intent names a crop output file in EXTRA_OUTPUT, and an 800x500 JPEG is
        // written to that path, as if the crop step had saved it there.
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result carries no path: the slot falls back to the crop output file.
        shadowOf(auth).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        auth.findViewById(R.id.rl_user_complete).performClick();
        // The toast has moved on to the disability card, so the ID card slot took its picture from
        // the output file.
        assertEquals("残疾证第一面不能为空！", ShadowToast.getTextOfLatestToast());
    }
}
