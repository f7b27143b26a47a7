/*
 * Keeps a ListPreference's city names and values in step with SharedPreferences, stored as two
 * comma-joined strings. saveCityListForPreferences writes the entries to "city_items" and the
 * entry values to "city_list_name". The two load methods read them back and fall back to a
 * built-in list when nothing is saved. addCity appends a name to both arrays and then saves. Names
 * and values are paired by index, so every path keeps the two arrays the same length.
 */
package vu.com.weatherforecast.weather.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;

import vu.com.weather.india.GWeatherPro;
import vu.com.weatherforecast.weather.shell.WeatherPreference;

public class CityListPropertyUtil {

	/**
	 * @param mCityListPref
	 *            Save city list to SharedPreference
	 */
	public static void saveCityListForPreferences(ListPreference mCityListPref) {
		CharSequence[] c = mCityListPref.getEntryValues();
		String keyStr = "";
		// Each item is followed by a comma, so {"Delhi","Patna"} becomes "Delhi,Patna,"; on load,
		// String.split drops the trailing empty piece. A name that contains a comma would come
		// back as two items.
		for (int i = 0; i < c.length; i++) {
			keyStr = keyStr + c[i] + ",";
		}

		c = mCityListPref.getEntries();
		String valueStr = "";
		for (int i = 0; i < c.length; i++) {
			valueStr = valueStr + c[i] + ",";
		}
		// Writes through the static WeatherPreference.wp, which must already point at a live
		// activity; getPreferences(MODE_PRIVATE) is that activity's private preferences.
		SharedPreferences sp = WeatherPreference.wp.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("city_items", valueStr);
		editor.putString("city_list_name", keyStr);
		// commit writes both keys together and synchronously.
		editor.commit();
	}

	/**
	 * @param mCityListPref
	 *            Load city list from SharedPreference
	 */
	public static void loadCityListForPreferences(ListPreference mCityListPref , WeatherPreference weatherPreference)
	{
		SharedPreferences sp = weatherPreference.getPreferences(Context.MODE_PRIVATE);
		// With nothing saved, the built-in list is used; the names default and the values default
		// are the same string, so they pair one to one.
		String [] s = sp.getString( "city_items", "Delhi,Agartala,Aizawl,Bangalore,Bhopal,Bhubaneswar,Chandigarh,Chandigarh,Chennai,Dehradun,Dispur,Gandhinagar,Gangtok,Hyderabad,Imphal,Itanagar,Jaipur,Kohima,Kolkata,Lucknow,Mumbai,Panaji,Patna,Raipur,Ranchi,Shillong,Shimla,Srinagar,Thiruvananthapuram").split(",");
		// The copy only converts String[] to the CharSequence[] that the ListPreference setters
		// take.
		CharSequence[]c1 = new CharSequence[s.length ] ;
		for ( int i = 0 ; i < c1.length ; i ++)
		{
			c1[i] = s[i];
		}
		mCityListPref.setEntries(c1);
		s = sp.getString("city_list_name", "Delhi,Agartala,Aizawl,Bangalore,Bhopal,Bhubaneswar,Chandigarh,Chandigarh,Chennai,Dehradun,Dispur,Gandhinagar,Gangtok,Hyderabad,Imphal,Itanagar,Jaipur,Kohima,Kolkata,Lucknow,Mumbai,Panaji,Patna,Raipur,Ranchi,Shillong,Shimla,Srinagar,Thiruvananthapuram").split(",");
		c1 = new CharSequence[s.length ] ;
		for ( int i = 0 ; i < c1.length ; i ++)
		{
			c1[i] = s[i];
		}
		mCityListPref.setEntryValues(c1);
	}
	/**
	 * @param mCityListPref
	 *            Load city list from SharedPreference
	 */
	public static void loadCityListMyWeather(ListPreference mCityListPref, GWeatherPro gWeatherFree)
	{
		// Same steps as loadCityListForPreferences, reading the file that WeatherPreference's
		// getPreferences(MODE_PRIVATE) names, where saveCityListForPreferences writes.
		SharedPreferences sp = gWeatherFree.getSharedPreferences(WeatherPreference.class.getName(), Context.MODE_PRIVATE);
		String [] s = sp.getString( "city_items", "Delhi,Agartala,Aizawl,Bangalore,Bhopal,Bhubaneswar,Chandigarh,Chandigarh,Chennai,Dehradun,Dispur,Gandhinagar,Gangtok,Hyderabad,Imphal,Itanagar,Jaipur,Kohima,Kolkata,Lucknow,Mumbai,Panaji,Patna,Raipur,Ranchi,Shillong,Shimla,Srinagar,Thiruvananthapuram").split(",");
		CharSequence[]c1 = new CharSequence[s.length ] ;
		for ( int i = 0 ; i < c1.length ; i ++)
		{
			c1[i] = s[i];
		}
		mCityListPref.setEntries(c1);
		s = sp.getString("city_list_name", "Delhi,Agartala,Aizawl,Bangalore,Bhopal,Bhubaneswar,Chandigarh,Chandigarh,Chennai,Dehradun,Dispur,Gandhinagar,Gangtok,Hyderabad,Imphal,Itanagar,Jaipur,Kohima,Kolkata,Lucknow,Mumbai,Panaji,Patna,Raipur,Ranchi,Shillong,Shimla,Srinagar,Thiruvananthapuram").split(",");
		c1 = new CharSequence[s.length ] ;
		for ( int i = 0 ; i < c1.length ; i ++)
		{
			c1[i] = s[i];
		}
		mCityListPref.setEntryValues(c1);
	}
	
	public static boolean addCity(ListPreference mCityListPref, String newCity) {
		// Normalised before the duplicate check and before storing, so the saved name has
		// consistent capitalisation.
		newCity = makeCityNameFirstCaptial(newCity);
		CharSequence[] values = mCityListPref.getEntries();
		CharSequence[] keys = mCityListPref.getEntryValues();
		int i = 0;
		for (i = 0; i < values.length; i++) {
			if (values[i].toString().equalsIgnoreCase(newCity))
				break;
		}
		// i reaches values.length only when the loop found no case-insensitive match.
		if (i == values.length) {
			CharSequence[] v = new CharSequence[values.length + 1];
			CharSequence[] k = new CharSequence[keys.length + 1];
			// Indexes keys with the same i, so keys must be at least as long as values.
			for (i = 0; i < values.length; i++) {
				v[i] = values[i];
				k[i] = keys[i];
			}
			v[values.length] = newCity;
			// The new city is used as both its display name and its stored value.
			k[values.length] = newCity;
			mCityListPref.setEntries(v);
			mCityListPref.setEntryValues(k);
			saveCityListForPreferences(mCityListPref);
			return true;
		}
		return false;
	}
	
	
	/**
	 * Capitalises each space-separated word and lowercases the rest, joining the words with single
	 * spaces. For example, "new DELHI" gives "New Delhi", while null or "" gives "".
	 */
	public static String makeCityNameFirstCaptial(String city) {

		if (city == null)
			city = "";
		String result = "";
		String[] s = city.split(" ");
		for (int i = 0; i < s.length; i++) {
			// empty words (empty input, repeated spaces) have no first letter
			if (s[i].length() == 0)
				continue;
			if (result.length() > 0)
				result += " ";
			// The char is wrapped in a String so that String.toUpperCase applies.
			String capitalChar = ("" + s[i].charAt(0)).toUpperCase();
			result += capitalChar;
			if (s[i].length() > 1) {
				result += s[i].substring(1).toLowerCase();
			}
		}
		return result;
	}

}
