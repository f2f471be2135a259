/*
 * Maps a fixed set of lowercase names to distinct int values, each a public static final field of
 * a class that cannot be instantiated. The names appear in ascending character order, and the
 * values rise by exactly one from each name to the next. A name's value therefore equals the
 * lowest value plus the name's position in that order. Every field is a primitive constant set
 * from a literal, so Java compilers copy the number into any class that reads it, and a changed
 * value reaches those callers only after they are recompiled. Nothing is computed at run time and
 * no mutable state exists.
 */
package com.dalredor.qipao.pedigree;

/**
 * Holds 453 int fields, from 0x7f080007 up to 0x7f0801cb. 0x7f0801cb minus 0x7f080007 is 452, and
 * adding one for the first entry gives 453, which matches the field count, so the run has no gaps
 * or repeats. Every value has 0x7f as its top byte, so all are positive and none equals zero or a
 * negative marker that a caller might use for "no value".
 */
public final class R$drawable {
  /**
   * The lowest value in the table; each later field is this one plus its zero-based position in
   * the name order, e.g. abc_btn_borderless_material at position 2 is 0x7f080007 + 2 = 0x7f080009.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

  public static final int abc_action_bar_item_background_material = 0x7f080008;

  /**
   * Each field is a constant variable with a value no other field shares, so any of them can be a
   * case label in a switch on an int, and two of them never clash within one switch.
   */
  public static final int abc_btn_borderless_material = 0x7f080009;

  /**
   * A name sorts before any longer name that begins with it, so abc_btn_check_material
   * (0x7f08000a) sits directly before abc_btn_check_material_anim (0x7f08000b); callers should
   * still name each field rather than add one to get the other, since an entry placed between them
   * would end that adjacency.
   */
  public static final int abc_btn_check_material = 0x7f08000a;

  public static final int abc_btn_check_material_anim = 0x7f08000b;

  /**
   * These two differ by one only because no other name falls between them in sort order; the
   * numeric suffixes are part of the names and play no part in the values.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

  public static final int abc_btn_colored_material = 0x7f08000e;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;

  public static final int abc_btn_radio_material = 0x7f080010;

  public static final int abc_btn_radio_material_anim = 0x7f080011;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

  /**
   * Suffixes are compared as characters, not as numbers: 00001 precedes 00012 because the fourth
   * character 0 is below 1, which agrees with numeric order here only because both suffixes have
   * five digits.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;

  public static final int abc_cab_background_internal_bg = 0x7f080016;

  public static final int abc_cab_background_top_material = 0x7f080017;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;

  public static final int abc_control_background_material = 0x7f080019;

  public static final int abc_dialog_material_background = 0x7f08001a;

  public static final int abc_edit_text_material = 0x7f08001b;

  public static final int abc_ic_ab_back_material = 0x7f08001c;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;

  public static final int abc_ic_clear_material = 0x7f08001e;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_go_search_api_material = 0x7f080020;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;

  public static final int abc_ic_menu_overflow_material = 0x7f080023;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;

  public static final int abc_ic_search_api_material = 0x7f080027;

  /**
   * The three star_black sizes come before the three star_half sizes because b sorts before h, so
   * the six values run from 0x7f080028 to 0x7f08002d, with 16dp, 36dp, 48dp repeating inside each
   * half.
   */
  public static final int abc_ic_star_black_16dp = 0x7f080028;

  public static final int abc_ic_star_black_36dp = 0x7f080029;

  public static final int abc_ic_star_black_48dp = 0x7f08002a;

  public static final int abc_ic_star_half_black_16dp = 0x7f08002b;

  public static final int abc_ic_star_half_black_36dp = 0x7f08002c;

  public static final int abc_ic_star_half_black_48dp = 0x7f08002d;

  public static final int abc_ic_voice_search_api_material = 0x7f08002e;

  public static final int abc_item_background_holo_dark = 0x7f08002f;

  public static final int abc_item_background_holo_light = 0x7f080030;

  public static final int abc_list_divider_material = 0x7f080031;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080032;

  public static final int abc_list_focused_holo = 0x7f080033;

  public static final int abc_list_longpressed_holo = 0x7f080034;

