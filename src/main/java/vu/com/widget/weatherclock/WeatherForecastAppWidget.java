/*
 * Wires the widget's taps to a forecast screen and a preferences screen, hands the clock mode and
 * widget ids to UpdateService and starts it on each update, and stops it when widgets are deleted.
 * updateAppWidget builds a fresh RemoteViews from a WeatherSet, reading the city and temperature
 * format from the shared preferences file, and refills the static fiveDaysForecast list with one
 * map per forecast day. A static Timer runs RunUpdateService every five seconds; stopClockService
 * cancels and clears both static fields so the next update recreates them.
 */
package vu.com.widget.weatherclock;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import vu.com.weather.india.R;
import vu.com.weatherforecast.weather.WeatherCurrentCondition;
import vu.com.weatherforecast.weather.WeatherForecastCondition;
import vu.com.weatherforecast.weather.WeatherSet;
import vu.com.weatherforecast.weather.WeatherUtils;
import vu.com.weatherforecast.weather.shell.WeatherPreference;
import vu.com.weatherforecast.weather.shell.WeeklyForecast;
import vu.com.weatherforecast.weather.webservice.ForecastUtils;

/**
 * The weather AppWidget's AppWidgetProvider.
 */
public class WeatherForecastAppWidget extends AppWidgetProvider {
    private static final String TAG = "WeatherForecastAppWidget";

    private static final String CLOCK_CONFIG = "android.appwidget.action.APPWIDGET_CLOCK_CONFIGURE";
    private static final String WEATHER_CONFIG = "android.appwidget.action.APPWIDGET_WEA_CONFIGURE";

    public static final String DAY = "day";
    public static final String TEMPERATURE = "temperature";
    public static final String WEATHER_CONDITION = "weather_condition";
    public static final String ICON = "icon";
    public static final String TODAY = "Today";
    /**
     * Timer period in milliseconds: 5 * 1000 = 5000 ms, with delayTime 0 making the first run
     * immediate.
     */
    public static final int tickTime = 5 * 1000;// 5 seconds
    public static final int delayTime = 0;
    public static final String HIGH = "high";
    public static final String LOW = "low";
    /**
     * Set by updateAppWidget from the current hour and passed to the icon lookup for both today
     * and the coming days.
     */
    static boolean daytime = true;
    /**
     * Shared static list: each updateAppWidget call with a non-null WeatherSet empties it and adds
     * one map per forecast day, keyed by the constants above.
     */
    public static List<HashMap<String, String>> fiveDaysForecast = new ArrayList<HashMap<String, String>>();

    /**
     * Kept static so that later calls, possibly on a different provider object, see the timer and
     * task that already exist instead of creating more.
     */
    static RunUpdateService m_serviceTask = null;
    static Timer m_serviceTimer = null;

    public void fixServices(Context context) {
        // The task is built once and keeps the context from that first call.
        if(m_serviceTask == null) {
            m_serviceTask = new RunUpdateService();
            m_serviceTask.context = context;
        }

        // A cancelled TimerTask cannot be scheduled again, so stopClockService nulls both fields
        // together and a new task and timer are then built here.
        if(m_serviceTimer == null) {
            m_serviceTimer = new Timer();
            m_serviceTimer.schedule(m_serviceTask, delayTime, tickTime);
        }

    }

	/**
	 * Cancels the task and the timer, then clears both fields so the next fixServices call starts
	 * a fresh pair.
	 */
	public void stopClockService(Context context) {
		if (m_serviceTask != null) m_serviceTask.cancel();
		if (m_serviceTimer != null) m_serviceTimer.cancel();
		m_serviceTask = null;
		m_serviceTimer = null;
	}
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        fixServices(context);

