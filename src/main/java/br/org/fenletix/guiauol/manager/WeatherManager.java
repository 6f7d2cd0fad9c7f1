/*
 * Builds the weather screen. getWeatherUI inflates the fragment_weather layout. makeUIReferences
 * then looks up the four day columns with their labels, temperatures and icons, plus three divider
 * rows, and stores them in the EXTENDED_WEATHER_UI holder. getWeatherForecast fills them from a
 * forecast map. That map is either a copy passed to the constructor or, when none was given, is
 * fetched through DownloadManager for the city stored in the settings database. The "today" entry
 * goes in the first column. Entries "day1" to "day3" add columns only when the present ones form
 * the run day1, day1–day2 or day1–day3. The lookup must run before filling, and any exception in
 * either step is logged while the inflated view is still returned.
 */
package br.org.fenletix.guiauol.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.org.fenletix.guiauol.ForecastItem;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;

import java.util.Calendar;
import java.util.HashMap;

/**
 * One instance can serve repeated getWeatherUI calls. Each call inflates a fresh view, but the
 * forecast map is kept in a field, so once a map is held no later call downloads again.
 */
public class WeatherManager {
    /**
     * Tag taken from the simple class name, so log lines read "WeatherManager".
     */
    private static final String LOG_TAG = WeatherManager.class.getSimpleName();

    // the root view of the inflated layout for this screen.
    private View mRootAppsView = null;

    // the layout inflater of this context.
    private LayoutInflater mInflater = null;

    //context
    private Context mContext = null;

    // the forecast data.
    private HashMap<String, ForecastItem> mForecastData = null;


    /**
     * The context is kept for string lookups, drawable lookups and the settings database, not only
     * for inflation. The map is copied with the HashMap copy constructor, so later additions or
     * removals in the caller's map are not seen here. The ForecastItem objects themselves are
     * still shared.
     */
    public WeatherManager(Context context, HashMap<String, ForecastItem> forecastData) {
        this.mContext = context;
        // The inflater comes from the context's system service, so the inflated views use this
        // context's resources and theme.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // without given data the forecast is downloaded later
        mForecastData = forecastData != null ? new HashMap<>(forecastData) : null;
    }

    /**
     * Each call overwrites mRootAppsView and re-points every holder field at the new views. Views
     * returned by an earlier call are no longer updated by this instance.
     */
    public View getWeatherUI() {
        Log.d(LOG_TAG, "+ Weather Manager.");

        try {
            // With a null parent, the root element's layout parameters from the XML are not turned
            // into LayoutParams; whoever attaches the returned view supplies them.
            mRootAppsView = mInflater.inflate(R.layout.fragment_weather, null);
            // Forces the root visible whatever visibility the layout file declares.
            mRootAppsView.setVisibility(View.VISIBLE);
            //init the UI elements
            makeUIReferences();
            // Must come after makeUIReferences, because it dereferences the holder fields that the
            // lookup sets. If the lookup throws, this line is skipped and the layout stays as
            // inflated.
            getWeatherForecast();
        } catch (Exception ex) {
            // Concatenating with an empty string yields a String even when getMessage is null,
            // which then logs as "null".
            Log.e(LOG_TAG, "" + ex.getMessage());
        }

        // If inflation itself threw, this is the view from the previous call, or null on the first
        // call. Otherwise it is the new view, filled as far as the steps got before any exception.
        return mRootAppsView;
    }

