/*
 * Builds the request maps for the main-screen calls and sends them through two ApiServer clients,
 * which HttpSir creates per instance. apiServer carries the activation/update, ad and agreement
 * requests, and apiBanner carries the banner and account-removal requests. Most maps repeat the
 * same product id 124 and version 108 and add the channel from MobclickHelper. The two saved-media
 * methods make no request and emit an empty list. getFileMsg fills a WorkModel from a video file's
 * metadata.
 */
package com.jalsator.VideoEdit.ui.mvvp.main;

import android.media.MediaMetadataRetriever;

import com.jalsator.VideoEdit.api.ApiServer;
import com.jalsator.VideoEdit.bean.ActiveUpdateModel;
import com.jalsator.VideoEdit.bean.AdNeadBean;
import com.jalsator.VideoEdit.bean.AgreementResult;
import com.jalsator.VideoEdit.bean.BannerModel;
import com.jalsator.VideoEdit.bean.BaseBean;
import com.jalsator.VideoEdit.bean.WorkModel;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.http.http.HttpSir;
import com.syrifen.liblibrary.mvvm.BaseModuleImpl;
import com.lib.pay.um.MobclickHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveUpdateModelIml extends BaseModuleImpl {


	private ApiServer apiServer = HttpSir.createApi(ApiServer.class, "https://service.example");

	/**
	 * Separate client used by getBanner and unRegister; the other requests go through apiServer.
	 */
	private ApiServer apiBanner = HttpSir.createApi(ApiServer.class, "https://content.example");

	public Observable<List<BannerModel>> getBanner() {
		HashMap<String, Object> map = new HashMap<>();
		// The same channel value is sent under both key spellings, ChannelId and ChannalId.
		map.put("ChannelId", MobclickHelper.getChannel());
		map.put("ChannalId", MobclickHelper.getChannel());
		map.put("ProductId", 124);
		map.put("Token", "");
		map.put("Version", 108);

		// The language parameter follows the device language: Chinese gives zh-cn, anything else
		// gives en-us.
		if (Utils.isChineseLanguage()) {
			map.put("language", "zh-cn");
		} else {
			map.put("language", "en-us");
		}
		return apiBanner.listHeaderBanners(map);
	}

	/**
	 * 激活更新接口
	 */
	public Observable<ActiveUpdateModel> ActiveUpdate() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("type", 124);
		map.put("appver", 108);
		// Integer.parseInt runs while the map is built, before any Observable exists, so a
		// non-numeric channel throws NumberFormatException straight to the caller.
		map.put("chanleid", Integer.parseInt(MobclickHelper.getChannel()));
		map.put("packagename", "com.jalsator.VideoEdit");
		String apiPath;
		// The domestic build and the other build call different paths with the same parameters.
		if (Utils.isDomesticVersion()) {
			apiPath = "api/Orders/GetMessageInfo2";
		} else {
			apiPath = "api/Orders/GetMessageInfoEn2";
		}
		return apiServer.queryActiveUpdate(apiPath, map);
	}
	//销毁账号
	public Observable<BaseBean> unRegister() {
		Map<String, Object> map = new HashMap<>();
		// The account to remove is named by the user's MD5 token and union id from UserManager.
		map.put("Token", UserManager.getUserMd5());
		map.put("UnionId", UserManager.getUid2());
		map.put("ProductId", 124);
		map.put("ChannalId", MobclickHelper.getChannel());
		map.put("Version", 108);

		return apiBanner.disableAccount(map);
	}

	public Observable<List<WorkModel>> getSaveMedia() {
		// Observable.just("") emits once, and map turns that item into a new empty list, so
		// subscribers get exactly one empty result.
		return Observable.just("").map(new Function<String, List<WorkModel>>() {
			@Override
			public List<WorkModel> apply(String s) throws Exception {
				return new ArrayList<>();
			}
		});
	}

	public Observable<List<WorkModel>> getSaveMediaInMain() {
		return Observable.just("").map(new Function<String, List<WorkModel>>() {
			@Override
			public List<WorkModel> apply(String s) throws Exception {
				return new ArrayList<>();
			}
		});
	}

	/**
	 * Returns the given WorkModel filled in, or null on any exception, including a missing
	 * metadata key, because parseInt and parseLong throw on null.
	 */
	private WorkModel getFileMsg(File file, WorkModel workModel) throws IOException {
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			// The modification time is read before the retriever opens the file.
			long lastModified = file.lastModified();
			mmr.setDataSource(file.getAbsolutePath());
			//宽
			String videoWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			//高
			String videoHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			//旋转角度
			String videoRotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
			//时长
			String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);


			workModel.height = Integer.parseInt(videoHeight);
			workModel.widht = Integer.parseInt(videoWidth);
			workModel.name = FileNameUtils.fileNameWithoutExtension(file.getAbsolutePath());
			workModel.isSelect = false;
			workModel.duration = Long.parseLong(duration);
			workModel.path = file.getAbsolutePath();
			workModel.rotation = Integer.parseInt(videoRotation);
			workModel.lastModifiedTime = lastModified;
		} catch (Exception e) {
			return null;
		} finally {
			// release runs on both the success path and the null-returning path, so the native
			// retriever is never left open.
			mmr.release();
		}
		return workModel;
	}

	/**
	 * 获取广告
	 */
	public Observable<List<AdNeadBean>> adNead() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("ProductId", 124);
		map.put("Version", 108);
		map.put("ChannelId", MobclickHelper.getChannel());
		// Ad switches use the same product, version and channel values as the banner request, but
		// go through apiServer.
		return apiServer.listAds(map);
	}


	public Observable<AgreementResult> getAgreement() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("ProductId", 124);
		map.put("InnerVersion", 108);
		map.put("ChannelId", MobclickHelper.getChannel());
		// The agreement request carries the current user's union id as well as the product values.
		map.put("UserUnionId", UserManager.getUid2());
		return apiServer.getProductAgreement(map);
	}

}
