/*
 * Holds ten literal int ids, colorA through colorJ, in public static fields that are not final and
 * so cannot be switch case labels.
 */
package app.res.colors;

public abstract class ColorResources {
    public static int colorA = 2131099734;
    public static int colorB = 2131099735;
    public static int colorC = 2131099736;
    public static int colorD = 2131099737;
    public static int colorE = 2131099744;
    public static int colorF = 2131099745;
    public static int colorG = 2131099746;
    public static int colorH = 2131099747;
    public static int colorI = 2131099748;
    public static int colorJ = 2131099749;
}
