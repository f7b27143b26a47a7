package vu.com.weather.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
        Feed.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return controller.get();
    }

    @Test
    public void mainScreenShowsTheStoredCityFromTheFeed() throws Exception {
        GWeatherPro activity = loaded(Robolectric.buildActivity(GWeatherPro.class).setup());

        assertEquals("Delhi", text(activity, R.id.location));
        String temp = text(activity, R.id.temp);
        assertTrue(temp, temp.matches("-?\\d+\u2103"));
        assertEquals(temp, text(activity, R.id.high));
        assertTrue(text(activity, R.id.low).endsWith("\u2109"));
        assertTrue(text(activity, R.id.hind).matches("Humidity: \\d+%"));
        assertTrue(text(activity, R.id.wind).matches("Wind: \\d+ Kmph"));
        assertFalse(text(activity, R.id.conditions).isEmpty());
        ListView list = (ListView) activity.findViewById(R.id.weekweather);
        assertEquals(4, list.getAdapter().getCount());
    }
}
