/*
 * Holds the app's shared constants: intent actions and extra keys, request and dialog codes,
 * timing values, search keys, and the tables that turn category codes, names and tags into label,
 * color and image resource ids. Most of it is plain values, but several arrays are parallel and
 * must keep the same order and length, so one index selects the code, icon, disabled icon, label
 * and item type of the same menu entry. The maps translate between three key forms: hint words
 * such as "night_club", four-letter codes such as "nigh", and display names such as "noite". A
 * typical path is hint word to code through NEXT_TO_CATEGORY_MAP, then code to resources through
 * the other maps.
 */
package br.org.fenletix.guiauol.constants;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.enums.HomeTabType;
import br.org.fenletix.guiauol.enums.MenuBarItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields in an interface are implicitly public, static and final, and nested enums are implicitly
 * static. The arrays and maps are built once, when the interface is first initialized.
 */
public interface Constants {
    /**
     * Broadcast action; sender and receiver must use exactly this text for an intent filter to
     * match.
     */
    String ACTION_UPDATE_UI = "br.org.fenletix.guiauol.UPDATE_SOCIAL_UI";
    /**
     * Same text as TAG_NEAR. A category code, an underscore and this suffix form the near-here
     * search keys: "rest" + "_" + "perto_daqui" gives SEARCH_RESTAURANTS_CLOSE_TO.
     */
    String NEAR_QUERY_1 = "perto_daqui";
    /**
     * Second near-here suffix, used only by the movie key: "movi_cinemas_" + this gives
     * SEARCH_MOVIE_BY_CLOSE_TO.
     */
    String NEAR_QUERY_2 = "perto_de_mim";
    String EXTRA_URL = "extra_url";
    String EXTRA_IS_TO_DELETE = "is_to_delete";
    /**
     * Action of the authentication-complete broadcast; the three SN_AUTH_EXTRA keys below name the
     * extras sent with it.
     */
    String SN_AUTH_INTENT_ACTION = "org.eldorado.guiauol.SN_AUTH_COMPLETE";
    String SN_AUTH_EXTRA_WAS_SUCCESSFUL = "snAuthSuccessful";
    String SN_AUTH_EXTRA_WAS_CANCELLED = "snAuthCancelled";
    String SN_AUTH_EXTRA_NETWORK_TYPE = "snAuthNetworkType";
    String EXTRA_FRAGMENT_NAME = "fragment_name";
    String HOME_FRAGMENT = "home";
    String HOME_FRAGMENT_FROM_BROWSER = "home_browser";
    String CITY_FRAGMENT = "city";
    String SPACE_STRING = " ";
    String AT_STRING = "@";
    /**
     * Percent-encoded form of SPACE_STRING as used in URLs, so a space in text can be replaced by
     * it before the text goes into a request.
     */
    String HTML_SPACE_COD = "%20";
    String APPLIER_LOCAL = "local.config.applier";
    String APPLIER_REMOTE = "remote.config.applier";
    int DEFAULT_KEY_EXPIRATION_TIME = 90;
    //TIME in milliseconds updating user's location
    int LOCATION_REFRESH_TIME = 5 * 60 * 1000;// update each five minutes
    //TIME in milliseconds updating
    int WEATHER_REFRESH_TIME = 30 * 60 * 1000;// update each 30 minutes
    /**
     * Written as seconds times 1000 in the same style as ONE_SEC_IN_MILLI: 5 * 1000 = 5,000 for
     * the first splash and 3 * 1000 = 3,000 for the publicity splash.
     */
    int SPLASH_UOL_SCREEN_TIME = 5 * 1000;
    int SPLASH_PUBLICITY_SCREEN_TIME = 3 * 1000;
    int SPLASH_PUBLICITY_MAX_NUMBER_OF_IMAGES = 5;
    /**
     * Permission request codes 0 and 1 differ so that the permission result callback can tell
     * which request it is answering.
     */
    int PERMISSIONS_REQUEST_LOCATION = 0;
    int PERMISSIONS_REQUEST_CALL = 1;
    int DECIMAL_PLACES_LOCATION_COORDINATES = 8;
    int REQUEST_GPS_ACTIVATION = 1;
    /**
     * Dialog ids 0 to 2 must stay distinct, because a single id chooses which dialog to build.
     */
    int DIALOG_ENABLE_LOCATION = 0;
    int DIALOG_EXPLAIN_LOCATION_PERMISSION = 1;
    int DIALOG_EXPLAIN_CALL_PERMISSION = 2;
    /**
     * Field names read from weather data. They must match the source text exactly.
     */
    String WEATHER_FORECAST_PARAMENTER = "previsao-tempo";
    String WEATHER_DATE_PARAMENTER = "data";
    String WEATHER_ICON_PARAMENTER = "imagem";
    String WEATHER_MAX_TEMPERATURE_PARAMENTER = "max-temp";
    String WEATHER_MIN_TEMPERATURE_PARAMENTER = "min-temp";
    String WEATHER_CITY_PARAMENTER = "cidade";
    /**
     * Day offsets 0 to 3 counted from today. Each one pairs by number with a FORECAST_FOR_* key;
     * for example, TWO_DAYS_AHEAD = 2 pairs with "day2".
     */
    int THREE_DAYS_AHEAD = 3;
    int TWO_DAYS_AHEAD = 2;
    int ONE_DAY_AHEAD = 1;
    int TODAY = 0;

