// Stand-in for the Google Mobile Ads SDK (not served by any registry here): no ad is ever served.
package com.google.android.gms.ads;

/** An error from loading an ad. */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
