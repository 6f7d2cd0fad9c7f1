/*
 * Fetches, posts and deletes comments and reads subject summaries over HTTP, turning the JSON
 * responses into CommentBean, CommentItemBean and SubjectItem objects. Reading a page goes through
 * getCommentJsonData and parseComments. It then makes one more request per top-level comment
 * through getCommentRepliesJsonData and parseReplyComments, and appends the results to that
 * comment's reply list. Posting and deleting build a parameter map, ask SocialManager to attach
 * four cookie types, and count as success only when the JSON body has code 200. Every member is
 * static and only constants are shared between calls. JSON errors are logged and turned into null
 * or false, except for the encoding exception that sendCommentMessage declares.
 */
package br.org.fenletix.guiauol.manager;

import android.content.Context;

import br.org.fenletix.guiauol.enums.SocialNetworkType;
import br.org.fenletix.guiauol.manager.bean.CommentBean;
import br.org.fenletix.guiauol.manager.bean.CommentItemBean;
import br.org.fenletix.guiauol.manager.bean.SubjectItem;
import br.org.fenletix.guiauol.manager.social.SocialManager;
import br.org.fenletix.guiauol.manager.social.SocialManager.CookieType;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilDate;
import br.org.fenletix.guiauol.util.UtilNetworking;
import br.org.fenletix.guiauol.util.UtilString;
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

public final class CommentManager {

    private static final String LOG_TAG = CommentManager.class.getSimpleName();

    /**
     * Query defaults for the list and reply requests: five comments per page, newest first,
     * replies requested, and replies read from offset zero. DEFAULT_SORT and DEFAULT_SOURCES are
     * already percent-encoded (%3A is a colon and %2C a comma), so they go into the parameter map
     * as they stand.
     */
    private static final String DEFAULT_SIZE = "5";
    private static final String DEFAULT_SORT = "created%3Adesc";
    private static final String DEFAULT_SOURCES = "UOLK%2CFACEBOOK%2CTWITTER";
    private static final String DEFAULT_LOAD_REPLIES = "true";
    private static final String DEFAULT_START_AT = "0";

    /**
     * Pattern for the created field: year down to seconds with no separators, 14 digits in all.
     */
    private static final String TEMPLATE_COMMENT_DATE_FORMAT = "yyyyMMddHHmmss";

    /**
     * Top-level keys of a list or reply response. next is the pagination cursor, which is stored
     * as nextPage and sent back as the next query parameter. docs holds the array of comment
     * objects.
     */
    public static final String JSON_TAG_NEXT = "next";
    public static final String JSON_TAG_RANDOM = "random";
    public static final String JSON_TAG_DOCS = "docs";

    /**
     * Per-comment keys read by parseCommentItem; every one of them must be present for a comment
     * to be kept.
     */
    public static final String JSON_TAG_CONTENT = "content";
    public static final String JSON_TAG_CREATED = "created";
    public static final String JSON_TAG_ID = "id";
    public static final String JSON_TAG_MEDIA_CONTENT = "media_content";
    public static final String JSON_TAG_MODERATION_STATUS = "moderation_status";
    public static final String JSON_TAG_PARENT_ID = "parent_id";
    public static final String JSON_TAG_HAS_CHILD = "has_child";
    public static final String JSON_TAG_LIKE = "like";
    public static final String JSON_TAG_DISLIKE = "dislike";
    public static final String JSON_TAG_RECOMMENDED = "recommended";
    public static final String JSON_TAG_HAS_RATING = "has_rating";
    public static final String JSON_TAG_RATING_AVERAGE = "rating_average";
    public static final String JSON_TAG_RATING_CONTENT = "rating_content";
    public static final String JSON_TAG_HAS_MORE_CHILD = "has_more_children";
    public static final String JSON_TAG_REPLY_COUNT = "reply_count";
    public static final String JSON_TAG_MESSAGE_STATUS = "message_status";
    public static final String JSON_TAG_MESSAGE_TYPE = "message_type";
    public static final String JSON_TAG_GROUP_USER = "idt_group_user";
    public static final String JSON_TAG_COD_PROFILE = "cod_profile";
    public static final String JSON_TAG_NICK = "nick";
    public static final String JSON_TAG_USER_ID = "unique_user_id";
    public static final String JSON_TAG_PROFILE_HASH = "cod_profile_hash";
    public static final String JSON_TAG_USER_STATUS = "user_status";
    public static final String JSON_TAG_AVATAR = "avatar";
    public static final String JSON_TAG_SOCIAL_USER = "social_user";
    public static final String JSON_TAG_SOCIAL_NETWORK = "social_network";
    public static final String JSON_TAG_SUBJECT_ID = "subject_id";
    public static final String JSON_TAG_SUBJECT_URL = "subject_url";
    public static final String JSON_TAG_SUBJECT_TITLE = "subject_title";
    public static final String JSON_TAG_REPLIES = "replies";

