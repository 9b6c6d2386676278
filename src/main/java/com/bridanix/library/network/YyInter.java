/*
 * Routes each Request to the HTTP layer by matching its methodCode against strings that decode
 * rebuilds from short tables, in an asynchronous and a synchronous form. asyncObtain starts a
 * request through Net or NetApi, and that request's success, failure or progress handler later
 * gives the ObtainCallback a Response. syncObtain blocks on the same builders and returns the
 * Response itself. Map keys, branch codes and fallback messages all come from decode, which takes
 * a slice of a table and XORs each entry with that slice's key. The only shared state is the
 * static mContext, which the branch of syncObtain that calls YyLog.init sets.
 */
package com.bridanix.library.network;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.base.external.BaseInter;
import com.bridanix.library.base.external.ObtainCallback;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.base.external.Response;
import com.bridanix.library.base.log.YyLog;
import com.bridanix.library.base.net.api.ApiModel;
import com.bridanix.library.base.net.api.ApiRespons;
import com.bridanix.library.base.net.api.NetCache;
import com.bridanix.library.base.net.api2.ApiModel2;
import com.bridanix.library.base.net.api2.NetCache2;
import com.bridanix.library.network.http.Net;
import com.bridanix.library.network.http.NetApi;
import com.bridanix.library.network.http.NetBuilder;
import com.bridanix.library.network.http.NetCallback;
import com.bridanix.library.network.http.NetCallbackDown;
import com.bridanix.library.network.http.NetSyncRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds the two BaseInter entry points; each checks methodCode against one decoded code after
 * another, and the first equal code picks the branch.
 */
public class YyInter extends BaseInter {

    /**
     * Holds the application Context taken from a request's weak reference; only the YyLog.init
     * branch of syncObtain assigns it, so it stays null until a request for that branch arrives.
     */
    public static Context mContext;

    /**
     * Main masked text table for both obtain methods; each call reads the slice [start, end) and
     * uses its own key, so slices must not overlap and their indices must stay in step with the
     * calls that read them.
     */
    private static short[] STRINGS = {25500, 25472, 25472, 25476, 25523, 25489, 25472, 18011, 17991, 17991, 17987, 18034,
            17987, 18010, 17406, 17403, 17383, 17380, 17386, 17391, 17354, 17383, 17378, 23300, 23320, 23320, 23324,
            23341, 23324, 23301, 23356, 23299, 23327, 23320, 17850, 17830, 17830, 17826, 17794, 17853, 17825, 17830,
            22648, 22628, 22628, 22624, 22609, 22624, 22649, 22562, 17669, 17687, 17693, 17674, 17671, 17696, 17675,
            17683, 17674, 17672, 17675, 17669, 17664, 25536, 25553, 25544, 25580, 25550, 25541, 25540, 25549, 25473,
            25544, 25554, 25473, 25551, 25556, 25549, 25549, 23523, 23524, 23546, 25845, 25840, 25829, 25840, 26278,
            26281, 26284, 26277, 26256, 26273, 26292, 26280, 21366, 21368, 21348, 24487, 24504, 24507, 24510, 24500,
            24494, 19625, 19627, 19627, 19629, 19643, 19643, 19587, 19629, 19633, 19585, 19628, 24748, 24758, 24760,
            24753, 24766, 24747, 24746, 24749, 24762, 21437, 21416, 21416, 21437, 21439, 21428, 21425, 21433, 21426,
            21416, 21479, 21434, 21429, 21424, 21433, 21426, 21437, 21425, 21433, 21473, 23665, 23645, 23644, 23622,
            23639, 23644, 23622, 23583, 23670, 23643, 23617, 23618, 23645, 23617, 23643, 23622, 23643, 23645, 23644,
            25545, 25557, 25557, 25543, 25573, 25573, 25571, 25589, 25589, 25549, 25571, 25599, 25551, 25570, 21864,
            21842, 21852, 21845, 21850, 21839, 21838, 21833, 21854, 25764, 25772, 25786, 25786, 25768, 25774, 25772,
            25728, 25773, 20530, 19166, 18037, -23655, -23661, -23676, -23671, -23634, -23675, -23651, -23676, -23674,
            -23675, -23669, -23666, -28885, -28873, -28873, -28877, -28926, -28877, -28886, -25503, -25500, -25480,
            -25477, -25483, -25488, -25515, -25480, -25475, -28001, -28029, -28029, -28025, -27993, -28005, -28030,
            -28016, -28002, -28007, -31864, -31857, -31864, -31851, -22631, -22651, -22651, -22655, -22623, -22626,
            -22654, -22651, -27124, -27120, -27120, -27116, -27099, -27116, -27123, -27050, -32209, -32195, -32201,
            -32224, -32211, -32229, -32194, -32222, -32223, -32209, -32214, -24826, -24818, -24808, -24808, -24822,
            -24820, -24818, -31092, -31086, -31098, -31070, -31090, -31099, -31100, -25384, -25399, -25392, -25356,
            -25386, -25379, -25380, -25387, -25447, -25392, -25398, -25447, -25385, -25396, -25387, -25387, -32502,
            -32499, -32493, -25810, -25813, -25794, -25813, -23601, -23586, -23605, -23593, -23604, -32295, -32298,
            -32301, -32294, -32273, -32290, -32309, -32297, -31343, -31329, -31357, -25210, -25191, -25190, -25185,
            -25195, -25201, -31399, -31397, -31397, -31395, -31413, -31413, -31373, -31395, -31423, -31375, -31396,
            -26071, -26061, -26051, -26060, -26053, -26066, -26065, -26072, -26049, -29715, -29704, -29704, -29715,
            -29713, -29724, -29727, -29719, -29726, -29704, -29769, -29718, -29723, -29728, -29719, -29726, -29715,
            -29727, -29719, -29775, -29990, -29962, -29961, -29971, -29956, -29961, -29971, -30028, -29987, -29968,
            -29974, -29975, -29962, -29974, -29968, -29971, -29968, -29962, -29961, -23604, -23600, -23600, -23614,
            -23584, -23584, -23578, -23568, -23568, -23608, -23578, -23558, -23606, -23577, -26368, -26310, -26316,
            -26307, -26318, -26329, -26330, -26335, -26314, -27374, -27366, -27380, -27380, -27362, -27368, -27366,
            -27338, -27365, -27598, -27591, -27608, -27605, -27597, -27602, -27593, -27524, -27595, -27598, -27595,
            -27608, -27524, -27601, -27607, -27585, -27585, -27591, -27601, -27601, -32536, -30696, -28940, -24785,
            -24800, -24795, -24788, -32051, -32062, -32057, -32050, -32001, -32046, -32037, -32050};

