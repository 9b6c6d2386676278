package com.jalsator.VideoEdit.ui.mvvp.setting;

import com.jalsator.VideoEdit.api.ApiServer;
import com.jalsator.VideoEdit.bean.UpdateModel;
import com.jalsator.VideoEdit.utils.Utils;
import com.lib.pay.um.MobclickHelper;
import com.syrifen.liblibrary.http.http.HttpSir;
import com.syrifen.liblibrary.mvvm.BaseModuleImpl;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * The manual update check: the same message service and path as the start-up check, answered as
 * an UpdateModel.
 */
public class SettingModelImpl extends BaseModuleImpl {

    private ApiServer apiServer = HttpSir.createApi(ApiServer.class, "https://service.example");

    public Observable<UpdateModel> update() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 124);
        map.put("vercode", 108);
        map.put("chanleid", MobclickHelper.getChannel());
        map.put("packagename", "com.jalsator.VideoEdit");
        String apiPath = Utils.isDomesticVersion() ? "api/Orders/GetMessageInfo2" : "api/Orders/GetMessageInfoEn2";
        return apiServer.postToUrl(apiPath, map);
    }
}
