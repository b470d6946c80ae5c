/*
 * Runs recognition on a dedicated HandlerThread. submit moves the gathered strokes into a Session
 * and returns its ID. The Session's message makes that thread pass the strokes to a wrapped
 * SimpleRecognizerImpl and call onComplete with the result. Settings, clear, cancel and dispose
 * are also queued, so they act in order after earlier submits. Both threads change
 * mCurrentSession, which is guarded by synchronized(this).
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.elnovex.recognizer.latest.BackgroundRecognizer;
import com.elnovex.recognizer.latest.EventListener;
import com.elnovex.recognizer.latest.Result;
import com.elnovex.recognizer.latest.helper.EmptyObject;
import com.elnovex.recognizer.latest.impl.FloatArrayRecognizerImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BackgroundRecognizerImpl extends FloatArrayRecognizerImpl implements BackgroundRecognizer {
    private final IdGenerator mIdGenerator = new IdGenerator(); 
    private EventListener mEventListener = EmptyObject.EMPTY_EVENT_LISTENER;
    private SimpleRecognizerImpl mActualRecognizer;
    /**
     * The session still open for appending. It is null once the thread has taken it, or after
     * clear or cancel, so the next submit opens a new one.
     */
    private Session mCurrentSession; // 线程同步
    private ServiceHandler mServiceHandler;
    
    public BackgroundRecognizerImpl(RecognizerFactoryImpl.FutureRecognizer future) {
        mActualRecognizer = new SimpleRecognizerImpl(future);
        
        HandlerThread thread = new HandlerThread("BackgroundRecognizer");
        thread.start();
        mServiceHandler = new ServiceHandler(this, thread.getLooper());
    }
    
    /**
     * If dispose was never called, collection queues it here; after an explicit dispose this call
     * does nothing.
     */
    @Override
    protected void finalize() throws Throwable {
        dispose();
        super.finalize();
    }

    @Override
    public void cancel() {
        // Removing queued ADD_STROKES messages discards sessions not yet started; a recognition
        // already running is not interrupted and reports onComplete before onCancel.
        mServiceHandler.removeMessages(ServiceHandler.MESSAGE_ADD_STROKES);
        clearStrokes();
        endSession();

        Message msg = mServiceHandler.obtainMessage(ServiceHandler.MESSAGE_CANCEL);
        // The last ID handed out, which is the one the latest submit returned, or 0 if there has
        // been none.
        msg.arg1 = mIdGenerator.current();
        mServiceHandler.sendMessage(msg);
    }

    private void handleCancel(Message msg) {
        mEventListener.onCancel(getSessionId(msg));
    }
    
    private static int getSessionId(Message msg) {
        return msg.arg1;
    }

    @Override
    public void setEventListener(EventListener eventListener) {
        this.mEventListener = eventListener == null ? EmptyObject.EMPTY_EVENT_LISTENER : eventListener;
    }
    
    @Override
    public int submit() {
        // The strokes now belong to the session, so clearing the local list starts the next batch
        // empty without touching the pending recognition.
        int sessionId = super.submit();
        clearStrokes();
        return sessionId;
    }
    
    private void endSession() {
        synchronized (this) {
            mCurrentSession = null;
        }
    }
    
    @Override
    protected int recognize(float[][] strokes) {
        synchronized (this) {
            // Submits made before the thread takes the session append to it: two quick submits
            // return n and n+1 but produce one recognition, reported with n+1.
            if (mCurrentSession == null) {
                // The constructor posts its message before any strokes are added; handleAddStrokes
                // still sees them because it needs this lock, which is held until addStrokes
                // returns.
                mCurrentSession = new Session();
            }
            return mCurrentSession.addStrokes(strokes);
        }
    }
    
    private static class ServiceHandler extends Handler {
        private final static int MESSAGE_ADD_STROKES = 0;
        private final static int MESSAGE_CANCEL = 1;
        private final static int MESSAGE_CLEAR = 2;
        private final static int MESSAGE_DISPOSE = 3;

        /**
         * Held weakly so the handler thread does not keep the recognizer reachable, which lets
         * finalize run.
         */
        private final WeakReference<BackgroundRecognizerImpl> mRecognizer;
        
        public ServiceHandler(BackgroundRecognizerImpl recognizer, Looper looper) {
            super(looper);
            mRecognizer = new WeakReference<BackgroundRecognizerImpl>(recognizer);
        }
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MESSAGE_ADD_STROKES:
                mRecognizer.get().handleAddStrokes(msg);
                break;
            case MESSAGE_CANCEL:
                mRecognizer.get().handleCancel(msg);
                break;
            case MESSAGE_CLEAR:
                mRecognizer.get().mActualRecognizer.clear();
                break;
            case MESSAGE_DISPOSE:
                // If the recognizer was collected, msg.obj still holds the wrapped recognizer
                // strongly, so it can be disposed and the thread ended.
                BackgroundRecognizerImpl recognizer = mRecognizer.get();
                if (recognizer != null) {
                    recognizer.handleDispose();
                } else {
                    ((SimpleRecognizerImpl) msg.obj).dispose();
                    Looper.myLooper().quit();
                }
            }
        }
    }
    
    private class Session {
        private final ArrayList<float[]> mWaitingStrokes = new ArrayList<float[]>();
        private int mId;

        public Session() {
            Message msg = mServiceHandler.obtainMessage(ServiceHandler.MESSAGE_ADD_STROKES);
            msg.obj = this;
            // submit()完毕之后，宿主可能就清空了识别器的状态，所以得先把待识别的笔画保存在Session中
            mServiceHandler.sendMessage(msg);
        }
        
        public int addStrokes(float[][] strokes) {
            // Each append takes a fresh ID, so the session reports the ID of its last submit.
            mId = mIdGenerator.next();
            
            for (int i = 0; i < strokes.length; i++) {
                mWaitingStrokes.add(strokes[i]);
            }
            
            return mId;
        }
        
        public float[][] getStrokes() {
            return mWaitingStrokes.toArray(EmptyObject.EMPTY_FLOAT_ARRAY_ARRAY);
        }

        public int getId() {
            return mId;
        }
    }
    

    private void handleAddStrokes(Message msg) {
        Session session = (Session) msg.obj;
        
        // The session is detached under the lock before it is read, so no submit can append to its
        // list during the copy; later submits open a new session.
        synchronized (this) {
            if (mCurrentSession == session) {
                mCurrentSession = null;
            }
        }
        
        float[][] strokes = session.getStrokes(); 
        if (strokes.length == 0) {
            return;
        }
        
        int recoId = session.getId();
        mActualRecognizer.recognize(strokes);
        Result result = mActualRecognizer.getResult();
        
        // Runs on the background thread, not on the thread that called submit.
        mEventListener.onComplete(recoId, result);
    }

    @Override
    public void clear() {
        // Sessions already queued are still recognized, because their messages run before CLEAR;
        // only later submits start fresh.
        endSession();
        super.clear();
        
        Message msg = mServiceHandler.obtainMessage(ServiceHandler.MESSAGE_CLEAR);
        mServiceHandler.sendMessage(msg);
    }
    
    @Override
    public void setCharacterSet(final int characterSet) {
        setProperty(new Runnable() {
            @Override
            public void run() {
                mActualRecognizer.setCharacterSet(characterSet);
            }
        });
    }
    
    @Override
    public void setInputType(final int inputType) {
        setProperty(new Runnable() {
            @Override
            public void run() {
                mActualRecognizer.setInputType(inputType);
            }
        });
    }
    
    @Override
    public void dispose() {
        // Nulling the handler makes a second dispose do nothing; every method that posts, submit
        // included, must not be called after dispose.
        if (mServiceHandler != null) {
            Message msg = mServiceHandler.obtainMessage(ServiceHandler.MESSAGE_DISPOSE);
            msg.obj = mActualRecognizer;
            // Placed at the front, it runs before pending sessions; quitting the looper then
            // discards them, so they never reach onComplete.
            mServiceHandler.sendMessageAtFrontOfQueue(msg);
            mServiceHandler = null;
        }
    }
    
    private void handleDispose() {
        mActualRecognizer.dispose();
        mActualRecognizer = null;
        Looper.myLooper().quit();
    }
    
    @Override
    public void setLanguage(final int language) {
        setProperty(new Runnable() {
            @Override
            public void run() {
                mActualRecognizer.setLanguage(language);
            }
        });
    }
    
    private void setProperty(Runnable runnable) {
        // Pending strokes are first recognized with the old settings and cleared, then the change
        // is queued after them, so it applies only to later submits.
        submit();
        clear();

        mServiceHandler.post(runnable);
    }

    private class IdGenerator {
        /**
         * IDs run from 1 to 999999: the increment after 999999 reaches 1000000 and wraps to 1, so
         * 0 appears only before the first submit.
         */
        private static final int MAX_COUNT = 1000000;
        private static final int MIN_COUNT = 1;
        private int mCurrentId = 0;
        
        public int next() {
            incrementCount();
            return mCurrentId;
        }
        
        public int current() {
            return mCurrentId;
        }

        private void incrementCount() {
            mCurrentId++;
            if (mCurrentId == MAX_COUNT) {
                mCurrentId = MIN_COUNT;
            }
        }
    }
    
    @Override
    public void setSentenceCandidateSize(final int candidateSize) {
        setProperty(new Runnable() {
            @Override
            public void run() {
                mActualRecognizer.setSentenceCandidateSize(candidateSize);
            }
        });
    }
    
    @Override
    public void setCharacterCandidateSize(final int candidateSize) {
        setProperty(new Runnable() {
            @Override
            public void run() {
                mActualRecognizer.setCharacterCandidateSize(candidateSize);
            }
        });
    }
}