    int ONE_SEC_IN_MILLI = 1000;
    int TIMEOUT_DEFAULT = 15;

    /**
     * The home swipe view size of 4 matches the four titles in SWIPEY_HOME_TAB_TITLES.
     */
    int SWIPEY_HOME_SIZE = 4;
    int SWIPEY_SHORT_SIZE = 3;

    String SEARCH = "search";

    /**
     * Sixteen entries: "inicio", the ten codes in GRID_CATEGORY_NAMES order, then five HomeTabType
     * names. By position they line up with the first 16 entries of HOME_IMAGE_IDS, HOME_LABEL_IDS
     * and HOME_ITEM_TYPES, and the 17th (config) entry has no name here. For example, index 12 is
     * TODAY.name(), next to home_today_icon, menu_today and FILTER.
     */
    String[] MENU_CATEGORY_NAMES = {"inicio", "movi", "rest", "bars", "nigh", "groc",
            "shws", "thea", "chil", "exhi", "stro", HomeTabType.FAVORITE.name(), HomeTabType.TODAY.name(),
            HomeTabType.NEAR_HERE.name(), HomeTabType.UNMISSABLE.name(), HomeTabType.BEST.name()};
    /**
     * Eight entries lining up with the first eight of each nine-entry HOME_SHORT_* array. The
     * short menu leaves out TODAY. For example, index 5 is NEAR_HERE.name(), next to
     * home_near_here_icon.
     */
    String[] MENU_SHORT_CATEGORY_NAMES = {"inicio", "movi",
            "rest", "bars", HomeTabType.FAVORITE.name(), HomeTabType.NEAR_HERE.name(), HomeTabType.UNMISSABLE.name(), HomeTabType.BEST.name()};

    String FORECAST_FOR_TODAY = "today";
    String FORECAST_FOR_ONE_DAY_AHEAD = "day1";
    String FORECAST_FOR_TWO_DAY_AHEAD = "day2";
    String FORECAST_FOR_THREE_DAY_AHEAD = "day3";

    /**
     * Ten codes in the same order as GRID_IMAGE_IDS and GRID_LABEL_IDS. For example, index 3
     * "nigh" pairs with home_night_icon and new_menu_night.
     */
    String[] GRID_CATEGORY_NAMES = {"movi", "rest", "bars", "nigh", "groc",
            "shws", "thea", "chil", "exhi", "stro"};

    /**
     * The first three grid codes, parallel to LIST_IMG_IDS and LIST_LABEL_IDS.
     */
    String[] LIST_CATEGORY_NAMES = {"movi", "rest", "bars"};

    String BASIC_LEVEL = "basic";
    String COMPLETE_LEVEL = "complete";

    /**
     * Each search group starts with the bare category code; its variants add an underscore and a
     * filter suffix to that code.
     */
    String SEARCH_RESTAURANTS = "rest";
    String SEARCH_RESTAURANTS_BY_DELIVERY = "rest_que_entregam_em_casa";
    String SEARCH_RESTAURANTS_CLOSE_TO = "rest_perto_daqui";
    String SEARCH_RESTAURANTS_BY_PRICE = "rest_por_gasto_medio";

    String SEARCH_RESTAURANTS_BY_NEIGHBOURHOOD = "rest_por_bairro";
    String SEARCH_RESTAURANTS_BY_TYPE = "rest_por_tipo_de_cozinha";

