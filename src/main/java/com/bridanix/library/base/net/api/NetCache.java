/*
 * Resolves service URLs. getUrl makes a blocking BaseExternal request for a JSON document and
 * picks the entry that matches the given ApiType. cacheUrl sends a URL over the same external
 * channel inside a Bundle. Every request key, value and route is rebuilt at run time by decode
 * from the shared encodedStrings table, using a start index, an end index and an XOR key for each
 * string. When the lookup returns nothing, fails, or yields an empty entry, getUrl falls back to a
 * manifest meta-data value read through BaseUtils.
 */
package com.bridanix.library.base.net.api;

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

public class NetCache {
    //默认请求参数
    private static String defaultJson = "";
    /**
     * Holds the encoded characters for all of this class's embedded strings. decode reads a slice
     * [start, end) and XORs each entry with the caller's key, so the indexes and keys at every
     * call site must stay matched to this table.
     */
    private static short[] encodedStrings = {24430, 24417, 24420, 24429, 24390, 24425, 24421, 24429, 18246, 18253, 18268, 18283,
            18249, 18251, 18240, 18253, 17923, 17933, 17937, 30524, 30526, 30524, 30519, 30522, 30474, 30509, 30515,
            18744, 18735, 18722, 18747, 18731, 29296, 29308, 29310, 29245, 29307, 29306, 29290, 29286, 29290, 29306,
            29245, 29311, 29306, 29297, 29281, 29298, 29281, 29290, 29245, 29290, 29290, 29280, 29287, 29308, 29281,
            29298, 29300, 29302, 19530, 19544, 19535, 19548, 19565, 19542, 19562, 19529, 24701, 24702, 24684, 24698,
            24650, 24685, 24691, 28835, 28844, 28841, 28832, 28811, 28836, 28840, 28832, 32545, 32554, 32571, 32524,
            32558, 32556, 32551, 32554, 31065, 31063, 31051, 28354, 28352, 28354, 28361, 28356, 28404, 28371, 28365,
            21037, 21036, 21039, 21032, 21052, 21029, 21053, 21023, 21032, 21029, 21052, 21036, 29407, 29395, 29393,
            29330, 29396, 29397, 29381, 29385, 29381, 29397, 29330, 29392, 29397, 29406, 29390, 29405, 29390, 29381,
            29330, 29381, 29381, 29391, 29384, 29395, 29390, 29405, 29403, 29401, 32343, 32341, 32324, 32356, 32351,
            32355, 32320, 21380, 21381, 21382, 21377, 21397, 21388, 21396, 28452, 28472, 28449, 28467, 28477, 28474,
            27065, 27048, 27048, 27015, 27053, 27048, 27068, 27065, 27052, 27069, 30034, 30032, 30023, 30042, 30044,
            30045, 32263, 32278, 32270, 31092, 31089, 31085, 31086, 31072, 31077};

    /**
     * Puts three key/value pairs into a Bundle, with url as the last value, and sends it with a
     * blocking syncObtain. The Response is ignored.
     */
    public static void cacheUrl(String url) {
        Bundle args = new Bundle();
        args.putString(decode(0, 8, 24328), decode(8, 16, 18216));
        args.putString(decode(16, 19, 18024), decode(19, 27, 30559));
        args.putString(decode(27, 32, 18766), url);
        BaseExternal.syncObtain(Request.newInstance(decode(32, 60, 29203), decode(60, 68, 19513), args));
    }

    /**
     * Reads an asset line by line and joins the lines with no separator, so line breaks are
     * dropped. On any read error it prints the stack trace and returns whatever text was gathered
     * so far, which may be empty.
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

    public static String getUrl(ApiType apiType) {
        // INIT never uses the external lookup; it returns the manifest meta-data value directly.
        if (apiType == ApiType.INIT) {
            return BaseUtils.getMetaData(decode(68, 75, 24607));
        } else {
            String url;
            try {
                Bundle args = new Bundle();
                args.putString(decode(75, 83, 28869), decode(83, 91, 32591));
                args.putString(decode(91, 94, 31026), decode(94, 102, 28321));
                // defaultJson is sent here as the request payload. It is also reused below as the
                // fallback text when no Response or no data comes back.
                args.putString(decode(102, 114, 21065), defaultJson);
                Response origin = BaseExternal.syncObtain(Request.newInstance(decode(114, 142, 29372), decode(142, 149, 32304), args));
                // origin.data is cast to String, so a payload of any other type throws
                // ClassCastException. The catch block then turns that into the meta-data fallback.
                String text = origin != null && origin.data != null ? (String) origin.data : defaultJson;
                if (TextUtils.isEmpty(text)) {
                    return BaseUtils.getMetaData(decode(68, 75, 24607));
                }
                JSONObject jsonObject = JSON.parseObject(text);
                // Each listed ApiType reads its own key from the JSON. Any type not listed here
                // reads the default key instead.
                switch (apiType) {
                    case APP_UPDATE:
                        url = jsonObject.getString(decode(162, 172, 27096));
                        break;
                    case ACTION:
                        url = jsonObject.getString(decode(172, 178, 30003));
                        break;
                    case UPLOAD:
                        url = jsonObject.getString(decode(181, 187, 30977));
                        break;
                    case PAY:
                        url = jsonObject.getString(decode(178, 181, 32375));
                        break;
                    case PLUGIN:
                        url = jsonObject.getString(decode(156, 162, 28500));
                        break;
                    default:
                        url = jsonObject.getString(decode(149, 156, 21472));
                        break;
                }
                // An absent or empty entry for the chosen key falls back to the meta-data value,
                // so empty JSON entries never reach the caller.
                if (TextUtils.isEmpty(url)) {
                    url = BaseUtils.getMetaData(decode(68, 75, 24607));
                }
            } catch (Exception e) {
                e.printStackTrace();
                url = BaseUtils.getMetaData(decode(68, 75, 24607));
            }
            return url;
        }
    }

    //解码内嵌字符串
    private static String decode(int start, int end, int key) {
        // For example, decode(0, 8, k) builds an 8-character string from entries 0 to 7, each
        // XORed with k. An end past the table length throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }
}
