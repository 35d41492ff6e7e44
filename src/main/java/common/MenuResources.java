package common;

import com.obtero.qrcoderw.R;

/**
 * Menu resource identifiers; non-final, so callers read them at run time.
 */
public abstract class MenuResources {
    public static int menu_create = R.menu.menu_create;
    public static int menu_view_qrcode = R.menu.menu_view_qrcode;
    public static int history_list_menu = R.menu.history_list_menu;
}
