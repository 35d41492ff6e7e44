/*
 * Holds ids as public static ints in two groups: literal numbers first, then values copied from
 * the generated R.id class when IdResources is first initialized. As the fields are not final, any
 * code may reassign them and reads see the current value; none is a compile-time constant, so none
 * can be a switch case label, and comparisons must use if/else.
 */
package app.res;

import com.obtero.qrcoderw.R;

/**
 * Abstract with no instance members, so its fields are reached through the class name.
 */
public abstract class IdResources {
    /**
     * These literal numbers stay fixed even if a rebuild renumbers the resource table; a lookup
     * such as findViewById with a number no inflated view carries returns null rather than
     * failing.
     */
    public static int ad_view_container = 2131230725;
    public static int bottom_bar = 2131230779;
    public static int bottom_nav_custom = 2131230780;
    public static int bottom_nav_home = 2131230781;
    public static int bottom_nav_history = 2131230783;
    public static int bottom_nav_info = 2131230784;
    /**
     * cancel and ok are literal ids, while yes and no further down come from R.id, so the two
     * pairs differ in how they track rebuilds.
     */
    public static int cancel = 2131230791;
    public static int color_picker_content_layout = 2131230792;
    public static int circle_color = 2131230793;
    public static int colorPickerView = 2131230797;
    public static int cr_inner_circle = 2131230816;
    public static int frame_layout_exported_view = 2131230828;
    public static int create_item_container_linear_layout = 2131230830;
    public static int custom_restore_data_message = 2131230832;
    public static int custom_generate_an_error = 2131230834;
    public static int custom_try_again = 2131230835;
    public static int customListView = 2131230879;
    public static int exported_qr_btn = 2131230898;
    public static int exported_bottom_info_layout = 2131230899;
    public static int exported_date = 2131230900;
    public static int exported_ok_btn = 2131230901;
    public static int exported_qr_code_image = 2131230902;
    public static int exported_size_kb = 2131230903;
    public static int exported_type = 2131230904;
    public static int exported_type_icon = 2131230905;
    public static int export_folder_path = 2131230906;

    public static int export_share_btn = 2131230907;
    public static int firstButtonListView = 2131230908;
    public static int galleryImageView = 2131230909;
    public static int gps_permission_close_permission = 2131230910;
    public static int gps_permission_open_settings = 2131230911;
    public static int headImageView = 2131230951;
    public static int historyGridLayoutView = 2131230952;
    public static int history_bottom_info_layout = 2131230956;
    public static int history_qr_btn = 2131230963;
    public static int history_qr_code_image = 2131230964;
    public static int history_share_btn = 2131230965;
    public static int history_date = 2131230966;
    public static int history_ok_btn = 2131230986;
    public static int history_type_icon = 2131231093;
    public static int history_type = 2131231101;
    public static int history_size_kb = 2131231102;
    public static int home_bottom_info_layout = 2131231103;
    public static int home_type_icon = 2131231104;
    public static int home_type = 2131231105;
    public static int home_date = 2131231106;
    public static int home_size_kb = 2131231109;
    public static int home_share_btn = 2131231110;
    public static int home_ok_btn = 2131231111;
    public static int homeBottomNavNativeView = 2131231156;
    public static int lastButton = 2131231198;
    public static int list_view_item = 2131231199;
    public static int linearLayoutItem = 2131231200;
    public static int appearance_side_buttons = 2131231201;
    public static int main_menu_status_bar_height = 2131231212;
    public static int navigation = 2131231217;
    public static int night_mode_shutdown_clock = 2131231218;
    public static int night_mode_shutdown_switch = 2131231219;
    public static int night_mode_switch = 2131231220;
    public static int ok = 2131231223;
    public static int narrow_right_space_view = 2131231224;
    public static int photoPrintButton = 2131231225;
    public static int rate_this_app_ask_again = 2131231236;
    public static int read_file = 2131231259;

    /**
     * From here each value comes from R.id, so it follows renumbering on rebuild, and a removed or
     * renamed id stops compilation at its line instead of surfacing at run time.
     */
    public static int action_create = R.id.action_create;
    public static int action_delete = R.id.action_delete;
    public static int action_delete_all = R.id.action_delete_all;
    public static int action_export_csv = R.id.action_export_csv;
    public static int action_share = R.id.action_share;
    public static int ad_container = R.id.ad_container;
    public static int btn_action = R.id.btn_action;
    public static int btn_copy = R.id.btn_copy;
    public static int btn_delete = R.id.btn_delete;
    public static int btn_dialog = R.id.btn_dialog;
    public static int btn_later = R.id.btn_later;
    /**
     * Shares its name with LayoutResources.color_picker but holds an R.id value; both are plain
     * ints, so the compiler does not stop one being passed where the other is meant.
     */
    public static int color_picker = R.id.color_picker;
    public static int color_warning = R.id.color_warning;
    public static int contactAddress = R.id.contactAddress;
    public static int contactEmail = R.id.contactEmail;
    public static int contactName = R.id.contactName;
    public static int contactPhone = R.id.contactPhone;
    public static int contentText = R.id.contentText;
    public static int dialog_button = R.id.dialog_button;
    public static int dialog_message_text = R.id.dialog_message_text;
    public static int emailBody = R.id.emailBody;
    public static int emailSubject = R.id.emailSubject;
    public static int emailTo = R.id.emailTo;
    public static int history_list = R.id.history_list;
    public static int imageQR = R.id.imageQR;
    public static int item_details = R.id.item_details;
    public static int item_icon = R.id.item_icon;
    public static int item_title = R.id.item_title;
    public static int linkUrl = R.id.linkUrl;
    public static int message = R.id.message;
    public static int no = R.id.no;
    public static int phone_input = R.id.phone_input;
    public static int rating_layout = R.id.rating_layout;
    public static int rating_message = R.id.rating_message;
    public static int rating_negative_button = R.id.rating_negative_button;
    public static int rating_positive_button = R.id.rating_positive_button;
    public static int sms_message_input = R.id.sms_message_input;
    public static int sms_number_input = R.id.sms_number_input;
    public static int text_dialog = R.id.text_dialog;
    public static int text_input = R.id.text_input;
    public static int title = R.id.title;
    public static int tv_title = R.id.tv_title;
    public static int tv_welcome = R.id.tv_welcome;
    public static int type_details = R.id.type_details;
    public static int type_icon = R.id.type_icon;
    public static int type_list = R.id.type_list;
    public static int type_title = R.id.type_title;
    public static int value_bar = R.id.value_bar;
    public static int wifi_password_input = R.id.wifi_password_input;
    public static int wifi_security_spinner = R.id.wifi_security_spinner;
    public static int wifi_ssid_input = R.id.wifi_ssid_input;
    public static int yes = R.id.yes;
}
