package com.bridanix.library.floatwindow.ui.addfansgroup.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bridanix.library.addfans.ExtAddFans;
import com.bridanix.library.base.external.BaseExternal;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.floatwindow.R;
import com.bridanix.library.floatwindow.ui.addfansgroup.AFGToastWindowView;
import com.bridanix.library.floatwindow.widget.FlowAddLayout;
import com.bridanix.library.function_core.window.FloatWindowManager;

import java.text.MessageFormat;
import java.util.List;

/**
 * 添加粉丝方窗口的参数视图
 */
public class AFGParamMainView extends FrameLayout {

    /**
     * Shared character table for the outer decode method. Each call reads the slice [start, end)
     * and XORs it with a key given at that call. Slices are addressed by absolute offset, so
     * inserting or removing an element shifts every later slice and breaks each call that reads
     * one.
     */
    private static short[] encoded = {30270, 18091, 23514, 5500, 18428, 30541, 23388, 23383, 9673, 9670, 9667, 9673, 9665,
            9717, 9668, 9675, 9671, 9679, -24946, 18308, 20430, 25714, 2484, 2469, 2467, 2465, 2459, 2474, 2469, 2473,
            2465, 29742, 23055, 22826, 21239, 22593, -27649, -25368, 3227, 3223, 3221, 3286, 3216, 3217, 3201, 3213,
            3201, 3217, 3286, 3220, 3217, 3226, 3210, 3225, 3210, 3201, 3286, 3225, 3222, 3225, 3220, 3201, 3212, 3217,
            3227, 3211, 5262, 5260, 5249, 5308, 5258, 5261, 5253, 5260, 6102, 6104, 6084, 451, 468, 453, 452, 451, 479,
            494, 498, 477, 472, 466, 474, 3486, 3465, 3460, 3485, 3469, 6978, 6993, 6978, 6985, 6995, 7022, 6979, 5535,
            5562, 5562, 5528, 5567, 5552, 5549, 5535, 5565, 5546, 5559, 5544, 5559, 5546, 5543, 6515, 6507, 6507, 6505,
            6500, 6489, 6511, 6504, 6496, 6505, 20007, 20008, 20013, 20007, 20015, 19995, 20010, 20005, 20009, 20001,
            52, 16239, 1480, 5809, 18516, 18501, 18499, 18497, 18555, 18506, 18501, 18505, 18497, 4605, 16348, 15609,
            14116, 15762, -2516, -1733, 32482, 32494, 32492, 32431, 32489, 32488, 32504, 32500, 32504, 32488, 32431,
            32493, 32488, 32483, 32499, 32480, 32499, 32504, 32431, 32480, 32495, 32480, 32493, 32504, 32501, 32488,
            32482, 32498, 29519, 29517, 29504, 29565, 29515, 29516, 29508, 29517, 29592, 29590, 29578, 18842, 18871,
            18868, 18867, 18874, 30023, 30032, 30045, 30020, 30036, 24711, 24724, 24711, 24716, 24726, 24747, 24710,
            24707, 24742, 24742, 24708, 24739, 24748, 24753, 24707, 24737, 24758, 24747, 24756, 24747, 24758, 24763,
            32422, 32446, 32446, 32444, 32433, 32396, 32442, 32445, 32437, 32444, -16341, -16348, -16351, -16341,
            -16349, -16361, -16346, -16343, -16347, -16339, -22278, -25323, -23632, -28931, -32616, -19081, -29295,
            -22881, -9426, -9409, -9415, -9413, -9471, -9424, -9409, -9421, -9413, -19662, -25325, -25034, -27157,
            -24739, 21731, 23540, -8555, -8551, -8549, -8488, -8546, -8545, -8561, -8573, -8561, -8545, -8488, -8550,
            -8545, -8556, -8572, -8553, -8572, -8561, -8488, -8553, -8552, -8553, -8550, -8561, -8574, -8545, -8555,
            -8571, -12806, -12808, -12811, -12856, -12802, -12807, -12815, -12808, -15267, -15277, -15281, -3844, -3893,
            -3901, -3889, -3876, -3899, -3875, -13541, -13556, -13567, -13544, -13560, 23094, -20762, -30577, -17056,
            -15411, -15394, -15411, -15418, -15396, -15391, -15412, -11138, -11173, -11173, -11143, -11170, -11183,
            -11188, -11138, -11172, -11189, -11178, -11191, -11178, -11189, -11194, -12669, -12645, -12645, -12647,
            -12652, -12631, -12641, -12648, -12656, -12647, 24745, 24742, 24739, 24745, 24737, 24725, 24740, 24747,
            24743, 24751, 9226, 6993, 8694, 12943, 26304, 26321, 26327, 26325, 26351, 26334, 26321, 26333, 26325, 5813,
            14484, 15281, 12396, 15066, -3740, -397, 28206, 28194, 28192, 28259, 28197, 28196, 28212, 28216, 28212,
            28196, 28259, 28193, 28196, 28207, 28223, 28204, 28223, 28212, 28259, 28204, 28195, 28204, 28193, 28212,
            28217, 28196, 28206, 28222, 27671, 27669, 27672, 27685, 27667, 27668, 27676, 27669, 28971, 28965, 28985,
            32697, 32660, 32663, 32656, 32665, 26490, 26477, 26464, 26489, 26473, 27926, 27909, 27926, 27933, 27911,
            27962, 27927, 26768, 26805, 26805, 26775, 26800, 26815, 26786, 26768, 26802, 26789, 26808, 26791, 26808,
            26789, 26792, 31706, 31682, 31682, 31680, 31693, 31728, 31686, 31681, 31689, 31680, -22597, -22604, -22607,
            -22597, -22605, -22649, -22602, -22599, -22603, -22595, -28672, -28655, -28649, -28651, -28625, -28642,
            -28655, -28643, -28651, -14415, -5744, -5451, -7832, -5154, 8288, 12151, -24031, -24019, -24017, -23956,
            -24022, -24021, -24005, -24009, -24005, -24021, -23956, -24018, -24021, -24032, -24016, -24029, -24016,
            -24005, -23956, -24029, -24020, -24029, -24018, -24005, -24010, -24021, -24031, -24015, -21778, -21780,
            -21791, -21796, -21782, -21779, -21787, -21780, -23657, -23655, -23675, -18974, -18987, -18979, -18991,
            -19006, -18981, -19005, -16568, -16545, -16558, -16565, -16549, 9548, -11876, -2059, -15846, -19948, -19961,
            -19948, -19937, -19963, -19912, -19947, -21843, -21880, -21880, -21846, -21875, -21886, -21857, -21843,
            -21873, -21864, -21883, -21862, -21883, -21864, -21867, -21004, -21012, -21012, -21010, -21021, -21026,
            -21016, -21009, -21017, -21010, 10632, 10691, 10638, 10715, 10632, 10690, 10638, 10714, 21022, 30517, 29167,
            20148, 20004, 26424, 7279, 7204, 7273, 21337};

