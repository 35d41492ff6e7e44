// Stand-in for the Google User Messaging Platform SDK (not served by any registry here): no consent form is ever required.
package com.google.android.ump;

/** An error from the consent flow; the stand-in never reports one. */
public class FormError {
}
