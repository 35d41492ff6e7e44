package app.res;

/**
 * String resource identifiers; non-final, so callers read them at run time.
 */
public abstract class StringResources {
    /**
     * The three ad unit fields hold resource identifiers, not the unit ids themselves; the text
     * has to be fetched through the resources.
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
    /**
     * getQrCodeIdSix, Seven and Eight are plain int fields despite the get prefix; nothing here is
     * a method.
     */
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
     * There are separate entries for zero, one and several saved items; the caller picks which one
     * applies.
     */
    public static int no_item_saved = 2131820861;
    public static int item_saved = 2131820862;
    public static int items_saved = 2131820863;
}
