// Stand-in for the Google User Messaging Platform SDK (not served by any registry here): no consent form is ever required.
package com.google.android.ump;

/** Parameters of a consent info update. */
public class ConsentRequestParameters {

    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
