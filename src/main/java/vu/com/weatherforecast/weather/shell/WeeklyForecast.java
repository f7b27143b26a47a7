/*
 * Shows the forecast days held in WeatherForecastAppWidget.fiveDaysForecast as a list. onCreate
 * copies each day's map into a new map keyed by the row layout's field names and binds the result
 * through a SimpleAdapter. Apart from that shared list, onCreate reads no state, so the list must
 * be filled before the activity starts.
 */
package vu.com.weatherforecast.weather.shell;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vu.com.weather.india.R;
import vu.com.widget.weatherclock.WeatherForecastAppWidget;

public class WeeklyForecast extends Activity {

	/**
	 * Static, so every call to requestUpdate synchronizes on the same lock before writing the
	 * shared appWidgetId.
	 */
	private static Object sLock = new Object();
	private static int appWidgetId = 0;
	private int cityIndex ;

	public static void requestUpdate(int appWidgetIdUP)
	{
		synchronized (sLock)
		{
			appWidgetId = appWidgetIdUP;
		}
	}


	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.weeklyforecast);
		ListView list = (ListView) findViewById(R.id.Forecast4Days);
		
		// The shared list is read in place, not copied; an empty list gives an empty ListView.
		List<HashMap<String, String>> listItem = WeatherForecastAppWidget.fiveDaysForecast ;
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < listItem.size(); i++) {
			Map<String, String> mapItem = listItem.get(i);
			Map<String, String> map = new HashMap<String, String>();
			map.put("ItemImage", mapItem.get("icon"));
			map.put("ItemTitle", mapItem.get("day"));
			if (i != 0) {
				// With low "20" and high "31" this gives "20 ~ 31"; a missing key shows as "null"
				// through string concatenation.
				map.put("ItemText", mapItem.get("low") + " ~ "
						+ mapItem.get("high"));
			} else {
				map.put("ItemText", mapItem.get("low") + " ~ "
						+ mapItem.get("high"));
			}
			map.put("weather_condition", mapItem.get("weather_condition"));
			dataList.add(map);
		}
		// The key array and the id array are matched by position, so ItemTitle fills
		// R.id.ItemTitle; keep both in the same order when adding a field.
		SimpleAdapter listItemAdapter = new SimpleAdapter(this,
				dataList,
				R.layout.weeklyforecastitem,
				new String[] { "ItemImage", "ItemTitle", "ItemText",
						"weather_condition" }, new int[] { R.id.ItemImage,
						R.id.ItemTitle, R.id.ItemText,
						R.id.weather_condition });

		list.setAdapter(listItemAdapter);
		this.getSharedPreferences("vu.com.weather.india_preferences", MODE_PRIVATE);
	}
}