    private TextView tvSex1;
    private TextView tvSex2;
    private TextView tvSex3;
    private LinearLayout la_sex1;
    private LinearLayout la_sex2;
    private LinearLayout la_sex3;
    private ImageView im_sex2;
    private ImageView im_sex3;
    private TextView groupNameCount;
    private TextView cacheData;
    private EditText startIndex;
    private EditText totalCount;
    private TextView etAddTag;
    private FlowAddLayout falAdd;
    private EditText etMessage;
    private TextView tvSelectBz;
    private EditText etLeftRemark, etRightRemark;
    private ImageView ivRemarkLeft, ivRemarkRight;

    public AFGParamMainView(@NonNull Context context) {
        this(context, null);
    }

    public AFGParamMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here. Every view the listeners use is looked up once in this
     * constructor and kept in fields.
     */
    public AFGParamMainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's children become children of this FrameLayout and
        // the findViewById calls below resolve at once.
        LayoutInflater.from(context).inflate(R.layout.afg_param_view_main, this, true);

        groupNameCount = findViewById(R.id.group_name);
        cacheData = findViewById(R.id.cache_data);
        startIndex = findViewById(R.id.start_index);
        totalCount = findViewById(R.id.total_count);

        //标签
        falAdd = findViewById(R.id.falAdd);
        //添加“添加标签按钮”
        final View viewAddTag = LayoutInflater.from(falAdd.getContext()).inflate(R.layout.afg_param_view_add_tag, falAdd, false);
        View ivAdd = viewAddTag.findViewById(R.id.ivAdd);
        ivAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                paramMainCallback.showTag();
            }
        });
        etAddTag = viewAddTag.findViewById(R.id.etAddTag);
        etAddTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                paramMainCallback.showTag();
            }
        });
        // The add-tag view is added before any stored tag. That keeps it at child index 0, which
        // addTagView depends on because it inserts each tag at index 1.
        falAdd.addView(viewAddTag);
        //从数据中读取标签
        List<String> tag = AFG.getTag();
        // Each stored tag goes in at index 1, so the finished list is in reverse order. Stored [a,
        // b, c] becomes children [add, c, b, a].
        for (String s : tag) {
            addTagView(s);
        }

        //文案
        etMessage = findViewById(R.id.etMessage);
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the default text
        // from the table.
        if (TextUtils.isEmpty(AFG.getMessage())) {
            etMessage.setText(decode(0, 8, 5468));
        } else {
            etMessage.setText(AFG.getMessage());
        }
        // Puts the cursor after the last character so typing appends to the loaded text.
        etMessage.setSelection(etMessage.length());

        //备注
        tvSelectBz = findViewById(R.id.tvSelectBz);
        tvSelectBz.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                paramMainCallback.showRemark();
            }
        });
        // This runs before the remark edit texts are looked up. It only touches tvSelectBz, which
        // is assigned just above, so this order is fine. Moving it earlier would not be.
        setRemarkChange();
        //文案替换
        findViewById(R.id.msg_temp).setOnClickListener(new OnClickListener() {
            // This anonymous class has its own table and decode. Offsets used inside it index this
            // table, not the outer one. Static members inside an anonymous class need Java 16 or
            // later.
            private static short[] encoded = {-28309, -28316, -28319, -28309, -28317, -28329, -28314, -28311, -28315, -28307,
                    -15195, -8118, -4844, 6754, -6014, -32519, -32536, -32530, -32532, -32554, -32537, -32536, -32540,
                    -32532, -7130, -13817, -14046, -15617, -14263, 1015, 3296, -17193, -17189, -17191, -17254, -17188,
                    -17187, -17203, -17215, -17203, -17187, -17254, -17192, -17187, -17194, -17210, -17195, -17210,
                    -17203, -17254, -17195, -17190, -17195, -17192, -17203, -17216, -17187, -17193, -17209, -24810,
                    -24812, -24807, -24796, -24814, -24811, -24803, -24812};

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(decode(0, 10, -28408), decode(10, 15, -30101));
                bundle.putString(decode(15, 24, -32631), decode(24, 31, -25726));
                // The report request is sent before the callback opens the message editor.
                BaseExternal.syncObtain(new Request(decode(31, 59, -17228), decode(59, 67, -24709), bundle));

                paramMainCallback.showMessage();
            }

            private static String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });
        // closeWithReport sends its report requests first and calls the close callback last.
        findViewById(R.id.btn_close).setOnClickListener(v -> closeWithReport(v));

        //备注文案
        etLeftRemark = findViewById(R.id.etLeftRemark);
        etRightRemark = findViewById(R.id.etRightRemark);
        ivRemarkLeft = findViewById(R.id.ivRemarkLeft);
        ivRemarkRight = findViewById(R.id.ivRemarkRight);
        // Both remark fields start with the same stored text, so whichever one setIsLeft makes
        // visible shows it.
        String remark = AFG.getRemark();
        etLeftRemark.setText(remark);
        etRightRemark.setText(remark);
        ivRemarkLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the left icon switches to the state in which the left icon is hidden, so
                // each icon toggles to the other state. The saved flag matches the value passed to
                // setIsLeft.
                setIsLeft(false);
                AFG.saveRemarkLeftRight(false);
            }
        });
        ivRemarkRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsLeft(true);
                AFG.saveRemarkLeftRight(true);
            }
        });
        // Restores the saved side. setIsLeft also sends its report requests, so this sends them
        // during construction.
        setIsLeft(AFG.getRemarkLeftRight());

        //性别选择
        la_sex1 = findViewById(R.id.la_sex1);
        la_sex2 = findViewById(R.id.la_sex2);
        la_sex3 = findViewById(R.id.la_sex3);
        tvSex1 = findViewById(R.id.tvSex1);
        tvSex2 = findViewById(R.id.tvSex2);
        tvSex3 = findViewById(R.id.tvSex3);
        im_sex2 = findViewById(R.id.im_sex2);
        im_sex3 = findViewById(R.id.im_sex3);
        // la_sex1 and tvSex1 do the same thing: they select 1, save, and send the same two
        // reports. The same pairing holds for 2 and 3.
        la_sex1.setOnClickListener(new OnClickListener() {
            private static short[] encoded = {-12576, 5821, -25116, -25109, -25106, -25116, -25108, -25128, -25111, -25114,
                    -25110, -25118, -368, -13156, -12102, 2279, -17952, -17935, -17929, -17931, -17969, -17922, -17935,
                    -17923, -17931, -5771, -14508, -15247, -12372, -15078, 3748, 435, -29043, -29055, -29053, -28992,
                    -29050, -29049, -29033, -29029, -29033, -29049, -28992, -29054, -29049, -29044, -29028, -29041,
                    -29028, -29033, -28992, -29041, -29056, -29041, -29054, -29033, -29030, -29049, -29043, -29027,
                    -28547, -28545, -28558, -28593, -28551, -28546, -28554, -28545, -28756, -28766, -28738, -26428,
                    -26382, -26385, -32594, -32583, -32588, -32595, -32579, -16599, -16582, -16599, -16606, -16584,
                    -16635, -16600, -29564, -29535, -29535, -29565, -29532, -29525, -29514, -29564, -29530, -29519,
                    -29524, -29517, -29524, -29519, -29508, -16731, -16707, -16707, -16705, -16718, -16753, -16711,
                    -16706, -16714, -16705};

            @Override
            public void onClick(View v) {
                // The UI is updated before saving, and saving comes before reporting. The saved
                // value is a decoded string, while setSexSelect takes the number.
                setSexSelect(1);
                AFG.saveSexSelect(decode(0, 2, -32531));
                Bundle bundle = new Bundle();
                String key = decode(2, 12, -25209);
                // value goes into both bundles. The second request carries the same value under
                // another key.
                String value = decode(12, 16, -24905);
                bundle.putString(key, value);
                bundle.putString(decode(16, 25, -18032), decode(25, 32, -26927));
                String requestTarget = decode(32, 60, -28946);
                BaseExternal.syncObtain(new Request(requestTarget, decode(60, 68, -28656), bundle));
                Bundle bundle1 = new Bundle();
                bundle1.putString(decode(68, 71, -28729), decode(71, 74, -26473));
                bundle1.putString(decode(74, 79, -32552), value);
                bundle1.putString(decode(79, 86, -16564), decode(86, 101, -29499));
                BaseExternal.syncObtain(new Request(requestTarget, decode(101, 111, -16688), bundle1));
            }

            private static String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });
        // Same sequence as the first option, using selection 2 and this listener's own table.
        la_sex2.setOnClickListener(new OnClickListener() {
            private static short[] encoded = {-16148, -10406, -4594, -26318, -26307, -26312, -26318, -26310, -26354, -26305,
                    -26320, -26308, -26316, -1432, -14236, -15556, -27155, -27140, -27142, -27144, -27198, -27149,
                    -27140, -27152, -27144, -14757, -6022, -5281, -8062, -5580, 8586, 11933, -29439, -29427, -29425,
                    -29364, -29430, -29429, -29413, -29417, -29413, -29429, -29364, -29426, -29429, -29440, -29424,
                    -29437, -29424, -29413, -29364, -29437, -29428, -29437, -29426, -29413, -29418, -29429, -29439,
                    -29423, -27967, -27965, -27954, -27917, -27963, -27966, -27958, -27965, -26599, -26601, -26613,
                    -27188, -27142, -27161, -32163, -32182, -32185, -32162, -32178, -28205, -28224, -28205, -28200,
                    -28222, -28161, -28206, -32433, -32406, -32406, -32440, -32401, -32416, -32387, -32433, -32403,
                    -32390, -32409, -32392, -32409, -32390, -32393, -29700, -29724, -29724, -29722, -29717, -29738,
                    -29728, -29721, -29713, -29722};

            @Override
            public void onClick(View v) {
                setSexSelect(2);
                AFG.saveSexSelect(decode(0, 3, -29143));
                Bundle bundle = new Bundle();
                String key = decode(3, 13, -26287);
                String value = decode(13, 16, -26033);
                bundle.putString(key, value);
                bundle.putString(decode(16, 25, -27235), decode(25, 32, -17921));
                String requestTarget = decode(32, 60, -29342);
                BaseExternal.syncObtain(new Request(requestTarget, decode(60, 68, -27988), bundle));
                Bundle bundle1 = new Bundle();
                bundle1.putString(decode(68, 71, -26510), decode(71, 74, -27233));
                bundle1.putString(decode(74, 79, -32213), value);
                bundle1.putString(decode(79, 86, -28234), decode(86, 101, -32498));
                BaseExternal.syncObtain(new Request(requestTarget, decode(101, 111, -29815), bundle1));
            }

            private static String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });
        // Same sequence as the first option, using selection 3 and this listener's own table.
        la_sex3.setOnClickListener(new OnClickListener() {
            private static short[] encoded = {-9901, -7519, -2127, -28161, -28176, -28171, -28161, -28169, -28221, -28174,
                    -28163, -28175, -28167, -1375, -14163, -4175, -17705, -17722, -17728, -17726, -17672, -17719,
                    -17722, -17718, -17726, -15011, -5252, -6055, -7292, -5838, 8844, 11675, -26259, -26271, -26269,
                    -26336, -26266, -26265, -26249, -26245, -26249, -26265, -26336, -26270, -26265, -26260, -26244,
                    -26257, -26244, -26249, -26336, -26257, -26272, -26257, -26270, -26249, -26246, -26265, -26259,
                    -26243, -27294, -27296, -27283, -27312, -27290, -27295, -27287, -27296, -27956, -27966, -27938,
                    -17927, -17969, -17966, -25159, -25170, -25181, -25158, -25174, -16683, -16698, -16683, -16674,
                    -16700, -16647, -16684, -32598, -32625, -32625, -32595, -32630, -32635, -32616, -32598, -32632,
                    -32609, -32638, -32611, -32638, -32609, -32622, -26815, -26791, -26791, -26789, -26794, -26773,
                    -26787, -26790, -26798, -26789};

            @Override
            public void onClick(View v) {
                setSexSelect(3);
                AFG.saveSexSelect(decode(0, 3, -26730));
                Bundle bundle = new Bundle();
                String key = decode(3, 13, -28260);
                String value = decode(13, 16, -25978);
                bundle.putString(key, value);
                bundle.putString(decode(16, 25, -17753), decode(25, 32, -17671));
                String requestTarget = decode(32, 60, -26354);
                BaseExternal.syncObtain(new Request(requestTarget, decode(60, 68, -27377), bundle));
                Bundle bundle1 = new Bundle();
                bundle1.putString(decode(68, 71, -27993), decode(71, 74, -18006));
                bundle1.putString(decode(74, 79, -25137), value);
                bundle1.putString(decode(79, 86, -16720), decode(86, 101, -32533));
                BaseExternal.syncObtain(new Request(requestTarget, decode(101, 111, -26828), bundle1));
            }

            private static String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });
        // Same behaviour as la_sex1, so tapping the label or the row gives the same result.
        tvSex1.setOnClickListener(new OnClickListener() {
            private static short[] encoded = {-12711, 5636, -27317, -27324, -27327, -27317, -27325, -27273, -27322, -27319,
                    -27323, -27315, -2874, -14646, -9492, 689, -26537, -26554, -26560, -26558, -26504, -26551, -26554,
                    -26550, -26558, -5108, -15827, -16120, -13611, -16285, 3037, 1226, -25580, -25576, -25574, -25511,
                    -25569, -25570, -25586, -25598, -25586, -25570, -25511, -25573, -25570, -25579, -25595, -25578,
                    -25595, -25586, -25511, -25578, -25575, -25578, -25573, -25586, -25597, -25570, -25580, -25596,
                    -29445, -29447, -29452, -29495, -29441, -29448, -29456, -29447, -26423, -26425, -26405, -30409,
                    -30463, -30436, -18249, -18272, -18259, -18252, -18268, -29107, -29090, -29107, -29114, -29092,
                    -29087, -29108, -24784, -24811, -24811, -24777, -24816, -24801, -24830, -24784, -24814, -24827,
                    -24808, -24825, -24808, -24827, -24824, -31658, -31666, -31666, -31668, -31679, -31620, -31670,
                    -31667, -31675, -31668};

            @Override
            public void onClick(View v) {
                setSexSelect(1);
                AFG.saveSexSelect(decode(0, 2, -32684));
                Bundle bundle = new Bundle();
                String key = decode(2, 12, -27352);
                String value = decode(12, 16, -27423);
                bundle.putString(key, value);
                bundle.putString(decode(16, 25, -26585), decode(25, 32, -27736));
                String requestTarget = decode(32, 60, -25481);
                BaseExternal.syncObtain(new Request(requestTarget, decode(60, 68, -29546), bundle));
                Bundle bundle1 = new Bundle();
                bundle1.putString(decode(68, 71, -26462), decode(71, 74, -30364));
                bundle1.putString(decode(74, 79, -18239), value);
                bundle1.putString(decode(79, 86, -29144), decode(86, 101, -24719));
                BaseExternal.syncObtain(new Request(requestTarget, decode(101, 111, -31709), bundle1));
            }

            private static String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });
        // Same behaviour as la_sex2.
        tvSex2.setOnClickListener(new OnClickListener() {
            private static short[] encoded = {-14416, -12282, -5806, -26250, -26247, -26244, -26250, -26242, -26294, -26245,
                    -26252, -26248, -26256, -794, -12566, -14926, -17525, -17510, -17508, -17506, -17500, -17515,
                    -17510, -17514, -17506, -1104, -10863, -10572, -8855, -10273, 7265, 4982, -29150, -29138, -29140,
                    -29073, -29143, -29144, -29128, -29132, -29128, -29144, -29073, -29139, -29144, -29149, -29133,
                    -29152, -29133, -29128, -29073, -29152, -29137, -29152, -29139, -29128, -29131, -29144, -29150,
                    -29134, -18240, -18238, -18225, -18190, -18236, -18237, -18229, -18238, -17509, -17515, -17527,
                    -16961, -17015, -17004, -25428, -25413, -25418, -25425, -25409, -27275, -27290, -27275, -27266,
                    -27292, -27303, -27276, -17475, -17512, -17512, -17478, -17507, -17518, -17521, -17475, -17505,
                    -17528, -17515, -17526, -17515, -17528, -17531, -26438, -26462, -26462, -26464, -26451, -26480,
                    -26458, -26463, -26455, -26464};

            @Override
            public void onClick(View v) {
                setSexSelect(2);
                AFG.saveSexSelect(decode(0, 3, -30347));
                Bundle bundle = new Bundle();
                String key = decode(3, 13, -26347);
                String value = decode(13, 16, -25407);
                bundle.putString(key, value);
                bundle.putString(decode(16, 25, -17413), decode(25, 32, -31724));
                String requestTarget = decode(32, 60, -29119);
                BaseExternal.syncObtain(new Request(requestTarget, decode(60, 68, -18259), bundle));
                Bundle bundle1 = new Bundle();
                bundle1.putString(decode(68, 71, -17424), decode(71, 74, -16916));
                bundle1.putString(decode(74, 79, -25382), value);
                bundle1.putString(decode(79, 86, -27376), decode(86, 101, -17412));
                BaseExternal.syncObtain(new Request(requestTarget, decode(101, 111, -26417), bundle1));
            }

            private static String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });
        // Same behaviour as la_sex3.
        tvSex3.setOnClickListener(new OnClickListener() {
            private static short[] encoded = {-3893, -13511, -8663, -25221, -25228, -25231, -25221, -25229, -25273, -25226,
                    -25223, -25227, -25219, -2490, -15286, -7338, -16551, -16568, -16562, -16564, -16522, -16569,
                    -16568, -16572, -16564, -3650, -8289, -9030, -10393, -8751, 5743, 6520, -26933, -26937, -26939,
                    -27002, -26944, -26943, -26927, -26915, -26927, -26943, -27002, -26940, -26943, -26934, -26918,
                    -26935, -26918, -26927, -27002, -26935, -26938, -26935, -26940, -26927, -26916, -26943, -26933,
                    -26917, -31545, -31547, -31544, -31499, -31549, -31548, -31540, -31547, -18312, -18314, -18326,
                    -32670, -32684, -32695, -25327, -25338, -25333, -25326, -25342, -24580, -24593, -24580, -24585,
                    -24595, -24624, -24579, -28621, -28650, -28650, -28620, -28653, -28644, -28671, -28621, -28655,
                    -28666, -28645, -28668, -28645, -28666, -28661, -27842, -27866, -27866, -27868, -27863, -27884,
                    -27870, -27867, -27859, -27868};

            @Override
            public void onClick(View v) {
                setSexSelect(3);
                AFG.saveSexSelect(decode(0, 3, -16882));
                Bundle bundle = new Bundle();
                String key = decode(3, 13, -25320);
                String value = decode(13, 16, -27039);
                bundle.putString(key, value);
                bundle.putString(decode(16, 25, -16599), decode(25, 32, -29158));
                String requestTarget = decode(32, 60, -26968);
                BaseExternal.syncObtain(new Request(requestTarget, decode(60, 68, -31574), bundle));
                Bundle bundle1 = new Bundle();
                bundle1.putString(decode(68, 71, -18413), decode(71, 74, -32719));
                bundle1.putString(decode(74, 79, -25241), value);
                bundle1.putString(decode(79, 86, -24679), decode(86, 101, -28558));
                BaseExternal.syncObtain(new Request(requestTarget, decode(101, 111, -27829), bundle1));
            }

            private static String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });
        // Only 1, 2 and 3 select anything. Any other stored value leaves all three options
        // unselected.
        setSexSelect(AFG.getSexSelect());

        //开始添加
        findViewById(R.id.tvStartAdd).setOnClickListener(new OnClickListener() {
            // Offsets in this listener index this table. Entries 136 to 143 wrap the numbers sent
            // in the later reports.
            private static short[] encoded = {-29062, -9737, 5895, -9932, -26678, -10057, -14086, -12751, -6273, -10204,
                    -15298, -4108, -15223, 2681, -15170, -30028, -17538, -17551, -17548, -17538, -17546, -17598, -17549,
                    -17540, -17552, -17544, -6708, -7417, -10441, -6036, -30771, -30756, -30758, -30760, -30750, -30765,
                    -30756, -30768, -30760, -7414, -13013, -12786, -14893, -12443, 1243, 3020, -29920, -29908, -29906,
                    -29843, -29909, -29910, -29894, -29898, -29894, -29910, -29843, -29905, -29910, -29919, -29903,
                    -29918, -29903, -29894, -29843, -29918, -29907, -29918, -29905, -29894, -29897, -29910, -29920,
                    -29904, -27401, -27403, -27400, -27451, -27405, -27404, -27396, -27403, -27520, -27506, -27502,
                    -31910, -31907, -31928, -31909, -31907, -31896, -31891, -31891, -31882, -31894, -31931, -31936,
                    -31926, -31934, -30747, -30734, -30721, -30746, -30730, -32199, -32214, -32199, -32206, -32216,
                    -32235, -32200, -25894, -25857, -25857, -25891, -25862, -25867, -25880, -25894, -25864, -25873,
                    -25870, -25875, -25870, -25873, -25886, -32239, -32247, -32247, -32245, -32250, -32197, -32243,
                    -32246, -32254, -32245, -942, -3231, -7380, -6681, -14527, -1077, -15216, -10375};

            @Override
            public void onClick(View v) {
                //索引数据
                int startIndexValue, totalCountValue;
                String startIndexStr = startIndex.getText().toString();
                String emptyValue = decode(0, 1, -29110);
                // The field is compared with a single decoded character. When they match, a toast
                // is shown and the click ends before anything is saved.
                if (startIndexStr.equals(emptyValue)) {
                    FloatWindowManager.get().getWindow(AFGToastWindowView.class, funcType)
                            .update(decode(1, 8, -26630))
                            .show();
                    return;
                } else {
                    try {
                        // parseInt accepts zero and negative numbers, and they pass through
                        // unchanged. Only text that does not parse falls back, in this case to 1.
                        startIndexValue = Integer.parseInt(startIndexStr);
                    } catch (Exception e) {
                        startIndexValue = 1;
                        e.printStackTrace();
                    }
                }
                // This is saved before totalCount is checked. If the total check returns early,
                // the new start index is already stored.
                AFG.saveStartIndex(startIndexValue);

                String totalCountStr = totalCount.getText().toString();
                if (totalCountStr.equals(emptyValue)) {
                    FloatWindowManager.get().getWindow(AFGToastWindowView.class, funcType)
                            .update(decode(8, 16, -30076))
                            .show();
                    return;
                } else {
                    try {
                        totalCountValue = Integer.parseInt(totalCountStr);
                    } catch (Exception e) {
                        // Text that does not parse falls back to 20. An input of "abc" is saved
                        // and passed on as 20.
                        totalCountValue = 20;
                        e.printStackTrace();
                    }
                }
                AFG.saveCountIndex(totalCountValue);

                //文案
                String messageStr = etMessage.getText().toString();
                AFG.saveMessage(messageStr);

                //标签
                List<String> tag = AFG.getTag();

                //备注

                String remarkStr;
                boolean isleft;
                // The right field is visible exactly when setIsLeft(true) was last applied, and in
                // that case isleft is false. The text is taken from whichever field is visible.
                if (etRightRemark.getVisibility() == VISIBLE) {
                    remarkStr = etRightRemark.getText().toString();
                    isleft = false;
                } else {
                    remarkStr = etLeftRemark.getText().toString();
                    isleft = true;
                }
                AFG.saveRemark(remarkStr);

                // Random adding is on only when the stored remark selection equals 2.
                boolean randomAdd = AFG.getRemarkSelect1() == 2;
                //男女
                int sexSelect = AFG.getSexSelect();

                // The report requests below are sent whether or not a callback is set.
                if (paramMainCallback != null) {
                    paramMainCallback.startAdd(startIndexValue, totalCountValue,
                            messageStr, tag, remarkStr, isleft, randomAdd, sexSelect);
                }

                Bundle bundle = new Bundle();
                String key = decode(16, 26, -17635);
                String value = decode(26, 30, -17716);
                bundle.putString(key, value);
                String key2 = decode(30, 39, -30787);
                String value2 = decode(39, 46, -25426);
                bundle.putString(key2, value2);
                String requestTarget = decode(46, 74, -29885);
                String requestCommand = decode(74, 82, -27494);
                BaseExternal.syncObtain(new Request(requestTarget, requestCommand, bundle));
                Bundle bundle1 = new Bundle();
                bundle1.putString(decode(82, 85, -27413), decode(85, 99, -31959));
                bundle1.putString(decode(99, 104, -30829), value);
                bundle1.putString(decode(104, 111, -32164), decode(111, 126, -25957));
                BaseExternal.syncObtain(new Request(requestTarget, decode(126, 136, -32156), bundle1));
                Bundle bundle2 = new Bundle();
                // The start index sits between a one-character prefix and a three-character suffix
                // from the table. An index of 5 yields prefix + "5" + suffix.
                bundle2.putString(key, decode(136, 137, -30850) + startIndexValue + decode(137, 140, -17364));
                bundle2.putString(key2, value2);
                BaseExternal.syncObtain(new Request(requestTarget, requestCommand, bundle2));
                Bundle bundle3 = new Bundle();
                // The total count is wrapped the same way, with a three-character prefix and a
                // one-character suffix.
                bundle3.putString(key, decode(140, 143, -27088) + totalCountValue + decode(143, 144, -26173));
                bundle3.putString(key2, value2);
                BaseExternal.syncObtain(new Request(requestTarget, requestCommand, bundle3));

            }

            private static String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });

    }

    //region 视图添加数据
    //添加SexSelect文字、背景、图片
    private void setSexSelect(int sex) {
        // Selects the parts of option n only when sex == n. Options 2 and 3 also have an image to
        // toggle, while option 1 has none.
        tvSex1.setSelected(sex == 1);
        la_sex1.setSelected(sex == 1);
        tvSex2.setSelected(sex == 2);
        im_sex2.setSelected(sex == 2);
        la_sex2.setSelected(sex == 2);
        tvSex3.setSelected(sex == 3);
        im_sex3.setSelected(sex == 3);
        la_sex3.setSelected(sex == 3);
    }

    //设置标签
    public void clickAddTag(String tag) {
        // Adds a view for a tag chosen elsewhere and clears the input. This method does not call
        // AFG.saveTag.
        addTagView(tag);
        etAddTag.setText("");

        Bundle bundle = new Bundle();
        String key = decode(358, 368, 24778);
        String value = decode(368, 372, 18929);
        bundle.putString(key, value);
        bundle.putString(decode(372, 381, 26288), decode(381, 388, 26897));
        String requestTarget = decode(388, 416, 28237);
        BaseExternal.syncObtain(new Request(requestTarget, decode(416, 424, 27770), bundle));
        Bundle bundle1 = new Bundle();
        bundle1.putString(decode(424, 427, 28992), decode(427, 432, 32757));
        bundle1.putString(decode(432, 437, 26380), value);
        bundle1.putString(decode(437, 444, 28019), decode(444, 459, 26833));
        BaseExternal.syncObtain(new Request(requestTarget, decode(459, 469, 31663), bundle1));
    }

    /**
     * Returns false for empty input and when AFG.saveTag refuses the tag. In those cases no view
     * is added and no report is sent. It returns true only after the tag is saved and shown.
     */
    private boolean clickAddTag() {
        String tagStr = etAddTag.getText().toString();
        if (TextUtils.isEmpty(tagStr)) {
            return false;
        }
        if (!AFG.saveTag(tagStr)) {
            return false;
        }
        addTagView(tagStr);
        etAddTag.setText("");

        Bundle bundle = new Bundle();
        String key = decode(126, 136, 20036);
        String value = decode(136, 140, 28111);
        bundle.putString(key, value);
        bundle.putString(decode(140, 149, 18468), decode(149, 156, 28249));
        String requestTarget = decode(156, 184, 32385);
        BaseExternal.syncObtain(new Request(requestTarget, decode(184, 192, 29474), bundle));
        Bundle bundle1 = new Bundle();
        bundle1.putString(decode(192, 195, 29683), decode(195, 200, 18902));
        bundle1.putString(decode(200, 205, 30001), value);
        bundle1.putString(decode(205, 212, 24802), decode(212, 227, 24770));
        BaseExternal.syncObtain(new Request(requestTarget, decode(227, 237, 32467), bundle1));
        return true;
    }

    private void addTagView(String s) {
        // The view is inflated against falAdd without attaching, so it gets falAdd's layout
        // params. It is then added at an explicit index.
        final View viewTag = LayoutInflater.from(falAdd.getContext()).inflate(R.layout.afg_param_view_tag, falAdd, false);
        TextView tvTag = viewTag.findViewById(R.id.tvTag);
        tvTag.setText(s);

        ImageView imgDelete = viewTag.findViewById(R.id.ivTagDelete);
        // The delete icon stores the hash code of its row. A click uses it to find that row among
        // falAdd's children.
        imgDelete.setTag(Integer.valueOf(viewTag.hashCode()));
        imgDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();

                // The first child whose hash code matches is removed, and its text is passed to
                // AFG.deleteTag. If no child matches, nothing happens.
                for (int j = 0; j < falAdd.getChildCount(); j++) {
                    View viewChild = falAdd.getChildAt(j);
                    if (viewChild.hashCode() == tag) {
                        TextView tvTag = viewChild.findViewById(R.id.tvTag);
                        AFG.deleteTag(tvTag.getText().toString());
                        falAdd.removeView(viewChild);
                        break;
                    }
                }
            }
        });
        // Index 1 keeps the add-tag view first and puts the newest tag right after it. Adding x to
        // [add, a] gives [add, x, a].
        falAdd.addView(viewTag, 1);
    }

    //设置左右显示
    private void setIsLeft(boolean isLeft) {
        // When true, the left icon and the right field are shown. When false, the right icon and
        // the left field are shown.
        ivRemarkLeft.setVisibility(isLeft ? VISIBLE : GONE);
        ivRemarkRight.setVisibility(isLeft ? GONE : VISIBLE);
        etLeftRemark.setVisibility(isLeft ? GONE : VISIBLE);
        etRightRemark.setVisibility(isLeft ? VISIBLE : GONE);

        // Copies the text of the field just hidden into the field just shown, so the edit survives
        // the switch.
        if (isLeft) {
            etRightRemark.setText(etLeftRemark.getText());
        } else {
            etLeftRemark.setText(etRightRemark.getText());
        }

        Bundle bundle = new Bundle();
        String key = decode(237, 247, -16312);
        // Only this value depends on the side. The rest of both requests is fixed.
        if (isLeft) {
            bundle.putString(key, decode(247, 251, -3587));
        } else {
            bundle.putString(key, decode(251, 255, -9825));
        }
        bundle.putString(decode(255, 264, -9378), decode(264, 271, -13162));
        String requestTarget = decode(271, 299, -8458);
        BaseExternal.syncObtain(new Request(requestTarget, decode(299, 307, -12905), bundle));
        Bundle bundle1 = new Bundle();
        bundle1.putString(decode(307, 310, -15306), decode(310, 317, -3922));
        bundle1.putString(decode(317, 322, -13459), decode(322, 326, -11896));
        bundle1.putString(decode(326, 333, -15448), decode(333, 348, -11201));
        BaseExternal.syncObtain(new Request(requestTarget, decode(348, 358, -12554), bundle1));
    }

    //设置index和count
    public void update(String group, int count) {
        // The text shows the group and its count. The start index comes from the cache for the key
        // "4" and this group.
        groupNameCount.setText(MessageFormat.format(decode(582, 590, 10739), group, count));
        //缓存插入值
        int index = ExtAddFans.addFansForGroup().getCacheStartIndex(String.valueOf(4), group);
        // A cached value of 0 or below becomes 1. For example, a cache result of 0 shows and fills
        // in 1.
        if (index <= 0) {
            index = 1;
        }
        cacheData.setText(MessageFormat.format(decode(590, 600, 7188), index));
        startIndex.setText(String.valueOf(index));
        // The total is refilled from the last saved count, not from the count argument.
        totalCount.setText(String.valueOf(AFG.getCountIndex()));
    }

    //设置文案
    public void setMessage(String msg) {
        // Puts the cursor at the end, the same as in the constructor.
        etMessage.setText(msg);
        etMessage.setSelection(etMessage.length());
    }

    //设置备注
    public void setRemarkChange() {
        // The label shows the stored remark selection. The same string is sent as the value of the
        // first report.
        String select = AFG.getRemarkSelect();
        tvSelectBz.setText(select);
        Bundle bundle = new Bundle();
        bundle.putString(decode(469, 479, -22568), select);
        bundle.putString(decode(479, 488, -28560), decode(488, 495, -18411));
        String requestTarget = decode(495, 523, -23998);
        BaseExternal.syncObtain(new Request(requestTarget, decode(523, 531, -21885), bundle));
        Bundle bundle1 = new Bundle();
        bundle1.putString(decode(531, 534, -23556), decode(534, 541, -19024));
        bundle1.putString(decode(541, 546, -16578), decode(546, 550, -20750));
        bundle1.putString(decode(550, 557, -19855), decode(557, 572, -21780));
        BaseExternal.syncObtain(new Request(requestTarget, decode(572, 582, -21119), bundle1));
    }
    //endregion

    public interface ParamMainCallback {
        void showTag();

        void showRemark();

        void showMessage();

        /**
         * remarkLeftRight receives the isleft flag from the start button. remarkFlag is true when
         * the stored remark selection is 2.
         */
        void startAdd(int index, int total, String msg,
                      List<String> tag, String remark, boolean remarkLeftRight,
                      boolean remarkFlag, int sex);

        void close();
    }

    private ParamMainCallback paramMainCallback;
    public int funcType;

    /**
     * type becomes funcType, which picks the toast window on validation errors. Set this before
     * the view is used, because the listeners read the callback when tapped.
     */
    public void setParamMainCallback(ParamMainCallback paramMainCallback, int type) {
        this.paramMainCallback = paramMainCallback;
        this.funcType = type;
    }

    private void closeWithReport(View v) {
        Bundle bundle = new Bundle();
        String key = decode(8, 18, 9642);
        String value = decode(18, 22, 4442);
        bundle.putString(key, value);
        bundle.putString(decode(22, 31, 2500), decode(31, 38, 2954));
        String requestTarget = decode(38, 66, 3320);
        BaseExternal.syncObtain(new Request(requestTarget, decode(66, 74, 5347), bundle));
        Bundle bundle1 = new Bundle();
        bundle1.putString(decode(74, 77, 6077), decode(77, 89, 433));
        bundle1.putString(decode(89, 94, 3560), value);
        bundle1.putString(decode(94, 101, 6951), decode(101, 116, 5598));
        BaseExternal.syncObtain(new Request(requestTarget, decode(116, 126, 6406), bundle1));

        // The close callback runs after both report requests have been sent.
        paramMainCallback.close();
    }

    // Rebuilds a string by XOR-ing a slice of the table with the given key.
    private static String decode(int start, int end, int key) {
        // Each short is sign-extended before the XOR, and the cast keeps the low 16 bits. For
        // example, -1 (0xFFFF) XOR 0x41 gives char 0xFFBE. If end is less than start, creating the
        // array throws. If end is past the table, the loop throws.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }

}
