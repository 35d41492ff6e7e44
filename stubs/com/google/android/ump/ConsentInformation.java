// Stand-in for the Google User Messaging Platform SDK (not served by any registry here): no consent form is ever required.
package com.google.android.ump;

import android.app.Activity;

/** The consent state of the user. */
public interface ConsentInformation {

    @FunctionalInterface
    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    @FunctionalInterface
    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure);

    boolean canRequestAds();
}
