/*
 * Shows a just-taken photo with a time, date, location and user name laid over it, and returns the
 * user's choice to the caller. onCreate starts two things at once: initPicture, which reads the
 * latest capture record from Realm on a background thread, and a location permission request that
 * leads to initLocation. initPicture then calls initContent on the UI thread to fill in the time
 * from a server date URL. It also polls until the photo file is ready and loads it with Glide.
 * Pressing "use" screenshots the overlay layout to a down-sampled JPEG through captureScreen and
 * capture. The file path, the location JSON and the upload URL go back in the result intent.
 */
package com.rentedex.cmp.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.zenberix.Rationale;
import com.zenberix.RationaleListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.extentions.RxJavaKt;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.glide.GlideApp;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.cmp.m3_base.db.object.PicPathInfo;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.plugins.image.CMPTakePicturePlugin;
import com.rentedex.cmp.plugins.location.utile.AMapLocationUtiles;
import com.rentedex.cmp.plugins.location.utile.LocationProvider;
import com.rentedex.cmp.utiles.ZwDeviceUtils;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowPictureActivity extends CMPBaseActivity implements View.OnClickListener{

	private TextView tvRepeat,tvUsePicture,tvTime,tvDate,tvLocation,tvUsername;

	private ImageView imgBack;
    private RelativeLayout rlBack;
	/**
	 * Set by the location success callback. onClick treats null as "still locating", and
	 * clickButtonUse relies on it being non-null when it writes it into the result.
	 */
	private JSONObject locationResultJson;
    private boolean getLocationSucceed;
    /**返回按钮点击重拍*/
    public static final int CLICK_REPEAT = 0;
    /**返回按钮点击使用照片*/
    public static final int CLICK_USEPICTURE = 1;
    /**intent中pic path的键值*/
    public final static String C_sShowPicture_PICPATH = "picpath";
    /**intent中地理位置信息的键值*/
    public final static String C_sShowPicture_Location = "picLocation";
    /**
     * 内存照片路径
     */
    private String orgpath;
    /**
     * Written by capture and returned by captureScreen, so it holds the screenshot file of the
     * most recent capture.
     */
    private File compressPic;
	/**
	 * dateUrl, uploadPicUrl, cusLocation and username are all copied from the Realm record on
	 * initPicture's background thread.
	 */
	private String dateUrl;
    private String uploadPicUrl;
    private String cusLocation;
    private String username;
    /**
     * Extra key whose value in the result intent is CLICK_REPEAT or CLICK_USEPICTURE.
     */
    public static String RESULT_INTENT_KEY="result_showPicture";

	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setFullScreen(true);
        CMPStatusBarUtiles.setStatusBarTextStyle(getWindow(),false);
        setContentView(R.layout.activity_showpicture);
        initView();
        //异步获取照片路径
        initPicture();
        // initContent runs once initPicture's background task has set dateUrl.
        checkPermissionAndLocate();

	}

	/**
	 * Asks for coarse and fine location together under request code 112. Only a grant starts
	 * locating, and onClick can call this again if locating never started.
	 */
	private void checkPermissionAndLocate(){
        AndPermission.with(this)
                .requestCode(112)
                .permission(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // Resumes the request straight away instead of showing the user a
                        // rationale dialog.
                        rationale.resume();
                    }
                }).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                if(requestCode == 112){
                    initLocation();
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                AndPermission.defaultSettingDialog(ShowPictureActivity.this).setContent(getString(R.string.location_permission) + " " + getString(R.string.permission_message_permission_failed_location)).show();
            }
        }).start();
    }

    private void initPicture(){
        //异步获取照片路径
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                Realm defaultInstance = Realm.getDefaultInstance();
                // refresh brings this thread's Realm up to date, so a record committed just before
                // by the capture flow is visible to the query.
                defaultInstance.refresh();
                // Takes the last of all PicPathInfo rows whose className is CMPTakePicturePlugin's
                // simple name, which is the record of the current capture.
                PicPathInfo info = defaultInstance.where(PicPathInfo.class).equalTo("className", CMPTakePicturePlugin.class.getSimpleName()).findAll().last();
                orgpath = info.getFilePath();
                dateUrl = info.getServerDateUrl();
                uploadPicUrl = info.getUploadPicUrl();
                username = info.getUsername();
                cusLocation = info.getLocation();
                // The instance is closed on the thread that opened it, after every value needed
                // later has been copied into fields.
                defaultInstance.close();
                // initContent reads dateUrl, so it is posted only after that field has been
                // assigned above.
                runOnUiThread(() -> initContent());
                // The callback receives an attempt counter. It returns true when finished and
                // false to be called again while the photo file is not yet written.
                RxJavaKt.intervalUntilSuccess(500L, true, ShowPictureActivity.this, null, integer -> {

                    String path = getIntent().getExtras().getString("path");
                    // A non-empty "path" extra overrides the Realm path and skips the file checks.
                    if(path != null && !path.isEmpty()){
                        orgpath = path;
                    }
                    else {
                        LogUtils.d(this.getClass().getName(), orgpath);
                        File file = new File(orgpath);
                        // If the file is absent or is a directory, a toast is shown and polling
                        // stops, with nothing loaded into the image view.
                        if (!file.exists() || !file.isFile()) {
                            runOnUiThread(() -> Toast.makeText(getBaseContext(), SpeechApp.getInstance().getString(R.string.no_pic), Toast.LENGTH_SHORT).show());
                            return true;
                        }
                        // A file under 10 bytes counts as still being written. Polling retries
                        // until the counter reaches 20 on devices where ZwDeviceUtils.isEben() is
                        // true, and 10 on others. After that it falls back to the newest photo in
                        // DCIM/Camera.
                        if (file.length() < 10) {
                            if (integer < (ZwDeviceUtils.isEben() ? 20 : 10)) {
                                return false;
                            }
                            try {
                                Pair<Long, String> photo = getLatestPhoto(getBaseContext());
                                orgpath = photo.second;
                            } catch (Exception e) {
                                LogUtils.i("getLatestPhoto", e.toString());
                            }
                        }
                    }
                    runOnUiThread(()-> {
                        GlideApp.with(ShowPictureActivity.this)
                                .load(orgpath)
                                .apply(new RequestOptions().signature(new ObjectKey(System.currentTimeMillis())))
                                .into(imgBack);
                        tvUsername.setText(username);
                    });
                    return true;
                });
            }
        });
    }

	/**
	 * Only the retake and use buttons get click handling. The other views are just filled with
	 * text or images.
	 */
	private void initView(){
		tvRepeat = (TextView) findViewById(R.id.repeat);
		tvUsePicture = (TextView) findViewById(R.id.use);
		tvTime = (TextView) findViewById(R.id.time);
		tvDate = (TextView) findViewById(R.id.date);
		tvLocation = (TextView) findViewById(R.id.location);
		tvUsername = (TextView) findViewById(R.id.username);
		imgBack = (ImageView) findViewById(R.id.img_background);
        rlBack = (RelativeLayout) findViewById(R.id.rlBack);
		tvRepeat.setOnClickListener(this);
		tvUsePicture.setOnClickListener(this);
		
	}

	private void initContent(){
		// A null or empty URL skips the network call and shows the device's clock instead.
		if(dateUrl !=null && !dateUrl.equals("")){
			OkHttpRequestUtil.getAsync(dateUrl, new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String dateInfo) {
                    try {
                        JSONObject jsonObject = new JSONObject(dateInfo);
                        String value = jsonObject.optString("value");
                        // The server answers with JSON whose "value" is a "yyyy-MM-dd HH:mm:ss"
                        // string, converted to milliseconds for setTimeDate.
                        setTimeDate(AndroidUtil.getTime(value, "yyyy-MM-dd HH:mm:ss"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.i(ShowPictureActivity.class.getSimpleName(),"server date info serialize fail");
                        // A malformed response, a request error or a missing URL all fall back to
                        // the device's current time, so the labels are always filled.
                        setTimeDate(System.currentTimeMillis());
                    }
                }

                @Override
                public void onError(JSONObject errorNo) {
                    setTimeDate(System.currentTimeMillis());
                    LogUtils.i(ShowPictureActivity.class.getSimpleName(),"get server date info fail");
                }
            });
		}else{
			setTimeDate(System.currentTimeMillis());
		}
		
	}
	/**
	 * 设置时间
	 * @param value 毫秒时间戳
	 */
	private void setTimeDate(long value) {
		
		// Example: 1700000000000 ms shows "HH:mm" in tvTime and "yyyy.MM.dd" followed by the
		// weekday in tvDate. The formatter's time zone decides the exact values.
		tvTime.setText(AndroidUtil.formatDate(value, "HH:mm", Locale.ENGLISH));
		tvDate.setText(AndroidUtil.formatDate(value, "yyyy.MM.dd", Locale.ENGLISH)+" "+getWeek(new Date(value)));
	}
	
	public static String getWeek(Date date) {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        String[] enweeks = {"Sun", "Mon", "Tue", "Wed", "Thur", "Fri", "Sat"};
        // Chinese day names are used only when the default language is exactly "zh". Every other
        // language gets the English abbreviations.
        String lan = Locale.getDefault().getLanguage();
        if(!lan.equals("zh")){
        	weeks=enweeks;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index dayIndex-1 maps Sunday to
        // weeks[0]. The clamp keeps the index from going below 0.
        int dayIndex = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayIndex < 1) {
            dayIndex = 1;
        }
        return weeks[dayIndex-1];

    }
	
	/**
	 * Holds the time of the last locate attempt or error in 10-second buckets, i.e. milliseconds
	 * divided by INTERVAL. It stays 0 until initLocation first runs.
	 */
	long lastLocate;
	int INTERVAL = 10000;
	/**
	 * 定位工具
	 */
	private void initLocation (){
		lastLocate = System.currentTimeMillis()/INTERVAL;
        AMapLocationUtiles.getLocation(this, new LocationProvider.LocationListener(0, false) {
            @Override
            public void success(JSONObject jsonObject) {
            	try {
                    locationResultJson = jsonObject;
                    String lbsAddr = locationResultJson.getString("lbsAddr");
                    String lbsCity = locationResultJson.getString("lbsCity");
                    String lbsProvince = locationResultJson.getString("lbsProvince");
                    // The province and city are removed from the full address, and the city is
                    // added back as a suffix. Example: an lbsAddr of "P C Road 5" with province
                    // "P" and city "C" shows as " Road 5-C".
                    final String detail = lbsAddr.replace(lbsProvince, "").replace(lbsCity, "");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getLocationSucceed = true;
                            // A custom location saved with the capture record takes precedence
                            // over the located address.
                            if(cusLocation != null && !cusLocation.equals("")){
                                tvLocation.setText(cusLocation);
                            }else{
                                tvLocation.setText(detail+"-"+lbsCity);
                            }
                        }
                    });
            	} catch (JSONException e) {
                    e.printStackTrace();
                    toastLocateError();
                }
            }
            @Override
            public void success(String msg) {
            }
            @Override
            public void error(JSONObject errorNo) {
                toastLocateError();
            }
            @Override
            public void error(String errorMsg) {
                // The "LocationOff" error is ignored without a toast.
                if("LocationOff".equals(errorMsg)){
                    return;
                }
                toastLocateError();
            }
        });
    }

    private void toastLocateError(){
        // The message depends on whether a 10-second bucket has passed since the last attempt.
        // Example: locating starts at 123456 ms (bucket 12). An error at 125000 ms (bucket 12)
        // shows the generic locate_error string. An error at 131000 ms (bucket 13) shows the
        // weak-signal hint instead.
        if(System.currentTimeMillis()/INTERVAL > lastLocate){
            AndroidUtil.toastShort("定位信号弱，请尝试开启GPS，WIFI等以提高定位速度");
        }else {
            AndroidUtil.toastShort(getString(R.string.locate_error));
        }
        lastLocate = System.currentTimeMillis()/INTERVAL;
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.repeat:
			clickButtonRepeat();
			break;
		case R.id.use:
            // Using the photo is blocked until a location has arrived. If lastLocate is still 0,
            // locating never started, most likely because the permission was not granted, so the
            // request is made again.
            if(locationResultJson == null){
                Toast.makeText(this, R.string.cur_locating, Toast.LENGTH_SHORT).show();
                if(lastLocate==0){
                    checkPermissionAndLocate();
                }
			}else if(new File(orgpath).length()<10){
                Toast.makeText(this, R.string.pic_handling, Toast.LENGTH_SHORT).show();
            }else{
                clickButtonUse();
            }
			break;
		default:
			break;
		}

	}
	
	private void clickButtonRepeat(){
		Intent intent = new Intent();
		intent.putExtra(RESULT_INTENT_KEY,CLICK_REPEAT);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void clickButtonUse(){
        File file = captureScreen();
		Intent intent = new Intent();
		// If the screenshot fails, a toast is shown but the result is still returned, just without
		// the picture path extra.
		if (file==null) {
            Toast.makeText(this,SpeechApp.getInstance().getString(R.string.capture_error),Toast.LENGTH_LONG).show();
        } else {
			//将照片绝对路径传至下一级页面
			intent.putExtra(C_sShowPicture_PICPATH, file.getAbsolutePath());
		}
		intent.putExtra(RESULT_INTENT_KEY,CLICK_USEPICTURE);
		//位置信息传至下一级页面
		intent.putExtra(C_sShowPicture_Location, locationResultJson.toString());
		//直接点使用时上传照片
		intent.putExtra("uploadPicUrl",uploadPicUrl);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	private File captureScreen() {
		// Uses the external data cache when external storage is readable and writable, and
		// otherwise an internal cache directory. Either way, the file comes back through the
		// compressPic field set by capture.
		if(FileUtils.isExternalStorageReadableAndWritable()){
			capture(FilePathUtils.getExternalDataCache(this));
		}else {
			//截图保存路径
			File destDir = FilePathUtils.getDataCache(this);
			if (destDir != null && !destDir.exists()) {
				destDir.mkdir();
			}
			capture(destDir);
		}
		return compressPic;
	}

	private void capture(File file) {
		if (file != null && !file.exists()) {
			file.mkdir();
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date date = new Date();
		String timeStamp = dateFormat.format(date);
		// Names the file IMG_yyyyMMdd_HHmmss.jpg, so two captures within the same second use the
		// same file.
		compressPic = new File(file.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		if (!compressPic.exists()) {
			try {
				compressPic.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The buttons are hidden only while the drawing cache is taken, so they do not appear in
		// the saved image. They are shown again right after.
		tvUsePicture.setVisibility(View.GONE);
		tvRepeat.setVisibility(View.GONE);
        rlBack.setDrawingCacheEnabled(true);
        // Copying to RGB_565 uses 2 bytes per pixel, which halves the memory of the screenshot
        // compared with ARGB_8888.
        Bitmap srcBtm = rlBack.getDrawingCache(true).copy(Bitmap.Config.RGB_565,false);
        rlBack.destroyDrawingCache();
        tvUsePicture.setVisibility(View.VISIBLE);
		tvRepeat.setVisibility(View.VISIBLE);
		// Picks a power-of-two sample size from the pixel byte count. Example: a 1080×1920 RGB_565
		// bitmap is 4147200 bytes, and 4147200/200/1024/2 ≈ 10.1, so size ≈ 3.18. The loop finds
		// v=2, since 2 < 3.18 < 4, and returns 2. A size of 1 or less matches no v and becomes
		// inSampleSize 0, which BitmapFactory treats as 1.
		float size = (float) Math.sqrt(srcBtm.getByteCount() / 200F / 1024F / 2);
		for(int i=0;i<10;i++){
			float v = (float) Math.pow(2, i);
			if(v<size && 2*v>size){
				size=v;
                break;
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = (int) size;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		srcBtm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] js = baos.toByteArray();
		// The bitmap is encoded once and decoded again with inSampleSize so the pixel size
		// shrinks. With a sample size of 2, 1080×1920 becomes 540×960 before it is written as
		// JPEG.
		Bitmap comBitmap2 = BitmapFactory.decodeByteArray(js, 0, js.length, options);
		try {
			FileOutputStream outputStream = new FileOutputStream(compressPic);
			comBitmap2.compress(Bitmap.CompressFormat.JPEG,100,outputStream);
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected String getScreenShotPageTitle() {
		return getResources().getString(R.string.take_picture);
	}

	public static Pair<Long, String> getLatestPhoto(Context context) {
		// The MediaStore bucket_id of a folder is the hash of its lower-cased path. This selects
		// images in the DCIM/Camera directory of primary external storage.
		String DCMI_BUCKET_ID = String.valueOf((Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera").toLowerCase().hashCode());
		String [] IMAGE_PROJECTION = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
		String WHERE_CLAUSE = "bucket_id = ?";
		String ORDER_BY =  MediaStore.Images.Media.DATE_MODIFIED + " DESC";
		String [] WHERE_ARGS = {DCMI_BUCKET_ID};

		Pair<Long, String> result = null;
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_PROJECTION,
				WHERE_CLAUSE,
				WHERE_ARGS,
				ORDER_BY);
		// Returns the path and DATE_MODIFIED of the newest matching image, or null when there are
		// none.
		if(cursor.moveToFirst()) {
			long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			result = new Pair<>(dateTaken, path);
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return result;
	}

}
