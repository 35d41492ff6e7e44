/*
 * Holds layout ids as public static ints: literal numbers first, then values copied from R.layout
 * when the class initializes. Literal values stay fixed across rebuilds, while the R-backed ones
 * follow the generated table and fail compilation if a layout is removed; none are final, so none
 * can be switch case labels.
 */
package app.res;

import com.obtero.qrcoderw.R;

public abstract class LayoutResources {
    public static int activity_about = 2131427356;
    public static int activity_create_item = 2131427357;
    public static int activity_gallery = 2131427358;
    public static int activity_generated = 2131427359;
    public static int activity_history = 2131427360;
    public static int activity_main = 2131427361;
    public static int activity_print = 2131427362;
    public static int activity_read = 2131427363;
    public static int activity_read_file = 2131427364;
    public static int activity_setting = 2131427365;
    /**
     * Same name as IdResources.color_picker but a different kind of id; mixing the two is not
     * caught by the compiler since both are ints.
     */
    public static int color_picker = 2131427366;
    public static int custom_dialog_backup = 2131427367;
    public static int custom_dialog_exported_qr_code = 2131427368;
    public static int headview = 2131427391;
    public static int main_menu_side_navigation = 2131427392;
    public static int sound_single_chose_item = 2131427460;

    public static int toolbar_title = 2131427465;

    /**
     * activityCreateContact, activityCreateEmail and activityCreateLink read R.layout entries
     * whose names differ from the field names, so search for the R name to find the layout.
     */
    public static int activityCreateContact = R.layout.activity_create_new_contact;
    public static int activityCreateEmail = R.layout.activity_create_new_email;
    public static int activityCreateLink = R.layout.activity_create_new_link;
    public static int activity_create_new_phone_call = R.layout.activity_create_new_phone_call;
    public static int activity_create_new_select_type = R.layout.activity_create_new_select_type;
    public static int activity_create_new_sms = R.layout.activity_create_new_sms;
    public static int activity_create_new_text = R.layout.activity_create_new_text;
    public static int activity_create_new_wifi = R.layout.activity_create_new_wifi;
    public static int activity_history_list = R.layout.activity_history_list;
    public static int activity_view_qrcode = R.layout.activity_view_qrcode;
    public static int custom_delete_qr_dialog = R.layout.custom_delete_qr_dialog;
    public static int custom_dialog = R.layout.custom_dialog;
    public static int delete_all_list_dialog = R.layout.delete_all_list_dialog;
    public static int dialog_message = R.layout.dialog_message;
    public static int history_list_item = R.layout.history_list_item;
    public static int list_item_type = R.layout.list_item_type;
}
