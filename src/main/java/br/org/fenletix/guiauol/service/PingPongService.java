package br.org.fenletix.guiauol.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import br.org.fenletix.guiauol.manager.PingPongManager;
import br.org.fenletix.guiauol.util.Log;

/**
 * Service that make ping/pong team. Its function is verify if the internet connection is available.
 *
 */
public class PingPongService extends Service {

	/** Log tag constant. */
	private static final String LOG_TAG = PingPongService.class.getSimpleName();

	/** Ping pong task. */
	private AsyncTask<Void, Void, Boolean> mPingPongTask = null;

	/** Handler for service routine. */
	Handler mRefreshTokenHandler = new Handler() {
		// Each message starts a new ping task, and the task's onPostExecute posts the next
		// message, so pings form a chain rather than a fixed timer.
		@Override
		public void handleMessage(final Message msg) {
			mPingPongTask = new PingPongAsyncTask();
			mPingPongTask.execute();
			super.handleMessage(msg);
		}
	};

	@Override
	public IBinder onBind(final Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		// Message code 5 starts the chain at once; onDestroy and onPostExecute remove the same
		// code, so all three must use one value.
		mRefreshTokenHandler.sendEmptyMessage(5);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Pending messages are removed before the task is cancelled, so the chain cannot restart.
		mRefreshTokenHandler.removeMessages(5);

		if (mPingPongTask != null) {
			mPingPongTask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Task that make the ping/pong actions.
	 */
	public class PingPongAsyncTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Default constructor.
		 */
		public PingPongAsyncTask() {
			
		}

		@Override
		protected Boolean doInBackground(final Void... params) {
			boolean pingSuccess = PingPongManager.ping(PingPongService.this.getApplicationContext());

			return pingSuccess;
		}

		@Override
		protected void onPostExecute(final Boolean pingSuccess) {
			// The next ping comes after 60000 ms (one minute) on success, or 120000 ms (two
			// minutes) on failure.
			int refreshTime = 60000;

			if (!pingSuccess) {
				refreshTime = 120000;
			}

			Log.d(LOG_TAG, "Ping: " + pingSuccess);

			// schedule the next ping, later if this one failed
			mRefreshTokenHandler.removeMessages(5);
			// Clearing first keeps at most one pending ping message.
			mRefreshTokenHandler.sendEmptyMessageDelayed(5, refreshTime);

			super.onPostExecute(pingSuccess);
		}
	}

}