  public static final int abc_list_pressed_holo_dark = 0x7f080035;

  public static final int abc_list_pressed_holo_light = 0x7f080036;

  /**
   * Order is decided at the first differing character: after abc_list_selector_, background beats
   * disabled and disabled beats holo, so these six names run from 0x7f080037 to 0x7f08003c
   * whatever their dark or light endings.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;

  public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;

  public static final int abc_list_selector_holo_dark = 0x7f08003b;

  public static final int abc_list_selector_holo_light = 0x7f08003c;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;

  public static final int abc_popup_background_mtrl_mult = 0x7f08003e;

  public static final int abc_ratingbar_indicator_material = 0x7f08003f;

  public static final int abc_ratingbar_material = 0x7f080040;

  public static final int abc_ratingbar_small_material = 0x7f080041;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;

  public static final int abc_seekbar_thumb_material = 0x7f080047;

  public static final int abc_seekbar_tick_mark_material = 0x7f080048;

  public static final int abc_seekbar_track_material = 0x7f080049;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;

  public static final int abc_spinner_textfield_background_material = 0x7f08004b;

  public static final int abc_switch_thumb_material = 0x7f08004c;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;

  public static final int abc_tab_indicator_material = 0x7f08004e;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;

  public static final int abc_text_cursor_material = 0x7f080050;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;

  public static final int abc_textfield_search_material = 0x7f08005b;

  /**
   * The step from abc-prefixed names to names such as add follows only from the sort, since abc
   * and add first differ at b against d; the values continue without a gap, 0x7f08005c then
   * 0x7f08005d.
   */
  public static final int abc_vector_test = 0x7f08005c;

  public static final int add = 0x7f08005d;

  public static final int add_ins_btn = 0x7f08005e;

  public static final int add_member = 0x7f08005f;

  /**
   * arrow_right1 is one above arrow_right because the shorter name is a prefix of the longer one.
   */
  public static final int arrow_right = 0x7f080060;

  public static final int arrow_right1 = 0x7f080061;

  public static final int avatar_shadow = 0x7f080062;

  public static final int avd_hide_password = 0x7f080063;

  public static final int avd_show_password = 0x7f080064;

  public static final int back = 0x7f080065;

  /**
   * Digits sort before the underscore, and the underscore sorts before lowercase letters, so
   * bg_border1, bg_border2 and bg_border2_primary (0x7f080066 to 0x7f080068) all come before
   * bg_border_danger at 0x7f080069.
   */
  public static final int bg_border1 = 0x7f080066;

  public static final int bg_border2 = 0x7f080067;

  public static final int bg_border2_primary = 0x7f080068;

  public static final int bg_border_danger = 0x7f080069;

  public static final int bg_border_gray = 0x7f08006a;

  /**
   * bg_button follows bg_border_gray because the two names first differ at the fifth character, o
   * against u.
   */
  public static final int bg_button = 0x7f08006b;

  public static final int bg_custom_update = 0x7f08006c;

  public static final int bg_custom_update_dialog = 0x7f08006d;

  public static final int bg_radius2 = 0x7f08006e;

  public static final int bg_splash = 0x7f08006f;

  public static final int bg_toast = 0x7f080070;

  public static final int bg_update_btn = 0x7f080071;

  public static final int bg_update_dialog = 0x7f080072;

  public static final int bg_white_radius_6 = 0x7f080073;

  public static final int black_point = 0x7f080074;

  public static final int boom_police = 0x7f080075;

  public static final int boom_trash = 0x7f080076;

  public static final int border_cornflower = 0x7f080077;

  public static final int brvah_sample_footer_loading = 0x7f080078;

  public static final int brvah_sample_footer_loading_progress = 0x7f080079;

  public static final int btn_bg = 0x7f08007a;

  public static final int btn_blue = 0x7f08007b;

  public static final int btn_bs_cancel = 0x7f08007c;

  public static final int btn_capture_photo = 0x7f08007d;

  public static final int btn_capture_photo_pressed = 0x7f08007e;

  public static final int btn_capture_video = 0x7f08007f;

  public static final int btn_carnation = 0x7f080080;

  public static final int btn_change_type = 0x7f080081;

