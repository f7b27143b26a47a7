/*
 * Robolectric tests of the main screen and the location picker, run against the local feed server
 * that Feed starts before each test. Each test builds GWeatherPro and then waits in loaded() until
 * the latest dialog stops showing, because the fetch completes through the main looper; only then
 * are the views checked. The tests cover the stored default city, a city the feed does not know,
 * an unreachable feed, a unit switch by long press, choosing a city through the location menu, and
 * parsing an error document directly.
 */
package vu.com.weather.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.InputSource;

import vu.com.weatherforecast.weather.WeatherSet;
import vu.com.weatherforecast.weather.WorldWeatherOnlineHandler;

@RunWith(RobolectricTestRunner.class)
public class GWeatherProTest {

    @Before
    public void setUp() throws Exception {
        Feed.reachable();
    }

    private static String text(GWeatherPro activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static GWeatherPro loaded(ActivityController<GWeatherPro> controller) throws Exception {
        // Polls for at most 20 seconds and does not fail on timeout. A fetch that never finishes
        // therefore shows up as a failed assertion later on.
        Feed.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return controller.get();
    }

    @Test
    public void mainScreenShowsTheStoredCityFromTheFeed() throws Exception {
        GWeatherPro activity = loaded(Robolectric.buildActivity(GWeatherPro.class).setup());

        assertEquals("Delhi", text(activity, R.id.location));
        // The temperature is checked by pattern, not by value, because the feed's numbers vary. In
        // Celsius mode the high field is expected to equal the current temperature.
        String temp = text(activity, R.id.temp);
        assertTrue(temp, temp.matches("-?\\d+\u2103"));
        assertEquals(temp, text(activity, R.id.high));
        // The low field is expected to carry the Fahrenheit sign even in Celsius mode, so only its
        // suffix is checked.
        assertTrue(text(activity, R.id.low).endsWith("\u2109"));
        assertTrue(text(activity, R.id.hind).matches("Humidity: \\d+%"));
        assertTrue(text(activity, R.id.wind).matches("Wind: \\d+ Kmph"));
        assertFalse(text(activity, R.id.conditions).isEmpty());
        ListView list = (ListView) activity.findViewById(R.id.weekweather);
        assertEquals(4, list.getAdapter().getCount());
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                "vu.com.weather.india_preferences", Context.MODE_PRIVATE);
    }

    @Test
    public void unknownCityOrUnreachableFeedShowsNotFound() throws Exception {
        String notFound = RuntimeEnvironment.getApplication().getString(R.string.notfound);
        // An unknown city makes the feed return its error document, which is expected to end in
        // the notfound toast and an empty location field.
        prefs().edit().putString("cityList", "Atlantis").commit();
        GWeatherPro activity = loaded(Robolectric.buildActivity(GWeatherPro.class).setup());
        assertEquals(notFound, ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.location));

        ShadowToast.reset();
        prefs().edit().putString("cityList", "Delhi").commit();
        // Second case: a known city, but the proxy points at a port where nothing listens. The
        // request fails before any parsing, and the same toast is expected.
        Feed.unreachable();
        loaded(Robolectric.buildActivity(GWeatherPro.class).setup());
        assertEquals(notFound, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressFetchesAgainInFahrenheit() throws Exception {
        ActivityController<GWeatherPro> controller = Robolectric.buildActivity(GWeatherPro.class).setup();
        GWeatherPro activity = loaded(controller);
        // Takes the current Celsius reading to predict the text after the long press. For example,
        // 25 becomes round(25 × 1.8 + 32) = 77, shown with the Fahrenheit sign.
        int celsius = Integer.parseInt(text(activity, R.id.temp).replace("\u2103", ""));

        prefs().edit().putString("PrefTempFmt", "Fahrenheit").commit();
        // The unit is changed first because the long press starts a new fetch. Calling loaded
        // again waits for that fetch's dialog to close.
        activity.findViewById(R.id.WeatherAnim).performLongClick();
        loaded(controller);
        assertEquals(Math.round(celsius * 1.8f + 32) + "\u2109", text(activity, R.id.temp));
        for (int i = 0; i < GWeatherPro.fiveDaysForecast.size(); i++) {
            assertTrue(GWeatherPro.fiveDaysForecast.get(i).get(GWeatherPro.HIGH).endsWith("\u2109"));
            assertTrue(GWeatherPro.fiveDaysForecast.get(i).get(GWeatherPro.LOW).endsWith("\u2109"));
        }
    }

    @Test
    public void locationMenuChoosesTheCityShownOnReturn() throws Exception {
        ActivityController<GWeatherPro> controller = Robolectric.buildActivity(GWeatherPro.class).setup();
        GWeatherPro activity = loaded(controller);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.location));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpanlistLocation.class.getName(), opened.getComponent().getClassName());

        ExpanlistLocation list = Robolectric.buildActivity(ExpanlistLocation.class, opened).setup().get();
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // Child index 20 of the only group is expected to be Mumbai, so the click should write
        // that name to cityList and finish the picker.
        assertEquals(29, list.getExpandableListAdapter().getChildrenCount(0));
        ExpandableListView view = list.getExpandableListView();
        list.onChildClick(view, null, 0, 20, list.getExpandableListAdapter().getChildId(0, 20));
        assertEquals("Mumbai", prefs().getString("cityList", null));
        assertTrue(list.isFinishing());

        // Pausing and resuming the controller mimics coming back from the picker. The resumed
        // screen is expected to show the newly stored city.
        controller.pause().resume();
        loaded(controller);
        assertEquals("Mumbai", text(activity, R.id.location));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.exit));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorDocumentGivesASetWithNoDays() throws Exception {
        // Feeds an error document straight to the handler, with no network, to confirm that
        // neither a current condition nor any day is created.
        WorldWeatherOnlineHandler handler = new WorldWeatherOnlineHandler();
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(
                "<data><error><msg>Unable to find any matching weather location to the query"
                + " submitted!</msg></error></data>")), handler);
        WeatherSet ws = handler.getWeatherSet();
        assertEquals(0, ws.getWeatherForecastConditions().size());
        assertEquals(null, ws.getWeatherCurrentCondition());
    }
}
