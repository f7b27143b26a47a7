package vu.com.weatherforecast.weather;

/**
 * Thrown when the feed knows no weather for a city; the message is shown to the user.
 */
public class CityNotFoundException extends Exception {

	public CityNotFoundException(String message) {
		super(message);
	}
}
