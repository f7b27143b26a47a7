/*
 * Runs a worker thread that, every ten seconds, reads the city stored in the shared preferences
 * file and overwrites it with a fixed city name when the two differ. onStart launches the worker
 * only when none is alive, and onDestroy interrupts it, which ends the loop during its sleep.
 */
package vu.com.widget.weatherclock;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Looper;

public class AutoFindLocationService extends Service implements Runnable{
    Thread thread = null;

    @Override
    public IBinder onBind(Intent arg0) {
        System.out.println("AutoFindLocationService :: onBind");
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        System.out.println("AutoFindLocationService :: onStart");
        // Repeated start commands reuse the live worker, so a second loop is not launched while
        // the first is still running.
        if (thread == null || ! thread.isAlive()) {
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The interrupt makes Thread.sleep in run throw InterruptedException, which breaks the
        // loop and lets the thread end.
        thread.interrupt();
        System.out.println("AutoFindLocationService :: onDestroy");
    }

    @Override
    public void run() {

        SharedPreferences mSharedPref = getApplicationContext().getSharedPreferences(ConstData.PREF_FILE_NAME, MODE_PRIVATE);

        // Gives this worker thread a message loop; it is prepared once, before the loop, because
        // preparing a second Looper on the same thread throws.
        Looper.prepare();
        while(true) {
            try {
                String originalCity = mSharedPref.getString(ConstData.PREFS_CITY_FIELD_Key,"Delhi");
                System.out.println("originalCity: " + originalCity);
                Thread.sleep(10000);
                String newCity = "Nanjing";
                // Once the stored city equals the fixed name, ignoring case, nothing is written,
                // so after the first write each later pass only logs.
                if(!newCity.equalsIgnoreCase(originalCity) && newCity != null && newCity.length() >= 1) {
                    //write the city name to the sharedpref file
                    SharedPreferences.Editor ed = mSharedPref.edit();
                    ed.putString(ConstData.PREFS_CITY_FIELD_Key, newCity);
                    // commit writes synchronously, so the read on the next line already sees the
                    // new value.
                    ed.commit();
                    String s = mSharedPref.getString(ConstData.PREFS_CITY_FIELD_Key,"Delhi");
                    System.out.println("XXXXXXXXXXXXXXX: " + s);
                }
            } catch (InterruptedException e) {
                break;
            }
            System.out.println("AutoFindLocationService is running......");

        }

    }



}
