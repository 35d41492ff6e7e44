/*
 * Holds one literal int id, voiceIcon, in a reassignable public static field.
 */
package app.res;

public abstract class AttrResources {
    public static int voiceIcon = 2132017154;
}
