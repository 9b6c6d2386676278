/*
 * Records app and page events into a locally cached JSON list and splits off upload batches, all
 * through one shared instance. Each add method funnels into addMobClickInfo, which does nothing
 * until setEnable(true) has been called. Once enabled, it reads the cached list, appends a
 * timestamped MobBean and writes the list back. When the list holds at least MAX_CACHE_COUNT
 * entries, it also stores the first MAX_CACHE_COUNT as the pending batch. Storage is a set of
 * synchronous BaseExternal requests whose keys and targets are strings built by decode from
 * cipherTable. clearPostMobList removes an uploaded batch from the cache afterwards.
 */
package com.bridanix.library.analytics.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bridanix.library.analytics.bean.MobBean;
import com.bridanix.library.base.external.BaseExternal;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.base.external.Response;
import com.bridanix.library.base.singleton.Singleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p>自定义事件埋点</p>
 */
public class MobClickUtils {
    /**
     * Shared source for every decode call in this class. Each call reads a half-open slice
     * [astart, aend) and XORs it with its own key, so the slice bounds and keys at the call sites
     * must stay in step with this table's contents.
     */
    private static short[] cipherTable = {6606, 6606, 6606, 6606, 6554, 6650, 6650, 6554, 6611, 6611, 6551, 6655, 6655, 6541, 6618, 6618, 6541, 6596, 6596, 17241, 17238, 17235, 17242, 17265, 17246, 17234, 17242, 16970, 16981, 16969, 16974, 16997, 16983, 16981, 16984, 16997, 16980, 16987, 16983, 16991, 20765, 20755, 20751, 20314, 20293, 20313, 20318, 20341, 20295, 20293, 20296, 20341, 20289, 20303, 20307, 16564, 16547, 16558, 16567, 16551, 19097, 19093, 19095, 19156, 19090, 19091, 19075, 19087, 19075, 19091, 19156, 19094, 19091, 19096, 19080, 19099, 19080, 19075, 19156, 19075, 19075, 19081, 19086, 19093, 19080, 19099, 19101, 19103, 18485, 18471, 18480, 18467, 18450, 18473, 18453, 18486, -30738, -30751, -30748, -30739, -30778, -30743, -30747, -30739, -23498, -23516, -23501, -23520, -23526, -23512, -23510, -23513, -23526, -23509, -23516, -23512, -23520, -22847, -22833, -22829, -28550, -28568, -28545, -28564, -28586, -28572, -28570, -28565, -28586, -28574, -28564, -28560, -24047, -24048, -24045, -24044, -24064, -24039, -24063, -24029, -24044, -24039, -24064, -24048, -32191, -32179, -32177, -32244, -32182, -32181, -32165, -32169, -32165, -32181, -32244, -32178, -32181, -32192, -32176, -32189, -32176, -32165, -32244, -32165, -32165, -32175, -32170, -32179, -32176, -32189, -32187, -32185, -26461, -26463, -26448, -26480, -26453, -26473, -26444, -32074, -32071, -32068, -32075, -32098, -32079, -32067, -32075, -29343, -29314, -29342, -29339, -29362, -29316, -29314, -29325, -29362, -29313, -29328, -29316, -29324, -30025, -30023, -30043, -17048, -17033, -17045, -17044, -17081, -17035, -17033, -17030, -17081, -17037, -17027, -17055, -30376, -30375, -30374, -30371, -30391, -30384, -30392, -30358, -30371, -30384, -30391, -30375, -29509, -29513, -29515, -29450, -29520, -29519, -29535, -29523, -29535, -29519, -29450, -29516, -29519, -29510, -29526, -29511, -29526, -29535, -29450, -29535, -29535, -29525, -29524, -29513, -29526, -29511, -29505, -29507, -25585, -25587, -25572, -25540, -25593, -25541, -25576, -4195, -4206, -4201, -4194, -4171, -4198, -4202, -4194, -6434, -6452, -6437, -6456, -6414, -6464, -6462, -6449, -6414, -6461, -6452, -6464, -6456, -5954, -5968, -5972, -726, -712, -721, -708, -762, -716, -714, -709, -762, -718, -708, -736, -2137, -2128, -2115, -2140, -2124, -1477, -1481, -1483, -1418, -1488, -1487, -1503, -1491, -1503, -1487, -1418, -1484, -1487, -1478, -1494, -1479, -1494, -1503, -1418, -1503, -1503, -1493, -1492, -1481, -1494, -1479, -1473, -1475, -204, -218, -207, -222, -237, -216, -236, -201, 19674, 19669, 19664, 19673, 19698, 19677, 19665, 19673, 31967, 31936, 31964, 31963, 31984, 31938, 31936, 31949, 31984, 31937, 31950, 31938, 31946, 21356, 21346, 21374, 24236, 24243, 24239, 24232, 24195, 24241, 24243, 24254, 24195, 24247, 24249, 24229, 23642, 23629, 23616, 23641, 23625, 32620, 32608, 32610, 32545, 32615, 32614, 32630, 32634, 32630, 32614, 32545, 32611, 32614, 32621, 32637, 32622, 32637, 32630, 32545, 32630, 32630, 32636, 32635, 32608, 32637, 32622, 32616, 32618, 18744, 18730, 18749, 18734, 18719, 18724, 18712, 18747, -16813, -16820, -16816, -16809, -16772, -16818, -16820, -16831, -16772, -16824, -16826, -16806, 13846, 13833, 13845, 13842, 13881, 13835, 13833, 13828, 13881, 13832, 13831, 13835, 13827, -28319, -28301, -28316, -28297, -28339, -28289, -28291, -28304, -28339, -28295, -28297, -28309, -31463, -31477, -31460, -31473, -31435, -31481, -31483, -31480, -31435, -31484, -31477, -31481, -31473};

