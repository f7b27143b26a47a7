package vu.com.weather.india;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

import weatherfeed.FeedServer;

/**
 * Test helper: starts the feed stand-in once and points the app's HTTP requests at it through
 * the JVM's proxy properties, as the README's start does.
 */
public final class Feed {

    private static HttpServer server;

    public static synchronized void reachable() throws IOException {
        if (server == null) {
            server = FeedServer.start(0);
        }
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Points the proxy at a loopback port where nothing listens. */
    public static void unreachable() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** Runs the main looper until done holds, for at most 20 seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