    /**
     * Resolves every view that getWeatherForecast writes to and stores it in the holder. Each
     * lookup checks both presence and type and throws IllegalStateException at the first failure.
     * Fields after that point keep whatever views an earlier call stored.
     */
    private void makeUIReferences() {
        //LinearLayout
        View day1LayoutView = mRootAppsView.findViewById(R.id.day_1);
        // A view with this id but of another type fails the same way as a missing one, so the cast
        // on the next line cannot throw ClassCastException.
        if (day1LayoutView == null || !(day1LayoutView instanceof LinearLayout)) {
            throw new IllegalStateException("UI element not found: day_1");
        }
        EXTENDED_WEATHER_UI.mDay1Layout = (LinearLayout) day1LayoutView;

        View day2LayoutView = mRootAppsView.findViewById(R.id.day_2);
        if (day2LayoutView == null || !(day2LayoutView instanceof LinearLayout)) {
            throw new IllegalStateException("UI element not found: day_2");
        }
        EXTENDED_WEATHER_UI.mDay2Layout = (LinearLayout) day2LayoutView;

        View day3LayoutView = mRootAppsView.findViewById(R.id.day_3);
        if (day3LayoutView == null || !(day3LayoutView instanceof LinearLayout)) {
            throw new IllegalStateException("UI element not found: day_3");
        }
        EXTENDED_WEATHER_UI.mDay3Layout = (LinearLayout) day3LayoutView;

        View day4LayoutView = mRootAppsView.findViewById(R.id.day_4);
        if (day4LayoutView == null || !(day4LayoutView instanceof LinearLayout)) {
            throw new IllegalStateException("UI element not found: day_4");
        }
        EXTENDED_WEATHER_UI.mDay4Layout = (LinearLayout) day4LayoutView;

        //TextView
        View day1LbView = mRootAppsView.findViewById(R.id.day_1_txt);
        // Labels: in getWeatherForecast, column 1 gets the fixed "today" string and columns 2 to 4
        // get weekday names.
        if (day1LbView == null || !(day1LbView instanceof TextView)) {
            throw new IllegalStateException("UI element not found: day_1_txt");
        }
        EXTENDED_WEATHER_UI.mDay1Label = (TextView) day1LbView;

        View day2LbView = mRootAppsView.findViewById(R.id.day_2_txt);
        if (day2LbView == null || !(day2LbView instanceof TextView)) {
            throw new IllegalStateException("UI element not found: day_2_txt");
        }
        EXTENDED_WEATHER_UI.mDay2Label = (TextView) day2LbView;

        View day3LbView = mRootAppsView.findViewById(R.id.day_3_txt);
        if (day3LbView == null || !(day3LbView instanceof TextView)) {
            throw new IllegalStateException("UI element not found: day_3_txt");
        }
        EXTENDED_WEATHER_UI.mDay3Label = (TextView) day3LbView;

        View day4LbView = mRootAppsView.findViewById(R.id.day_4_txt);
        if (day4LbView == null || !(day4LbView instanceof TextView)) {
            throw new IllegalStateException("UI element not found: day_4_txt");
        }
        EXTENDED_WEATHER_UI.mDay4Label = (TextView) day4LbView;

        // Temperature fields come in max and min pairs per column; both are written together in
        // every branch that shows a column.
        View day1_MaxTempView = mRootAppsView.findViewById(R.id.day_1_temperatures_max);
        if (day1_MaxTempView == null || !(day1_MaxTempView instanceof TextView)) {
            throw new IllegalStateException("UI element not found: day_1_temperatures_max");
        }
        EXTENDED_WEATHER_UI.mDay1TemperaturesMax = (TextView) day1_MaxTempView;

        View day1_MinTempView = mRootAppsView.findViewById(R.id.day_1_temperatures_min);
        if (day1_MinTempView == null || !(day1_MinTempView instanceof TextView)) {
            throw new IllegalStateException("UI element not found: day_1_temperatures_min");
        }
        EXTENDED_WEATHER_UI.mDay1TemperaturesMin = (TextView) day1_MinTempView;

        View day2_MaxTempView = mRootAppsView.findViewById(R.id.day_2_temperatures_max);
        if (day2_MaxTempView == null || !(day2_MaxTempView instanceof TextView)) {
            throw new IllegalStateException("UI element not found: day_2_temperatures_max");
        }
        EXTENDED_WEATHER_UI.mDay2TemperaturesMax = (TextView) day2_MaxTempView;

        View day2_MinTempView = mRootAppsView.findViewById(R.id.day_2_temperatures_min);
        if (day2_MinTempView == null || !(day2_MinTempView instanceof TextView)) {
            throw new IllegalStateException("UI element not found: day_2_temperatures_min");
        }
        EXTENDED_WEATHER_UI.mDay2TemperaturesMin = (TextView) day2_MinTempView;

        View day3_MaxTempView = mRootAppsView.findViewById(R.id.day_3_temperatures_max);
        if (day3_MaxTempView == null || !(day3_MaxTempView instanceof TextView)) {
            throw new IllegalStateException("UI element not found: day_3_temperatures_max");
        }
        EXTENDED_WEATHER_UI.mDay3TemperaturesMax = (TextView) day3_MaxTempView;

        View day3_MinTempView = mRootAppsView.findViewById(R.id.day_3_temperatures_min);
        if (day3_MinTempView == null || !(day3_MinTempView instanceof TextView)) {
            throw new IllegalStateException("UI element not found: day_3_temperatures_min");
        }
        EXTENDED_WEATHER_UI.mDay3TemperaturesMin = (TextView) day3_MinTempView;

        View day4_MaxTempView = mRootAppsView.findViewById(R.id.day_4_temperatures_max);
        if (day4_MaxTempView == null || !(day4_MaxTempView instanceof TextView)) {
            throw new IllegalStateException("UI element not found: day_4_temperatures_max");
        }
        EXTENDED_WEATHER_UI.mDay4TemperaturesMax = (TextView) day4_MaxTempView;

        View day4_MinTempView = mRootAppsView.findViewById(R.id.day_4_temperatures_min);
        if (day4_MinTempView == null || !(day4_MinTempView instanceof TextView)) {
            throw new IllegalStateException("UI element not found: day_4_temperatures_min");
        }
        EXTENDED_WEATHER_UI.mDay4TemperaturesMin = (TextView) day4_MinTempView;

        //ImageView
        View day1_WeatherView = mRootAppsView.findViewById(R.id.day_1_weather_icon);
        // Icon views keep their layout-defined image whenever no drawable matches the forecast
        // icon name.
        if (day1_WeatherView == null || !(day1_WeatherView instanceof ImageView)) {
            throw new IllegalStateException("UI element not found: day_1_weather_icon");
        }
        EXTENDED_WEATHER_UI.mDay1WeatherIcon = (ImageView) day1_WeatherView;

        View day2_WeatherView = mRootAppsView.findViewById(R.id.day_2_weather_icon);
        if (day2_WeatherView == null || !(day2_WeatherView instanceof ImageView)) {
            throw new IllegalStateException("UI element not found: day_2_weather_icon");
        }
        EXTENDED_WEATHER_UI.mDay2WeatherIcon = (ImageView) day2_WeatherView;

        View day3_WeatherView = mRootAppsView.findViewById(R.id.day_3_weather_icon);
        if (day3_WeatherView == null || !(day3_WeatherView instanceof ImageView)) {
            throw new IllegalStateException("UI element not found: day_3_weather_icon");
        }
        EXTENDED_WEATHER_UI.mDay3WeatherIcon = (ImageView) day3_WeatherView;

        View day4_WeatherView = mRootAppsView.findViewById(R.id.day_4_weather_icon);
        if (day4_WeatherView == null || !(day4_WeatherView instanceof ImageView)) {
            throw new IllegalStateException("UI element not found: day_4_weather_icon");
        }
        EXTENDED_WEATHER_UI.mDay4WeatherIcon = (ImageView) day4_WeatherView;

        // Divider rows are TableRows; each is shown or hidden together with the column that
        // follows it.
        View divisor1View = mRootAppsView.findViewById(R.id.divisor1);
        if (divisor1View == null || !(divisor1View instanceof TableRow)) {
            throw new IllegalStateException("UI element not found: divisor1");
        }
        EXTENDED_WEATHER_UI.mDivisor1 = (TableRow) divisor1View;

        View divisor2View = mRootAppsView.findViewById(R.id.divisor2);
        if (divisor2View == null || !(divisor2View instanceof TableRow)) {
            throw new IllegalStateException("UI element not found: divisor2");
        }
        EXTENDED_WEATHER_UI.mDivisor2 = (TableRow) divisor2View;

        View divisor3View = mRootAppsView.findViewById(R.id.divisor3);
        if (divisor3View == null || !(divisor3View instanceof TableRow)) {
            throw new IllegalStateException("UI element not found: divisor3");
        }
        EXTENDED_WEATHER_UI.mDivisor3 = (TableRow) divisor3View;
    }