    // 本地存储最大多少条待上传的行为
    public int MAX_CACHE_COUNT = 30;
    // 是否启用行为埋点
    boolean enable = false;

    private MobClickUtils() {
        // The timestamp pattern is decoded from the first 19 table entries, and Locale.CHINA fixes
        // any locale-dependent text in the output. This runs only when the singleton instance is
        // created, after cipherTable's static initializer has run.
        this.simpleDateFormat = new SimpleDateFormat(decode(0, 19, 6583), Locale.CHINA);
    }

    /**
     * One formatter, reused by every addMobClickInfo call on the shared instance.
     */
    SimpleDateFormat simpleDateFormat; // 行为发生时间的时间格式化

    /**
     * Holds the one MobClickUtils that get() hands out; create() is the only place the private
     * constructor is called.
     */
    private static final Singleton<MobClickUtils> ISingleton = new Singleton<MobClickUtils>() {
        @Override
        protected MobClickUtils create() {
            return new MobClickUtils();
        }
    };

    public static MobClickUtils get() {
        return ISingleton.get();
    }

    /**
     * App 启动
     *
     * @param context 上下文
     */
    public void addAppStart(Context context) {
        // Empty strings, not null, stand in for the page and click names that an app start does
        // not have.
        addMobClickInfo(context, MobBean.EventType.APP_START, "", "");
    }

    /**
     * App 停止
     *
     * @param context 上下文
     */
    public void addAppStop(Context context) {
        addMobClickInfo(context, MobBean.EventType.APP_STOP, "", "");
    }

    /**
     * 点击事件
     *
     * @param pageName  页面名称
     * @param clickName 点击标题
     * @param context   上下文
     */
    public void addClick(Context context, String pageName, String clickName) {
        addMobClickInfo(context, MobBean.EventType.CLICK, pageName, clickName);
    }

    /**
     * 页面隐藏
     *
     * @param context  上下文
     * @param pageName 页面名称
     */
    public void addPageHide(Context context, String pageName) {
        addMobClickInfo(context, MobBean.EventType.PAGE_HIDE, pageName, "");
    }

