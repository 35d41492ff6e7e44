package common;

import com.obtero.qrcoderw.R;

/**
 * Drawable resource identifiers for the QR type icons; non-final, so callers read them at run time.
 */
public abstract class DrawableResources {
    public static int ic_text = R.drawable.ic_text;
    public static int ic_link = R.drawable.ic_link;
    public static int ic_sms = R.drawable.ic_sms;
    public static int ic_phone = R.drawable.ic_phone;
    public static int ic_wifi = R.drawable.ic_wifi;
    public static int ic_contact = R.drawable.ic_contact;
    public static int ic_email = R.drawable.ic_email;
}