    // the views of this WeatherManager's layout.
    private final EXTENDED_WEATHER_UI EXTENDED_WEATHER_UI = new EXTENDED_WEATHER_UI();

    /**
     * Holds the views as fields of a single WeatherManager; each makeUIReferences call overwrites
     * them with the views of the most recently inflated layout, and getWeatherForecast always
     * writes into that latest layout.
     */
    private static class EXTENDED_WEATHER_UI {
        // the linear layout days of the week.
        LinearLayout mDay1Layout;
        LinearLayout mDay2Layout;
        LinearLayout mDay3Layout;
        LinearLayout mDay4Layout;

        // the text of the days of the week.
        TextView mDay1Label;
        TextView mDay2Label;
        TextView mDay3Label;
        TextView mDay4Label;

        // the maximum temperatures of the days of the week.
        TextView mDay1TemperaturesMax;
        TextView mDay2TemperaturesMax;
        TextView mDay3TemperaturesMax;
        TextView mDay4TemperaturesMax;

        // the minimum temperatures of the days of the week.
        TextView mDay1TemperaturesMin;
        TextView mDay2TemperaturesMin;
        TextView mDay3TemperaturesMin;
        TextView mDay4TemperaturesMin;

        // the weather icons of the days of the week.
        ImageView mDay1WeatherIcon;
        ImageView mDay2WeatherIcon;
        ImageView mDay3WeatherIcon;
        ImageView mDay4WeatherIcon;

