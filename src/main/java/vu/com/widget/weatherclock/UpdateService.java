/*
 * Runs the widget refresh off the main thread. onStart spawns a thread that runs run(), which
 * reads the city from the widget preference file, appends the country string and asks the forecast
 * service. It then pushes the resulting views to the widget ids last handed to requestUpdate. The
 * ids and the clock model are static and guarded by sLock, because callers write them while the
 * worker thread reads them. stopSelf runs after a ParseException as well as after success.
 */
package vu.com.widget.weatherclock;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import vu.com.weather.india.R;
import vu.com.weatherforecast.weather.WeatherSet;
import vu.com.weatherforecast.weather.webservice.ParseException;
import vu.com.weatherforecast.weather.webservice.WeatherForecastService;

/**
 * Started by WeatherForecastAppWidget.onUpdate: fetches the stored city's forecast on a worker
 * thread, applies the widget views built by WeatherForecastAppWidget.updateAppWidget to the
 * requested widget ids, and stops itself. A failed fetch leaves the widgets as they were.
 */
public class UpdateService extends Service implements Runnable {
    private static final String TAG = "UpdateService";

    private static final Object sLock = new Object();
    /**
     * Starts empty, so a run before any requestUpdate updates no widgets.
     */
    private static int[] sAppWidgetIds = new int[0];
    private static String sClockModel = ConstData.DEFAULT_CLOCK_MODEL;

    public static void setClockModel(String clockModel) {
        synchronized (sLock) {
            sClockModel = clockModel;
        }
    }

    public static void requestUpdate(int[] appWidgetIds) {
        synchronized (sLock) {
            sAppWidgetIds = appWidgetIds;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        new Thread(this).start();
    }

    @Override
    public void run() {
        SharedPreferences prefs = getSharedPreferences(ConstData.PREF_FILE_NAME, Context.MODE_PRIVATE);
        String city_name = prefs.getString(ConstData.PREFS_CITY_FIELD_Key, ConstData.PREFS_CITY_KEY_DEFAULT);
        try {
            WeatherSet ws = new WeatherForecastService().getForecasts(city_name + ", "
                    + getResources().getString(R.string.country));
            // An empty day list is what the handler yields for an error document, such as one for
            // an unknown city. In that case nothing is drawn.
            if (ws.getWeatherForecastConditions().size() > 0) {
                int[] appWidgetIds;
                // The reference is copied under the lock. requestUpdate replaces the reference
                // rather than writing into the old array, so this copy is not affected by a later
                // request.
                synchronized (sLock) {
                    appWidgetIds = sAppWidgetIds;
                }
                AppWidgetManager.getInstance(this).updateAppWidget(appWidgetIds,
                        WeatherForecastAppWidget.updateAppWidget(this, ws));
            } else {
                Log.w(TAG, "No weather for " + city_name);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        stopSelf();
    }
}
