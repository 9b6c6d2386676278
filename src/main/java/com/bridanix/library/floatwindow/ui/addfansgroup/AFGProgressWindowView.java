/*
 * Shows a full-screen floating progress panel with a pause/resume toggle, an exit confirmation and
 * a five-way DangCi picker. Every label, bundle key and request argument is rebuilt at run time by
 * XOR-ing a slice of a short table with a key, either from ENCODED here or from each listener's
 * own table. The toggle reads the pause state of the function selected by funcType and posts
 * numbered MessageEvents on RxBus. Most actions also send two Request objects with the same name
 * through BaseExternal.syncObtain. The picker choice is stored through AFG.saveDangCi and shown
 * again from AFG.getDangCi, and the public methods return this so calls can be chained.
 */
package com.bridanix.library.floatwindow.ui.addfansgroup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridanix.library.base.external.BaseExternal;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.floatwindow.R;
import com.bridanix.library.floatwindow.event.MessageEvent;
import com.bridanix.library.floatwindow.event.RxBus;
import com.bridanix.library.floatwindow.ext.Function;
import com.bridanix.library.floatwindow.ui.addfansgroup.widget.AFG;
import com.bridanix.library.function_core.window.BaseWindow;
import com.bridanix.library.function_core.window.FloatWindowManager;

/**
 * The self-referencing BaseWindow type parameter lets update, funsStart and updateTouch return
 * this as the concrete type, so callers can chain them.
 */
public class AFGProgressWindowView extends BaseWindow<AFGProgressWindowView> {
    /**
     * Shared by the static decode below and read only through index ranges; each decode call
     * covers its own slice with its own key, and slices must stay inside the array's 133 used
     * entries.
     */
    private static short[] ENCODED = {29258, 21425, 21438, 21435, 21425, 21433, 21389, 21436, 21427, 21439, 21431, 21799,
            21814, 21808, 21810, 21768, 21817, 21814, 21818, 21810, 9002, 3339, 3630, 1523, 3909, -23674, 1523, 3909,
            -13167, 552, -23673, -15109, -13332, 29370, 29366, 29364, 29431, 29361, 29360, 29344, 29356, 29344, 29360,
            29431, 29365, 29360, 29371, 29355, 29368, 29355, 29344, 29431, 29368, 29367, 29368, 29365, 29344, 29357,
            29360, 29370, 29354, 18213, 18215, 18218, 18199, 18209, 18214, 18222, 18215, 17706, 17700, 17720, 17646,
            17645, 17656, 17656, 17657, 17602, 17630, 17649, 17652, 17662, 17654, 29436, 29419, 29414, 29439, 29423,
            18887, 18900, 18887, 18892, 18902, 18923, 18886, 23349, 23312, 23312, 23346, 23317, 23322, 23303, 23349,
            23319, 23296, 23325, 23298, 23325, 23296, 23309, 18898, 18890, 18890, 18888, 18885, 18936, 18894, 18889,
            18881, 18888, 12050, 6604, 31425, 24554, 25505, 26456, -17922, 20389, 22112, 16695, 19329, 28025, -27715};

    /**
     * Shows the saved DangCi value plus a one-character suffix; it is set in initView and again by
     * the OK button.
     */
    private TextView tvDangCi;
    /**
     * Filled only by update, which wraps the position between two decoded fragments.
     */
    private TextView tvSendPos;
    /**
     * Paired with ivStopStart: the label text and the icon's selected state are always changed
     * together, by the toggle and by funsStart.
     */
    private TextView tvStopStart;
    private ImageView ivStopStart;
    /**
     * Exit confirmation overlay: ivDis shows it, while tvQxiao, tvTuiChu and funsStart hide it.
     */
    private View flTuiChu;
    /**
     * DangCi picker overlay: llDangCiClick shows it, while btnDangCiClose, tvDangCiOk and
     * funsStart hide it.
     */
    private View flDangCi;
    /**
     * The five select indicators; after onDangCiSelect at most one of them is VISIBLE, and the OK
     * button reads the choice back from that visibility.
     */
    private View ivDangCiSelect1;
    private View ivDangCiSelect2;
    private View ivDangCiSelect3;
    private View ivDangCiSelect4;
    private View ivDangCiSelect5;

