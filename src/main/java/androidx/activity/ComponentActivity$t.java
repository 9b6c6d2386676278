package androidx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AndroidRuntimeException;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.InspectableProperty$s;
import androidx.annotation.InspectableProperty$t;
import androidx.appcompat.app.AlertController$;
import androidx.appcompat.app.AlertController$N;
import androidx.appcompat.app.AlertController$O;
import androidx.appcompat.app.AlertController$Z;
import androidx.appcompat.app.AlertController$d;
import androidx.appcompat.app.AlertController$e;
import androidx.appcompat.app.AppCompatDelegateImpl$E;
import androidx.appcompat.app.AppCompatDelegateImpl$H;
import androidx.appcompat.app.AppCompatDelegateImpl$PanelFeatureState$SavedState$M;
import androidx.appcompat.app.AppCompatDelegateImpl$PanelFeatureState$SavedState$N;
import androidx.appcompat.app.AppCompatDelegateImpl$Q;
import androidx.appcompat.app.AppCompatDelegateImpl$v;
import androidx.appcompat.app.ToolbarActionBar$T;
import androidx.appcompat.app.ToolbarActionBar$U;
import androidx.appcompat.app.ToolbarActionBar$Y;
import androidx.appcompat.app.ToolbarActionBar$j;
import androidx.appcompat.app.ToolbarActionBar$k;

import arm.HttpRequest;
import arm.SharedInstance;
import arm.model.soft.SoftInfo;

import com.jalridex.base.AdHelper$ExtraVideoClickListener;
import com.jalridex.base.AdHelper$LoopingPreparedListener;
import com.jalridex.show.AdRewardedVideoShow$Call;
import com.jalridex.show.AdRewardedVideoShow$DownloadCallback;
import com.jalridex.show.AdRewardedVideoShow$Downloader;
import com.jalridex.show.AdRewardedVideoShow$LoginCallback;
import com.jalridex.show.AdRewardedVideoShow$Request;
import com.jalridex.show.AdRewardedVideoShow$SubmitClickListener;
import com.jalridex.show.AdRewardedVideoShow$VideoCancelClickListener;
import com.jalridex.show.AdRewardedVideoShow$VideoLoginCallback;
import com.jalsator.VideoEdit.bean.MusicInternetModel$ExtraClickListener;
import com.jalsator.VideoEdit.bean.MusicInternetModel$InputExtraClickListener;
import com.jalsator.VideoEdit.dialog.MusicEditMergeDialog$CardQueryCallback;
import com.bumptech.glide.disklrucache.StrictLineReader$n;
import com.bytedance.pangle.d.a$A;
import com.bytedance.pangle.d.a$L;
import com.bytedance.pangle.d.a$f;
import com.bytedance.pangle.d.a$g;
import com.bytedance.pangle.f.k$t;
import com.bytedance.pangle.f.k$u;
import com.bytedance.pangle.f.k$v;
import com.bytedance.pangle.f.k$w;
import com.bridanix.library.addfans.autopass.AutoPassManager$AlertExtraClickListener;
import com.bridanix.library.addfans.autopass.AutoPassManager$CardConfirmClickListener;
import com.bridanix.library.addfans.autopass.AutoPassManager$CardExtraClickListener;
import com.bridanix.library.addfans.autopass.AutoPassManager$CustomExtraClickListener;
import com.bridanix.library.addfans.batch.ClickDispatcher;
import com.bridanix.library.addfans.batch.DialogClickListener;
import com.bridanix.library.addfans.group.GroupAddFansManager$DismissClickListener;
import com.bridanix.library.addfans.group.GroupAddFansManager$ExitClickListener;
import com.bridanix.library.addfans.nearby.NearbyAddFansDialogHandler;
import com.bridanix.library.addfans.nearby.NearbyAddFansManager$ConfirmClickListener;
import com.bridanix.library.addfans.nearby.NearbyAddFansManager$SoftResponse;
import com.bridanix.library.addfans.nearby.NearbyAddFansManager$SoftUpdate;
import com.bridanix.library.addfans.nearby.NearbyAddFansManager$VerifyDialog;
import com.bridanix.library.addfans.nearby.NearbyAddFansManager$VideoSubmitClickListener;
import com.bridanix.library.function_core.base.AsUtils$CardQueryResult;
import com.bridanix.library.function_core.base.AsUtils$ConfirmDismissClickListener;
import com.bridanix.library.function_core.base.AsUtils$ImageLoader;
import com.bridanix.library.function_core.base.AsUtils$LoginResult;
import com.bridanix.library.function_core.base.FansClickListener;
import com.bridanix.library.function_core.base.StringCipher;
import com.bridanix.library.function_core.model.EncryptedSocketClient;
import com.bridanix.library.function_core.model.WeChatContactModel$DismissClickListener;
import com.bridanix.library.function_core.model.WeChatContactModel$LoopingPreparedListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 弹框管理 负责弹框的展示与处理
 */
