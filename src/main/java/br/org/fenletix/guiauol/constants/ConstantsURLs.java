package br.org.fenletix.guiauol.constants;

/**
 * This class provides all constants used for the application.
 */
public final class ConstantsURLs {

    /** Latitude coordinate. */
    public static final String PARAM_LAT = "lat";

    /** Longitude coordinate. */
    public static final String PARAM_LON = "long";

    /** Device size. */
    public static final String PARAM_DEVICE_SIZE = "device";

    /** Device platform. */
    public static final String PARAM_DEVICE_TYPE = "plataforma";

    /** Device platform in English. */
    public static final String PARAM_DEVICE_TYPE_ENGLISH = "platform";

    /** Size of something. */
    public static final String PARAM_SIZE = "size";

    /** City name. */
    public static final String PARAM_CITY = "city";

    /** Category. */
    public static final String PARAM_CATEGORY = "cat";

    /** Theme identifier. */
    public static final String PARAM_THEME_ID = "theme_id";

    /** Filter. */
    public static final String PARAM_FILTER = "addFilter";

    /** Quantity. */
    public static final String PARAM_ROWS = "rows";

    /** Query hint. */
    public static final String PARAM_HINT = "q";

    /** Gallery thumb. */
    public static final String PARAM_TILE = "tile";

    /** Next position to next request. */
    public static final String PARAM_NEXT = "next";

    /** Order by. */
    public static final String PARAM_SORT = "sort";

    /** Order by. */
    public static final String PARAM_ORDER = "order";

    /** Comment object - message. */
    public static final String PARAM_MESSAGE = "message";

    /** Comment object - parent comment identifier. */
    public static final String PARAM_PARENT = "parent";

    /** Comment object - rating. */
    public static final String PARAM_RATING = "rating";

    /** Comment object - URL. */
    public static final String PARAM_SOURCE = "source";

    /** Sources. */
    public static final String PARAM_SOURCES = "sources";

    /** Repository. */
    public static final String PARAM_REPO = "repository";

    /** Social Network.  */
    public static final String PARAM_SN = "sn";

    /** Comment object - type. */
    public static final String PARAM_TYPE = "type";

    /** Tag name. */
    public static final String PARAM_TAG = "tag";

    /** Ids. */
    public static final String PARAM_IDS = "ids";

    /** Social networks accounts that will be used to post a comment. */
    public static final String PARAM_SOCIAL_NETWORKS = "social_networks";

    /** Social token to auth.  */
    public static final String PARAM_SN_TOKEN = "x-uol-social-tk";

    /** Social network source. */
    public static final String PARAM_SN_SOURCE = "source";

    /** UOL user name. */
    public static final String PARAM_SN_UOL_USER = "user";

    /** UOL password. */
    public static final String PARAM_SN_UOL_PASSWORD = "pass";

    /** UOL Default dest field. */
    public static final String PARAM_SN_UOL_DEST = "dest";

    /** New UOL user. */
    public static final String PARAM_SN_NEW_USER = "new_user";

    /** Social auth type. */
    public static final String PARAM_SN_AUTH_TYPE = "social_auth_type";

    /** Social auth type - auth. */
    public static final String PARAM_SN_AUTH_TYPE_AUTH = "auth";

    /** Social auth type - login. */
    public static final String PARAM_SN_AUTH_TYPE_LOGIN = "login";

    /** Start position. */
    public static final String PARAM_START = "start";

    /** Start position. */
    public static final String PARAM_START_AT = "start_at";

    /** Subject. */
    public static final String PARAM_SUBJECT = "subject";

    /** Subject identifiers. */
    public static final String PARAM_SUBJECT_IDS = "subjectIds";

    /** Sub group. */
    public static final String PARAM_SUBGROUP = "subgroup";

    /** Param Level. */
    public static final String PARAM_LEVEL = "level";

    /** Load replies. */
    public static final String PARAM_LOAD_REPLIES = "load_replies";

    /** Param Token. */
    public static final String PARAM_TOKEN = "token";

    /** Favorite token. */
    public static final String PARAM_SN_FAVORITE_TOKEN = "token";

}