  /**
   * The four checkbox names alternate between plain and animation entries purely by sort order:
   * checked, checked_to_unchecked, unchecked, unchecked_to_checked, at 0x7f080082 to 0x7f080085.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080082;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080083;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080084;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080085;

  public static final int btn_close = 0x7f080086;

  public static final int btn_danger = 0x7f080087;

  public static final int btn_grey = 0x7f080088;

  public static final int btn_photo = 0x7f080089;

  public static final int btn_pink = 0x7f08008a;

  public static final int btn_pink_oval = 0x7f08008b;

  /**
   * Same pattern as the checkbox entries: off, off_to_on, on and on_to_off occupy 0x7f08008c to
   * 0x7f08008f, with off before on because f is below n.
   */
  public static final int btn_radio_off_mtrl = 0x7f08008c;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08008d;

  public static final int btn_radio_on_mtrl = 0x7f08008e;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08008f;

  public static final int card_bg = 0x7f080090;

  public static final int chat = 0x7f080091;

  public static final int checkbox_num_selector = 0x7f080092;

  public static final int checkbox_selector = 0x7f080093;

  public static final int circle_cornflower_blue = 0x7f080094;

  public static final int circle_up = 0x7f080095;

  public static final int close = 0x7f080096;

  public static final int custom_qq_cb = 0x7f080097;

  public static final int design_bottom_navigation_item_background = 0x7f080098;

  public static final int design_fab_background = 0x7f080099;

  public static final int design_ic_visibility = 0x7f08009a;

  public static final int design_ic_visibility_off = 0x7f08009b;

  public static final int design_password_eye = 0x7f08009c;

  public static final int design_snackbar_background = 0x7f08009d;

  public static final int double_line = 0x7f08009e;

  public static final int earth = 0x7f08009f;

  /**
   * empty_avatar_circle is one above empty_avatar because it extends that name; code that needs
   * both should refer to both fields directly.
   */
  public static final int empty_avatar = 0x7f0800a0;

  public static final int empty_avatar_circle = 0x7f0800a1;

  public static final int exit = 0x7f0800a2;

  /**
   * The exo_ names form four contiguous runs: fourteen exo_controls_ values from 0x7f0800a3 to
   * 0x7f0800b0, exo_edit_mode_logo at 0x7f0800b1, sixteen exo_icon_ values from 0x7f0800b2 to
   * 0x7f0800c1, and eight exo_notification_ values from 0x7f0800c2 to 0x7f0800c9. The gap between
   * same-suffix pairs is not fixed: exo_controls_play 0x7f0800a8 to exo_icon_play 0x7f0800b8 is
   * 16, but exo_controls_vr 0x7f0800b0 to exo_icon_vr 0x7f0800c1 is 17, because exo_icon_stop
   * sorts in between.
   */
  public static final int exo_controls_fastforward = 0x7f0800a3;

  public static final int exo_controls_fullscreen_enter = 0x7f0800a4;

  public static final int exo_controls_fullscreen_exit = 0x7f0800a5;

  public static final int exo_controls_next = 0x7f0800a6;

  public static final int exo_controls_pause = 0x7f0800a7;

  public static final int exo_controls_play = 0x7f0800a8;

  public static final int exo_controls_previous = 0x7f0800a9;

  public static final int exo_controls_repeat_all = 0x7f0800aa;

  public static final int exo_controls_repeat_off = 0x7f0800ab;

  public static final int exo_controls_repeat_one = 0x7f0800ac;

  public static final int exo_controls_rewind = 0x7f0800ad;

  public static final int exo_controls_shuffle_off = 0x7f0800ae;

  public static final int exo_controls_shuffle_on = 0x7f0800af;

  public static final int exo_controls_vr = 0x7f0800b0;

  public static final int exo_edit_mode_logo = 0x7f0800b1;

  public static final int exo_icon_circular_play = 0x7f0800b2;

  public static final int exo_icon_fastforward = 0x7f0800b3;

  public static final int exo_icon_fullscreen_enter = 0x7f0800b4;

  public static final int exo_icon_fullscreen_exit = 0x7f0800b5;

  public static final int exo_icon_next = 0x7f0800b6;

