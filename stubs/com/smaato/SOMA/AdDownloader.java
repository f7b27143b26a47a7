/*
 * Stand-in for the Smaato SOMA ad SDK, which this build does not have: an ad service is not
 * rebuilt here. Only what GWeatherPro uses; no ad is ever downloaded.
 */
package com.smaato.SOMA;

public class AdDownloader {

    public enum MediaType {
        IMG
    }
}
