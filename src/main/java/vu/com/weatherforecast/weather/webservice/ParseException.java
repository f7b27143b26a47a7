package vu.com.weatherforecast.weather.webservice;

/**
 * Wraps any network or parser failure of a forecast request.
 */
public class ParseException extends Exception {

	public ParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
