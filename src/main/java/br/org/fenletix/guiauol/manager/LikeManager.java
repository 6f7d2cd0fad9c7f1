/*
 * Fetches who liked a post and sends a like for a comment, both through SocialManager requests
 * that carry the saved session cookies. retrieveLikeList builds the URL from the configured
 * "comment-likes" base plus the post id, parses the body into JSON, then turns the keys of its
 * "docs" object into strings. likeComment sends the URL-encoded token, the repository and the
 * network name to the "like-comment" base plus the comment id, and returns the response's "code"
 * field. All members are static and the class cannot be instantiated.
 */
package br.org.fenletix.guiauol.manager;

import android.content.Context;

import br.org.fenletix.guiauol.enums.SocialNetworkType;
import br.org.fenletix.guiauol.manager.social.SocialManager;
import br.org.fenletix.guiauol.manager.social.SocialManager.CookieType;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilsConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>LikeManager<b>
 * <p/>
 * Classe responsável pela interação com o serviço que retorna quem deu like em uma notícia ou comentário.
 */
public final class LikeManager {

    //	Constantes
    private static final String JSON_TAG_DOCS = "docs";
    /**
     * Key of the integer status that likeComment returns to its caller.
     */
    private static final String JSON_TAG_CODE = "code";
    //	Variáveis para logs
    private static final String LOG_TAG = LikeManager.class.getSimpleName();

    private LikeManager( ) {
        //	Construtor privado
    }

    /**
     * Recupera a lista de like.
     *
     * @param i_Context Contexto utilizado na requisição da lista.
     * @param idPost    Identificador da novidade.
     * @return Lista dos Likes, ou nulo.
     */
    public static List<String> retrieveLikeList(Context i_Context, long idPost) {
        Log.d(LOG_TAG, "retrieveLikeList: subjectID[" + idPost + "]");

        // Stays null when getLikeJsonData gives null (empty body or unparsable JSON), so callers
        // must tell null apart from an empty list, which means "docs" was present but had no keys.
        List<String> likes = null;
        JSONObject likeObj = getLikeJsonData(i_Context, idPost);

        if (likeObj != null) {
            likes = parseLikes(likeObj);
        }
        return likes;
    }

    /**
     * Returns the service's "code"; 0 comes back for an empty body, an encoding failure or a JSON
     * failure alike, so 0 cannot be told apart from a service that answered code 0.
     */
    public static int likeComment(final Context i_Context, final long commentID,
                   final SocialNetworkType network, final String repository, final String token) {

        int likeResponse = 0;
        try {
            // Only the token is percent-encoded before going into the map; repository and source
            // are put as given. For example "a b+c" becomes "a+b%2Bc".
            final String normalizedToken = URLEncoder.encode(token, "UTF-8");
            Map<String, String> commentParameters = new HashMap<String, String>();
            commentParameters.put("token", normalizedToken);
            commentParameters.put("repository", repository);
            final String sourceNetworksStr = network.getName();
            commentParameters.put("source", sourceNetworksStr);

            // The comment id is concatenated straight onto the configured base, so the base must
            // end where the id belongs; with id 42 the path ends in "42" before the parameters are
            // added.
            final String url = UtilNetworking.constructRequestUrl(
                    UtilsConfig.getConfigURL("like-comment") + String.valueOf(commentID),
                    commentParameters, false);

            // Picks which saved cookies go with the request; getLikeJsonData asks for the same
            // four.
            final List<CookieType> types = new ArrayList<CookieType>();
            types.add(CookieType.UCMMT_SAT);
            types.add(CookieType.UCMMT_STK);
            types.add(CookieType.CAUBR01);
            types.add(CookieType.X_UOL_SOCIAL_TK);

            final String response = SocialManager.getJsonDataViaHttpSettingSavedCookie(i_Context, url, types);

            // An empty body skips parsing and leaves likeResponse at 0.
            if (response.length() > 0) {

                Log.d(LOG_TAG, "Like comment - Response: " + response);

                final JSONObject respoDoc = new JSONObject(response);
                // getInt throws when "code" is missing or not numeric, which the catch below turns
                // into 0.
                likeResponse = respoDoc.getInt(JSON_TAG_CODE);
            }
        } catch (final UnsupportedEncodingException e) {
            Log.e(LOG_TAG, "Erro ao dar like em um comentário.", e);
            return 0;
        } catch (final JSONException e) {
            Log.e(LOG_TAG, "Erro ao dar like em um comentário.", e);
            return 0;
        }
        return likeResponse;
    }

    // ------------------------------------------------------------------------
    // Métodos para manipulação dos dados
    // ------------------------------------------------------------------------

    /**
     *
     * Recupera o json data da lista de like.
     *
     * @param i_Context Contexto utilizado na requisição da lista.
     * @param idPost    Identificador da novidade.
     * @return JSONObject, ou nulo.
     */
    private static JSONObject getLikeJsonData(Context i_Context, long idPost) {
        JSONObject jsonObjectCommentListData = null;

        Log.d(LOG_TAG, "getLikeJsonData: subjectID [" + idPost + "]");
        String jsonData = null;

        try {
            Map<String, String> headerParameters = new HashMap<String, String>();
            // The parameter map is empty, so the URL carries only the configured base and the post
            // id.
            String url = UtilNetworking.constructRequestUrl(UtilsConfig.getConfigURL("comment-likes") + idPost,
                    headerParameters);
            // Spaces in the built URL become %20 afterwards, for example "a b" becomes "a%20b".
            url = url.replace(" ", "%20");
            List<CookieType> cookieTypes = new ArrayList<CookieType>();
            cookieTypes.add(CookieType.UCMMT_SAT);
            cookieTypes.add(CookieType.UCMMT_STK);
            cookieTypes.add(CookieType.CAUBR01);
            cookieTypes.add(CookieType.X_UOL_SOCIAL_TK);

            jsonData = SocialManager.getJsonDataViaHttpSettingSavedCookie(i_Context, url, cookieTypes);

            // An empty body yields null instead of a parse exception.
            if (jsonData.length() > 0) {
                jsonObjectCommentListData = new JSONObject(jsonData);
            }
        } catch (JSONException jsonexception) {
            jsonObjectCommentListData = null;
            Log.e(LOG_TAG, "Erro ao obter os likes de um comentário.", jsonexception);
        }
        return jsonObjectCommentListData;
    }

    /**
     *
     * Faz o parser da lista de like.
     *
     * @param i_JSONLikeList Json data com a lista de like.
     * @return Lista de like, ou nulo.
     */
    private static List<String> parseLikes(JSONObject i_JSONLikeList) {
        List<String> likeList = null;

        try {
            // A missing or non-object "docs" throws before likeList is created, so the method
            // returns null; an empty "docs" object yields an empty list.
            JSONObject respo = i_JSONLikeList.getJSONObject(JSON_TAG_DOCS);
            JSONArray names = respo.names();

            likeList = new ArrayList<String>();

            // names() retorna nulo quando "docs" está vazio
            if (names != null && names.length() > 0) {

                // Only the keys are kept and their values are ignored; docs
                // {"u1":{...},"u2":{...}} gives ["u1","u2"] in the order JSONObject reports them.
                for (int i = 0; i < names.length(); i++) {
                    likeList.add(names.getString(i));
                }
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Erro ao parsear a lista de likes de um comentário.", e);
        }

        return likeList;
    }
}
