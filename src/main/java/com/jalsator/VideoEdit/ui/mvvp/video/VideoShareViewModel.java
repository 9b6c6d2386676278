/*
 * Holds shared LiveData state for the video editing screens: playback position and play type, UI
 * and size change codes, a scale mode flag with scale and pan values, time reset info, a VIP
 * prompt code, a timeline code and play clicks. Observers subscribe to the public fields.
 * playTypeChange is the only setter written here, so the other fields are set by whoever holds
 * this model.
 */
package com.jalsator.VideoEdit.ui.mvvp.video;

import android.arch.lifecycle.MutableLiveData;

import com.jalsator.VideoEdit.bean.ui.VideoReSetTimeInfo;
import com.jalsator.VideoEdit.bean.ui.VideoTimeInfo;
import com.jalsator.VideoEdit.ui.mvvp.MyMutableLiveData;
import com.syrifen.liblibrary.mvvm.BaseViewModel;

public class VideoShareViewModel extends BaseViewModel {
    public final MyMutableLiveData<VideoTimeInfo> playPositionMutable = new MyMutableLiveData<>();
    public final MyMutableLiveData<Integer> playTypeMutable = new MyMutableLiveData<>();
    public final MyMutableLiveData<Integer> videoUiChange = new MyMutableLiveData<>();
    public final MyMutableLiveData<Integer> videoSizeChange = new MyMutableLiveData<>();
    public final MutableLiveData<Boolean> showScaleModel = new MutableLiveData<>();
    public final MutableLiveData<Float> showScaleChange = new MutableLiveData<>();
    public final MutableLiveData<Float[]> showPanChange = new MutableLiveData<>();
    public final MutableLiveData<VideoReSetTimeInfo> videoReSetTime = new MutableLiveData<>();
    public final MutableLiveData<Integer> showVipTs = new MutableLiveData<>();
    public final MutableLiveData<Integer> timelineConect = new MutableLiveData<>();
    public final MutableLiveData<Boolean> playClick = new MutableLiveData<>();

    public void playTypeChange(int type) {
        playTypeMutable.setValue(type);
    }

    /**
     * Constant codes 1 and 2. Because they are static compile-time constants, they are read as
     * VideoShareViewModel.VipTypeShow.VIP_SHOW without needing an instance.
     */
    public class VipTypeShow {
        public final static int VIP_SHOW = 1;
        public final static int VIP_UN_SHOW = 2;
    }


}
