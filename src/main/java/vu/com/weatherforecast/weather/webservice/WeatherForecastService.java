/*
 * Fetches a five-day forecast for one location and turns it into a WeatherSet. getForecasts builds
 * the query URL, streams the response straight into a SAX parser whose WorldWeatherOnlineHandler
 * collects the data, and then returns the handler's result. Any network or parser failure is
 * wrapped in ParseException, so callers handle a single checked type.
 */
package vu.com.weatherforecast.weather.webservice;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import vu.com.weatherforecast.weather.WeatherSet;
import vu.com.weatherforecast.weather.WorldWeatherOnlineHandler;

/**
 * Service that fetches and parses the World Weather Online forecast feed
 * for a city
 */

public class WeatherForecastService {

	public static final String TAG = "ForecastService";
	
	// The HTTP client
	private static HttpClient sClient = new DefaultHttpClient();

	// Fetch the forecast feed for a city and parse it into a WeatherSet
	public WeatherSet getForecasts(String p) throws ParseException {
		String api_key = "YOUR_API_KEY" ;
		// The location is URL-encoded, so "New Delhi" becomes a valid query value; num_of_days=5
		// asks for five days.
		String url = "http://free.worldweatheronline.com/feed/weather.ashx?format=xml&" + "num_of_days=5&key=" + api_key + "&q=" + URLEncoder.encode(p);
		// Every occurrence of the key is masked before the URL reaches the log.
		Log.i(TAG, url.replace(api_key, "***"));
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// never resolve external entities from the downloaded feed
			xr.setEntityResolver(new EntityResolver() {
				// Every entity or DTD reference is read as empty input, so parsing goes on without
				// fetching anything.
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			URL sourceUrl = new URL(url);

			WorldWeatherOnlineHandler gwHandler = new WorldWeatherOnlineHandler();
			xr.setContentHandler(gwHandler);
			InputSource is = new InputSource(sourceUrl.openStream());
			// Sets the character encoding the parser uses to read the response bytes.
			is.setEncoding("ISO-8859-1");

			// Downloads and parses synchronously on the calling thread, filling gwHandler as
			// elements arrive.
			xr.parse(is);

			// Read only after parse returns, so the handler has seen the whole document.
			return gwHandler.getWeatherSet();
		} catch (IOException e) {
			throw new ParseException("Problem calling forecast API", e);
		} catch (SAXException e) {
			throw new ParseException("Problem calling forecast API when parsing", e);
		} catch (ParserConfigurationException e) {
			throw new ParseException("Problem calling forecast API when parsing", e);
		} 
	}

}
