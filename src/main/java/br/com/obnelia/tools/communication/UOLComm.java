package br.com.obnelia.tools.communication;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import br.com.obnelia.tools.communication.request.AutoCancelableCommRequestListener;
import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.communication.request.UOLObjectDataRequest;
import br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

/**
 * Provides a controlled management of HTTP requests and their respective callbacks.<br>
 * Also controls binary images requests.<br>
 * The object is only accessible through {@code getInstance()}.
 * <pre>UOLComm uolComm = UOLComm.getInstance();</pre>
 * <p>Usage example:</p>
 * <pre>
 * UOLComm uolComm = UOLComm.getInstance();
 * uolComm.makeObjectRequest(request, listener, false);
 * uolComm.loadImage(url, imageView);
 * uolComm.cancelRequests(tag);
 * uolComm.clearCache();
 * </pre>
 *
 * @see UOLCommRequest
 */
public final class UOLComm {
    /**
     * Created lazily by getInstance(); every caller shares this one instance and its queues.
     */
    private static UOLComm sInstance;
    private static final String DEFAULT_REQUEST_TAG = "UOLCommTAG";
    private RequestQueue mRequestQueue;
    private RequestQueue mImageRequestQueue;
    private ImageLoader mImageLoader;
    private final Object mRequestQueueLock = new Object();
    private final Object mImageLoaderLock = new Object();
    /**
     * One java.util.Timer thread runs every forced-timeout task for the life of the instance.
     */
    private final Timer mCancelTimer = new Timer();
    /**
     * Bound to the main looper, so timeout errors reach listeners on the UI thread.
     */
    private UOLCommDelivery mDelivery = new UOLCommDelivery(new Handler(Looper.getMainLooper()));
    private boolean mSortRequestParameters;

    private UOLComm() {
    }

    /**
     * @return The instance of {@code UOLComm}.
     */
    public static synchronized UOLComm getInstance() {
        if (UOLComm.sInstance == null) {
            UOLComm.sInstance = new UOLComm();
        }
        return UOLComm.sInstance;
    }