        // When no ids are given, all ids bound to this provider are fetched.
        if (appWidgetIds == null) {
            final ComponentName thisComponentName = new ComponentName(context, WeatherForecastAppWidget.class);
            appWidgetIds = appWidgetManager.getAppWidgetIds(thisComponentName);
        }

        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget);

        AppWidgetManager gm = AppWidgetManager.getInstance(context);

        Intent wsIntent = new Intent(context,WeeklyForecast.class);

        PendingIntent wsPi = PendingIntent.getActivity(context, 0, wsIntent, 0);
        views.setOnClickPendingIntent(R.id.WeatherAnim, wsPi);

        Intent prefIntent = new Intent(context,WeatherPreference.class);
        PendingIntent prefPi = PendingIntent.getActivity(context, 0, prefIntent, 0);

        views.setOnClickPendingIntent(R.id.location, prefPi);

        // With readAgain false, the XML defaults are applied only if they have not been applied
        // before, so user choices are not overwritten.
        PreferenceManager.setDefaultValues(context, R.xml.default_values, false);
        SharedPreferences prefs = context.getSharedPreferences(ConstData.PREF_FILE_NAME, Context.MODE_PRIVATE);

        String analogOrDigital = prefs.getString(ConstData.PREFS_CLOCK_MODE_Key, ConstData.DEFAULT_CLOCK_MODEL);
        Log.d(TAG, "clock is " + analogOrDigital);
        // The clock mode and ids are handed to UpdateService before the service is started below.
        UpdateService.setClockModel(analogOrDigital);
        gm.updateAppWidget(appWidgetIds, views);
        UpdateService.requestUpdate(appWidgetIds);
        // Start the UpdateService
        Intent widgetUpdate = new Intent();
        widgetUpdate.setClass(context, UpdateService.class);
        context.startService(widgetUpdate);
    }

    public static RemoteViews updateAppWidget(Context context, WeatherSet ws) {
        final RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget);
        Date date = new Date(System.currentTimeMillis());
        // Hours 6 through 18 inclusive count as daytime, so 18:59 is day and 19:00 is night, in
        // the device's local time.
        if (date.getHours() <= 18 && date.getHours() >= 6) {
            daytime = true;
        } else {
            daytime = false;
        }

        // Replaced by the locale's display language once weather data is present; it is only
        // logged.
        String langcode = context.getResources().getString(R.string.lang);

        SharedPreferences prefs = context.getSharedPreferences(ConstData.PREF_FILE_NAME, Context.MODE_PRIVATE);

        String city_name = prefs.getString(ConstData.PREFS_CITY_FIELD_Key,ConstData.PREFS_CITY_KEY_DEFAULT);
        Log.d(TAG, "Location is " + city_name);
        String temperature_fmt = prefs.getString(ConstData.PREFS_TEMPTUR_FMT_FIELD_Key,ConstData.PREFS_TEMPTUR_FMT_DEFAULT);
        Log.d(TAG, "Temp fmt is " + temperature_fmt);

        if (ws != null) {
            // Guards against the public static list having been set to null elsewhere.
            if(fiveDaysForecast == null) {
                fiveDaysForecast = new ArrayList<HashMap<String,String>>();
            }
            if(fiveDaysForecast.size() >= 1) {
                fiveDaysForecast.clear();
            }
            WeatherCurrentCondition curWeather = ws.getWeatherCurrentCondition();
            langcode = Locale.getDefault().getDisplayLanguage();
            Log.i(TAG, "Lang is " + langcode);

            views.setTextViewText(R.id.conditions, curWeather.getCondition());
            views.setTextViewText(R.id.location, city_name);
            // Celsius or Fahrenheit, depending on the preference
            String temperature;
            // An exact "Celsius" selects the Celsius reading with the degree-Celsius sign; any
            // other value shows Fahrenheit.
            if(temperature_fmt.equals("Celsius")) {
                temperature = curWeather.getTempCelcius().toString() + "\u2103";
            } else {
                temperature = curWeather.getTempFahrenheit().toString() + "\u2109";
            }

            views.setTextViewText(R.id.temp, temperature);

            HashMap<String, String> today = new HashMap<String, String>();

            today.put(DAY, TODAY);
            today.put(TEMPERATURE,  temperature + "          " +curWeather.getCondition());
            int iconResource = ForecastUtils.getIconForForecast(curWeather.getCondition(), daytime);
            today.put(ICON, Integer.toString(iconResource));

            // Both strings start with a space, so a humidity of 40 becomes " 40%" after the label
            // text.
            String wind = " ";
            String hum = " ";
            wind += curWeather.getWindCondition() + " Kmph";
            hum += curWeather.getHumidity() + "%";
            today.put(WEATHER_CONDITION,wind + "  " + hum);

            views.setTextViewText(R.id.hind, context.getResources().getString(R.string.humi) + hum);
            views.setTextViewText(R.id.wind, context.getResources().getString(R.string.wind) + wind);

            ArrayList<WeatherForecastCondition> comingDays = ws.getWeatherForecastConditions();
            // The high and low views receive the current Celsius and Fahrenheit readings,
            // independent of the format preference.
            String highT = curWeather.getTempCelcius();
            String lowT = curWeather.getTempFahrenheit();

            views.setTextViewText(R.id.high, highT + "\u2103");
            views.setTextViewText(R.id.low, lowT + "\u2109");
            views.setImageViewResource(R.id.WeatherAnim, iconResource);

            // The date view shows the first forecast day's weekday name followed by today's date
            // as a month abbreviation and two-digit day in the default locale.
            if (comingDays != null && comingDays.size() >= 1) {
                WeatherForecastCondition c = comingDays.get(0);
                StringBuilder  nowStr = new StringBuilder( c.getDayofWeek() ) ;
                SimpleDateFormat format = new SimpleDateFormat("MMM dd");
                Date curretn_time = new Date();
                nowStr.append(", " + format.format(curretn_time));
                views.setTextViewText(R.id.date, nowStr.toString());
            }
            // Index 0 merges that day's high and low into the today map; later days get their own
            // maps, so the list ends with one entry per forecast day and today is added only if at
            // least one day exists.
            for (int index = 0; index < comingDays.size(); index++) {
                WeatherForecastCondition c = comingDays.get(index);
                String dayHigh;
                String dayLow;
                // Celsius or Fahrenheit, depending on the preference
                if(temperature_fmt.equals("Celsius")) {
                    dayHigh = c.getTempMaxCelsius() + "\u2103";
                    dayLow = c.getTempMinCelsius() + "\u2103";
                } else {
                    // Forecast extremes are kept in Celsius and converted when Fahrenheit is
                    // chosen.
                    dayHigh = WeatherUtils.celsiusToFahrenheit(c.getTempMaxCelsius()) + "\u2109";
                    dayLow = WeatherUtils.celsiusToFahrenheit(c.getTempMinCelsius()) + "\u2109";
                }
                if (index == 0) {
                    today.put(LOW, dayLow);
                    today.put(HIGH, dayHigh);
                    fiveDaysForecast.add(today);
                } else {
                    HashMap<String, String> dayData = new HashMap<String, String>();
                    dayData.put(LOW, dayLow);
                    dayData.put(HIGH, dayHigh);
                    dayData.put(DAY, c.getDayofWeek());
                    dayData.put(ICON, Integer.toString(ForecastUtils.getIconForForecast(c.getCondition(), daytime)));
                    dayData.put(WEATHER_CONDITION, c.getCondition());
                    fiveDaysForecast.add(dayData);
                }
            }
        }
        // When ws is null the returned views carry only the bare layout with nothing set by this
        // method.
        return views;
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Stop the UpdateService.
        Log.i(TAG, "Stopping the UpdateService....");
        Intent widgetUpdate = new Intent();
        widgetUpdate.setClass(context, UpdateService.class);
        context.stopService(widgetUpdate);
	stopClockService(context);
        Log.i(TAG, "Stopped the UpdateService.");
    }

    /**
     * An inner class so its run method can call fixServices on the provider that created it.
     */
    class RunUpdateService extends TimerTask {
        public Context context = null;

        @Override
        public void run() {
            // With both static fields already set, this call finds them non-null and creates
            // nothing.
            fixServices(context);
        }

    }
}
