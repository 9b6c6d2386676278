package com.bridanix.library.network.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bridanix.library.base.external.BaseExternal;
import com.bridanix.library.base.log.YyLog;
import com.bridanix.library.base.utils.BaseUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 网络访问 api方式构造器
 */
public class NetApiBuilder<T> extends NetBuildIml<T> {
  private static short[] encodedStrings = {7337, 14087, 14085, 14104, 14099, 14082, 14100, 14083, 14142, 14099, 11061, 11070, 11063, 11064, 11064, 11059, 11066, 11032, 11065, 14155, 14157, 14171, 14156, 14205, 14161, 14170, 14171, 11373, 11375, 11375, 11369, 11391, 11391, 11352, 11363, 11367, 11369, 11362, 14203, 14183, 14186, 14207, 14189, 14180, 14201, 14182, 13180, 13171, 13177, 13167, 13170, 13172, 13177, 8595, 8590, 8586, 8578, 8628, 8595, 8582, 8586, 8599, 7696, 7703, 7703, 7708, 7691, 7727, 7708, 7691, 7690, 7696, 7702, 7703, 7301, 7309, 7323, 7323, 7305, 7311, 7309, 7329, 7308, 12738, 12773, 12769, 12786, 12773, 12786, 12704, 7711, 7723, 7722, 7734, 7729, 7724, 7735, 7716, 7743, 7722, 7735, 7729, 7728, -16692, -16695, -16676, -16695, 7733, 7719, 7725, 7738, 7735, 7796, 7790, 7796, 6413, 6431, 6421, 6402, 6415, 6494, 6476, 6486, 6476, 5068, 5086, 5076, 5059, 5070, 5020, 5005, 5015, 5005, 1657, 1643, 1633, 1654, 1659, 1578, 1592, 1570, 1592, -17, -29, -24, -23, 18650, 18642, 18628, 18628, 18646, 18640, 18642, 18686, 18643, -26294, -26283, -26304, -26281, -26300, -26287, -26304, 4528, 4538, 4525, 4512, 4579, 4601, 4579, 7693, 7687, 7696, 7709, 7756, 7774, 7748, 7774};
  final HashMap<String, Object> formData = new HashMap<>();
  final List<File> fileList = new ArrayList<>();
  int connectTimeOut;//访问超时时间
  NetCallback<T> netCallback;
  NetConverter<T> netConverter;//转换器
  int readTimeOut;//访问超时时间

  String url;//请求的地址
  String messageId;
  int writeTimeOut;

  /**
   * Requests default to POST.
   */
  public NetApiBuilder(String messageId) {
    this.messageId = messageId;
    this.netType = NetType.POST;
  }

  /**
   * 初始化 公共参数
   */
  private void newData() {
    // An empty channel falls back to a one-char default. The channel goes through Integer.valueOf
    // below, so a non-numeric value throws NumberFormatException.
    String channel = BaseUtils.getChannel();
    if (TextUtils.isEmpty(channel))
      channel = decodeBuilderText(0, 1, 7321);
    // A missing user code or token is sent as an empty string rather than left out.
    String code = BaseExternal.getUserInfoCallback().getUserCode();
    if (TextUtils.isEmpty(code))
      code = "";
    String access_token = BaseExternal.getUserInfoCallback().getAccessToken();
    if (TextUtils.isEmpty(access_token))
      access_token = "";

    formData.put(decodeBuilderText(1, 10, 14199), BaseExternal.getProductId());
    formData.put(decodeBuilderText(10, 19, 11094), Integer.valueOf(channel));
    formData.put(decodeBuilderText(19, 27, 14142), code);
    formData.put(decodeBuilderText(27, 38, 11276), access_token);
    formData.put(decodeBuilderText(38, 46, 14091), decodeBuilderText(46, 53, 13085));
    // Whole seconds, e.g. 12345678 ms gives 12345.
    formData.put(decodeBuilderText(53, 62, 8679), System.currentTimeMillis() / 1000);
    formData.put(decodeBuilderText(62, 74, 7801), BaseUtils.getVersionCode());
    formData.put(decodeBuilderText(74, 83, 7400), messageId);

    //放进header
    if (!TextUtils.isEmpty(access_token)) {
      String authorization = decodeBuilderText(83, 90, 12672) + access_token;
      addHeader(decodeBuilderText(90, 103, 7774), authorization);
    }
  }

  /**
   * Each setter writes straight into formData, and a later write to the same key replaces the
   * earlier one.
   */
  public NetApiBuilder<T> addData(String data) {
    formData.put(decodeBuilderText(103, 107, -16728), data);
    return this;
  }

  public NetApiBuilder<T> addHeader(String k, String v) {
    headerData.put(k, v);
    return this;
  }

  public void async(NetCallback<T> netCallback) {
    this.netCallback = netCallback;
    // Common fields are filled at send time, after the setters, so a setter value stored under one
    // of these keys is replaced. Sending twice rebuilds them.
    this.newData();
    YyLog.d(decodeBuilderText(124, 133, 5037) + url);
    YyLog.d(decodeBuilderText(133, 142, 1560) + loggableFormData());
    new NetExeApi<T>(this).async();
  }

  public NetApiBuilder<T> setCode(String code) {
    formData.put(decodeBuilderText(142, 146, -116), code);
    return this;
  }

  public NetApiBuilder<T> setMessageId(String messageId) {
    formData.put(decodeBuilderText(146, 155, 18615), messageId);
    return this;
  }

  public NetApiBuilder<T> setNetConverter(NetConverter<T> netConverter) {
    this.netConverter = netConverter;
    return this;
  }

  public NetApiBuilder<T> setOperate(String operate) {
    formData.put(decodeBuilderText(155, 162, -26331), operate);
    return this;
  }

  /**
   * Values are only stored here and handed to NetExeApi with this builder.
   */
  public NetApiBuilder<T> setTimeOut(int readTimeOut, int writeTimeOut, int connectTimeOut) {
    this.readTimeOut = readTimeOut;
    this.writeTimeOut = writeTimeOut;
    this.connectTimeOut = connectTimeOut;
    return this;
  }

  public NetApiBuilder<T> setUrl(String url) {
    this.url = url;
    return this;
  }

  /**
   * 同步的方式
   */
  @Override
  public NetSyncRequest sync() {
    // NetExeApi.sync fills the returned NetSyncRequest.
    NetSyncRequest netSyncRequest = new NetSyncRequest();
    this.newData();
    YyLog.d(decodeBuilderText(162, 169, 4547) + url);
    YyLog.d(decodeBuilderText(169, 177, 7806) + loggableFormData());
    new NetExeApi<T>(this).sync(netSyncRequest);
    return netSyncRequest;
  }

  private String loggableFormData() {
    HashMap<String, Object> copy = new HashMap<>(formData);
    copy.remove(decodeBuilderText(27, 38, 11276));
    return JSON.toJSONString(copy);
  }

  public NetApiBuilder<T> addHeader(HashMap<String, String> headers) {
    headerData.putAll(headers);
    return this;
  }

  @Override
  public void async() {
    // Drops any callback left from an earlier async(callback) call.
    this.netCallback = null;
    this.newData();
    YyLog.d(decodeBuilderText(107, 115, 7764) + url);
    YyLog.d(decodeBuilderText(115, 124, 6508) + loggableFormData());
    new NetExeApi<T>(this).async();
  }private static String decodeBuilderText(int start,int end,int key) {
    StringBuilder sb = new StringBuilder();
    char p;
    for (int i = 0; i < end - start; i++){
      p = (char) (encodedStrings[start + i] ^ key);
      sb.append(p);
    }
    return sb.toString();
  }
}