    @Override
    protected int getLayoutId() {
        // BaseWindow inflates this layout and hands the root view to initView, which looks up
        // every id used below.
        return R.layout.afg_progress_window_view;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams params) {
        // The window takes no key focus and keeps the screen on while shown; updateTouch later
        // rewrites these same flags, so the two sets must stay in step.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // Fills the whole screen, so the overlays flTuiChu and flDangCi can cover everything
        // beneath them.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void initView(View view) {
        // These lookups must run before any listener or public method touches the fields, or those
        // calls would hit null.
        tvDangCi = view.findViewById(R.id.tvDangCi);
        tvSendPos = view.findViewById(R.id.tvSendPos);
        tvStopStart = view.findViewById(R.id.tvStopStart);
        ivStopStart = view.findViewById(R.id.ivStopStart);
        flTuiChu = view.findViewById(R.id.flTuiChu);
        flDangCi = view.findViewById(R.id.flDangCi);

        // Initial text is the stored value followed by a one-character suffix taken from
        // ENCODED[122]; the OK button rebuilds the same shape after a new choice.
        tvDangCi.setText(TextUtils.concat(String.valueOf(AFG.getDangCi()), decode(122, 123, 4770)));
        // Pause/resume toggle; which branch runs depends on the current pause state of the
        // function for funcType, not on the button's own state.
        view.findViewById(R.id.llStopStart).setOnClickListener(new View.OnClickListener() {
            // Private table for this listener's decode; slice bounds passed to decode refer to
            // this array, not to ENCODED.
            private final short[] encoded = {-27272, -27281, -27294, -27269, -27285, -25158, -25164, -25176, -30614, -30619,
                    -30624, -30614, -30622, -30634, -30617, -30616, -30620, -30612, -13270, -2284, -29185, -29192,
                    -29213, -29188, -29229, -29233, -29216, -29211, -29201, -29209, -2625, -15519, -3397, -3407, -18067,
                    -18079, -18080, -18054, -18073, -18080, -18053, -18069, -18141, -18099, -18078, -18073, -18067,
                    -18075, -30139, -30124, -30126, -30128, -30102, -30117, -30124, -30120, -30128, -5860, -14531,
                    -15336, -12347, -14989, 27056, 6050, -3692, 6504, 7924, 27057, 3789, 474, -28746, -28742, -28744,
                    -28677, -28739, -28740, -28756, -28768, -28756, -28740, -28677, -28743, -28740, -28745, -28761,
                    -28748, -28761, -28756, -28677, -28748, -28741, -28748, -28743, -28756, -28767, -28740, -28746,
                    -28762, -28417, -28419, -28432, -28467, -28421, -28420, -28428, -28419, -32278, -32263, -32278,
                    -32287, -32261, -32314, -32277, -25412, -25447, -25447, -25413, -25444, -25453, -25458, -25412,
                    -25442, -25463, -25452, -25461, -25452, -25463, -25468, -26459, -26435, -26435, -26433, -26446,
                    -26481, -26439, -26434, -26442, -26433};

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Bundle extra = new Bundle();
                // Read fresh on each click, so the toggle stays correct even if the function was
                // paused elsewhere.
                boolean pause = Function.getExtInterFunctionByFuncType(funcType).isPause();
                // These three keys are decoded once and used in both branches, so both reports
                // share one key layout.
                String state = decode(0, 5, -27378);
                String status = decode(5, 8, -25135);
                String buttonKey = decode(8, 18, -30711);
                // When paused, the click resumes: the icon is deselected and event 14 is posted;
                // otherwise event 13 is posted and the icon is selected.
                if (pause) {
                    String label = decode(18, 20, -25482);
                    bundle.putString(buttonKey, label);
                    extra.putString(status, decode(20, 30, -29300));
                    extra.putString(state, label);

                    tvStopStart.setText(decode(30, 32, -27843));
                    ivStopStart.setSelected(false);
                    // Posted after the label and icon have been updated.
                    RxBus.getInstance().post(new MessageEvent(14, funcType));
                } else {
                    // Posted before the label and icon change, the opposite order from the paused
                    // branch.
                    RxBus.getInstance().post(new MessageEvent(13, funcType));
                    String label = decode(32, 34, -29604);
                    tvStopStart.setText(label);
                    ivStopStart.setSelected(true);
                    bundle.putString(buttonKey, label);
                    extra.putString(status, decode(34, 48, -18162));
                    extra.putString(state, label);
                }
                // Added after the branch, so this entry goes into the first bundle in both cases.
                bundle.putString(decode(48, 57, -30155), decode(57, 70, -26952));
                // The same decoded name is used for both requests sent from this click.
                String name = decode(70, 98, -28715);
                // First request: name, a decoded second argument and the bundle holding the button
                // key and a fixed entry.
                BaseExternal.syncObtain(new Request(name, decode(98, 106, -28526), bundle));

                // The second bundle gets one more fixed entry before it is sent, so it carries
                // three keys: status, state and this one.
                extra.putString(decode(106, 113, -32369), decode(113, 128, -25347));
                BaseExternal.syncObtain(new Request(name, decode(128, 138, -26416), extra));
            }

            // Same XOR loop as the outer decode, but over this listener's table; for example
            // decode(18, 20, key) XORs encoded[18] and encoded[19] with key into a 2-char string.
            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }
        });

        // The close icon does not exit at once; it only opens the flTuiChu confirmation and
        // reports the tap.
        view.findViewById(R.id.ivDis).setOnClickListener(new View.OnClickListener() {
            private final short[] encoded = {-17746, -17759, -17756, -17746, -17754, -17774, -17757, -17748, -17760, -17752,
                    -4720, -11314, -16757, -16742, -16740, -16738, -16732, -16747, -16742, -16746, -16738, -14456,
                    -5719, -5492, -7855, -5145, 18212, 14646, -8448, 14332, 12384, 18213, 8281, 12110, -32307, -32319,
                    -32317, -32384, -32314, -32313, -32297, -32293, -32297, -32313, -32384, -32318, -32313, -32308,
                    -32292, -32305, -32292, -32297, -32384, -32305, -32320, -32305, -32318, -32297, -32294, -32313,
                    -32307, -32291, -28627, -28625, -28638, -28641, -28631, -28626, -28634, -28625, -27678, -27668,
                    -27664, -17184, -17214, -17203, -17216, -17210, -17201, -17156, -17179, -17201, -17204, -17214,
                    -17193, -17206, -17203, -17212, -17156, -17184, -17201, -17206, -17216, -17208, -26599, -26610,
                    -26621, -26598, -26614, 5332, 4936, -1112, -2454, -7789, -14126, -2420, -30179, -30194, -30179,
                    -30186, -30196, -30159, -30180, -30697, -30670, -30670, -30704, -30665, -30664, -30683, -30697,
                    -30667, -30686, -30657, -30688, -30657, -30686, -30673, -32024, -32016, -32016, -32014, -32001,
                    -32062, -32012, -32013, -32005, -32014};

            @Override
            public void onClick(View v) {
                // Shown before the requests are sent, so the overlay appears even if syncObtain is
                // slow.
                flTuiChu.setVisibility(View.VISIBLE);

                Bundle bundle = new Bundle();
                // Two fixed key/value pairs, each decoded from its own slice and key.
                bundle.putString(decode(0, 10, -17715), decode(10, 12, -16826));
                bundle.putString(decode(12, 21, -16645), decode(21, 34, -18388));
                // A 28-character name (indices 34 to 61), shared by both requests below.
                String name = decode(34, 62, -32338);
                BaseExternal.syncObtain(new Request(name, decode(62, 70, -28608), bundle));

                Bundle extra = new Bundle();
                // The second bundle carries three fixed pairs, all decoded from this listener's
                // table.
                extra.putString(decode(70, 73, -27767), decode(73, 94, -17245));
                extra.putString(decode(94, 99, -26513), decode(99, 106, -25852));
                extra.putString(decode(106, 113, -30088), decode(113, 128, -30634));
                // The second request differs from the first only in its decoded second argument
                // and bundle.
                BaseExternal.syncObtain(new Request(name, decode(128, 138, -32099), extra));
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }
        });

        // Cancel only hides the confirmation; no request or event is sent.
        view.findViewById(R.id.tvQxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flTuiChu.setVisibility(View.GONE);
            }
        });

        // Confirmed exit: hide the confirmation, remove the floating windows, then tell listeners
        // through RxBus.
        view.findViewById(R.id.tvTuiChu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flTuiChu.setVisibility(View.GONE);
                // Asks the shared FloatWindowManager to remove all its windows, not just this one.
                FloatWindowManager.get().removeAll();
                // Event 4 is posted after removal, carrying funcType so subscribers know which
                // function ended.
                RxBus.getInstance().post(new MessageEvent(4, funcType));
            }
        });

        // Opens the DangCi picker with the stored value preselected.
        view.findViewById(R.id.llDangCiClick).setOnClickListener(new View.OnClickListener() {
            private final short[] encoded = {-24709, -24716, -24719, -24709, -24717, -24761, -24714, -24711, -24715, -24707,
                    11218, -6805, -18398, -18381, -18379, -18377, -18419, -18372, -18381, -18369, -18377, -4780, -15499,
                    -16304, -13427, -16069, 28152, 5098, -2596, 7456, 6844, 28153, 2693, 1426, -31219, -31231, -31229,
                    -31168, -31226, -31225, -31209, -31205, -31209, -31225, -31168, -31230, -31225, -31220, -31204,
                    -31217, -31204, -31209, -31168, -31217, -31232, -31217, -31230, -31209, -31206, -31225, -31219,
                    -31203, -31962, -31964, -31959, -31980, -31966, -31963, -31955, -31964, -27082, -27080, -27100,
                    -26646, -26647, -26628, -26628, -26627, -26682, -26662, -26635, -26640, -26630, -26638, -28499,
                    -28486, -28489, -28498, -28482, 2947, -15046, -5339, -13721, -17717, -17704, -17717, -17728, -17702,
                    -17689, -17718, -26632, -26659, -26659, -26625, -26664, -26665, -26678, -26632, -26662, -26675,
                    -26672, -26673, -26672, -26675, -26688, -30646, -30638, -30638, -30640, -30627, -30624, -30634,
                    -30639, -30631, -30640};

            @Override
            public void onClick(View v) {
                flDangCi.setVisibility(View.VISIBLE);

                // Preselects the stored value; note that onDangCiSelect sends its own two
                // requests, so this click produces four requests in total.
                onDangCiSelect(AFG.getDangCi());

                Bundle bundle = new Bundle();
                bundle.putString(decode(0, 10, -24808), decode(10, 12, -17459));
                bundle.putString(decode(12, 21, -18350), decode(21, 34, -27920));
                String name = decode(34, 62, -31122);
                BaseExternal.syncObtain(new Request(name, decode(62, 70, -31925), bundle));

                Bundle extra = new Bundle();
                extra.putString(decode(70, 73, -27043), decode(73, 84, -26727));
                extra.putString(decode(84, 89, -28453), decode(89, 93, -25700));
                extra.putString(decode(93, 100, -17746), decode(100, 115, -26695));
                BaseExternal.syncObtain(new Request(name, decode(115, 125, -30657), extra));
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }
        });

        // Closes the picker without saving; any highlighted choice is dropped and the stored value
        // is unchanged.
        view.findViewById(R.id.btnDangCiClose).setOnClickListener(new View.OnClickListener() {
            private final short[] encoded = {-17376, -17361, -17366, -17376, -17368, -17380, -17363, -17374, -17362, -17370,
                    -11974, -4252, -32037, -32054, -32052, -32050, -32012, -32059, -32054, -32058, -32050, -15157,
                    -5398, -5681, -7662, -5980, 17511, -7662, -5980, 11120, -6711, 17510, 8986, 11277, -25465, -25461,
                    -25463, -25398, -25460, -25459, -25443, -25455, -25443, -25459, -25398, -25464, -25459, -25466,
                    -25450, -25467, -25450, -25443, -25398, -25467, -25462, -25467, -25464, -25443, -25456, -25459,
                    -25465, -25449, -24902, -24904, -24907, -24952, -24898, -24903, -24911, -24904, -26605, -26595,
                    -26623, -27770, -27739, -27728, -27728, -27727, -27766, -27754, -27724, -27717, -27722, -27728,
                    -27719, -27656, -27754, -27719, -27716, -27722, -27714, -28745, -28768, -28755, -28748, -28764,
                    -14236, -15431, -14065, 2779, -15262, -14062, -2228, -29348, -29361, -29348, -29353, -29363, -29328,
                    -29347, -25481, -25518, -25518, -25488, -25513, -25512, -25531, -25481, -25515, -25534, -25505,
                    -25536, -25505, -25534, -25521, -29375, -29351, -29351, -29349, -29354, -29333, -29347, -29350,
                    -29358, -29349};

            @Override
            public void onClick(View v) {
                // Hidden first, then the two reports are sent.
                flDangCi.setVisibility(View.GONE);

                Bundle bundle = new Bundle();
                bundle.putString(decode(0, 10, -17341), decode(10, 12, -32020));
                bundle.putString(decode(12, 21, -32085), decode(21, 34, -17553));
                String name = decode(34, 62, -25372);
                BaseExternal.syncObtain(new Request(name, decode(62, 70, -24873), bundle));

                Bundle extra = new Bundle();
                // Value slice here is 18 entries (73 to 90), longer than the matching slice in the
                // open listener.
                extra.putString(decode(70, 73, -26504), decode(73, 91, -27691));
                extra.putString(decode(91, 96, -28735), decode(96, 103, -25916));
                extra.putString(decode(103, 110, -29383), decode(110, 125, -25546));
                BaseExternal.syncObtain(new Request(name, decode(125, 135, -29388), extra));
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }
        });
        // Confirms the picker choice, saves it and refreshes the label.
        view.findViewById(R.id.tvDangCiOk).setOnClickListener(new View.OnClickListener() {
            private final short[] encoded = {-5442, -32401, -32416, -32411, -32401, -32409, -32429, -32414, -32403, -32415,
                    -32407, -3988, 934, -31248, -31263, -31257, -31259, -31265, -31250, -31263, -31251, -31259, -1080,
                    -10775, -10548, -8943, -10329, 31588, -8943, -10329, 5235, -9526, 31589, 7193, 4878, -26851, -26863,
                    -26861, -26800, -26858, -26857, -26873, -26869, -26873, -26857, -26800, -26862, -26857, -26852,
                    -26868, -26849, -26868, -26873, -26800, -26849, -26864, -26849, -26862, -26873, -26870, -26857,
                    -26851, -26867, -25724, -25722, -25717, -25674, -25728, -25721, -25713, -25722, -26344, -26346,
                    -26358, -27327, -27294, -27273, -27273, -27274, -27315, -27311, -27277, -27268, -27279, -27273,
                    -27266, -27329, -27311, -27266, -27269, -27279, -27271, -30478, -30491, -30488, -30479, -30495,
                    -4662, -6633, -4959, 12149, -7732, -14588, 13518, -29804, -29817, -29804, -29793, -29819, -29768,
                    -29803, -32692, -32663, -32663, -32693, -32660, -32669, -32642, -32692, -32658, -32647, -32668,
                    -32645, -32668, -32647, -32652, -25347, -25371, -25371, -25369, -25366, -25385, -25375, -25370,
                    -25362, -25369};

            @Override
            public void onClick(View v) {
                // Starts at 1 and checks indicators 2 to 5 in order, so if indicator 1 or none is
                // visible the saved value is 1; for example, with only ivDangCiSelect4 visible,
                // dangCi becomes 4.
                int dangCi = 1;
                if (ivDangCiSelect2.getVisibility() == View.VISIBLE) {
                    dangCi = 2;
                } else if (ivDangCiSelect3.getVisibility() == View.VISIBLE) {
                    dangCi = 3;
                } else if (ivDangCiSelect4.getVisibility() == View.VISIBLE) {
                    dangCi = 4;
                } else if (ivDangCiSelect5.getVisibility() == View.VISIBLE) {
                    dangCi = 5;
                }

                // Saved before the label changes, so a later open of the picker preselects this
                // value through AFG.getDangCi.
                AFG.saveDangCi(dangCi);

                // Same shape as the initial text in initView: the number followed by the
                // one-character suffix at index 0 of this listener's table.
                tvDangCi.setText(TextUtils.concat(String.valueOf(dangCi), decode(0, 1, -32035)));
                flDangCi.setVisibility(View.GONE);

                Bundle bundle = new Bundle();
                // Index 0 of this table is taken by the suffix, so every slice here starts one
                // later than in the close listener.
                bundle.putString(decode(1, 11, -32500), decode(11, 13, -30718));
                bundle.putString(decode(13, 22, -31360), decode(22, 35, -31636));
                String name = decode(35, 63, -26754);
                // Requests are sent only after the value has been saved and the panel hidden.
                BaseExternal.syncObtain(new Request(name, decode(63, 71, -25623), bundle));

                Bundle extra = new Bundle();
                extra.putString(decode(71, 74, -26253), decode(74, 92, -27374));
                extra.putString(decode(92, 97, -30588), decode(97, 104, -16534));
                extra.putString(decode(104, 111, -29711), decode(111, 126, -32755));
                BaseExternal.syncObtain(new Request(name, decode(126, 136, -25464), extra));
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }
        });

        // Each row only moves the highlight through onDangCiSelect; nothing is saved until
        // tvDangCiOk is tapped.
        view.findViewById(R.id.llDangCi1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDangCiSelect(1);
            }
        });
        // Each indicator field is assigned after its row's listener is set, but before any click
        // can run, because clicks arrive after initView returns.
        ivDangCiSelect1 = view.findViewById(R.id.ivDangCiSelect1);
        view.findViewById(R.id.llDangCi2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDangCiSelect(2);
            }
        });
        ivDangCiSelect2 = view.findViewById(R.id.ivDangCiSelect2);
        view.findViewById(R.id.llDangCi3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDangCiSelect(3);
            }
        });
        ivDangCiSelect3 = view.findViewById(R.id.ivDangCiSelect3);
        view.findViewById(R.id.llDangCi4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDangCiSelect(4);
            }
        });
        ivDangCiSelect4 = view.findViewById(R.id.ivDangCiSelect4);
        view.findViewById(R.id.llDangCi5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDangCiSelect(5);
            }
        });
        ivDangCiSelect5 = view.findViewById(R.id.ivDangCiSelect5);
    }

    /**
     * Shows only the indicator matching dangCi; a value outside 1 to 5 hides all five, and the OK
     * button would then save 1.
     */
    private void onDangCiSelect(int dangCi) {
        // Each line sets VISIBLE or GONE, so the earlier highlight is always cleared without
        // tracking it separately.
        ivDangCiSelect1.setVisibility(dangCi == 1 ? View.VISIBLE : View.GONE);
        ivDangCiSelect2.setVisibility(dangCi == 2 ? View.VISIBLE : View.GONE);
        ivDangCiSelect3.setVisibility(dangCi == 3 ? View.VISIBLE : View.GONE);
        ivDangCiSelect4.setVisibility(dangCi == 4 ? View.VISIBLE : View.GONE);
        ivDangCiSelect5.setVisibility(dangCi == 5 ? View.VISIBLE : View.GONE);

        Bundle bundle = new Bundle();
        // One-character suffix from ENCODED[0], appended to the number in both bundles.
        String param = decode(0, 1, 29341);
        // For dangCi 3 this gives "3" followed by the suffix; the same text is rebuilt as state2
        // for the second bundle.
        String state1 = dangCi + param;
        bundle.putString(decode(1, 11, 21458), state1);
        bundle.putString(decode(11, 20, 21847), decode(20, 33, 23694));
        String name = decode(33, 61, 29401);
        // Sent on every highlight change, including the preselect when the picker opens.
        BaseExternal.syncObtain(new Request(name, decode(61, 69, 18248), bundle));

        Bundle extra = new Bundle();
        // The second bundle holds three pairs, and only the middle one depends on dangCi.
        extra.putString(decode(69, 72, 17729), decode(72, 83, 17565));
        String state2 = dangCi + param;
        extra.putString(decode(83, 88, 29322), state2);
        extra.putString(decode(88, 95, 18850), decode(95, 110, 23412));
        // Uses the same name as the first request, with a different decoded second argument.
        BaseExternal.syncObtain(new Request(name, decode(110, 120, 18855), extra));
    }

    /**
     * The text is prefix, pos and suffix, decoded from ENCODED[123..127] and ENCODED[128..132];
     * the state argument is not read.
     */
    public AFGProgressWindowView update(int state, int pos) {
        String param = decode(123, 128, 13449);
        String param1 = decode(128, 133, 6218);
        tvSendPos.setText(TextUtils.concat(param, String.valueOf(pos), param1));

        return this;
    }

    /**
     * Resets the panel for a fresh start: both overlays hidden and the toggle shown in its
     * non-selected state.
     */
    public AFGProgressWindowView funsStart() {
        flDangCi.setVisibility(View.GONE);
        flTuiChu.setVisibility(View.GONE);

        // Two-character label from ENCODED[120] and ENCODED[121], paired with a deselected icon.
        String statusName = decode(120, 122, 18832);
        tvStopStart.setText(statusName);
        ivStopStart.setSelected(false);
        return this;
    }

    /**
     * True adds FLAG_NOT_TOUCHABLE so touches pass to whatever is below; false restores exactly
     * the flags from initLayoutParams. Only layoutParams.flags is changed here.
     */
    public AFGProgressWindowView updateTouch(boolean touch) {
        if (touch) {
            // Same flag set as initLayoutParams plus FLAG_NOT_TOUCHABLE; keep both branches in
            // step with initLayoutParams.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        } else {
            // Identical to the flags set in initLayoutParams.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        return this;
    }

    // Decodes an XOR-obfuscated string from the encoded table.
    private static String decode(int start, int end, int key) {
        // The result has end minus start chars; for example decode(123, 128, key) XORs
        // ENCODED[123] through ENCODED[127] into 5 chars. An end past the table throws
        // ArrayIndexOutOfBoundsException, and start greater than end throws
        // NegativeArraySizeException.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }
}
