/*
 * Holds int constants, each set from a color resource id of a generated R class, so other code can
 * refer to those ids by the names given here. Alongside them sits a private helper that rewrites a
 * string one character at a time.
 */
package androidx.appcompat.app;

import androidx.appcompat.R;

public final class ToolbarActionBar$w {
    /**
     * The name is only a label; the value is whichever id the referenced R color field holds, so a
     * name says nothing about the resource behind it.
     */
    public static final int action_container = R.color.abc_background_cache_hint_selector_material_dark;
    public static final int action_divider = R.color.abc_background_cache_hint_selector_material_light;
    public static final int action_image = R.color.abc_btn_colored_borderless_text_material;
    public static final int action_text = R.color.abc_btn_colored_text_material;
    public static final int actions = R.color.abc_color_highlight_material;
    /**
     * From here some values come from a separately generated R class rather than the imported one,
     * so this table mixes ids from different resource packages.
     */
    public static final int async = com.jalsator.VideoEdit.R.color.abc_decor_view_status_guard_light;
    public static final int blocking = R.color.abc_hint_foreground_material_dark;
    public static final int chronometer = R.color.abc_primary_text_material_light;
    /**
     * A further R class supplies these three values.
     */
    public static final int forever = cn.udesk.R.color.abc_tint_default;
    public static final int icon = cn.udesk.R.color.abc_tint_spinner;
    public static final int icon_group = cn.udesk.R.color.abc_tint_switch_track;
    public static final int info = R.color.accent_material_dark;
    public static final int italic = R.color.accent_material_light;
    public static final int line1 = com.jalsator.VideoEdit.R.color.afg_param_message_color;
    public static final int line3 = com.jalsator.VideoEdit.R.color.afg_param_message_stroke;
    public static final int normal = com.jalsator.VideoEdit.R.color.afg_param_view_tag_txtag;
    public static final int notification_background = com.jalsator.VideoEdit.R.color.afg_progress_bj;
    public static final int notification_main_column = com.jalsator.VideoEdit.R.color.afg_progress_jd;
    public static final int notification_main_column_container = com.jalsator.VideoEdit.R.color.afg_start_bg_stroke;
    public static final int right_icon = R.color.androidx_core_secondary_text_default_material_light;
    public static final int right_side = com.jalsator.VideoEdit.R.color.app_gray1;
    public static final int tag_transition_group = R.color.background_floating_material_dark;
    public static final int tag_unhandled_key_event_manager = R.color.background_floating_material_light;
    public static final int tag_unhandled_key_listeners = R.color.background_material_dark;
    public static final int text = R.color.bright_foreground_inverse_material_light;
    public static final int text2 = R.color.bright_foreground_material_dark;
    public static final int time = R.color.bright_foreground_material_light;
    public static final int title = R.color.button_material_dark;

    // Unused string decoder: xors each char with a key chosen by its position
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Position modulo 4 picks the transform: index 5 gives 5 % 4 = 1 and uses the second
            // key, while index 7 gives 3 and falls to the default branch.
            switch (i % 4) {
                case 0:
                    // The XOR runs in int arithmetic and the cast to char keeps only the low 16
                    // bits, so only the key's low 16 bits affect the result.
                    builder.append((char) (chars[i] ^ 0x3f298));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x58577623));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x44a6097b));
                    break;
                default:
                    // Complement flips all 16 bits; since both XOR and complement undo themselves,
                    // running the method twice on a string gives back the input.
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