  public static final int exo_icon_pause = 0x7f0800b7;

  public static final int exo_icon_play = 0x7f0800b8;

  public static final int exo_icon_previous = 0x7f0800b9;

  public static final int exo_icon_repeat_all = 0x7f0800ba;

  public static final int exo_icon_repeat_off = 0x7f0800bb;

  public static final int exo_icon_repeat_one = 0x7f0800bc;

  public static final int exo_icon_rewind = 0x7f0800bd;

  public static final int exo_icon_shuffle_off = 0x7f0800be;

  public static final int exo_icon_shuffle_on = 0x7f0800bf;

  public static final int exo_icon_stop = 0x7f0800c0;

  public static final int exo_icon_vr = 0x7f0800c1;

  public static final int exo_notification_fastforward = 0x7f0800c2;

  public static final int exo_notification_next = 0x7f0800c3;

  public static final int exo_notification_pause = 0x7f0800c4;

  public static final int exo_notification_play = 0x7f0800c5;

  public static final int exo_notification_previous = 0x7f0800c6;

  public static final int exo_notification_rewind = 0x7f0800c7;

  public static final int exo_notification_small_icon = 0x7f0800c8;

  public static final int exo_notification_stop = 0x7f0800c9;

  public static final int eye = 0x7f0800ca;

  public static final int fill_cornflower = 0x7f0800cb;

  /**
   * Names starting ic_ form one group, 0x7f0800cc to 0x7f0800ec, and it precedes the icon_ group
   * because the underscore sorts below o.
   */
  public static final int ic_add_image = 0x7f0800cc;

  public static final int ic_back_arrow = 0x7f0800cd;

  public static final int ic_calendar_black_24dp = 0x7f0800ce;

  public static final int ic_camera_color = 0x7f0800cf;

  public static final int ic_check = 0x7f0800d0;

  public static final int ic_clear_black_24dp = 0x7f0800d1;

  public static final int ic_delete_menu = 0x7f0800d2;

  public static final int ic_dialog_close = 0x7f0800d3;

  public static final int ic_dialog_default = 0x7f0800d4;

  public static final int ic_edit_black_24dp = 0x7f0800d5;

  public static final int ic_enlarge2 = 0x7f0800d6;

  public static final int ic_flash_auto = 0x7f0800d7;

  public static final int ic_flash_off = 0x7f0800d8;

  public static final int ic_flash_on = 0x7f0800d9;

  public static final int ic_keyboard_arrow_left_black_24dp = 0x7f0800da;

  public static final int ic_keyboard_arrow_right_black_24dp = 0x7f0800db;

  public static final int ic_launcher_foreground = 0x7f0800dc;

  public static final int ic_let_go_delete = 0x7f0800dd;

  public static final int ic_logo = 0x7f0800de;

  public static final int ic_menu_arrow_down_black_24dp = 0x7f0800df;

  public static final int ic_menu_arrow_up_black_24dp = 0x7f0800e0;

  public static final int ic_minus = 0x7f0800e1;

  public static final int ic_mtrl_checked_circle = 0x7f0800e2;

  public static final int ic_mtrl_chip_checked_black = 0x7f0800e3;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0800e4;

  public static final int ic_mtrl_chip_close_circle = 0x7f0800e5;

  public static final int ic_orange_arrow_down = 0x7f0800e6;

  public static final int ic_orange_arrow_up = 0x7f0800e7;

  public static final int ic_play = 0x7f0800e8;

  public static final int ic_plus = 0x7f0800e9;

  public static final int ic_shrink2 = 0x7f0800ea;

  public static final int ic_switch_camera = 0x7f0800eb;

  public static final int ic_update_logo = 0x7f0800ec;

  /**
   * Suffixes sort as text, so the twelve icon_loading_ values run through suffixes 1, 10, 11, 12,
   * 2, 3 and on to 9, from 0x7f0800ed to 0x7f0800f8. Adding one to icon_loading_1 gives
   * 0x7f0800ee, which is icon_loading_10, not icon_loading_2; any loop over these must map suffix
   * numbers to this order or use the fields by name.
   */
  public static final int icon_loading_1 = 0x7f0800ed;

