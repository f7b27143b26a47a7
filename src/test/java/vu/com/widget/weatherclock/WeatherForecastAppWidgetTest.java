/*
 * Robolectric tests of the home-screen widget, its update service, the weekly forecast it opens
 * and the location service, all using the widget preference file. placeWidget creates a widget,
 * checks that the provider started UpdateService, runs that service until it stops itself, and
 * returns the widget's view. The tests cover what a placed widget shows and which screens its
 * views open, the weekly list built from the last update, failures that leave the widget blank,
 * Fahrenheit conversion of the forecast rows, cleanup when the widget is removed, and the location
 * service storing its city.
 */
package vu.com.widget.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import vu.com.weather.india.Feed;
import vu.com.weather.india.R;
import vu.com.weatherforecast.weather.WeatherSet;
import vu.com.weatherforecast.weather.shell.WeatherPreference;
import vu.com.weatherforecast.weather.shell.WeeklyForecast;
import vu.com.weatherforecast.weather.webservice.WeatherForecastService;

@RunWith(RobolectricTestRunner.class)
public class WeatherForecastAppWidgetTest {

    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        Feed.reachable();
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                ConstData.PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Places a widget and runs the UpdateService that it starts, as the home screen would. */
    private View placeWidget() throws Exception {
        int id = widgets.createWidget(WeatherForecastAppWidget.class, R.layout.widget);
        // Takes the next intent from the started-service queue, which should be the one the new
        // widget's update just queued.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        UpdateService service = Robolectric.buildService(UpdateService.class, started)
                .create().startCommand(0, 1).get();
        // Waits at most 20 seconds without failing, so the assertion on the next line reports a
        // fetch that never finished.
        Feed.idleUntil(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isStoppedBySelf());
        return widgets.getViewFor(id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void placedWidgetShowsTheStoredCityAndOpensItsScreens() throws Exception {
        View widget = placeWidget();
        assertEquals("Delhi", text(widget, R.id.location));
        assertTrue(text(widget, R.id.temp).matches("-?\\d+\u2103"));
        assertTrue(text(widget, R.id.hind).matches("Humidity: \\d+%"));
        assertTrue(text(widget, R.id.wind).matches("Wind: \\d+ Kmph"));
        assertTrue(text(widget, R.id.low).endsWith("\u2109"));
        // The date line is expected as the feed's yyyy-MM-dd date, followed by a three-letter
        // weekday and a two-digit number.
        assertTrue(text(widget, R.id.date).matches("\\d{4}-\\d{2}-\\d{2}, \\w{3} \\d{2}"));
        // Placing the widget is expected to have stored Celsius as the unit in the widget
        // preference file.
        assertEquals("Celsius", prefs().getString("PrefTempFmt", null));

        widget.findViewById(R.id.location).performClick();
        assertEquals(WeatherPreference.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        widget.findViewById(R.id.WeatherAnim).performClick();
        assertEquals(WeeklyForecast.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weeklyForecastListsTodayAndTheComingDays() throws Exception {
        placeWidget();
        WeeklyForecast weekly = Robolectric.buildActivity(WeeklyForecast.class).setup().get();
        ListView list = (ListView) weekly.findViewById(R.id.Forecast4Days);
        // Expects five rows with today first. Row 0 is titled Today rather than with its day name,
        // and the last row is compared field by field with the fifth entry of the shared forecast
        // list.
        assertEquals(5, list.getAdapter().getCount());
        View today = list.getAdapter().getView(0, null, list);
        assertEquals("Today", text(today, R.id.ItemTitle));
        HashMap<String, String> day = WeatherForecastAppWidget.fiveDaysForecast.get(4);
        View last = list.getAdapter().getView(4, null, list);
        assertEquals(day.get("day"), text(last, R.id.ItemTitle));
        // The row text joins low and high with " ~ ", so it must match the two map values exactly.
        assertEquals(day.get("low") + " ~ " + day.get("high"), text(last, R.id.ItemText));
        assertEquals(day.get("weather_condition"), text(last, R.id.weather_condition));
    }

    @Test
    public void unknownCityOrFailedFetchLeavesTheWidget() throws Exception {
        prefs().edit().putString("cityList", "Atlantis").commit();
        // A freshly placed widget starts with an empty location, so a blank view shows that the
        // update did not apply. This is checked first for an unknown city, then for an unreachable
        // feed.
        assertEquals("", text(placeWidget(), R.id.location));
        prefs().edit().putString("cityList", "Delhi").commit();
        Feed.unreachable();
        assertEquals("", text(placeWidget(), R.id.location));
    }

    @Test
    public void fahrenheitRowsAreConvertedFromCelsius() throws Exception {
        prefs().edit().putString("PrefTempFmt", "Fahrenheit").commit();
        // Fetches directly and calls updateAppWidget without the service, then checks every row.
        // For example, a maximum of 30 becomes round(30 × 1.8 + 32) = 86, shown with the
        // Fahrenheit sign.
        WeatherSet ws = new WeatherForecastService().getForecasts("Delhi, India");
        WeatherForecastAppWidget.updateAppWidget(app, ws);
        for (int i = 0; i < ws.getWeatherForecastConditions().size(); i++) {
            int high = Integer.parseInt(ws.getWeatherForecastConditions().get(i).getTempMaxCelsius());
            assertEquals(Math.round(high * 1.8f + 32) + "\u2109",
                    WeatherForecastAppWidget.fiveDaysForecast.get(i).get("high"));
        }
    }

    @Test
    public void removingTheWidgetStopsTheServiceAndTimer() throws Exception {
        placeWidget();
        // Removing the widget is expected to stop UpdateService and clear the static timer. A
        // second removal then runs with the timer already null and must not throw.
        new WeatherForecastAppWidget().onDeleted(app, new int[] { 1 });
        assertEquals(UpdateService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(WeatherForecastAppWidget.m_serviceTimer);
        new WeatherForecastAppWidget().onDeleted(app, new int[] { 2 });
    }

    @Test
    public void autoFindLocationStoresNanjingUntilDestroyed() throws Exception {
        // The location service writes its city from a worker thread, so the test polls the
        // preference until it reads Nanjing. After onDestroy, that thread is expected to end
        // within two seconds.
        AutoFindLocationService service = Robolectric.buildService(AutoFindLocationService.class)
                .create().startCommand(0, 1).get();
        Feed.idleUntil(() -> "Nanjing".equals(prefs().getString("cityList", null)));
        assertEquals("Nanjing", prefs().getString("cityList", null));
        service.onDestroy();
        service.thread.join(2000);
        assertFalse(service.thread.isAlive());
    }
}