    /**
     * Keys of the subject info response, read from its result object by parseSubjectInfo; code is
     * read from the post and delete responses.
     */
    public static final String JSON_TAG_TOTAL = "totalCommentsWithRatings";
    public static final String JSON_TAG_THEME_ID = "themeId";
    public static final String JSON_TAG_THEME_REPO = "repository";
    public static final String JSON_TAG_RATING = "ratingAverage";
    public static final String JSON_TAG_RESULT = "result";
    public static final String JSON_TAG_CODE = "code";

    /**
     * Value of the code field that sendCommentMessage and removeCommentMessage treat as success;
     * any other code gives false.
     */
    public static final int SUCCESS_RESPONSE = 200;
    public static final int RESPONSE_ALREADY_LIKE = 428;

    private CommentManager() {
        // Evitar instanciar essa classe
    }

    /**
     * Loads one page of comments for a subject and fills in each comment's replies. next is sent
     * as the cursor query parameter, and themeId is used only for the reply requests. Returns null
     * when the page request yields no JSON.
     */
    public static CommentBean retrieveCommentList(final long subjectID, final String repository,
            final String next, final String themeId) {

        Log.d(LOG_TAG, "retrieveCommentList: subjectID[" + subjectID + "]");

        CommentBean userComment = null;
        final JSONObject commentObj =
                getCommentJsonData(subjectID, repository, next);

        if (commentObj != null) {
            userComment = parseComments(commentObj);
            List<CommentItemBean> replies = null;
            if (userComment != null && userComment.getComments() != null) {
                final List<CommentItemBean> commentList = userComment.getComments();

                // One reply request is made per top-level comment, so a page of five comments
                // costs six HTTP calls in all. Each request asks for exactly getReplyCount
                // replies.
                for (final CommentItemBean commentItem : commentList) {
                    final JSONObject repliesObj =
                            getCommentRepliesJsonData(repository,
                                    themeId, commentItem.getCommentId(),
                                    commentItem.getReplyCount());
                    // replies is reset to null when a request fails, so a previous comment's
                    // replies are never appended to this one.
                    if (repliesObj != null) {
                        replies = parseReplyComments(repliesObj);
                    } else {
                        replies = null;
                    }
                    // The reply list was created empty by parseComments. A null result (failed
                    // request, missing docs or empty array) leaves it empty.
                    if (commentItem.getReplies() != null && replies != null) {
                        commentItem.getReplies().addAll(replies);
                    }
                }
            }
        }
        return userComment;
    }

