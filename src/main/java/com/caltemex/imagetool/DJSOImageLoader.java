/*
 * Shows page bitmaps in ImageViews and fetches each page at most once per cache. displayImage
 * first asks FileCache for the page index. On a miss it queues a PhotosLoader on a single-thread
 * executor, which renders through DJSOInterface, stores the result in the cache and posts a
 * BitmapDisplayer to the handler. The imageViews map keeps the latest page requested for each
 * view, and both runnables use it to drop results that are no longer wanted. close sets cancelFlag
 * and stops the executor; open clears the flag, and the next displayImage recreates the pool if it
 * was shut down.
 */
package com.caltemex.imagetool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.caltemex.showpdf.DJSOInterface;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DJSOImageLoader {
	private FileCache fileCache;
	/**
	 * Weak keys let the map drop views that are otherwise unreferenced. The map is synchronized
	 * because it is written on the caller's thread and read on the worker thread and the handler
	 * thread.
	 */
	private Map<ImageView, Integer> imageViews;
	private ExecutorService executorService;
	/**
	 * new Handler() binds to the Looper of the thread that builds this loader, and BitmapDisplayer
	 * runs on that thread.
	 */
	private Handler handler = new Handler();
	private DJSOInterface util;
	private boolean cancelFlag;//是否取消所有绘制
	public DJSOImageLoader(Context context, DJSOInterface util){
		this.util = util;
		fileCache = new FileCache(context);
		// A single worker means pages render one at a time, in submission order.
		executorService = Executors
				.newFixedThreadPool(1);
		imageViews = Collections
				.synchronizedMap(new WeakHashMap<ImageView, Integer>());
	}
	
	public DJSOImageLoader(Context context, DJSOInterface util, String cachePath){
		this.util = util;
		fileCache = new FileCache(context, cachePath);
		executorService = Executors
				.newFixedThreadPool(1);
		imageViews = Collections
				.synchronizedMap(new WeakHashMap<ImageView, Integer>());
	}
	
	/**
	 * Synchronized on the loader, so calls into util.getBitmap never overlap. Without util it
	 * returns null, which PhotosLoader treats as nothing to show.
	 */
	private synchronized Bitmap getBitmap(int index, int zoomWidth, int zoomHeight, float positionX, int positionY){
		if(util != null){
			return util.getBitmap(index, zoomWidth, zoomHeight, positionX, positionY);
		}else{
			return null;
		}
	}
	
	/**
	 * Returns 0 when cancelled and 1 otherwise. A 1 means the bitmap was shown from the cache or a
	 * load was queued, not that the page is already displayed.
	 */
	public int displayImage(ImageView imageView, int index, int zoomWidth, int zoomHeight, float positionX, int positionY){
		if(cancelFlag){
			return 0;
		}
		Bitmap bitmap = fileCache.get(index);
		if (bitmap != null) {
			// Recorded even on a cache hit, so a load still pending for an older page on this view
			// sees the change and discards its result.
			imageViews.put(imageView, index);
			imageView.setImageBitmap(bitmap);
		}else{
			imageViews.put(imageView, index);
			// close() shuts the pool down, so it is rebuilt lazily here after a later open().
			if(executorService.isShutdown()){
				executorService = Executors
						.newFixedThreadPool(1);
			}
			if(cancelFlag){
				return 0;
			}
			executorService.submit(new PhotosLoader(imageView, index, zoomWidth, zoomHeight, positionX, positionY));
		}
		return 1;
	}
	
	/**
	 * Example: a view asked for page 3 and then page 5 maps to 5, so the loader for page 3 gets 5
	 * != 3, returns true and is discarded.
	 */
	boolean imageViewReused(ImageView imageView, int index) {
		// Unboxing throws NullPointerException if the view was never registered.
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
	 * Only lowers the flag; the executor is recreated on the next displayImage call.
	 */
	public void open(){
		cancelFlag = false;
	}
	
	/**
	 * The flag is set first so that queued tasks exit at their checks. The pool then stops
	 * accepting work, util is told SET_CANCEL_ALL=1 and cancelDrawPage, and the method waits up to
	 * 5 s before forcing shutdown. SET_CANCEL_ALL is reset to 0 at the end.
	 */
	public void close(){
		cancelFlag = true;
		executorService.shutdown();
		if(util != null){
			util.setValue("SET_CANCEL_ALL", "1");
			util.cancelDrawPage();
		}
		try {  
		    if (!executorService.awaitTermination(5000,TimeUnit.MILLISECONDS)) {  
		    	executorService.shutdownNow();  
		    }  
		} catch (InterruptedException e) {  
		    System.out.println("awaitTermination interrupted: " + e);  
		    executorService.shutdownNow();  
		}
		if(util != null){
			util.setValue("SET_CANCEL_ALL", "0");
		}
	}
	
	public DJSOInterface getDJSOInterface(){
		return this.util;
	}

	/**
	 * The fields scale and clarity receive the positionX and positionY values given to
	 * displayImage and pass them on to getBitmap in the same order.
	 */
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
			// Checked before the costly render, so a view that has moved to another page costs
			// nothing.
			if (imageViewReused(image, pageIndex)) {
				return;
			}
			if(cancelFlag){
				return;
			}
			Bitmap bitmap = null;
			if (!cancelFlag) {
				bitmap = getBitmap(pageIndex, width, height, scale, clarity);
			}
			if (bitmap == null) {
				return;
			}
			// The bitmap is cached even if the view has moved on, so a later request for this page
			// is served from disk.
			fileCache.set(pageIndex, bitmap);
			if (imageViewReused(image, pageIndex)) {
				return;
			}
			if(cancelFlag){
				return;
			}
			// The bitmap is handed to the handler so the ImageView is changed only on the
			// handler's thread.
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
			// Checked again because a new request may have reached this view between the post and
			// this run.
			if (imageViewReused(image,page))
				return;
			if (image != null && bitmap != null) {
				image.setImageBitmap(bitmap);
			}
		}
	}

}
