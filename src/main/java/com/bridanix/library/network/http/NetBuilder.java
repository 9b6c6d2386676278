package com.bridanix.library.network.http;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 网络请求构造器
 */
public class NetBuilder<T> extends NetBuildIml<T> {

  final HashMap<String, Object> formData = new HashMap<>();
  final List<File> fileList = new ArrayList<>();

  NetCallback<T>    netCallback;

  String   url;
  String jsonData;

  /**
   * Collects form fields, files, json data and headers; NetExe decides how they are sent.
   */
  public NetBuilder(String url) {
    this.url = url;
  }

  /**
   * A repeated key replaces the earlier value.
   */
  public NetBuilder<T> add(String k, Object v) {
    formData.put(k, v);
    return this;
  }

  public NetBuilder<T> addFile(File file) {
    fileList.add(file);
    return this;
  }

  public NetBuilder<T> addHeader(String k, String v) {
    headerData.put(k, v);
    return this;
  }

  public void async(NetCallback<T> netCallback) {
    this.netCallback = netCallback;
    new NetExe<>(this).async();
  }

  /**
   * 添加 json数据
   */
  public NetBuilder<T> setJsonData(String jsonData) {
    this.jsonData = jsonData;
    return this;
  }

  /**
   * 同步的方式
   */
  @Override
  public NetSyncRequest sync() {
    NetSyncRequest netSyncRequest = new NetSyncRequest();
    // NetExe.sync fills the returned NetSyncRequest.
    new NetExe<>(this).sync(netSyncRequest);
    return netSyncRequest;
  }

  public NetBuilder<T> add(HashMap<String, Object> json) {
    formData.putAll(json);
    return this;
  }

  public NetBuilder<T> addHeader(HashMap<String, String> headers) {
    headerData.putAll(headers);
    return this;
  }

  @Override
  public void async() {
    // Drops any callback left from an earlier async(callback) call.
    this.netCallback = null;
    new NetExe<>(this).async();
  }
}