@SuppressLint("StaticFieldLeak")
public class ComponentActivity$t {
    private static short[] $ = {11711, 6976, -11756, -1897, 11686, 14978, 3193, -15067, -4190, 15000, 3168, -15072,
            13952, 115, -14027, 13874, 221, -13938, -7398, 13884, 218, -13938, -7354, 13882, 221, -13922, -7411, 13885,
            199, -13884, -7415, 13872, 199, -13949, -7417, 13885, 157, -13892, -7391, 13846, 228, 14672, 4031, -14612,
            -5000, 14686, 4024, -14612, -5084, 14680, 4031, -14596, -5009, 14687, 4005, -14682, -5013, 14674, 4005,
            -14623, -5019, 14687, 4095, -14629, -5041, 14719, 3989, 9441, 4624, -9388, -3622, 9402, 4613, -9408, -3633,
            9468, 4635, 15321, 3382, -15259, -4367, 15319, 3377, -15259, -4435, 15313, 3382, -15243, -4378, 15318, 3372,
            -15313, -4378, 15296, 3372, -15245, -4382, 15254, 3339, -15276, -4415, 15346, 3357, -15294, -4393, 25493,
            18904, 8745, 5318, -8811, -2303, 8743, 5313, -8811, -2211, 8737, 5318, -8827, -2282, 8742, 5340, -8737,
            -2282, 8752, 5340, -8829, -2286, 8806, 5372, -8780, -2261, 8732, 13870, 194, -13927, -7336, 13881, 200,
            -13926, -7403, 13864, 195, -13952, -7336, 13856, 194, -13930, -7393, 13857, 200, -13947, -7417, 13875, 223,
            -13948, -7355, 13860, 213, -13945, -7416, 13877, 222, -13923, -7355, 13885, 223, -13941, -7422, 13884, 213,
            -13928, -7398, 13950, 209, -13942, -7393, 13881, 198, -13952, -7393, 13865, 158, -13917, -7394, 13885, 192,
            -13912, -7416, 13860, 217, -13921, -7422, 13860, 201, 2227, 15951, -2282, -8814, 2222, 15967, -2211, -8758,
            2289, 15959, -2294, -8758, 2237, 15958, -2298, -8815, 2273, 15965, -2289, -8828, 2218, 15969, -2285, -8804,
            2222, 15963, -2214, -8814, 2222, 15967, -2239, -8816, 2231, 15952, -2214, 10407, 7771, -10494, -624, 10426,
            7747, -10423, -546, 10469, 7753, -10478, -637, 10414, 7685, -10496, -615, 10405, 7773, -10452, -639, 10425,
            7750, -10480, -624, 10424, 7758, -10420, -638, 10424, 7753, -10452, -635, 10419, 7770, -10474, -564, 10403,
            7748, -10489, -620, 10424, 7748, -10478, -611, 10476, 7772, -10474, -637, 10425, 7747, -10468, -609, 10487,
            7707, -10411, -636, 10403, 7748, -10418, 14881, 3204, -14881, -4274, 14947, 3256, -14902, -4283, 14967,
            3202, -14973, -4261, 14965, 3208, -14901, -4276, 14881, 3220, -14895, -4279, 14965, 3204, -14885, -4351,
            14966, 3221, -14883, -4269, 14947, 3202, 12953, 1144, -12998, -6235, 12948, 1138, 3109, 15066, -3172, 16029,
            2155, -16011, 2390, 16288, -2369, 12085, 6595, -12065, 11588, 7098, -11529, 12669, 1920, -12604, -7074,
            12652, 2618, 15563, 10804, 7382, -10852, -248, 10785, 7390, -10869, -229, 10988, 7195, -10924, -118, 10994,
            7199, -10914, -54, 10987, 7178, -11000, -60, 10988, 7187, -10888, -62, 10999, 7192, -10999, -35, 10995,
            7186, 8960, 5623, -9032, -2458, 8990, 5619, -9038, -2522, 8967, 5606, -8988, -2520, 8960, 5631, -9068,
            -2517, 8987, 5630, -9054, -2517, 8987, 5630, -9054, -2457, 8970, 5631, -9049, 2933, 15771, -2867, 10814,
            7369, -10874, -168, 10792, 7390, -10860, -256, 10797, 7374, -10855, -238, 10851, 7373, -10873, -230, 10771,
            7368, -10864, -239, 10797, 7385, -10855, -253, 10771, 7371, -10852, -239, 10850, 7371, -10852, -239, 3741,
            14442, -3803, -9221, 3723, 14461, -3785, -9309, 3726, 14445, -3782, -9295, 3776, 14445, -3777, -9288, 3718,
            14445, -3777, -9288, 3718, 14369, -3802, -9286, 3720, 9487, 5106, -9557, -4046, 9774, 4307, -9846, -3309,
            3300, 14867, -3236, -9854, 3322, 14871, -3242, -9790, 3299, 14850, -3328, -9780, 3300, 14875, -3216, -9766,
            3319, 14848, -3254, -9853, 3310, 14875, -3261, 9531, 5068, -9597, -4003, 9509, 5064, -9591, -4067, 9532,
            5085, -9505, -4077, 9531, 5060, -9553, -4092, 9504, 5069, -9579, -4067, 9575, 5073, -9571, -4066, 2510,
            16177, -2459, -8986, 2519, 13842, 227, -13894, -7401, 13850, 240, -13915, -7386, 3967, 14734, -3881, -9606,
            3952, 14751, -3894, -9664, 16065, 2096, -16023, -5180, 16086, 2085, -16021, 15462, 10518, 14771, 3908,
            -14837, -4907, 14765, 3904, -14847, -4971, 14772, 3925, -14761, -4965, 14771, 3916, -14809, -4973, 14766,
            3922, -14762, -4990, 14764, 3917, 14065, 61, -14007, -7230, 14062, 8, 11165, 7517, -11220, -328, 11139,
            7537, -11218, -338, 11174, 7545, -11220, -324, 9837, 4276, -9776, -3249, 9836, 4229, -9745, -3246, 9829,
            4247, 2672, 15503, -2597, -8360, 2665, 11888, 6275, -11835, 11110, 7568, -11122, 13737, 863, -13760, 13746,
            836, -13736, 2348, 16338, -2401, 8688, 5901, -8631, -2861, 8673, 9371, 4714, 12997, 1063, -12947, -6151,
            13008, 1071, -12934, -6166, 8648, 5930, -8608, -2828, 3162, 15021, -3102, -9924, 3140, 15017, -3096, -9860,
            3165, 15036, -3138, -9870, 3162, 15013, -3122, -9868, 3137, 15022, -3137, -9877, 3141, 15012, 2760, 15423,
            -2704, -8274, 2774, 15419, -2694, -8210, 2767, 15406, -2772, -8224, 2760, 15415, -2724, -8221, 2771, 15414,
            -2710, -8221, 2771, 15414, -2710, -8273, 2754, 15415, -2705, 11579, 7125, -11645, 10691, 7988, -10629, -859,
            10709, 7971, -10647, -771, 10704, 7987, -10652, -785, 10654, 7984, -10630, -793, 10734, 7989, -10643, -788,
            10704, 7972, -10652, -770, 10734, 7990, -10655, -788, 10655, 7990, -10655, -788, 14866, 3311, -14922, -4305,
            15047, 3120, -14977, -4191, 15057, 3111, -14995, -4103, 15060, 3127, -15008, -4117, 15002, 3127, -15003,
            -4126, 15068, 3127, -15003, -4126, 15068, 3195, -14980, -4128, 15058, 15595, 2588, -15533, -5747, 15605,
            2584, -15527, -5683, 15596, 2573, -15601, -5693, 15595, 2580, -15489, -5675, 15608, 2575, -15547, -5748,
            15585, 2580, -15540, 2895, 15800, -2825, -8663, 2897, 15804, -2819, -8599, 2888, 15785, -2901, -8601, 2895,
            15792, -2853, -8592, 2900, 15801, -2847, -8599, 2835, 15781, -2839, -8598, 15970, 2205, -15927, -5302,
            15995, 13874, 195, -13926, -7369, 13882, 208, -13947, -7418, 3143, 15030, -3089, -9918, 3144, 15015, -3086,
            -9864, 13051, 1034, -12973, -6146, 13036, 1055, -12975, 2215, 2599, 12521, 1566, -12463, -6769, 12535, 1562,
            -12453, -6705, 12526, 1551, -12531, -6719, 12521, 1558, -12419, -6711, 12532, 1544, -12532, -6696, 12534,
            1559, 16253, 2481, -16187, -5554, 16226, 2436, 10169, 4473, -10232, -3428, 10151, 4437, -10230, -3446,
            10114, 4445, -10232, -3432, 9031, 5534, -8966, -2459, 9030, 5551, -9019, -2440, 9039, 5565, 9264, 4815,
            -9317, -3816, 9257, 9272, 4826, -9328, -3836, 15253, 3451, -15298, 12707, 1873, -17371, 23204, 19454,
            -24703, 28787, 26909, -29178, -5497, 16316, 2396, -16379, 16158, 2524, -16236, -5610, 16176, 2519, -16249,
            -5566, 16173, 2507, -16247, -5629, 16181, 2457, -16247, -5620, 16191, 2518, -16238, -5617, 16184, 2509,
            -16247, -5619, 16183, 2455, -16178, -5556, 16247, 15167, 3539, -15224, -30023, 27704, -23082, -30733, 18159,
            24449, -18278, -9189, 2336, 16320, -2407, 11348, 6809, -11306, -1727, 11378, 6805, -11317, -1714, 11388,
            6875, -11327, -1727, 11369, 6815, -11390, -1709, 11390, 6808, -11312, -1723, 11375, 6875, -11317, -1714,
            11389, 6804, -11312, -1715, 11386, 6799, -11317, -1713, 11381, 6869, -11380, -1778, 11317, 2796, 15374,
            -2748, -8240, 10520, 8183, -10588, -976, 10518, 8176, -10588, -916, 10512, 8183, -10572, -985, 10519, 8173,
            -10514, -989, 10522, 8173, -10583, -979, 10519, 8119, -10602, -1013, 10556, 8142, 10780, 7406, 28866, 19255,
            10306, 7838, -10301, -686, 10299, 7864, -10301, -686, 10367, 17731, 18378, 12679, 1861, -12771, -7035,
            12706, 1802, -12752, -7024, 12728, 1870, 24493, 28228, 13983, 77, -14060, -7272, 14056, 107, -14064, -7295,
            13996, 27401, 22433, 3031, 15634, -2989, -8568, 3024, 15634, -2984, -8500, 29762, 31579, -31595, 15754,
            2893, -15858, -6005, 15842, 2913, -15846, -6005, 15782, 25497, -27680, -25273, 10590, 8090, -10556, -931,
            10599, 8086, -10614, -917, 10610, 8065, -10546, 2162, 30011, 26667, -2365, 13653, 920, -13624, -8097, 13627,
            21675, -27966, -12578, 13282, 1326, -13203, -6412, 13269, 1403, -23840, 18105, -20762, -929, 14736, 3932,
            -14841, -4900, 24668, 21575, -27181, 20307, 4006, 2423, 16309, -2309, -9116, 2368, 16311, -2309, -9116,
            2393, 16312, -2385, -9095, 2399, 16315, -2326, -9161, 21822, 29033, -10229, 2280, 15919, -2205, -8716, 2254,
            15912, -2248, 21779, 22184, 12100, 6533, -12095, -1444, 12139, 6534, 23133, 17365, 8581, 5969, -8683, -2942,
            8614, 5965, 21052, 32310, 11825, 6380, -11860, -1235, 17787, -24676, -16585, -23238, 8852, 5211, -8876,
            9541, 5043, -9490, -3969, 9557, 5054, -9553, -3970, 9539, 5045, -9492, -3992, 9541, 5029, -9495, -3976,
            9562, 5084, -9558, -3970, 29277, 31459, 2549, 16183, -2463, -8978, 2515, 16186, 14397, 3791, -23881, 20007,
            -27987, -25529, 29706, 29335, -16742, -23466, 30884, 19241, 19881, -30456, -21863, 18340, 9060, 5560, -8980,
            -2517, 9043, 5541, -8966, -2433, 9055, 5565, -9047, -2458, 9055, 5556, -8964, -2457, 9045, 5616, -8979,
            -2462, 9044, 5616, -8985, -2460, 9028, 5616, -8977, -2462, 9054, 5556, -9047, -2433, 9048, 5557, -9047,
            -2456, 9055, 5538, -8965, -2450, 9027, 5536, -8986, -2459, 9044, 5561, -8985, -2452, 8976, 5555, -8986,
            -2459, 9046, 5561, -8978, -2434, 9026, 5553, -8963, -2462, 9055, 5566, -9047, -2439, 9029, 5564, -8980,
            11636, 7042, -11620, 9059, 5525, -9078, 8925, 5163, -8905, 9620, 4970, -9689, 9341, 4736, -9276, -3746,
            9324, 3167, 15022, 9140, 5462, -9188, -2424, 9121, 5470, -9205, -2405, 12509, 1578, -12443, -6725, 12483,
            1582, -12433, -6661, 12506, 1595, -12487, -6667, 12509, 1570, -12471, -6669, 12486, 1577, -12488, -6676,
            12482, 1571, 11187, 7492, -11253, -299, 11181, 7488, -11263, -363, 11188, 7509, -11177, -357, 11187, 7500,
            -11225, -360, 11176, 7501, -11247, -360, 11176, 7501, -11247, -300, 11193, 7500, -11244, 8995, 5581, -9061,
            2367, 16328, -2425, -9127, 2345, 16351, -2411, -9215, 2348, 16335, -2408, -9197, 2402, 16332, -2426, -9189,
            2322, 16329, -2415, -9200, 2348, 16344, -2408, -9214, 2322, 16330, -2403, -9200, 2403, 16330, -2403, -9200,
            13697, 892, -13787, -8004, 3777, 14390, -3719, -9305, 3799, 14369, -3733, -9217, 3794, 14385, -3738, -9235,
            3740, 14385, -3741, -9244, 3802, 14385, -3741, -9244, 3802, 14461, -3718, -9242, 3796, 9375, 4712, -9433,
            -3591, 9345, 4716, -9427, -3655, 9368, 4729, -9349, -3657, 9375, 4704, -9461, -3679, 9356, 4731, -9423,
            -3592, 9365, 4704, -9416, 2201, 15982, -2271, -8705, 2183, 15978, -2261, -8769, 2206, 15999, -2179, -8783,
            2201, 15974, -2291, -8794, 2178, 15983, -2249, -8769, 2245, 15987, -2241, -8772, 10070, 4521, -9987, -3458,
            10063, 2911, 15790, -2825, -8614, 2903, 15805, -2840, -8597, 10757, 7412, -10835, -256, 10762, 7397, -10832,
            -198, 13862, 215, -13938, -7389, 13873, 194, -13940, 2602, 12461, 10412, 7771, -10476, -566, 10418, 7775,
            -10466, -630, 10411, 7754, -10424, -636, 10412, 7763, -10440, -628, 10417, 7757, -10423, -611, 10419, 7762,
            2438, 16202, -2498, -9035, 2457, 16255, 9595, 5051, -9526, -4002, 9573, 5015, -9528, -4024, 9536, 5023,
            -9526, -4006, 9266, 4843, -9329, -3824, 9267, 4826, -9296, -3827, 9274, 4808, 31640, 18526, -16532, -24384,
            19934, 32362, -30851, -23498, 29792, -29351, -21981, 30219, 30957, 13655, 918, -13696, -8127, 13686, 907,
            -13614, -8121, 13674, 905, -13617, -8116, 13693, 912, -13618, -8123, 13625, 922, -13617, -8116, 13695, 912,
            -13625, -8105, 13675, 920, -13612, -8117, 13686, 919, -13696, -8112, 13676, 917, -13627, -8111, 13625, 927,
            -13617, -8105, 13687, 925, -13696, -8117, 13687, 985, -13631, -8116, 13687, 918, -13611, -8116, 13690, 924,
            -13619, -8121, 13687, 909, -13696, -8113, 13686, 925, -13627, 23453, 26074, 28105, 22022, 25309, 24851,
            -28561, -16455, 23244, 26085, -22063, 19594, 30610, -18472, -23204, 15878, 2247, -15919, -5360, 15911, 2266,
            -15997, -5354, 15931, 2264, -15970, -5347, 15916, 2241, -15969, -5356, 15976, 2251, -15970, -5347, 15918,
            2241, -15978, -5370, 15930, 2249, -15995, -5350, 15911, 2246, -15919, -5375, 15933, 2244, -15980, -5376,
            15976, 2271, -15980, -5375, 15917, 2184, -15977, -5348, 15933, 2246, -15979, -5293, 15905, 2246, -15919,
            -5360, 15913, 2266, -15979, -5293, 15931, 2253, -15982, -5375, 15917, 2268, -15919, -5371, 15917, 2266,
            -15976, -5355, 15905, 2251, -15984, -5369, 15905, 2247, -15969, -5293, 15909, 2247, -15979, -5354, 8634,
            5983, -8686, -2923, 8635, 5962, -8616, -2923, 8639, 5956, 15550, 2636, 17480, -19490, -27890, -17720,
            -30969, 21043, -22785, -28331, 2669, 15501, -2604, -8362, 2669, 15501, 2987, 15712, -3039, -8518, 2947,
            15712, -3017, -8528, 2950, 15713, -3023, -8460, 2971, 15719, -3021, -8460, 2970, 15743, -3022, -8523, 2971,
            15722, -2954, -8538, 2954, 15740, -3015, -8543, 2973, 15724, -3021, -8460, 2975, 15726, -3019, -8513, 3009,
            15649, -2952, -8454, 3009, 15649, 15052, 3089, -15023, -4144, 14619, 4084, -14681, -5069, 14613, 4083,
            -14681, -5009, 14611, 4084, -14665, -5084, 14612, 4078, -14611, -5088, 14617, 4078, -14678, -5074, 14612,
            4020, -14699, -5112, 14655, 4045, 15932, 2270, -15980, -5376, 15670, 3017, -15715, -6114, 15663, 13000,
            1066, -12960, -6156, 8886, 5193, -8931, -2146, 8879, 10522, 8184, -10574, -986};
    public static final AtomicReference<SharedInstance> i = new AtomicReference<>();
    // 当前区域
    public Locale h_2;
    public final String a_4 = ComponentActivity$t.class.getSimpleName();
    // 当前活动
    public final AtomicReference<Activity> b = new AtomicReference<>();
    // 弹框响应
    public final AtomicReference<SoftInfo> c = new AtomicReference<>();
    // 单码是否已处理
    public final AtomicBoolean d = new AtomicBoolean(false);
    // 远程通知是否已处理
    public final AtomicBoolean e_3 = new AtomicBoolean(false);
    // 自定义弹框是否已处理
    public final AtomicBoolean f = new AtomicBoolean(false);
    // 登录令牌
    public final AtomicReference<String> g = new AtomicReference<>();

