/*
 * Turns a feed document into a WeatherSet by tracking which section is open, the current condition
 * or a day, and routing each closed leaf element's trimmed text into it. startElement creates a
 * section and attaches it to the set at once, characters accumulates text, and endElement either
 * closes the section or stores the value. Text is cleared at every start and end tag, so a value
 * holds only the characters after the last tag.
 */
package vu.com.weatherforecast.weather;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the World Weather Online feed: data holds a current_condition and one weather
 * element per day. An error document holds neither, so its set has no current condition and no
 * days.
 */
public class WorldWeatherOnlineHandler extends DefaultHandler {

	private WeatherSet weatherSet = new WeatherSet();
	private WeatherCurrentCondition current = null;
	private WeatherForecastCondition day = null;
	/**
	 * Buffer for the text between tags. It is cleared on every tag so that text from an earlier
	 * element does not carry over.
	 */
	private StringBuilder text = new StringBuilder();

	public WeatherSet getWeatherSet() {
		return weatherSet;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if (qName.equals("current_condition")) {
			current = new WeatherCurrentCondition();
			weatherSet.setWeatherCurrentCondition(current);
		} else if (qName.equals("weather")) {
			day = new WeatherForecastCondition();
			weatherSet.getWeatherForecastConditions().add(day);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String value = text.toString().trim();
		text.setLength(0);
		if (qName.equals("current_condition")) {
			current = null;
		} else if (qName.equals("weather")) {
			day = null;
		} else if (current != null) {
			if (qName.equals("temp_C"))
				current.setTempCelcius(value);
			else if (qName.equals("temp_F"))
				current.setTempFahrenheit(value);
			else if (qName.equals("weatherDesc"))
				current.setCondition(value);
			else if (qName.equals("windspeedKmph"))
				current.setWindCondition(value);
			else if (qName.equals("humidity"))
				current.setHumidity(value);
		} else if (day != null) {
			if (qName.equals("date"))
				day.setDayofWeek(value);
			else if (qName.equals("tempMaxC"))
				day.setTempMaxCelsius(value);
			else if (qName.equals("tempMinC"))
				day.setTempMinCelsius(value);
			else if (qName.equals("weatherDesc"))
				day.setCondition(value);
		}
	}
}
