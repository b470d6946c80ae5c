/*
 * Decodes barcodes from camera preview frames on a small thread pool and hands one confirmed
 * result to a ResultHandler on the main thread. Each frame reaching onPreviewFrame becomes a task
 * that rotates the luminance plane to match the device, crops it with buildLuminanceSource, and
 * tries the shared MultiFormatReader under a lock, on some attempts also with extrame() and
 * inverted sources. An accelerometer listener, registered while the view is attached, keeps
 * screenRotation current for that rotation. QR codes are accepted at once and other formats only
 * after repeated identical reads. The found flag then halts further work until
 * resumeCameraPreview(ResultHandler) clears it.
 */
package com.welrano.zxing;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.welrano.core.BarcodeScannerView;
import com.welrano.core.DisplayUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.rentedex.cmp.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Camera scanner view that decodes bar codes through the ZXing library.
 * See {@link BarcodeScannerView} for the camera handling.
 */
public class ZXingScannerView extends BarcodeScannerView {
    private static final String TAG = "ZXingScannerView";
    /**
     * Thirteen formats, filled by the static block below; getFormats falls back to this list when
     * no formats were set.
     */
    public static final List<BarcodeFormat> ALL_FORMATS = new ArrayList<>();
    private List<BarcodeFormat> mFormats;
    private ResultHandler mResultHandler;
    private MultiFormatReader mMultiFormatReader;
    /**
     * Serialises decode attempts, because pool tasks on up to four threads share one
     * MultiFormatReader and reset it between tries.
     */
    private final Object mDecodeLock = new Object();
    /**
     * Counts decode attempts since the last resume and picks which fallback sources a frame also
     * tries.
     */
    long count;
    /**
     * Set once a result is accepted. Queued tasks then return at once and onPreviewFrame stops
     * requesting new frames.
     */
    private AtomicBoolean found = new AtomicBoolean(false);
    /**
     * Bound to the main looper so the result handler and stopCameraPreview run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Texts of recent non-QR decodes, at most ten, oldest first, used to require repeated matches
     * before accepting a read.
     */
    private ArrayList<String> results=new ArrayList<>();
    /**
     * Rebuilt by initThreadPool after stopCameraPreview has shut it down and set it to null.
     */
    private ExecutorService THREAD_POOL;
    static {
        // Each entry is passed as a POSSIBLE_FORMATS hint when no list was given to setFormats.
        ALL_FORMATS.add(BarcodeFormat.CODABAR);
        ALL_FORMATS.add(BarcodeFormat.CODE_39);
        ALL_FORMATS.add(BarcodeFormat.CODE_93);
        ALL_FORMATS.add(BarcodeFormat.CODE_128);
        ALL_FORMATS.add(BarcodeFormat.EAN_8);
        ALL_FORMATS.add(BarcodeFormat.EAN_13);
        ALL_FORMATS.add(BarcodeFormat.ITF);
        ALL_FORMATS.add(BarcodeFormat.QR_CODE);
        ALL_FORMATS.add(BarcodeFormat.RSS_14);
        ALL_FORMATS.add(BarcodeFormat.RSS_EXPANDED);
        ALL_FORMATS.add(BarcodeFormat.UPC_A);
        ALL_FORMATS.add(BarcodeFormat.UPC_E);
        ALL_FORMATS.add(BarcodeFormat.UPC_EAN_EXTENSION);
    }


    /**
     * Both constructors build the reader, and with it the thread pool, before any frame can
     * arrive.
     */
    public ZXingScannerView(Context context) {
        super(context);
        initMultiFormatReader();
    }

