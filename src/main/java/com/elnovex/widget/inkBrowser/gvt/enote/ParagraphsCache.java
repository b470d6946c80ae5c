/*
 * Keeps one shared bitmap cache of rendered paragraphs and fills it in the background as the view
 * scrolls. loadCache records the visible index range and arms a CreateCacheTimer. Its task waits
 * until the scroll value has stayed the same for an 800 ms period. It then renders the visible
 * paragraphs and grows outward in both directions until the pass has counted more than 80 MiB or
 * both ends are reached. The UI side and the timer thread share mStatus and the recorded range,
 * and the timer is replaced or cleared only under CACHE_TIMER_SYNC_SEM.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.graphics.Bitmap;
import android.util.Log;

import com.elnovex.pennable.enote.content.EnoteException;

import java.util.Map;
import java.util.Timer;

public class ParagraphsCache {
	private static final String TAG = "ParagraphsCache";
	
	private static ParagraphsCache mInstance;
	private ParagraphsNode mParagraphsNode;
	private CreateCacheTimer mCreateCacheTimer;
	private LruCache<ParagraphNode, Bitmap> mLruCache;
	
	private static final int INVALID_VALUE = -1;
	/**
	 * Both limits are in bytes because sizeOf returns Bitmap.getByteCount. The pass limit is
	 * checked only between paragraphs, so a pass can end somewhat above it.
	 */
	private static final int MAX_CACHE_SIZE = 120*1024*1024;//120M
	private static final int ONCE_LOAD_CACHE_SIZE = 80*1024*1024;//80M
	private float mScrollY = INVALID_VALUE;
	private int mShowingStartIndex = INVALID_VALUE;
	private int mShowingEndIndex = INVALID_VALUE;
	
	private ParagraphsCache(ParagraphsNode paragraphsNode) {
		mParagraphsNode = paragraphsNode;
		mLruCache = new LruCache<ParagraphNode, Bitmap>(MAX_CACHE_SIZE);
	}
	
	/**
	 * Marking the old timer CANCEL makes its pending task end that timer at its next run.
	 */
	public static ParagraphsCache newInstance(ParagraphsNode paragraphsNode) {
		if (mInstance != null) {
			mInstance.stopCreateCache();
		}
		mInstance = new ParagraphsCache(paragraphsNode);
		return mInstance;
	}

	public static ParagraphsCache getInstance() {
		return mInstance;
	}
	
	public static void setNull() {
		mInstance = null;
	}

	/**
	 * Only a change of scrollY starts or postpones a pass, so a call with the same scrollY but a
	 * new range is ignored. Setting WAIT on a waiting or running timer postpones rendering by
	 * another period, so continuous scrolling keeps deferring it.
	 */
	public void internalLoadCache(float scrollY, int startIndex, int endIndex) {
		if (!mEnable) {
			return;
		}
		// In mode 0 any pending pass is cancelled and the new range is not recorded.
		if (mParagraphsNode.getMode() == 0) {
			stopCreateCache();
			return;
		}
		if (!isNeedCreate(scrollY)) {
			return;
		}
		mScrollY = scrollY;
		mShowingStartIndex = startIndex;
		mShowingEndIndex = endIndex;
		// A missing or CANCEL timer is replaced under the same lock that a pass takes to end, so
		// the WAIT below always lands on a live timer.
		synchronized (CACHE_TIMER_SYNC_SEM) {
			if (mCreateCacheTimer == null || mCreateCacheTimer.mStatus == STATUS.CANCEL) {
				mCreateCacheTimer = new CreateCacheTimer();
				mCreateCacheTimer.scheduleDelay();
			}
			mCreateCacheTimer.mStatus = STATUS.WAIT;
		}
	}

	public static void loadCache(float scrollY, int startIndex, int endIndex) {
		if (mInstance != null) {
			mInstance.internalLoadCache(scrollY, startIndex, endIndex);
		}
	}
	
	public static void removeCache(ParagraphNode node) {
		if (mInstance != null) {
			mInstance.mLruCache.remove(node);
		}
	}
	
	public Bitmap getCache(ParagraphNode node) {
		return mLruCache.get(node);
	}
	
	public void clear() {
		mLruCache.evictAll();
	}
	
	/**
	 * Only sets a flag; the timer thread sees CANCEL at its next run or in-loop check and cancels
	 * itself.
	 */
	public void stopCreateCache() {
		if (mCreateCacheTimer != null) {
			mCreateCacheTimer.mStatus = STATUS.CANCEL;
		}
	}
	
	private boolean mEnable = true;
	public void setEnable(boolean enable) {
		System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~setEnable " + enable);
		mEnable = enable;
		if (!enable) {
			stopCreateCache();
		}
	}
	
	public boolean isEnable() {
		return mEnable;
	}
	
	
	private boolean isNeedCreate(float scrollY) {
		return mScrollY != scrollY ;
	}
	
	private class LruCache<K, V> extends android.util.LruCache<K, V> {
		
		public LruCache(int maxSize) {
			super(maxSize);
		}
		
		@Override
		protected int sizeOf(K key, V value) {
			return  value == null ? 0 : ((Bitmap)value).getByteCount();
		}
		
	}
	private final Integer CACHE_TIMER_SYNC_SEM = 1;
	
	/**
	 * READY means a pass may start, RUNNING means a pass is under way, WAIT means a newer scroll
	 * arrived and the next run must postpone, and CANCEL ends the timer.
	 */
	private enum STATUS {
		READY, RUNNING, WAIT, CANCEL;
	}
	private class CreateCacheTimer extends Timer {
		
		private int mOnceLoadSize;
		private static final long PERIOD = 800;
		private STATUS mStatus = STATUS.READY;
		/**
		 * The first task of this timer. Later passes run as fresh tasks that runDelay schedules
		 * on the same timer thread.
		 */
		private TimerTask mTask = new TimerTask();
		
		/**
		 * Used only on a fresh timer, because java.util.Timer rejects a task that has already been
		 * scheduled.
		 */
		public void scheduleDelay() {
			mStatus = STATUS.READY;
			schedule(mTask, PERIOD);
		}
		
		/**
		 * Clears mCreateCacheTimer only if it still refers to this timer, so a newer timer
		 * installed by internalLoadCache is kept.
		 */
		@Override
		public void cancel() {
			super.cancel();
			super.purge();
			synchronized (CACHE_TIMER_SYNC_SEM) {
				if (mCreateCacheTimer == this) {
					mCreateCacheTimer = null;
				}
			}
		}

		private class TimerTask extends java.util.TimerTask {

			@Override
			public void run() {
				// After a quiet period READY falls through and starts a pass. WAIT is reset to
				// READY and postponed one period, so a pass needs one full period with no new
				// scroll.
				if (mStatus == STATUS.CANCEL) {
					cancel();
					return;
				}
				if (mStatus == STATUS.WAIT) {
					mStatus = STATUS.READY;
					runDelay(PERIOD);
					return;
				}
				if (mStatus == STATUS.RUNNING) {
					return;
				}
				mStatus = STATUS.RUNNING;
				// The range is read once per pass. A newer range still takes effect, because the
				// call that records it also sets WAIT, which aborts this pass.
				int showingStartIndex = mShowingStartIndex;
				int showingEndIndex = mShowingEndIndex;
				try {
					// Looking up in the snapshot skips paragraphs that are already cached without
					// changing the LRU order.
					Map<ParagraphNode, Bitmap> map = mLruCache.snapshot();
					mOnceLoadSize = 0;
					// A false result means mStatus left RUNNING mid-pass. The next run then either
					// postpones again (WAIT) or ends the timer (CANCEL).
					if (!createShowingCache(map, showingStartIndex, showingEndIndex)) {
						runDelay(PERIOD);
						return;
					}
					if (!createPrepareCache(map, showingStartIndex, showingEndIndex)) {
						runDelay(PERIOD);
						return;
					}
				} catch (EnoteException e) {
					Log.w(TAG, "[" + CreateCacheTimer.class.getSimpleName() + "] CreateShowingCache EnoteException!");
				} catch (java.lang.StackOverflowError e) {
					Log.w(TAG, "[" + CreateCacheTimer.class.getSimpleName() + "] CreateShowingCache StackOverflowError!");
				}
				// This check runs under the lock so that a WAIT set after the last in-loop check
				// is not lost. CANCEL makes the next loadCache create a fresh timer.
				synchronized (CACHE_TIMER_SYNC_SEM) {
					if (mStatus == STATUS.WAIT) {
						runDelay(PERIOD);
						return;
					}
					mStatus = STATUS.CANCEL;
					cancel();
				}
			}
			
			@Override
			public boolean cancel() {
				CreateCacheTimer.this.cancel();
				return true;
			}
			
		
			/**
			 * Schedules a fresh task on this timer after the delay, so each postponement returns
			 * and adds no stack frame.
			 */
			private void runDelay(long period) {
				schedule(new TimerTask(), period);
			}
			
			private boolean createShowingCache(Map<ParagraphNode, Bitmap> map, int showingStartIndex, int showingEndIndex) throws EnoteException {
				for (int i = showingStartIndex; i <= showingEndIndex; i++) {
					mOnceLoadSize += createCacheToLru(map, i);
					if (mStatus != STATUS.RUNNING) {
						return false;
					}
				}
				return true;
			}
			
			/**
			 * With 5 to 7 visible out of 10, the order is 4, 8, 3, 9, 2, 1, 0. Index 10 finishes
			 * the end side and -1 the start side, and the budget is checked before each round.
			 */
			private boolean createPrepareCache(Map<ParagraphNode, Bitmap> map, int showingStartIndex, int showingEndIndex) throws EnoteException {
				boolean finishStart = false;
				boolean finishEnd = false;
				while (!finishStart || !finishEnd) {
					if (mOnceLoadSize > ONCE_LOAD_CACHE_SIZE) {
						return true;
					}
					if (!finishStart) {
						showingStartIndex--;
						if (showingStartIndex < 0) {
							finishStart = true;
						} else {
							mOnceLoadSize += createCacheToLru(map, showingStartIndex);
						}
						if (mStatus != STATUS.RUNNING) {
							return false;
						}
					}
					if (!finishEnd) {
						showingEndIndex++;
						if (showingEndIndex >= mParagraphsNode.count()) {
							finishEnd = true;
						} else {
							mOnceLoadSize += createCacheToLru(map, showingEndIndex);
						}
						if (mStatus != STATUS.RUNNING) {
							return false;
						}
					}
				}
				return true;
			}
			
			/**
			 * Returns the bytes counted toward the pass budget, including bitmaps already cached.
			 * It returns 0 when no bitmap is produced or the index is out of range.
			 */
			private int createCacheToLru(Map<ParagraphNode, Bitmap> map, int index) throws EnoteException {
				try {
					ParagraphNode paragraphNode = (ParagraphNode) mParagraphsNode.getParagraph(index);
					Bitmap bmp = map.get(paragraphNode);
					if (bmp == null) {
						bmp = paragraphNode.createDrawingCache();
						if (bmp != null) {
							mLruCache.put(paragraphNode, bmp);
						}
					}
					if (bmp != null) {
						return bmp.getByteCount();
					}
				} catch (IndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}
				return 0;
			}
			
		}
		
	}
}
