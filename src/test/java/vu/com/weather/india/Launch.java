/*
 * Runs the app end to end under Robolectric and prints each screen's text. It first loads the main
 * screen and waits for its dialog to close. It then places a widget, takes the UpdateService
 * intent that placement queued, runs that service until it stops itself, and reads the widget's
 * views. The weekly forecast is opened last, after the widget update has run.
 */
package vu.com.weather.india;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import vu.com.weatherforecast.weather.shell.WeeklyForecast;
import vu.com.widget.weatherclock.UpdateService;
import vu.com.widget.weatherclock.WeatherForecastAppWidget;

/**
 * Starts the app under Robolectric with the feed stand-in, as `mvn -B test -Dtest=Launch` does:
 * the main screen, then the widget placed on the home screen and the weekly forecast it opens.
 * It prints what each shows; it checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Feed.reachable();
        GWeatherPro main = Robolectric.buildActivity(GWeatherPro.class).setup().get();
        Feed.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        System.out.println("== Main screen");
        for (int id : new int[] { R.id.location, R.id.temp, R.id.conditions, R.id.high, R.id.low,
                R.id.hind, R.id.wind, R.id.date }) {
            System.out.println(((TextView) main.findViewById(id)).getText());
        }
        printRows((ListView) main.findViewById(R.id.weekweather));

        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget runs the provider's update, which queues a start of UpdateService.
        // That intent is taken from the started-service queue and run here through buildService.
        int widgetId = widgets.createWidget(WeatherForecastAppWidget.class, R.layout.widget);
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The service stops itself only after its worker thread ends, whether the fetch succeeded
        // or raised a ParseException, so this waits for the update to finish.
        Feed.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        System.out.println("== Widget");
        View widget = widgets.getViewFor(widgetId);
        for (int id : new int[] { R.id.location, R.id.date, R.id.temp, R.id.conditions, R.id.high,
                R.id.low, R.id.hind, R.id.wind }) {
            System.out.println(((TextView) widget.findViewById(id)).getText());
        }
        System.out.println("== Weekly forecast");
        WeeklyForecast weekly = Robolectric.buildActivity(WeeklyForecast.class).setup().get();
        printRows((ListView) weekly.findViewById(R.id.Forecast4Days));
    }

    /**
     * Builds each adapter row with no recycled view and prints all of its text on one line.
     */
    private static void printRows(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            StringBuilder line = new StringBuilder();
            collect(row, line);
            System.out.println(line.toString().trim());
        }
    }

    /**
     * Walks the view tree depth first, appending each TextView's text with newlines flattened and
     * two spaces as the separator. Views that are neither TextViews nor groups add nothing.
     */
    private static void collect(View view, StringBuilder line) {
        if (view instanceof TextView) {
            line.append(((TextView) view).getText().toString().replace('\n', ' ')).append("  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }
}
