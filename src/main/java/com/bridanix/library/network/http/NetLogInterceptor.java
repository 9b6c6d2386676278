/*
 * OkHttp interceptor that, in debug builds, writes one Log.e message per exchange containing the
 * URL, request headers, parameters, response body and response headers. intercept first proceeds
 * down the chain, then reads the response body from a buffered clone so the caller still receives
 * the full body. parseParams chooses how to render the parameters from the HTTP method and body
 * type: a query map, a form map, multipart text parts or the raw body.
 */
package com.bridanix.library.network.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bridanix.library.network.BuildConfig;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

class NetLogInterceptor implements Interceptor {
    /**
     * Read only by decodeString through index slices and per-call keys.
     */
    private static short[] encodedChars = {-13615, -13613, -13630, -6128, -6129, -6125, -6124, -2181, -2178, -2177, -5757, -5758,
            -5749, -5758, -5741, -5758, -5822, -5805, -5818, -5807, -5798, -12888, -12871, -12892, -12888, -13369,
            -13362, -13357, -13364, -13428, -13371, -13376, -13355, -13376, -13414, -13439, -13361, -13376, -13364,
            -13372, -13412, -4367, -21612, -25720, -22179, -27793, -13160, -13179, -13179, -845, -13160, -13112, -13095,
            -13110, -13109, -13091, -13080, -13095, -13110, -13095, -13099, -13109, -13160, 22945, 18263, 16218, 16218,
            16218, 16218, 16218, 16218, 16218, 16218, 16218, 16218, 16218, 16218, 16218, 16218, 16159, 16131, 16131,
            16135, 16215, 16155, 16152, 16144, 16215, 16132, 16131, 16150, 16133, 16131, 16215, 16218, 16218, 16218,
            16218, 16218, 16218, 16218, 16218, 16218, 16218, 16218, 16218, 16218, 16218, 16218, 16201, 16253, 16130,
            16133, 16155, 16218, 16218, 16218, 16218, 16218, 16218, 16218, 16218, 16218, 16218, 16218, 16201, 14960,
            15811, 15860, 15840, 15844, 15860, 15842, 15845, 15788, 15791, 15865, 15860, 15856, 15861, 15860, 15843,
            15804, 15804, 15804, 15804, 15804, 15804, 15804, 15804, 15804, 15804, 15804, 15791, 15129, 15129, 15129,
            15129, 15129, 15129, 15129, 15129, 15129, 15129, 15129, 15129, 15129, 15129, 15129, 15129, 15129, 15129,
            15129, 15129, 15129, 15129, 15129, 15129, 15129, 15129, 15129, 15129, 15129, 15129, 15129, 15129, 15129,
            15129, 15129, 15129, 15129, 15129, 15114, 12914, 12869, 12881, 12885, 12869, 12883, 12884, 12813, 12813,
            12813, 12813, 12813, 12813, 12813, 12813, 12813, 12813, 12813, 12830, 14021, 14066, 14052, 14055, 14072,
            14073, 14052, 14066, 14010, 14010, 14010, 14010, 14010, 14010, 14010, 14010, 14010, 14010, 14010, 13993,
            8756, 8707, 8725, 8726, 8713, 8712, 8725, 8707, 8795, 8792, 8718, 8707, 8711, 8706, 8707, 8724, 8779, 8779,
            8779, 8779, 8779, 8779, 8779, 8779, 8779, 8779, 8779, 8792, 1142, 1142, 1142, 1142, 1142, 1142, 1142, 1142,
            1142, 1142, 1142, 1142, 1142, 1142, 1075, 1071, 1071, 1067, 1147, 1079, 1076, 1084, 1147, 1086, 1077, 1087,
            1147, 1142, 1142, 1142, 1142, 1142, 1142, 1142, 1142, 1142, 1142, 1142, 1142, 1142, 1142, 1142, 1125, 9083,
            9063, 9063, 9059};

    /**
     * Serializes the body into an okio Buffer and reads it back as UTF-8; on IOException the stack
     * trace is printed and an empty string is returned.
     */
    private String bodyToString(final RequestBody request) {
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            copy.writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 解析表单请求参数
     *
     * @return map of form fields, or null when there are none
     */
    private Map<String, String> doForm(Request request) {
        // Returns null when the body is not a FormBody or when it has no fields.
        FormBody formBody = null;
        Map<String, String> map = null;
        try {
            formBody = (FormBody) request.body();
        } catch (ClassCastException e) {
            //上传文件接口没有拿到formbody,转型会失败
        }
        if (null != formBody) {
            int size = formBody.size();
            if (size > 0) {
                map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    String name = formBody.name(i);
                    String value = formBody.value(i);
                    map.put(name, value);
                }
            }
        }

        return map;
    }