        // the separator layouts of the days of the week.
        TableRow mDivisor1;
        /**
         * Divider n is made visible with column n + 1. For example, the day1 column in column 2
         * brings divider 1 with it.
         */
        TableRow mDivisor2;
        TableRow mDivisor3;
    }

    /**
     * Method that retrieves and displays the available weather forecasts.
     */
    private void getWeatherForecast() {
        // forecast data.
        if (mForecastData == null) {
            // The stored setting is converted to a display name before the download call receives
            // it.
            String selectedCity = retrieveSelectedCity();
            // If this yields null, the block below is skipped and the screen stays as inflated.
            // Because the field is still null, the next getWeatherUI call tries to download again.
            mForecastData = DownloadManager.getWeatherForecast(selectedCity);
        }

        if (mForecastData != null) {
            // used to hold data on the weather forecast.
            ForecastItem forecastItemToday = mForecastData.get("today");
            ForecastItem forecastItemDay1 = mForecastData.get("day1");
            ForecastItem forecastItemDay2 = mForecastData.get("day2");
            // Absent keys give null. Only three day patterns open extra columns. For example, with
            // day1 and day3 present but day2 missing, every flag below is false and only today is
            // shown. The same holds when day1 is missing, whatever day2 and day3 hold.
            ForecastItem forecastItemDay3 = mForecastData.get("day3");

            // weather forecast for 1 day.
            boolean weekDays1W = (forecastItemDay1 != null) && (forecastItemDay2 == null) && (forecastItemDay3 == null);
            // weather forecast for 2 days.
            boolean weekDays2W = (forecastItemDay1 != null) && (forecastItemDay2 != null) && (forecastItemDay3 == null);
            // weather forecast for 3 days.
            boolean weekDays3W = (forecastItemDay1 != null) && (forecastItemDay2 != null) && (forecastItemDay3 != null);

            getWeekDay(forecastItemToday.getDay(), forecastItemToday.getMonth() - 1);

            // shows the forecast for today.
            EXTENDED_WEATHER_UI.mDay1Label.setText(mContext.getString(R.string.home_swipey_menu_today));
            // Column 1 is always today. Columns 2 to 4 and all dividers are hidden first, so each
            // branch below only shows what it fills, and a map that matches no branch leaves today
            // alone on screen.
            EXTENDED_WEATHER_UI.mDay1Layout.setVisibility(View.VISIBLE);
            EXTENDED_WEATHER_UI.mDay2Layout.setVisibility(View.GONE);
            EXTENDED_WEATHER_UI.mDay3Layout.setVisibility(View.GONE);
            EXTENDED_WEATHER_UI.mDay4Layout.setVisibility(View.GONE);
            EXTENDED_WEATHER_UI.mDivisor1.setVisibility(View.GONE);
            EXTENDED_WEATHER_UI.mDivisor2.setVisibility(View.GONE);
            EXTENDED_WEATHER_UI.mDivisor3.setVisibility(View.GONE);
            // The temperature text is cut to its first three characters before formatting with
            // R.string.temperature; "-12.5", for instance, becomes "-12". A text shorter than
            // three characters throws StringIndexOutOfBoundsException, which getWeatherUI catches.
            EXTENDED_WEATHER_UI.mDay1TemperaturesMax.setText(mContext.getString(R.string.temperature, forecastItemToday.getMaxTemperature().substring(0, 3)));
            EXTENDED_WEATHER_UI.mDay1TemperaturesMin.setText(mContext.getString(R.string.temperature, forecastItemToday.getMinTemperature().substring(0, 3)));

            // The icon name is trimmed and lower-cased to form a drawable resource name, so "ABC "
            // looks up drawable "abc" in this app's package. getIdentifier returns 0 when no such
            // drawable exists.
            int drawableId = mContext.getResources().getIdentifier(forecastItemToday.getIcon().trim().toLowerCase(), "drawable", mContext.getPackageName());

            // Zero means no matching drawable, so the icon view keeps its current image instead of
            // being given an invalid resource id.
            if (drawableId != 0) {
                EXTENDED_WEATHER_UI.mDay1WeatherIcon.setImageResource(drawableId);
            }

            //variable that holds the day of the week of the first forecast day.
            int weekDay1 = 0;
            //variable that holds the day of the week of the second forecast day.
            int weekDay2 = 0;
            //variable that holds the day of the week of the third forecast day.
            int weekDay3 = 0;

            // assigns data to the weather forecast corresponding to 1 day.
            if (weekDays1W) {
                // The item's month is treated as 1-based and shifted to Calendar's 0-based months;
                // getWeekDay returns 1 for Sunday through 7 for Saturday.
                weekDay1 = getWeekDay(forecastItemDay1.getDay(), forecastItemDay1.getMonth() - 1);
                // Weekday names, unlike the today column, come from updateWeekDay. The numbers 1–7
                // map to Sunday–Saturday strings.
                updateWeekDay(EXTENDED_WEATHER_UI.mDay2Label, weekDay1);
                // Column 2 and divider 1 are the only things this branch makes visible; columns 3
                // and 4 remain hidden from the reset above.
                EXTENDED_WEATHER_UI.mDay2Layout.setVisibility(View.VISIBLE);
                EXTENDED_WEATHER_UI.mDivisor1.setVisibility(View.VISIBLE);
                EXTENDED_WEATHER_UI.mDay2TemperaturesMax.setText(mContext.getString(R.string.temperature, forecastItemDay1.getMaxTemperature().substring(0, 3)));
                EXTENDED_WEATHER_UI.mDay2TemperaturesMin.setText(mContext.getString(R.string.temperature, forecastItemDay1.getMinTemperature().substring(0, 3)));

                // Same name-to-drawable lookup as for today, reusing drawableId; a miss leaves
                // column 2's icon untouched.
                drawableId = mContext.getResources().getIdentifier(forecastItemDay1.getIcon().trim().toLowerCase(), "drawable", mContext.getPackageName());

                if (drawableId != 0) {
                    EXTENDED_WEATHER_UI.mDay2WeatherIcon.setImageResource(drawableId);
                }

                EXTENDED_WEATHER_UI.mDay3Layout.setVisibility(View.GONE);
                EXTENDED_WEATHER_UI.mDay4Layout.setVisibility(View.GONE);
                EXTENDED_WEATHER_UI.mDivisor2.setVisibility(View.GONE);
                EXTENDED_WEATHER_UI.mDivisor3.setVisibility(View.GONE);
                //End: Weather forecast for 1 day

                // assigns data to the weather forecast corresponding to 2 days.
            } else if (weekDays2W) {
                // The two-day branch repeats the day1 steps for column 2, then fills column 3 from
                // day2.
                weekDay1 = getWeekDay(forecastItemDay1.getDay(), forecastItemDay1.getMonth() - 1);
                updateWeekDay(EXTENDED_WEATHER_UI.mDay2Label, weekDay1);
                EXTENDED_WEATHER_UI.mDay2Layout.setVisibility(View.VISIBLE);
                EXTENDED_WEATHER_UI.mDivisor1.setVisibility(View.VISIBLE);
                EXTENDED_WEATHER_UI.mDay2TemperaturesMax.setText(mContext.getString(R.string.temperature, forecastItemDay1.getMaxTemperature().substring(0, 3)));
                EXTENDED_WEATHER_UI.mDay2TemperaturesMin.setText(mContext.getString(R.string.temperature, forecastItemDay1.getMinTemperature().substring(0, 3)));

                drawableId = mContext.getResources().getIdentifier(forecastItemDay1.getIcon().trim().toLowerCase(), "drawable", mContext.getPackageName());

                if (drawableId != 0) {
                    EXTENDED_WEATHER_UI.mDay2WeatherIcon.setImageResource(drawableId);
                }

                // day2 goes to column 3, with its label, divider 2 and icon handled the same way
                // as day1.
                weekDay2 = getWeekDay(forecastItemDay2.getDay(), forecastItemDay2.getMonth() - 1);
                updateWeekDay(EXTENDED_WEATHER_UI.mDay3Label, weekDay2);
                EXTENDED_WEATHER_UI.mDay3Layout.setVisibility(View.VISIBLE);
                EXTENDED_WEATHER_UI.mDivisor2.setVisibility(View.VISIBLE);
                EXTENDED_WEATHER_UI.mDay3TemperaturesMax.setText(mContext.getString(R.string.temperature, forecastItemDay2.getMaxTemperature().substring(0, 3)));
                EXTENDED_WEATHER_UI.mDay3TemperaturesMin.setText(mContext.getString(R.string.temperature, forecastItemDay2.getMinTemperature().substring(0, 3)));

                drawableId = mContext.getResources().getIdentifier(forecastItemDay2.getIcon().trim().toLowerCase(), "drawable", mContext.getPackageName());

                if (drawableId != 0) {
                    EXTENDED_WEATHER_UI.mDay3WeatherIcon.setImageResource(drawableId);
                }

                // Column 4 and divider 3 stay hidden because day3 is absent in this branch.
                EXTENDED_WEATHER_UI.mDay4Layout.setVisibility(View.GONE);
                EXTENDED_WEATHER_UI.mDivisor3.setVisibility(View.GONE);
                //End: Weather forecast for 2 days.

                // assigns data to the weather forecast corresponding to 3 days.
            } else if (weekDays3W) {
                // The three-day branch fills columns 2 to 4 from day1, day2 and day3 and shows all
                // three dividers.
                weekDay1 = getWeekDay(forecastItemDay1.getDay(), forecastItemDay1.getMonth() - 1);
                updateWeekDay(EXTENDED_WEATHER_UI.mDay2Label, weekDay1);
                EXTENDED_WEATHER_UI.mDay2Layout.setVisibility(View.VISIBLE);
                EXTENDED_WEATHER_UI.mDivisor1.setVisibility(View.VISIBLE);
                EXTENDED_WEATHER_UI.mDay2TemperaturesMax.setText(mContext.getString(R.string.temperature, forecastItemDay1.getMaxTemperature().substring(0, 3)));
                EXTENDED_WEATHER_UI.mDay2TemperaturesMin.setText(mContext.getString(R.string.temperature, forecastItemDay1.getMinTemperature().substring(0, 3)));

                drawableId = mContext.getResources().getIdentifier(forecastItemDay1.getIcon().trim().toLowerCase(), "drawable", mContext.getPackageName());

                if (drawableId != 0) {
                    EXTENDED_WEATHER_UI.mDay2WeatherIcon.setImageResource(drawableId);
                }

                weekDay2 = getWeekDay(forecastItemDay2.getDay(), forecastItemDay2.getMonth() - 1);
                updateWeekDay(EXTENDED_WEATHER_UI.mDay3Label, weekDay2);
                EXTENDED_WEATHER_UI.mDay3Layout.setVisibility(View.VISIBLE);
                EXTENDED_WEATHER_UI.mDivisor2.setVisibility(View.VISIBLE);
                EXTENDED_WEATHER_UI.mDay3TemperaturesMax.setText(mContext.getString(R.string.temperature, forecastItemDay2.getMaxTemperature().substring(0, 3)));
                EXTENDED_WEATHER_UI.mDay3TemperaturesMin.setText(mContext.getString(R.string.temperature, forecastItemDay2.getMinTemperature().substring(0, 3)));

                drawableId = mContext.getResources().getIdentifier(forecastItemDay2.getIcon().trim().toLowerCase(), "drawable", mContext.getPackageName());

                if (drawableId != 0) {
                    EXTENDED_WEATHER_UI.mDay3WeatherIcon.setImageResource(drawableId);
                }

                // day3 goes to the last column, column 4, with divider 3 shown before it.
                weekDay3 = getWeekDay(forecastItemDay3.getDay(), forecastItemDay3.getMonth() - 1);
                updateWeekDay(EXTENDED_WEATHER_UI.mDay4Label, weekDay3);
                EXTENDED_WEATHER_UI.mDay4Layout.setVisibility(View.VISIBLE);
                EXTENDED_WEATHER_UI.mDivisor3.setVisibility(View.VISIBLE);
                EXTENDED_WEATHER_UI.mDay4TemperaturesMax.setText(mContext.getString(R.string.temperature, forecastItemDay3.getMaxTemperature().substring(0, 3)));
                EXTENDED_WEATHER_UI.mDay4TemperaturesMin.setText(mContext.getString(R.string.temperature, forecastItemDay3.getMinTemperature().substring(0, 3)));

                // A missing drawable for day3 leaves column 4's icon as the layout defines it.
                drawableId = mContext.getResources().getIdentifier(forecastItemDay3.getIcon().trim().toLowerCase(), "drawable", mContext.getPackageName());

                if (drawableId != 0) {
                    EXTENDED_WEATHER_UI.mDay4WeatherIcon.setImageResource(drawableId);
                }
                //End: Weather forecast for 3 days.
            }

        }
    }