  public static final int icon_loading_10 = 0x7f0800ee;

  public static final int icon_loading_11 = 0x7f0800ef;

  public static final int icon_loading_12 = 0x7f0800f0;

  /**
   * icon_loading_2 through icon_loading_9 are the only stretch where suffix and value move
   * together: icon_loading_n equals 0x7f0800f1 + (n - 2) for n from 2 to 9, e.g. n = 9 gives
   * 0x7f0800f8.
   */
  public static final int icon_loading_2 = 0x7f0800f1;

  public static final int icon_loading_3 = 0x7f0800f2;

  public static final int icon_loading_4 = 0x7f0800f3;

  public static final int icon_loading_5 = 0x7f0800f4;

  public static final int icon_loading_6 = 0x7f0800f5;

  public static final int icon_loading_7 = 0x7f0800f6;

  public static final int icon_loading_8 = 0x7f0800f7;

  public static final int icon_loading_9 = 0x7f0800f8;

  public static final int input_btn = 0x7f0800f9;

  public static final int input_type1 = 0x7f0800fa;

  public static final int item_selector = 0x7f0800fb;

  public static final int jpush_ic_richpush_actionbar_back = 0x7f0800fc;

  public static final int jpush_ic_richpush_actionbar_divider = 0x7f0800fd;

  public static final int jpush_richpush_btn_selector = 0x7f0800fe;

  public static final int jpush_richpush_progressbar = 0x7f0800ff;

  public static final int launch_circle = 0x7f080100;

  public static final int launch_circle_icon = 0x7f080101;

  public static final int launch_oval = 0x7f080102;

  /**
   * like and liked are adjacent, 0x7f080103 and 0x7f080104, because liked extends like and no
   * other name falls between them.
   */
  public static final int like = 0x7f080103;

  public static final int liked = 0x7f080104;

  public static final int line_dash = 0x7f080105;

  public static final int loading = 0x7f080106;

  public static final int login_bg = 0x7f080107;

  public static final int logo = 0x7f080108;

  /**
   * man and man_white take 0x7f080109 and 0x7f08010a under the same prefix rule that places
   * woman_white right after woman at the end of the table.
   */
  public static final int man = 0x7f080109;

  public static final int man_white = 0x7f08010a;

  /**
   * md_btn_selected sorts before md_btn_selector because the names first differ at e against o,
   * and each plain name comes just before its _dark form, giving 0x7f08010b to 0x7f08010e before
   * md_btn_shape at 0x7f08010f.
   */
  public static final int md_btn_selected = 0x7f08010b;

  public static final int md_btn_selected_dark = 0x7f08010c;

  public static final int md_btn_selector = 0x7f08010d;

  public static final int md_btn_selector_dark = 0x7f08010e;

  public static final int md_btn_shape = 0x7f08010f;

  public static final int md_item_selected = 0x7f080110;

  public static final int md_item_selected_dark = 0x7f080111;

  public static final int md_item_selector = 0x7f080112;

  public static final int md_item_selector_dark = 0x7f080113;

  public static final int md_item_shape = 0x7f080114;

  public static final int md_nav_back = 0x7f080115;

  public static final int md_transparent = 0x7f080116;

  public static final int message_oval_orange = 0x7f080117;

  public static final int message_oval_white = 0x7f080118;

  public static final int mobile = 0x7f080119;

  public static final int mobile_white = 0x7f08011a;

  public static final int more = 0x7f08011b;

  public static final int mtrl_dialog_background = 0x7f08011c;

  public static final int mtrl_dropdown_arrow = 0x7f08011d;

  public static final int mtrl_ic_arrow_drop_down = 0x7f08011e;

  public static final int mtrl_ic_arrow_drop_up = 0x7f08011f;

  public static final int mtrl_ic_cancel = 0x7f080120;

  public static final int mtrl_ic_error = 0x7f080121;

  public static final int mtrl_popupmenu_background = 0x7f080122;

  public static final int mtrl_popupmenu_background_dark = 0x7f080123;

  public static final int mtrl_tabs_default_indicator = 0x7f080124;

  public static final int navigation_empty_icon = 0x7f080125;

