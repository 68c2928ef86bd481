/*
 * Collects the integer resource ids that the watch face code passes to Android resource lookups,
 * sorted into nested classes by kind: layouts, views, arrays, strings and styles. Most entries are
 * fixed literal numbers. A few alias fields of the generated R class instead, so those follow R
 * when resources are regenerated. The literals stay as written, so they must be kept equal to the
 * ids the resource tables really hold. WatchTimeUtils uses StringIds for weekday names and
 * ArrayIds.month_en for month names through Context.getResources(). Every class here holds only
 * static final fields and keeps no state.
 */
package com.torsazo.ticwear.watchface.common;

/**
 * Callers reach entries by qualified name, such as AppResourceIds.StringIds.monday_en. Each
 * literal entry is a compile-time constant, so Java copies its value into every class that reads
 * it. Changing a literal therefore takes effect only after those callers are recompiled.
 */
public final class AppResourceIds {

    /**
     * Ids of layout resources, as passed to layout inflation. Here the values rise in the same
     * order as the names, from accept_deny_dialog to wearable_drawer_view, and every value is
     * written as a literal.
     */
    public static final class LayoutIds {
        public static final int accept_deny_dialog = 2130968576;
        public static final int action_drawer_item_view = 2130968577;
        public static final int action_drawer_peek_view = 2130968578;
        public static final int action_drawer_title_view = 2130968579;
        public static final int activity_config = 2130968580;
        public static final int alert_dialog_wearable = 2130968581;
        public static final int dismiss_overlay = 2130968582;
        public static final int header = 2130968583;
        public static final int navigation_drawer_item_view = 2130968586;
        public static final int navigation_drawer_view = 2130968587;
        public static final int overlay_confirmation = 2130968588;
        public static final int pedometer_confirm_dialog = 2130968589;
        public static final int row = 2130968590;
        public static final int single_page_nav_drawer_1_item = 2130968591;
        public static final int single_page_nav_drawer_2_item = 2130968592;
        public static final int single_page_nav_drawer_3_item = 2130968593;
        public static final int single_page_nav_drawer_4_item = 2130968594;
        public static final int single_page_nav_drawer_5_item = 2130968595;
        public static final int single_page_nav_drawer_6_item = 2130968596;
        public static final int single_page_nav_drawer_7_item = 2130968597;
        public static final int single_page_nav_drawer_peek_view = 2130968598;
        public static final int watch_card_content = 2130968599;
        public static final int wearable_drawer_view = 2130968600;
    }

    /**
     * Ids of single views inside layouts, as used for view lookups by id. Unlike LayoutIds, the
     * numbers here do not follow name order; for example, all has a smaller value than alertTitle.
     * Two entries must never share a value, or lookups by id would find the wrong view.
     */
    public static final class ViewIds {
        public static final int alertTitle = 2131820583;
        public static final int all = 2131820547;
        public static final int animatedWrapperContainer = 2131820582;
        public static final int bottom = 2131820548;
        public static final int butt = 2131820552;
        public static final int buttonPanel = 2131820573;
        public static final int center = 2131820558;
        public static final int center_horizontal = 2131820562;
        public static final int center_vertical = 2131820563;
        public static final int clip_horizontal = 2131820564;
        public static final int clip_vertical = 2131820565;
        public static final int container = 2131820596;
        public static final int dashed = 2131820560;
        public static final int dismiss_overlay_button = 2131820585;
        public static final int dismiss_overlay_explain = 2131820584;
        public static final int end = 2131820566;
        public static final int fill = 2131820567;
        public static final int fill_horizontal = 2131820568;
        public static final int fill_vertical = 2131820569;
        public static final int fit = 2131820559;
        public static final int height = 2131820555;
        public static final int image = 2131820597;
        public static final int item_touch_helper_previous_elevation = 2131820544;
        public static final int left = 2131820549;
        public static final int list = 2131820580;
        public static final int multi_page = 2131820571;
        public static final int name = 2131820598;
        public static final int nested_icon = 2131820611;
        public static final int none = 2131820556;
        public static final int parentPanel = 2131820581;
        public static final int right = 2131820550;
        public static final int round = 2131820553;
        public static final int single_page = 2131820572;
        public static final int solid = 2131820561;
        public static final int spacer = 2131820574;
        public static final int square = 2131820554;
        public static final int start = 2131820570;
        public static final int text = 2131820608;
        public static final int title = 2131820607;
        public static final int top = 2131820551;
        public static final int wearable_support_action_drawer_expand_icon = 2131820578;
        public static final int wearable_support_action_drawer_item_icon = 2131820575;
        public static final int wearable_support_action_drawer_item_text = 2131820576;
        public static final int wearable_support_action_drawer_peek_action_icon = 2131820577;
        public static final int wearable_support_action_drawer_title = 2131820579;
        public static final int wearable_support_confirmation_overlay_image = 2131820591;
        public static final int wearable_support_confirmation_overlay_message = 2131820592;
        public static final int wearable_support_drawer_view_peek_container = 2131820609;
        public static final int wearable_support_drawer_view_peek_icon = 2131820610;
        public static final int wearable_support_nav_drawer_icon_0 = 2131820599;
        public static final int wearable_support_nav_drawer_icon_1 = 2131820601;
        public static final int wearable_support_nav_drawer_icon_2 = 2131820602;
        public static final int wearable_support_nav_drawer_icon_3 = 2131820603;
        public static final int wearable_support_nav_drawer_icon_4 = 2131820604;
        public static final int wearable_support_nav_drawer_icon_5 = 2131820605;
        public static final int wearable_support_nav_drawer_icon_6 = 2131820606;
        public static final int wearable_support_nav_drawer_text = 2131820600;
        public static final int wearable_support_navigation_drawer_item_icon = 2131820588;
        public static final int wearable_support_navigation_drawer_item_text = 2131820589;
        public static final int wearable_support_navigation_drawer_page_indicator = 2131820590;
        public static final int wearable_support_navigation_drawer_view_pager = 2131820545;
        public static final int wearable_support_overlay_confirmation = 2131820546;
        public static final int width = 2131820557;
        /**
         * The last three entries alias R.id instead of holding literals, so they always match the
         * generated ids.
         */
        public static final int cancel = R.id.cancel;
        public static final int message = R.id.message;
        public static final int ok = R.id.ok;
    }