    /**
     * Posts a new comment or reply and returns true only when the JSON response carries code 200.
     * message is sent only when non-empty and rating only when above zero, so either one can be
     * left out; parentId is sent as given. Each value is percent-encoded here before the URL is
     * built. The UnsupportedEncodingException from URLEncoder reaches the caller, though every
     * Java platform supports UTF-8.
     */
    public static boolean sendCommentMessage(final Context context, final long subjectId,
            final long parentId, final String message, final float rating,
            final ArrayList<SocialNetworkType> sourceNetworks,
            final ArrayList<SocialNetworkType> socialNetworks, final String token,
            final String category) throws UnsupportedEncodingException {

        boolean commentResult = false;

        final String normalizedToken = URLEncoder.encode(token, "UTF-8");

        final Map<String, String> commentParameters = new HashMap<String, String>();
        if (UtilString.isStringNotEmpty(message)) {
            final String normalizedMessage = URLEncoder.encode(message, "UTF-8");
            commentParameters.put("message", normalizedMessage);
        }

        // The rating is turned into a small JSON object by getRatingParam and then encoded like
        // the other values.
        if (rating > 0) {
            final String strRating = getRatingParam(rating, category);
            final String normalizedRating = URLEncoder.encode(strRating, "UTF-8");
            commentParameters.put("rating", normalizedRating);
        }

        commentParameters.put("subject", String.valueOf(subjectId));

        commentParameters.put("token", normalizedToken);
        commentParameters.put("parent", String.valueOf(parentId));

        // Both network lists become comma-separated names, and URLEncoder then encodes each comma
        // as %2C.
        final String sourceNetworksStr = convertEnumArrayToString(sourceNetworks);
        commentParameters.put("source", URLEncoder.encode(sourceNetworksStr, "UTF-8"));

        final String socialNetworksStr = convertEnumArrayToString(socialNetworks);
        commentParameters.put("social_networks", URLEncoder.encode(socialNetworksStr, "UTF-8"));

        try {
            // Construct the URL with its parameters.
            final String url =
                    UtilNetworking.constructRequestUrl(UtilsConfig.getConfigURL("create-comment"),
                            commentParameters, false);

            // SocialManager is asked to attach cookies of these four types to the request;
            // removeCommentMessage sends the same four.
            final List<CookieType> types = new ArrayList<CookieType>();

            types.add(CookieType.UCMMT_SAT);
            types.add(CookieType.UCMMT_STK);
            types.add(CookieType.CAUBR01);
            types.add(CookieType.X_UOL_SOCIAL_TK);

            // get the response from the server
            final String response =
                    SocialManager.getJsonDataViaHttpSettingSavedCookie(context, url, types);
            Log.d(LOG_TAG, "Response: " + response);
            // An empty body counts as failure. A body without a numeric code throws JSONException,
            // which is logged and also gives false.
            if (response.length() > 0) {

                final JSONObject jsonObjectData = new JSONObject(response);

                final int code = jsonObjectData.getInt(JSON_TAG_CODE);
                if (code == SUCCESS_RESPONSE) {
                    commentResult = true;
                }
            }
        } catch (JSONException erroComentar) {
            Log.e(LOG_TAG, "Erro ao enviar um comentário.", erroComentar);
            commentResult = false;
        }

        return commentResult;
    }

