/*
 * Robolectric tests of the settings screen, its city list and the add-city dialog, with the local
 * feed reachable unless a test makes it unreachable. setUp opens WeatherPreference and finds the
 * cityList preference. addCity drives the whole dialog path, from the list's neutral button
 * through the name field to the confirm button, and returns the toast it raised. The tests cover
 * the toast for each setting change, starting and stopping the location service, the add-city
 * outcomes, the case-insensitive duplicate rule, and reading the saved list back from a new screen
 * and from the main screen.
 */
package vu.com.weatherforecast.weather.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vu.com.weather.india.Feed;
import vu.com.weather.india.GWeatherPro;
import vu.com.weather.india.R;
import vu.com.weatherforecast.weather.util.CityListPropertyUtil;
import vu.com.widget.weatherclock.AutoFindLocationService;

@RunWith(RobolectricTestRunner.class)
public class WeatherPreferenceTest {

    private WeatherPreference screen;
    private CityListPreference cities;

    @Before
    public void setUp() throws Exception {
        Feed.reachable();
        screen = Robolectric.buildActivity(WeatherPreference.class).setup().get();
        cities = (CityListPreference) screen.getPreferenceScreen().findPreference("cityList");
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                "vu.com.weather.india_preferences", Context.MODE_PRIVATE);
    }

    private String addCity(String name) {
        ShadowToast.reset();
        // Clicking the preference shows its list dialog. The neutral button is the one
        // CityListPreference adds, and AddCityDialog appears once the main looper has run.
        cities.performClick(screen.getPreferenceScreen());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddCityDialog dialog = (AddCityDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_city_name)).setText(name);
        dialog.findViewById(R.id.button_yes).performClick();
        // An empty name is expected to keep the dialog open, and any other name closes it whatever
        // the outcome. Because toasts were reset first, a null return means no toast was shown.
        assertEquals(name.isEmpty(), dialog.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachChangeShowsItsToast() {
        // The packaged list is expected to hold 29 cities, so a newly added city lands at index
        // 29.
        assertEquals(29, cities.getEntries().length);
        String[][] changes = { { "PrefTempFmt", "Fahrenheit", screen.getString(R.string.changetemp) },
                { "cityList", "Patna", screen.getString(R.string.changecity) },
                { "clockmode", "DigitalClock", "Thanks! You changed Clock Mode to " },
                { "update_interval", "60", "You changed Update Frequency to " } };
        for (String[] change : changes) {
            ((ListPreference) screen.getPreferenceScreen().findPreference(change[0])).setValue(change[1]);
            assertEquals(change[2] + change[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("Patna", prefs().getString("cityList", null));
        assertEquals("Fahrenheit", prefs().getString("PrefTempFmt", null));
    }

    @Test
    public void autoUpdateStartsAndStopsTheLocationService() {
        Application app = RuntimeEnvironment.getApplication();
        // Writing the preference directly, not through the screen, is still expected to fire the
        // listener, which toasts and starts the location service. Switching the value off should
        // stop that same service.
        prefs().edit().putBoolean("autoUpdate", true).commit();
        assertEquals("Thanks! You changed Auto Update to true", ShadowToast.getTextOfLatestToast());
        assertEquals(AutoFindLocationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        prefs().edit().putBoolean("autoUpdate", false).commit();
        assertEquals(AutoFindLocationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void addingACityChecksItWithTheFeed() throws Exception {
        assertEquals(null, addCity(""));
        assertEquals(29, cities.getEntries().length);

        // The toast repeats the name as typed, in lower case, while the stored entry and value are
        // capitalised to Nagpur. Both comma-joined saved strings are expected to end with it.
        assertEquals(screen.getString(R.string.addcity) + "nagpur" + screen.getString(R.string.success),
                addCity("nagpur"));
        assertEquals("Nagpur", cities.getEntries()[29]);
        assertEquals("Nagpur", cities.getEntryValues()[29]);
        assertTrue(screen.getPreferences(0).getString("city_items", "").endsWith(",Nagpur,"));
        assertTrue(screen.getPreferences(0).getString("city_list_name", "").endsWith(",Nagpur,"));

        // A second nagpur is rejected as existing, Atlantis as unknown to the feed, and Pune after
        // the feed is made unreachable. None of these grows the list past 30.
        assertEquals(screen.getString(R.string.existing) + "nagpur", addCity("nagpur"));
        assertEquals(screen.getString(R.string.sorryw) + "Atlantis", addCity("Atlantis"));
        Feed.unreachable();
        assertEquals(screen.getString(R.string.sorryadd), addCity("Pune"));
        assertEquals(30, cities.getEntries().length);
    }

    @Test
    public void addCityTakesAListedNameInAnyCaseAsExisting() {
        // Calls the utility without the dialog. Mixed case counts as existing, while extra spaces
        // are collapsed and each word is capitalised, so " new  delhi " is stored as New Delhi and
        // NEW DELHI then matches it.
        assertFalse(CityListPropertyUtil.addCity(cities, "pAtNa"));
        assertTrue(CityListPropertyUtil.addCity(cities, " new  delhi "));
        assertEquals("New Delhi", cities.getEntries()[29]);
        assertFalse(CityListPropertyUtil.addCity(cities, "NEW DELHI"));
        assertEquals(30, cities.getEntries().length);
    }

    @Test
    public void savedListIsReadBackByANewScreen() throws Exception {
        CityListPropertyUtil.addCity(cities, "Nagpur");
        // A second screen has to rebuild its list from the saved strings, not the packaged array,
        // for Nagpur to appear in it.
        WeatherPreference again = Robolectric.buildActivity(WeatherPreference.class).setup().get();
        CityListPreference list = (CityListPreference) again.getPreferenceScreen().findPreference("cityList");
        assertEquals(Arrays.asList(cities.getEntries()), Arrays.asList(list.getEntries()));
        assertEquals(Arrays.asList(cities.getEntryValues()), Arrays.asList(list.getEntryValues()));

        ListPreference main = new ListPreference(screen);
        GWeatherPro weather = Robolectric.buildActivity(GWeatherPro.class).setup().get();
        Feed.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Loads the same saved list into a plain ListPreference using the main screen as the
        // context, and expects the same entries.
        CityListPropertyUtil.loadCityListMyWeather(main, weather);
        assertEquals(Arrays.asList(cities.getEntries()), Arrays.asList(main.getEntries()));
    }

    @Test
    public void myWeatherListShowsTheCitiesAndToastsACityChange() {
        MyWeatherList list = Robolectric.buildActivity(MyWeatherList.class).setup().get();
        assertEquals(29, list.mCityListPref.getEntries().length);
        // Setting the value on MyWeatherList's preference is expected to raise the change-city
        // toast followed by the new name.
        list.mCityListPref.setValue("Shimla");
        assertEquals(list.getString(R.string.changecity) + "Shimla", ShadowToast.getTextOfLatestToast());
    }
}
