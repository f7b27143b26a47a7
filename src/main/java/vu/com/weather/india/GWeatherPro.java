/*
 * Shows current weather and a day-by-day forecast for a city chosen in preferences, with an ad
 * banner at the bottom. onCreate wires the click handlers and the banner, shows a progress dialog
 * and starts a worker thread running GetWeatherInformation. That method fetches a WeatherSet into
 * the field ws and posts a message to handler. On the main thread, handler dismisses the dialog
 * and either shows a toast or calls updateWeather. updateWeather fills the views and the static
 * fiveDaysForecast and lenght, which EfficientAdapter then reads to draw the list rows. Once the
 * first load has finished, onResume and a long press on the weather icon repeat the whole cycle.
 */
package vu.com.weather.india;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.ListPreference;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.smaato.SOMA.AdDownloader;
import com.smaato.SOMA.AdListener;
import com.smaato.SOMA.ErrorCode;
import com.smaato.SOMA.SOMABanner;
import com.smaato.SOMA.SOMAReceivedBanner;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import vu.com.weatherforecast.weather.WeatherCurrentCondition;
import vu.com.weatherforecast.weather.WeatherForecastCondition;
import vu.com.weatherforecast.weather.WeatherSet;
import vu.com.weatherforecast.weather.WeatherUtils;
import vu.com.weatherforecast.weather.shell.WeatherPreference;
import vu.com.weatherforecast.weather.webservice.ForecastUtils;
import vu.com.weatherforecast.weather.webservice.WeatherForecastService;

/**
 * Implements AdListener so the banner can report ad results back to this activity.
 */
public class GWeatherPro extends Activity implements AdListener {

