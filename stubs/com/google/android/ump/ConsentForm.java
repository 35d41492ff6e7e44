// Stand-in for the Google User Messaging Platform SDK (not served by any registry here): no consent form is ever required.
package com.google.android.ump;

/** A consent form; only its dismissal listener is used. */
public interface ConsentForm {

    @FunctionalInterface
    interface OnConsentFormDismissedListener {
        // A null error means no error.
        void onConsentFormDismissed(FormError error);
    }
}