    /**
     * @param appContext The extended Application object.<br>
     *                   <b>MUST</b> be called before using the other methods of the object.
     */
    public void initialize(final Application appContext) {
        // Repeated calls leave existing queues in place. Before the first call, object requests
        // are not queued and image loads do nothing.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(appContext);
        }
        if (mImageRequestQueue == null) {
            // Images get a separate Volley queue, so image downloads and object requests do not
            // share dispatcher threads.
            mImageRequestQueue = Volley.newRequestQueue(appContext);
            mImageLoader = new ImageLoader(mImageRequestQueue, new LruBitmapCache());
        }
    }

    /**
     * Creates an object request and adds it to the request queue.
     *
     * @param commRequest
     *            The request description.
     * @param listener
     *            Object that is listening to changes in this request.
     * @param skipCache
     *            If true, the response is not cached.
     */
    public <T> void makeObjectRequest(final UOLCommRequest commRequest, final UOLCommRequestListener<T> listener,
                                      final boolean skipCache) {
        validateRequest(commRequest);
        // A per-request sort setting wins. The global one fills it only when the request left it
        // null, and this happens before the request object is built from it.
        setRequestParametersSorting(commRequest);

        UOLObjectDataRequest<T> objectDataRequest;
        // A null tag becomes the default tag, so cancelRequests(null) reaches these requests.
        if (commRequest.getRequestTag() == null) {
            commRequest.setRequestTag(DEFAULT_REQUEST_TAG);
        }

        if (commRequest.isForceTimeoutOnTransfer()) {
            //AutoCancelTimeout listener
            AutoCancelableCommRequestListener<T> autoCancelableCommRequestListener = new AutoCancelableCommRequestListener<>(listener);

            // The wrapped listener is handed to the request, so the timer task and the response
            // both see the same listener state.
            objectDataRequest = new UOLObjectDataRequest<>(commRequest, autoCancelableCommRequestListener);
            // Scheduled before the request is queued, counting getRequestTimeout() in milliseconds
            // from this point.
            scheduleTimeoutTimer(commRequest, objectDataRequest, autoCancelableCommRequestListener);
        } else {
            //Default transfer timeout.
            objectDataRequest = new UOLObjectDataRequest<>(commRequest, listener);
        }

        objectDataRequest.setBodyRequest(commRequest.getBodyRequest());
        // skipCache is inverted here: true turns Volley caching off for this request.
        objectDataRequest.setShouldCache(!skipCache);

        synchronized (mRequestQueueLock) {
            if (mRequestQueue != null) {
                mRequestQueue.add(objectDataRequest);
            }
        }
    }

    /**
     * Cancel any request on course with a given TAG.
     *
     * @param tag
     *            The given TAG to cancel requests. If null uses the default TAG to cancel requests.
     *
     * @see UOLCommRequest#setRequestTag(Object)
     */
    public void cancelRequests(final Object tag) {
        synchronized (mRequestQueueLock) {
            if (mRequestQueue != null) {
                mRequestQueue.cancelAll(tag == null ? DEFAULT_REQUEST_TAG : tag);
            }
        }
    }

    /**
     * Clears all the request on cache.
     *
     */
    public void clearCache() {
        synchronized (mRequestQueueLock) {
            if (mRequestQueue != null) {
                mRequestQueue.getCache().clear();
            }
        }
    }

    /**
     * @see ImageLoader#get(String, com.android.volley.toolbox.ImageLoader.ImageListener)
     */
    public ImageLoader.ImageContainer loadImage(final String url, final ImageLoader.ImageListener listener) {
        synchronized (mImageLoaderLock) {
            ImageLoader.ImageContainer container = null;
            if (validateUrl(url, listener) && mImageLoader != null) {
                container = mImageLoader.get(url, listener);
            }
            return container;
        }
    }

    /**
     * @see ImageLoader#get(String, com.android.volley.toolbox.ImageLoader.ImageListener, int, int)
     */
    public void loadImage(final String url, final ImageLoader.ImageListener listener, final int maxWidth, final int maxHeight) {
        synchronized (mImageLoaderLock) {
            if (validateUrl(url, listener) && mImageLoader != null) {
                mImageLoader.get(url, listener, maxWidth, maxHeight);
            }
        }
    }
    
    /**
     * @see ImageLoader#get(String, com.android.volley.toolbox.ImageLoader.ImageListener)
     */
    public void loadImage(final String url, final ImageView imageView, final int defaultImageResId, final int errorImageResId) {
        synchronized (mImageLoaderLock) {
            final ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId);
            if (validateUrl(url, listener) && mImageLoader != null) {
                mImageLoader.get(url, listener);
            }
        }
    }

    /**
     * @see ImageLoader#get(String, com.android.volley.toolbox.ImageLoader.ImageListener, int, int)
     */
    public void loadImage(final String url, final ImageView imageView, final int defaultImageResId, final int errorImageResId, final int maxWidth, final int maxHeight) {
        synchronized (mImageLoaderLock) {
            final ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId);
            if (validateUrl(url, listener) && mImageLoader != null) {
                mImageLoader.get(url, listener, maxWidth, maxHeight);
            }
        }
    }

    /**
     * @see NetworkImageView#setImageUrl(String, com.android.volley.toolbox.ImageLoader)
     */
    public void loadImage(final String url, final NetworkImageView imageView) {
        synchronized (mImageLoaderLock) {
            imageView.setImageUrl(url, mImageLoader);
        }
    }

    /**
     * If true, character ordering will be used to sort request parameters.
     * <p/>
     * This is for all the requests done by {@link br.com.obnelia.tools.communication.UOLComm}
     * that don't set their own sorting.
     *
     * @param sort If true, character ordering will be used to sort request parameters.
     *
     * @see UOLCommRequest#setSortRequestParameters(boolean)
     */
    public void setSortRequestParameters(final boolean sort) {
        mSortRequestParameters = sort;
    }

    /**
     * A blank url (null, empty or whitespace) calls onErrorResponse with a null error and returns
     * false, so no load starts.
     */
    private boolean validateUrl(final String url, final ImageLoader.ImageListener listener) {
        boolean isValid = true;

        if (StringUtils.isBlank(url)) {
            listener.onErrorResponse(null);
            isValid = false;
        }

        return isValid;
    }

    /**
     * Throws IllegalArgumentException for a null method or url before anything is mutated or
     * queued.
     */
    private void validateRequest(final UOLCommRequest request) {
        if (request.getRequestMethod() == null) {
            throw new IllegalArgumentException("Request Method can't be null.");
        }
        if (request.getUrl() == null) {
            throw new IllegalArgumentException("URL can't be null.");
        }
    }

    private <T> void scheduleTimeoutTimer(final UOLCommRequest commRequest, final Request<T> objectDataRequest,
                                          final AutoCancelableCommRequestListener<T> listener) {
        final AutoCancelableTimerTask<T> timerTask = new AutoCancelableTimerTask<T>(objectDataRequest, listener);
        // The request is attached to the listener before the task is scheduled, so it is set
        // whenever the task can fire.
        if (listener != null) {
            listener.setRequest(objectDataRequest);
        }
        mCancelTimer.schedule(timerTask, commRequest.getRequestTimeout());
    }

    private void setRequestParametersSorting(final UOLCommRequest commRequest) {
        if (commRequest.getSortRequestParameters() == null) {
            commRequest.setSortRequestParameters(mSortRequestParameters);
        }
    }

    private class AutoCancelableTimerTask<T> extends TimerTask {
        private final Request<T> mDataRequest;
        private final AutoCancelableCommRequestListener<T> mListener;

        AutoCancelableTimerTask(final Request<T> objectDataRequest, final AutoCancelableCommRequestListener<T> listener) {
            mDataRequest = objectDataRequest;
            mListener = listener;
        }

        @Override
        public void run() {
            // Runs on the Timer thread. It fires only if the request was not cancelled and the
            // listener has not finished, so a completed request gets no late timeout.
            if (!mDataRequest.isCanceled() && !mListener.isFinished()) {
                // Routed through the main-looper delivery instead of being called directly, so the
                // listener still runs on the UI thread.
                mDelivery.postTimeout(mDataRequest, new TimeoutError());
            }
        }
    }
}
