/*
 * Offers six aspect-ratio choices for the timeline and writes the picked one to TimelineData as a
 * code: 2, 16, 4, 1, 8 or 100. The selected state of the six views mirrors TimelineData's current
 * code. It is set when the views are bound and again after each change. Every click closes the
 * popup first, and the callback fires only when the code actually changes. The popup appears above
 * its anchor.
 */
package com.jalsator.VideoEdit.dialog.pop;

import android.content.Context;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.nv.sdk.dataInfo.TimelineData;

@BindLayout(R.layout.popwindow_size)
public class SizeSelectPopup extends BasePopup {


	private SizeSelectCallback sizeSelectCallback;

	private View tvSize1;
	private View tvSize2;
	private View tvSize3;
	private View tvSize4;
	private View tvSize5;
	private View tvSizeDefult;

	public SizeSelectPopup(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		tvSize1 = findViewById(R.id.tvSize1);
		tvSize2 = findViewById(R.id.tvSize2);
		tvSize3 = findViewById(R.id.tvSize3);
		tvSize4 = findViewById(R.id.tvSize4);
		tvSize5 = findViewById(R.id.tvSize5);
		tvSizeDefult = findViewById(R.id.tvSizeDefult);
		// Called here because the views are bound only at this point, and the constructor calls
		// initClick and initData after initView.
		setSelectView();
	}


	@Override
	protected void initClick() {
		setOnClickListener(tvSize1);
		setOnClickListener(tvSize2);
		setOnClickListener(tvSize3);
		setOnClickListener(tvSize4);
		setOnClickListener(tvSize5);
		setOnClickListener(tvSizeDefult);
	}

	public void setSizeSelectCallback(SizeSelectCallback sizeSelectCallback) {
		this.sizeSelectCallback = sizeSelectCallback;
	}

	@Override
	protected void show(View target, CustomPopWindow popWindow) {
		// popWindow.getHeight() is the measured height, because this class leaves the size at 0.
		// Example: a 100 px anchor and a 300 px popup give -400, which puts the popup's bottom at
		// the anchor's top.
		popWindow.showAsDropDown(target, 0,-(target.getHeight()+popWindow.getHeight()));
	}

	@Override
	public void onClick(View v) {
		// Closing comes first, so the popup closes even when the pick matches the current ratio
		// and the method returns early.
		dissmiss();
		switch (v.getId()) {
			case R.id.tvSize1:
				// Picking the current ratio returns here, before the callback.
				if (TimelineData.instance().getMakeRatio() == 2)
					return;
				TimelineData.instance().setMakeRatio(2);
				setSelectView();
				break;
			case R.id.tvSize2:
				if (TimelineData.instance().getMakeRatio() == 16)
					return;
				TimelineData.instance().setMakeRatio(16);
				setSelectView();
				break;
			case R.id.tvSize3:
				if (TimelineData.instance().getMakeRatio() == 4)
					return;
				TimelineData.instance().setMakeRatio(4);
				setSelectView();
				break;
			case R.id.tvSize4:
				if (TimelineData.instance().getMakeRatio() == 1)
					return;
				TimelineData.instance().setMakeRatio(1);
				setSelectView();
				break;
			case R.id.tvSize5:
				if (TimelineData.instance().getMakeRatio() == 8)
					return;
				TimelineData.instance().setMakeRatio(8);
				setSelectView();
				break;
			case R.id.tvSizeDefult:
				if (TimelineData.instance().getMakeRatio() == 100)
					return;
				TimelineData.instance().setMakeRatio(100);
				setSelectView();
				break;
		}
		// Reached only after the ratio has actually changed.
		if(sizeSelectCallback!=null){
			sizeSelectCallback.onSizeSelected();
		}
	}


	/**
	 * Reads TimelineData on every call, so it also reflects changes made elsewhere.
	 */
	private void setSelectView() {
		tvSizeDefult.setSelected(TimelineData.instance().getMakeRatio() == 100);
		tvSize1.setSelected(TimelineData.instance().getMakeRatio() == 2);
		tvSize2.setSelected(TimelineData.instance().getMakeRatio() == 16);
		tvSize3.setSelected(TimelineData.instance().getMakeRatio() == 4);
		tvSize4.setSelected(TimelineData.instance().getMakeRatio() == 1);
		tvSize5.setSelected(TimelineData.instance().getMakeRatio() == 8);
	}


	public interface SizeSelectCallback {
		void onSizeSelected();
	}
}
