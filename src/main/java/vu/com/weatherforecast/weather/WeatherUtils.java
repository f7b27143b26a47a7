package vu.com.weatherforecast.weather;

public class WeatherUtils {

	/**
	 * Converts a Celsius value as the feed writes it, for example "25", to whole degrees
	 * Fahrenheit, 77.
	 */
	public static int celsiusToFahrenheit(String celsius) {
		return Math.round(Float.parseFloat(celsius.trim()) * 9 / 5 + 32);
	}
}
