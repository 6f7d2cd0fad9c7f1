package br.org.fenletix.guiauol.manager.social;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilsConfig;
import br.org.fenletix.guiauol.util.crypt.Base64;
import br.org.fenletix.guiauol.util.crypt.UtilCrypt;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton que gerencia a chave para a autorização da requisição.
 */
public final class KeyManager {

	/** The Constant LOG_TAG. */
	public static final String LOG_TAG = KeyManager.class.getSimpleName();
	
	/** The Constant  USER. */
	public static final String USER = "YOUR_USER_ID/";
	
	/** The Constant  KEY. */
	public static final String KEY = "YOUR_AES_KEY";
	
	/** The Constant JSON_TAG_TIMESTAMP. */
	private static final String JSON_TAG_TIMESTAMP = "ts";

	/** The m instance. */
	private static KeyManager mInstance = null;

	/** The context. */
	private WeakReference<Context> mCtx;

	/** The key. */
	private String mKey = null;

	/**
	 * Instantiates a new key manager.
	 */
	private KeyManager() {
	}

	/**
	 * Gets the single instance of KeyManager.
	 *
	 * @return single instance of KeyManager
	 */
	public synchronized static KeyManager getInstance() {
		if (mInstance == null) {
			mInstance = new KeyManager();
		}
		return mInstance;
	}

	/**
	 * Gets the key.
	 *
	 * @param ctx the ctx
	 * @return the key
	 */
	public String getKey(Context ctx){
		if (mKey == null) {
			String timestamp = getTimestamp();
			if (timestamp != null && timestamp.length() > 0) {
				mCtx = new WeakReference<Context>(ctx);
				Activity activity = (Activity) ctx;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						long timeout = 90 * 1000;
						ExpirationCountDownTimer countDownTimer = new ExpirationCountDownTimer(timeout, timeout);
						countDownTimer.start();
					}
				});
				byte[] cryptedText = UtilCrypt.encryptAES(USER + timestamp, KEY);
				if (cryptedText != null) {
					char[] data = Base64.encode(cryptedText);
					mKey = new String(data);
				}
			}
		}
		String keyToReturn = null;
		try {
			keyToReturn = URLEncoder.encode(mKey, "UTF-8");
		}
		catch(Exception ex) { }
		return keyToReturn;
	}

	/**
	 * Invalidate key.
	 */
	public void invalidateKey() {
		Log.d(LOG_TAG, "Invalidate key");
		mKey = null;
	}

	/**
	 * Responsável por buscar o timestamp para ser usado na criptografia. Ele é
	 * usado para fazer com que a key seja única.
	 * 
	 * @return String the timestamp.
	 */
	private String getTimestamp() {

		String configURL = UtilsConfig.getConfigURL("social-retrieve-ts");
		String requestURL = UtilNetworking.constructRequestUrl(configURL, null);

		// Obter timestamp para chave.
		String timestamp = null;
		requestURL = requestURL.replace(" ", "%20");
		String previewJsonData = UtilNetworking.getJsonDataAsStringViaHttpGet(requestURL);

		if (previewJsonData.length() > 0) {
			JSONObject data;
			try {
				data = new JSONObject(previewJsonData);
				timestamp = data.optString(JSON_TAG_TIMESTAMP);
			} catch (JSONException e) {
				Log.e(LOG_TAG, "Falha ao obter o timestamp.", e);
			}
		}
		return timestamp;
	}
	
	/**
	 * The Class ExpirationCountDownTimer.
	 */
	public class ExpirationCountDownTimer extends CountDownTimer {
		
		/**
		 * Instantiates a new expiration count down timer.
		 *
		 * @param millisInFuture the millis in future
		 * @param countDownInterval the count down interval
		 */
		public ExpirationCountDownTimer(long millisInFuture,	long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		/* (non-Javadoc)
		 * @see android.os.CountDownTimer#onFinish()
		 */
		@Override
		public void onFinish() {
			KeyManager.this.invalidateKey();
		}
		
		/* (non-Javadoc)
		 * @see android.os.CountDownTimer#onTick(long)
		 */
		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
}
