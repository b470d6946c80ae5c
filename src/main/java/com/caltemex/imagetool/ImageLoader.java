/*
 * Works like the DJSO loader but renders pages through DJContentView.getBitmapNoResetNoWait, with
 * a disk FileCache and one worker thread. open also locks the content view and stops its auto
 * drag. The first task run after each open calls cancelDrawWait and recoverDraw once. close
 * cancels drawing, waits up to 5 s for the worker, then restores drawing, restores the break point
 * and unlocks the screen.
 */
package com.caltemex.imagetool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.caltemex.showpdf.DJContentView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ImageLoader {
	private FileCache fileCache;
	private Map<ImageView, Integer> imageViews;
	private ExecutorService executorService;
	private Handler handler = new Handler();
	private DJContentView contentView;
	private boolean cancelFlag;//是否取消所有绘制
	/**
	 * Set by open and cleared by the first PhotosLoader that gets past the cancel check, so the
	 * content view's draw reset happens once per open.
	 */
	private boolean ischeck;
	public ImageLoader(Context context, DJContentView contentView){
		this.contentView = contentView;
		fileCache = new FileCache(context);
		executorService = Executors
				.newFixedThreadPool(1);
		imageViews = Collections
				.synchronizedMap(new WeakHashMap<ImageView, Integer>());
	}
	
	public ImageLoader(Context context, DJContentView contentView, String cachePath){
		this.contentView = contentView;
		fileCache = new FileCache(context, cachePath);
		executorService = Executors
				.newFixedThreadPool(1);
		imageViews = Collections
				.synchronizedMap(new WeakHashMap<ImageView, Integer>());
	}
	
	/**
	 * Synchronized so calls into the content view never overlap; returns null when there is no
	 * content view.
	 */
	private synchronized Bitmap getBitmap(int index, int zoomWdith, int zoomHeight,float pagePositionX, int pagePositionY){
		if(contentView != null){
			return contentView.getBitmapNoResetNoWait(index, zoomWdith, zoomHeight, pagePositionX, pagePositionY);
		}else{
			return null;
		}
	}
	
	public int displayImage(ImageView imageView, int index, int zoomWdith, int zoomHeight,float pagePositionX, int pagePositionY){
		if(cancelFlag){
			return 0;
		}
		Bitmap bitmap = fileCache.get(index);
		if (bitmap != null) {
			// Unlike the cache-miss path, a cache hit leaves imageViews unchanged for this view.
			imageView.setImageBitmap(bitmap);
		}else{
			imageViews.put(imageView, index);
			if(executorService.isShutdown()){
				executorService = Executors
						.newFixedThreadPool(1);
			}
			if(cancelFlag){
				return 0;
			}
			executorService.submit(new PhotosLoader(imageView, index, zoomWdith, zoomHeight, pagePositionX, pagePositionY));
		}
		return 1;
	}
	
	boolean imageViewReused(ImageView imageView, int index) {
		// Unboxing throws NullPointerException if the view has no entry. Example: a view mapped to
		// 5 being checked for page 2 returns true.
		int tag = imageViews.get(imageView);
		if (tag != index) {
			return true;
		}
		return false;
	}
	
	
	public void clearCache() {
		fileCache.clearCache();
	}
	
	/**
	 * Clears the cancel flag and arms ischeck. lockScreen here is paired with unLockScreen in
	 * close.
	 */
	public void open(){
		cancelFlag = false;
		ischeck = true;
		if(contentView!=null){
			contentView.lockScreen();
			contentView.cancelAutoDrag();
		}	
	}
	
	
	/**
	 * The flag is set before shutdown so queued tasks bail out, and cancelDraw is called while the
	 * worker may still be rendering. After a wait of at most 5 s (then shutdownNow), the view's
	 * drawing, break point and screen lock are restored, in that order.
	 */
	public void close(){
		cancelFlag = true;
		executorService.shutdown();
		if(contentView != null){
			contentView.cancelDraw();
		}
		try {  
		    if (!executorService.awaitTermination(5000,TimeUnit.MILLISECONDS)) {  
		    	executorService.shutdownNow();  
		    }  
		} catch (InterruptedException e) {  
		    System.out.println("awaitTermination interrupted: " + e);  
		    executorService.shutdownNow();  
		}
		if(contentView != null){
			contentView.recoverDraw();
			contentView.recoveryBreakPoint();
			contentView.unLockScreen();
		}
	}
	

	class PhotosLoader implements Runnable {
		private ImageView image;
		private int pageIndex;
		private int width;
		private int height;
		private float scale;
		private int clarity;

		PhotosLoader(ImageView image, int pageIndex, int width, int height, float scale, int clarity) {
			this.image = image;
			this.pageIndex = pageIndex;
			this.width = width;
			this.height = height;
			this.scale = scale;
			this.clarity = clarity;
		}

		@Override
		public void run() {
			if (imageViewReused(image, pageIndex)) {
				return;
			}
			if(cancelFlag){
				return;
			}
			// The view's draw reset runs on the worker thread, just before this open's first
			// render.
			if (ischeck) {
				ischeck = false;
				contentView.cancelDrawWait();
				contentView.recoverDraw();
			}
			Bitmap bitmap = null;
			if (!cancelFlag) {
				bitmap = getBitmap(pageIndex, width, height, scale, clarity);
			}

			if (bitmap == null) {
				return;
			}

			// The bitmap is cached even when the view has moved on, so the page is not rendered
			// again later.
			fileCache.set(pageIndex, bitmap);
			if (imageViewReused(image, pageIndex)) {
				return;
			}
			if(cancelFlag){
				return;
			}
			// The view update goes to the handler's thread, which is the thread that constructed
			// this loader.
			handler.post(new BitmapDisplayer(bitmap, image,pageIndex));
		}

	}

	class BitmapDisplayer implements Runnable {
		private Bitmap bitmap;
		private ImageView image;
		private int page;
		public BitmapDisplayer(Bitmap b, ImageView i,int page) {
			bitmap = b;
			image = i;
			this.page = page;
		}

		@Override
		public void run() {
			// Checked again on the handler thread because a newer request may have replaced this
			// view's page after the post.
			if (imageViewReused(image,page))
				return;
			if (image != null && bitmap != null) {
				image.setImageBitmap(bitmap);
			}
		}
	}

}
