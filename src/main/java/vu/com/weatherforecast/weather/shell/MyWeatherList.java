/*
 * Shows the settings screen inflated from the weathersetting resource and keeps the city list
 * preference found there in a public field. While the activity is between onResume and onPause, it
 * listens for shared preference changes. A change to the city list key produces a toast with the
 * new value. The key names match those in WeatherPreference, and the default city values are one
 * comma-separated string.
 */
package vu.com.weatherforecast.weather.shell;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import vu.com.weather.india.R;

public class MyWeatherList  extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener{
	
	private ListPreference mTempertureUnitPref;
	public CityListPreference mCityListPref;
	private ListPreference mClockModePref;
	private ListPreference mUpdateFrequencePref;
	private CheckBoxPreference mAutoUpdatePref;
	
	/** Keys for preferences */
	public static final String KEY_CITY_LIST_PREF = "cityList";
	public static final String KEY_TEMP_UNIT_PREF = "PrefTempFmt";
	public static final String KEY_CLOCK_MODE_PREF = "clockmode";
	public static final String KEY_UPDATE_FREQ_PREF = "update_interval";
	public static final String KEY_AUTO_UPDATE_PREF = "autoUpdate";
	public static final String CITY_LIST_NAME = "city_list_name";
	public static final String CITY_ITEM = "city_items";
	
	
	public static final String DEFAULT_CITY_ITEM_VALUE = "Baden-Württemberg,Bavaria,Berlin,Brandenburg,Bremen,Hamburg,Hesse,Mecklenburg-Vorpommern,Lower Saxony,North Rhine-Westphalia,Rhineland-Palatinate,Saarland,Saxony,Saxony-Anhalt,Schleswig-Holstein,Thuringia";
	/**
	 * The list-name default is the same comma-separated string as the item default, so names and
	 * values start out identical.
	 */
	public static final String DEFAULT_CITY_LIST_NAME_VALUE = DEFAULT_CITY_ITEM_VALUE;
	/**
	 * Set in onCreate to the newest instance; the change listener reads its string resources
	 * through it.
	 */
	public static MyWeatherList wp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.weathersetting);

		// The cast needs the cityList entry in the XML to be a CityListPreference, or it throws
		// ClassCastException.
		mCityListPref = (CityListPreference) getPreferenceScreen().findPreference(KEY_CITY_LIST_PREF);

		wp = this;

	}

	/**
	 * Pairing registration here with removal in onPause means no change callbacks reach the
	 * activity once it is paused.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Set up a listener whenever a key changes
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregister the listener while paused
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	/**
	 * Inflates the settings resource into the current screen again and refreshes mCityListPref
	 * from the result, so callers can read the public field afterwards.
	 */
	public void getcity(){
		addPreferencesFromResource(R.xml.weathersetting);
		mCityListPref = (CityListPreference) getPreferenceScreen().findPreference(KEY_CITY_LIST_PREF);
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		if (key.equals(KEY_CITY_LIST_PREF)) {
			// If the key holds no string, the toast shows "not changed." after the resource text.
			Toast.makeText(this, wp.getResources().getString(R.string.changecity) + sharedPreferences.getString(key, "not changed."), Toast.LENGTH_SHORT).show();
		}

	}
	
}