    private static final String TAG = "WeatherForecast";
    /**
     * Set to the activity instance in onCreate and returned by getContext.
     */
    private static Context mContext = null;
    public static final String CITY_ITEM = "city_items";
    public static final String CITY_LIST_NAME = "city_list_name";
    /**
     * Map keys for each forecast row. EfficientAdapter.getView reads the same constants back, so
     * renaming a key on only one side leaves those row fields empty.
     */
    public static final String DAY = "day";
    public static final String HIGH = "high";
    public static final String LOW = "low";
    public static final String ICON = "icon";
    public static final String TEMPERATURE = "temperature";
    public static final String WEATHER_CONDITION = "weather_condition";
    public static final String TODAY = "Today";
    public static final int delayTime = 0;
    public static final int tickTime = 5000;
    /**
     * Holds one map per list row, built from forecast days after the first. It is static so the
     * static adapter class can read it, and updateWeather clears and refills it on every fetch.
     */
    public static List<HashMap<String, String>> fiveDaysForecast = new ArrayList<HashMap<String, String>>();
    public static final String KEY_CITY_LIST_PREF = "cityList";
    /**
     * Row count returned by EfficientAdapter.getCount. updateWeather copies
     * fiveDaysForecast.size() here before the adapter is attached.
     */
    static int lenght = 0;
    ImageView iviews;
    TextView viewloc;
    boolean adadd = false;
    ListPreference mCityListPref;
    private ProgressDialog mProgressDialog;
    /**
     * Selects day or night icons in updateWeather and is recomputed at the start of every fetch.
     */
    boolean daytime = true;
    /**
     * Stays false until the first updateWeather finishes. onResume refetches only when it is true,
     * so the onResume that runs right after onCreate does not start a second fetch while the first
     * one is still running.
     */
    boolean loadfirst = false;
    private SOMABanner mBanner = null;
    ArrayList<WeatherForecastCondition> comingDays = null;
    /**
     * Holds the result of the latest fetch. The worker thread writes it in GetWeatherInformation,
     * and the main thread reads it in handler after the message is delivered.
     */
    WeatherSet ws = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        mContext = this;
        viewloc = (TextView) findViewById(R.id.location);
        viewloc.setLongClickable(true);
        // Tapping the city name opens WeatherPreference. Coming back from that screen runs
        // onResume, which fetches again with the newly chosen city once loadfirst is true.
        viewloc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent settingsIntent = new Intent(GWeatherPro.this, WeatherPreference.class);
                startActivity(settingsIntent);

            }
        });
        iviews = (ImageView) findViewById(R.id.WeatherAnim);
        iviews.setLongClickable(true);
        // A long press shows the progress dialog again and reruns the fetch on a new thread.
        // Returning false leaves the long press unconsumed.
        iviews.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                mProgressDialog.show();
                Thread progress = new Thread() {
                    public void run() {
                        super.run();
                        GetWeatherInformation();
                        return;

                    }
                };
                progress.start();
                return false;
            }
        });

        // Sets up the banner for image ads with auto refresh and a fade-in animation, registers
        // this activity as its listener, and asks for the first banner asynchronously.
        mBanner = (SOMABanner) findViewById(R.id.bannerAds);

        mBanner.setMediaType(AdDownloader.MediaType.IMG);
        mBanner.addAdListener(this);

        mBanner.setSOMABackgroundColor(Color.WHITE);
        mBanner.setAdSpaceId(65763043);
        mBanner.setPublisherId(923861582);
        mBanner.setKeywordList("football,golf,news,game,shopping,films,fastfood,music,android,iphone,mobile");
        mBanner.setSearchQuery("smaato,mobile,tech,game,shopping,films,fastfood,music,android,iphone,mobile");
        mBanner.setLocationUpdateEnabled(true);
        mBanner.setLocation(21.007, 105.843);
        mBanner.setTimerFQ(60);
        mBanner.setAutoRefresh(true);
        mBanner.setAnimationType(SOMABanner.AnimationType.FADE_IN_ANIMATION);
        mBanner.asyncLoadNewBanner();
        // The dialog must exist before the worker thread starts, because handler dismisses it when
        // the result arrives.
        mProgressDialog = ProgressDialog.show(GWeatherPro.this, "",
                getResources().getString(R.string.loading), true);
        // The network fetch runs off the main thread. Results come back through handler instead of
        // touching views from this thread.
        Thread progress = new Thread() {
            public void run() {
                super.run();
                GetWeatherInformation();
                return;

            }
        };
        progress.start();
    }

    /**
     * Parses a yyyy-MM-dd string and maps Calendar.DAY_OF_WEEK, from Calendar.SUNDAY to
     * Calendar.SATURDAY, to a three-letter English name; for example, Calendar.TUESDAY gives Tue.
     * Text that does not match the pattern throws ParseException, and the default time zone
     * decides which day a date falls on.
     */
    public String GetDayOfWeek(String StrDate) throws ParseException {
        String dayweek = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = dateFormat.parse(StrDate);

        Calendar cal = Calendar.getInstance();
        cal.setTime(myDate);
        int dayid = cal.get(Calendar.DAY_OF_WEEK);
        if (dayid == Calendar.SUNDAY)
            dayweek = "Sun";
        if (dayid == Calendar.MONDAY)
            dayweek = "Mon";
        if (dayid == Calendar.TUESDAY)
            dayweek = "Tue";
        if (dayid == Calendar.WEDNESDAY)
            dayweek = "Wed";
        if (dayid == Calendar.THURSDAY)
            dayweek = "Thu";
        if (dayid == Calendar.FRIDAY)
            dayweek = "Fri";
        if (dayid == Calendar.SATURDAY)
            dayweek = "Sat";
        return dayweek;
    }

    /**
     * Runs on a worker thread. It sets daytime, reads the chosen city, fetches the forecast into
     * ws, and posts what = 1 on success or what = 0 on failure to handler.
     */
    public void GetWeatherInformation() {
        Date date = new Date(System.currentTimeMillis());
        // Hours 6 through 18 inclusive count as day, so 18:45 is day while 19:00 and 05:59 are
        // night.
        if (date.getHours() <= 18 && date.getHours() >= 6)
            daytime = true;
        else
            daytime = false;

        Message msg = new Message();
        WeatherForecastService wsService = new WeatherForecastService();
        // The file name follows the package-name-plus-_preferences pattern that PreferenceManager
        // uses for default shared preferences.
        SharedPreferences prefs = this.getSharedPreferences(
                "vu.com.weather.india_preferences",
                Context.MODE_PRIVATE);
        // Uses the same key as KEY_CITY_LIST_PREF. Delhi is used until a city has been stored.
        String city_name = prefs.getString("cityList", "Delhi");
        Log.d(TAG, "city_name is " + city_name);
        ws = new WeatherSet();
        try {
            // The query is the city name, a comma and space, then the country string resource.
            ws = wsService.getForecasts(city_name + ", "
                    + getResources().getString(R.string.country));
        } catch (vu.com.weatherforecast.weather.webservice.ParseException e) {
            e.printStackTrace();

        }
        // Success needs more than one forecast condition. With exactly one entry the "not found"
        // toast is shown even though some data arrived.
        if (ws.getWeatherForecastConditions().size() > 1) {
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so messages posted by
     * the worker threads are handled on that thread, where views may be changed.
     */
    private final Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // Dismissed only if still showing, because both the onCreate and long-press paths end
            // here.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (msg.what == 0) {
                Toast.makeText(GWeatherPro.this,
                        getResources().getString(R.string.notfound),
                        Toast.LENGTH_SHORT).show();
            } else {
                Log.d(TAG, "Temp is ");

                try {
                    // updateWeather must run before the adapter is set, because it fills
                    // fiveDaysForecast and lenght, which the adapter reads.
                    updateWeather(getApplicationContext(), ws);
                    ListView views = (ListView) findViewById(R.id.weekweather);
                    try {
                        views.setAdapter(new EfficientAdapter(GWeatherPro.this));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

        }

    };

    /**
     * Fills the header views from the current condition in ws and rebuilds fiveDaysForecast from
     * its forecast conditions, using the unit chosen under PrefTempFmt. It touches views, so it
     * must run on the main thread.
     */
    public void updateWeather(Context context, WeatherSet ws)
            throws ParseException {

        SharedPreferences prefs = context.getSharedPreferences(
                "vu.com.weather.india_preferences",
                Context.MODE_PRIVATE);
        String city_name = prefs.getString("cityList", "Delhi");
        Log.d(TAG, "Location is " + city_name);

        WeatherCurrentCondition curWeather = ws.getWeatherCurrentCondition();
        // Any value other than Celsius is treated as Fahrenheit in the branches below.
        String temperature_fmt = prefs.getString("PrefTempFmt", "Celsius");
        Log.d(TAG, "Temp fmt is " + temperature_fmt);
        TextView viewloc = (TextView) findViewById(R.id.location);
        viewloc.setText(city_name);

        if (ws != null) {
            Log.d(TAG, "Temp fmt is " + temperature_fmt);
            if (fiveDaysForecast == null)
                fiveDaysForecast = new ArrayList<HashMap<String, String>>();
            // Clearing stops rows from an earlier fetch from piling up alongside the new ones.
            if (fiveDaysForecast.size() >= 1)
                fiveDaysForecast.clear();
            String langcode = Locale.getDefault().getDisplayLanguage();
            Log.i(TAG, "Lang is " + langcode);

            TextView conditionsView = (TextView) findViewById(R.id.conditions);

            conditionsView.setText(curWeather.getCondition());

            Log.d(TAG, "Temp is ");
            String temperature = "";
            // The current temperature gets the ℃ or ℉ sign only when the source string is
            // non-empty; otherwise the temp view is set to an empty string.
            if (temperature_fmt.equals("Celsius")) {
                if (curWeather.getTempCelcius().toString().length() > 0)
                    temperature = curWeather.getTempCelcius().toString()
                            + "\u2103";

            } else if (curWeather.getTempFahrenheit().toString().length() > 0) {
                temperature = curWeather.getTempFahrenheit().toString()
                        + "\u2109";
            }
            TextView tempView = (TextView) findViewById(R.id.temp);
            tempView.setText(temperature);

            // current weather for the list
            HashMap<String, String> today = new HashMap<String, String>();
            today.put(DAY, getResources().getString(R.string.today));
            today.put(TEMPERATURE, temperature + "          " + curWeather.getCondition());
            // The icon resource id depends on the condition text and on daytime. It is stored in
            // the map as a string and parsed back to an int by the adapter.
            int iconResource = ForecastUtils.getIconForForecast(
                    curWeather.getCondition(), daytime);
            today.put(ICON, Integer.toString(iconResource));
            String wind = " ";
            String hum = " ";

            // For example, wind 10 and humidity 60 give " 10 Kmph" and " 60%". The leading spaces
            // separate the values from the label strings added in front of them below.
            wind = wind + curWeather.getWindCondition() + " Kmph";
            hum = hum + curWeather.getHumidity() + "%";
            today.put(WEATHER_CONDITION, wind + "  " + hum);

            // coming days weather

            comingDays = ws
                    .getWeatherForecastConditions();
            WeatherForecastCondition c = null;
            // The views named high and low receive the current temperature in Celsius and in
            // Fahrenheit respectively, whatever PrefTempFmt holds.
            String highT = curWeather.getTempCelcius();
            String lowT = curWeather.getTempFahrenheit();

            TextView highView = (TextView) findViewById(R.id.high);
            highView.setText(highT + "\u2103");
            TextView lowView = (TextView) findViewById(R.id.low);
            lowView.setText(lowT + "\u2109");
            ImageView iviews = (ImageView) findViewById(R.id.WeatherAnim);
            iviews.setImageResource(iconResource);
            Log.d(TAG, "Location is " + city_name + " " + highT
                    + " " + lowT);
            TextView humidityView = (TextView) findViewById(R.id.hind);
            humidityView.setText(getResources().getString(R.string.humi) + hum);
            TextView windView = (TextView) findViewById(R.id.wind);
            windView.setText(getResources().getString(R.string.wind) + wind);
            // The date line is the first forecast's day value, a comma and space, then today's
            // date formatted as a month abbreviation and a two-digit day.
            if (comingDays != null && comingDays.size() >= 1) {
                c = comingDays.get(0);
                StringBuilder nowStr = new StringBuilder(c.getDayofWeek());
                SimpleDateFormat format = new SimpleDateFormat("MMM dd");
                Date curretn_time = new Date();
                nowStr.append(", ")
                        .append(format.format(curretn_time));
                TextView dateView = (TextView) findViewById(R.id.date);
                dateView.setText(nowStr.toString());
            }
            for (int i = 0; i < comingDays.size(); ++i) {
                c = comingDays.get(i);

                String condition = c.getCondition();
                // getDayofWeek is parsed as yyyy-MM-dd here, so it must hold a date string; a day
                // name would throw ParseException out of updateWeather.
                String dayofw = GetDayOfWeek(c.getDayofWeek());
                String highTemp = "";
                String lowTemp = "";

                if (temperature_fmt.equals("Celsius")) {
                    highTemp = c.getTempMaxCelsius() + "\u2103";
                    lowTemp = c.getTempMinCelsius() + "\u2103";
                    Log.d(TAG, "Location is "
                            + city_name + " " + highTemp + " " + lowTemp);
                } else {
                    // Fahrenheit forecast values are converted from the Celsius fields by
                    // WeatherUtils.celsiusToFahrenheit rather than read directly.
                    highTemp = WeatherUtils.celsiusToFahrenheit(c
                            .getTempMaxCelsius())
                            + "\u2109";
                    lowTemp = WeatherUtils.celsiusToFahrenheit(c
                            .getTempMinCelsius())
                            + "\u2109";
                    Log.d(TAG, "Location is "
                            + city_name + " " + highTemp + " " + lowTemp);
                }

                // Entry 0 is today: its high and low go into the today map and it adds no list
                // row. So N forecast conditions produce N - 1 rows; for example, 5 give 4.
                if (i == 0) {
                    today.put(LOW, lowTemp);
                    today.put(HIGH, highTemp);
                } else {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put(LOW, lowTemp);
                    item.put(HIGH, highTemp);
                    item.put(DAY, dayofw);
                    iconResource = ForecastUtils.getIconForForecast(
                            c.getCondition(), daytime);
                    item.put(ICON, Integer.toString(iconResource));
                    item.put(WEATHER_CONDITION, condition);
                    fiveDaysForecast.add(item);
                }

            }

            // Keeps the adapter's count in step with the list it indexes; a larger count would
            // make getView read past the end of fiveDaysForecast.
            lenght = fiveDaysForecast.size();

        }

        // From now on, onResume fetches again every time the activity comes back to the
        // foreground.
        loadfirst = true;

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadfirst) {
            // A new dialog replaces the field, so handler dismisses the one shown for this fetch.
            mProgressDialog = ProgressDialog.show(GWeatherPro.this, "",
                    getResources().getString(R.string.loading), true);
            Thread progress = new Thread() {
                public void run() {
                    super.run();
                    GetWeatherInformation();
                    return;

                }
            };
            progress.start();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainapp, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The location item opens the ExpanlistLocation screen, exit finishes this activity, and
        // any other item is passed to the superclass.
        switch (item.getItemId()) {
            case R.id.location:
                Log.i("LOC", "sssssssssssssssss");
                Intent loc = new Intent(this, ExpanlistLocation.class);
                startActivity(loc);
                result = true;
                break;
            case R.id.exit:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * This is a static nested class, so it uses only the static fiveDaysForecast and lenght, never
     * the activity's fields. Row i shows fiveDaysForecast.get(i).
     */
    private static class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) throws IOException {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);

        }

        /**
         * The number of items in the list is the number of forecast days
         * stored in lenght.
         * 
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return lenght;
        }

        /**
         * Returns the index itself as the item.
         * 
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            return position;
        }

        /**
         * Use the array index as a unique id.
         * 
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {

            return position;
        }

        /**
         * Make a view to hold each row.
         * 
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid
            // unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is
            // no need
            // to reinflate it. We only inflate a new View when the convertView
            // supplied
            // by ListView is null.
            if (convertView == null) {
                // Inflating with a null parent means layout params declared on the row's XML root
                // are not applied.
                convertView = mInflater.inflate(R.layout.list_item_text_icon_text, null);

                // Creates a ViewHolder and store references to the children
                // views
                // we want to bind data to.
                holder = new ViewHolder();
                holder.textw = (TextView) convertView.findViewById(R.id.textw);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                // Logs the icon id of the row being created. This runs only when a new row view is
                // inflated, not when one is reused.
                Log.i(TAG, "add" + GWeatherPro.fiveDaysForecast.get(position)
                        .get(ICON));

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView
                // and the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.
            holder.textw
                    .setText(GWeatherPro.fiveDaysForecast.get(position).get(DAY));
            // The row text is low, a dash, high, a line break, then the condition; for example,
            // 20℃-31℃ with Light rain on the next line.
            holder.text.setText(GWeatherPro.fiveDaysForecast.get(position).get(LOW)
                    + "-"
                    + GWeatherPro.fiveDaysForecast.get(position).get(HIGH) + "\n"
                    + GWeatherPro.fiveDaysForecast.get(position).get(WEATHER_CONDITION));
            // ICON holds a decimal resource id string; parseInt turns it back into the int the
            // ImageView needs.
            holder.icon.setImageResource(Integer
                    .parseInt(GWeatherPro.fiveDaysForecast.get(position)
                            .get(ICON)));

            return convertView;
        }

        /**
         * Caches the three child views of a row so reused rows skip findViewById.
         */
        static class ViewHolder {
            TextView textw;
            TextView text;
            ImageView icon;
        }
    }

    /**
     * Both ad callbacks do nothing, so a failed or received ad causes no change in this activity.
     */
    @Override
    public void onFailedToReceiveAd(AdDownloader adDownloader,
            ErrorCode errorCode) {
    }

    @Override
    public void onReceiveAd(AdDownloader adDownloader, SOMAReceivedBanner banner) {
    }

    /**
     * Returns the instance stored by the most recent onCreate, or null before any onCreate has
     * run.
     */
    public static Context getContext() {
        return mContext;
    }

}
