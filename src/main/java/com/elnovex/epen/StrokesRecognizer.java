/*
 * Wraps a BackgroundRecognizer from the remote recognizer factory and turns this package's Strokes
 * and StrokesRenderer objects into recognizer strokes. The constructor installs the engine and
 * creates the recognizer, printing and swallowing each failure, so either step can leave its field
 * unset. Every forwarding method checks mRecognizer first, so calls do nothing after a failed
 * setup or after dispose. Listener callbacks are reposted to the main thread through a Handler.
 */
package com.elnovex.epen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.elnovex.recognizer.latest.BackgroundRecognizer;
import com.elnovex.recognizer.latest.EventListener;
import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.Result;
import com.elnovex.recognizer.latest.Stroke;
import com.elnovex.recognizer.latest.helper.FloatArrayStroke;
import com.elnovex.recognizer.latest.helper.RecognizerImplementations;

import java.io.IOException;

public class StrokesRecognizer implements BackgroundRecognizer
{
    private BackgroundRecognizer mRecognizer;

    private RecognizerFactory mFactory;

    private Context mContext;

    private Handler mHandler;

    public StrokesRecognizer(Context context)
    {
        // mContext is set only once installEngine succeeds, and recognizer creation is attempted
        // even after an install failure.
        RecognizerFactory imp = mFactory = RecognizerImplementations.getRemoteImplementation();
        try
        {
            imp.installEngine(context);
            mContext = context;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        try
        {
            mRecognizer = imp.createBackgroundRecognizer();
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        // Handler on the main looper that EventListenerAdaptor posts to, so results reach the
        // listener on the main thread whatever thread the recognizer calls back on.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void addStroke(Strokes stroke)
    {
        // The strokes' points are wrapped as a FloatArrayStroke and sent through
        // addStroke(Stroke), whose null check also covers this path.
        addStroke(new FloatArrayStroke(stroke.getPoints()));
    }

    public void addStroke(StrokesRenderer surface)
    {
        addStroke(surface.getData());
    }

    /**
     * Releases the recognizer, then uninstalls the engine with the saved context; nulling each
     * field makes a second call do nothing.
     */
    public void dispose()
    {
        if (mRecognizer != null)
        {
            mRecognizer.dispose();
            mRecognizer = null;
        }

        if (mFactory != null)
        {
            mFactory.uninstallEngine(mContext);
            mFactory = null;
            mContext = null;
        }
    }

    public void setEventListener(EventListener eventlistener)
    {
        // Like the other methods this does nothing if the recognizer could not be created or was
        // disposed.
        if (mRecognizer != null) mRecognizer.setEventListener(new EventListenerAdaptor(eventlistener, mHandler));
    }

    public void addStroke(Stroke stroke)
    {
        if (mRecognizer != null) mRecognizer.addStroke(stroke);
    }

    public int submit()
    {
        // -1 stands in for a submit result when no recognizer exists.
        if (mRecognizer != null) return mRecognizer.submit();
        return -1;
    }

    public void clear()
    {
        if (mRecognizer != null) mRecognizer.clear();
    }

    public void setCharacterSet(int charset)
    {
        if (mRecognizer != null) mRecognizer.setCharacterSet(charset);
    }

    public void setInputType(int input)
    {
        if (mRecognizer != null) mRecognizer.setInputType(input);
    }

    public void setLanguage(int language)
    {
        if (mRecognizer != null) mRecognizer.setLanguage(language);
    }

    public void setSentenceCandidateSize(int size)
    {
        if (mRecognizer != null) mRecognizer.setSentenceCandidateSize(size);
    }

    public void setCharacterCandidateSize(int size)
    {
        if (mRecognizer != null) mRecognizer.setCharacterCandidateSize(size);
    }

    public void cancel()
    {
        if (mRecognizer != null) mRecognizer.cancel();
    }

    /**
     * Posts each callback to the handler, so onCancel and onComplete reach the wrapped listener on
     * the handler's thread in the order they were posted.
     */
    private static final class EventListenerAdaptor implements EventListener
    {
        private EventListener mActualListener;

        private Handler mHandler;

        public EventListenerAdaptor(EventListener eventlistener, Handler handler)
        {
            mActualListener = eventlistener;
            mHandler = handler;
        }

        public void onCancel(final int session)
        {
            mHandler.post(new Runnable()
            {
                public void run()
                {
                    mActualListener.onCancel(session);
                }
            });
        }

        public void onComplete(final int session, final Result result)
        {
            mHandler.post(new Runnable()
            {
                public void run()
                {
                    mActualListener.onComplete(session, result);
                }
            });
        }
    }
}