    /**
     * 页面展示
     *
     * @param context  上下文
     * @param pageName 页面名称
     */
    public void addPageShow(Context context, String pageName) {
        addMobClickInfo(context, MobBean.EventType.PAGE_SHOW, pageName, "");
    }

    /**
     * 手动追加埋点信息
     *
     * @param context   上下文
     * @param pageName  页面名称
     * @param clickName 点击标识
     */
    public void addMobClickInfo(Context context, MobBean.EventType eventType, String pageName, String clickName) {
        //未启用
        if (!enable) {
            // Disabled by default, so events reported before setEnable(true) are dropped, not
            // queued for later.
            return;
        }
        // The timestamp is taken now, when the event is recorded, not when it is uploaded.
        MobBean mobBean = new MobBean(eventType, pageName, clickName, simpleDateFormat.format(System.currentTimeMillis()));

        // A null result (no response or empty stored data) starts a fresh list.
        List<MobBean> mobBeans = getMobList();
        if (mobBeans == null) {
            mobBeans = new ArrayList<MobBean>();
        }
        mobBeans.add(mobBean);
        // Saved before the batch check, so the new event is persisted even when a batch is also
        // written. The cache is not trimmed here; entries leave it only through clearPostMobList.
        saveMobList(mobBeans);
        // Example with the default 30: a cache of 29 plus this event gives 30, so entries 0 to 29
        // become the batch; with 35 cached the batch is still entries 0 to 29. A MAX_CACHE_COUNT
        // of 0 or less makes this true on every event while the loop copies nothing, so an empty
        // batch is stored.
        if (mobBeans.size() >= MAX_CACHE_COUNT) {
            List<MobBean> list = new ArrayList<>();
            for (int i = 0; i < MAX_CACHE_COUNT; i++) {
                list.add(mobBeans.get(i));
            }
            // Each stored batch replaces whatever batch was stored before it.
            savePostMobList(list);
        }
    }

    /**
     * 获取本地缓存的行为数据
     *
     * @return 返回行为数据
     */
    public static List<MobBean> getMobList() {
        // Three bundle entries describe the read; the third carries an empty value where
        // saveMobList puts the JSON.
        Bundle bundle = new Bundle();
        bundle.putString(decode(96, 104, -30840), decode(104, 117, -23483));
        bundle.putString(decode(117, 120, -22870), decode(120, 132, -28663));
        bundle.putString(decode(132, 144, -23947), "");

        // Blocks until BaseExternal returns; the returned data is cast to String and read as the
        // JSON array written by saveMobList.
        Response response = BaseExternal.syncObtain(Request.newInstance(decode(144, 172, -32222), decode(172, 179, -26428), bundle));
        if (response == null) {
            return null;
        }
        String mobStr = (String) response.data;
        if (TextUtils.isEmpty(mobStr)) {
            return null;
        } else {
            // Parsing yields new MobBean objects, not the instances that were added earlier.
            return JSON.parseArray(mobStr, MobBean.class);
        }
    }

    /**
     * 存储本地缓存的行为数据
     *
     * @param mobBeans 行为数据
     */
    public static void saveMobList(List<MobBean> mobBeans) {
        // The whole list is serialized on every save, so the cost grows with the cache size.
        String buf = JSON.toJSONString(mobBeans);
        Bundle bundle = new Bundle();
        bundle.putString(decode(262, 270, -4101), decode(270, 283, -6483));
        bundle.putString(decode(283, 286, -5931), decode(286, 298, -679));
        bundle.putString(decode(298, 303, -2095), buf);

        // The response is ignored, so a failed write is not reported to the caller.
        BaseExternal.syncObtain(Request.newInstance(decode(303, 331, -1448), decode(331, 339, -185), bundle));
    }

    /**
     * 本地存储最大多少条待上传的行为埋点
     *
     * @param MAX_CACHE_COUNT 默认最大存储30条
     */
    public void setMaxCacheCount(int MAX_CACHE_COUNT) {
        // No range check is made; see addMobClickInfo for what zero or negative values do.
        this.MAX_CACHE_COUNT = MAX_CACHE_COUNT;
    }

