/*
 * Lets the user pick an export resolution of 480, 720, 1080 or 2160 from four rows and keeps the
 * choice in ParameterSettingValues. During construction, initData loads the saved choice and marks
 * its row; if none is stored it saves and uses 720. Each pick goes through setResolution, which
 * can send 1080 and 2160 to a VIP dialog instead. Otherwise it logs an analytics event and updates
 * the selected states. When the choice differs from the saved one, it also stores the choice and a
 * compile resolution capped by the clips' short sides, then notifies the callback.
 */
package com.jalsator.VideoEdit.dialog.pop;

import android.content.Context;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.dialog.VipDialog;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.manager.UserManager;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.lib.pay.um.MobclickHelper;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.utils.ParameterSettingValues;

import java.util.HashMap;
import java.util.Map;

@BindLayout(R.layout.view_resolution)
public class ResolutionPop extends BasePopup {

	public static final int R_480 = 480;
	public static final int R_720 = 720;
	public static final int R_1080 = 1080;
	public static final int R_4k = 2160;

	private View ll_4k;
	private View ll_720;
	private View ll_1080;
	private View ll_480;

	private View tv_4k_1;
	private View tv_4k_2;
	private View tv_720_1;
	private View tv_720_2;
	private View tv_1080_1;
	private View tv_1080_2;
	private View tv_480_1;
	private View tv_480_2;
	private ResolutionCallback resolutionCallback;

	public interface ResolutionCallback {
		void onResolutionChanged(int resolution);
	}

	public ResolutionPop(Context activity) {
		super(activity);
	}

	@Override
	protected int getWidth() {
		return ResourceUtils.getScreenWidth();
	}

	@Override
	protected void initView() {
		ll_4k = findViewById(R.id.ll_4k);
		ll_720 = findViewById(R.id.ll_720);
		ll_1080 = findViewById(R.id.ll_1080);
		ll_480 = findViewById(R.id.ll_480);
		tv_4k_1 = findViewById(R.id.tv_4k_1);
		tv_4k_2 = findViewById(R.id.tv_4k_2);
		tv_720_1 = findViewById(R.id.tv_720_1);
		tv_720_2 = findViewById(R.id.tv_720_2);
		tv_1080_1 = findViewById(R.id.tv_1080_1);
		tv_1080_2 = findViewById(R.id.tv_1080_2);
		tv_480_1 = findViewById(R.id.tv_480_1);
		tv_480_2 = findViewById(R.id.tv_480_2);
	}

	@Override
	protected void initClick() {
		setOnClickListener(ll_4k);
		setOnClickListener(ll_720);
		setOnClickListener(ll_1080);
		setOnClickListener(ll_480);

	}

	/**
	 * This is false during the super constructor's initData, so restoring the saved choice there
	 * never opens the VIP dialog.
	 */
	private boolean neadVipToShow;

	public void setNeadVipToShow(boolean neadVipToShow) {
		this.neadVipToShow = neadVipToShow;
	}

	@Override
	protected void initData() {

		int savedResolution = ParameterSettingValues.instance().getSelectCompileVideoRes();
		// 0 means no choice has been saved yet.
		if (savedResolution == 0) {
			savedResolution = R_720;
			ParameterSettingValues.instance().setSelectCompileVideoRes(R_720);
		}
		setResolution(savedResolution);

	}

	public void setResolutionCallback(ResolutionCallback resolutionCallback) {
		this.resolutionCallback = resolutionCallback;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.ll_480:
			setResolution(R_480);
			break;
		case R.id.ll_720:
			setResolution(R_720);
			break;
		case R.id.ll_1080:
			setResolution(R_1080);
			break;
		case R.id.ll_4k:
			setResolution(R_4k);
			break;

		}

	}

	/**
	 * Also called during construction, so every view it marks must already be bound by initView.
	 */
	public void setResolution(int resolution) {
		// With this flag on and shouldShowAd() false, 1080 and 2160 open the VIP dialog. The
		// method then returns before anything is logged, selected or saved, and the popup stays
		// open.
		if (neadVipToShow && !UserManager.shouldShowAd()) {
			if (resolution == R_4k || resolution == R_1080) {
				VipDialog.showVip(getContext(), VipFunc.VIDEO_RESOLUTION, "4k");
				return;
			}
		}
		Map<String, String> map = new HashMap<>();
		map.put("reslution",String.valueOf(resolution));
		// Logged for every pick that passes the VIP check, including the restore during initData.
		MobclickHelper.onEvent(getContext(), "video_resolution", map);

		// When resolution is one of the four constants, exactly one row and its two labels end up
		// selected. Any other value clears them all.
		ll_4k.setSelected(resolution == R_4k);
		tv_4k_1.setSelected(resolution == R_4k);
		tv_4k_2.setSelected(resolution == R_4k);
		ll_720.setSelected(resolution == R_720);
		tv_720_1.setSelected(resolution == R_720);
		tv_720_2.setSelected(resolution == R_720);
		ll_1080.setSelected(resolution == R_1080);
		tv_1080_1.setSelected(resolution == R_1080);
		tv_1080_2.setSelected(resolution == R_1080);
		ll_480.setSelected(resolution == R_480);
		tv_480_1.setSelected(resolution == R_480);
		tv_480_2.setSelected(resolution == R_480);

		// Picking the saved choice again skips saving and the callback, but the popup still
		// closes.
		if (resolution != ParameterSettingValues.instance().getSelectCompileVideoRes()) {

			// If selected resolution is changed, set saved resolution
			ParameterSettingValues.instance().setSelectCompileVideoRes(resolution);
			// Limit the compile resolution to the largest short side among the clips
			int maxRes = 0;
			// Example: clips of 1920×1080 and 1280×720 have short sides of 1080 and 720, so maxRes
			// is 1080. A 2160 pick is then compiled at 1080, while 2160 stays the selected choice.
			for (ClipInfo clip : TimelineData.instance().getClipInfoData()) {
				if (clip.getWidth() != 0 && clip.getHeight() != 0) {
					int nMin = clip.getWidth();
					if (nMin > clip.getHeight())
						nMin = clip.getHeight();
					if (maxRes < nMin)
						maxRes = nMin;
				}
			}
			// If there are no clips, or every clip has a zero side, the cap is 720, so a 1080 pick
			// compiles at 720.
			if (maxRes == 0)
				maxRes = R_720;

			if (resolution > maxRes)
				resolution = maxRes;

			ParameterSettingValues.instance().setCompileVideoRes(resolution);

			if (resolutionCallback != null) {
				// The callback receives the capped value, which may differ from the one picked.
				resolutionCallback.onResolutionChanged(resolution);
			}
		}
		dissmiss();
	}

	@Override
	protected void show(View target, CustomPopWindow popWindow) {
		// Places the popup ten pixels below the anchor's bottom.
		popWindow.showAsDropDown(target, 0, 10);
	}

}
