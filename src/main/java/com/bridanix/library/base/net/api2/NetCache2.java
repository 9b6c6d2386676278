/*
 * Resolves a service URL from a string key. getUrl makes a blocking BaseExternal request for a
 * JSON document and reads the entry named by type. If that entry is empty it tries a second key,
 * and it returns a manifest meta-data value when the type is empty, no text arrives, or any step
 * fails. cacheUrl sends a URL inside a Bundle over the same channel. All other keys and routes are
 * rebuilt by decode from encodedStrings, using a start index, an end index and an XOR key.
 */
package com.bridanix.library.base.net.api2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.base.external.BaseExternal;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.base.external.Response;
import com.bridanix.library.base.utils.BaseUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetCache2 {
    //默认请求参数
    private static String defaultJson = "";
    /**
     * decode reads slices of this table as [start, end), so the index pairs and keys at every call
     * site must stay matched to it.
     */
    private static short[] encodedStrings = {19650, 19661, 19656, 19649, 19690, 19653, 19657, 19649, 20713, 20706, 20723, 20676,
            20710, 20708, 20719, 20706, 21715, 21725, 21697, 29551, 29549, 29551, 29540, 29545, 29529, 29566, 29536,
            22980, 22995, 23006, 22983, 22999, 30568, 30564, 30566, 30501, 30563, 30562, 30578, 30590, 30578, 30562,
            30501, 30567, 30562, 30569, 30585, 30570, 30585, 30578, 30501, 30578, 30578, 30584, 30591, 30564, 30585,
            30570, 30572, 30574, 17856, 17874, 17861, 17878, 17895, 17884, 17888, 17859, 27466, 27465, 27483, 27469,
            27517, 27482, 27460, 21223, 21224, 21229, 21220, 21199, 21216, 21228, 21220, 21459, 21464, 21449, 21502,
            21468, 21470, 21461, 21464, 25882, 25876, 25864, 29141, 29143, 29141, 29150, 29139, 29155, 29124, 29146,
            28372, 28373, 28374, 28369, 28357, 28380, 28356, 28390, 28369, 28380, 28357, 28373, 26922, 26918, 26916,
            26983, 26913, 26912, 26928, 26940, 26928, 26912, 26983, 26917, 26912, 26923, 26939, 26920, 26939, 26928,
            26983, 26928, 26928, 26938, 26941, 26918, 26939, 26920, 26926, 26924, 26047, 26045, 26028, 25996, 26039,
            25995, 26024, 26206, 26207, 26204, 26203, 26191, 26198, 26190};

    /**
     * Sends three Bundle pairs with a blocking syncObtain, with url as the last value. The
     * Response is ignored.
     */
    public static void cacheUrl(String url) {
        Bundle args = new Bundle();
        args.putString(decode(0, 8, 19620), decode(8, 16, 20615));
        args.putString(decode(16, 19, 21688), decode(19, 27, 29452));
        args.putString(decode(27, 32, 22962), url);
        BaseExternal.syncObtain(Request.newInstance(decode(32, 60, 30475), decode(60, 68, 17843), args));
    }

    /**
     * Reads an asset and joins its lines with no separators. On failure it prints the stack trace
     * and returns whatever was read, which may be empty.
     */
    private static String getStringToAssets(Context context, String fileName) {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭流
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return text.toString();
    }

    public static String getUrl(String type) {
        // A null or empty type skips the lookup entirely and returns the meta-data value.
        if (TextUtils.isEmpty(type)) {
            return BaseUtils.getMetaData(decode(68, 75, 27432));
        } else {
            String url;
            try {
                Bundle args = new Bundle();
                args.putString(decode(75, 83, 21121), decode(83, 91, 21437));
                args.putString(decode(91, 94, 25969), decode(94, 102, 29110));
                args.putString(decode(102, 114, 28336), defaultJson);
                Response origin = BaseExternal.syncObtain(Request.newInstance(decode(114, 142, 26953), decode(142, 149, 26072), args));
                // A missing Response or missing data falls back to defaultJson, the same text that
                // was sent above as the payload.
                String text = origin != null && origin.data != null ? (String) origin.data : defaultJson;
                if (TextUtils.isEmpty(text)) {
                    return BaseUtils.getMetaData(decode(68, 75, 27432));
                }
                JSONObject jsonObject = JSON.parseObject(text);
                // type is used directly as the JSON key, so any key present in the document can be
                // requested.
                url = jsonObject.getString(type);
                // An empty entry tries a second JSON key rather than meta-data. The result can
                // therefore still be null or empty if that key is missing too.
                if (TextUtils.isEmpty(url)) {
                    url = jsonObject.getString(decode(149, 156, 26170));
                }
            } catch (Exception e) {
                e.printStackTrace();
                url = BaseUtils.getMetaData(decode(68, 75, 27432));
            }
            return url;
        }
    }

    //解码内嵌字符串
    private static String decode(int start, int end, int key) {
        // For example, decode(68, 75, k) yields a 7-character string from entries 68 to 74, each
        // XORed with k.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }
}
