/*
 * Builds a two-level list: each group comes from the select_country array, and every group holds
 * children from the same city_list_name array, all shown through one string key. Picking a child
 * writes its name to the shared preferences and finishes the activity. onCreate must install the
 * adapter before onChildClick can work, because the click handler reads the city name back from
 * the adapter's child map rather than from the arrays.
 */
package vu.com.weather.india;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Location list from the main menu: one group per entry of select_country, each holding the
 * app's cities. Tapping a city stores it under cityList and closes the screen, so the main screen
 * fetches that city when it resumes.
 */
public class ExpanlistLocation extends ExpandableListActivity {

    /**
     * The single map key for both group and child rows. The adapter's from-arrays and onChildClick
     * both read it, so all three places must use the same key.
     */
    private static final String NAME = "name";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
        List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
        for (String country : getResources().getStringArray(R.array.select_country)) {
            HashMap<String, String> group = new HashMap<String, String>();
            group.put(NAME, country);
            groups.add(group);
            List<Map<String, String>> cities = new ArrayList<Map<String, String>>();
            // Each group gets its own list of fresh maps built from the same array. Every group
            // therefore lists the same cities in the same order, and a child position means the
            // same city under any group.
            for (String city : getResources().getStringArray(R.array.city_list_name)) {
                HashMap<String, String> child = new HashMap<String, String>();
                child.put(NAME, city);
                cities.add(child);
            }
            children.add(cities);
        }
        setListAdapter(new SimpleExpandableListAdapter(this,
                groups, R.layout.group, new String[] { NAME }, new int[] { R.id.groupTo },
                children, R.layout.child, new String[] { NAME }, new int[] { R.id.childTo }));
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        @SuppressWarnings("unchecked")
        String city = ((Map<String, String>) getExpandableListAdapter()
                .getChild(groupPosition, childPosition)).get(NAME);
        // The file name and the GWeatherPro key must match what the main screen reads. commit
        // writes synchronously, so the value is stored before finish runs. Returning true marks
        // the click as handled.
        getSharedPreferences("vu.com.weather.india_preferences", Context.MODE_PRIVATE).edit()
                .putString(GWeatherPro.KEY_CITY_LIST_PREF, city).commit();
        finish();
        return true;
    }
}
