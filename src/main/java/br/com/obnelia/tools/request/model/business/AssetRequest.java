package br.com.obnelia.tools.request.model.business;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener;
import br.com.obnelia.tools.request.UOLRequestSingleton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The Class AssetRequest.
 * <p>
 * Wrapper that checks if requests are made for local asset files.
 */
public class AssetRequest<T> {

	/** Log tag. */
	private static final String LOG_TAG = AssetRequest.class.getSimpleName();

	/** The Constant ASSESTS_SCHEMA. */
	private static final String ASSESTS_SCHEMA = "file://android_asset/";

	/** The request URL. */
	private final String mUrl;

	/** The request interface. */
	private final UOLCommRequestListener<T> mListener;

	/**
	 * Instantiates a new asset request.
	 * 
	 * @param url request url.
	 * @param listener The UOLCommRequestListener listener.
	 */
	public AssetRequest(String url, UOLCommRequestListener<T> listener) {
		// The url is expected to start with the asset prefix, because fileName strips it by
		// position.
		this.mUrl = url;
		this.mListener = listener;
	}

	/**
	 * Checks if the url is a assets file.
	 * 
	 * @return true, if is a asset URL
	 */
	public static boolean isAssetUrl(String url) {
		return ((url != null) && url.startsWith(ASSESTS_SCHEMA));
	}

	/**
	 * Execute asset request and return the result in the listener.
	 */
	public void executeAssetRequest() {
		// The file is read in doInBackground on a worker thread; onPostExecute runs on the main
		// thread.
		new AssetAsyncTask().execute();
	}

	/**
	 * Transforms a given file contents into an object.
	 * 
	 * @param contents the contents of the given file.
	 * @return the object to be returned to the listener.
	 */
	private T createObjectFromContent(final String contents) {
		T returnedValue = null;

		if (mListener != null) {
			// The file text goes through the same background hook as a network body, with null
			// cookies and headers.
			returnedValue = mListener.doBackgroundProcessing(contents, null, null);
		}

		return returnedValue;
	}

	/**
	 * Kind of custom method to read asset file.
	 *
	 * @return the read file string.
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private String readFile() throws IOException {
		InputStream inputStream;
		InputStreamReader isr;
		BufferedReader in = null;
		final StringBuilder buf = new StringBuilder();

		// With no context, nothing is read and the empty string is still handed to the listener.
		final Context ctx = UOLRequestSingleton.getInstance().getApplicationContext();

		if (ctx != null) {
			// A missing asset throws IOException here, which doInBackground turns into an error
			// callback.
			inputStream = ctx.getAssets().open(fileName());
			isr = null;

			try {
				isr = new InputStreamReader(inputStream, "UTF-8");
				in = new BufferedReader(isr);

				String line;
				// readLine drops line terminators, so lines are joined with no separator. Content
				// that depends on line breaks loses them.
				while ((line = in.readLine()) != null) {
					buf.append(line);
				}

			} finally {
				// Closing the BufferedReader also closes the reader it wraps, so the later isr
				// close repeats an earlier close.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						// nothing to do here.
					}
				}

				if (isr != null) {
					try {
						isr.close();
					} catch (IOException e) {
						// nothing to do here.
					}
				}
			}
		}

		return buf.toString();
	}

	/**
	 * Gets the name of the Asset file from url.
	 */
	private String fileName() {
		return mUrl.substring(mUrl.indexOf(ASSESTS_SCHEMA) + ASSESTS_SCHEMA.length());
	}

	/**
	 * Finalizes the AsyncTask UI thread work with success result.
	 * 
	 * @param resultObject The deserialized object.
	 */
	private void finalizeWithSuccess(final T resultObject) {
		// onPostExecute already runs on the main thread; posting defers the callback to a later
		// turn of the main loop.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				// A non-null result implies mListener was non-null, since createObjectFromContent
				// returns null without a listener.
				mListener.onSuccess(resultObject, null, null);
			}
		});
	}

	/**
	 * Finalizes the UI thread work with the error response.
	 */
	private void finalizeWithError() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				// Asset failures have no HTTP status, so code 0 and a null exception are passed.
				if (mListener != null) {
					mListener.onError(0, null);
				}
			}
		});
	}

	/**
	 * The Class AssetAsyncTask.
	 * <p>
	 * AsyncTask that reads the asset file and processes its content.
	 **/
	private class AssetAsyncTask extends AsyncTask<Void, Void, T> {

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected T doInBackground(Void... params) {
			String returnedContent;
			T resultObject = null;

			try {
				returnedContent = readFile();
				resultObject = createObjectFromContent(returnedContent);
				Log.d(LOG_TAG, "Content for the local file to " + mUrl + ":\n" + resultObject);
			} catch (IOException e) {
				Log.e(LOG_TAG, "Error reading asset", e);
			}

			return resultObject;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(P)
		 */
		@Override
		protected void onPostExecute(T result) {
			// A null result covers a read failure, a listener that returned null, and a parse
			// failure. All three are reported as errors.
			if (result != null) {
				finalizeWithSuccess(result);
			} else {
				finalizeWithError();
			}
		}
	}

}
