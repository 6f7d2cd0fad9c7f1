package br.org.fenletix.guiauol.manager;

import android.content.Context;

import br.org.fenletix.guiauol.manager.social.SocialManager;
import br.org.fenletix.guiauol.manager.social.SocialManager.CookieType;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilsConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>PingPongManager<b>
 * <p/>
 * Classe responsável pela interação com o serviço de ping pong.
 */
public final class PingPongManager {

    //	Constantes
    private static final String JSON_TAG_PING = "ping";
    /**
     * This is the expected value of the "ping" field, not a key name.
     */
    private static final String JSON_TAG_PING_SUCCESS = "pong";
    private static final String JSON_TAG_CODE = "code";
    private static final String JSON_TAG_CODE_SUCCESS = "200";
    private static final String JSON_TAG_RESULT = "result";
    //	Variáveis para logs
    private static final String LOG_TAG = PingPongManager.class.getSimpleName();

    private PingPongManager( ) {
        //	Construtor privado
    }

    /**
     * Realiza o ping no serviço de ping pong.
     *
     * @param i_Context Contexto utilizado na requisição.
     * @return Retorna verdadeiro caso o serviço responda "pong" com código 200, falso caso contrário.
     */
    public static boolean ping(Context i_Context) {
        boolean pingResult = false;

        JSONObject pingJsonObject = getPingPongJsonData(i_Context);

        if (pingJsonObject != null) {
            pingResult = parsePing(pingJsonObject);
        }

        return pingResult;
    }

    // ------------------------------------------------------------------------
    // Métodos para manipulação dos dados
    // ------------------------------------------------------------------------

    /**
     *
     * Recupera o json data do ping pong.
     *
     * @param i_Context Contexto utilizado na requisição.
     * @return JSONObject, ou nulo.
     */
    private static JSONObject getPingPongJsonData(Context i_Context) {
        JSONObject jsonObjectData = null;

        try {
            // These are the same four cookie types sent with like requests, in a different order.
            List<CookieType> cookieTypes = new ArrayList<CookieType>();
            cookieTypes.add(CookieType.CAUBR01);
            cookieTypes.add(CookieType.UCMMT_SAT);
            cookieTypes.add(CookieType.UCMMT_STK);
            cookieTypes.add(CookieType.X_UOL_SOCIAL_TK);

            String url = UtilsConfig.getConfigURL("uol-ping");

            // When no "uol-ping" URL is configured, the one saved in preferences is used. That
            // value may also be null.
            if (url == null) {
                url = SharedPreferencesManager.readPreferenceString(i_Context,
                		"KEY_PREFERENCE_UOL_PING_SERVICE", null);
            }

            String jsonData = SocialManager.getJsonDataViaHttpSettingSavedCookie(i_Context, url, cookieTypes);

            // An empty reply leaves the result null, so ping returns false.
            if (jsonData.length() > 0) {
                jsonObjectData = new JSONObject(jsonData);
            }
        } catch (JSONException e) {
            jsonObjectData = null;
            Log.e(LOG_TAG, "Error retrieving ping pong.", e);
        }

        return jsonObjectData;
    }

    /**
     *
     * Recupera o ping do json data.
     *
     * @param i_JSONPingData Json data com o valor de "pong", utilizado na validação.
     * @return Verdadeiro se a validação foi feita, falso caso contrário.
     */
    private static boolean parsePing(JSONObject i_JSONPingData) {
        boolean pongResult = false;

        try {
            // Compared as a string. getString turns a numeric 200 into "200", so both forms match.
            String code = i_JSONPingData.getString(JSON_TAG_CODE);

            JSONObject result = i_JSONPingData.getJSONObject(JSON_TAG_RESULT);
            String pong = result.getString(JSON_TAG_PING);

            if(code.equals(JSON_TAG_CODE_SUCCESS)
            		&& pong.equals(JSON_TAG_PING_SUCCESS)) {
                pongResult = true;
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Erro parseando o ping pong.", e);
        }
        return pongResult;
    }

}