    /**
     * Ids of array resources. All four are literals.
     */
    public static final class ArrayIds {
        /**
         * WatchTimeUtils.getMonthName indexes this array directly with Calendar.MONTH, which runs
         * from 0 for January to 11 for December. The array therefore needs at least twelve items,
         * January first; with fewer, a December date throws ArrayIndexOutOfBoundsException.
         */
        public static final int month_en = 2131689472;
        public static final int progress_spinner_sequence = 2131689473;
        public static final int weather_day = 2131689474;
        public static final int weather_night = 2131689475;
    }

    /**
     * Ids of string resources. Entries up to tips_open_background_step are literals, and every
     * later entry aliases R.string.
     */
    public static final class StringIds {
        public static final int app_name = 2131361827;
        public static final int buttons_rect_bottom_center = 2131361792;
        public static final int buttons_rect_bottom_left = 2131361793;
        public static final int buttons_rect_bottom_right = 2131361794;
        public static final int buttons_rect_left_bottom = 2131361795;
        public static final int buttons_rect_left_center = 2131361796;
        public static final int buttons_rect_left_top = 2131361797;
        public static final int buttons_rect_right_bottom = 2131361798;
        public static final int buttons_rect_right_center = 2131361799;
        public static final int buttons_rect_right_top = 2131361800;
        public static final int buttons_rect_top_center = 2131361801;
        public static final int buttons_rect_top_left = 2131361802;
        public static final int buttons_rect_top_right = 2131361803;
        public static final int buttons_round_bottom_center = 2131361804;
        public static final int buttons_round_bottom_left = 2131361805;
        public static final int buttons_round_bottom_left_lower = 2131361806;
        public static final int buttons_round_bottom_left_upper = 2131361807;
        public static final int buttons_round_bottom_right = 2131361808;
        public static final int buttons_round_bottom_right_lower = 2131361809;
        public static final int buttons_round_bottom_right_upper = 2131361810;
        public static final int buttons_round_center_left = 2131361811;
        public static final int buttons_round_center_right = 2131361812;
        public static final int buttons_round_top_center = 2131361813;
        public static final int buttons_round_top_left = 2131361814;
        public static final int buttons_round_top_left_lower = 2131361815;
        public static final int buttons_round_top_left_upper = 2131361816;
        public static final int buttons_round_top_right = 2131361817;
        public static final int buttons_round_top_right_lower = 2131361818;
        public static final int buttons_round_top_right_upper = 2131361819;
        public static final int complicationDrawable_noDataText = 2131361832;
        public static final int complicationDrawable_textTypeface = 2131361833;
        public static final int complicationDrawable_titleTypeface = 2131361834;
        public static final int config_header_title = 2131361829;
        public static final int dismiss_overlay_button_label = 2131361820;
        public static final int generic_cancel = 2131361821;
        public static final int generic_yes = 2131361822;
        public static final int navigation_drawer_content_description = 2131361823;
        public static final int time_difference_now = 2131361824;
        public static final int time_difference_short_days_and_hours = 2131361825;
        public static final int time_difference_short_hours_and_minutes = 2131361826;
        public static final int tips_open_background_step = 2131361831;
        /**
         * The weekday entries below feed WatchTimeUtils.getWeekdayName. When shortForm is true it
         * picks the entry without _lower, and when false the _lower entry. Day 2 uses the thuesday
         * entries, so renaming either thuesday field means updating that method as well.
         */
        public static final int permission_heartrate_request = R.string.permission_heartrate_request;
        public static final int sunday_en_lower = R.string.sunday_en_lower;
        public static final int monday_en_lower = R.string.monday_en_lower;
        public static final int thuesday_en_lower = R.string.thuesday_en_lower;
        public static final int wednesday_en_lower = R.string.wednesday_en_lower;
        public static final int thursday_en_lower = R.string.thursday_en_lower;
        public static final int friday_en_lower = R.string.friday_en_lower;
        public static final int saturday_en_lower = R.string.saturday_en_lower;
        public static final int sunday_en = R.string.sunday_en;
        public static final int monday_en = R.string.monday_en;
        public static final int thuesday_en = R.string.thuesday_en;
        public static final int wednesday_en = R.string.wednesday_en;
        public static final int thursday_en = R.string.thursday_en;
        public static final int friday_en = R.string.friday_en;
        public static final int saturday_en = R.string.saturday_en;
    }

