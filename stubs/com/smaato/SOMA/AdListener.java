/*
 * Stand-in for the Smaato SOMA ad SDK's listener: the callbacks GWeatherPro implements. The
 * stand-in banner never calls them, as it loads no ad.
 */
package com.smaato.SOMA;

public interface AdListener {

    void onFailedToReceiveAd(AdDownloader adDownloader, ErrorCode errorCode);

    void onReceiveAd(AdDownloader adDownloader, SOMAReceivedBanner banner);
}
