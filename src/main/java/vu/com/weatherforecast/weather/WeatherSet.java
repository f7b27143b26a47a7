package vu.com.weatherforecast.weather;

import java.util.ArrayList;

/**
 * One location's forecast as the feed gives it: the current condition and one entry per day,
 * today first. A fresh set has no current condition and no days.
 */
public class WeatherSet {

	private WeatherCurrentCondition weatherCurrentCondition = null;
	private ArrayList<WeatherForecastCondition> weatherForecastConditions = new ArrayList<WeatherForecastCondition>();

	public WeatherCurrentCondition getWeatherCurrentCondition() {
		return weatherCurrentCondition;
	}

	public void setWeatherCurrentCondition(WeatherCurrentCondition weatherCurrentCondition) {
		this.weatherCurrentCondition = weatherCurrentCondition;
	}

	public ArrayList<WeatherForecastCondition> getWeatherForecastConditions() {
		return weatherForecastConditions;
	}
}
