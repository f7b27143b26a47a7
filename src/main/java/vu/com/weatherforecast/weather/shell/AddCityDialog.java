/*
 * Shows a dialog where the user types a city name, checks that name with WeatherForecastService,
 * and adds it to a city list preference through CityListPropertyUtil. The constructor stores the
 * list preference in a static field, and onCreate wires the Yes and No buttons. Yes fetches
 * forecasts, treats an empty condition list as an unknown city, reports any failure in a toast,
 * and otherwise adds the city and reports whether it was new. Either button closes the dialog.
 */
package vu.com.weatherforecast.weather.shell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import vu.com.weather.india.R;

import vu.com.weatherforecast.weather.CityNotFoundException;
import vu.com.weatherforecast.weather.util.CityListPropertyUtil;
import vu.com.weatherforecast.weather.webservice.ParseException;
import vu.com.weatherforecast.weather.webservice.WeatherForecastService;

public class AddCityDialog  extends Dialog {
	
    /**
     * Static, so it is shared by every instance: each constructor call overwrites it, and the Yes
     * handler reads it at click time, so the list passed to the latest dialog receives the city.
     */
    static ListPreference parent=null;
	EditText text;
	Button buttonYes;
	Button buttonNo;
	Context  mcontext;

	public AddCityDialog(Context context, ListPreference _parent) {
		super(context);
		mcontext=context;
	    parent=_parent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_city_dialog);

		this.setTitle(mcontext.getResources().getString(R.string.addcity));

		text = (EditText) findViewById(R.id.add_city_name);

		buttonYes = (Button) findViewById(R.id.button_yes);
		buttonYes.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				String cityName=text.getText().toString();
				// Empty input returns before dismiss, so the dialog stays open for another try.
				if(cityName==null ||cityName.length()<1)
					{
						return;
					}
				WeatherForecastService testws=new WeatherForecastService();
				// Set by any of the three catch branches; the city is added only while it stays
				// false.
				boolean has_execption=false;
				try{
					// a city without forecast conditions counts as unknown
					if(testws.getForecasts(cityName).getWeatherForecastConditions().size()<=0){
						throw new CityNotFoundException(v.getResources().getString(R.string.sorryw)+cityName);
					}
				}catch(ParseException e){
					// A parse failure shows the generic message without the city name.
					e.printStackTrace();
					has_execption=true;
					Toast.makeText(v.getContext(), 
							v.getResources().getString(R.string.sorryadd)
							,Toast.LENGTH_SHORT)
						.show();
					
				} catch (CityNotFoundException e) {
					// The message is the one built above, the sorry text followed by the typed
					// name.
					e.printStackTrace();
					has_execption=true;
					Toast.makeText(v.getContext(), 
							e.getMessage()
							,Toast.LENGTH_SHORT)
						.show();
				}catch (Exception e) {
					// Any other failure shows the generic message with the city name appended.
					e.printStackTrace();
					has_execption=true;
					Toast.makeText(v.getContext(), 
							v.getResources().getString(R.string.sorryadd)+cityName
							,Toast.LENGTH_SHORT)
						.show();
				}
				if(!has_execption)
				{
					// A true result is reported as a successful add and a false result with the
					// existing-city text, so duplicate names end up in the else branch.
					if(CityListPropertyUtil.addCity(parent, cityName))
						Toast.makeText(v.getContext(), 
								v.getResources().getString(R.string.addcity)+cityName
								+v.getResources().getString(R.string.success)
								,Toast.LENGTH_SHORT)
							.show();
					else
						Toast.makeText(v.getContext(), 
								v.getResources().getString(R.string.existing)+cityName
								,Toast.LENGTH_SHORT)
							.show();
				}
				
				// Reached on success and on every failure, so after a rejected name the dialog
				// must be opened again.
				dismiss();
				
			}

		});

		buttonNo = (Button) findViewById(R.id.button_no);
		buttonNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		}

	@Override
	protected void onStop() {
		// Only writes a debug log line.
		Log.d("TAG", "+++++++++++++++++++++++++++");
	}

}