    /**
     * Deletes a comment by id and returns true only on a JSON code of 200. The id is appended to
     * the delete-comment base URL. Only the token is percent-encoded here; repository and the
     * network name go in as they stand. Encoding and JSON errors both end in false.
     */
    public static boolean removeCommentMessage(final Context context, final long messageId,
            final SocialNetworkType sourceNetwork, final String repository, final String token) {

        boolean removeSuccess = false;
        try {
            final String normalizedToken = URLEncoder.encode(token, "UTF-8");
            final Map<String, String> commentParameters = new HashMap<String, String>();
            commentParameters.put("token", normalizedToken);
            commentParameters.put("repository", repository);

            final String sourceNetworksStr = sourceNetwork.getName();
            commentParameters.put("source", sourceNetworksStr);

            // Construct the URL with its parameters.
            final String url =
                    UtilNetworking.constructRequestUrl(UtilsConfig.getConfigURL("delete-comment")
                            + String.valueOf(messageId), commentParameters, false);

            final List<CookieType> cookiesTypesToInclude = new ArrayList<CookieType>();
            cookiesTypesToInclude.add(CookieType.UCMMT_SAT);
            cookiesTypesToInclude.add(CookieType.UCMMT_STK);
            cookiesTypesToInclude.add(CookieType.CAUBR01);
            cookiesTypesToInclude.add(CookieType.X_UOL_SOCIAL_TK);

            // get the response from the server
            final String response =
                    SocialManager.getJsonDataViaHttpSettingSavedCookie(context, url,
                            cookiesTypesToInclude);

            // Same rule as in sendCommentMessage: an empty body means false, and so does any code
            // other than 200.
            if (response.length() > 0) {
                Log.d(LOG_TAG, "Remove comment - Response: " + response);

                final JSONObject jsonObjectData = new JSONObject(response);

                final int code = jsonObjectData.getInt(JSON_TAG_CODE);
                if (code == SUCCESS_RESPONSE) {
                    removeSuccess = true;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Erro ao remover um comentário.", e);
            removeSuccess = false;
        }
        return removeSuccess;
    }

    /**
     * Fetches the subject summary (total, theme id, theme repository and rating) for one subject
     * id. Returns null when the request yields no JSON or any of the four fields is missing.
     */
    public static SubjectItem retrieveSubjectInfo(final long subjectID) {

        SubjectItem subjectItem = null;

        final JSONObject jsonObjectSubjectID = getSubjectInfoJsonData(subjectID);

        if (jsonObjectSubjectID != null) {
            subjectItem = parseSubjectInfo(jsonObjectSubjectID);
        }

        return subjectItem;
    }

    /**
     * Builds the list request from the fixed defaults plus repository and the next cursor, with
     * the subject id appended to the comments base URL.
     */
    private static JSONObject getCommentJsonData(final long subjectID, final String repository,
            final String next) {
        JSONObject jsonObjectCommentListData = null;

        Log.d(LOG_TAG, "getCommentJsonData: subjectID [" + subjectID + "]");
        try {
            final Map<String, String> commentParameters = new HashMap<String, String>();
            commentParameters.put("size", DEFAULT_SIZE);
            commentParameters.put("repository", repository);
            commentParameters.put("sort", DEFAULT_SORT);
            commentParameters.put("sources", DEFAULT_SOURCES);
            commentParameters.put("load_replies", DEFAULT_LOAD_REPLIES);
            commentParameters.put("next", next);

            // Any space in the built URL, for example one carried in by repository or next, is
            // turned into %20 before the GET is sent.
            final String jsonCommentListDataString =
                    UtilNetworking.getJsonDataAsStringViaHttpGet(UtilNetworking.constructRequestUrl(
                            UtilsConfig.getConfigURL("comments") + subjectID, commentParameters)
                            .replace(" ", "%20"));
            // An empty body yields null without logging; malformed JSON is logged and also yields
            // null.
            if (jsonCommentListDataString.length() > 0) {
                jsonObjectCommentListData = new JSONObject(jsonCommentListDataString);
            }

        } catch (JSONException jsonExceptionComments) {
            jsonObjectCommentListData = null;
            Log.e(LOG_TAG, "Erro ao obter os comentários.", jsonExceptionComments);
        }

        return jsonObjectCommentListData;
    }

    /**
     * Parse comment list and return a list of parsed comment.
     */
    private static CommentBean parseComments(final JSONObject commentListJsonObject) {
        // next and random are read with getString, so both are required. If either one, or docs,
        // is missing, setComments is never called and the bean keeps whatever comment list it
        // holds by default; retrieveCommentList checks that list for null. Each parsed comment
        // gets a new empty reply list so that replies can be appended later. A doc that fails
        // parseCommentItem is dropped, so the list can be shorter than docs.
        final CommentBean commentSystem = new CommentBean();

        final List<CommentItemBean> commentList = new ArrayList<CommentItemBean>();
        try {
            commentSystem.setNextPage(commentListJsonObject.getString(JSON_TAG_NEXT));
            commentSystem.setRandom(commentListJsonObject.getString(JSON_TAG_RANDOM));

            final JSONArray responseArray = commentListJsonObject.getJSONArray(JSON_TAG_DOCS);

            if (responseArray.length() > 0) {
                for (int i = 0; i < responseArray.length(); i++) {
                    // Get comment object and parse it
                    final JSONObject commentObj = responseArray.getJSONObject(i);
                    final CommentItemBean comment = parseCommentItem(commentObj);
                    if (comment != null) {
                        comment.setReplies(new ArrayList<CommentItemBean>());
                        commentList.add(comment);
                    }
                }
            }

            commentSystem.setComments(commentList);

        } catch (JSONException jsonExceptionParsingComments) {
            Log.e(LOG_TAG, "Erro parseando os comentários.", jsonExceptionParsingComments);
        }

        return commentSystem;
    }

    /**
     * Invoke API call to obtain the replies of a particular comment, and parse its response.
     */
    private static JSONObject getCommentRepliesJsonData(final String repository,
            final String themeId, final long commentId, final int size) {
        // size is the parent comment's reply count and start_at is 0, so all replies arrive in one
        // request. The comment id is appended to the comment-replies base URL. Returns null for an
        // empty body or malformed JSON.
        JSONObject jsonObject = null;
        try {
            final Map<String, String> commentParameters = new HashMap<String, String>();
            commentParameters.put("repository", repository);
            commentParameters.put("size", String.valueOf(size));
            commentParameters.put("theme_id", themeId);
            commentParameters.put("start_at", DEFAULT_START_AT);
            final String url =
                    UtilNetworking.constructRequestUrl(UtilsConfig.getConfigURL("comment-replies")
                            + commentId, commentParameters);
            // get response from the server
            final String response = UtilNetworking.getJsonDataAsStringViaHttpGet(url);
            if (response.length() > 0) {
                jsonObject = new JSONObject(response);
            }
        } catch (JSONException repliesJsonException) {
            Log.e(LOG_TAG, "Erro ao obter as respostas de um comentário.", repliesJsonException);
        }
        return jsonObject;
    }

    /**
     * Parse the reply list, using the default JSON TAGS defined on this manager.
     */
    private static List<CommentItemBean> parseReplyComments(final JSONObject object) {
        // Returns null when docs is missing, when it is empty, or when any element is not a JSON
        // object. Otherwise it returns the replies that parsed, in response order.
        List<CommentItemBean> replies = null;

        try {
            final JSONArray repliesArray = object.getJSONArray(JSON_TAG_DOCS);
            if (repliesArray != null) {
                replies = parseReplyList(repliesArray);
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Erro parseando as respostas de um comentário.", e);
        }
        return replies;
    }

    /**
     * The subject id is appended to the subject base URL, and the request has no query parameters.
     */
    private static JSONObject getSubjectInfoJsonData(final long subjectID) {

        String jsonCommentListDataString;
        JSONObject jsonObjectSubjectID = null;

        try {
            jsonCommentListDataString = UtilNetworking
                    .getJsonDataAsStringViaHttpGet(UtilsConfig.getConfigURL("subject") + subjectID);
            if (jsonCommentListDataString.length() > 0) {
                jsonObjectSubjectID = new JSONObject(jsonCommentListDataString);
            }

        } catch (JSONException jsonExceptionGettingInfo) {
            jsonObjectSubjectID = null;
            Log.e(LOG_TAG, "Erro ao obter as informações de um assunto.", jsonExceptionGettingInfo);
        }

        return jsonObjectSubjectID;
    }

    /**
     * result must be an object holding all four keys with the right types. Any missing or mistyped
     * value makes the whole subject null rather than partly filled.
     */
    private static SubjectItem parseSubjectInfo(final JSONObject jsonObjectSubjectID) {

        SubjectItem subjectItem = null;

        try {
            final JSONObject jsonObjectResult = jsonObjectSubjectID.getJSONObject(JSON_TAG_RESULT);

            if (jsonObjectResult != null) {
                subjectItem = new SubjectItem();

                subjectItem.setTotal(jsonObjectResult.getInt(JSON_TAG_TOTAL));
                subjectItem.setThemeId(jsonObjectResult.getInt(JSON_TAG_THEME_ID));
                subjectItem.setThemeRepository(jsonObjectResult.getString(JSON_TAG_THEME_REPO));
                subjectItem.setRating(jsonObjectResult.getDouble(JSON_TAG_RATING));
            }

        } catch (JSONException jsonExceptionParsingInfo) {
            subjectItem = null;
            Log.e(LOG_TAG, "Erro parseando as informações de um assunto.",
                    jsonExceptionParsingInfo);
        }

        return subjectItem;
    }

    /**
     * Unlike parseComments, this attaches no reply list to each reply, and an empty array gives
     * null rather than an empty list.
     */
    private static List<CommentItemBean> parseReplyList(final JSONArray commentArray) {
        List<CommentItemBean> replyList = null;
        if (commentArray != null) {
            try {
                if (commentArray.length() > 0) {
                    replyList = new ArrayList<CommentItemBean>();

                    for (int i = 0; i < commentArray.length(); i++) {
                        final JSONObject repliesJsonObject = commentArray.getJSONObject(i);

                        final CommentItemBean reply = parseCommentItem(repliesJsonObject);
                        if (reply != null) {
                            replyList.add(reply);
                        }
                    }
                }
            } catch (JSONException e) {
                replyList = null;
                Log.e(LOG_TAG, "Error while parsing reply list");
            }
        }
        return replyList;
    }

    /**
     * Every key is read with a throwing getter, so one missing or mistyped field makes the whole
     * comment null, and callers skip it. The social network string is mapped to a
     * SocialNetworkType through SocialNetworkType.convert.
     */
    private static CommentItemBean parseCommentItem(final JSONObject commentObj) {
        CommentItemBean comment = new CommentItemBean();
        try {
            comment.setCommentId(commentObj.getLong(CommentManager.JSON_TAG_ID));

            // created is parsed with the 14-digit year-to-second pattern held in
            // TEMPLATE_COMMENT_DATE_FORMAT.
            comment.setCreationDate(
                    UtilDate.parseDate(commentObj.getString(CommentManager.JSON_TAG_CREATED),
                            TEMPLATE_COMMENT_DATE_FORMAT));
            comment.setContent(commentObj.getString(CommentManager.JSON_TAG_CONTENT));
            comment.setModerationStatus(commentObj
                    .getString(CommentManager.JSON_TAG_MODERATION_STATUS));
            comment.setParentID(commentObj.getLong(CommentManager.JSON_TAG_PARENT_ID));
            comment.setHasChild(commentObj.getBoolean(CommentManager.JSON_TAG_HAS_CHILD));
            comment.setLikeCount(commentObj.getInt(CommentManager.JSON_TAG_LIKE));
            comment.setDislikeCount(commentObj.getInt(CommentManager.JSON_TAG_DISLIKE));
            comment.setRecommended(commentObj.getString(CommentManager.JSON_TAG_RECOMMENDED));
            comment.setHasRating(commentObj.getBoolean(CommentManager.JSON_TAG_HAS_RATING));
            comment.setRatingAverage(commentObj.getInt(CommentManager.JSON_TAG_RATING_AVERAGE));
            comment.setRatingContent(commentObj.getString(CommentManager.JSON_TAG_RATING_CONTENT));
            comment.setHasMoreChildren(commentObj
                    .getBoolean(CommentManager.JSON_TAG_HAS_MORE_CHILD));
            comment.setReplyCount(commentObj.getInt(CommentManager.JSON_TAG_REPLY_COUNT));
            comment.setMessageStatus(commentObj.getString(CommentManager.JSON_TAG_MESSAGE_STATUS));
            comment.setMessageType(commentObj.getString(CommentManager.JSON_TAG_MESSAGE_TYPE));
            comment.setIdtGroupUser(commentObj.getString(CommentManager.JSON_TAG_GROUP_USER));
            comment.setCodProfile(commentObj.getString(CommentManager.JSON_TAG_COD_PROFILE));
            comment.setCodProfileHash(commentObj
                    .getString(CommentManager.JSON_TAG_PROFILE_HASH));
            comment.setNickName(commentObj.getString(CommentManager.JSON_TAG_NICK));
            comment.setUserStatus(commentObj.getInt(CommentManager.JSON_TAG_USER_STATUS));
            comment.setAvatar(commentObj.getString(CommentManager.JSON_TAG_AVATAR));
            comment.setSocialUser(commentObj.getString(CommentManager.JSON_TAG_SOCIAL_USER));
            comment.setUniqueUserId(commentObj.getString(CommentManager.JSON_TAG_USER_ID));
            comment.setMediaContent(commentObj
                    .getString(CommentManager.JSON_TAG_MEDIA_CONTENT));
            comment.setSubjectId(commentObj.getLong(CommentManager.JSON_TAG_SUBJECT_ID));
            comment.setSubjectURL(commentObj.getString(CommentManager.JSON_TAG_SUBJECT_URL));
            comment.setSubjectTitle(commentObj.getString(CommentManager.JSON_TAG_SUBJECT_TITLE));
            final String socialNw =
                    commentObj.getString(CommentManager.JSON_TAG_SOCIAL_NETWORK);
            final SocialNetworkType socialType = SocialNetworkType.convert(socialNw);
            comment.setSocialNetwork(socialType);

        } catch (JSONException exception) {
            Log.e(LOG_TAG, "Error parsing single comment: " + exception.getMessage());
            comment = null;
        }
        return comment;
    }


    /**
     * Joins the getName values with commas and leaves no trailing comma. Two types give
     * "name1,name2", one type gives just its name, and an empty list gives "".
     */
    private static String convertEnumArrayToString(
            final ArrayList<SocialNetworkType> enumArray) {
        final StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < enumArray.size(); i++) {
            final SocialNetworkType source = enumArray.get(i);
            stringBuilder.append(source.getName());
            if (i < enumArray.size() - 1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Builds a one-entry JSON object that maps the category's rating id to the rating times 20,
     * rounded and quoted as a string. For rating 4.5, 4.5 * 20 = 90.0 and Math.round gives 90, so
     * the value is {"<id>":"90"}; a rating of 3.7 gives 74.
     */
    private static String getRatingParam(final float rating, final String category) {
        final String ratingId = ThemeManager.retrieveThemeRatingId(category);

        final String value = "{\"" + ratingId + "\":\"" + Math.round(rating * 20) + "\"}";
        return value;
    }

}