    String SEARCH_BARS = "bars";
    String SEARCH_BARS_BY_DELIVERY = "bars_que_entregam_em_casa";
    String SEARCH_BARS_BY_LIVE_MUSIC = "bars_com_musica_ao_vivo";
    String SEARCH_BARS_BY_CLOSE_TO = "bars_perto_daqui";
    String SEARCH_BARS_BY_NEIGHBOURHOOD = "bars_por_bairro";
    String SEARCH_BARS_BY_PRICE = "bars_por_gasto_medio";
    String SEARCH_BARS_BY_TABLE = "bars_com_area_ao_ar_livre";
    String SEARCH_BARS_BY_TYPE = "bars_por_tipo_de_ambiente";

    String SEARCH_MOVIE = "movi";
    String SEARCH_MOVIE_BY_CLOSE_TO = "movi_cinemas_perto_de_mim";
    String SEARCH_MOVIE_BY_OPENNING = "movi_estreias";
    String SEARCH_MOVIE_BY_DIRECTOR = "movi_filmes_por_diretor";
    String SEARCH_MOVIE_BY_GENDER = "movi_filmes_por_genero";
    String SEARCH_MOVIE_BY_NOW_PLAYING = "movi_estreias";

    int SESSION_NUMBER = 4;

    int MAX_PAGED_VIEW_SIZE = 6;

    // placeholder seed
    int[] COMSCORE_SEED = new int[]{0};

    /**
     * 2 * 60 * 1000 = 120,000 after a failure against 60,000 after a success, so the failure
     * interval is twice the success one.
     */
    int PING_PONG_MSG_WHAT = 5;
    int PING_PONG_MSG_FAIL_REFRESH_TIME = 2 * 60 * 1000;
    int PING_PONG_MSG_SUCCESS_REFRESH_TIME = 60 * 1000;
    String APPLICATION_NAME = "guia-uol";
    String PLATFORM = "android";
    String IS_MENU_ENABLED = "menu_enabled";
    String IS_MENU_SELECTED = "menu_selected";
    String IS_NEAR_SUBGROUP_SELECTED = "near_selected";
    String BAR_STYLE = "style";
    /**
     * These tag strings are keys in CATEGORY_IMAGE_MAP. TAG_NEAR has the same text as
     * NEAR_QUERY_1.
     */
    String TAG_NEAR = "perto_daqui";
    String TAG_FAVOURITE = "favoritos";
    String TAG_IMPERDIVEIS = "imperdiveis";
    String TAG_HOJE = "hoje";
    String TAG_MELHORES = "melhores";

    String RESOLUTION_HIGH = "android_hdpi";
    String INTENT_EXTRA_CATEGORY_SUBGROUP = "tag";
    String INTENT_EXTRA_CATEGORY = "category_abbr";
    String INTENT_EXTRA_PUBLICITY_BEAN = "publicity";
    String INTENT_EXTRA_SPLASH_LITE = "splash_lite";
    int REDIRECT_UI_UPDATE_DELAY_TIME = 100;
    String DRAWABLE_PATH = "drawable";
    String MOVIE_THEATER = "movie_theater";
    String IMAGE_URL = "image_url";
    String EXTRA_URL_SESSION_COOKIE = "cookie_url";

    enum ListItemType {LIST_ITEM, LIST_HEADER}

    String IMAGE_DOWNLOADED = "downloaded";

    Integer[] GRID_IMAGE_IDS = {
            R.drawable.home_movie_icon, R.drawable.home_restaurant_icon,
            R.drawable.home_bars_icon, R.drawable.home_night_icon,
            R.drawable.home_goodies_icon, R.drawable.home_shows_icon,
            R.drawable.home_theater_icon, R.drawable.home_kids_icon,
            R.drawable.home_exposition_icon, R.drawable.home_tour_icon};

    Integer[] GRID_LABEL_IDS = {R.string.menu_movie, R.string.menu_restaurants,
            R.string.menu_bars, R.string.new_menu_night, R.string.new_menu_goods,
            R.string.menu_shows, R.string.new_menu_theater, R.string.menu_kids,
            R.string.menu_expositions, R.string.menu_tour};

    Integer[] LIST_IMG_IDS = {R.drawable.home_movie_icon, R.drawable.home_restaurant_icon,
            R.drawable.home_bars_icon};