    /**
     * Masked keys for the download Bundles; the four-entry slices at 0, 9, 64 and 68 are each read
     * with a different key, so each status field gets its own slice.
     */
    private static short[] DOWNLOAD_STRINGS = {23805, 23793, 23802, 23803, 24100, 24117, 24096, 24124, 24103,
            18983, 18987, 18976, 18977, 29464, 29449, 29468, 29440, 29745, 29731, 29748, 29735,
            29714, 29731, 29750, 29738, -18809, -18794, -18813, -18785, -18623, -18605, -18620,
            -18601, -18590, -18605, -18618, -18598, -25942, -25951, -25927, -25952, -25950, -25951,
            -25937, -25942, -25982, -25941, -25952, -25943, -25926, -25946, -29876, -29888, -29887,
            -29861, -29878, -29887, -29861, -29853, -29878, -29887, -29880, -29861, -29881, -30090,
            -30086, -30095, -30096, -22675, -22687, -22678, -22677, -23705, -23690, -23709, -23681};

    /**
     * Four-entry masked text sent as the only Response body when an asynchronous
     * NetApi.api(String) request fails.
     */
    private static short[] API_FAIL_STRINGS = {24418, 24421, 24429, 24424};

    /**
     * Four-entry masked text sent as the only Response body when an asynchronous plain post or get
     * fails.
     */
    private static short[] GET_FAIL_STRINGS = {19618, 19621, 19629, 19624};