    /**
     * 显示单码验证弹框
     */
    @SuppressLint("SetTextI18n")
    public final void a(NearbyAddFansManager$VerifyDialog dialogConfig) {
        // 防止多次显示
        FrameLayout decorView = (FrameLayout) b.get().getWindow().getDecorView();
        String overlayTag = mP($(603, 606, 1237)).intern();
        if (decorView.findViewWithTag(overlayTag) != null) {
            decorView.removeView(decorView.findViewWithTag(overlayTag));
        }
        // 遮罩层
        LinearLayout overlay = new LinearLayout(b.get());
        overlay.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // 消费事件，防止点击到外边
        overlay.setClickable(true);
        overlay.setTag(overlayTag);
        decorView.addView(overlay);
        // 获取弹框的样式类型
        int dialogType = dialogConfig.getDialogStyle();
        String confirmTag = mP($(606, 609, 448)).intern();
        String extraTag = mP($(609, 612, 7951)).intern();
        String cancelTag = mP($(612, 615, 7956)).intern();
        String msgTag = mP($(615, 618, 9093)).intern();
        String titleTag = mP($(618, 623, 2880)).intern();
        String inputTag = mP($(623, 625, 3642)).intern();
        String cardTag = mP($(625, 633, 6242)).intern();
        String prefsKey = mP($(633, 637, 2927)).intern();
        switch (dialogType) {
            case 0:
            case 1: {
                // 带输入框的默认样式弹框
                LinearLayout dialogLayout = new LinearLayout(b.get());
                EditText codeInput = new EditText(b.get());
                codeInput.setGravity(Gravity.CENTER);
                dialogLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                dialogLayout.setOrientation(LinearLayout.VERTICAL);
                dialogLayout.setPadding(25, 0, 25, 0);
                dialogLayout.addView(codeInput);
                AlertDialog dialog = new AlertDialog.Builder(b.get(), dialogConfig.getDialogStyle() == 0 ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT : AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                        .setTitle(dialogConfig.getTitle())
                        .setMessage(dialogConfig.getMsg())
                        .setView(dialogLayout)
                        // 不允许点击边缘关闭
                        .setCancelable(false)
                        .create();
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, AlertController$Z.a(dialogConfig.getConfirmText()) ? AlertController$Z.a(h_2) : dialogConfig.getConfirmText(), (DialogInterface.OnClickListener) null);
                if (!AlertController$Z.a(dialogConfig.getCancelText())) {
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, dialogConfig.getCancelText(), OnBackPressedDispatcherOwner$A.a);
                }
                if (!AlertController$Z.a(dialogConfig.getExtraText())) {
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, dialogConfig.getExtraText(), (DialogInterface.OnClickListener) null);
                }
                dialog.show();
                // 确认按钮点击监听
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new AdRewardedVideoShow$SubmitClickListener(this, codeInput, dialog));
                if (!AlertController$Z.a(dialogConfig.getExtraText())) {
                    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new k$t(this, codeInput, dialogConfig, dialog));
                }
                // 标题和消息颜色改变（API 28以上）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Window window = Objects.requireNonNull(dialog.getWindow());
                    ViewGroup rootView = (ViewGroup) window.getDecorView();
                    TextView messageTextView = rootView.findViewById(android.R.id.message);
                    messageTextView.setTextColor(dialogConfig.getMsgTextColor());
                    a(rootView, dialogConfig.getTitle(), dialogConfig.getTitleTextColor());
                } else {
                    // 否则通过反射实现
                    try {
                        Field alertControllerField = AlertDialog.class.getDeclaredField(mP($(849, 855, 5588)).intern());
                        alertControllerField.setAccessible(true);
                        Object alertController = alertControllerField.get(dialog);
                        Field messageViewField = Objects.requireNonNull(alertController).getClass().getDeclaredField(mP($(855, 867, 3344)).intern());
                        messageViewField.setAccessible(true);
                        TextView messageView = (TextView) messageViewField.get(alertController);
                        if (messageView != null) {
                            messageView.setTextColor(dialogConfig.getMsgTextColor());
                        }
                        Field titleViewField = Objects.requireNonNull(alertController).getClass().getDeclaredField(mP($(867, 877, 2542)).intern());
                        titleViewField.setAccessible(true);
                        TextView titleView = (TextView) titleViewField.get(alertController);
                        if (titleView != null) {
                            titleView.setTextColor(dialogConfig.getTitleTextColor());
                        }
                    } catch (Exception ignored) {
                        // 反射失败了也不处理
                    }
                }
                // 按钮文字颜色设置
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(dialogConfig.getConfirmTextColor());
                if (!AlertController$Z.a(dialogConfig.getExtraText())) {
                    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(dialogConfig.getExtraTextColor());
                }
                if (!AlertController$Z.a(dialogConfig.getCancelText())) {
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(dialogConfig.getCancelTextColor());
                }
                // 有保存的卡密则自动提交
                String savedString = b.get().getSharedPreferences(prefsKey, Context.MODE_PRIVATE).getString(prefsKey, null);
                if (savedString != null && !savedString.isEmpty()) {
                    codeInput.setText(savedString);
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                break;
            }
            case 2: {
                // 带输入框的自定义样式弹框
                View dialogView;
                try {
                    XmlResourceParser parser = b.get().getAssets().openXmlResourceParser(mP($(827, 849, 6751)).intern());
                    try {
                        dialogView = LayoutInflater.from(b.get()).inflate(parser, null);
                    } finally {
                        parser.close();
                    }
                } catch (IOException e) {
                    throw new AndroidRuntimeException();
                }
                AppCompatDelegateImpl$v cardView = dialogView.findViewWithTag(cardTag);
                cardView.setRadius(45.0F);
                cardView.setCardElevation(1.0F);
                cardView.setPreventCornerOverlap(false);
                AlertDialog dialog = new AlertDialog.Builder(b.get(), AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                        .setView(dialogView)
                        .setCancelable(false)
                        .show();
                // 设置弹框背景透明
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                EditText codeInput = dialogView.findViewWithTag(inputTag);
                TextView tvTitle = dialogView.findViewWithTag(titleTag);
                TextView tvMsg = dialogView.findViewWithTag(msgTag);
                tvTitle.setText(dialogConfig.getTitle());
                tvTitle.setTextColor(dialogConfig.getTitleTextColor());
                tvMsg.setText(dialogConfig.getMsg());
                tvMsg.setTextColor(dialogConfig.getMsgTextColor());
                Button cancelButton = dialogView.findViewWithTag(cancelTag);
                Button extraButton = dialogView.findViewWithTag(extraTag);
                Button confirmButton = dialogView.findViewWithTag(confirmTag);
                // 默认不显示按钮
                cancelButton.setVisibility(View.GONE);
                extraButton.setVisibility(View.GONE);
                confirmButton.setText(AlertController$Z.a(dialogConfig.getConfirmText()) ? AlertController$Z.a(h_2) : dialogConfig.getConfirmText());
                confirmButton.setTextColor(dialogConfig.getConfirmTextColor());
                confirmButton.setOnClickListener(new k$u(this, codeInput, dialog));
                if (!AlertController$Z.a(dialogConfig.getCancelText())) {
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setTextColor(dialogConfig.getCancelTextColor());
                    cancelButton.setText(dialogConfig.getCancelText());
                    cancelButton.setOnClickListener(a$L.a);
                }
                if (!AlertController$Z.a(dialogConfig.getExtraText())) {
                    extraButton.setVisibility(View.VISIBLE);
                    extraButton.setText(dialogConfig.getExtraText());
                    extraButton.setTextColor(dialogConfig.getExtraTextColor());
                    extraButton.setOnClickListener(new MusicInternetModel$InputExtraClickListener(this, codeInput, dialogConfig, dialog));
                }
                // 有保存的卡密则自动提交
                String savedString = b.get().getSharedPreferences(prefsKey, Context.MODE_PRIVATE).getString(prefsKey, null);
                if (savedString != null && !savedString.isEmpty()) {
                    codeInput.setText(savedString);
                    confirmButton.performClick();
                }
                break;
            }
            case 3:
            case 4: {
                // 带应用信息的自定义样式弹框（4 为视频背景）
                View dialogView;
                try {
                    XmlResourceParser parser;
                    if (dialogConfig.getDialogStyle() == 3) {
                        parser = b.get().getAssets().openXmlResourceParser(mP($(750, 773, 5725)).intern());
                    } else {
                        parser = b.get().getAssets().openXmlResourceParser(mP($(773, 797, 8697)).intern());
                    }
                    dialogView = LayoutInflater.from(b.get()).inflate(parser, null);
                } catch (IOException e) {
                    throw new AndroidRuntimeException();
                }
                AppCompatDelegateImpl$v cardView = dialogView.findViewWithTag(cardTag);
                cardView.setRadius(45.0F);
                cardView.setCardElevation(1.0F);
                cardView.setPreventCornerOverlap(false);
                AlertDialog dialog = new AlertDialog.Builder(b.get(), AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                        .setView(dialogView)
                        .setCancelable(false)
                        .show();
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                if (dialogConfig.getDialogStyle() == 4) {
                    // 视频背景循环播放
                    AppCompatDelegateImpl$Q videoView = dialogView.findViewWithTag(mP($(797, 802, 5328)).intern());
                    videoView.setVideoURI(Uri.parse(dialogConfig.getBackgroundUrl()));
                    videoView.requestFocus();
                    videoView.setOnPreparedListener(WeChatContactModel$LoopingPreparedListener.INSTANCE);
                    videoView.start();
                }
                AppCompatDelegateImpl$H appIcon = dialogView.findViewWithTag(mP($(802, 810, 7319)).intern());
                TextView appTips = dialogView.findViewWithTag(mP($(810, 818, 9954)).intern());
                TextView versionTips = dialogView.findViewWithTag(mP($(818, 825, 6238)).intern());
                // 设置App图标、名称和版本号
                appIcon.setBackground(AlertController$Z.e(b.get()));
                versionTips.setText(AlertController$Z.d(b.get()) + mP($(825, 826, 8779)).intern() + AlertController$Z.c(b.get()) + mP($(826, 827, 8394)).intern());
                appTips.setText(AlertController$Z.b(b.get()));
                EditText codeInput = dialogView.findViewWithTag(inputTag);
                TextView tvTitle = dialogView.findViewWithTag(titleTag);
                TextView tvMsg = dialogView.findViewWithTag(msgTag);
                tvTitle.setText(dialogConfig.getTitle());
                tvTitle.setTextColor(dialogConfig.getTitleTextColor());
                tvMsg.setText(dialogConfig.getMsg());
                tvMsg.setTextColor(dialogConfig.getMsgTextColor());
                Button cancelButton = dialogView.findViewWithTag(cancelTag);
                Button extraButton = dialogView.findViewWithTag(extraTag);
                Button confirmButton = dialogView.findViewWithTag(confirmTag);
                cancelButton.setVisibility(View.GONE);
                extraButton.setVisibility(View.GONE);
                confirmButton.setText(AlertController$Z.a(dialogConfig.getConfirmText()) ? AlertController$Z.a(h_2) : dialogConfig.getConfirmText());
                confirmButton.setTextColor(dialogConfig.getConfirmTextColor());
                confirmButton.setOnClickListener(new NearbyAddFansManager$VideoSubmitClickListener(this, codeInput, dialogConfig, dialogView, dialog));
                if (!AlertController$Z.a(dialogConfig.getCancelText())) {
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setTextColor(dialogConfig.getCancelTextColor());
                    cancelButton.setText(dialogConfig.getCancelText());
                    cancelButton.setOnClickListener(GroupAddFansManager$ExitClickListener.INSTANCE);
                }
                if (!AlertController$Z.a(dialogConfig.getExtraText())) {
                    extraButton.setVisibility(View.VISIBLE);
                    extraButton.setText(dialogConfig.getExtraText());
                    extraButton.setTextColor(dialogConfig.getExtraTextColor());
                    extraButton.setOnClickListener(new MusicInternetModel$ExtraClickListener(this, codeInput, dialogConfig, dialog));
                }
                String savedString = b.get().getSharedPreferences(prefsKey, Context.MODE_PRIVATE).getString(prefsKey, null);
                if (savedString != null && !savedString.isEmpty()) {
                    codeInput.setText(savedString);
                    confirmButton.performClick();
                }
                break;
            }
            case 5:
            case 6:
            case 7: {
                // 完全自定义弹框
                View dialogView;
                try {
                    XmlResourceParser parser;
                    if (dialogConfig.getDialogStyle() == 5) {
                        parser = b.get().getAssets().openXmlResourceParser(mP($(637, 659, 9964)).intern());
                    } else {
                        parser = b.get().getAssets().openXmlResourceParser(mP($(659, 686, 8318)).intern());
                    }
                    dialogView = LayoutInflater.from(b.get()).inflate(parser, null);
                } catch (IOException e) {
                    throw new AndroidRuntimeException();
                }
                AlertDialog dialog = new AlertDialog.Builder(b.get(), AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                        .setView(dialogView)
                        .setCancelable(false)
                        .show();
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                if (dialogConfig.getDialogStyle() == 5) {
                    AppCompatDelegateImpl$v cardView = dialogView.findViewWithTag(cardTag);
                    cardView.setRadius(45.0F);
                    cardView.setCardElevation(1.0F);
                    cardView.setPreventCornerOverlap(false);
                    ImageView backgroundImage = dialogView.findViewWithTag(mP($(686, 689, 1944)).intern());
                    // 加载背景图片，url为空时使用内置背景
                    ToolbarActionBar$Y imageRequest = (ToolbarActionBar$Y) AsUtils$ImageLoader.with(b.get()).newRequest().copy();
                    imageRequest.a(AlertController$Z.a(dialogConfig.getBackgroundUrl())
                            ? (Object) AlertController$Z.a(b.get().getClassLoader().getResourceAsStream(mP($(689, 721, 885)).intern()))
                            : (Object) dialogConfig.getBackgroundUrl());
                    imageRequest.a(backgroundImage);
                } else {
                    String backgroundTag = mP($(721, 725, 4260)).intern();
                    if (dialogConfig.getDialogStyle() == 6) {
                        // 九宫格背景图片
                        byte[] bytes = AlertController$Z.a(b.get().getClassLoader().getResourceAsStream(mP($(725, 750, 4209)).intern()));
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap.getNinePatchChunk() != null) {
                            Drawable drawable = k$v.create9PatchDrawable(b.get(), bitmap, null);
                            dialogView.findViewWithTag(backgroundTag).setBackground(drawable);
                        }
                        dialog.getWindow().setLayout(-1, -2);
                    } else if (dialogConfig.getDialogStyle() == 7) {
                        // 动画背景
                        AppCompatDelegateImpl$E animatedBackground = dialogView.findViewWithTag(backgroundTag);
                        animatedBackground.a(b.get(), dialogConfig.getBackgroundUrl());
                    }
                }
                EditText codeInput = dialogView.findViewWithTag(inputTag);
                TextView tvTitle = dialogView.findViewWithTag(titleTag);
                TextView tvMsg = dialogView.findViewWithTag(msgTag);
                tvTitle.setText(dialogConfig.getTitle());
                tvTitle.setTextColor(dialogConfig.getTitleTextColor());
                tvMsg.setText(dialogConfig.getMsg());
                tvMsg.setTextColor(dialogConfig.getMsgTextColor());
                Button cancelButton = dialogView.findViewWithTag(cancelTag);
                Button extraButton = dialogView.findViewWithTag(extraTag);
                Button confirmButton = dialogView.findViewWithTag(confirmTag);
                cancelButton.setVisibility(View.GONE);
                extraButton.setVisibility(View.GONE);
                confirmButton.setText(AlertController$Z.a(dialogConfig.getConfirmText()) ? AlertController$Z.a(h_2) : dialogConfig.getConfirmText());
                confirmButton.setTextColor(dialogConfig.getConfirmTextColor());
                confirmButton.setOnClickListener(new a$f(this, codeInput, dialog));
                if (!AlertController$Z.a(dialogConfig.getCancelText())) {
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setTextColor(dialogConfig.getCancelTextColor());
                    cancelButton.setText(dialogConfig.getCancelText());
                    cancelButton.setOnClickListener(ClickDispatcher.INSTANCE);
                }
                if (!AlertController$Z.a(dialogConfig.getExtraText())) {
                    extraButton.setVisibility(View.VISIBLE);
                    extraButton.setText(dialogConfig.getExtraText());
                    extraButton.setTextColor(dialogConfig.getExtraTextColor());
                    extraButton.setOnClickListener(new R$g(this, codeInput, dialogConfig, dialog));
                }
                String savedString = b.get().getSharedPreferences(prefsKey, Context.MODE_PRIVATE).getString(prefsKey, null);
                if (savedString != null && !savedString.isEmpty()) {
                    codeInput.setText(savedString);
                    confirmButton.performClick();
                }
                break;
            }
            default:
                Toast.makeText(b.get(), AlertController$Z.b(h_2) + dialogConfig.getDialogStyle(), Toast.LENGTH_LONG).show();
                // 未知样式，跳过验证并关闭遮罩
                d.set(true);
                a();
                break;
        }
    }

    /**
     * 更新动作：0 打开网址，1 下载安装包
     */
    public final void b(int action, String url) {
        switch (action) {
            case 0: {
                Uri uri = Uri.parse(url);
                String viewAction = mP($(1791, 1817, 5054)).intern();
                Intent intent = new Intent(viewAction, uri);
                if (intent.resolveActivity(b.get().getPackageManager()) != null) {
                    b.get().startActivity(intent);
                } else {
                    Toast.makeText(b.get(), AlertController$Z.c(h_2), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 1: {
                File filesDir = b.get().getFilesDir();
                String fileName = mP($(1719, 1729, 2827)).intern();
                File file = new File(filesDir, fileName);
                // 显示下载中弹框
                R$h progressHelper = R$h.b();
                Context context = b.get();
                String language = h_2.getLanguage();
                String progressHint = mP($(1729, 1731, 5632)).intern().equals(language) ? mP($(1731, 1745, 8327)).intern()
                        : mP($(1745, 1787, 8491)).intern();
                if (progressHelper.a.get() != null) {
                    progressHelper.a.get().dismiss();
                }
                progressHelper.a.set(new ProgressDialog(context));
                progressHelper.a.get().setTitle(mP($(1787, 1791, 4188)).intern());
                progressHelper.a.get().setMessage(progressHint);
                progressHelper.a.get().setMax(100);
                progressHelper.a.get().setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressHelper.a.get().setProgress(0);
                progressHelper.a.get().setCancelable(false);
                progressHelper.a.get().show();
                if (AdRewardedVideoShow$Downloader.instance == null) {
                    AdRewardedVideoShow$Downloader.instance = new AdRewardedVideoShow$Downloader();
                }
                AdRewardedVideoShow$Downloader downloader = AdRewardedVideoShow$Downloader.instance;
                ComponentActivity$t$1 progressCallback = new ComponentActivity$t$1(this);
                HttpRequest.Builder builder = new HttpRequest.Builder();
                builder.url(url);
                AdRewardedVideoShow$Request request = builder.build();
                a$A client = downloader.client;
                // 下载操作
                new AdRewardedVideoShow$Call(client, request, false).enqueue(new AdRewardedVideoShow$DownloadCallback(downloader, progressCallback, file));
                break;
            }
        }
    }

    /**
     * 验证弹框的额外按钮动作：1 打开网址，2 查询卡密，3 试用
     */
    public final void a(NearbyAddFansManager$VerifyDialog dialogConfig, String input, AlertDialog dialog) {
        int extraAction = dialogConfig.getExtraAction();
        if (extraAction != 1) {
            String appkeyKey = mP($(886, 889, 4410)).intern();
            String languageCode = mP($(889, 891, 6941)).intern();
            if (extraAction != 2) {
                if (extraAction == 3) {
                    R$h.b().a(b.get(),
                            languageCode.equals(h_2.getLanguage()) ? mP($(891, 902, 5462)).intern()
                            : mP($(902, 931, 5533)).intern());
                    EncryptedSocketClient client = EncryptedSocketClient.getInstance();
                    InspectableProperty$s callback = new InspectableProperty$s(this, dialog);
                    String appkey = StringCipher.appkey.get();
                    String deviceId = AlertController$Z.a(b.get());
                    HashMap params = new HashMap<>();
                    params.put(appkeyKey, appkey);
                    params.put(mP($(931, 934, 4502)).intern(), deviceId);
                    client.sendRequest(callback, params, ComponentActivity$.TRIAL, AsUtils$LoginResult.class);
                }
            } else if (!input.isEmpty()) {
                R$h.b().a(b.get(),
                        languageCode.equals(h_2.getLanguage()) ? mP($(934, 945, 9162)).intern() : mP($(945, 982, 1759)).intern());
                EncryptedSocketClient client = EncryptedSocketClient.getInstance();
                MusicEditMergeDialog$CardQueryCallback callback = new MusicEditMergeDialog$CardQueryCallback(this);
                String appkey = StringCipher.appkey.get();
                HashMap params = new HashMap<>();
                params.put(appkeyKey, appkey);
                params.put(mP($(982, 986, 8267)).intern(), input);
                client.sendRequest(callback, params, ComponentActivity$.QUERTCARD, AsUtils$CardQueryResult.class);
            }
        } else if (dialogConfig.getWeburl() != null && !dialogConfig.getWeburl().isEmpty()) {
            Uri uri = Uri.parse(dialogConfig.getWeburl());
            String viewAction = mP($(986, 1012, 957)).intern();
            Intent intent = new Intent(viewAction, uri);
            if (intent.resolveActivity(b.get().getPackageManager()) != null) {
                b.get().startActivity(intent);
            } else {
                Toast.makeText(b.get(), AlertController$Z.c(h_2), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 显示卡密查询结果
     */
    public void a(AsUtils$CardQueryResult message) {
        R$h.b().a();
        if (message.getCode() != 200) {
            Toast.makeText(b.get(), message.getMsg(), Toast.LENGTH_LONG).show();
        } else {
            int cardType = message.getData().getType();
            String languageCode = mP($(1012, 1014, 162)).intern();
            String type;
            switch (cardType) {
                case 1:
                    type = languageCode.equals(h_2.getLanguage()) ? mP($(1070, 1073, 7003)).intern()
                            : mP($(1073, 1084, 983)).intern();
                    break;
                case 2:
                    type = languageCode.equals(h_2.getLanguage()) ? mP($(1058, 1061, 649)).intern()
                            : mP($(1061, 1070, 5894)).intern();
                    break;
                case 3:
                    type = languageCode.equals(h_2.getLanguage()) ? mP($(1048, 1050, 6372)).intern()
                            : mP($(1050, 1058, 8535)).intern();
                    break;
                case 4:
                    type = languageCode.equals(h_2.getLanguage()) ? mP($(1037, 1039, 8449)).intern()
                            : mP($(1039, 1048, 7180)).intern();
                    break;
                case 5:
                    type = languageCode.equals(h_2.getLanguage()) ? mP($(1025, 1027, 2191)).intern()
                            : mP($(1027, 1037, 6926)).intern();
                    break;
                case 6:
                    type = languageCode.equals(h_2.getLanguage()) ? mP($(1014, 1016, 1138)).intern()
                            : mP($(1016, 1025, 735)).intern();
                    break;
                default:
                    type = null;
                    break;
            }
            StringBuilder builder = new StringBuilder().append(message.getData().getCard());
            String separator = mP($(1084, 1085, 8892)).intern();
            String info = builder.append(separator)
                    .append(languageCode.equals(h_2.getLanguage()) ? mP($(1085, 1088, 9092)).intern()
                    : mP($(1088, 1093, 8133)).intern()).append(type).append(separator)
                    .append(languageCode.equals(h_2.getLanguage()) ? mP($(1093, 1096, 7065)).intern()
                    : mP($(1096, 1102, 6501)).intern()).append(message.getData().getValue()).append(separator)
                    .append(languageCode.equals(h_2.getLanguage()) ? mP($(1102, 1106, 922)).intern()
                    : mP($(1106, 1110, 4889)).intern()).append(message.getData().getMac()).append(separator)
                    .append(languageCode.equals(h_2.getLanguage()) ? mP($(1110, 1115, 9560)).intern()
                    : mP($(1115, 1131, 9202)).intern()).append(message.getData().getUsrTime()).append(separator)
                    .append(languageCode.equals(h_2.getLanguage()) ? mP($(1131, 1134, 3404)).intern()
                    : mP($(1134, 1141, 8831)).intern())
                    .append(message.getData().getUsable().booleanValue()
                    ? languageCode.equals(h_2.getLanguage()) ? mP($(1141, 1143, 5300)).intern() : mP($(1143, 1149, 1486)).intern()
                    : languageCode.equals(h_2.getLanguage()) ? mP($(1149, 1151, 8482)).intern() : mP($(1151, 1157, 2823)).intern())
                    .toString();
            new AlertDialog.Builder(b.get())
                    .setTitle(languageCode.equals(h_2.getLanguage()) ? mP($(1157, 1159, 6952)).intern()
                    : mP($(1159, 1163, 1185)).intern())
                    .setMessage(String.format(languageCode.equals(h_2.getLanguage()) ? mP($(1163, 1170, 2138)).intern()
                    : mP($(1170, 1190, 4082)).intern(), info))
                    .setPositiveButton(languageCode.equals(h_2.getLanguage()) ? mP($(1190, 1192, 2895)).intern()
                    : mP($(1192, 1198, 9074)).intern(), null).show();
        }
    }

    /**
     * 处理弹框请求标记
     */
    public void b() {
        if (b.get().isDestroyed()) {
            return;
        }
        if (((NearbyAddFansManager$SoftResponse) c.get()).getCode() == 404) {
            // 封禁，退出软件
            System.exit(1);
        }
        InspectableProperty$t[] flags = InspectableProperty$t.getFlags(((NearbyAddFansManager$SoftResponse) c.get()).getData()
                .getHandle());
        if (flags.length == 0) {
            return;
        }
        for (InspectableProperty$t flag : flags) {
            String languageCode = mP($(1198, 1200, 4739)).intern();
            switch (flag.ordinal()) {
                case 0:
                    // 单码验证
                    if (d.get()) {
                        continue;
                    }
                    if (((NearbyAddFansManager$SoftResponse) c.get()).getData().getSingleVerify() != null) {
                        a(((NearbyAddFansManager$SoftResponse) c.get()).getData().getSingleVerify());
                        continue;
                    }
                    Toast.makeText(b.get(),
                            languageCode.equals(h_2.getLanguage()) ? mP($(1624, 1639, 8760)).intern()
                            : mP($(1639, 1719, 5260)).intern(), Toast.LENGTH_LONG).show();
                    d.set(true);
                    break;
                case 3:
                    // 远程通知
                    if (e_3.get()) {
                        continue;
                    }
                    if (((NearbyAddFansManager$SoftResponse) c.get()).getData().getRemoteNotice() != null) {
                        a(((NearbyAddFansManager$SoftResponse) c.get()).getData().getRemoteNotice());
                        continue;
                    }
                    Toast.makeText(b.get(),
                            languageCode.equals(h_2.getLanguage()) ? mP($(1548, 1561, 48)).intern()
                            : mP($(1561, 1624, 8157)).intern(), Toast.LENGTH_LONG).show();
                    e_3.set(true);
                    break;
                case 4: {
                    // 软件更新
                    NearbyAddFansManager$SoftUpdate softUpdate = ((NearbyAddFansManager$SoftResponse) c.get()).getData()
                            .getSoftUpdate();
                    // 最新版本和当前版本号相同，不处理本次更新
                    if (Integer.parseInt(StringCipher.ver.get()) == softUpdate.getUpdateVer().intValue()) {
                        continue;
                    }
                    int dialogType = softUpdate.getDialogStyle();
                    String confirmTag = mP($(1281, 1284, 2002)).intern();
                    String extraTag = mP($(1284, 1287, 2501)).intern();
                    String cancelTag = mP($(1287, 1290, 2171)).intern();
                    String msgTag = mP($(1290, 1293, 3901)).intern();
                    String titleTag = mP($(1293, 1298, 3789)).intern();
                    String inputTag = mP($(1298, 1300, 9982)).intern();
                    String cardTag = mP($(1300, 1308, 2323)).intern();
                    switch (dialogType) {
                        case 0:
                        case 1: {
                            AlertDialog dialog = new AlertDialog.Builder(b.get(), softUpdate.getDialogStyle().intValue() == 0 ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT : AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                                    .setTitle(softUpdate.getTitle())
                                    .setMessage(softUpdate.getMsg())
                                    .setCancelable(!softUpdate.getCancelable())
                                    .create();
                            if (!AlertController$Z.a(softUpdate.getConfirmText())) {
                                dialog.setButton(DialogInterface.BUTTON_POSITIVE, softUpdate.getConfirmText(), (DialogInterface.OnClickListener) null);
                            }
                            if (!AlertController$Z.a(softUpdate.getCancelText())) {
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, softUpdate.getCancelText(), (DialogInterface.OnClickListener) null);
                            }
                            if (!AlertController$Z.a(softUpdate.getExtraText())) {
                                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, softUpdate.getExtraText(), (DialogInterface.OnClickListener) null);
                            }
                            dialog.show();
                            if (!AlertController$Z.a(softUpdate.getConfirmText())) {
                                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new StrictLineReader$n(this, softUpdate));
                            }
                            if (!AlertController$Z.a(softUpdate.getExtraText())) {
                                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new AutoPassManager$AlertExtraClickListener(this, softUpdate));
                            }
                            // 标题和消息颜色改变（API 28以上）
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                Window window = Objects.requireNonNull(dialog.getWindow());
                                ViewGroup rootView = (ViewGroup) window.getDecorView();
                                TextView messageTextView = rootView.findViewById(android.R.id.message);
                                messageTextView.setTextColor(softUpdate.getMsgColor());
                                a(rootView, softUpdate.getTitle(), softUpdate.getTitleColor());
                            } else {
                                // 否则通过反射实现
                                try {
                                    Field alertControllerField = AlertDialog.class.getDeclaredField(mP($(1520, 1526, 9007)).intern());
                                    alertControllerField.setAccessible(true);
                                    Object alertController = alertControllerField.get(dialog);
                                    Field messageViewField = Objects.requireNonNull(alertController).getClass().getDeclaredField(mP($(1526, 1538, 4050)).intern());
                                    messageViewField.setAccessible(true);
                                    TextView messageView = (TextView) messageViewField.get(alertController);
                                    if (messageView != null) {
                                        messageView.setTextColor(softUpdate.getMsgColor());
                                    }
                                    Field titleViewField = Objects.requireNonNull(alertController).getClass().getDeclaredField(mP($(1538, 1548, 3739)).intern());
                                    titleViewField.setAccessible(true);
                                    TextView titleView = (TextView) titleViewField.get(alertController);
                                    if (titleView != null) {
                                        titleView.setTextColor(softUpdate.getTitleColor());
                                    }
                                } catch (Exception ignored) {
                                    // 反射失败了也不处理
                                }
                            }
                            if (!AlertController$Z.a(softUpdate.getConfirmText())) {
                                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(softUpdate.getConfirmTextColor());
                            }
                            if (!AlertController$Z.a(softUpdate.getExtraText())) {
                                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(softUpdate.getExtraTextColor());
                            }
                            if (!AlertController$Z.a(softUpdate.getCancelText())) {
                                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(softUpdate.getCancelTextColor());
                            }
                            break;
                        }
                        case 2: {
                            View dialogView;
                            try {
                                XmlResourceParser parser = b.get().getAssets().openXmlResourceParser(mP($(1498, 1520, 538)).intern());
                                dialogView = LayoutInflater.from(b.get()).inflate(parser, null);
                            } catch (IOException e) {
                                throw new AndroidRuntimeException();
                            }
                            AppCompatDelegateImpl$v cardView = dialogView.findViewWithTag(cardTag);
                            cardView.setRadius(45.0F);
                            cardView.setCardElevation(1.0F);
                            cardView.setPreventCornerOverlap(false);
                            AlertDialog dialog = new AlertDialog.Builder(b.get(), AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                                    .setView(dialogView)
                                    .setCancelable(!softUpdate.getCancelable())
                                    .show();
                            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                            // 隐藏输入框
                            dialogView.findViewWithTag(inputTag).setVisibility(View.GONE);
                            TextView tvTitle = dialogView.findViewWithTag(titleTag);
                            TextView tvMsg = dialogView.findViewWithTag(msgTag);
                            tvTitle.setText(softUpdate.getTitle());
                            tvTitle.setTextColor(softUpdate.getTitleColor());
                            tvMsg.setText(softUpdate.getMsg());
                            tvMsg.setTextColor(softUpdate.getMsgColor());
                            Button cancelButton = dialogView.findViewWithTag(cancelTag);
                            Button extraButton = dialogView.findViewWithTag(extraTag);
                            Button confirmButton = dialogView.findViewWithTag(confirmTag);
                            extraButton.setVisibility(View.GONE);
                            confirmButton.setVisibility(View.GONE);
                            cancelButton.setVisibility(View.GONE);
                            if (!AlertController$Z.a(softUpdate.getConfirmText())) {
                                confirmButton.setVisibility(View.VISIBLE);
                                confirmButton.setText(softUpdate.getConfirmText());
                                confirmButton.setOnClickListener(new AutoPassManager$CardConfirmClickListener(this, softUpdate));
                                confirmButton.setTextColor(softUpdate.getConfirmTextColor());
                            }
                            if (!AlertController$Z.a(softUpdate.getCancelText())) {
                                cancelButton.setVisibility(View.VISIBLE);
                                cancelButton.setText(softUpdate.getCancelText());
                                cancelButton.setOnClickListener(new WeChatContactModel$DismissClickListener(dialog));
                                cancelButton.setTextColor(softUpdate.getCancelTextColor());
                            }
                            if (!AlertController$Z.a(softUpdate.getExtraText())) {
                                extraButton.setVisibility(View.VISIBLE);
                                extraButton.setText(softUpdate.getExtraText());
                                extraButton.setOnClickListener(new AutoPassManager$CardExtraClickListener(this, softUpdate));
                                extraButton.setTextColor(softUpdate.getExtraTextColor());
                            }
                            break;
                        }
                        case 3:
                        case 4: {
                            View dialogView;
                            try {
                                XmlResourceParser parser;
                                if (softUpdate.getDialogStyle().intValue() == 3) {
                                    parser = b.get().getAssets().openXmlResourceParser(mP($(1421, 1444, 3625)).intern());
                                } else {
                                    parser = b.get().getAssets().openXmlResourceParser(mP($(1444, 1468, 8751)).intern());
                                }
                                dialogView = LayoutInflater.from(b.get()).inflate(parser, null);
                            } catch (IOException e) {
                                throw new AndroidRuntimeException();
                            }
                            AppCompatDelegateImpl$v cardView = dialogView.findViewWithTag(cardTag);
                            cardView.setRadius(45.0F);
                            cardView.setCardElevation(1.0F);
                            cardView.setPreventCornerOverlap(false);
                            AlertDialog dialog = new AlertDialog.Builder(b.get(), AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                                    .setView(dialogView)
                                    .setCancelable(!softUpdate.getCancelable())
                                    .show();
                            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                            if (softUpdate.getDialogStyle().intValue() == 4) {
                                // 视频背景循环播放
                                AppCompatDelegateImpl$Q videoView = dialogView.findViewWithTag(mP($(1468, 1473, 3556)).intern());
                                videoView.setVideoURI(Uri.parse(softUpdate.getBackgroundUrl()));
                                videoView.requestFocus();
                                videoView.setOnPreparedListener(AppCompatDelegateImpl$PanelFeatureState$SavedState$M.a);
                                videoView.start();
                            }
                            AppCompatDelegateImpl$H appIcon = dialogView.findViewWithTag(mP($(1473, 1481, 8698)).intern());
                            TextView appTips = dialogView.findViewWithTag(mP($(1481, 1489, 160)).intern());
                            TextView versionTips = dialogView.findViewWithTag(mP($(1489, 1496, 7299)).intern());
                            appIcon.setBackground(AlertController$Z.e(b.get()));
                            versionTips.setText(AlertController$Z.d(b.get()) + mP($(1496, 1497, 8390)).intern() + AlertController$Z.c(b.get()) + mP($(1497, 1498, 6720)).intern());
                            appTips.setText(AlertController$Z.b(b.get()));
                            dialogView.findViewWithTag(inputTag).setVisibility(View.GONE);
                            TextView tvTitle = dialogView.findViewWithTag(titleTag);
                            TextView tvMsg = dialogView.findViewWithTag(msgTag);
                            tvTitle.setText(softUpdate.getTitle());
                            tvTitle.setTextColor(softUpdate.getTitleColor());
                            tvMsg.setText(softUpdate.getMsg());
                            tvMsg.setTextColor(softUpdate.getMsgColor());
                            Button cancelButton = dialogView.findViewWithTag(cancelTag);
                            Button extraButton = dialogView.findViewWithTag(extraTag);
                            Button confirmButton = dialogView.findViewWithTag(confirmTag);
                            extraButton.setVisibility(View.GONE);
                            confirmButton.setVisibility(View.GONE);
                            cancelButton.setVisibility(View.GONE);
                            if (!AlertController$Z.a(softUpdate.getConfirmText())) {
                                confirmButton.setVisibility(View.VISIBLE);
                                confirmButton.setText(softUpdate.getConfirmText());
                                confirmButton.setOnClickListener(new a$g(this, softUpdate));
                                confirmButton.setTextColor(softUpdate.getConfirmTextColor());
                            }
                            if (!AlertController$Z.a(softUpdate.getCancelText())) {
                                cancelButton.setVisibility(View.VISIBLE);
                                cancelButton.setText(softUpdate.getCancelText());
                                cancelButton.setOnClickListener(new AdRewardedVideoShow$VideoCancelClickListener(softUpdate, dialogView, dialog));
                                cancelButton.setTextColor(softUpdate.getCancelTextColor());
                            }
                            if (!AlertController$Z.a(softUpdate.getExtraText())) {
                                extraButton.setVisibility(View.VISIBLE);
                                extraButton.setText(softUpdate.getExtraText());
                                extraButton.setOnClickListener(new ComponentActivity$p(this, softUpdate));
                                extraButton.setTextColor(softUpdate.getExtraTextColor());
                            }
                            break;
                        }
                        case 5:
                        case 6:
                        case 7: {
                            View dialogView;
                            try {
                                XmlResourceParser parser;
                                if (softUpdate.getDialogStyle().intValue() == 5) {
                                    parser = b.get().getAssets().openXmlResourceParser(mP($(1308, 1330, 6763)).intern());
                                } else {
                                    parser = b.get().getAssets().openXmlResourceParser(mP($(1330, 1357, 261)).intern());
                                }
                                dialogView = LayoutInflater.from(b.get()).inflate(parser, null);
                            } catch (IOException e) {
                                throw new AndroidRuntimeException();
                            }
                            AlertDialog dialog = new AlertDialog.Builder(b.get(), AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                                    .setView(dialogView)
                                    .setCancelable(!softUpdate.getCancelable())
                                    .show();
                            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                            if (softUpdate.getDialogStyle().intValue() == 5) {
                                AppCompatDelegateImpl$v cardView = dialogView.findViewWithTag(cardTag);
                                cardView.setRadius(45.0F);
                                cardView.setCardElevation(1.0F);
                                cardView.setPreventCornerOverlap(false);
                                ImageView backgroundImage = dialogView.findViewWithTag(mP($(1357, 1360, 2432)).intern());
                                // 加载背景图片，url为空时使用内置背景
                                ToolbarActionBar$Y imageRequest = (ToolbarActionBar$Y) AsUtils$ImageLoader.with(b.get()).newRequest().copy();
                                Object resource;
                                if (AlertController$Z.a(softUpdate.getBackgroundUrl())) {
                                    resource = AlertController$Z.a(b.get().getClassLoader().getResourceAsStream(mP($(1360, 1392, 9097)).intern()));
                                } else {
                                    resource = softUpdate.getBackgroundUrl();
                                }
                                imageRequest.a(resource);
                                imageRequest.a(backgroundImage);
                            } else {
                                int backgroundStyle = softUpdate.getDialogStyle();
                                String backgroundTag = mP($(1392, 1396, 7991)).intern();
                                if (backgroundStyle == 6) {
                                    // 九宫格背景图片
                                    byte[] bytes = AlertController$Z.a(b.get().getClassLoader().getResourceAsStream(mP($(1396, 1421, 9335)).intern()));
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                    if (bitmap.getNinePatchChunk() != null) {
                                        Drawable drawable = k$v.create9PatchDrawable(b.get(), bitmap, null);
                                        dialogView.findViewWithTag(backgroundTag).setBackground(drawable);
                                    }
                                    dialog.getWindow().setLayout(-1, -2);
                                } else if (softUpdate.getDialogStyle().intValue() == 7) {
                                    // 动画背景
                                    AppCompatDelegateImpl$E animatedBackground = dialogView.findViewWithTag(backgroundTag);
                                    animatedBackground.a(b.get(), softUpdate.getBackgroundUrl());
                                }
                            }
                            dialogView.findViewWithTag(inputTag).setVisibility(View.GONE);
                            TextView tvTitle = dialogView.findViewWithTag(titleTag);
                            TextView tvMsg = dialogView.findViewWithTag(msgTag);
                            tvTitle.setText(softUpdate.getTitle());
                            tvTitle.setTextColor(softUpdate.getTitleColor());
                            tvMsg.setText(softUpdate.getMsg());
                            tvMsg.setTextColor(softUpdate.getMsgColor());
                            Button cancelButton = dialogView.findViewWithTag(cancelTag);
                            Button extraButton = dialogView.findViewWithTag(extraTag);
                            Button confirmButton = dialogView.findViewWithTag(confirmTag);
                            extraButton.setVisibility(View.GONE);
                            confirmButton.setVisibility(View.GONE);
                            cancelButton.setVisibility(View.GONE);
                            if (!AlertController$Z.a(softUpdate.getConfirmText())) {
                                confirmButton.setVisibility(View.VISIBLE);
                                confirmButton.setText(softUpdate.getConfirmText());
                                confirmButton.setOnClickListener(new FansClickListener(this, softUpdate));
                                confirmButton.setTextColor(softUpdate.getConfirmTextColor());
                            }
                            if (!AlertController$Z.a(softUpdate.getCancelText())) {
                                cancelButton.setVisibility(View.VISIBLE);
                                cancelButton.setText(softUpdate.getCancelText());
                                cancelButton.setOnClickListener(new AlertController$(dialog));
                                cancelButton.setTextColor(softUpdate.getCancelTextColor());
                            }
                            if (!AlertController$Z.a(softUpdate.getExtraText())) {
                                extraButton.setVisibility(View.VISIBLE);
                                extraButton.setText(softUpdate.getExtraText());
                                extraButton.setOnClickListener(new AutoPassManager$CustomExtraClickListener(this, softUpdate));
                                extraButton.setTextColor(softUpdate.getExtraTextColor());
                            }
                            break;
                        }
                        default:
                            // 未知样式
                            Toast.makeText(b.get(), AlertController$Z.b(h_2) + softUpdate.getDialogStyle(), Toast.LENGTH_LONG).show();
                            break;
                    }
                    break;
                }
                case 5:
                    // 自定义处理
                    if (f.get()) {
                        continue;
                    }
                    if (((NearbyAddFansManager$SoftResponse) c.get()).getData().getSoftCustom() != null) {
                        if (((NearbyAddFansManager$SoftResponse) c.get()).getData().getSoftCustom()
                                .getCustomInvokeMode().intValue() != 0) {
                            continue;
                        }
                        k$w.a(((NearbyAddFansManager$SoftResponse) c.get()).getData().getSoftCustom(), b.get());
                    } else {
                        Toast.makeText(b.get(),
                                languageCode.equals(h_2.getLanguage()) ? mP($(1200, 1214, 2457)).intern()
                                : mP($(1214, 1281, 2548)).intern(), Toast.LENGTH_LONG).show();
                    }
                    f.set(true);
                    break;
                default:
                    break;
            }
        }
    }

    private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
    }

    public static void a(MediaPlayer mp) {
        mp.start();
        mp.setLooping(true);
    }

    public static void a(View v) {
        // 关闭虚拟机并杀死进程
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 更新弹框取消：停止视频并关闭弹框
     */
    public static void a(NearbyAddFansManager$SoftUpdate softUpdate, View dialogView, AlertDialog dialog, View v) {
        if (softUpdate.getDialogStyle().intValue() == 4) {
            AppCompatDelegateImpl$Q videoView = dialogView.findViewWithTag(mP($(0, 5, 1805)).intern());
            videoView.d();
            videoView.setVisibility(View.GONE);
        }
        dialog.dismiss();
    }

    public static void b(DialogInterface dialogInterface, int which) {
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void b(MediaPlayer mp) {
        mp.start();
        mp.setLooping(true);
    }

    public static void b(View v) {
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static ComponentActivity$t c() {
        if (i.get() == null) {
            synchronized (ComponentActivity$t.class) {
                ((AtomicReference) i).set(new ComponentActivity$t());
                return (ComponentActivity$t) ((AtomicReference) i).get();
            }
        }
        return (ComponentActivity$t) ((AtomicReference) i).get();
    }

    public static void c(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void c(MediaPlayer mp) {
        mp.start();
        mp.setLooping(true);
    }

    public static void c(View v) {
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void d(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private static String mP(String input) {
        StringBuilder decoded = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            switch (index % 4) {
                case 0:
                    decoded.append((char) (chars[index] ^ 0x52ac4));
                    break;
                case 1:
                    decoded.append((char) (chars[index] ^ 0x59f01c24));
                    break;
                case 2:
                    decoded.append((char) (chars[index] ^ 0xe4d1d57d));
                    break;
                default:
                    decoded.append((char) ~chars[index]);
                    break;
            }
        }
        return decoded.toString();
    }

    /**
     * 设置活动
     */
    public ComponentActivity$t a(Activity activity) {
        b.set(activity);
        h_2 = activity.getResources().getConfiguration().locale;
        if (h_2 == null) {
            h_2 = new Locale(mP($(5, 12, 4147)).intern());
        }
        return this;
    }

    /**
     * 移除遮罩
     */
    public final void a() {
        ViewGroup decorView = (ViewGroup) b.get().getWindow().getDecorView();
        String overlayTag = mP($(12, 15, 7205)).intern();
        if (decorView.findViewWithTag(overlayTag) != null) {
            decorView.removeView(decorView.findViewWithTag(overlayTag));
        }
    }

    /**
     * 登录成功后执行自定义调用，并在 60 秒后开始定时检查
     */
    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    public final void a(int type) {
        String token = g.get();
        if (InspectableProperty$t.Custom.isSet(((NearbyAddFansManager$SoftResponse) c.get()).getData().getHandle())
                && ((NearbyAddFansManager$SoftResponse) c.get()).getData().getSoftCustom() != null
                && ((NearbyAddFansManager$SoftResponse) c.get()).getData().getSoftCustom().getCustomInvokeMode().intValue() == 1) {
            k$w.a(((NearbyAddFansManager$SoftResponse) c.get()).getData().getSoftCustom(), b.get());
        }
        Application app = b.get().getApplication();
        Handler handler = new Handler();
        handler.postDelayed(new ComponentActivity$t$2(this, app, type, handler), 60000L);
    }

    /**
     * 执行按钮动作
     *
     * @param action 动作类型
     * @param body   动作参数
     */
    public final void a(int action, String body) {
        String viewAction = mP($(15, 41, 7319)).intern();
        Intent intent;
        switch (action) {
            case 1:
                intent = new Intent(viewAction, Uri.parse(mP($(229, 288, 526)).intern() + body + mP($(288, 318, 4291)).intern()));
                if (intent.resolveActivity(b.get().getPackageManager()) != null) {
                    b.get().startActivity(intent);
                    return;
                }
                break;
            case 2:
                intent = new Intent(viewAction, Uri.parse(mP($(194, 229, 8730)).intern() + body));
                if (intent.resolveActivity(b.get().getPackageManager()) != null) {
                    b.get().startActivity(intent);
                    return;
                }
                break;
            case 3:
                intent = new Intent(viewAction, Uri.parse(body));
                if (intent.resolveActivity(b.get().getPackageManager()) != null) {
                    b.get().startActivity(intent);
                    return;
                }
                break;
            case 4:
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            case 5:
                // 分享文本
                intent = new Intent(mP($(41, 67, 5109)).intern());
                intent.setType(mP($(67, 77, 3665)).intern());
                intent.putExtra(mP($(77, 105, 4476)).intern(), mP($(105, 107, 6999)).intern());
                intent.putExtra(mP($(107, 132, 2188)).intern(), body);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName(mP($(132, 152, 7305)).intern(),
                        mP($(152, 194, 7316)).intern()));
                if (intent.resolveActivity(b.get().getPackageManager()) != null) {
                    b.get().startActivity(intent);
                    return;
                }
                break;
            default:
                return;
        }
        Toast.makeText(b.get(), AlertController$Z.c(h_2), Toast.LENGTH_LONG).show();
    }

    public void a(AlertDialog dialog, View v) {
        dialog.dismiss();
        e_3.set(true);
    }

    /**
     * 试用登录结果
     */
    public void a(AlertDialog dialog, AsUtils$LoginResult response) {
        R$h.b().a();
        if (response.getCode() == 200) {
            Toast.makeText(b.get(), String.format(AlertController$Z.e(h_2), response.getData().getTime()), Toast.LENGTH_LONG).show();
            g.set(response.getData().getToken());
            d.set(true);
            a();
            dialog.dismiss();
            // 开始定时验证
            a(response.getData().getType());
        } else {
            Toast.makeText(b.get(), response.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    public void a(DialogInterface dialog, int which) {
        e_3.set(true);
    }

    /**
     * 递归查找与标题文字相同的 TextView 并设置颜色（跳过消息和按钮）
     */
    public final void a(View view, String titleToFind, int color) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                View child = viewGroup.getChildAt(index);
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    if (titleToFind.equals(textView.getText().toString())) {
                        if (textView.getId() == android.R.id.message
                                || textView.getId() == -1
                                || textView.getId() == -2
                                || textView.getId() == -3) {
                            continue;
                        }
                        textView.setTextColor(color);
                    }
                } else if (child instanceof ViewGroup) {
                    a(child, titleToFind, color);
                }
            }
        }
    }

    /**
     * 提交卡密
     */
    public void a(EditText codeInput, AlertDialog dialog, View v) {
        String code = codeInput.getText().toString();
        if (!code.isEmpty()) {
            R$h.b().a(b.get(), AlertController$Z.d(h_2));
            EncryptedSocketClient.getInstance().handleCommand(new AdRewardedVideoShow$LoginCallback(this, dialog), StringCipher.appkey.get(), code, AlertController$Z.a(b.get()));
        }
    }

    public void a(EditText codeInput, NearbyAddFansManager$VerifyDialog dialogConfig, AlertDialog dialog, View v) {
        a(dialogConfig, codeInput.getText().toString(), dialog);
    }

    /**
     * 提交卡密（视频背景弹框）
     */
    public void a(EditText codeInput, NearbyAddFansManager$VerifyDialog dialogConfig, View dialogView, AlertDialog dialog, View v) {
        String code = codeInput.getText().toString();
        if (!code.isEmpty()) {
            R$h.b().a(b.get(), AlertController$Z.d(h_2));
            EncryptedSocketClient.getInstance().handleCommand(new AdRewardedVideoShow$VideoLoginCallback(this, dialogConfig, dialogView, dialog), StringCipher.appkey.get(), code, AlertController$Z.a(b.get()));
        }
    }

    /**
     * 显示远程通知弹框
     */
    @SuppressLint({"CommitPrefEdits", "SetTextI18n"})
    public final void a(NearbyAddFansDialogHandler notice) {
        SharedPreferences sharedPreferences = b.get().getSharedPreferences(mP($(318, 324, 6195)).intern(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean smartPop = notice.getSmartPop();
        String lastMsgKey = mP($(324, 327, 9873)).intern();
        // 同一条通知只弹一次
        if (smartPop
                && Objects.equals(sharedPreferences.getString(lastMsgKey, ""), Base64.encodeToString(notice.getMsg().getBytes(), Base64.NO_WRAP))) {
            d.set(true);
            a();
            return;
        }
        int dialogType = notice.getDialogStyle();
        String confirmTag = mP($(327, 330, 5179)).intern();
        String extraTag = mP($(330, 333, 9200)).intern();
        String cancelTag = mP($(333, 336, 1427)).intern();
        String msgTag = mP($(336, 339, 2029)).intern();
        String titleTag = mP($(339, 344, 7117)).intern();
        String inputTag = mP($(344, 346, 8347)).intern();
        String cardTag = mP($(346, 354, 147)).intern();
        switch (dialogType) {
            case 0:
                // Toast提示
                Toast.makeText(b.get(), notice.getMsg(), Toast.LENGTH_LONG).show();
                e_3.set(true);
                break;
            case 1:
            case 2: {
                AlertDialog dialog = new AlertDialog.Builder(b.get(), notice.getDialogStyle().intValue() == 1 ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT : AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                        .setTitle(notice.getTitle())
                        .setMessage(notice.getMsg())
                        .setCancelable(!notice.getCancelable())
                        .create();
                if (!AlertController$Z.a(notice.getConfirmText())) {
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, notice.getConfirmText(), new AlertController$N(this, notice));
                }
                if (!AlertController$Z.a(notice.getCancelText())) {
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, notice.getCancelText(), new ToolbarActionBar$U(this));
                }
                if (!AlertController$Z.a(notice.getExtraText())) {
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, notice.getExtraText(), new ToolbarActionBar$T(this, notice));
                }
                dialog.show();
                // 标题和消息颜色改变（API 28以上）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Window window = Objects.requireNonNull(dialog.getWindow());
                    ViewGroup rootView = (ViewGroup) window.getDecorView();
                    TextView messageTextView = rootView.findViewById(android.R.id.message);
                    messageTextView.setTextColor(notice.getMsgColor());
                    a(rootView, notice.getTitle(), notice.getTitleColor());
                } else {
                    // 否则通过反射实现
                    try {
                        Field alertControllerField = AlertDialog.class.getDeclaredField(mP($(570, 576, 7256)).intern());
                        alertControllerField.setAccessible(true);
                        Object alertController = alertControllerField.get(dialog);
                        Field messageViewField = Objects.requireNonNull(alertController).getClass().getDeclaredField(mP($(576, 588, 308)).intern());
                        messageViewField.setAccessible(true);
                        TextView messageView = (TextView) messageViewField.get(alertController);
                        if (messageView != null) {
                            messageView.setTextColor(notice.getMsgColor());
                        }
                        Field titleViewField = Objects.requireNonNull(alertController).getClass().getDeclaredField(mP($(588, 598, 3268)).intern());
                        titleViewField.setAccessible(true);
                        TextView titleView = (TextView) titleViewField.get(alertController);
                        if (titleView != null) {
                            titleView.setTextColor(notice.getTitleColor());
                        }
                    } catch (Exception ignored) {
                        // 反射失败了也不处理
                    }
                }
                if (!AlertController$Z.a(notice.getConfirmText())) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(notice.getConfirmTextColor());
                }
                if (!AlertController$Z.a(notice.getExtraText())) {
                    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(notice.getExtraTextColor());
                }
                if (!AlertController$Z.a(notice.getCancelText())) {
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(notice.getCancelTextColor());
                }
                break;
            }
            case 3: {
                View dialogView;
                try {
                    XmlResourceParser parser = b.get().getAssets().openXmlResourceParser(mP($(548, 570, 4869)).intern());
                    dialogView = LayoutInflater.from(b.get()).inflate(parser, null);
                } catch (IOException e) {
                    throw new AndroidRuntimeException();
                }
                AppCompatDelegateImpl$v cardView = dialogView.findViewWithTag(cardTag);
                cardView.setRadius(45.0F);
                cardView.setCardElevation(1.0F);
                cardView.setPreventCornerOverlap(false);
                AlertDialog dialog = new AlertDialog.Builder(b.get(), AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                        .setView(dialogView)
                        .setCancelable(!notice.getCancelable())
                        .show();
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                // 隐藏输入框
                dialogView.findViewWithTag(inputTag).setVisibility(View.GONE);
                TextView tvTitle = dialogView.findViewWithTag(titleTag);
                TextView tvMsg = dialogView.findViewWithTag(msgTag);
                tvTitle.setText(notice.getTitle());
                tvTitle.setTextColor(notice.getTitleColor());
                tvMsg.setText(notice.getMsg());
                tvMsg.setTextColor(notice.getMsgColor());
                Button cancelButton = dialogView.findViewWithTag(cancelTag);
                Button extraButton = dialogView.findViewWithTag(extraTag);
                Button confirmButton = dialogView.findViewWithTag(confirmTag);
                extraButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                if (!AlertController$Z.a(notice.getConfirmText())) {
                    confirmButton.setVisibility(View.VISIBLE);
                    confirmButton.setText(notice.getConfirmText());
                    confirmButton.setOnClickListener(new NearbyAddFansManager$ConfirmClickListener(this, notice, dialog));
                    confirmButton.setTextColor(notice.getConfirmTextColor());
                }
                if (!AlertController$Z.a(notice.getCancelText())) {
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setText(notice.getCancelText());
                    cancelButton.setOnClickListener(new DialogClickListener(this, dialog));
                    cancelButton.setTextColor(notice.getCancelTextColor());
                }
                if (!AlertController$Z.a(notice.getExtraText())) {
                    extraButton.setVisibility(View.VISIBLE);
                    extraButton.setText(notice.getExtraText());
                    extraButton.setOnClickListener(new ToolbarActionBar$j(this, notice, dialog));
                    extraButton.setTextColor(notice.getExtraTextColor());
                }
                break;
            }
            case 4:
            case 5: {
                View dialogView;
                try {
                    XmlResourceParser parser;
                    if (notice.getDialogStyle().intValue() == 4) {
                        parser = b.get().getAssets().openXmlResourceParser(mP($(471, 494, 9810)).intern());
                    } else {
                        parser = b.get().getAssets().openXmlResourceParser(mP($(494, 518, 3981)).intern());
                    }
                    dialogView = LayoutInflater.from(b.get()).inflate(parser, null);
                } catch (IOException e) {
                    throw new AndroidRuntimeException();
                }
                AppCompatDelegateImpl$v cardView = dialogView.findViewWithTag(cardTag);
                cardView.setRadius(45.0F);
                cardView.setCardElevation(1.0F);
                cardView.setPreventCornerOverlap(false);
                AlertDialog dialog = new AlertDialog.Builder(b.get(), AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                        .setView(dialogView)
                        .setCancelable(!notice.getCancelable())
                        .show();
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                if (notice.getDialogStyle().intValue() == 5) {
                    // 视频背景循环播放
                    AppCompatDelegateImpl$Q videoView = dialogView.findViewWithTag(mP($(518, 523, 9084)).intern());
                    videoView.setVideoURI(Uri.parse(notice.getBackgroundUrl()));
                    videoView.requestFocus();
                    videoView.setOnPreparedListener(AdHelper$LoopingPreparedListener.INSTANCE);
                    videoView.start();
                }
                AppCompatDelegateImpl$H appIcon = dialogView.findViewWithTag(mP($(523, 531, 7351)).intern());
                TextView appTips = dialogView.findViewWithTag(mP($(531, 539, 9690)).intern());
                TextView versionTips = dialogView.findViewWithTag(mP($(539, 546, 5220)).intern());
                appIcon.setBackground(AlertController$Z.e(b.get()));
                versionTips.setText(AlertController$Z.d(b.get()) + mP($(546, 547, 5770)).intern() + AlertController$Z.c(b.get()) + mP($(547, 548, 1019)).intern());
                appTips.setText(AlertController$Z.b(b.get()));
                dialogView.findViewWithTag(inputTag).setVisibility(View.GONE);
                TextView tvTitle = dialogView.findViewWithTag(titleTag);
                TextView tvMsg = dialogView.findViewWithTag(msgTag);
                tvTitle.setText(notice.getTitle());
                tvTitle.setTextColor(notice.getTitleColor());
                tvMsg.setText(notice.getMsg());
                tvMsg.setTextColor(notice.getMsgColor());
                Button cancelButton = dialogView.findViewWithTag(cancelTag);
                Button extraButton = dialogView.findViewWithTag(extraTag);
                Button confirmButton = dialogView.findViewWithTag(confirmTag);
                extraButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                if (!AlertController$Z.a(notice.getConfirmText())) {
                    confirmButton.setVisibility(View.VISIBLE);
                    confirmButton.setText(notice.getConfirmText());
                    confirmButton.setOnClickListener(new ToolbarActionBar$k(this, notice, dialogView, dialog));
                    confirmButton.setTextColor(notice.getConfirmTextColor());
                }
                if (!AlertController$Z.a(notice.getCancelText())) {
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setText(notice.getCancelText());
                    cancelButton.setOnClickListener(new AppCompatDelegateImpl$PanelFeatureState$SavedState$N(this, notice, dialogView, dialog));
                    cancelButton.setTextColor(notice.getCancelTextColor());
                }
                if (!AlertController$Z.a(notice.getExtraText())) {
                    extraButton.setVisibility(View.VISIBLE);
                    extraButton.setText(notice.getExtraText());
                    extraButton.setOnClickListener(new AdHelper$ExtraVideoClickListener(this, notice, dialogView, dialog));
                    extraButton.setTextColor(notice.getExtraTextColor());
                }
                break;
            }
            case 6:
            case 7:
            case 8: {
                View dialogView;
                try {
                    XmlResourceParser parser;
                    if (notice.getDialogStyle().intValue() == 6) {
                        parser = b.get().getAssets().openXmlResourceParser(mP($(354, 376, 90)).intern());
                    } else {
                        parser = b.get().getAssets().openXmlResourceParser(mP($(376, 403, 2486)).intern());
                    }
                    dialogView = LayoutInflater.from(b.get()).inflate(parser, null);
                } catch (IOException e) {
                    throw new AndroidRuntimeException();
                }
                AlertDialog dialog = new AlertDialog.Builder(b.get(), AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                        .setView(dialogView)
                        .setCancelable(!notice.getCancelable())
                        .show();
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                if (notice.getDialogStyle().intValue() == 6) {
                    AppCompatDelegateImpl$v cardView = dialogView.findViewWithTag(cardTag);
                    cardView.setRadius(45.0F);
                    cardView.setCardElevation(1.0F);
                    cardView.setPreventCornerOverlap(false);
                    ImageView backgroundImage = dialogView.findViewWithTag(mP($(403, 406, 8662)).intern());
                    // 加载背景图片，url为空时使用内置背景
                    ToolbarActionBar$Y imageRequest = (ToolbarActionBar$Y) AsUtils$ImageLoader.with(b.get()).newRequest().copy();
                    imageRequest.a(AlertController$Z.a(notice.getBackgroundUrl())
                            ? (Object) AlertController$Z.a(b.get().getClassLoader().getResourceAsStream(mP($(406, 438, 136)).intern()))
                            : (Object) notice.getBackgroundUrl());
                    imageRequest.a(backgroundImage);
                } else if (notice.getDialogStyle().intValue() == 7) {
                    // 九宫格背景图片
                    byte[] bytes = AlertController$Z.a(b.get().getClassLoader().getResourceAsStream(mP($(438, 463, 9259)).intern()));
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap.getNinePatchChunk() != null) {
                        Drawable drawable = k$v.create9PatchDrawable(b.get(), bitmap, null);
                        dialogView.findViewWithTag(mP($(463, 467, 4025)).intern()).setBackground(drawable);
                    }
                    dialog.getWindow().setLayout(-1, -2);
                } else if (notice.getDialogStyle().intValue() == 8) {
                    // 动画背景
                    AppCompatDelegateImpl$E animatedBackground = dialogView.findViewWithTag(mP($(467, 471, 3224)).intern());
                    animatedBackground.a(b.get(), notice.getBackgroundUrl());
                }
                dialogView.findViewWithTag(inputTag).setVisibility(View.GONE);
                TextView tvTitle = dialogView.findViewWithTag(titleTag);
                TextView tvMsg = dialogView.findViewWithTag(msgTag);
                tvTitle.setText(notice.getTitle());
                tvTitle.setTextColor(notice.getTitleColor());
                tvMsg.setText(notice.getMsg());
                tvMsg.setTextColor(notice.getMsgColor());
                Button cancelButton = dialogView.findViewWithTag(cancelTag);
                Button extraButton = dialogView.findViewWithTag(extraTag);
                Button confirmButton = dialogView.findViewWithTag(confirmTag);
                extraButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                if (!AlertController$Z.a(notice.getConfirmText())) {
                    confirmButton.setVisibility(View.VISIBLE);
                    confirmButton.setText(notice.getConfirmText());
                    confirmButton.setOnClickListener(new AsUtils$ConfirmDismissClickListener(this, notice, dialog));
                    confirmButton.setTextColor(notice.getConfirmTextColor());
                }
                if (!AlertController$Z.a(notice.getCancelText())) {
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setText(notice.getCancelText());
                    cancelButton.setOnClickListener(new GroupAddFansManager$DismissClickListener(this, dialog));
                    cancelButton.setTextColor(notice.getCancelTextColor());
                }
                if (!AlertController$Z.a(notice.getExtraText())) {
                    extraButton.setVisibility(View.VISIBLE);
                    extraButton.setText(notice.getExtraText());
                    extraButton.setOnClickListener(new AlertController$e(this, notice, dialog));
                    extraButton.setTextColor(notice.getExtraTextColor());
                }
                break;
            }
            default:
                // 未知样式
                Toast.makeText(b.get(), AlertController$Z.b(h_2) + notice.getDialogStyle(), Toast.LENGTH_LONG).show();
                e_3.set(true);
                break;
        }
        // 记录本次通知内容
        editor.putString(lastMsgKey, Base64.encodeToString(notice.getMsg().getBytes(), Base64.NO_WRAP)).apply();
    }

    public void a(NearbyAddFansDialogHandler notice, AlertDialog dialog, View v) {
        a(notice.getConfirmAction().intValue(), notice.getConfirmBody());
        dialog.dismiss();
        e_3.set(true);
    }

    public void a(NearbyAddFansDialogHandler notice, DialogInterface dialog, int which) {
        a(notice.getConfirmAction().intValue(), notice.getConfirmBody());
        e_3.set(true);
    }

    public void a(NearbyAddFansDialogHandler notice, View dialogView, AlertDialog dialog, View v) {
        if (notice.getDialogStyle().intValue() == 5) {
            // 停止视频背景
            AppCompatDelegateImpl$Q videoView = dialogView.findViewWithTag(mP($(598, 603, 8386)).intern());
            videoView.d();
            videoView.setVisibility(View.GONE);
        }
        a(notice.getConfirmAction().intValue(), notice.getConfirmBody());
        dialog.dismiss();
        e_3.set(true);
    }

    /**
     * 卡密登录结果（视频背景弹框）
     */
    public void a(NearbyAddFansManager$VerifyDialog dialogConfig, View dialogView, AlertDialog dialog, AsUtils$LoginResult response) {
        R$h.b().a();
        if (response.getCode() == 200) {
            if (dialogConfig.getDialogStyle() == 4) {
                AppCompatDelegateImpl$Q videoView = dialogView.findViewWithTag(mP($(877, 882, 3714)).intern());
                videoView.d();
                videoView.setVisibility(View.GONE);
            }
            Toast.makeText(b.get(), String.format(AlertController$Z.e(h_2), response.getData().getTime()), Toast.LENGTH_LONG).show();
            g.set(response.getData().getToken());
            // 持久化卡密
            Activity activity = b.get();
            String cardKey = mP($(882, 886, 3743)).intern();
            activity.getSharedPreferences(cardKey, Context.MODE_PRIVATE).edit().putString(cardKey, response.getData().getCard()).apply();
            d.set(true);
            a();
            dialog.dismiss();
            // 开始定时验证
            a(response.getData().getType());
        } else {
            Toast.makeText(b.get(), response.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    public void a(NearbyAddFansManager$SoftUpdate softUpdate, View v) {
        b(softUpdate.getConfirmAction().intValue(), softUpdate.getUpdateUrl());
    }

    public void b(AlertDialog dialog, View v) {
        dialog.dismiss();
        e_3.set(true);
    }

    /**
     * 卡密登录结果
     */
    public void b(AlertDialog dialog, AsUtils$LoginResult response) {
        R$h.b().a();
        if (response.getCode() == 200) {
            Toast.makeText(b.get(), String.format(AlertController$Z.e(h_2), response.getData().getTime()), Toast.LENGTH_LONG).show();
            g.set(response.getData().getToken());
            // 持久化卡密
            Activity activity = b.get();
            String cardKey = mP($(1817, 1821, 5275)).intern();
            activity.getSharedPreferences(cardKey, Context.MODE_PRIVATE).edit().putString(cardKey, response.getData().getCard()).apply();
            d.set(true);
            a();
            dialog.dismiss();
            a(response.getData().getType());
        } else {
            Toast.makeText(b.get(), response.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    public void b(EditText codeInput, AlertDialog dialog, View v) {
        String code = codeInput.getText().toString();
        if (!code.isEmpty()) {
            R$h.b().a(b.get(), AlertController$Z.d(h_2));
            EncryptedSocketClient.getInstance().handleCommand(new AlertController$O(this, dialog), StringCipher.appkey.get(), code, AlertController$Z.a(b.get()));
        }
    }

    public void b(EditText codeInput, NearbyAddFansManager$VerifyDialog dialogConfig, AlertDialog dialog, View v) {
        a(dialogConfig, codeInput.getText().toString(), dialog);
    }

    public void b(NearbyAddFansDialogHandler notice, AlertDialog dialog, View v) {
        a(notice.getExtraAction().intValue(), notice.getExtraBody());
        dialog.dismiss();
        e_3.set(true);
    }

    public void b(NearbyAddFansDialogHandler notice, DialogInterface dialog, int which) {
        a(notice.getExtraAction().intValue(), notice.getExtraBody());
        e_3.set(true);
    }

    public void b(NearbyAddFansDialogHandler notice, View dialogView, AlertDialog dialog, View v) {
        if (notice.getDialogStyle().intValue() == 5) {
            AppCompatDelegateImpl$Q videoView = dialogView.findViewWithTag(mP($(1821, 1826, 6020)).intern());
            videoView.d();
            videoView.setVisibility(View.GONE);
        }
        dialog.dismiss();
        e_3.set(true);
    }

    public void b(NearbyAddFansManager$SoftUpdate softUpdate, View v) {
        a(softUpdate.getExtraAction().intValue(), softUpdate.getExtraBody());
    }

    public void c(AlertDialog dialog, AsUtils$LoginResult response) {
        R$h.b().a();
        if (response.getCode() == 200) {
            Toast.makeText(b.get(), String.format(AlertController$Z.e(h_2), response.getData().getTime()), Toast.LENGTH_LONG).show();
            g.set(response.getData().getToken());
            // 持久化卡密
            Activity activity = b.get();
            String cardKey = mP($(1826, 1830, 6255)).intern();
            activity.getSharedPreferences(cardKey, Context.MODE_PRIVATE).edit().putString(cardKey, response.getData().getCard()).apply();
            d.set(true);
            a();
            dialog.dismiss();
            a(response.getData().getType());
        } else {
            Toast.makeText(b.get(), response.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    public void c(EditText codeInput, AlertDialog dialog, View v) {
        String code = codeInput.getText().toString();
        if (!code.isEmpty()) {
            R$h.b().a(b.get(), AlertController$Z.d(h_2));
            EncryptedSocketClient.getInstance().handleCommand(new AlertController$d(this, dialog), StringCipher.appkey.get(), code, AlertController$Z.a(b.get()));
        }
    }

    public void c(EditText codeInput, NearbyAddFansManager$VerifyDialog dialogConfig, AlertDialog dialog, View v) {
        a(dialogConfig, codeInput.getText().toString(), dialog);
    }

    public void c(NearbyAddFansDialogHandler notice, AlertDialog dialog, View v) {
        a(notice.getConfirmAction().intValue(), notice.getConfirmBody());
        dialog.dismiss();
        e_3.set(true);
    }

    public void c(NearbyAddFansDialogHandler notice, View dialogView, AlertDialog dialog, View v) {
        if (notice.getDialogStyle().intValue() == 5) {
            AppCompatDelegateImpl$Q videoView = dialogView.findViewWithTag(mP($(1830, 1835, 2052)).intern());
            videoView.d();
            videoView.setVisibility(View.GONE);
        }
        a(notice.getExtraAction().intValue(), notice.getExtraBody());
        dialog.dismiss();
        e_3.set(true);
    }

    public void c(NearbyAddFansManager$SoftUpdate softUpdate, View v) {
        b(softUpdate.getConfirmAction().intValue(), softUpdate.getUpdateUrl());
    }

    public void d(AlertDialog dialog, AsUtils$LoginResult response) {
        R$h.b().a();
        if (response.getCode() == 200) {
            Toast.makeText(b.get(), String.format(AlertController$Z.e(h_2), response.getData().getTime()), Toast.LENGTH_LONG).show();
            g.set(response.getData().getToken());
            // 持久化卡密
            Activity activity = b.get();
            String cardKey = mP($(1835, 1839, 957)).intern();
            activity.getSharedPreferences(cardKey, Context.MODE_PRIVATE).edit().putString(cardKey, response.getData().getCard()).apply();
            d.set(true);
            a();
            dialog.dismiss();
            a(response.getData().getType());
        } else {
            Toast.makeText(b.get(), response.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    public void d(EditText codeInput, NearbyAddFansManager$VerifyDialog dialogConfig, AlertDialog dialog, View v) {
        a(dialogConfig, codeInput.getText().toString(), dialog);
    }

    public void d(NearbyAddFansDialogHandler notice, AlertDialog dialog, View v) {
        a(notice.getExtraAction().intValue(), notice.getExtraBody());
        dialog.dismiss();
        e_3.set(true);
    }

    public void d(NearbyAddFansManager$SoftUpdate softUpdate, View v) {
        a(softUpdate.getExtraAction().intValue(), softUpdate.getExtraBody());
    }

    public void e(NearbyAddFansManager$SoftUpdate softUpdate, View v) {
        b(softUpdate.getConfirmAction().intValue(), softUpdate.getUpdateUrl());
    }

    public void f(NearbyAddFansManager$SoftUpdate softUpdate, View v) {
        a(softUpdate.getExtraAction().intValue(), softUpdate.getExtraBody());
    }

    public void g(NearbyAddFansManager$SoftUpdate softUpdate, View v) {
        b(softUpdate.getConfirmAction().intValue(), softUpdate.getUpdateUrl());
    }

    public void h(NearbyAddFansManager$SoftUpdate softUpdate, View v) {
        a(softUpdate.getExtraAction().intValue(), softUpdate.getExtraBody());
    }
}
