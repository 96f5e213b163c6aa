package minenix.fitmentmanager;

public final class R {
    private R() {}

    public static final class color {
        public static final int colorAccent = 0x7f05002f;
        public static final int colorPrimary = 0x7f050030;
        public static final int colorPrimaryDark = 0x7f050031;
        public static final int white = 0x7f050308;

        private color() {}
    }

    public static final class drawable {
        public static final int barcode_scan = 0x7f07007c;
        public static final int button_background = 0x7f070085;
        public static final int camera = 0x7f070086;
        public static final int car_grid = 0x7f070087;
        public static final int close_circle = 0x7f070088;
        public static final int comment_component_background = 0x7f070089;
        public static final int curved_edit_text = 0x7f07008a;
        public static final int ic_add_a_photo_black_24dp = 0x7f070090;
        public static final int ic_launcher_foreground = 0x7f07009b;
        public static final int icon_ = 0x7f0700a4;
        public static final int icon__foreground = 0x7f0700a5;
        public static final int list_frame_red = 0x7f0700a7;
        public static final int magnify = 0x7f0700b3;
        public static final int menu = 0x7f0700be;
        public static final int notes = 0x7f0700e5;

        private drawable() {}
    }

    public static final class id {
        public static final int __scrollview = 0x7f08000e;
        public static final int activity_drawer = 0x7f080047;
        public static final int activity_drawer_layout = 0x7f080048;
        public static final int btn_privacy = 0x7f080065;
        public static final int build_text = 0x7f080066;
        public static final int button_capture_odo = 0x7f080068;
        public static final int button_capture_reg = 0x7f080069;
        public static final int button_clear = 0x7f08006a;
        public static final int button_close = 0x7f08006b;
        public static final int button_save = 0x7f08006c;
        public static final int cancel_btn = 0x7f08006f;
        public static final int clear_btn = 0x7f08007e;
        public static final int comment__edit_text = 0x7f080085;
        public static final int comment__layout = 0x7f080086;
        public static final int comment_add__button = 0x7f080087;
        public static final int comment_add__edit_text = 0x7f080088;
        public static final int comment_close__button = 0x7f080089;
        public static final int comments_text_views__layout = 0x7f08008a;
        public static final int component_wizard_buttons = 0x7f08008b;
        public static final int component_wizard_component_popup__layout = 0x7f08008c;
        public static final int component_wizard_layout_parent = 0x7f08008d;
        public static final int content_frame = 0x7f080094;
        public static final int generic_layout_linear_v_label_value = 0x7f0800de;
        public static final int generic_layout_linear_v_label_value_label = 0x7f0800df;
        public static final int generic_layout_linear_v_label_value_text = 0x7f0800e0;
        public static final int heading = 0x7f0800ea;
        public static final int image_car_grid = 0x7f0800f7;
        public static final int image_view_odo = 0x7f0800f8;
        public static final int image_view_reg = 0x7f0800f9;
        public static final int job_card_asset_select__layout = 0x7f080102;
        public static final int job_card_fitter_select__layout = 0x7f080103;
        public static final int job_card_list_component__scrollView = 0x7f080104;
        public static final int job_card_password__edit_text = 0x7f080105;
        public static final int job_card_password_label = 0x7f080106;
        public static final int job_card_select_stock__expandable_list_view = 0x7f080107;
        public static final int job_card_select_stock__popup = 0x7f080108;
        public static final int job_card_select_stock_type_for_issued__button = 0x7f080109;
        public static final int job_card_select_stock_type_for_issued__component = 0x7f08010a;
        public static final int job_card_select_stock_type_for_remove__button = 0x7f08010b;
        public static final int job_card_select_stock_type_for_remove__component = 0x7f08010c;
        public static final int job_card_show_password__check_box = 0x7f08010d;
        public static final int job_card_step_asset_details__scrollview = 0x7f08010e;
        public static final int job_card_step_check__check_all = 0x7f08010f;
        public static final int job_card_step_check__scrollview = 0x7f080110;
        public static final int job_card_step_confirm__scrollview = 0x7f080111;
        public static final int job_card_step_select_state_static__layout = 0x7f080112;
        public static final int job_card_step_transfer__fitter_name = 0x7f080113;
        public static final int job_card_step_transfer__layout = 0x7f080114;
        public static final int job_card_step_transfer__popup = 0x7f080115;
        public static final int job_card_stock_add__wrapper_component = 0x7f080116;
        public static final int job_card_stock_issued_untracked__scrollview = 0x7f080117;
        public static final int job_card_stock_issued_untracked_cancel = 0x7f080118;
        public static final int job_card_stock_issued_untracked_heading = 0x7f080119;
        public static final int job_card_stock_remove__wrapper_component = 0x7f08011a;
        public static final int job_card_stock_remove_add__button = 0x7f08011b;
        public static final int job_card_stock_remove_back__button = 0x7f08011c;
        public static final int job_card_stock_tracked__cancel_button = 0x7f08011d;
        public static final int job_card_stock_tracked__edit_text = 0x7f08011e;
        public static final int job_card_stock_tracked__layout = 0x7f08011f;
        public static final int job_card_stock_tracked__save_button = 0x7f080120;
        public static final int job_card_stock_tracked_tracked__switch = 0x7f080121;
        public static final int job_card_stock_untracked__cancel_button = 0x7f080122;
        public static final int job_card_stock_untracked__layout = 0x7f080123;
        public static final int job_card_stock_untracked__save_button = 0x7f080124;
        public static final int job_card_stock_untracked_qty__edit_text = 0x7f080125;
        public static final int job_card_stock_untracked_qty_faulty__edit_text = 0x7f080126;
        public static final int job_card_user_login__button = 0x7f080127;
        public static final int job_card_username__edit_text = 0x7f080128;
        public static final int job_card_username__label = 0x7f080129;
        public static final int jobcard_contacts__layout = 0x7f08012a;
        public static final int jobcard_install_check__heading = 0x7f08012b;
        public static final int jobcard_install_check__scrollview = 0x7f08012c;
        public static final int jobcard_step_confirm__popup = 0x7f08012d;
        public static final int jobcard_step_fitment_specs__layout = 0x7f08012e;
        public static final int jobcard_step_fitment_specs__popup = 0x7f08012f;
        public static final int jobcard_step_vehicle_photo = 0x7f080130;
        public static final int list_header__label = 0x7f08013c;
        public static final int list_item__label = 0x7f08013e;
        public static final int logout_message__text_view = 0x7f08013f;
        public static final int logout_no__button = 0x7f080140;
        public static final int logout_yes__button = 0x7f080141;
        public static final int main = 0x7f080143;
        public static final int mainJobcardList_mainLayout = 0x7f080144;
        public static final int mainJobcardList_scrollView = 0x7f080145;
        public static final int menu_btn = 0x7f08015f;
        public static final int menu_heading = 0x7f080160;
        public static final int menu_item_caption = 0x7f080161;
        public static final int menu_item_layout = 0x7f080162;
        public static final int more_btn = 0x7f08016c;
        public static final int note_btn = 0x7f080195;
        public static final int pebbleView_mainLayout = 0x7f0801b6;
        public static final int popup = 0x7f0801ba;
        public static final int popup_window = 0x7f0801bb;
        public static final int progressBar = 0x7f0801bf;
        public static final int scroll_view = 0x7f0801d6;
        public static final int search = 0x7f0801d8;
        public static final int search_btn = 0x7f0801db;
        public static final int search_phrase = 0x7f0801e1;
        public static final int select_info = 0x7f0801e6;
        public static final int select_list = 0x7f0801e7;
        public static final int sign_off_list__scrollView = 0x7f0801f0;
        public static final int sign_off_signature_view__layout = 0x7f0801f1;
        public static final int sign_off_step_confirm__layout = 0x7f0801f2;
        public static final int sign_off_step_confirm__popup = 0x7f0801f3;
        public static final int sign_off_step_job_card_after_check__scrollview = 0x7f0801f4;
        public static final int sign_off_step_job_card_asset_details__layout = 0x7f0801f5;
        public static final int sign_off_step_job_card_installation_check__scrollview = 0x7f0801f6;
        public static final int sign_off_step_job_card_step_before_check__scrollview = 0x7f0801f7;
        public static final int sign_off_step_sign_off__layout = 0x7f0801f8;
        public static final int sign_off_step_sign_off__popup = 0x7f0801f9;
        public static final int sign_off_step_sign_off__title = 0x7f0801fa;
        public static final int signature = 0x7f0801fb;
        public static final int test_vehicle_component__layout = 0x7f08022a;
        public static final int test_vehicle_select_text = 0x7f08022b;
        public static final int text_capture_odo = 0x7f080233;
        public static final int text_capture_reg = 0x7f080234;
        public static final int title_contacts_list_message = 0x7f080241;
        public static final int txt_nostock = 0x7f080252;
        public static final int user_text = 0x7f080258;
        public static final int webview = 0x7f080262;

        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 0x7f0b001c;
        public static final int comment__layout = 0x7f0b001d;
        public static final int component_wizard_manager_bottom_buttons = 0x7f0b001e;
        public static final int component_wizard_manager_top_butons = 0x7f0b001f;
        public static final int component_wizard_step_test = 0x7f0b0020;
        public static final int fitment_main = 0x7f0b0031;
        public static final int generic_layout_linear_v_label_value = 0x7f0b0032;
        public static final int job_card_asset_select_layout = 0x7f0b0035;
        public static final int job_card_fitter_select_layout = 0x7f0b0036;
        public static final int job_card_select_stock__layout = 0x7f0b0037;
        public static final int job_card_select_stock_type_for_issued = 0x7f0b0038;
        public static final int job_card_select_stock_type_for_remove = 0x7f0b0039;
        public static final int job_card_step_transfer_layout = 0x7f0b003a;
        public static final int job_card_stock_issued_untracked_layout = 0x7f0b003b;
        public static final int job_card_stock_layout = 0x7f0b003c;
        public static final int job_card_stock_list_layout = 0x7f0b003d;
        public static final int job_card_stock_tracked_layout = 0x7f0b003e;
        public static final int job_card_stock_untracked_layout = 0x7f0b003f;
        public static final int jobcard_contacts_list = 0x7f0b0040;
        public static final int jobcard_list_component_layout = 0x7f0b0041;
        public static final int jobcard_step_asset_details = 0x7f0b0042;
        public static final int jobcard_step_car_grid = 0x7f0b0043;
        public static final int jobcard_step_check = 0x7f0b0044;
        public static final int jobcard_step_confirm = 0x7f0b0045;
        public static final int jobcard_step_fitment_specs = 0x7f0b0046;
        public static final int jobcard_step_installation_check = 0x7f0b0047;
        public static final int jobcard_step_select_state_static__layout = 0x7f0b0048;
        public static final int jobcard_transfer_comment = 0x7f0b0049;
        public static final int jobcard_vehicle_photo_step = 0x7f0b004a;
        public static final int layout_login = 0x7f0b004b;
        public static final int list_group = 0x7f0b004c;
        public static final int list_item = 0x7f0b004d;
        public static final int logout_layout = 0x7f0b004e;
        public static final int main_jobcard_list = 0x7f0b0054;
        public static final int menu_main = 0x7f0b0063;
        public static final int pebble_view = 0x7f0b008a;
        public static final int sign_off_list_layout = 0x7f0b008e;
        public static final int sign_off_signature_view = 0x7f0b008f;
        public static final int sign_off_step_confirm = 0x7f0b0090;
        public static final int sign_off_step_job_card_after_check = 0x7f0b0091;
        public static final int sign_off_step_job_card_asset_details = 0x7f0b0092;
        public static final int sign_off_step_job_card_before_check = 0x7f0b0093;
        public static final int sign_off_step_job_card_installation_check = 0x7f0b0094;
        public static final int sign_off_step_sign_off = 0x7f0b0095;
        public static final int test_vehicle_component__layout = 0x7f0b0097;
        public static final int web_page = 0x7f0b0098;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0d0000;
        public static final int ic_launcher_background = 0x7f0d0001;
        public static final int ic_launcher_round = 0x7f0d0002;
        public static final int icon = 0x7f0d0003;
        public static final int icon_ = 0x7f0d0004;
        public static final int icon_1 = 0x7f0d0005;
        public static final int icon_1_background = 0x7f0d0006;
        public static final int icon_1_round = 0x7f0d0007;
        public static final int icon__background = 0x7f0d0008;
        public static final int icon__round = 0x7f0d0009;
        public static final int main_frame_logo = 0x7f0d000a;

        private mipmap() {}
    }

    public static final class string {
        public static final int TAG_BUTTON = 0x7f100000;
        public static final int TAG_HASH = 0x7f100001;
        public static final int app_name = 0x7f10001e;
        public static final int state_static_message = 0x7f1000b4;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 0x7f11000b;
        public static final int Button = 0x7f110120;
        public static final int MyActionBar = 0x7f110138;
        public static final int MyActionBarTabText = 0x7f110139;
        public static final int MyActionBarTitleText = 0x7f11013a;

        private style() {}
    }

    public static final class xml {
        public static final int backup_descriptor = 0x7f130000;
        public static final int data_extraction_rules = 0x7f130001;
        public static final int provider_paths = 0x7f130002;

        private xml() {}
    }
}
