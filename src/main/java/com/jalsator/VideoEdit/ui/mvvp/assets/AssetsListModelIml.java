/*
 * Builds the query maps for two asset requests and sends them through one ApiServer client, which
 * HttpSir creates when each instance is built. getAssetsList posts a fully fixed map to a path on
 * that client. getAssetsList2 sends the caller's page number with otherwise fixed values to
 * getAssetInfo. Both return the client's Observable unchanged.
 */
package com.jalsator.VideoEdit.ui.mvvp.assets;

import com.jalsator.VideoEdit.api.ApiServer;
import com.jalsator.VideoEdit.bean.WorkModel;
import com.syrifen.liblibrary.http.http.HttpSir;
import com.syrifen.liblibrary.mvvm.BaseModuleImpl;
import com.nv.sdk.utils.assets.info.NvAssetResponseInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetsListModelIml extends BaseModuleImpl {

	/** 模板服务器*/
	private ApiServer apiServer = HttpSir.createApi(ApiServer.class, "http://asset.meishesdk.com:8888");

	/**
	 * Every value is constant, so each call asks for the same page 1 with a page size of 10.
	 */
	public Observable<List<WorkModel>> getAssetsList() {
		Map<String, Object> map = new HashMap<>();
		map.put("category", 1);
		map.put("pageSize", 10);
		map.put("lang", 10);
		map.put("acceptAspectRatio", 10);
		map.put("type", 10);
		map.put("page", 1);
		map.put("command", 10);
		return apiServer.postWorkList("api/IosData/getMaterialinfoByPage", map);
	}

	public Observable<NvAssetResponseInfo> getAssetsList2(int page) {
		Map<String, Object> map = new HashMap<>();
		map.put("command", "listMaterial");
		map.put("acceptAspectRatio", 31);
		map.put("category", 0);
		// The page is passed on unchecked, so zero or negative values reach the server as given.
		map.put("page", page);
		map.put("pageSize", 1000);
		map.put("lang", "zh_CN");
		map.put("type", 4);
		return apiServer.getAssetInfo(map);
	}
}