    Integer[] LIST_LABEL_IDS = {R.string.menu_movie, R.string.menu_restaurants,
            R.string.menu_bars};

    /**
     * Double-brace initialization: an anonymous HashMap subclass fills itself in its instance
     * initializer. "conc" shares the shows label and "danc" the theater label. HashMap.get returns
     * null for an unlisted code, and unboxing that null into an int throws NullPointerException.
     */
    Map<String, Integer> CATEGORY_MAP = new HashMap<String, Integer>() {{
        put("movi", R.string.menu_movie);
        put("rest", R.string.menu_restaurants);
        put("bars", R.string.menu_bars);
        put("nigh", R.string.new_menu_night);
        put("groc", R.string.new_menu_goods);
        put("shws", R.string.menu_shows);
        put("conc", R.string.menu_shows);
        put("thea", R.string.new_menu_theater);
        put("danc", R.string.new_menu_theater);
        put("chil", R.string.menu_kids);
        put("exhi", R.string.menu_expositions);
        put("stro", R.string.menu_tour);
        put(SEARCH, R.string.search_result_label);

    }};

    /**
     * The same labels keyed by display name. Keys match by equals, so case and accents must be
     * exact: "dança" is found, "danca" is not.
     */
    Map<String, Integer> NAME_TO_CATEGORY_MAP = new HashMap<String, Integer>() {{
        put("cinema", R.string.menu_movie);
        put("restaurantes", R.string.menu_restaurants);
        put("bares", R.string.menu_bars);
        put("noite", R.string.new_menu_night);
        put("guloseimas", R.string.new_menu_goods);
        put("shows", R.string.menu_shows);
        put("concertos", R.string.menu_shows);
        put("teatro", R.string.new_menu_theater);
        put("dança", R.string.new_menu_theater);
        put("criança", R.string.menu_kids);
        put("exposições", R.string.menu_expositions);
        put("passeios", R.string.menu_tour);
        put(SEARCH, R.string.search_result_label);

    }};

    /**
     * Holds both four-letter codes and display names, so "thea", "danc", "teatro" and "dança" all
     * resolve to cat_thea.
     */
    Map<String, Integer> CATEGORY_COLOR_MAP = new HashMap<String, Integer>() {{
        put("movi", R.color.cat_movi);
        put("rest", R.color.cat_rest);
        put("bars", R.color.cat_bars);
        put("nigh", R.color.cat_nigh);
        put("groc", R.color.cat_groc);
        put("shws", R.color.cat_shws);
        put("conc", R.color.cat_shws);
        put("thea", R.color.cat_thea);
        put("danc", R.color.cat_thea);
        put("chil", R.color.cat_chil);
        put("exhi", R.color.cat_exhi);
        put("stro", R.color.cat_stro);

        put("cinema", R.color.cat_movi);
        put("restaurantes", R.color.cat_rest);
        put("bares", R.color.cat_bars);
        put("noite", R.color.cat_nigh);
        put("guloseimas", R.color.cat_groc);
        put("shows", R.color.cat_shws);
        put("concertos", R.color.cat_shws);
        put("teatro", R.color.cat_thea);
        put("dança", R.color.cat_thea);
        put("criança", R.color.cat_chil);
        put("exposições", R.color.cat_exhi);
        put("passeios", R.color.cat_stro);

    }};

    /**
     * Like CATEGORY_MAP with an extra "home" key, except that SEARCH maps to menu_home here
     * instead of search_result_label.
     */
    Map<String, Integer> METRICS_CATEGORY_MAP = new HashMap<String, Integer>() {{
        put("movi", R.string.menu_movie);
        put("rest", R.string.menu_restaurants);
        put("bars", R.string.menu_bars);
        put("nigh", R.string.new_menu_night);
        put("groc", R.string.new_menu_goods);
        put("shws", R.string.menu_shows);
        put("conc", R.string.menu_shows);
        put("thea", R.string.new_menu_theater);
        put("danc", R.string.new_menu_theater);
        put("chil", R.string.menu_kids);
        put("exhi", R.string.menu_expositions);
        put("stro", R.string.menu_tour);
        put("home", R.string.menu_home);
        put(SEARCH, R.string.menu_home);
    }};