    public ZXingScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initMultiFormatReader();
    }

    /**
     * Rebuilds the reader so the new list takes effect; passing null restores ALL_FORMATS.
     */
    public void setFormats(List<BarcodeFormat> formats) {
        mFormats = formats;
        initMultiFormatReader();
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    public Collection<BarcodeFormat> getFormats() {
        if(mFormats == null) {
            return ALL_FORMATS;
        }
        return mFormats;
    }

    /**
     * Also ensures a live thread pool, so a view that is only constructed can already queue
     * frames.
     */
    private void initMultiFormatReader() {
        initThreadPool();
        Map<DecodeHintType,Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, getFormats());
        mMultiFormatReader = new MultiFormatReader();
        mMultiFormatReader.setHints(hints);
    }

    /**
     * Last orientation read from the accelerometer, in degrees: 0, 90, 180 or 270.
     */
    int screenRotation;

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // Returning here also skips the one-shot request at the end, so no further frames arrive
        // until the preview is resumed.
        if(mResultHandler == null) {
            return;
        }
        if(THREAD_POOL != null&&!THREAD_POOL.isShutdown()){
            THREAD_POOL.execute(new Runnable() {
                @Override
                public void run() {
                    if(found.get()) {
                        return;
                    }
                    try {
                        Camera.Parameters parameters = camera.getParameters();
                        Camera.Size size = parameters.getPreviewSize();
                        int width = size.width;
                        int height = size.height;
                        int heightTmp;

                        // Difference between the camera display orientation and the device
                        // rotation. For example, display 90 and screenRotation 0 give 90, so angle
                        // 1 and one quarter turn.
                        int angleOrientation=(getCameraPreview().getDisplayOrientation()+360-screenRotation)%360;
                        int angle=0;
                        // A value that is not a multiple of 90 leaves angle at 0, so the frame is
                        // not rotated.
                        switch (angleOrientation){
                            case 0:{
                                angle=0;
                            }break;
                            case 90:{
                                angle=1;
                            }break;
                            case 180:{
                                angle=2;
                            }break;
                            case 270:{
                                angle=3;
                            }break;
                        }

                        if(DisplayUtils.getScreenOrientation(getContext())==
                                Configuration.ORIENTATION_LANDSCAPE){
                            // In landscape one turn fewer is needed. An angle of 0 becomes -1, and
                            // the loop below then does nothing.
                            --angle;
                        }

                        byte[] rotatedData=null;

                        /**
                         * 旋转数据的方法
                         */
                        for(int i=0;i<angle;i++){
                            // Only the first width*height bytes, the Y plane, are copied, so the
                            // rest of this buffer stays zero. The luminance source reads only that
                            // plane.
                            byte[] yuv = new byte[data.length];
                            if(rotatedData==null){
                                // The first pass reads the camera buffer; later passes read the
                                // output of the previous pass.
                                rotatedData=data;
                            }
                            int j=0;
                            // Writes the plane turned 90 degrees clockwise: old pixel (row y,
                            // column x) lands at new row x, column height-1-y. A 4x2 frame becomes
                            // 2x4, hence the swap of width and height below.
                            for (int x = 0; x < width; x++) {
                                for (int y = height - 1; y >= 0; y--) {
                                    yuv[j++] = rotatedData[y * width + x];
                                }
                            }
                            LogUtils.d(TAG, "onPreviewFrame: rotated data "+angle);
                            rotatedData=yuv;
                            heightTmp=width;
                            width=height;
                            height=heightTmp;
                        }


                        Result rawResult = null;
                        // A null source, when there is no framing rect or the crop does not fit,
                        // skips decoding for this frame.
                        PlanarYUVLuminanceSource source = buildLuminanceSource(rotatedData!=null?rotatedData:data, width, height);
                        /**
                         * 尝试读取数据
                         */
                        if(source != null) {
                            synchronized (mDecodeLock) {
                            // Post-increment: after the first attempt count is 1, which matches
                            // both fallback tests below.
                            LogUtils.d(TAG, "decodeWithState try decode "+(count++));
                            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                            try {
                                    rawResult = mMultiFormatReader.decodeWithState(bitmap);
                                LogUtils.d(TAG, "source.decodeWithState size("+width+","+height+") rawResult = " + rawResult);
                            } catch (ReaderException re) {
                                // continue
                            } catch (NullPointerException npe) {

                            } catch (ArrayIndexOutOfBoundsException aoe) {

                            } catch (Exception e) {
                            } finally {
                                // Resetting after each try clears state that decodeWithState
                                // keeps, before the next source or thread uses the reader.
                                mMultiFormatReader.reset();
                            }

                            // Tried on attempts 1, 4, 7 and so on, when the plain source failed.
                            if (rawResult==null&&count%3==1) {
                                PlanarYUVLuminanceSource extrameSource = source.extrame();
                                bitmap = new BinaryBitmap(new HybridBinarizer(extrameSource));
                                try {
                                    rawResult = mMultiFormatReader.decodeWithState(bitmap);
                                    LogUtils.d(TAG, "extrameSource.decodeWithState rawResult = " + rawResult);
                                } catch (Exception e) {
                                } finally {
                                    mMultiFormatReader.reset();
                                }

                            }
                            // The inverted image is tried on attempts 1, 6, 11 and so on, when
                            // earlier tries in this frame failed.
                            if (rawResult==null&&count%5==1) {

                                LuminanceSource invertedSource = source.invert();
                                bitmap = new BinaryBitmap(new HybridBinarizer(invertedSource));
                                try {
                                    rawResult = mMultiFormatReader.decodeWithState(bitmap);
                                    LogUtils.d(TAG, "invertedSource.decodeWithState rawResult = " + rawResult);
                                } catch (Exception e) {
                                } finally {
                                    mMultiFormatReader.reset();
                                }
                            }

                            }
                        }
                        /**
                         * 结束这轮判断
                         */
                        if(rawResult == null){//如果没有读取成功
                            //什么结果也不要管，继续调用 相机的onPreviewFrame.
                        }else{
                            //读取成功
                            boolean find=false;
                                // A QR read is accepted as soon as it decodes.
                                if (rawResult.getBarcodeFormat() == BarcodeFormat.QR_CODE) {

                                    find = true;
                                } else {
                                    //普通条码需多次识别到相同结果才会认为识别成功。
                                    int contains = 0;
                                    // A non-QR text needs three earlier matches in the window.
                                    // Reads of "A" store it on the first three decodes, and the
                                    // fourth finds contains reaching 3 and accepts.
                                    for (String s : results) {
                                        if (s.equals(rawResult.getText())) {
                                            contains++;
                                            if (contains > 2) {
                                                find = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!find) {
                                        results.add(rawResult.getText());
                                        // Keeps the window at ten entries by dropping the oldest.
                                        if (results.size() > 10) {
                                            results.remove(0);
                                        }
                                    }

                                }


                            //如果找到了，关闭预览，退出handler，返回结果。
                            if (find&&!found.get()) {
                                // Clearing here means the next scan session starts its
                                // confirmation count from zero.
                                results.clear();
                                final Result finalRawResult = rawResult;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ResultHandler tmpResultHandler = mResultHandler;
                                        // Stopping the preview can take a little long.
                                        // So we want to set result handler to null to discard subsequent calls to
                                        // onPreviewFrame.
                                        mResultHandler = null;
                                        stopCameraPreview();
                                        if (tmpResultHandler != null) {
                                            LogUtils.d(TAG, "tmpResultHandler.handleResult rawResult = " + finalRawResult);

                                            tmpResultHandler.handleResult(finalRawResult);
                                        }

                                    }
                                });
                                // Set right after posting, so the flag stops other tasks before
                                // the posted runnable has run.
                                found.set(true);
                            }
                        }
                    } catch(RuntimeException e) {
                        // This may run after the camera has been released.
                        LogUtils.e(TAG, e.toString(), e);
                    }
                }
            });
        }
        //在这里再次请求预览，提升效率
        if(!found.get()) {
            try {
                // Asks for the next frame without waiting for this decode. Excess frames are
                // dropped by the pool, and a failure here, for example on a released camera, is
                // ignored.
                camera.setOneShotPreviewCallback(this);
            } catch(Exception e) {
            }
        }
    }

    /**
     * Starts a new scan session: it installs the handler, clears found so tasks run again, and
     * resets count so the fallback schedule restarts.
     */
    public void resumeCameraPreview(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
        found.set(false);
        mViewFinderView.startScan();
        resumeCameraPreview();
        count = 0;
    }

    /**
     * Widens the framing rect by half of its smaller margin on every side. Left 100, top 60 and
     * size 400x300 give min 30, a crop at (70, 30) of 460x360. It returns null if there is no rect
     * or the constructor throws.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview(width, height);
        if(rect == null) {
            return null;
        }
        // Go ahead and assume it's YUV rather than die.
        PlanarYUVLuminanceSource source = null;

        try {
            int min = Math.min(rect.left / 2, rect.top / 2);
            source = new PlanarYUVLuminanceSource(data, width, height,rect.left-min , rect.top-min,rect.width()+min*2 , rect.height()+min*2, false);

        } catch (Exception e) {
        }
        return source;
    }

    @Override
    protected void resumeCameraPreview() {
        super.resumeCameraPreview();
        // The pool is recreated here because stopCameraPreview shut it down.
        initThreadPool();
    }

    private void initThreadPool() {
        if(THREAD_POOL == null || THREAD_POOL.isShutdown()){
            // Two core and four maximum threads, with room for two waiting frames. When all
            // threads are busy and the queue is full, the oldest queued frame is discarded, so the
            // newest frames get decoded.
            THREAD_POOL = new ThreadPoolExecutor(2,4,
                    2, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(2),
                    Executors.defaultThreadFactory(),
                    new ThreadPoolExecutor.DiscardOldestPolicy());
        }
    }

    @Override
    public void stopCameraPreview() {
        super.stopCameraPreview();
        mViewFinderView.stopScan();
        if(THREAD_POOL != null){
            // Running tasks may still finish. Their later posts go to the main handler, and they
            // catch runtime errors from a released camera.
            THREAD_POOL.shutdown();
            THREAD_POOL = null;
        }

    }

    SensorEventListener listener;
    SensorManager manager;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(manager!=null){
            // The listener is registered on attach and removed on detach, so it only runs while
            // the view is on screen.
            manager.unregisterListener(listener);
            manager=null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(manager==null) {
            manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
            listener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    // Gravity near 9.8 along one axis marks the orientation. Upright gives y >=
                    // 4.5 with |x| < 4.5, so 0 degrees, and x >= 4.5 gives 90. A flat or tilted
                    // device matches no branch and keeps the previous value.
                    if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
                        float[] values = event.values;
                        float x=values[0];
                        float y=values[1];
                        if(x<4.5&&x>=-4.5&&y>=4.5){
                            screenRotation=0;
                        }else if(x<4.5&&x>=-4.5&&y<=-4.5){
                            screenRotation=180;
                        }else if(x>=4.5&&y<4.5&&y>=-4.5){
                            screenRotation=90;
                        }else if(x<=-4.5&&y<4.5&&y>=-4.5){
                            screenRotation=270;
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };
            if(manager!=null){
                manager.registerListener(listener,manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    /**
     * Called once per accepted result, on the main thread, after the preview has been stopped and
     * the stored handler cleared.
     */
    public static interface ResultHandler {
        public void handleResult(Result rawResult);
    }

}
