/*
 * Stand-in for the Smaato SOMA ad SDK's banner view: an empty View that takes the settings
 * GWeatherPro gives it and loads no ad, so its listeners are never called.
 */
package com.smaato.SOMA;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SOMABanner extends View {

    public enum AnimationType {
        FADE_IN_ANIMATION
    }

    public SOMABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaType(AdDownloader.MediaType mediaType) {
    }

    public void addAdListener(AdListener listener) {
    }

    public void setSOMABackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setAdSpaceId(int adSpaceId) {
    }

    public void setPublisherId(int publisherId) {
    }

    public void setKeywordList(String keywords) {
    }

    public void setSearchQuery(String query) {
    }

    public void setLocationUpdateEnabled(boolean enabled) {
    }

    public void setLocation(double latitude, double longitude) {
    }

    public void setTimerFQ(int seconds) {
    }

    public void setAutoRefresh(boolean autoRefresh) {
    }

    public void setAnimationType(AnimationType animationType) {
    }

    /** Loads no ad: there is no ad service here. */
    public void asyncLoadNewBanner() {
    }
}
