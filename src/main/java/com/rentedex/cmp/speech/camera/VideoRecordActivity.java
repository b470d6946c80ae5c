/*
 * Runs a full-screen capture screen that takes one still photo or one short video with the legacy
 * Camera API, shows it, and returns its file path to the caller. Intent extras choose which of
 * photo mode (mode 0) and video mode (mode 1) are offered and the video length limit; a horizontal
 * swipe or the side labels switch modes. The surface callbacks open the camera through initCamera
 * once the SurfaceView exists. The capture button then either takes a picture, saved on a worker
 * thread, or starts and stops MediaRecorder while a Handler runnable advances the progress ring
 * and stops at the limit. After capture the camera is released and the result area shown; retake
 * deletes the temp file and reopens the camera, finish returns type and path with RESULT_OK, and
 * any other exit deletes the temp files in onDestroy.
 */
package com.rentedex.cmp.speech.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.m3_base.R;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.cmp.m3_base.camera.RotateBitmap;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.m3_base.view.CameraProgressBar;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

public class VideoRecordActivity extends CMPBaseActivity implements View.OnClickListener{
    private SurfaceView surfaceView;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    /**
     * Maximum recording length in milliseconds; initData overwrites it from the videoMaxLength
     * extra, which is given in seconds.
     */
    private int maxRecordTime = 15000;
    private Handler handler;
    private Runnable handlerRunnable;
    /**
     * Wall-clock time at which MediaRecorder started; both the progress ring and the one-second
     * minimum in stopRecord are measured from it.
     */
    private long recordStartTime;
    /**
     * Holds "auto", "on" or "off"; the flash button cycles through them and initCamera applies the
     * value only when the camera lists it as supported.
     */
    private String flashMode = "auto";
    /**
     * Index passed to Camera.open, toggled between 0 and 1 by the switch button; it also picks the
     * recorder orientation hint and the extra photo rotation in saveImage.
     */
    private int cameraInfoIndex = 0;
    String pictruePath;
    /**
     * Cleared only when the user taps finish, so onDestroy keeps the returned file instead of
     * deleting it.
     */
    private boolean deleteTmp = true;
    private float touchX;
    /**
     * 0 is photo mode and 1 is video mode; it changes only through setMode.
     */
    private int mode;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private CameraProgressBar progressBar;
    /**
     * Resolution of the progress ring; the runnable ticks every maxRecordTime / MAX_PROGRESS ms,
     * e.g. every 15 ms for a 15 s limit.
     */
    private static final  int MAX_PROGRESS = 1000;
    private TextView textLeft,textMiddle,textRight;
    private View shootingArea, resultArea;
    /**
     * pictrueTv and videoTv are aliases that setMode re-points to whichever labels currently stand
     * for each mode.
     */
    private TextView cancleTv, pictrueTv, videoTv;
    private boolean videoEnable,  pictureEnable;
    private ImageView flashModeView, switchView;
    private String videoPath;
    /**
     * Chosen preview width and height in the camera's landscape order, filled by initPreviewSize
     * and reused as the target for the picture size.
     */
    private int[] previewSize;
    /**
     * Blocks a second takePicture while one is in flight; onClick clears it and both save
     * callbacks set it again.
     */
    boolean takePictrueEnable = true;
    /**
     * True from startRecord until stopRecord or a failed start; it blocks mode swipes and keeps
     * surfaceDestroyed from releasing the camera mid-recording.
     */
    private boolean recording = false;
    private Status currentStatus = Status.PICTURE_PREVIEW;
    /**
     * Screen states; setStatus maps each one to the control groups that are visible.
     */
    enum Status{
        VIDEO_RECODING, VIDEO_PREVIEW, VIDEO_PLAYING, PICTURE_PREVIEW, PICTURE_SHOW;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen(true);
        setContentView(R.layout.activity_video_record);
        XiaoZhiUtil.stopWeakUp(this);
        // initData must run before initView, which reads videoEnable and pictureEnable; the camera
        // itself is opened later, by the surface callbacks.
        initData(getIntent());
        initView();
        initCameraAndPlayer();
        initHandler();

    }


    private void initData(Intent intent) {
        videoEnable = intent.getBooleanExtra("videoEnable", true);
        pictureEnable = intent.getBooleanExtra("pictureEnable", true);
        maxRecordTime =1000*intent.getIntExtra("videoMaxLength", 15);
    }

