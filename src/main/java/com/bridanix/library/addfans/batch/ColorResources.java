/*
 * Maps int color resource IDs from three generated R classes onto public static final fields whose
 * names do not describe the colors they hold. Other code reads the fields directly; there is no
 * logic apart from one static initializer and a private helper.
 */
package com.bridanix.library.addfans.batch;

import cn.udesk.R;

public final class ColorResources {
    /**
     * The field name is only a label, and the value is the R field on the right. To find the
     * actual color, look up that resource, not the name.
     */
    public static final int action_container = R.color.abc_background_cache_hint_selector_material_dark;
    public static final int action_divider = R.color.abc_background_cache_hint_selector_material_light;
    public static final int action_image = R.color.abc_btn_colored_borderless_text_material;
    public static final int action_text = R.color.abc_btn_colored_text_material;
    public static final int actions = R.color.abc_color_highlight_material;
    /**
     * This field and the others qualified with the second package draw on a different R class than
     * the unqualified R import.
     */
    public static final int async = com.jalsator.VideoEdit.R.color.abc_decor_view_status_guard_light;
    public static final int blocking = R.color.abc_hint_foreground_material_dark;
    public static final int bottom = R.color.abc_hint_foreground_material_light;
    public static final int chronometer = R.color.abc_primary_text_material_light;
    public static final int end = R.color.abc_search_url_text_selected;
    public static final int forever = R.color.abc_tint_default;
    /**
     * Blank final: it has no initializer here, so the static block below must assign it exactly
     * once or the class will not compile.
     */
    public static final int glide_custom_view_target_tag;
    public static final int icon = R.color.abc_tint_spinner;
    public static final int icon_group = R.color.abc_tint_switch_track;
    public static final int info = R.color.accent_material_dark;
    public static final int italic = R.color.accent_material_light;
    public static final int left = com.jalsator.VideoEdit.R.color.afg_param_bg_stroke;
    public static final int line1 = com.jalsator.VideoEdit.R.color.afg_param_message_color;
    public static final int line3 = com.jalsator.VideoEdit.R.color.afg_param_message_stroke;
    public static final int none = com.jalsator.VideoEdit.R.color.afg_param_sex_color;
    public static final int normal = com.jalsator.VideoEdit.R.color.afg_param_view_tag_txtag;
    public static final int notification_background = com.jalsator.VideoEdit.R.color.afg_progress_bj;
    public static final int notification_main_column = com.jalsator.VideoEdit.R.color.afg_progress_jd;
    public static final int notification_main_column_container = com.jalsator.VideoEdit.R.color.afg_start_bg_stroke;
    /**
     * These two IDs come from the androidx core library's R class rather than either app R class.
     */
    public static final int right = androidx.core.R.color.androidx_core_ripple_material_light;
    public static final int right_icon = androidx.core.R.color.androidx_core_secondary_text_default_material_light;
    public static final int right_side = com.jalsator.VideoEdit.R.color.app_gray1;
    public static final int start = com.jalsator.VideoEdit.R.color.app_line;
    public static final int tag_transition_group = R.color.background_floating_material_dark;
    public static final int tag_unhandled_key_event_manager = R.color.background_floating_material_light;
    public static final int tag_unhandled_key_listeners = R.color.background_material_dark;
    public static final int text = R.color.bright_foreground_inverse_material_light;
    public static final int text2 = R.color.bright_foreground_material_dark;
    public static final int time = R.color.bright_foreground_material_light;
    public static final int title = R.color.button_material_dark;
    public static final int top = R.color.button_material_light;

    static {
        // The only assignment of the blank final declared above. A static final without an
        // initializer must be set in a static block like this one.
        glide_custom_view_target_tag = R.color.abc_tint_edittext;
    }

    // Unmasks a string encoded with a position-dependent XOR key.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // Output has one char per input char, and empty input gives an empty string. For
            // example, index 6 gives 6 % 4 = 2, so the low 16 bits of the third constant are XORed
            // into that char.
            switch (i % 4) {
                case 0:
                    builder.append((char) (charArray[i] ^ 0x4f3f3L));
                    break;
                case 1:
                    builder.append((char) (charArray[i] ^ 0x59e0303cL));
                    break;
                case 2:
                    builder.append((char) (charArray[i] ^ 0xae89934eL));
                    break;
                default:
                    builder.append((char) (~charArray[i]));
                    break;
            }
        }
        return builder.toString();
    }


}
