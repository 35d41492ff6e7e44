/*
 * Holds fifteen literal int ids in public static fields. The numbers are written in, so they stay
 * the same even if a rebuild renumbers the generated resource table, and being non-final they
 * cannot be switch case labels.
 */
package app.res;

public abstract class DimenResources {
    public static int default_padding = 2131165317;
    public static int statistics_chart_padding = 2131165337;
    public static int fab_margin = 2131165343;
    public static int navigation_panel_height = 2131165344;
    public static int activity_horizontal_margin = 2131165347;
    public static int activity_vertical_margin = 2131165348;
    public static int gpsPermissionDialogTextViewWidth = 2131165389;
    public static int nav_header_height = 2131165443;
    public static int nav_header_vertical_spacing = 2131165444;
    public static int backup_dialog_width = 2131165445;
    public static int backup_dialog_height = 2131165446;
    public static int setting_dialog_text_content_width = 2131165452;
    public static int color_picker_circle_dia = 2131165453;
    public static int color_picker_margin = 2131165454;
    public static int color_picker_padding = 2131165455;
}
