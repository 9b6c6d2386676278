/*
 * Uploads a batch of recorded events as a JSON array and, when the call succeeds, removes them
 * from the local cache through MobClickUtils.clearPostMobList. Each MobBean becomes one JSON
 * object. That object combines the bean's event type name, page name, click name and timestamp
 * with device, user, product, channel and version values from BaseUtils and BaseExternal. Field
 * names and the API target are strings built by decode. The request is sent asynchronously, and a
 * converter reduces its body to a Boolean by checking one integer status field.
 */
package com.bridanix.library.analytics.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.analytics.bean.MobBean;
import com.bridanix.library.base.external.BaseExternal;
import com.bridanix.library.base.net.api.Api;
import com.bridanix.library.base.net.api.ApiCallback;
import com.bridanix.library.base.net.api.ApiModel;
import com.bridanix.library.base.net.api.ApiType;
import com.bridanix.library.base.utils.BaseUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 数据上传 工具类
 */
public class NetUtils {

    /**
     * 上传行为数据
     *
     * @param context   上下文
     * @param mobBeans  上传的事件数据
     */
    public static void postMobList(Context context, final List<MobBean> mobBeans) {
        // Without a context the Android ID cannot be read, so nothing is sent and the batch stays
        // cached. mobBeans must be non-null, since the loop below dereferences it.
        if(context == null){
            return;
        }

        JSONArray jsonArray = new JSONArray();
        for(MobBean mobBean:mobBeans){
            HashMap map = new HashMap<>();
            // Every object carries the constant integer 1 in this field.
            map.put(decode(4, 8, 30635), 1);
            map.put(decode(8, 12, 18103), BaseUtils.getNoNullString(BaseUtils.getAndroidId(context)));
            // getUserInfoCallback() must return non-null here; only the result of getUserCode() is
            // wrapped.
            map.put(decode(12, 18, 24317), BaseUtils.getNoNullString(BaseExternal.getUserInfoCallback().getUserCode()));
            map.put(decode(18, 27, 30629), BaseExternal.getProductId());
            map.put(decode(27, 36, 22668), BaseExternal.getChannelId());
            map.put(decode(36, 42, 21529), BaseUtils.getVersionCode());
            // Two fields are always sent as empty strings, this one and the last one below.
            map.put(decode(42, 51, 21329), "");
            map.put(decode(51, 60, 30624), BaseUtils.getNoNullString(MobBean.getEventTypeName(mobBean.eventType)));
            map.put(decode(60, 68, 23388), BaseUtils.getNoNullString(mobBean.pageName));
            map.put(decode(68, 77, 22645), BaseUtils.getNoNullString(mobBean.clickName));
            map.put(decode(77, 86, 17523), BaseUtils.getNoNullString(mobBean.createdAt));
            map.put(decode(86, 95, 16633), "");

            // fastjson turns a Map into a JSONObject, which is why this cast holds.
            jsonArray.add((JSONObject) JSON.toJSON(map));
        }

        // The whole array is serialized once into the request body, and the two decoded strings
        // identify the endpoint.
        Api.api(ApiModel.value(
                decode(95, 99, 19472),
                decode(99, 121, 22172),
                ApiType.ACTION,
                jsonArray.toJSONString()))
                .setApiConverter(body -> {
                    // An empty body counts as failure.
                    if (TextUtils.isEmpty(body)) {
                        return false;
                    }
                    JSONObject obj = JSON.parseObject(body);
                    Integer errorCode = obj.getInteger(decode(0, 4, 156));
                    // Example: a status of 0 gives true, 1 gives false, and a missing field gives
                    // null and so false. A body that is not a JSON object makes parseObject throw.
                    return errorCode != null && errorCode == 0;
                }).async(new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean t, String msg, String msgId) {
                // mobBeans is captured as final, so the list that was uploaded is the one cleared.
                // The value t is not checked here.
                MobClickUtils.clearPostMobList(mobBeans);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    /**
     * 按区间取出字符表并与密钥异或，得到字符串
     */
    private static String decode(int astart, int aend, int akey) {
        // Same XOR scheme as in MobClickUtils, but over this class's own table.
        char[] chars = new char[aend - astart];
        for (int i = 0; i < aend - astart; i++) {
            chars[i] = (char) (cipherTable[astart + i] ^ akey);
        }
        return new String(chars);
    }

    /**
     * Declared after decode, which is fine: the static initializer fills it before any static
     * method of the class can run.
     */
    private static short[] cipherTable = {255, 243, 248, 249, 30687, 30674, 30683, 30670, 18116, 18138, 18142, 18131, 24200, 24206, 24216, 24207, 24244, 24217, 30677, 30679, 30666, 30657, 30672, 30662, 30673, 30700, 30657, 22767, 22756, 22765, 22754, 22754, 22761, 22752, 22725, 22760, 21624, 21609, 21609, 21583, 21628, 21611, 21282, 21298, 21283, 21304, 21281, 21285, 21255, 21300, 21283, 30661, 30678, 30661, 30670, 30676, 30708, 30681, 30672, 30661, 23340, 23357, 23355, 23353, 23314, 23357, 23345, 23353, 22550, 22553, 22556, 22550, 22558, 22587, 22548, 22552, 22544, 17430, 17413, 17430, 17437, 17415, 17447, 17434, 17438, 17430, 16540, 16513, 16525, 16523, 16536, 16563, 16522, 16534, 16535, 19574, 19577, 19562, 19562, 22195, 22266, 22254, 22265, 22265, 22195, 22269, 22271, 22248, 22261, 22259, 22258, 22195, 22260, 22269, 22258, 22264, 22256, 22265, 22258, 22265, 22251};
}
