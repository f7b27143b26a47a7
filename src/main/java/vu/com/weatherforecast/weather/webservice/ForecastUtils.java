/*
 * Helpers for showing forecasts. getIconForForecast maps a condition text to a drawable id by
 * substring search over keyword groups, tested in a fixed priority order, and picks day or night
 * variants from a flag that isDaytime can supply from the current hour. getLastMidnight gives the
 * start of today in epoch milliseconds. getRemoteImage downloads and decodes a bitmap and yields
 * null on an I/O failure.
 */
package vu.com.weatherforecast.weather.webservice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.Time;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import vu.com.weather.india.R;

public class ForecastUtils {


	/**
	 * Both bounds are inclusive in isDaytime, so daytime covers hours 5 through 16, up to 16:59.
	 */
	private static final int DAYTIME_BEGIN_HOUR = 5;
	
	private static final int DAYTIME_END_HOUR = 16;


	/**
	 * Keywords are matched as lowercase substrings anywhere in the text, so "flurr" catches
	 * "flurries" and "cloud" catches "partly cloudy".
	 */
	private static final String[] sIconAlert = { "alert", "advisory", "warning", "watch" };
	private static final String[] sIconStorm = { "thunder", "tstms", "storm" };
	private static final String[] sIconSnow = { "snow", "ice", "frost", "flurr", "wintry", "blizzard", "blowingsnow" };
	private static final String[] sIconShower = { "rain", "flurries", "freezingrain", "sleet" };
	private static final String[] sIconHaze = { "haze" };
	private static final String[] sIconScatter = { "shower", "drizzle", "fdrizzle" };
	private static final String[] sIconClear = { "sunny", "breezy", "clear", "fair" };
	private static final String[] sIconClouds = { "cloudy", "cloud", "fog", "overcast" };
	private static final String[] sIconFog = { "fog", "overcast" };

	// Try to find an icon that matches this conditions string
	// Use default icon otherwise
	public static int getIconForForecast(String conditions, boolean daytime) {
		// Lowercasing makes the match ignore case against the lowercase keyword arrays; a null
		// argument throws a NullPointerException here.
		conditions = conditions.toLowerCase();

		int icon;
		// The first group that matches wins. "rain and thunder" gets the storm icon because storms
		// are tested before showers. "fog" appears in both the fog and cloud groups but always
		// gets the fog icon, since fog is tested first.
		if (stringContains(conditions, sIconAlert)) {
			icon = R.drawable.weather_severe_alert;
		} else if (stringContains(conditions, sIconStorm)) {
			if (daytime) {
				icon = R.drawable.weather_storm;
			} else {
				icon = R.drawable.weather_storm_night;
			}
		} else if (stringContains(conditions, sIconSnow)) {
			if (daytime) {
				icon = R.drawable.weather_snow;
			} else {
				icon = R.drawable.weather_snow_night;
			}
		} else if(stringContains(conditions, sIconHaze)) {
			if (daytime) {
				icon = R.drawable.weather_haze;
			} else {
				icon = R.drawable.weather_haze;
			}
		} else if (stringContains(conditions, sIconShower)) {
			if (daytime) {
				icon = R.drawable.weather_showers;
			} else {
				icon = R.drawable.weather_showers_night;
			}
		} else if (stringContains(conditions, sIconScatter)) {
			if (daytime) {
				icon = R.drawable.weather_showers_scattered;
			} else {
				icon = R.drawable.weather_showers_scattered_night;
			}
		} else if (stringContains(conditions, sIconClear)) {
			if (daytime) {
				icon = R.drawable.weather_clear;
			} else {
				icon = R.drawable.weather_clear_night;
			}
		} else if (stringContains(conditions, sIconFog)) {
			if (daytime) {
				icon = R.drawable.weather_fog;
			} else {
				icon = R.drawable.weather_fog_night;
			}
		} else if (stringContains(conditions, sIconClouds)) {
			if (daytime) {
				icon = R.drawable.weather_few_clouds;
			} else {
				icon = R.drawable.weather_few_clouds_night;
			}
		} else {
			// Reached when no keyword matches, including for an empty string.
			icon = R.drawable.googlew;
		}

		return icon;
	}


	/**
	 * Stops at the first keyword found; an empty array yields false.
	 */
	private static boolean stringContains(String subject, String[] searchWords) {
		boolean result = false;
		for (String s : searchWords) {
			if (subject.contains(s)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	// Returns the start time of the current day (ish)
	public static long getLastMidnight() {
		final Time time = new Time();
		time.setToNow();
		// Only the time of day is cleared; toMillis(false) converts the result in the Time
		// object's default timezone.
		time.hour = 0;
		time.minute = 0;
		time.second = 0;
		return time.toMillis(false);
	}
	
	// Returns whether it should currently be daytime
	public static boolean isDaytime() {
		final Time time = new Time();
		time.setToNow();
		// For example, hour 16 counts as day and hour 17 as night.
		return (time.hour >= DAYTIME_BEGIN_HOUR && time.hour <= DAYTIME_END_HOUR);
	}

	// Download a bitmap file from a remote URL
	public static Bitmap getRemoteImage(final URL aURL)
	{
		Bitmap bm = null;
		try {
			// An IOException from opening, connecting or reading is swallowed and bm stays null;
			// decodeStream also returns null for data it cannot decode.
			final URLConnection conn = aURL.openConnection();
			conn.connect();
			final InputStream is = conn.getInputStream();
			final BufferedInputStream bis = new BufferedInputStream(is);
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (final IOException e) {
		}
		return bm;
	}
	
	public static int GetThumbImageResourceId(String imageUrl)
	{
		// The argument has no effect on the result; every call returns R.drawable.weather_alert.
		return R.drawable.weather_alert;
	}

}
