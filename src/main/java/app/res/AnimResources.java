/*
 * Holds six literal int ids in public static fields that are not final, so any code may reassign
 * them and none can be a switch case label.
 */
package app.res;

public abstract class AnimResources {
    public static int fade_in = 2131558400;
    public static int fade_out = 2131558401;
    public static int anim_night_mode_fade_in = 2131558402;
    public static int anim_night_mode_fade_out = 2131558403;
    public static int slide_in_down = 2131558404;
    public static int slide_out_up = 2131558405;
}
