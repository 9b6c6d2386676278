/*
 * Turns an annotated interface into a dynamic proxy whose methods build an ApiModel2 request
 * instead of running any code of their own. On each call, the proxy finds the @Body and
 * @QueryParams arguments and reads code, operate, type and timeOut from the method's @YyApi. It
 * then passes the model and a new YyApiDispatcher to a callback supplied by createSync or
 * createAsync. With createSync, the dispatcher's response is filled before the proxy method
 * returns. With createAsync, the method returns at once and the response is filled later, after
 * which the dispatcher's callback is fired.
 */
package com.bridanix.library.base.net.api2;

import com.bridanix.library.base.external.BaseExternal;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.base.iml.Callback2;
import com.bridanix.library.base.net.api2.annotation.Body;
import com.bridanix.library.base.net.api2.annotation.QueryParams;
import com.bridanix.library.base.net.api2.annotation.YyApi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.util.Map;

public class ApiHelper {
    /**
     * Holds the encoded characters for every string this class builds. The cast to char in decode
     * keeps the low 16 bits of each XOR, so negative entries decode the same way as positive ones.
     */
    private static short[] encodedStrings = {29080, 22989, 25498, 31322, -24751, 5778, 5867, 5835, 5875, 5826, 5851, 2782, 2770,
            2768, 2707, 2773, 2772, 2756, 2760, 2756, 2772, 2707, 2769, 2772, 2783, 2767, 2780, 2767, 2756, 2707, 2771,
            2776, 2761, 2762, 2770, 2767, 2774, 4255, 4227, 4227, 4231, 4278, 4231, 4254, 4293, 3104, 3116, 3118, 3181,
            3115, 3114, 3130, 3126, 3130, 3114, 3181, 3119, 3114, 3105, 3121, 3106, 3121, 3130, 3181, 3117, 3110, 3127,
            3124, 3116, 3121, 3112, 6703, 6707, 6707, 6711, 6662, 6711, 6702, 6773, -20509, -15518, -14134, -13702,
            -15594, -18275, -2384, -8558, -9448, -5282};

    /**
     * Only a plain interface that extends no other interface is accepted. If either check fails,
     * an IllegalArgumentException is thrown before any proxy is created.
     */
    private static <T> T create(final Class<T> service, final Callback2<ApiModel2, YyApiDispatcher> callback) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException(service + decode(84, 89, -18243));
        } else if (service.getInterfaces().length > 0) {
            throw new IllegalArgumentException(service + decode(79, 84, -20541));
        }
        // The handler runs on every call, including Object methods such as toString. Those carry
        // no @YyApi, so they reach the exception at the end.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    Annotation[][] annotations = method.getParameterAnnotations();
                    int bodyIndex = -1;
                    int queryParamsIndex = -1;
                    if (annotations.length > 0) {
                        int index = -1;
                        // If several parameters carry @Body, or several carry @QueryParams, the
                        // last one wins, because index keeps advancing and the variable is
                        // overwritten. The inner break stops only the scan of one parameter's
                        // annotations, so a parameter with both annotations counts only for
                        // whichever one comes first.
                        for (Annotation[] annotation : annotations) {
                            index++;
                            if (annotation.length > 0) {
                                for (Annotation annotation1 : annotation) {
                                    if (annotation1 instanceof Body) {
                                        bodyIndex = index;
                                        break;
                                    } else if (annotation1 instanceof QueryParams) {
                                        queryParamsIndex = index;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    Object params = null;
                    if (bodyIndex != -1) {
                        // args is null for a method with no arguments. In that case the annotation
                        // array is empty and both indexes stay -1, so args is never read.
                        params = args[bodyIndex];
                    }
                    Object queryParams = null;
                    if (queryParamsIndex != -1) {
                        queryParams = args[queryParamsIndex];
                    }
                    Annotation[] methodAnnotations = method.getAnnotations();
                    // Only the first @YyApi annotation counts, because the handler returns from
                    // inside the loop.
                    for (Annotation annotation : methodAnnotations) {
                        if (annotation instanceof YyApi) {
                            YyApiDispatcher dispatcher = new YyApiDispatcher();
                            final String code = ((YyApi) annotation).code();
                            final String operate = ((YyApi) annotation).operate();
                            final String contentType = ((YyApi) annotation).type();
                            final int timeOut = ((YyApi) annotation).timeOut();
                            final ApiModel2 apiModel = ApiModel2.value(code, operate, contentType);
                            // The single timeOut value is copied to the read, write and connect
                            // timeouts alike.
                            apiModel.readTimeout = timeOut;
                            apiModel.writeTimeout = timeOut;
                            apiModel.connectTimeOut = timeOut;
                            if (params != null) {
                                // The body becomes text through toString, so the argument's class
                                // decides what is sent. Without @Body, params keeps the empty
                                // string set by value.
                                apiModel.params = params.toString();
                            }
                            if (queryParams != null) {
                                // This is an unchecked cast, so a @QueryParams argument that is
                                // not a Map throws ClassCastException here.
                                apiModel.queryParams = (Map<String, Object>) queryParams;
                            }
                            // The callback runs before the dispatcher is returned, so in sync mode
                            // the response is already set when the caller receives the dispatcher.
                            callback.callback(apiModel, dispatcher);
                            return dispatcher;
                        }
                    }
                    throw new IllegalArgumentException(decode(0, 11, 5810));
                });
    }

    @SuppressWarnings("unchecked")
    public static <T> T createSync(final Class<T> service) {
        // Blocks on syncObtain and stores the resulting Response, which may be null, in the
        // dispatcher.
        return create(service, (apiModel, dispatcher) -> dispatcher.response = BaseExternal.
                syncObtain(Request.newInstance(decode(45, 71, 3139), decode(71, 79, 6727), apiModel)));
    }

    @SuppressWarnings("unchecked")
    public static <T> T createAsync(final Class<T> service) {
        return create(service, (apiModel, dispatcher) -> {
            Request request = Request.newInstance(decode(11, 37, 2749), decode(37, 45, 4343), apiModel);
            // The completion handler calls dispatcher.callback, which only
            // YyApiDispatcher.converter(converter, callback) sets. The caller must register it
            // before the response arrives.
            BaseExternal.asyncObtain(request, response -> {
                dispatcher.response = response;
                dispatcher.callback.callback();
            });
        });
    }

    //解码内嵌字符串
    private static String decode(int start, int end, int key) {
        // For example, decode(0, 11, k) returns an 11-character string built from entries 0 to 10,
        // each XORed with k.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }
}