    /**
     * 是否启用行为埋点
     *
     * @param enable true 启用埋点；false 不启用埋点
     */
    public void setEnable(boolean enable) {
        // Only gates recording; cached and batched data stay as they are when recording is
        // disabled.
        this.enable = enable;
    }

    /**
     * These static initializers call decode, which works because cipherTable is declared, and so
     * initialized, earlier in the class.
     */
    private static String POST_MOB_KEY = decode(416, 428, -16861);
    private static String POST_MOB_NAME = decode(428, 441, 13926);
    private static String SAVE_MOB_KEY = decode(441, 453, -28398);
    private static String SAVE_MOB_NAME = decode(453, 466, -31382);

    /**
     * 获取待上传的一批行为数据
     *
     * @return 返回行为数据
     */
    public static List<MobBean> getPostMobList() {
        // Same request shape as getMobList, but with its own decoded keys and target. It returns
        // null on no response or empty data.
        Bundle bundle = new Bundle();
        bundle.putString(decode(179, 187, -32048), decode(187, 200, -29423));
        bundle.putString(decode(200, 203, -29988), decode(203, 215, -17128));
        bundle.putString(decode(215, 227, -30404), "");

        Response response = BaseExternal.syncObtain(Request.newInstance(decode(227, 255, -29480), decode(255, 262, -25496), bundle));
        if (response == null) {
            return null;
        }
        String mobStr = (String) response.data;
        if (TextUtils.isEmpty(mobStr)) {
            return null;
        } else {
            return JSON.parseArray(mobStr, MobBean.class);
        }
    }

    /**
     * 存储待上传的一批行为数据
     *
     * @param mobBeans 行为数据
     */
    public static void savePostMobList(List<MobBean> mobBeans) {
        String buf = JSON.toJSONString(mobBeans);

        Bundle bundle = new Bundle();
        bundle.putString(decode(339, 347, 19644), decode(347, 360, 31919));
        bundle.putString(decode(360, 363, 21255), decode(363, 375, 24284));
        bundle.putString(decode(375, 380, 23596), buf);

        // The result is ignored here, as in saveMobList.
        BaseExternal.syncObtain(Request.newInstance(decode(380, 408, 32527), decode(408, 416, 18763), bundle));
    }

    /**
     * 按区间取出字符表并与密钥异或，得到字符串
     */
    private static String decode(int astart, int aend, int akey) {
        // The output length is aend minus astart, so decode(0, 19, key) gives 19 characters. The
        // cast to char keeps only the low 16 bits of the int XOR.
        char[] chars = new char[aend - astart];
        for (int i = 0; i < aend - astart; i++) {
            chars[i] = (char) (cipherTable[astart + i] ^ akey);
        }
        return new String(chars);
    }

    /**
     * 清除已上传的行为数据
     */
    public static void clearPostMobList(List<MobBean> mobBeans) {
        // Reads the current cache fresh rather than using the caller's list, so events added after
        // the batch was cut stay cached.
        List<MobBean> mobBeans_post = getMobList();
        if (mobBeans_post != null && mobBeans_post.size() > 0) {
            // List.remove(Object) drops the first element that MobBean.equals matches, so a bean
            // appearing twice in the batch removes one cached copy each time. Beans with no match
            // are skipped silently.
            for (int i = 0; i < mobBeans.size(); i++) {
                mobBeans_post.remove(mobBeans.get(i));
            }
            // The cache is written back only when there was a non-empty cache to edit.
            saveMobList(mobBeans_post);
        }

        // Runs even when the cache was empty: a further request with an empty value and its own
        // decoded keys and target.
        Bundle bundle = new Bundle();
        bundle.putString(decode(19, 27, 17215), decode(27, 40, 16954));
        bundle.putString(decode(40, 43, 20854), decode(43, 55, 20266));
        bundle.putString(decode(55, 60, 16578), "");

        BaseExternal.syncObtain(Request.newInstance(decode(60, 88, 19194), decode(88, 96, 18502), bundle));
    }
}
