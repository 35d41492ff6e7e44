/*
 * Holds string resource ids as public static ints, literal numbers first, then values copied from
 * R.string when the class initializes. Each field is an int id, not text, so callers resolve it,
 * for example with Context.getString, to get the words; that includes the fields named for ad
 * units. Non-final fields can be reassigned by any code and cannot be switch case labels.
 */
package app.res;

import com.obtero.qrcoderw.R;

public abstract class StringResources {
    /**
     * These ad unit fields are literal ids like the rest of this block, unlike the R-backed ad
     * unit fields further down.
     */
    public static int max_interstitial_ad_unit_id = 2131820573;
    public static int rewarded_ad_unit_id = 2131820574;
    public static int banner_ad_unit_id = 2131820575;
    public static int clearData = 2131820577;
    public static int clearDataFinishedMessage = 2131820578;
    public static int clearDataInProgressMessage = 2131820579;
    public static int accuracyLevel = 2131820583;
    public static int addLocationToQRDialog = 2131820584;
    public static int bottomNavButtonCustom = 2131820585;
    public static int bottomNavButtonHistory = 2131820586;
    public static int bottomNavButtonHome = 2131820587;

    public static int bottomNavButtonSetting = 2131820588;
    /**
     * cancelButton is a literal id, a separate field from the R-backed cancel further down, each
     * with its own value.
     */
    public static int cancelButton = 2131820589;
    public static int changeTheRateThisAppSettingDialog = 2131820590;
    public static int changeTheSoundSettingDialog = 2131820591;
    public static int create = 2131820592;
    public static int customQrDataString = 2131820593;
    public static int addLocationDialogButton = 2131820640;
    public static int backups = 2131820641;
    public static int import_data_from_old_appp = 2131820642;
    public static int no_backup_data_found = 2131820643;
    public static int no_data_to_backup = 2131820644;
    /**
     * copy_to_clipboard here and copyToClipboard below hold different numbers, so each names a
     * separate entry and swapping them reads other text.
     */
    public static int copy_to_clipboard = 2131820645;
    public static int time_raw = 2131820646;
    public static int doYouWantToAutomaticallyCopyTheQr = 2131820647;
    public static int doYouWantToUseLocation = 2131820648;
    public static int downloads_folder_backup_path = 2131820649;
    public static int dPadKeys = 2131820650;
    public static int evenMoreLetsGo = 2131820651;
    public static int export_folder_backup_path = 2131820652;
    public static int downloadTheWholeAppAndScan = 2131820653;
    public static int gpsPermissionCantFind = 2131820658;
    public static int gpsPermissionText = 2131820659;
    public static int setting_dialog_rate_the_application_text = 2131820677;
    public static int rating_bar_disapointed = 2131820679;
    public static int rating_bar_satisfied = 2131820681;
    public static int locationPrintLabel = 2131820682;
    public static int home_extended_extra_info_title = 2131820684;
    public static int home_share_extra_info_title = 2131820685;
    public static int history_share_extra_info_title = 2131820688;
    public static int export_share_extra_info_title = 2131820689;
    public static int home_export_extra_info_title = 2131820692;
    public static int shareEmailText = 2131820693;
    public static int shareMessageText = 2131820712;
    public static int copyToClipboard = 2131820821;
    public static int getQrCodeIdSix = 2131820845;
    public static int getQrCodeIdSeven = 2131820848;
    public static int getQrCodeIdEight = 2131820849;
    public static int byteString = 2131820850;
    public static int sending_to_printer = 2131820852;
    public static int done = 2131820853;
    public static int wait = 2131820856;
    public static int export = 2131820857;
    public static int share = 2131820859;
    public static int to_folder = 2131820860;
    /**
     * no_item_saved, item_saved and items_saved are three separate ids; choosing among them by
     * count is left to the code that reads them.
     */
    public static int no_item_saved = 2131820861;
    public static int item_saved = 2131820862;
    public static int items_saved = 2131820863;

    /**
     * From here values come from R.string, so they follow renumbering on rebuild, and a removed
     * string stops compilation at its line.
     */
    public static int SEND_EMAIL_WITH = R.string.SEND_EMAIL_WITH;
    public static int call = R.string.call;
    public static int cancel = R.string.cancel;
    public static int contactBannerAdUnitId = R.string.contactBannerAdUnitId;
    public static int contacts = R.string.contacts;
    public static int delete = R.string.delete;
    public static int delete_all_list_dialog_message = R.string.delete_all_list_dialog_message;
    public static int delete_all_list_dialog_no = R.string.delete_all_list_dialog_no;
    public static int delete_all_list_dialog_title = R.string.delete_all_list_dialog_title;
    public static int delete_all_list_dialog_yes = R.string.delete_all_list_dialog_yes;
    public static int delete_qrcode_code = R.string.delete_qrcode_code;
    public static int delete_qrcode_message = R.string.delete_qrcode_message;
    public static int emailBannerAdUnitId = R.string.emailBannerAdUnitId;
    public static int empty_input_message = R.string.empty_input_message;
    public static int feedback_chooser_title = R.string.feedback_chooser_title;
    public static int feedback_request_message = R.string.feedback_request_message;
    public static int history_list_loading_dialog_message = R.string.history_list_loading_dialog_message;
    public static int history_list_loading_dialog_title = R.string.history_list_loading_dialog_title;
    public static int history_share_chooser_title = R.string.history_share_chooser_title;
    public static int interstitial_ad_unit_id = R.string.interstitial_ad_unit_id;
    public static int linkBannerAdUnitId = R.string.linkBannerAdUnitId;
    public static int no_qr_code_found = R.string.no_qr_code_found;
    public static int open_url = R.string.open_url;
    public static int phone_call_banner_ad_unit_id = R.string.phone_call_banner_ad_unit_id;
    public static int rate_request_message = R.string.rate_request_message;
    public static int rating_no = R.string.rating_no;
    public static int rating_yes = R.string.rating_yes;
    public static int send = R.string.send;
    public static int share_qr_code_with = R.string.share_qr_code_with;
    public static int sms_banner_ad_unit_id = R.string.sms_banner_ad_unit_id;
    public static int text_banner_ad_unit_id = R.string.text_banner_ad_unit_id;
    public static int type_contact_details = R.string.type_contact_details;
    public static int type_contact_title = R.string.type_contact_title;
    public static int type_email_details = R.string.type_email_details;
    public static int type_email_title = R.string.type_email_title;
    public static int type_link_details = R.string.type_link_details;
    public static int type_link_title = R.string.type_link_title;
    public static int type_phone_details = R.string.type_phone_details;
    public static int type_phone_title = R.string.type_phone_title;
    public static int type_sms_details = R.string.type_sms_details;
    public static int type_sms_title = R.string.type_sms_title;
    public static int type_text_details = R.string.type_text_details;
    public static int type_text_title = R.string.type_text_title;
    public static int type_wifi_details = R.string.type_wifi_details;
    public static int type_wifi_title = R.string.type_wifi_title;
    public static int viewQrCodeBanner = R.string.viewQrCodeBanner;
    public static int wifi = R.string.wifi;
    public static int wifi_banner_ad_unit_id = R.string.wifi_banner_ad_unit_id;
    public static int wifi_information = R.string.wifi_information;
    public static int wifi_password = R.string.wifi_password;
    public static int wifi_security_none = R.string.wifi_security_none;
    public static int wifi_security_wep = R.string.wifi_security_wep;
    public static int wifi_security_wpa = R.string.wifi_security_wpa;
}