    /**
     * Same 18 keys as NEXT_TO_CATEGORY_MAP, but gives a label directly, and that label can differ
     * from the one reached through the code. "concert" gives menu_concerts here, while
     * NEXT_TO_CATEGORY_MAP gives "shws", whose CATEGORY_MAP label is menu_shows.
     */
    Map<String, Integer> HINT_CATEGORY_MAP = new HashMap<String, Integer>() {{
        put("movie", R.string.menu_movie);
        put("movie_theater", R.string.menu_movie);
        put("restaurant", R.string.menu_restaurants);
        put("bar", R.string.menu_bars);
        put("night_club", R.string.menu_night);
        put("grocery_store", R.string.menu_goods);
        put("show", R.string.menu_shows);
        put("shows", R.string.menu_shows);
        put("show_house", R.string.menu_shows);
        put("spectacle", R.string.menu_dance);
        put("concert", R.string.menu_concerts);
        put("theatrical_performance", R.string.menu_theater);
        put("danc", R.string.menu_dance);
        put("chil", R.string.menu_kids);
        put("attraction", R.string.menu_kids);
        put("exhibition", R.string.menu_expositions);
        put("exhibition_place", R.string.menu_expositions);
        put("stroll", R.string.menu_tour);
    }};

    /**
     * Also keyed by the TAG_* strings, so filter tabs get an image as well.
     */
    Map<String, Integer> CATEGORY_IMAGE_MAP = new HashMap<String, Integer>() {{
        put("movi", R.drawable.category_movi);
        put("rest", R.drawable.category_rest);
        put("bars", R.drawable.category_bars);
        put("nigh", R.drawable.category_nigh);
        put("groc", R.drawable.category_groc);
        put("shws", R.drawable.category_shws);
        put("conc", R.drawable.category_conc);
        put("thea", R.drawable.category_thea);
        put("danc", R.drawable.category_danc);
        put("chil", R.drawable.category_chil);
        put("exhi", R.drawable.category_exhi);
        put("stro", R.drawable.category_stro);
        put(TAG_HOJE, R.drawable.category_today);
        put(TAG_IMPERDIVEIS, R.drawable.category_unmissable);
        put(TAG_MELHORES, R.drawable.category_best);
        put(TAG_NEAR, R.drawable.category_near);
        put(TAG_FAVOURITE, R.drawable.category_favourites);
    }};

    /**
     * Has no tag keys, so looking up a tag here returns null. "conc" and "danc" reuse the shows
     * and theater pins, while CATEGORY_IMAGE_MAP gives them their own drawables.
     */
    Map<String, Integer> CATEGORY_IMAGE_PIN_MAP = new HashMap<String, Integer>() {{
        put("movi", R.drawable.pin_movi);
        put("rest", R.drawable.pin_rest);
        put("bars", R.drawable.pin_bars);
        put("nigh", R.drawable.pin_nigh);
        put("groc", R.drawable.pin_groc);
        put("conc", R.drawable.pin_shws);
        put("shws", R.drawable.pin_shws);
        put("thea", R.drawable.pin_thea);
        put("danc", R.drawable.pin_thea);
        put("chil", R.drawable.pin_chil);
        put("exhi", R.drawable.pin_exhi);
        put("stro", R.drawable.pin_stro);
    }};

    /**
     * Turns hint words into the four-letter codes the other maps use. For example, "night_club"
     * gives "nigh", which then gives cat_nigh from CATEGORY_COLOR_MAP and pin_nigh from
     * CATEGORY_IMAGE_PIN_MAP.
     */
    Map<String, String> NEXT_TO_CATEGORY_MAP = new HashMap<String, String>() {{
        put("movie", "movi");
        put("movie_theater", "movi");
        put("restaurant", "rest");
        put("bar", "bars");
        put("night_club", "nigh");
        put("grocery_store", "groc");
        put("shows", "shws");
        put("show", "shws");
        put("show_house", "shws");
        put("spectacle", "thea");
        put("concert", "shws");
        put("theatrical_performance", "thea");
        put("danc", "thea");
        put("chil", "chil");
        put("attraction", "chil");
        put("exhibition", "exhi");
        put("exhibition_place", "exhi");
        put("stroll", "stro");
    }};


    /**
     * Maps each card label string id to its logo drawable id.
     */
    Map<Integer, Integer> MAP_CREDIT_CARDS = new HashMap<Integer, Integer>() {{
        put(R.string.pay_american, R.drawable.bank_american_express);
        put(R.string.pay_mastercard, R.drawable.bank_mastercard);
        put(R.string.pay_visa, R.drawable.bank_visa);
        put(R.string.pay_diners_club, R.drawable.bank_diners_club);
        put(R.string.pay_hipercard, R.drawable.bank_hipercard);
    }};