  public static final int notification_action_background = 0x7f080126;

  /**
   * The prefix rule nests here: notification_bg comes first, then the three bg_low names, then
   * bg_normal and bg_normal_pressed, so the six bg names fill 0x7f080127 to 0x7f08012c with each
   * name directly before its longer extensions.
   */
  public static final int notification_bg = 0x7f080127;

  public static final int notification_bg_low = 0x7f080128;

  public static final int notification_bg_low_normal = 0x7f080129;

  public static final int notification_bg_low_pressed = 0x7f08012a;

  public static final int notification_bg_normal = 0x7f08012b;

  public static final int notification_bg_normal_pressed = 0x7f08012c;

  public static final int notification_icon_background = 0x7f08012d;

  public static final int notification_template_icon_bg = 0x7f08012e;

  public static final int notification_template_icon_low_bg = 0x7f08012f;

  public static final int notification_tile_bg = 0x7f080130;

  public static final int notify_panel_notification_icon_bg = 0x7f080131;

  /**
   * num_oval_blue_def falls between num_oval_blue and num_oval_orange: it extends num_oval_blue,
   * and both blue names differ from orange at b against o.
   */
  public static final int num_oval_blue = 0x7f080132;

  public static final int num_oval_blue_def = 0x7f080133;

  public static final int num_oval_orange = 0x7f080134;

  public static final int paragraph_justify = 0x7f080135;

  public static final int pencil = 0x7f080136;

  public static final int pencil_white = 0x7f080137;

  /**
   * The picture_ group is the largest contiguous run, 71 names from 0x7f080138 to 0x7f08017e
   * (0x17e minus 0x138 is 70, plus one).
   */
  public static final int picture_album_bg = 0x7f080138;

  public static final int picture_anim_progress = 0x7f080139;

  public static final int picture_audio_placeholder = 0x7f08013a;

  public static final int picture_btn_left_bottom_selector = 0x7f08013b;

  public static final int picture_btn_left_false = 0x7f08013c;

  public static final int picture_btn_left_true = 0x7f08013d;

  public static final int picture_btn_music_shape = 0x7f08013e;

  public static final int picture_btn_right_bottom_selector = 0x7f08013f;

  public static final int picture_btn_right_false = 0x7f080140;

  public static final int picture_btn_right_true = 0x7f080141;

  public static final int picture_check_green = 0x7f080142;

  public static final int picture_checkbox_selector = 0x7f080143;

  public static final int picture_dialog_custom_bg = 0x7f080144;

  public static final int picture_dialog_shadow = 0x7f080145;

  public static final int picture_gif_tag = 0x7f080146;

  public static final int picture_ic_camera = 0x7f080147;

  public static final int picture_ic_flash_auto = 0x7f080148;

  public static final int picture_ic_flash_off = 0x7f080149;

  public static final int picture_ic_flash_on = 0x7f08014a;

  public static final int picture_icon_arrow_down = 0x7f08014b;

  public static final int picture_icon_arrow_up = 0x7f08014c;

  public static final int picture_icon_audio = 0x7f08014d;

  public static final int picture_icon_audio_bg = 0x7f08014e;

  public static final int picture_icon_back = 0x7f08014f;

  public static final int picture_icon_black_delete = 0x7f080150;

  public static final int picture_icon_blue_org_normal = 0x7f080151;

  public static final int picture_icon_camera = 0x7f080152;

  public static final int picture_icon_check = 0x7f080153;

  public static final int picture_icon_checked = 0x7f080154;

  public static final int picture_icon_close = 0x7f080155;

  public static final int picture_icon_data_error = 0x7f080156;

  public static final int picture_icon_def = 0x7f080157;

  public static final int picture_icon_def_qq = 0x7f080158;

  public static final int picture_icon_delete = 0x7f080159;

  public static final int picture_icon_delete_photo = 0x7f08015a;

  public static final int picture_icon_grey_org_normal = 0x7f08015b;

  public static final int picture_icon_more = 0x7f08015c;

  public static final int picture_icon_no_data = 0x7f08015d;

  public static final int picture_icon_org_normal = 0x7f08015e;

  public static final int picture_icon_org_selected = 0x7f08015f;

