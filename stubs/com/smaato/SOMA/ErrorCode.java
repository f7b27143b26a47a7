/*
 * Stand-in for the Smaato SOMA ad SDK's error code, the type of onFailedToReceiveAd's argument.
 */
package com.smaato.SOMA;

public enum ErrorCode {
    NO_AD_AVAILABLE
}
