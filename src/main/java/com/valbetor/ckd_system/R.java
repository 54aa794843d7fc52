package com.valbetor.ckd_system;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static final int status_arrays = 0x7f030000;
  }

  public static final class color {
    private color() {}

    public static final int black = 0x7f060021;

    public static final int colorPrimaryBlue = 0x7f060032;

    public static final int color_bg_row = 0x7f060033;

    public static final int color_blue_l = 0x7f060034;

    public static final int color_button = 0x7f060035;

    public static final int color_cancel = 0x7f060036;

    public static final int color_green = 0x7f060037;

    public static final int color_header = 0x7f060038;

    public static final int color_import = 0x7f060039;

    public static final int color_light_green = 0x7f06003a;

    public static final int color_red = 0x7f06003b;

    public static final int color_red2 = 0x7f06003c;

    public static final int color_row = 0x7f06003d;

    public static final int color_text_menu = 0x7f06003e;

    public static final int color_themes = 0x7f06003f;

    public static final int color_white = 0x7f060040;

    public static final int color_yel = 0x7f060041;

    public static final int purple_200 = 0x7f06026d;

    public static final int purple_500 = 0x7f06026e;

    public static final int purple_700 = 0x7f06026f;

    public static final int status_completed = 0x7f060279;

    public static final int status_confirmed = 0x7f06027a;

    public static final int status_working = 0x7f06027b;

    public static final int teal_200 = 0x7f060285;

    public static final int teal_700 = 0x7f060286;

    public static final int white = 0x7f060291;
  }

  public static final class drawable {
    private drawable() {}

    public static final int button_backgroup_blue = 0x7f080061;

    public static final int button_backgroup_gray = 0x7f080062;

    public static final int button_backgroup_green = 0x7f080063;

    public static final int button_backgroup_layout = 0x7f080064;

    public static final int button_backgroup_line_gray = 0x7f080065;

    public static final int button_backgroup_line_green = 0x7f080066;

    public static final int button_backgroup_line_red = 0x7f080067;

    public static final int button_backgroup_line_white = 0x7f080068;

    public static final int button_backgroup_line_yellow = 0x7f080069;

    public static final int button_backgroup_menu = 0x7f08006a;

    public static final int button_backgroup_row = 0x7f08006b;

    public static final int button_backgroup_tab = 0x7f08006c;

    public static final int button_backgroup_yellow = 0x7f08006d;

    public static final int ic_launcher_background = 0x7f08007f;

    public static final int ic_launcher_foreground = 0x7f080080;

    public static final int img_backgroup = 0x7f080088;

    public static final int user = 0x7f0800b9;
  }

  public static final class id {
    private id() {}

    public static final int btn_clear = 0x7f090062;

    public static final int btn_close_view_choice_pdf = 0x7f090063;

    public static final int btn_close_view_ng = 0x7f090064;

    public static final int btn_gone_meijicard = 0x7f090065;

    public static final int btn_leader_cf = 0x7f090066;

    public static final int btn_login = 0x7f090067;

    public static final int btn_logout = 0x7f090068;

    public static final int btn_main = 0x7f090069;

    public static final int btn_meiji_card = 0x7f09006a;

    public static final int btn_monitor = 0x7f09006b;

    public static final int btn_packing = 0x7f09006c;

    public static final int btn_production_receive = 0x7f09006d;

    public static final int btn_production_set_part = 0x7f09006e;

    public static final int btn_restore_default_factory = 0x7f09006f;

    public static final int btn_search = 0x7f090070;

    public static final int btn_settings_cancel = 0x7f090071;

    public static final int btn_settings_submit = 0x7f090072;

    public static final int btn_stop_case = 0x7f090073;

    public static final int btn_subl_cf = 0x7f090074;

    public static final int edit_text = 0x7f0900c8;

    public static final int edt_code_maker = 0x7f0900cb;

    public static final int edt_color = 0x7f0900cc;

    public static final int edt_control = 0x7f0900cd;

    public static final int edt_date = 0x7f0900ce;

    public static final int edt_dest = 0x7f0900cf;

    public static final int edt_dist = 0x7f0900d0;

    public static final int edt_maker_code = 0x7f0900d1;

    public static final int edt_maker_name = 0x7f0900d2;

    public static final int edt_model = 0x7f0900d3;

    public static final int edt_packing_date = 0x7f0900d4;

    public static final int edt_packing_line = 0x7f0900d5;

    public static final int edt_part = 0x7f0900d6;

    public static final int edt_part_name = 0x7f0900d7;

    public static final int edt_part_no = 0x7f0900d8;

    public static final int edt_password = 0x7f0900d9;

    public static final int edt_pc_no = 0x7f0900da;

    public static final int edt_pclot = 0x7f0900db;

    public static final int edt_pk_date = 0x7f0900dc;

    public static final int edt_po = 0x7f0900dd;

    public static final int edt_type = 0x7f0900de;

    public static final int edt_van_date = 0x7f0900df;

    public static final int imageView = 0x7f090110;

    public static final int laout_list_dialog = 0x7f09011b;

    public static final int layout_outer = 0x7f09011d;

    public static final int layout_production_schedule = 0x7f09011e;

    public static final int layout_staging_detail = 0x7f09011f;

    public static final int lbl_main_title = 0x7f090120;

    public static final int lbl_settings = 0x7f090121;

    public static final int linearLayout = 0x7f090128;

    public static final int linearLayout2 = 0x7f090129;

    public static final int linearLayout3 = 0x7f09012a;

    public static final int linearLayout4 = 0x7f09012b;

    public static final int linearLayout5 = 0x7f09012c;

    public static final int linearLayout6 = 0x7f09012d;

    public static final int linearLayout7 = 0x7f09012e;

    public static final int linearLayout8 = 0x7f09012f;

    public static final int linearLayout9 = 0x7f090130;

    public static final int list_view = 0x7f090133;

    public static final int ll_server_mode = 0x7f090134;

    public static final int pdfView = 0x7f090193;

    public static final int rd_ftp = 0x7f09019f;

    public static final int rd_http = 0x7f0901a0;

    public static final int row_even_log = 0x7f0901a8;

    public static final int row_outer = 0x7f0901aa;

    public static final int row_receiving = 0x7f0901ab;

    public static final int row_schedule = 0x7f0901ac;

    public static final int row_staging = 0x7f0901ad;

    public static final int row_staging_detail = 0x7f0901ae;

    public static final int row_staging_pc = 0x7f0901af;

    public static final int scrollView2 = 0x7f0901b9;

    public static final int spinner_ht = 0x7f0901d9;

    public static final int spinner_line_no = 0x7f0901da;

    public static final int spinner_login = 0x7f0901db;

    public static final int spinner_status = 0x7f0901dc;

    public static final int textView = 0x7f09020d;

    public static final int textView0 = 0x7f09020e;

    public static final int textView1 = 0x7f09020f;

    public static final int textView10 = 0x7f090210;

    public static final int textView100 = 0x7f090211;

    public static final int textView101 = 0x7f090212;

    public static final int textView102 = 0x7f090213;

    public static final int textView11 = 0x7f090214;

    public static final int textView12 = 0x7f090215;

    public static final int textView13 = 0x7f090216;

    public static final int textView14 = 0x7f090217;

    public static final int textView15 = 0x7f090218;

    public static final int textView16 = 0x7f090219;

    public static final int textView160 = 0x7f09021a;

    public static final int textView17 = 0x7f09021b;

    public static final int textView170 = 0x7f09021c;

    public static final int textView179 = 0x7f09021d;

    public static final int textView18 = 0x7f09021e;

    public static final int textView180 = 0x7f09021f;

    public static final int textView19 = 0x7f090220;

    public static final int textView2 = 0x7f090221;

    public static final int textView20 = 0x7f090222;

    public static final int textView21 = 0x7f090223;

    public static final int textView22 = 0x7f090224;

    public static final int textView220 = 0x7f090225;

    public static final int textView23 = 0x7f090226;

    public static final int textView24 = 0x7f090227;

    public static final int textView25 = 0x7f090228;

    public static final int textView26 = 0x7f090229;

    public static final int textView260 = 0x7f09022a;

    public static final int textView2600 = 0x7f09022b;

    public static final int textView261 = 0x7f09022c;

    public static final int textView262 = 0x7f09022d;

    public static final int textView27 = 0x7f09022e;

    public static final int textView28 = 0x7f09022f;

    public static final int textView3 = 0x7f090230;

    public static final int textView30 = 0x7f090231;

    public static final int textView32 = 0x7f090232;

    public static final int textView33 = 0x7f090233;

    public static final int textView34 = 0x7f090234;

    public static final int textView35 = 0x7f090235;

    public static final int textView36 = 0x7f090236;

    public static final int textView37 = 0x7f090237;

    public static final int textView38 = 0x7f090238;

    public static final int textView39 = 0x7f090239;

    public static final int textView4 = 0x7f09023a;

    public static final int textView40 = 0x7f09023b;

    public static final int textView41 = 0x7f09023c;

    public static final int textView42 = 0x7f09023d;

    public static final int textView420 = 0x7f09023e;

    public static final int textView4200 = 0x7f09023f;

    public static final int textView43 = 0x7f090240;

    public static final int textView44 = 0x7f090241;

    public static final int textView45 = 0x7f090242;

    public static final int textView46 = 0x7f090243;

    public static final int textView47 = 0x7f090244;

    public static final int textView470 = 0x7f090245;

    public static final int textView48 = 0x7f090246;

    public static final int textView49 = 0x7f090247;

    public static final int textView50 = 0x7f090248;

    public static final int textView51 = 0x7f090249;

    public static final int textView52 = 0x7f09024a;

    public static final int textView6 = 0x7f09024b;

    public static final int textView66 = 0x7f09024c;

    public static final int textView67 = 0x7f09024d;

    public static final int textView68 = 0x7f09024e;

    public static final int textView69 = 0x7f09024f;

    public static final int textView7 = 0x7f090250;

    public static final int textView70 = 0x7f090251;

    public static final int textView701 = 0x7f090252;

    public static final int textView8 = 0x7f090253;

    public static final int textView80 = 0x7f090254;

    public static final int textView9 = 0x7f090255;

    public static final int textViewc = 0x7f090256;

    public static final int txt_act_outer = 0x7f090271;

    public static final int txt_act_receive = 0x7f090272;

    public static final int txt_act_staging = 0x7f090273;

    public static final int txt_balance = 0x7f090274;

    public static final int txt_case = 0x7f090275;

    public static final int txt_code_maker = 0x7f090276;

    public static final int txt_color = 0x7f090277;

    public static final int txt_cont = 0x7f090278;

    public static final int txt_control = 0x7f090279;

    public static final int txt_control_no = 0x7f09027a;

    public static final int txt_date = 0x7f09027b;

    public static final int txt_dc_part = 0x7f09027c;

    public static final int txt_default = 0x7f09027d;

    public static final int txt_dest = 0x7f09027e;

    public static final int txt_device = 0x7f09027f;

    public static final int txt_device_ht = 0x7f090280;

    public static final int txt_dist = 0x7f090281;

    public static final int txt_event = 0x7f090282;

    public static final int txt_event_det = 0x7f090283;

    public static final int txt_finish_time = 0x7f090284;

    public static final int txt_ht = 0x7f090285;

    public static final int txt_id = 0x7f090286;

    public static final int txt_inner = 0x7f090287;

    public static final int txt_item_no = 0x7f090288;

    public static final int txt_leader = 0x7f090289;

    public static final int txt_line_no = 0x7f09028a;

    public static final int txt_m_code = 0x7f09028b;

    public static final int txt_m_name = 0x7f09028c;

    public static final int txt_maker_code = 0x7f09028d;

    public static final int txt_maker_name = 0x7f09028e;

    public static final int txt_model = 0x7f09028f;

    public static final int txt_no = 0x7f090290;

    public static final int txt_outer = 0x7f090291;

    public static final int txt_packing = 0x7f090292;

    public static final int txt_packing_line = 0x7f090293;

    public static final int txt_packing_seq = 0x7f090294;

    public static final int txt_part_color = 0x7f090295;

    public static final int txt_part_name = 0x7f090296;

    public static final int txt_part_no = 0x7f090297;

    public static final int txt_password = 0x7f090298;

    public static final int txt_path = 0x7f090299;

    public static final int txt_pc_lot = 0x7f09029a;

    public static final int txt_pc_no = 0x7f09029b;

    public static final int txt_po_no = 0x7f09029c;

    public static final int txt_qty = 0x7f09029d;

    public static final int txt_rec_time = 0x7f09029e;

    public static final int txt_receive = 0x7f09029f;

    public static final int txt_result = 0x7f0902a0;

    public static final int txt_server = 0x7f0902a1;

    public static final int txt_server_mode = 0x7f0902a2;

    public static final int txt_set_part = 0x7f0902a3;

    public static final int txt_set_part_time = 0x7f0902a4;

    public static final int txt_settings_device_no = 0x7f0902a5;

    public static final int txt_stage = 0x7f0902a6;

    public static final int txt_start_time = 0x7f0902a7;

    public static final int txt_status = 0x7f0902a8;

    public static final int txt_sub_leader = 0x7f0902a9;

    public static final int txt_time = 0x7f0902aa;

    public static final int txt_ttl_qty = 0x7f0902ab;

    public static final int txt_type = 0x7f0902ac;

    public static final int txt_type_schedule = 0x7f0902ad;

    public static final int txt_user = 0x7f0902ae;

    public static final int txt_user_receive = 0x7f0902af;

    public static final int txt_vanning = 0x7f0902b0;

    public static final int txt_version = 0x7f0902b1;

    public static final int view_choice_pdf = 0x7f0902b8;

    public static final int view_ng = 0x7f0902b9;

    public static final int view_outer = 0x7f0902bb;

    public static final int view_receiving = 0x7f0902bc;

    public static final int view_schedule = 0x7f0902bd;

    public static final int view_staging = 0x7f0902be;

    public static final int view_staging_detail = 0x7f0902bf;

    public static final int view_staging_pc = 0x7f0902c0;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_login = 0x7f0c001c;

    public static final int activity_main = 0x7f0c001d;

    public static final int activity_meiji_card = 0x7f0c001e;

    public static final int activity_outer = 0x7f0c001f;

    public static final int activity_production_schedule = 0x7f0c0020;

    public static final int activity_production_schedule_packing = 0x7f0c0021;

    public static final int activity_production_schedule_receive = 0x7f0c0022;

    public static final int activity_receiving = 0x7f0c0023;

    public static final int activity_setting = 0x7f0c0024;

    public static final int activity_staging = 0x7f0c0025;

    public static final int activity_staging_detail = 0x7f0c0026;

    public static final int activity_staging_pc = 0x7f0c0027;

    public static final int content_event_log_list = 0x7f0c0029;

    public static final int content_outer = 0x7f0c002a;

    public static final int content_receiving = 0x7f0c002b;

    public static final int content_schedule = 0x7f0c002c;

    public static final int content_schedule_packing = 0x7f0c002d;

    public static final int content_schedule_receive = 0x7f0c002e;

    public static final int content_staging = 0x7f0c002f;

    public static final int content_staging_detail = 0x7f0c0030;

    public static final int content_staging_pc = 0x7f0c0031;

    public static final int dialog_searchable_spinner = 0x7f0c0042;

    public static final int spinner_line_list = 0x7f0c007c;

    public static final int spinner_usr_list = 0x7f0c007d;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0d0000;

    public static final int ic_launcher_round = 0x7f0d0001;
  }

  public static final class string {
    private string() {}

    public static final int DELIMITER_SCAN_TOKEN = 0x7f0f0000;

    public static final int app_name = 0x7f0f001e;

    public static final int device_type = 0x7f0f0028;

    public static final int header_row = 0x7f0f0030;

    public static final int pair_dev_type = 0x7f0f007c;

    public static final int tag = 0x7f0f0084;

    public static final int user_agent = 0x7f0f0085;

    public static final int x_requested_with = 0x7f0f0086;
  }

  public static final class style {
    private style() {}

    public static final int Theme_CKD_system = 0x7f10020e;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f120000;

    public static final int data_extraction_rules = 0x7f120001;

    public static final int network_security_config = 0x7f120002;
  }
}