    /**
     * Retrieve the day of the week according to the received parameters.
     *
     * @param day   The day of the month.
     * @param month The number of the month.
     * @return the corresponding day of the week.
     */
    private int getWeekDay(int day, int month) {
        // The first instance supplies the current year and month. The second starts at the current
        // moment and then has its year, month and day overwritten.
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        // The year comes from the current date, or the next year when the month lies before the
        // current one, and month must be zero-based as Calendar expects. For example, day 25 of
        // month 12 arrives here as month 11. Time-of-day fields keep the current time, which does
        // not affect DAY_OF_WEEK.
        int year = calendar.get(Calendar.YEAR);
        // A month earlier than the current one is taken as next year. For example, in November
        // (10) a January forecast (0) is dated in the following year, while a December forecast
        // (11) stays in this year.
        if (month < calendar.get(Calendar.MONTH)) {
            year++;
        }
        // Calendar is lenient by default, so out-of-range values roll over instead of failing. Day
        // 31 of month 1 (February), for example, becomes a date in March.
        calendar2.set(year, month, day);
        // DAY_OF_WEEK is 1 for Sunday up to 7 for Saturday, matching the cases in updateWeekDay.
        return calendar2.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Method that updates the day of the week according to the received parameter.
     *
     * @param weekDayLabel The label of the day of the week to update.
     * @param weekDay      The day of the week to show on the label.
     */
    private void updateWeekDay(TextView weekDayLabel, int weekDay) {
        // Any value outside 1 to 7 matches no case and leaves the label's existing text unchanged.
        switch (weekDay) {
            case 1:
                weekDayLabel.setText(mContext.getString(R.string.sunday));
                break;
            case 2:
                weekDayLabel.setText(mContext.getString(R.string.monday));
                break;
            case 3:
                weekDayLabel.setText(mContext.getString(R.string.tuesday));
                break;
            case 4:
                weekDayLabel.setText(mContext.getString(R.string.wednesday));
                break;
            case 5:
                weekDayLabel.setText(mContext.getString(R.string.thursday));
                break;
            case 6:
                weekDayLabel.setText(mContext.getString(R.string.friday));
                break;
            case 7:
                weekDayLabel.setText(mContext.getString(R.string.saturday));
                break;
        }
    }

    /**
     * retrieve from the local databases, the city selected by the user.
     *
     * @return the name of the city selected by the user.
     */
    private String retrieveSelectedCity() {
        // The stored "selected_city" setting is read through DatabaseManager for this context.
        String selectedCity = DatabaseManager.getInstance(mContext).retrieveSetting("selected_city");
        // The caller receives whatever CityUtil.getDisplayName returns for the stored value, and
        // getWeatherForecast passes it on to the download.
        String city = CityUtil.getDisplayName(selectedCity);
        return city;
    }
}