    /**
     * pay_visa_vale is put twice. The second put replaces the first with the same drawable, so the
     * map ends with 11 distinct keys from 12 puts.
     */
    Map<Integer, Integer> MAP_TICKETS = new HashMap<Integer, Integer>() {{
        put(R.string.pay_visa_vale, R.drawable.logo_visa_vale);
        put(R.string.pay_smart, R.drawable.logo_smart_vr);
        put(R.string.pay_sodexho_pass, R.drawable.logo_sodexho_pass);
        put(R.string.pay_ticket_restaurante, R.drawable.logo_ticket_restaurante);
        put(R.string.pay_ticket_eletronico, R.drawable.logo_ticket_eletronico);
        put(R.string.pay_vale_refeicao, R.drawable.logo_vale_refeicao);
        put(R.string.pay_bonus, R.drawable.logo_bonus);
        put(R.string.pay_cheque_cardapio, R.drawable.logo_cheque_cardapio);
        put(R.string.pay_plan_vale, R.drawable.logo_planvale);
        put(R.string.pay_ticket_vale, R.drawable.logo_ticket_vale);
        put(R.string.pay_visa_vale, R.drawable.logo_visa_vale);
        put(R.string.pay_trans_cheque, R.drawable.logo_trans_cheque);
    }};

    /**
     * Seventeen entries, parallel by index to HOME_DISABLE_IMAGE_IDS, HOME_LABEL_IDS and
     * HOME_ITEM_TYPES. Adding or removing an entry in one of them shifts every later index unless
     * the others change too.
     */
    Integer[] HOME_IMAGE_IDS = {
            R.drawable.home_ic,
            R.drawable.menu_list_item_icon_movie, R.drawable.menu_list_item_icon_rest,
            R.drawable.menu_list_item_icon_bars, R.drawable.menu_list_item_icon_night,
            R.drawable.menu_list_item_icon_groc, R.drawable.menu_list_item_icon_shows,
            R.drawable.menu_list_item_icon_theater, R.drawable.menu_list_item_icon_child, R.drawable.menu_list_item_icon_expo,
            R.drawable.menu_list_item_icon_stroll, R.drawable.home_favorites_icon, R.drawable.home_today_icon,
            R.drawable.home_near_here_icon, R.drawable.home_unmissable_icon, R.drawable.home_best_icon,
            R.drawable.home_config_icon

    };

    /**
     * Disabled-state icons in the same order as HOME_IMAGE_IDS.
     */
    Integer[] HOME_DISABLE_IMAGE_IDS = {
            R.drawable.home_ic_d,
            R.drawable.home_movie_d_icon, R.drawable.home_restaurant_d_icon,
            R.drawable.home_bars_d_icon, R.drawable.home_night_d_icon,
            R.drawable.home_goodies_d_icon, R.drawable.home_shows_d_icon,
            R.drawable.home_theater_d_icon, R.drawable.home_kids_d_icon, R.drawable.home_exposition_d_icon,
            R.drawable.home_tour_d_icon, R.drawable.home_favorites_d_icon, R.drawable.home_today_d_icon,
            R.drawable.home_near_here_d_icon, R.drawable.home_unmissable_d_icon, R.drawable.home_best_d_icon,
            R.drawable.home_config_d_icon

    };

    /**
     * Label ids in the same 17-entry order.
     */
    Integer[] HOME_LABEL_IDS = {
            R.string.home_menu_start,
            R.string.menu_movie, R.string.menu_restaurants, R.string.menu_bars,
            R.string.new_menu_night, R.string.new_menu_goods, R.string.menu_shows,
            R.string.new_menu_theater, R.string.menu_kids, R.string.menu_expositions,
            R.string.menu_tour, R.string.menu_favorites, R.string.menu_today,
            R.string.menu_near_here, R.string.menu_unmissable, R.string.menu_best,
            R.string.menu_config
    };

