/*
 * Stand-in for the Smaato SOMA ad SDK's received banner, the type of onReceiveAd's argument.
 */
package com.smaato.SOMA;

public class SOMAReceivedBanner {
}