  public static final int picture_icon_placeholder = 0x7f080160;

  public static final int picture_icon_progress = 0x7f080161;

  public static final int picture_icon_sel = 0x7f080162;

  public static final int picture_icon_sel_qq = 0x7f080163;

  public static final int picture_icon_shadow_bg = 0x7f080164;

  public static final int picture_icon_video = 0x7f080165;

  public static final int picture_icon_video_play = 0x7f080166;

  public static final int picture_icon_warning = 0x7f080167;

  public static final int picture_icon_wechat_check = 0x7f080168;

  public static final int picture_icon_wechat_down = 0x7f080169;

  public static final int picture_icon_wechat_up = 0x7f08016a;

  public static final int picture_image_placeholder = 0x7f08016b;

  public static final int picture_item_select_bg = 0x7f08016c;

  public static final int picture_layer_progress = 0x7f08016d;

  public static final int picture_num_oval = 0x7f08016e;

  public static final int picture_orange_oval = 0x7f08016f;

  public static final int picture_original_blue_checkbox = 0x7f080170;

  public static final int picture_original_checkbox = 0x7f080171;

  public static final int picture_original_wechat_checkbox = 0x7f080172;

  public static final int picture_original_wechat_normal = 0x7f080173;

  public static final int picture_original_wechat_selected = 0x7f080174;

  public static final int picture_preview_gallery_border_bg = 0x7f080175;

  public static final int picture_sb_thumb = 0x7f080176;

  public static final int picture_seek_bar_thumb_normal = 0x7f080177;

  public static final int picture_seek_bar_thumb_pressed = 0x7f080178;

  public static final int picture_send_button_bg = 0x7f080179;

  public static final int picture_send_button_default_bg = 0x7f08017a;

  public static final int picture_wechat_num_oval_normal = 0x7f08017b;

  public static final int picture_wechat_num_oval_selected = 0x7f08017c;

  public static final int picture_wechat_num_selector = 0x7f08017d;

  public static final int picture_wechat_select_cb = 0x7f08017e;

  public static final int piece = 0x7f08017f;

  public static final int piece_dot = 0x7f080180;

  public static final int placeholder = 0x7f080181;

  public static final int placeholder_error_media = 0x7f080182;

  public static final int placeholder_media = 0x7f080183;

  public static final int plus = 0x7f080184;

  public static final int pmdi_header_bottom = 0x7f080185;

  public static final int prompt = 0x7f080186;

  public static final int qp_search_bg = 0x7f080187;

  public static final int qp_search_icon_bg = 0x7f080188;

  public static final int qp_search_item_bg = 0x7f080189;

  public static final int report_agree_bg = 0x7f08018a;

  public static final int report_btn_bg = 0x7f08018b;

  public static final int search = 0x7f08018c;

  public static final int select = 0x7f08018d;

  public static final int setting = 0x7f08018e;

  public static final int shape_oval_normal = 0x7f08018f;

  public static final int shape_rectangle_normal = 0x7f080190;

  public static final int shape_round_rect_white = 0x7f080191;

  public static final int sp_avatar_bg = 0x7f080192;

  public static final int sp_circle_danger = 0x7f080193;

  public static final int sp_circle_gray = 0x7f080194;

  public static final int start_app_img = 0x7f080195;

  /**
   * The tab_ and tabh_ groups hold the same four suffixes in the same order (family, home, me,
   * message), so each tabh_ value is its tab_ partner plus 4, e.g. tab_home 0x7f080197 and
   * tabh_home 0x7f08019b. That offset equals the number of tab_ entries and holds only while the
   * two groups keep matching members.
   */
  public static final int tab_family = 0x7f080196;

  public static final int tab_home = 0x7f080197;

  public static final int tab_me = 0x7f080198;

  public static final int tab_message = 0x7f080199;

  public static final int tabh_family = 0x7f08019a;

  public static final int tabh_home = 0x7f08019b;

  public static final int tabh_me = 0x7f08019c;

  public static final int tabh_message = 0x7f08019d;

  public static final int test = 0x7f08019e;

  public static final int test_custom_background = 0x7f08019f;

