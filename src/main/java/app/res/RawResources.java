/*
 * Holds one literal int id, sound, in a reassignable public static field.
 */
package app.res;

public abstract class RawResources {
    public static int sound = 2131755008;
}