    /**
     * Nine entries, parallel by index to HOME_SHORT_DISABLE_IMAGE_IDS, HOME_SHORT_LABEL_IDS and
     * HOME_SHORT_ITEM_TYPES.
     */
    Integer[] HOME_SHORT_IMAGE_IDS = {
            R.drawable.home_ic,
            R.drawable.home_movie_icon, R.drawable.home_restaurant_icon,
            R.drawable.home_bars_icon, R.drawable.home_favorites_icon, R.drawable.home_near_here_icon,
            R.drawable.home_unmissable_icon, R.drawable.home_best_icon,
            R.drawable.home_config_icon

    };

    Integer[] HOME_SHORT_DISABLE_IMAGE_IDS = {
            R.drawable.home_ic_d,
            R.drawable.home_movie_d_icon, R.drawable.home_restaurant_d_icon,
            R.drawable.home_bars_d_icon, R.drawable.home_favorites_d_icon,
            R.drawable.home_near_here_d_icon, R.drawable.home_unmissable_d_icon, R.drawable.home_best_d_icon,
            R.drawable.home_config_d_icon

    };

    Integer[] HOME_SHORT_LABEL_IDS = {
            R.string.home_menu_start,
            R.string.menu_movie, R.string.menu_restaurants, R.string.menu_bars,
            R.string.menu_favorites, R.string.menu_near_here, R.string.menu_unmissable,
            R.string.menu_best, R.string.menu_config
    };

    /**
     * Indices 11 to 15 are FILTER and match the five HomeTabType entries of MENU_CATEGORY_NAMES.
     * CONFIG sits last at index 16.
     */
    MenuBarItem[] HOME_ITEM_TYPES = {MenuBarItem.HOME, MenuBarItem.CAT_MOVIE, MenuBarItem.CAT_REST,
            MenuBarItem.CAT_BARS, MenuBarItem.CAT_NIGHT, MenuBarItem.CAT_GROC, MenuBarItem.CAT_SHOWS,
            MenuBarItem.CAT_THEATER, MenuBarItem.CAT_CHILD, MenuBarItem.CAT_EXPO, MenuBarItem.CAT_STROLL,
            MenuBarItem.FILTER, MenuBarItem.FILTER, MenuBarItem.FILTER,
            MenuBarItem.FILTER, MenuBarItem.FILTER, MenuBarItem.CONFIG
    };
    /**
     * Short layout: three category items, four FILTER items matching the four HomeTabType names of
     * MENU_SHORT_CATEGORY_NAMES, then CONFIG.
     */
    MenuBarItem[] HOME_SHORT_ITEM_TYPES = {MenuBarItem.HOME, MenuBarItem.CAT_MOVIE, MenuBarItem.CAT_REST,
            MenuBarItem.CAT_BARS, MenuBarItem.FILTER, MenuBarItem.FILTER, MenuBarItem.FILTER, MenuBarItem.FILTER,
            MenuBarItem.CONFIG
    };

    enum HeaderType {
        DISTANCE, ALPHABETIC, DATE, CATEGORY, NONE
    }


    String IS_ALERT_DIALOG_SHOWING = "dialog";

    /**
     * Boxed Integer values of 60,000 and 30,000, in the same seconds-times-1000 style as the other
     * timings.
     */
    Integer GET_CATEGORY_TIMEOUT = 60 * 1000;
    Integer GET_SPONSORS_PINS_TIMEOUT = 30 * 1000;


    /**
     * Tab order is unmissable, start, near, today, which differs from the menu order above.
     */
    Integer[] SWIPEY_HOME_TAB_TITLES = {R.string.home_swipey_menu_unmissable, R.string.home_swipey_menu_init,
            R.string.home_swipey_menu_near, R.string.home_swipey_menu_today};


    /**
     * Maps the exact price-range text to levels 1 to 5 in ascending order; for example, "de R$
     * 55,01 a R$ 80,00" gives 3. Any other text, even with a small spacing change, gives null.
     */
    Map<String, Integer> PRICE_TAG_MAP = new HashMap<String, Integer>() {{
        put("até R$ 45,00", 1);
        put("de R$ 45,01 a R$ 55,00", 2);
        put("de R$ 55,01 a R$ 80,00", 3);
        put("de R$ 80,01 a R$ 115,00", 4);
        put("Acima de R$ 115,00", 5);
    }};

    /**
     * Width and height are equal, so credit card and ticket logos are drawn as 61 by 61 squares.
     */
    int CC_TICKET_IMAGE_WIDTH = 61;
    int CC_TICKET_IMAGE_HEIGHT = 61;

    enum LoginMode {UOL_ONLY, ALL}
}
