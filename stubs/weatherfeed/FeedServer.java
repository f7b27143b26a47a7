/*
 * Stand-in for the World Weather Online forecast feed, which cannot be reached here: a small HTTP
 * server on this machine that answers /feed/weather.ashx as that feed does, in XML. The app keeps
 * its own URL and reaches this server through the JVM's http.proxyHost and http.proxyPort.
 * q names the place; the city is the part before the first comma, in any case. The weather of a
 * known city is computed from its base temperature below and the day; an unknown city gets the
 * feed's error document.
 */
package weatherfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FeedServer {

    /** City and its usual daytime high in degrees Celsius. */
    private static final Object[][] CITIES = {
        {"Delhi", 22}, {"Agartala", 26}, {"Aizawl", 21}, {"Bangalore", 27}, {"Bhopal", 26},
        {"Bhubaneswar", 29}, {"Chandigarh", 22}, {"Chennai", 29}, {"Dehradun", 20},
        {"Dispur", 24}, {"Gandhinagar", 29}, {"Gangtok", 13}, {"Hyderabad", 28}, {"Imphal", 20},
        {"Itanagar", 22}, {"Jaipur", 24}, {"Kohima", 16}, {"Kolkata", 27}, {"Lucknow", 23},
        {"Mumbai", 31}, {"Panaji", 32}, {"Patna", 23}, {"Raipur", 27}, {"Ranchi", 23},
        {"Shillong", 15}, {"Shimla", 10}, {"Srinagar", 8}, {"Thiruvananthapuram", 31},
        {"Nagpur", 28}, {"Pune", 29}, {"Nanjing", 9}, {"Shanghai", 11},
    };

    private static final String[] CONDITIONS = {"Sunny", "Partly Cloudy", "Cloudy", "Overcast",
        "Mist", "Patchy rain nearby", "Light rain", "Thundery outbreaks in nearby"};

    static final String NOT_FOUND = "<data><error><msg>Unable to find any matching weather location"
            + " to the query submitted!</msg></error></data>";

    /** Starts the feed on the loopback address; port 0 takes a free port. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/feed/weather.ashx", FeedServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String place = query.getOrDefault("q", "");
        String days = query.getOrDefault("num_of_days", "5");
        byte[] body = feed(place.split(",")[0].trim(), days.isEmpty() ? 5 : Integer.parseInt(days),
                LocalDate.now()).getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=ISO-8859-1");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String feed(String city, int days, LocalDate today) {
        Integer base = null;
        for (Object[] row : CITIES) {
            if (((String) row[0]).equalsIgnoreCase(city)) {
                base = (Integer) row[1];
            }
        }
        if (base == null) {
            return NOT_FOUND;
        }
        StringBuilder xml = new StringBuilder("<data>");
        int seed = seed(city, today);
        int tempC = high(base, seed) - 2;
        xml.append("<current_condition><temp_C>").append(tempC)
                .append("</temp_C><temp_F>").append(Math.round(tempC * 9 / 5f + 32))
                .append("</temp_F><weatherDesc><![CDATA[").append(CONDITIONS[seed % CONDITIONS.length])
                .append("]]></weatherDesc><windspeedKmph>").append(4 + seed % 15)
                .append("</windspeedKmph><humidity>").append(35 + seed % 50)
                .append("</humidity></current_condition>");
        for (int i = 0; i < days; i++) {
            LocalDate day = today.plusDays(i);
            seed = seed(city, day);
            int high = high(base, seed);
            xml.append("<weather><date>").append(day)
                    .append("</date><tempMaxC>").append(high)
                    .append("</tempMaxC><tempMinC>").append(high - 7 - seed % 4)
                    .append("</tempMinC><weatherDesc><![CDATA[").append(CONDITIONS[seed % CONDITIONS.length])
                    .append("]]></weatherDesc></weather>");
        }
        return xml.append("</data>").toString();
    }

    private static int seed(String city, LocalDate day) {
        return Math.floorMod(city.toLowerCase(Locale.ROOT).hashCode() + 7919 * (int) day.toEpochDay(), 9973);
    }

    private static int high(int base, int seed) {
        return base + seed % 5 - 2;
    }
}