    /**
     * queryParameter gives the first value for each name, so repeated query keys keep only their
     * first value.
     */
    private Map<String, String> doGet(Request request) {
        HttpUrl httpUrl = request.url();
        Set<String> name = httpUrl.queryParameterNames();
        Iterator<String> it = name.iterator();
        int index = 0;
        Map<String, String> map = new HashMap<>();
        while (it.hasNext()) {
            String key = it.next();
            map.put(key, httpUrl.queryParameter(key));
            index++;
        }
        return map;
    }

    /**
     * The method is compared with decoded names. The first match renders query parameters, and the
     * second group renders the body. An unmatched method or a null body falls through to a fixed
     * decoded string.
     */
    private String parseParams(Request request) {
        String method = request.method();
        if (decodeString(0, 3, -13674).equals(method)) {
            return JSON.toJSONString(doGet(request));
        } else if (decodeString(3, 7, -6080).equals(method) || decodeString(7, 10, -2261).equals(method)
                || decodeString(10, 16, -5689).equals(method) || decodeString(16, 21, -5870).equals(method)) {
            RequestBody requestBody = request.body();
            if (requestBody instanceof FormBody) {
                return JSON.toJSONString(doForm(request));
            }

            if (requestBody instanceof MultipartBody) {
                Map<String, String> maps = new HashMap<>();
                List<MultipartBody.Part> multipartBodyParts = ((MultipartBody) requestBody).parts();
                for (MultipartBody.Part part : multipartBodyParts) {
                    MediaType type = part.body().contentType();
                    // Skips parts whose declared major type differs from a decoded value; parts
                    // with no content type are kept.
                    if (type != null && !type.type().equals(decodeString(21, 25, -12836))) {
                        continue;
                    }

                    Headers headers = part.headers();
                    //没有请求头,是文件数据，
                    if (headers == null) {
                        continue;
                    }

                    // For each header value containing a decoded marker, the marker and one
                    // decoded character are stripped to form the key, and the part body becomes
                    // the value. replaceAll treats that character as a regex.
                    for (int i = 0; i < headers.names().size(); i++) {
                        String disposition = headers.value(i);
                        if (disposition.contains(decodeString(25, 41, -13407))) {
                            disposition = disposition.replace(decodeString(25, 41, -13407), "").replaceAll(decodeString(41, 42, -4397), "");
                            String value = bodyToString(part.body());
                            maps.put(disposition, value);
                        }
                    }
                }
                return JSON.toJSONString(maps);
            }

            if (requestBody != null) {
                return bodyToString(requestBody);
            }
        }

        return decodeString(42, 65, -13128);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        // The request proceeds before anything is logged, so logging never delays or alters the
        // outgoing request.
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        // Release builds and responses without a body are returned untouched.
        if (responseBody == null || !BuildConfig.DEBUG) {
            return response;
        }

        BufferedSource source = responseBody.source();
        // Loads the whole body into the source's buffer. Reading a clone below leaves that buffer
        // intact for whoever consumes the response next.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();

        // The platform default is used unless the content type names a charset.
        Charset charset = Charset.defaultCharset();
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }

        String responseBodyStr = charset != null ? buffer.clone().readString(charset) : "";

        String requestUrl = request.url().toString();
        String requestParams = parseParams(request);
        String opening = decodeString(65, 126, 16247);
        String separator = decodeString(126, 127, 14970);
        String requestHeadersLabel = decodeString(127, 154, 15761);
        String requestHeader = request.headers().toString();
        String divider = decodeString(154, 193, 15156);

        String responseHeaders = response.headers().toString();

        // The sections are joined in a fixed order, each framed by decoded labels, separators and
        // dividers.
        String sb = opening +
                requestUrl +
                separator +
                requestHeadersLabel +
                requestHeader +
                separator +
                divider +
                separator +
                decodeString(193, 212, 12832) +
                requestParams +
                separator +
                divider +
                separator +
                decodeString(212, 232, 13975) +
                responseBodyStr +
                separator +
                divider +
                separator +
                decodeString(232, 260, 8806) +
                responseHeaders +
                separator +
                decodeString(260, 303, 1115);
        // Logged at error level under a decoded tag, independently of YyLog.
        Log.e(decodeString(303, 307, 9011), sb);
        return response;
    }

    // Decodes a slice of the XOR-encoded character table.
    private static String decodeString(int start, int end, int key) {
        // The output length is end minus start, with end exclusive; each char is the table value
        // XOR key.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(chars);
    }
}
