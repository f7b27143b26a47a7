package vu.com.weatherforecast.weather;

/**
 * One day of the feed's forecast. getDayofWeek holds the day's date as yyyy-MM-dd, as the feed
 * writes it.
 */
public class WeatherForecastCondition {

	private String dayofWeek = "";
	private String condition = "";
	private String tempMaxCelsius = "";
	private String tempMinCelsius = "";

	public String getDayofWeek() {
		return dayofWeek;
	}

	public void setDayofWeek(String dayofWeek) {
		this.dayofWeek = dayofWeek;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getTempMaxCelsius() {
		return tempMaxCelsius;
	}

	public void setTempMaxCelsius(String tempMaxCelsius) {
		this.tempMaxCelsius = tempMaxCelsius;
	}

	public String getTempMinCelsius() {
		return tempMinCelsius;
	}

	public void setTempMinCelsius(String tempMinCelsius) {
		this.tempMinCelsius = tempMinCelsius;
	}
}
