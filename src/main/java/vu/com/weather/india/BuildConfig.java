package vu.com.weather.india;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