  /**
   * texture1 to texture5 run from 0x7f0801a0 to 0x7f0801a4, so texture n is 0x7f0801a0 + (n - 1)
   * for n from 1 to 5; single-digit suffixes are why text order and numeric order agree here,
   * unlike the icon_loading_ group.
   */
  public static final int texture1 = 0x7f0801a0;

  public static final int texture2 = 0x7f0801a1;

  public static final int texture3 = 0x7f0801a2;

  public static final int texture4 = 0x7f0801a3;

  public static final int texture5 = 0x7f0801a4;

  /**
   * The dark entry comes before the light one because d sorts before l, not because of any pairing
   * in the values.
   */
  public static final int tooltip_frame_dark = 0x7f0801a5;

  public static final int tooltip_frame_light = 0x7f0801a6;

  /**
   * ucrop_crop comes before the ucrop_ic_ names because c sorts below i, and each ucrop_ic_ name
   * with an _unselected form sits directly before it, e.g. ucrop_ic_rotate 0x7f0801af and
   * ucrop_ic_rotate_unselected 0x7f0801b0.
   */
  public static final int ucrop_crop = 0x7f0801a7;

  public static final int ucrop_ic_angle = 0x7f0801a8;

  public static final int ucrop_ic_crop = 0x7f0801a9;

  public static final int ucrop_ic_crop_unselected = 0x7f0801aa;

  public static final int ucrop_ic_cross = 0x7f0801ab;

  public static final int ucrop_ic_done = 0x7f0801ac;

  public static final int ucrop_ic_next = 0x7f0801ad;

  public static final int ucrop_ic_reset = 0x7f0801ae;

  public static final int ucrop_ic_rotate = 0x7f0801af;

  public static final int ucrop_ic_rotate_unselected = 0x7f0801b0;

  public static final int ucrop_ic_scale = 0x7f0801b1;

  public static final int ucrop_ic_scale_unselected = 0x7f0801b2;

  public static final int ucrop_rotate = 0x7f0801b3;

  public static final int ucrop_scale = 0x7f0801b4;

  public static final int ucrop_shadow_upside = 0x7f0801b5;

  public static final int ucrop_vector_ic_crop = 0x7f0801b6;

  public static final int ucrop_vector_loader = 0x7f0801b7;

  public static final int ucrop_vector_loader_animated = 0x7f0801b8;

  public static final int ucrop_wrapper_controls_shape = 0x7f0801b9;

  /**
   * user sits between the ucrop_ and uvv_ groups because its second character s sorts between c
   * and v.
   */
  public static final int user = 0x7f0801ba;

  /**
   * The uvv_ group is a run of fourteen values from 0x7f0801bb to 0x7f0801c8.
   */
  public static final int uvv_back_btn = 0x7f0801bb;

  public static final int uvv_common_ic_loading_icon = 0x7f0801bc;

  public static final int uvv_itv_player_play = 0x7f0801bd;

  public static final int uvv_on_error = 0x7f0801be;

  public static final int uvv_play_vb_bg = 0x7f0801bf;

  public static final int uvv_play_vb_bg_progress = 0x7f0801c0;

  public static final int uvv_player_player_btn = 0x7f0801c1;

  public static final int uvv_player_scale_btn = 0x7f0801c2;

  public static final int uvv_progress_rotate = 0x7f0801c3;

  public static final int uvv_seek_dot = 0x7f0801c4;

  public static final int uvv_star_play_progress_seek = 0x7f0801c5;

  public static final int uvv_star_zoom_in = 0x7f0801c6;

  public static final int uvv_stop_btn = 0x7f0801c7;

  public static final int uvv_volume_btn = 0x7f0801c8;

  /**
   * white_radius at 0x7f0801c9 is followed only by woman and woman_white, the two highest values
   * in the table at 0x7f0801ca and 0x7f0801cb.
   */
  public static final int white_radius = 0x7f0801c9;

  public static final int woman = 0x7f0801ca;

  public static final int woman_white = 0x7f0801cb;

  /**
   * Together with the final class, this private empty constructor means no instance or subclass
   * can be made, so every field is reached only through the class name, and no instance state ever
   * exists.
   */
  private R$drawable() {}
}
