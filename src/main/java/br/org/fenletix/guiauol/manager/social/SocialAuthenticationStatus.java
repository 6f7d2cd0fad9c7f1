package br.org.fenletix.guiauol.manager.social;

import android.content.Context;
import android.os.AsyncTask;

import br.org.fenletix.guiauol.enums.SocialNetworkType;
import br.org.fenletix.guiauol.manager.bean.SocialBean;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilsConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe responsavel para fazer o controle da autenticacao.
 */
public class SocialAuthenticationStatus extends Observable {

	/** The Constant TAG. */
	private static final String TAG = SocialAuthenticationStatus.class.getSimpleName();

	private static final String JSON_TAG_CODE = "code";

	private static final String JSON_TAG_ERROR = "error";

	private static final String JSON_TAG_RESULT = "result";

	private static final String JSON_TAG_SN = "sn";

	private static final String JSON_TAG_SN_NAME = "snname";

	private static SocialAuthenticationStatus socialAuthenticationStatus = null;

	/** The is authenticated. */
	private boolean isAuthenticated = false;

	/** The social network list. */
	private List<SocialNetworkType> mSocialNetworks = null;

	/**
	 * Instantiates a new social authentication status.
	 */
	private SocialAuthenticationStatus() {
	}

	/**
	 * Avoid clone throw exception.
	 *
	 * @return the object
	 * @throws CloneNotSupportedException the clone not supported exception
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Gets the single instance of SocialAuthenticationStatus.
	 *
	 * @return single instance of SocialAuthenticationStatus
	 */
	public static synchronized SocialAuthenticationStatus getInstance() {
		if (socialAuthenticationStatus == null) {
			socialAuthenticationStatus = new SocialAuthenticationStatus();
		}
		return socialAuthenticationStatus;
	}

	/**
	 * Update social status.
	 *
	 * @param context the context
	 */
	public void updateSocialStatus(final Context context) {

		this.isAuthenticated = false;
		mSocialNetworks = new ArrayList<SocialNetworkType>();

		AsyncTask<Void, Void, Void> queryAuthenticationTask = new AsyncTask<Void, Void, Void>() {

			private final List<SocialNetworkType> networks = new ArrayList<SocialNetworkType>();

			@Override
			protected Void doInBackground(Void... params) {
				boolean uolNetwork = SocialManager.isUserLoggedOnUOL(context);
				if (uolNetwork) {
					networks.add(SocialNetworkType.UOLK);
				}

				SocialBean socialBean = getLoggedSocialNetworkInfo(context);
				if (socialBean != null && socialBean.getCode() == 200) {
					// Identificadores de rede: 1 = Facebook, 5 = Twitter, -1 = UOLK
					if (socialBean.hasSnInfo(1)) {
						networks.add(SocialNetworkType.FACEBOOK);
					}
					if (socialBean.hasSnInfo(5)) {
						networks.add(SocialNetworkType.TWITTER);
					}
					if (socialBean.hasSnInfo(-1) && !uolNetwork) {
						networks.add(SocialNetworkType.UOLK);
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				mSocialNetworks = networks;
				isAuthenticated = !networks.isEmpty();
				setChanged();
				notifyObservers();
				super.onPostExecute(result);
			}
		};
		queryAuthenticationTask.execute();
	}

	/**
	 * Gets the social authenticated.
	 *
	 * @return the social authenticated
	 */
	public List<SocialNetworkType> getSocialAuthenticated() {

		if (mSocialNetworks == null) {
			mSocialNetworks = new ArrayList<SocialNetworkType>();
		}

		return mSocialNetworks;
	}

	/**
	 * Checks if is social authenticated.
	 *
	 * @return true, if is social authenticated
	 */
	public boolean isSocialAuthenticated() {
		return isAuthenticated;
	}

	/**
	 * Realiza a requisicao para testar qual rede social esta logada.
	 *  
	 * @param context the context
	 * @return the social network info
	 */
	private static SocialBean getLoggedSocialNetworkInfo(Context context) {
		JSONObject jsonObjectData = null;

		try {
			// Monta a url de consulta.
			String url = UtilNetworking.constructRequestUrl(UtilsConfig.getConfigURL("social-where-am-i"), null, false);

			List<SocialManager.CookieType> cookies = new ArrayList<SocialManager.CookieType>();
			cookies.add(SocialManager.CookieType.UCMMT_SAT);
			cookies.add(SocialManager.CookieType.UCMMT_STK);
			cookies.add(SocialManager.CookieType.CAUBR01);
			cookies.add(SocialManager.CookieType.X_UOL_SOCIAL_TK);

			String response = SocialManager.getJsonDataViaHttpSettingSavedCookie(context, url, cookies);

			Log.d(TAG, "API_URL_SOCIAL_LOG_CONFIG response: " + response);

			if (response.length() > 0) {
				jsonObjectData = new JSONObject(response);
			}
		} catch (JSONException e) {
			jsonObjectData = null;
			Log.e(TAG, "Erro ao obter os dados da rede social.", e);
		}

		return parseLoggedSocialNetworkInfo(jsonObjectData);
	}

	/**
	 * Parses the logged social network info.
	 *
	 * @param jsonData the json data
	 * @return the social list
	 */
	private static SocialBean parseLoggedSocialNetworkInfo(JSONObject jsonData) {
		SocialBean socialList = new SocialBean();
		JSONObject jsonSNInfo = null;
		JSONArray jsonArray = null;

		if (jsonData != null) {
			try {
				int code = jsonData.getInt(JSON_TAG_CODE);
				String errorMsg = jsonData.getString(JSON_TAG_ERROR);
				socialList.setCode(code);
				socialList.setError(errorMsg);

				// Get social networks info from JSON and parse elements
				jsonArray = jsonData.getJSONArray(JSON_TAG_RESULT);
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonSNInfo = jsonArray.getJSONObject(i);

					int sn = jsonSNInfo.getInt(JSON_TAG_SN);
					String snName = jsonSNInfo.getString(JSON_TAG_SN_NAME);
					socialList.setSnInfo(sn, snName);
				}
			} catch (JSONException e) {
				Log.d(TAG, "Could not get social response.");
			}
		}

		return socialList;
	}
}
