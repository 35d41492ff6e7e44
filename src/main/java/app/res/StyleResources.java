/*
 * Holds two literal int ids in reassignable public static fields.
 */
package app.res;

public abstract class StyleResources {
    public static int Theme_QrCodeRW = 2131886375;
    public static int RatingBar = 2131886376;
}
