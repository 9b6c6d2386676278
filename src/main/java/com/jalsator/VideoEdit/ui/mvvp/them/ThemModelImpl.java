package com.jalsator.VideoEdit.ui.mvvp.them;

import com.jalsator.VideoEdit.api.ApiServer;
import com.lib.pay.um.MobclickHelper;
import com.syrifen.liblibrary.http.http.HttpSir;
import com.syrifen.liblibrary.mvvm.BaseModuleImpl;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * Config files kept on the app server (ListFileContent): theme list, filter, sticker, caption
 * style and transition configs, each answered as the raw file text.
 */
public class ThemModelImpl extends BaseModuleImpl {

    private ApiServer apiServer = HttpSir.createApi(ApiServer.class, "https://service.example");

    public Observable<String> getFileContent(String fileName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("FileName", fileName);
        map.put("ProductId", 124);
        map.put("Version", 108);
        map.put("ChannelId", MobclickHelper.getChannel());
        return apiServer.listFileContent(map);
    }
}
