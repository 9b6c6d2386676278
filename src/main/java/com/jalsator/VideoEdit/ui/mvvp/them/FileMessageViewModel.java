package com.jalsator.VideoEdit.ui.mvvp.them;

import com.jalsator.VideoEdit.helper.FilterHelper;
import com.jalsator.VideoEdit.helper.StickerHelper;
import com.jalsator.VideoEdit.helper.TransitionHelper;
import com.jalsator.VideoEdit.helper.TxtTypedefHelper;
import com.syrifen.liblibrary.mvvm.BaseViewModel;
import com.syrifen.liblibrary.mvvm.ModuleCallback;
import com.syrifen.liblibrary.mvvm.ModuleResult;

/**
 * Fetches the server's copies of the editor configs at start-up and hands them to their helpers;
 * when a fetch fails the helpers keep using the bundled files.
 */
public class FileMessageViewModel extends BaseViewModel {

    public void getFilterMessage() {
        getModule(ThemModel.class).getFileContent("filter").enqueue(new ModuleCallback<String>() {
            @Override
            public void onModuleCallback(ModuleResult<String> moduleResult) {
                if (moduleResult.isSuccess() && moduleResult.data != null) {
                    FilterHelper.parseFilters(moduleResult.data);
                }
            }
        });
    }

    public void getStickerMessage() {
        getModule(ThemModel.class).getFileContent("sticker").enqueue(new ModuleCallback<String>() {
            @Override
            public void onModuleCallback(ModuleResult<String> moduleResult) {
                if (moduleResult.isSuccess() && moduleResult.data != null) {
                    StickerHelper.parseStickers(moduleResult.data);
                }
            }
        });
    }

    public void getTxtStyleMessage() {
        getModule(ThemModel.class).getFileContent("txtStyle").enqueue(new ModuleCallback<String>() {
            @Override
            public void onModuleCallback(ModuleResult<String> moduleResult) {
                if (moduleResult.isSuccess() && moduleResult.data != null) {
                    TxtTypedefHelper.parseStyles(moduleResult.data);
                }
            }
        });
    }

    public void getTransitionMessage() {
        getModule(ThemModel.class).getFileContent("transition").enqueue(new ModuleCallback<String>() {
            @Override
            public void onModuleCallback(ModuleResult<String> moduleResult) {
                if (moduleResult.isSuccess() && moduleResult.data != null) {
                    TransitionHelper.parseTransitions(moduleResult.data);
                }
            }
        });
    }
}
