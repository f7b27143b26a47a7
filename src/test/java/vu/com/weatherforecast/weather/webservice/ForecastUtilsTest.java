/*
 * Checks ForecastUtils' icon choice. A description that fits several groups takes the first
 * matching group, so thunder wins over rain, false gives the night shower icon for light rain, and
 * an unmatched description falls back to the default icon. It also checks that the thumbnail id
 * returned for a URL loads as a drawable.
 */
package vu.com.weatherforecast.weather.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vu.com.weather.india.R;

@RunWith(RobolectricTestRunner.class)
public class ForecastUtilsTest {

    @Test
    public void iconRulesTakeTheFirstMatchingGroupAndTheThumbIconLoads() {
        assertEquals(R.drawable.weather_storm, ForecastUtils.getIconForForecast("Rain with thunder", true));
        assertEquals(R.drawable.weather_fog, ForecastUtils.getIconForForecast("Overcast", true));
        assertEquals(R.drawable.weather_showers_night, ForecastUtils.getIconForForecast("Light rain", false));
        assertEquals(R.drawable.googlew, ForecastUtils.getIconForForecast("Calm", true));

        int thumb = ForecastUtils.GetThumbImageResourceId("http://example/a.png");
        assertNotNull(RuntimeEnvironment.getApplication().getDrawable(thumb));
    }
}
