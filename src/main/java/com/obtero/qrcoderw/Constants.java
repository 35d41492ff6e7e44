/*
 * Holds shared codes: the new-code type choices with their count, and the field positions and type
 * names used for stored codes.
 */
package com.obtero.qrcoderw;

public final class Constants {
    //select new code Type
    public static final int SELECT_NEW_TEXT_QRCODE=0 ,SELECT_NEW_LINK_QRCODE=1,SELECT_NEW_SMS_QRCODE=2,SELECT_NEW_PHONE_CALL_QRCODE=3,
            SELECT_NEW_WIFI_QRCODE=4,SELECT_NEW_CONTACT_QRCODE=5, SELECT_NEW_EMAIL_QRCODE=6, SELECT_NEW_TYPE_LENGHT=7;

    //database QRCODE TYPE
    public static final int  QRCODE_TYPE = 0;
    /**
     * Field positions are reused across types, so position 1 is the text, the SMS recipient or the
     * link, depending on the type.
     */
    public static final int QRCODE_TYPE_FIELD_TEXT = 1;
    public static final int QRCODE_TYPE_FIELD_SMSTO = 1;
    public static final int QRCODE_TYPE_FIELD_SMSMESSAGE = 2;
    public static final int QRCODE_TYPE_FIELD_TEXTLINK = 1;
    public static final String QRCODE_TYPE_TEXT = "TEXT";
    public static final String QRCODE_TYPE_LINK = "LINK";
    public static final String QRCODE_TYPE_SMS = "SMS";



}
