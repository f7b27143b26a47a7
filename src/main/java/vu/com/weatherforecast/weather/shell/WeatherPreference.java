/*
 * Shows the main weather settings screen built from the weathersetting resource. At creation it
 * stores itself in a static field and loads the city list preference through CityListPropertyUtil.
 * Between onResume and onPause it listens for preference changes. Switching auto update starts or
 * stops AutoFindLocationService, and changes to the city, temperature unit, update frequency or
 * clock mode keys each show a toast with the new value. Keys not matched by any branch are
 * ignored.
 */
package vu.com.weatherforecast.weather.shell;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import vu.com.weather.india.R;

import vu.com.weatherforecast.weather.util.CityListPropertyUtil;
import vu.com.widget.weatherclock.AutoFindLocationService;

public class WeatherPreference extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener{
	
	private ListPreference mTempertureUnitPref;
	private CityListPreference mCityListPref;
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
	
	
	/**
	 * Default cities as one comma-separated string; the list-name default reuses it, so entries
	 * and values match.
	 */
	public static final String DEFAULT_CITY_ITEM_VALUE = "Delhi,Agartala,Aizawl,Bangalore,Bhopal,Bhubaneswar,Chandigarh,Chandigarh,Chennai,Dehradun,Dispur,Gandhinagar,Gangtok,Hyderabad,Imphal,Itanagar,Jaipur,Kohima,Kolkata,Lucknow,Mumbai,Panaji,Patna,Raipur,Ranchi,Shillong,Shimla,Srinagar,Thiruvananthapuram";
	public static final String DEFAULT_CITY_LIST_NAME_VALUE = DEFAULT_CITY_ITEM_VALUE;
	/**
	 * Set in onCreate; the city and temperature toasts load their resource strings through it.
	 */
	public static WeatherPreference wp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.weathersetting);

		mTempertureUnitPref = (ListPreference) getPreferenceScreen().findPreference(KEY_TEMP_UNIT_PREF);
		mCityListPref = (CityListPreference) getPreferenceScreen().findPreference(KEY_CITY_LIST_PREF);

		wp = this;
		// Runs after the lookup above so the utility receives the found preference together with
		// this activity as context.
		CityListPropertyUtil.loadCityListForPreferences(mCityListPref, this);

	}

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

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals(KEY_AUTO_UPDATE_PREF)) {
			// The default of true means a missing value counts as enabled, in this toast and in
			// the branch below.
			Toast.makeText(this, "Thanks! You changed Auto Update to " + sharedPreferences.getBoolean(key, true),
					Toast.LENGTH_SHORT).show();
			
			if(sharedPreferences.getBoolean(key, true)) {
				System.out.println("onSharedPreferenceChanged - AAAAAAAAAAAAA");
				// Starting through the application context ties the service request to the
				// application, not to this activity's lifecycle.
				Context c=this.getApplicationContext();
				
				c.startService(new Intent(c, AutoFindLocationService.class)); 
				
		    } else {
		    	System.out.println("onSharedPreferenceChanged - BBBBBBBBBBB");
		    	Context c=this.getApplicationContext();
				// An intent naming the same service class stops the instance started in the branch
				// above.
				c.stopService(new Intent(c, AutoFindLocationService.class)); 
		    }
			
		} else if (key.equals(KEY_CITY_LIST_PREF)) {
			// Resource text followed by the new city value, or "not changed." when the key holds
			// no string.
			Toast.makeText(this, wp.getResources().getString(R.string.changecity) + sharedPreferences.getString(key, "not changed."), Toast.LENGTH_SHORT).show();
		} else if (key.equals(KEY_TEMP_UNIT_PREF)) {
			Toast.makeText(this, 
					wp.getResources().getString(R.string.changetemp) + sharedPreferences.getString(key, "not changed."),
			Toast.LENGTH_SHORT).show();
		} else if (key.equals(KEY_UPDATE_FREQ_PREF)) {
			// Reports the stored interval string as it is, without converting it to a duration.
			Toast.makeText(this,
					"You changed Update Frequency to " + sharedPreferences.getString(key, "not changed."),
					Toast.LENGTH_SHORT).show();
		} else if (key.equals(KEY_CLOCK_MODE_PREF)) {
			// Falls back to "used one." when no clock mode string is stored.
			Toast.makeText(this, "Thanks! You changed Clock Mode to " + sharedPreferences.getString(key, "used one."),
					Toast.LENGTH_SHORT).show();
		}
	}

	
}
