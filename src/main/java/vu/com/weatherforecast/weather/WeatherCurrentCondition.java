/*
 * Holds one location's current weather as plain strings that the SAX handler fills in. Every field
 * starts as an empty string, so an element the feed leaves out reads as empty rather than null.
 * windCondition receives the feed's wind speed in km/h, not a description.
 */
package vu.com.weatherforecast.weather;

/**
 * The feed's current_condition: the values are kept as the feed writes them.
 */
public class WeatherCurrentCondition {

	private String condition = "";
	private String tempCelcius = "";
	private String tempFahrenheit = "";
	private String windCondition = "";
	private String humidity = "";

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getTempCelcius() {
		return tempCelcius;
	}

	public void setTempCelcius(String tempCelcius) {
		this.tempCelcius = tempCelcius;
	}

	public String getTempFahrenheit() {
		return tempFahrenheit;
	}

	public void setTempFahrenheit(String tempFahrenheit) {
		this.tempFahrenheit = tempFahrenheit;
	}

	public String getWindCondition() {
		return windCondition;
	}

	public void setWindCondition(String windCondition) {
		this.windCondition = windCondition;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}
}
