package vu.com.weatherforecast.weather.shell;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;

import vu.com.weather.india.R;

/**
 * The city list preference: a ListPreference whose dialog has a button that opens AddCityDialog,
 * which adds a city to this list.
 */
public class CityListPreference extends ListPreference {

	public CityListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		builder.setNeutralButton(R.string.cityadd, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new AddCityDialog(getContext(), CityListPreference.this).show();
			}
		});
	}
}