    private void initHandler(){
        handler = new Handler();
        handlerRunnable = new Runnable() {
            @Override
            public void run() {
                // Elapsed time scaled to 0..1000; e.g. 7500 ms into a 15000 ms limit gives 1000 *
                // 7500 / 15000 = 500. The arithmetic is done in long because the time difference
                // is long.
                int progress = (int) (MAX_PROGRESS* (System.currentTimeMillis() - recordStartTime)/ maxRecordTime);
                if (progress <= MAX_PROGRESS) {
                    progressBar.setProgress(progress);
                    // The runnable reschedules itself; once elapsed time passes the limit, the
                    // next tick calls stopRecord instead, so recording ends on its own at about
                    // maxRecordTime.
                    handler.postDelayed(this, maxRecordTime/MAX_PROGRESS);
                } else {
                    stopRecord();
                }
            }
        };
    }

    private void initView(){
        surfaceView = findViewById(R.id.mSurfaceview);
        progressBar = findViewById(R.id.mProgress);
        textLeft = findViewById(R.id.text_left);
        textMiddle = findViewById(R.id.text_middle);
        textRight = findViewById(R.id.text_right);
        // Photo mode starts with the middle label as photo and the right label as video; setMode
        // swaps these aliases.
        pictrueTv = textMiddle;
        videoTv = textRight;
        progressBar.setOnClickListener(this);
        textLeft.setOnClickListener(this);
        textRight.setOnClickListener(this);
        flashModeView = findViewById(R.id.flash_mode);
        flashModeView.setOnClickListener(this);
        shootingArea = findViewById(R.id.take_pic_area);
        resultArea = findViewById(R.id.take_over_area);
        switchView = findViewById(R.id.switch_camera);
        switchView.setOnClickListener(this);
        cancleTv =  findViewById(R.id.tv_cancel);
        cancleTv.setOnClickListener(this);
        findViewById(R.id.retake_pic).setOnClickListener(this);
        findViewById(R.id.text_finish).setOnClickListener(this);
        // Horizontal swipe on the preview switches between picture and video mode
        surfaceView.setOnTouchListener((v, event) -> {
            // The if guards the whole switch, so swipes are ignored while recording or while a
            // captured result is shown, and the event falls through to return false.
            if (!recording&&Status.PICTURE_SHOW!=currentStatus&&Status.VIDEO_PLAYING!=currentStatus)
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchX = event.getRawX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (mode == 0) {
                        // Moving more than 200 px left in photo mode switches to video, and more
                        // than 200 px right in video mode switches back; touchX stays at the
                        // ACTION_DOWN position, so the distance is cumulative.
                        if((touchX - event.getRawX()) > 200){
                            setMode(1);
                            return true;
                        }
                    } else if (mode == 1) {
                        if((event.getRawX() - touchX) > 200){
                            setMode(0);
                            return true;
                        }
                    }
                    break;
            }
            return false;
        });
        progressBar.setMaxProgress(MAX_PROGRESS);
        if (!videoEnable) {
            videoTv.setVisibility(View.GONE);
        }
        if (!pictureEnable) {
            pictrueTv.setVisibility(View.GONE);
            // With photo disabled the screen starts in video mode; setMode returns early if video
            // is also disabled, leaving mode 0.
            setMode(1);
        }
    }

    final void setStatus(Status status) {
        currentStatus = status;
        switch (status) {

            case VIDEO_PREVIEW, PICTURE_PREVIEW -> {
                showResultArea(false);
            }
            // Hides the controls listed in showShootingView; the progress bar is not among them,
            // so it remains available to stop the recording.
            case VIDEO_RECODING -> {
                showShootingView(false);
            }
            // Result states show the shooting controls, then showResultArea hides the flash button
            // and shooting area and reveals the retake/finish area.
            case PICTURE_SHOW, VIDEO_PLAYING -> {
                showShootingView(true);
                showResultArea(true);
            }
        }
    }

    /**
     * Posts to the UI thread because setStatus can be reached from the image-saving worker thread.
     */
    private void showShootingView(boolean show) {
        runOnUiThread(() -> {
            int visibility = show?View.VISIBLE:View.GONE;
            flashModeView.setVisibility(visibility);
            videoTv.setVisibility(visibility);
            pictrueTv.setVisibility(visibility);
            cancleTv.setVisibility(visibility);
            switchView.setVisibility(visibility);
        });
    }

    /**
     * Callers clear takePictrueEnable first; both callbacks set it back. On success the camera is
     * released before the result is shown, so retake has to reopen it.
     */
    private void takePictrue(){
        LogUtils.d("camdebug", "takePictrue");
        if (camera==null){
            showException("照相机打开出错。");
            return;
        }
        // Only the JPEG callback is given; its bytes go to saveImage, whose callbacks run on the
        // worker thread, which is why the error toast is posted with runOnUiThread.
        camera.takePicture(null, null, (data, camera)->
                saveImage(data, new CMPResultCallback<String>() {
                    @Override
                    public void onSuccess(String path) {
                        takePictrueEnable = true;
                        pictruePath = path;
                        releaseCamera();
                        setStatus(Status.PICTURE_SHOW);
                    }

                    @Override
                    public void onError(CMPErrorCode errorCode) {
                        runOnUiThread(() -> showException("图片存储失败。"));
                        takePictrueEnable = true;
                    }
                }));
    }

    /**
     * lock() takes the camera back from MediaRecorder after a recording unlocked it; nulling the
     * field makes repeated calls no-ops.
     */
    final void releaseCamera() {
        if (camera != null) {
            camera.lock();
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * On a new thread, decodes the JPEG bytes, rotates them, writes them at quality 100 to the
     * data cache as IMG plus the current millis, then reports the absolute path; any exception
     * reports onError(null).
     */
    private void saveImage(byte[] data, CMPResultCallback<String> callback) {
        new Thread(()->{
            try {
                File file = new File(FilePathUtils.getDataCache(this), "IMG" + System.currentTimeMillis() + ".jpg");
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                int rotateAngle = getOrientation(this, cameraInfoIndex);
                // For camera index 1 a 90 degree orientation becomes 270, e.g. getOrientation 90
                // gives a 270 degree rotation; other angles pass through unchanged.
                Bitmap rotatedBitmap = RotateBitmap.rotateImage(bitmap, cameraInfoIndex == 1 && rotateAngle == 90 ? rotateAngle + 180 : rotateAngle);
                if (!file.exists()) {
                    file.createNewFile();
                }
                OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                bitmap.recycle();
                rotatedBitmap.recycle();
                callback.onSuccess(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(null);
            }
        }).start();
    }

    /**
     * Sets recording before anything else, hands the camera to MediaRecorder with unlock, and
     * picks 480p, then 720p, then the lowest profile. Progress ticks begin only after start
     * succeeds; on failure the flag and button shape are reverted and the recorder released.
     */
    private void startRecord() {
        try {
            recording = true;
            mediaRecorder = new MediaRecorder();
            try {
                camera.unlock();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressBar.setCenterShapeIsCircle(false);
            mediaRecorder.reset();
            CamcorderProfile profile;
            if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)){
                profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            }
            else if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)){
                profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
            }
            else {
                profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
            }
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(profile.audioCodec);
            mediaRecorder.setVideoEncoder(profile.videoCodec);
            mediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
            mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
            // Video bitrate is fixed at 2400 * 1024 = 2,457,600 bits per second whatever the
            // profile; the audio settings all come from the profile.
            mediaRecorder.setVideoEncodingBitRate(2400 * 1024);
            mediaRecorder.setAudioEncodingBitRate(profile.audioBitRate);
            mediaRecorder.setAudioChannels(profile.audioChannels);
            mediaRecorder.setAudioSamplingRate(profile.audioSampleRate);
            // Rotation written into the file: 90 degrees for camera index 0, 270 for the other.
            mediaRecorder.setOrientationHint(cameraInfoIndex == 0 ? 90 : 270);
            // The recorder's own cap is twice the screen limit but at least 30 s, e.g. 15000 gives
            // 30000 and 20000 gives 40000, so the progress runnable normally stops first.
            mediaRecorder.setMaxDuration(Math.max(30000, 2 * maxRecordTime));
            File file = new File(FilePathUtils.getDataCache(this), System.currentTimeMillis()+".mp4");
            if (!file.exists()) {
                file.createNewFile();
            }
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            setStatus(Status.VIDEO_RECODING);
            recordStartTime = System.currentTimeMillis();
            // The path is stored only after start succeeded, so playRecord and deleteTmpFile see a
            // real file.
            videoPath = file.getAbsolutePath();
            handler.post(handlerRunnable);
        } catch (Exception e){
            e.printStackTrace();
            recording = false;
            progressBar.setCenterShapeIsCircle(true);
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }

    private void stopRecord(){
        long endTime =System.currentTimeMillis();
        // Keep recordings at least one second long
        if ((endTime-recordStartTime)<1000){
            // E.g. stopping 400 ms after start sleeps 1000 - 400 = 600 ms; the min caps the wait
            // at one second.
            long sleep = recordStartTime+1000-endTime;
            try {
                Thread.sleep(Math.min(1000 ,sleep));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        progressBar.setCenterShapeIsCircle(true);
        handler.removeCallbacks(handlerRunnable);
        // The recorder is stopped, reset and released, then the camera is relocked and freed
        // before the recorded file is played back on the same surface.
        mediaRecorder.stop();
        mediaRecorder.reset();
        mediaRecorder.release();
        releaseCamera();
        recording = false;
        playRecord();
    }

    /**
     * Showing the result hides the flash button and shooting area and reveals the result area;
     * hiding does the reverse.
     */
    private void showResultArea(boolean show){
        runOnUiThread(()->{
            if (show){
                flashModeView.setVisibility(View.GONE);
                shootingArea.setVisibility(View.GONE);
                resultArea.setVisibility(View.VISIBLE);
            } else{
                flashModeView.setVisibility(View.VISIBLE);
                shootingArea.setVisibility(View.VISIBLE);
                resultArea.setVisibility(View.GONE);
            }
        });

    }



    /**
     * Loops the recorded file on the preview surface, since the completion listener restarts
     * playback; it does nothing without a path, and errors are only logged, leaving the status
     * unchanged.
     */
    private void playRecord(){
        try {
            if (videoPath == null){
                return;
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            // MediaPlayer.create returns a prepared player, so start can follow without prepare;
            // it replaces the instance made just above.
            mediaPlayer = MediaPlayer.create(this, Uri.parse(videoPath));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setOnCompletionListener(player -> mediaPlayer.start());
            mediaPlayer.start();
            setStatus(Status.VIDEO_PLAYING);
          } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases only while playing; because playback loops, a player shown in
     * VIDEO_PLAYING is normally still playing.
     */
    private void stopPlayRecord(){
        if (mediaPlayer!=null&&mediaPlayer.isPlaying()){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Ignores a repeated mode or a disabled one. Photo mode hides the left label and offers video
     * on the right; video mode shows the left label for photo and names the middle label video.
     * The aliases follow, then the matching preview status is set.
     */
    private void setMode(int newMode){
        if (this.mode == newMode) {
            return;
        }
        if (newMode == 0 && !pictureEnable){
            return;
        }
        if (newMode == 1 && !videoEnable) {
            return;
        }
        mode = newMode;
        if (newMode == 0) {
            textLeft.setVisibility(View.GONE);
            textRight.setVisibility(View.VISIBLE);
            textMiddle.setText(getResources().getText(R.string.common_photo));
            pictrueTv = textMiddle;
            videoTv = textRight;
            setStatus(Status.PICTURE_PREVIEW);
        } else {
            textLeft.setVisibility(View.VISIBLE);
            textRight.setVisibility(View.GONE);
            textMiddle.setText(getResources().getString(R.string.file_select_video));
            pictrueTv = textLeft;
            videoTv = textMiddle;
            setStatus(Status.VIDEO_PREVIEW);
        }
    }

    /**
     * The camera opens only once the surface exists, because setPreviewDisplay needs the holder;
     * the holder is also kept for camera reopens and for MediaPlayer output.
     */
    private void initCameraAndPlayer() {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                LogUtils.d("camdebug", "surfaceCreated");
                surfaceHolder = holder;
                initCamera(cameraInfoIndex, flashMode);
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                LogUtils.d("camdebug", "surfaceChanged");
                surfaceHolder = holder;
                // Reopens the camera if it was released, e.g. by surfaceDestroyed, before preview
                // restarts.
                if(camera == null){
                    initCamera(cameraInfoIndex, flashMode);
                }
                camera.startPreview();
                camera.cancelAutoFocus();
                if(camera != null){
                    setCameraDisplayOrientation(VideoRecordActivity.this,cameraInfoIndex,camera);
                }
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the progress ticks and, unless recording, releases the camera once the
                // surface is gone.
                handler.removeCallbacks(handlerRunnable);
                if (!recording) {
                    releaseCamera();
                }
            }
        });
    }

    /**
     * Picks the supported preview size closest to the display, comparing camera width with display
     * height and camera height with display width. E.g. for a 1080x2340 display, 2340x1080 scores
     * 0 and ends the search, while 1920x1080 scores 420. The 1920x1080 default stays only if the
     * list is empty.
     */
    private void initPreviewSize(){
        previewSize = new int[] {1920, 1080};
        List<Camera.Size> previewSizes = camera.getParameters().getSupportedPreviewSizes();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LogUtils.d("sizedebug", "屏幕 : width = "+ wm.getDefaultDisplay().getWidth() + ", height = " + wm.getDefaultDisplay().getHeight());
        int n = Integer.MAX_VALUE;
        for (Camera.Size preSize : previewSizes) {
            LogUtils.d("sizedebug","preSize : width = "+ preSize.width + ", height = " + preSize.height);
            int m = Math.abs(preSize.width - wm.getDefaultDisplay().getHeight()) + Math.abs(preSize.height - wm.getDefaultDisplay().getWidth());
            if (m == 0) {
                previewSize = new int[]{preSize.width, preSize.height};
                break;
            } else {
                if (n > m) {
                    previewSize = new int[] {preSize.width, preSize.height};
                    n = m;
                }
            }
        }
        LogUtils.d("sizedebug","perfectPreSize : width = "+ previewSize[0] + ", height = " + previewSize[1]);
    }

    /**
     * Applies the angle from getOrientation to the preview so it appears upright.
     */
    public void setCameraDisplayOrientation(Activity activity,
                                            int cameraId, Camera camera) {
        int result = getOrientation(activity, cameraId);
        camera.setDisplayOrientation(result);
    }

    /**
     * Combines the sensor mount angle with the display rotation. Front camera: sensor 270 at
     * rotation 0 gives 270, then 360 - 270 = 90. Back camera: sensor 90 at rotation 0 gives (90 -
     * 0 + 360) % 360 = 90.
     */
    private int getOrientation(Activity activity, int cameraId) {
        int result;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Releases any open camera, records index and flash mode, opens and orients the new one, then
     * configures it inside a try so setup failures are only logged. Preview is not started here;
     * every caller runs startPreview itself.
     */
    private void initCamera(int index, String mFlashMode) {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        cameraInfoIndex = index;
        flashMode = mFlashMode;
        camera = Camera.open(index);
        setCameraDisplayOrientation(this, cameraInfoIndex, camera);
        try {
            camera.setPreviewDisplay(surfaceHolder);
            initPreviewSize();
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size pictureSize = null;
            int pictureWidth = previewSize[0];
            int pictureHeight = previewSize[1];
            int flag = Integer.MAX_VALUE;
            List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
            // Scans the list from its end for non-square sizes at least as wide as the preview,
            // closest by summed difference; an exact match ends the scan. E.g. for preview
            // 1920x1080, 4000x3000 scores 4000 and 1920x1080 scores 0. If none qualifies, the
            // picture size equals the preview size.
            for (int i = pictureSizes.size() - 1; i >= 0; i--) {
                pictureSize = pictureSizes.get(i);
                if (pictureSize.width>= previewSize[0] && pictureSize.width != pictureSize.height) {
                    int m = Math.abs(pictureSize.width - previewSize[0]) + Math.abs(pictureSize.height - previewSize[1]);
                    if (m == 0) {
                        pictureWidth = pictureSize.width;
                        pictureHeight = pictureSize.height;
                        break;
                    } else {
                        if (flag > m) {
                            flag = m;
                            pictureWidth = pictureSize.width;
                            pictureHeight = pictureSize.height;
                        }
                    }
                }
            }
            LogUtils.d(TAG, "set Picture size : width = "+ pictureWidth + ", height = "+ pictureHeight);
            parameters.setPreviewSize(previewSize[0], previewSize[1]);
            parameters.setPictureSize(pictureWidth, pictureHeight);
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setJpegQuality(100);
            List<String> flashModes = parameters.getSupportedFlashModes();
            // An unsupported flash value is not applied, though the field keeps it for the next
            // cycle.
            if (flashModes != null && flashModes.contains(flashMode)) {
                parameters.setFlashMode(flashMode);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous picture focus is used only where the camera supports it.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected String getScreenShotPageTitle() {
        return "视频录制";
    }


    @Override
    protected void setOrientationByScreen() {

    }

    /**
     * Deletes whichever capture files exist; the path fields are left set.
     */
    private void deleteTmpFile(){
        if (videoPath!=null){
            File file = new File(videoPath);
            if (file.exists()){
                file.delete();
            }
        }
        if (pictruePath!=null){
            File file = new File(pictruePath);
            if (file.exists()){
                file.delete();
            }
        }
    }
    /**
     * startWeakUp pairs with stopWeakUp in onCreate. Unless finish was tapped, result 0
     * (RESULT_CANCELED) is set and the temporary files are deleted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayRecord();
        XiaoZhiUtil.startWeakUp(this);
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (null != mediaRecorder) {
            mediaRecorder.release();
        }
        if (deleteTmp){
            setResult(0);
            deleteTmpFile();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.text_left){
            setMode(0);
        }
        else if (view.getId()==R.id.text_right){
            setMode(1);
        }
        else if (view.getId()==R.id.mProgress){
            // Photo mode takes a picture only when none is in flight; video mode toggles between
            // starting and stopping.
            if (mode == 0){
                if (takePictrueEnable){
                    takePictrueEnable = false;
                    takePictrue();
                }
            } else {
                if (recording){
                    stopRecord();
                } else {
                    startRecord();
                }
            }
        }
        else if (view.getId()==R.id.switch_camera){
            // Swaps between camera 0 and 1, keeping the flash mode; initCamera releases the old
            // camera and preview must be restarted explicitly.
            if(cameraInfoIndex == 0){
                initCamera(1,  flashMode);
            } else {
                initCamera(0,  flashMode);
            }
            camera.startPreview();
        }
        else if (view.getId()==R.id.tv_cancel){
            finish();
        }
        else if (view.getId()==R.id.flash_mode){
            // Cycles auto to on to off to auto, showing the new mode's icon, and reopens the
            // camera to apply it.
            if ("auto".equals(flashMode)) {
                flashModeView.setImageDrawable(getResources().getDrawable(R.drawable.flash_on));
                initCamera(cameraInfoIndex, "on");
            } else if ("on".equals(flashMode)) {
                flashModeView.setImageDrawable(getResources().getDrawable(R.drawable.flash_off));
                initCamera(cameraInfoIndex, "off");
            } else if ("off".equals(flashMode)) {
                flashModeView.setImageDrawable(getResources().getDrawable(R.drawable.flash_auto));
                initCamera(cameraInfoIndex, "auto");
            }
            camera.startPreview();
        }
        else if (view.getId()==R.id.retake_pic){
            // Retake resets the ring, stops playback, deletes the capture, reopens the camera and
            // returns to the preview state of the current mode.
            progressBar.setProgress(0);
            stopPlayRecord();
            deleteTmpFile();
            initCamera(cameraInfoIndex,flashMode);
            camera.startPreview();
            setStatus(mode==0?Status.PICTURE_PREVIEW:Status.VIDEO_PREVIEW);
        }
        else if (view.getId()==R.id.text_finish){
            // Keeps the file by clearing deleteTmp, then returns type "pictrue" or "video" with
            // the matching path.
            deleteTmp = false;
            releaseCamera();
            Intent returnIntent = new Intent();
            returnIntent.putExtra("type",  mode==0?"pictrue":"video");
            returnIntent.putExtra("path", mode==0? pictruePath:videoPath);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Shows the message as a long toast and closes the screen, so onDestroy then releases the
     * camera and removes the temp files.
     */
    final void showException(String res) {
        Toast.makeText(this,res, Toast.LENGTH_LONG).show();
        finish();
    }
}