    /**
     * Ids of style and theme resources. All are literals except Theme_Light_Dialog and
     * dialogAnimation, which alias R.style.
     */
    public static final class StyleIds {
        public static final int CardText = 2131623936;
        public static final int CardTextBase = 2131623937;
        public static final int CardTitle = 2131623938;
        public static final int CardTitleBase = 2131623939;
        public static final int DismissOverlayText = 2131623940;
        public static final int DotsPageIndicatorStyle = 2131623941;
        public static final int PageIndicatorViewStyle = 2131623942;
        public static final int TextAppearance_Wearable_Large = 2131623943;
        public static final int TextAppearance_Wearable_Medium = 2131623944;
        public static final int TextAppearance_Wearable_Small = 2131623945;
        public static final int TextView_Large = 2131623946;
        public static final int TextView_Large_Light = 2131623947;
        public static final int TextView_Medium = 2131623948;
        public static final int TextView_Medium_Light = 2131623949;
        public static final int TextView_Small = 2131623950;
        public static final int TextView_Small_Light = 2131623951;
        public static final int Theme_Wearable = 2131623952;
        public static final int Theme_Wearable_Modal = 2131623953;
        public static final int TextAppearance_WearDiag = 2131623954;
        public static final int TextAppearance_WearDiag_Button = 2131623955;
        public static final int TextAppearance_WearDiag_Message = 2131623956;
        public static final int TextAppearance_WearDiag_Title = 2131623957;
        public static final int Theme_WearDiag = 2131623958;
        public static final int Widget_ActionPage = 2131623959;
        public static final int Widget_WearDiag_Button = 2131623960;
        public static final int Widget_WearDiag_TextView = 2131623961;
        public static final int Widget_WearDiag_TextView_Message = 2131623962;
        public static final int Widget_WearDiag_TextView_Title = 2131623963;
        public static final int WearableActionDrawerItemText = 2131623964;
        public static final int WearableActionDrawerTitleText = 2131623965;
        public static final int WearableWatchFaceSettings = 2131623966;
        public static final int ConfirmationActivity = 2131623967;
        public static final int SinglePageNavDrawerIconStyle = 2131623968;
        public static final int SinglePageNavDrawerTextStyle = 2131623969;
        public static final int Theme_Light_Dialog = R.style.Theme_Light_Dialog;
        /**
         * Transparent sits between two R aliases but is itself a literal, so it does not follow R
         * when resources are regenerated.
         */
        public static final int Transparent = 2131623971;
        public static final int dialogAnimation = R.style.dialogAnimation;
    }
}