    /**
     * Does not return a result; every branch that matches reports through callback, either at once
     * (null model) or later from a network handler. An unmatched methodCode starts nothing and
     * never calls callback.
     */
    @Override
    public void asyncObtain(Request request, final ObtainCallback callback) throws Exception {
        String methodCode = request.methodCode;
        methodCode.hashCode();
        // These three values are read by several branches, so they are decoded once here; slice
        // 63..79 is 16 characters long.
        String nullParamsMessage = decode(63, 79, 25505);
        String urlKey = decode(79, 82, 23446);
        String dataKey = decode(82, 86, 25745);

        // JSON post branch: requestParams must be a String-keyed HashMap that holds the URL and,
        // optionally, a data entry.
        if (methodCode.equals(decode(34, 42, 17874))) {
            HashMap<String, Object> stringObjectHashMap = (HashMap<String, Object>) request.requestParams;
            String url = (String) stringObjectHashMap.get(urlKey);
            String jsonStr = "";

            // If the data entry is absent, jsonStr stays empty and the post is sent with an empty
            // JSON body.
            if (stringObjectHashMap.get(dataKey) != null) {
                JSONObject obj = new JSONObject(stringObjectHashMap);
                // Wrapping the whole map lets fastjson turn the data entry into a JSONArray; when
                // that gives null, the body stays empty as well.
                JSON jsonArray = obj.getJSONArray(dataKey);
                if (jsonArray != null) {
                    jsonStr = jsonArray.toString();
                }
            }
            // Both handlers below catch any exception thrown by the caller's callback, print it
            // and drop it, so it does not escape into the network layer's handler.
            Net.post(url).setJsonData(jsonStr).async(new NetCallback<String>() {

                @Override
                public void onSuccess(String tag, String bean, String msg) {
                    // On success the raw response text is passed through as the body, with no
                    // status wrapping.
                    Response response1 = Response.newInstance(bean);
                    try {
                        callback.callback(response1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int code, String msg, String request) {
                    // On failure the code and msg are not passed on; the caller receives only the
                    // fixed text from GET_FAIL_STRINGS.
                    Response response1 = Response.newInstance(decode(GET_FAIL_STRINGS, 0, 4, 19652));
                    try {
                        callback.callback(response1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

        } else if (methodCode.equals(decode(0, 7, 25588))) {
            // Plain get branch: here requestParams is the URL String itself, not a map.
            final String url2 = (String) request.requestParams;
            Net.get(url2).async(new NetCallback<String>() {

                @Override
                public void onSuccess(String tag, String bean, String msg) {
                    Response response2 = Response.newInstance(bean);
                    try {
                        callback.callback(response2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int code, String msg, String request) {
                    // Same fixed failure text as the post branch, so a caller cannot tell a failed
                    // get from a failed post by the body.
                    Response response2 = Response.newInstance(decode(GET_FAIL_STRINGS, 0, 4, 19652));
                    try {
                        callback.callback(response2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

        } else if (methodCode.equals(decode(14, 23, 17291))) {
            // Multipart upload branch: one file plus five text fields, all read from the params
            // map by decoded keys.
            HashMap<String, Object> stringString = (HashMap<String, Object>) request.requestParams;

            String urlObj3 = (String) stringString.get(urlKey);
            // The file path given here is used twice, to open the File and as the suffix of one
            // form value built below.
            String fileUrl = (String) stringString.get(decode(86, 94, 26304));
            String fileKey = decode(94, 97, 21277);
            String fileKeyValue = (String) stringString.get(fileKey);
            String fileKey2 = decode(97, 103, 24535);
            String fileValue2 = (String) stringString.get(fileKey2);
            String fileValue3 = (String) stringString.get(decode(103, 114, 19656));
            String declare = (String) stringString.get(decode(114, 123, 24799));

            // Field order in the chain is file, fileKey, the prefixed path field, fileValue3,
            // fileKey2, then declare; values missing from the map reach add as null.
            Net.file(urlObj3)
                    .addFile(new File(fileUrl))
                    .add(fileKey, fileKeyValue)
                    .add(decode(143, 162, 23602), decode(123, 143, 21468) + fileUrl)
                    .add(decode(162, 176, 25478), fileValue3)
                    .add(fileKey2, fileValue2)
                    .add(decode(176, 185, 21819), declare)
                    .async(new NetCallback<String>() {

                        @Override
                        public void onSuccess(String tag, String bean, String msg) {
                            // Success wraps the body and msg with status 200 via ApiRespons,
                            // unlike the raw-string success of the post and get branches.
                            Response response3 = Response.newInstance(ApiRespons.value(bean, msg, 200));
                            try {
                                callback.callback(response3);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(int code, String msg, String request) {
                            // Failure reports -1 with the network layer's msg, so the caller sees
                            // the real reason instead of fixed text.
                            Response response3 = Response.newInstance(ApiRespons.value(-1, msg));
                            try {
                                callback.callback(response3);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });

        } else if (methodCode.equals(decode(23, 34, 23404))) {
            // API-by-name branch: one map entry names the endpoint for NetApi.api(String) and the
            // shared data entry is sent as a String.
            HashMap<String, Object> map2 = (HashMap<String, Object>) request.requestParams;
            NetApi.api((String) map2.get(decode(185, 194, 25801)))
                    .addData((String) map2.get(dataKey))
                    .async(new NetCallback<String>() {

                        @Override
                        public void onSuccess(String tag, String bean, String msg) {
                            Response response4 = Response.newInstance(bean);
                            try {
                                callback.callback(response4);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(int code, String msg, String request) {
                            // As in the post and get branches, failure detail is thrown away and
                            // fixed text from API_FAIL_STRINGS is sent.
                            Response response4 = Response.newInstance(decode(API_FAIL_STRINGS, 0, 4, 24324));
                            try {
                                callback.callback(response4);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });

        } else if (methodCode.equals(decode(7, 14, 17971))) {
            // ApiModel branch: the URL comes from NetCache by apiType, and the model also gives
            // the body and the three timeouts.
            ApiModel apiModel2 = (ApiModel) request.requestParams;
            // A null model gets an immediate -1 Response with the shared null-params message, and
            // return keeps it from reaching NetApi.api.
            if (apiModel2 == null) {
                Response response6 = Response.newInstance(ApiRespons.value(-1, nullParamsMessage));
                try {
                    callback.callback(response6);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // setTimeOut takes read, write, then connect timeouts, in the order the model fields
            // are passed.
            NetApi.api(apiModel2)
                    .setUrl(NetCache.getUrl(apiModel2.apiType))
                    .addData(apiModel2.params)
                    .setTimeOut(apiModel2.readTimeout, apiModel2.writeTimeout, apiModel2.connectTimeOut)
                    .async(new NetCallback<String>() {

                        @Override
                        public void onSuccess(String tag, String result, String msg) {
                            // Success gives the parsed result and msg with status 200; the JSON
                            // body is not checked here, unlike the synchronous ApiModel branch.
                            Response response6 = Response.newInstance(ApiRespons.value(result, msg, 200));
                            try {
                                callback.callback(response6);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(int code, String msg, String request) {
                            Response response6 = Response.newInstance(ApiRespons.value(-1, msg));
                            try {
                                callback.callback(response6);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });

        } else if (methodCode.equals(decode(50, 63, 17764))) {
            // Download branch: the untyped map goes straight to addPath, and the progress,
            // per-file and completion events are told apart by an int status in each Bundle.
            HashMap map = (HashMap) request.requestParams;
            // Created once per download and filled in place by every progress event; resp1 is
            // built from it once, before any event arrives.
            final Bundle result = new Bundle();
            final Response resp1 = Response.newInstance(result);

            Net.downLoad()
                    .addPath(map)
                    .setCallback(new NetCallbackDown() {

                        @Override
                        public void onOneSuccess(String path, String name) {
                            Bundle bundle = new Bundle();
                            // Status 3 marks one file finished, with its name under the second
                            // key.
                            bundle.putInt(decode(DOWNLOAD_STRINGS, 68, 72, -22770), 3);
                            bundle.putString(decode(DOWNLOAD_STRINGS, 72, 76, -23785), name);
                            Response resp = Response.newInstance(bundle);
                            try {
                                callback.callback(resp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onOneProgress(String path, String name, long sum, long fileSize) {
                            // progress updates reuse one bundle and response
                            result.putString(decode(DOWNLOAD_STRINGS, 25, 29, -18697), path);
                            // Each progress event overwrites the same five keys: path, name, bytes
                            // so far, total size and status 1.
                            result.putString(decode(DOWNLOAD_STRINGS, 29, 37, -18638), name);
                            result.putLong(decode(DOWNLOAD_STRINGS, 37, 51, -25906), sum);
                            result.putLong(decode(DOWNLOAD_STRINGS, 51, 64, -29905), fileSize);
                            result.putInt(decode(DOWNLOAD_STRINGS, 64, 68, -30187), 1);
                            try {
                                callback.callback(resp1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete(ArrayList<String> successPath) {
                            Bundle bundle = new Bundle();
                            // Status 2 marks the whole batch done; the Bundle carries the list of
                            // paths that succeeded.
                            bundle.putInt(decode(DOWNLOAD_STRINGS, 0, 4, 23710), 2);
                            bundle.putStringArrayList(decode(DOWNLOAD_STRINGS, 4, 9, 24148), successPath);
                            Response resp = Response.newInstance(bundle);
                            try {
                                callback.callback(resp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onOneFail(String path, String folder) {
                            Bundle bundle = new Bundle();
                            // Status 4 marks one file failed and carries its path and folder;
                            // other files keep going and still reach onComplete.
                            bundle.putInt(decode(DOWNLOAD_STRINGS, 9, 13, 19012), 4);
                            bundle.putString(decode(DOWNLOAD_STRINGS, 13, 17, 29544), path);
                            bundle.putString(decode(DOWNLOAD_STRINGS, 17, 25, 29762), folder);
                            Response resp = Response.newInstance(bundle);
                            try {
                                callback.callback(resp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    })
                    .async();

        } else if (methodCode.equals(decode(42, 50, 22544))) {
            // ApiModel2 branch: unlike ApiModel, its URL is built from NetCache2 by type plus an
            // optional query string.
            ApiModel2 apiModel = (ApiModel2) request.requestParams;
            if (apiModel == null) {
                Response response5 = Response.newInstance(ApiRespons.value(-1, nullParamsMessage));
                try {
                    callback.callback(response5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            // If queryParams is null or empty, the base URL is used unchanged.
            StringBuilder url5 = new StringBuilder(NetCache2.getUrl(apiModel.type));
            if (apiModel.queryParams != null && !apiModel.queryParams.isEmpty()) {
                // Appends a one-character lead separator, then for each entry the key, a
                // one-character pair separator, the value and a one-character trailing separator.
                // With entries a=1 and b=2 the builder ends in lead,a,pair,1,trail,b,pair,2,trail.
                url5.append(decode(194, 195, 20493));
                for (Map.Entry<String, Object> entry : apiModel.queryParams.entrySet()) {
                    url5.append(entry.getKey()).append(decode(195, 196, 19171)).append(entry.getValue())
                            .append(decode(196, 197, 18003));
                }
                // Deletes the trailing separator left by the last entry; removing exactly one char
                // works because slice 196..197 is one char long. In the a=1, b=2 case the URL then
                // ends at 2.
                url5.deleteCharAt(url5.length() - 1);
            }
            // Entry order follows the map's iteration order; the timeouts are not set here, unlike
            // in the ApiModel branch.
            NetApi.api(apiModel)
                    .setUrl(url5.toString())
                    .addData(apiModel.params)
                    .async(new NetCallback<String>() {

                        @Override
                        public void onSuccess(String tag, String bean, String msg) {
                            Response response6 = Response.newInstance(ApiRespons.value(bean, msg, 200));
                            try {
                                callback.callback(response6);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(int code, String msg, String request) {
                            Response response6 = Response.newInstance(ApiRespons.value(-1, msg));
                            try {
                                callback.callback(response6);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
        }
    }


    /**
     * Blocking version of asyncObtain with mostly the same branch set, plus a file upload with one
     * extra field and the YyLog setup. Its masked strings come from slices 197 and up, so none are
     * shared with the asynchronous method.
     */
    @Override
    protected Response syncObtain(Request request) throws Exception {
        String methodCode = request.methodCode;
        methodCode.hashCode();
        // These decoded keys read the code and msg fields of a JSON reply in the two API-model
        // branches; the null-params message is also used there.
        String msgKey = decode(266, 273, -24725);
        String codeKey = decode(273, 280, -31007);
        String nullParamsMessage = decode(280, 296, -25415);
        String urlKey = decode(296, 299, -32385);
        String dataKey = decode(299, 303, -25782);

        // Setup branch: requestParams must be a JSONObject, and the application Context is read
        // from the weak reference twice.
        if (methodCode.equals(decode(235, 239, -31775))) {
            JSONObject jsonObject = (JSONObject) request.requestParams;
            YyLog.init(request.applicationWeakReference.get(), this.getClass(), jsonObject);
            // Stores the Context in the static field for later use; this branch then falls through
            // to the final return null.
            mContext = request.applicationWeakReference.get();
            YyLog.e(decode(416, 436, -27556));

        } else if (methodCode.equals(decode(239, 247, -22543))) {
            // Same body building as the asynchronous post: an empty string unless the data entry
            // converts to a non-null JSONArray.
            HashMap<String, Object> stringObjectHashMap = (HashMap<String, Object>) request.requestParams;
            String url = (String) stringObjectHashMap.get(urlKey);
            String jsonStr = "";
            if (stringObjectHashMap.get(dataKey) != null) {
                JSONObject obj = new JSONObject(stringObjectHashMap);
                JSON jsonArray = obj.getJSONArray(dataKey);
                if (jsonArray != null) {
                    jsonStr = jsonArray.toString();
                }
            }
            // Returns whatever data the blocking call holds, with no success check, so a failed
            // post gives that field's value instead of an error Response.
            return Response.newInstance(Net.post(url).setJsonData(jsonStr).sync().data);

        } else if (methodCode.equals(decode(255, 266, -32178))) {
            // Simple upload branch: one file path and one extra field, whose map key and form name
            // are the same decoded string.
            HashMap<String, Object> uploadParams = (HashMap<String, Object>) request.requestParams;
            NetBuilder builder = Net.file((String) uploadParams.get(urlKey))
                    .addFile(new File((String) uploadParams.get(decode(439, 443, -24759))));
            // The extra value is passed as an Object, not cast to String as the other branches do.
            String extraKey = decode(443, 451, -32085);
            return Response.newInstance(builder.add(extraKey, uploadParams.get(extraKey)).sync().data);

        } else if (methodCode.equals(decode(216, 225, -25580))) {
            HashMap<String, Object> stringString = (HashMap<String, Object>) request.requestParams;

            // Same six form values as the asynchronous upload, read with slices 308..407 rather
            // than 86..185.
            String urlObj3 = (String) stringString.get(urlKey);
            String fileUrl = (String) stringString.get(decode(308, 316, -32321));
            String fileKey = decode(316, 319, -31238);
            String fileKeyValue = (String) stringString.get(fileKey);
            String fileKey2 = decode(319, 325, -25098);
            String fileValue2 = (String) stringString.get(fileKey2);
            String fileValue3 = (String) stringString.get(decode(325, 336, -31432));
            String declare = (String) stringString.get(decode(336, 345, -26022));

            // Only the isSuccess flag of the blocking result is checked; the response body is
            // dropped.
            if (Net.file(urlObj3)
                    .addFile(new File(fileUrl))
                    .add(fileKey, fileKeyValue)
                    .add(decode(365, 384, -30055), decode(345, 365, -29812) + fileUrl)
                    .add(decode(384, 398, -23677), fileValue3)
                    .add(fileKey2, fileValue2)
                    .add(decode(398, 407, -26285), declare)
                    .sync().isSuccess) {
                // On success the Response holds the upload URL joined directly to the fileKey
                // value, with nothing between them.
                return Response.newInstance(urlObj3 + fileKeyValue);
            }
            // Failure returns an empty-string Response, not null, so callers can test for empty
            // text.
            return Response.newInstance("");

        } else if (methodCode.equals(decode(225, 235, -27913))) {

            // Endpoint name and data String come from the map as in the asynchronous API-by-name
            // branch.
            HashMap<String, Object> map2 = (HashMap<String, Object>) request.requestParams;
            String urlString = (String) map2.get(decode(407, 416, -27265));
            String object = (String) map2.get(dataKey);

            // As in the post branch, the raw data field is returned whether or not the call
            // succeeded.
            return Response.newInstance(NetApi.api(urlString).addData(object).sync().data);

        } else if (methodCode.equals(decode(197, 209, -23574))) {
            // Blocking download: the map of paths goes to addPath, and the call returns after the
            // downloader finishes.
            HashMap mapObject = (HashMap) request.requestParams;
            NetSyncRequest netRequest = Net.downLoad().addPath(mapObject).sync();

            Bundle payload = new Bundle();
            // Only the list of successful paths is returned; failed paths and progress are not
            // reported in the blocking form.
            ArrayList<String> successPath = netRequest.successPath;
            payload.putStringArrayList(decode(303, 308, -23617), successPath);
            return Response.newInstance(payload);

        } else if (methodCode.equals(decode(247, 255, -27036))) {
            // Returns the -1 null-params Response at once if the model is missing, before any URL
            // is built.
            ApiModel2 apiModel = (ApiModel2) request.requestParams;
            if (apiModel == null) {
                return Response.newInstance(ApiRespons.value(-1, nullParamsMessage));
            }

            // Builds the same query string as the asynchronous ApiModel2 branch, but from slices
            // 436..439.
            StringBuilder url5 = new StringBuilder(NetCache2.getUrl(apiModel.type));

            if (apiModel.queryParams != null && !apiModel.queryParams.isEmpty()) {
                url5.append(decode(436, 437, -32553));
                for (Map.Entry<String, Object> entry : apiModel.queryParams.entrySet()) {
                    url5.append(entry.getKey()).append(decode(437, 438, -30683)).append(entry.getValue())
                            .append(decode(438, 439, -28974));
                }
                // Drops the one-char trailing separator; with a single entry k=v the URL ends in
                // lead,k,pair,v.
                url5.deleteCharAt(url5.length() - 1);
            }
            // The raw reply is kept in data because the success Response passes it as the msg
            // argument.
            String data = NetApi.api(apiModel).setUrl(url5.toString()).addData(apiModel.params).sync().data;
            JSONObject object5;
            try {
                // Any exception from parsing or from reading the fields, including a reply that is
                // not JSON, is caught below and reported as -1 with its message.
                object5 = JSON.parseObject(data);
                // getIntValue gives 0 for a missing code, so a JSON reply without a code field
                // counts as success.
                int code5 = object5.getIntValue(codeKey);
                String msg5 = object5.getString(msgKey);
                String data5 = object5.getString(dataKey);
                // Code 0 gives status 200 with the inner data field and the full reply; any other
                // code gives -1 with the reply's msg.
                if (code5 == 0) {
                    return Response.newInstance(ApiRespons.value(data5, data, 200));
                } else {
                    return Response.newInstance(ApiRespons.value(-1, msg5));
                }
            } catch (Exception e) {
                // The trace is printed, and the caller gets the exception message instead of the
                // exception.
                e.printStackTrace();
                return Response.newInstance(ApiRespons.value(-1, e.getMessage()));
            }

        } else if (methodCode.equals(decode(209, 216, -28861))) {
            // ApiModel form of the blocking API call: null check first, then the URL from NetCache
            // by apiType.
            ApiModel apiModel2 = (ApiModel) request.requestParams;
            if (apiModel2 == null) {
                return Response.newInstance(ApiRespons.value(-1, nullParamsMessage));
            }
            // No timeouts are set here, unlike in the asynchronous ApiModel branch, so the
            // builder's own timeouts apply.
            String data = NetApi.api(apiModel2)
                    .setUrl(NetCache.getUrl(apiModel2.apiType))
                    .addData(apiModel2.params)
                    .sync().data;
            JSONObject object6;
            try {
                // Same reply handling as the ApiModel2 branch: code 0 means success, other codes
                // give -1 with msg, and exceptions give -1 with their message.
                object6 = JSON.parseObject(data);
                int code6 = object6.getIntValue(codeKey);
                String msg6 = object6.getString(msgKey);
                String data6 = object6.getString(dataKey);
                if (code6 == 0) {
                    return Response.newInstance(ApiRespons.value(data6, data, 200));
                } else {
                    return Response.newInstance(ApiRespons.value(-1, msg6));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return Response.newInstance(ApiRespons.value(-1, e.getMessage()));
            }
        }
        // Reached by the setup branch and by any unmatched methodCode; only in those cases does
        // syncObtain return null.
        return null;
    }

    /**
     * Shortcut for reading STRINGS; DOWNLOAD_STRINGS and the two fail tables go through the
     * four-argument form directly.
     */
    private static String decode(int start, int end, int key) {
        return decode(STRINGS, start, end, key);
    }

    // Strings are stored XOR-masked; each slice is unmasked with its own key
    private static String decode(short[] data, int start, int end, int key) {
        // The result has end - start chars; for example, slice 63..79 gives a 16-char string.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            // Each short is XORed with the int key and the result is cut to a 16-bit char, so
            // negative table entries and negative keys give ordinary chars.
            chars[index] = (char) (data[start + index] ^ key);
        }
        // A new String is built on every call; nothing is cached, so each branch decodes its codes
        // again on every request.
        return new String(chars);
    }
}
