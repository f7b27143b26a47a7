/*
 * Holds shared constants: the preferences file name with its keys and defaults, the clock-mode and
 * temperature-format values, weather query URL prefixes, and two arrays read by index, one of
 * comma-separated integer pairs and one of region names.
 */
package vu.com.widget.weatherclock;

public class ConstData {
    public static final String DEFAULT_UPDATE_INTERVAL = "30";
    public final static String UPDATE_INTERVAL = "update_interval";
    /**
     * Both prefixes end at "q=", so callers append the location text directly; the two strings are
     * identical.
     */
    public final static String queryString = "http://free.worldweatheronline.com/feed/weather.ashx?format=xml&num_of_days=5&key=YOUR_API_KEY&q=";
    public final static String queryCoord = "http://free.worldweatheronline.com/feed/weather.ashx?format=xml&num_of_days=5&key=YOUR_API_KEY&q=";

    /**
     * The location service and the widget both open preferences under this name, so they share the
     * city, format and clock-mode values.
     */
    public static final String PREF_FILE_NAME = "vu.com.weather.india_preferences";
    /**
     * Holds the city name; readers fall back to "Delhi" when it is absent.
     */
    public static final String PREFS_CITY_FIELD_Key = "cityList";
    public static final String PREFS_COUNTRY_FIELD_Key = "Country";
    public static final String PREFS_TEMPTUR_FMT_FIELD_Key = "PrefTempFmt";
    public static final String PREFS_CLOCK_MODE_Key = "clockmode";

    public static final String PREFS_CITY_KEY_DEFAULT = "Delhi";
    public static final String PREFS_COUNTRY_KEY_DEFAULT = "India";
    public static final String PREFS_TEMPTUR_FMT_DEFAULT = "Celsius";

    public static final String ANALOG_CLOCK = "AnalogClock";
    public static final String DIGITAL_CLOCK = "DigitalClock";
    /**
     * Aliases ANALOG_CLOCK, so the default always equals one of the two mode strings.
     */
    public static final String DEFAULT_CLOCK_MODEL = ANALOG_CLOCK;


    /**
     * The widget tests only for an exact match with "Celsius"; any other stored format, such as
     * "celsius", falls through to Fahrenheit.
     */
    public final static String[] tempFmtCode={"Celsius","Fahrenheit"};

    /**
     * Gps City code
     */
    public static final String[] cityCode = {
        "39930000,116279998",
        "31399999,121470001",
        "39099998,117169998",
        "29520000,106480003",
        "39669998,118150001",
        "38029998,114419998",
        "38900001,121629997",
        "45750000,126769996",
        "20030000,110349998",
        "43900001,125220001",
        "28229999,112870002",
        "30670000,104019996",
        "26079999,119279998",
        "23129999,113319999",
        "26579999,106720001",
        "30229999,120169998",
        "31870000,117230003",
        "40819999,111680000",
        "36680000,116980003",
        "25020000,102680000",
        "29657589,91132050",
        "36040000,103879997",
        "28600000,115919998",
        "32000000,118800003",
        "22819999,108349998",
        "36069999,120330001",
        "22549999,114099998",
        "41770000,123430000",
        "37779998,112550003",
        "43779998,87620002",
        "30620000,114129997",
        "34299999,108930000",
        "36619998,101769996",
        "24479999,118080001",
        "34279998,117150001",
        "38479999,106220001",
        "34720001,113650001",
    };


/**
 * City names
 */
    public static final String[] city = {
        "Baden-W\u00fcrttemberg",
        "Bavaria",
        "Berlin",
        "Brandenburg",
        "Bremen",
        "Hamburg",
        "Hesse",
        "Mecklenburg-Vorpommern",
        "Lower Saxony",
        "North Rhine-Westphalia",
        "Rhineland-Palatinate",
        "Saarland",
        "Saxony",
        "Saxony-Anhalt",
        "Schleswig-Holstein",
        "Thuringia",
    };


    /**
     * Returns the entry as stored, a pair of integers joined by a comma; the array has 37 entries,
     * so an index outside 0..36 throws ArrayIndexOutOfBoundsException.
     */
    public static String getCityCodeByIndex(int index){
        return cityCode[index];
    }

    /**
     * The name array has 16 entries, so valid indices are 0..15; because it is shorter than the
     * code array, one index does not necessarily select entries from both.
     */
    public static String getCityNameByIndex(int index){
        return city[index];
    }
}
