/*
 * Runs the app's "my" page. It shows a profile header, a VIP status line, draft and work counters,
 * and a column of setting rows, and it routes each tap to the login, profile, VIP, draft/work,
 * share, rating, support or feedback screens. initView sets up each setting row once through
 * initItemView, and onResume refills the header from UserManager every time the page comes back.
 * The counters come from the WorkDraftGetHelper singleton: initData starts a load, onResume
 * registers this fragment as a callback, each callback feeds refreshCount, and onDestroyView
 * unregisters the fragment. Many branches split on Utils.isChineseLocale(), which picks the
 * contact text, the share target, the support channel and which rows are hidden.
 */
package com.jalsator.VideoEdit.ui.fragment.main;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.dialog.EnsureDialog;
import com.jalsator.VideoEdit.dialog.ShareDialog;
import com.jalsator.VideoEdit.helper.VipFunc;
import com.jalsator.VideoEdit.helper.WorkDraftGetHelper;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.activity.save.DraftWorkActivity;
import com.jalsator.VideoEdit.ui.activity.setting.FeedbackActivity;
import com.jalsator.VideoEdit.ui.activity.setting.H5Activity;
import com.jalsator.VideoEdit.ui.activity.setting.SettingActivity;
import com.jalsator.VideoEdit.ui.activity.setting.VipActivity;
import com.jalsator.VideoEdit.ui.activity.user.BindPhoneActivity;
import com.jalsator.VideoEdit.ui.activity.user.InfomationActivity;
import com.jalsator.VideoEdit.ui.activity.user.LoginActivity;
import com.jalsator.VideoEdit.utils.ShareUtils;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.AppHelper;
import com.syrifen.liblibrary.helper.CoppyHelper;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.internet.NetWorkUtils;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.media.BaseInfo;
import com.syrifen.liblibrary.utils.media.MusicInfo;
import com.lib.pay.um.MobclickHelper;
import com.pay.show.ShareShow;

import java.util.List;

/**
 * Implements the draft/work callback so the two counters follow loads, additions and deletions;
 * the size-change, rename and refresh callbacks are left empty.
 */
@BindLayout(R.layout.fragment_my)
public class MyFragment extends BaseFragment implements WorkDraftGetHelper.OnWorkDraftCallback {

  /**
   * Root view used only as the anchor when the share dialog is shown.
   */
  private View svRoot;
  private ImageView ivHead;
  private TextView tvName;
  private TextView tvHint;
  private TextView tvLogin, tvUserId;
  /**
   * iv_vip is the VIP badge, shown only for a valid VIP in onResume; flVipBack is the tappable
   * area that opens the VIP screen.
   */
  private View iv_vip, rl_qq, flVipBack;
  private TextView tv_qq, tvVipTs;

  /**
   * Both counters are written only through refreshCount, never directly from the UI code.
   */
  private TextView tvDraftCount;
  private TextView tvWorkCount;
  private View btnDraft, btnWork;

  @Override
  protected void initView() {
    tvVipTs = (TextView) findViewById(R.id.tvVipTs);
    flVipBack = findViewById(R.id.flVipBack);

    // The fifth argument hides the row, and `isChineseLocale() ? false : true` is just its
    // negation. For example, in a non-Chinese locale it yields true and the share row becomes
    // GONE; the praise and feedback rows follow the same rule.
    initItemView(findViewById(R.id.setting_share), R.mipmap.setting_share,
        getString(R.string.setting_share),
        null, Utils.isChineseLocale() ? false : true, "setting_share_app");
    initItemView(findViewById(R.id.setting_praise), R.mipmap.setting_praise,
        getString(R.string.setting_praise),
        null, Utils.isChineseLocale() ? false : true, "setting_comment_app");
    initItemView(findViewById(R.id.setting_customer_service),
        R.mipmap.setting_customer_service,
        getString(R.string.setting_customer_service),
        null, false, "setting_customer_service");

    // The bind-phone row starts out visible here, but onResume sets its final visibility from the
    // login and phone-bound state each time.
    initItemView(findViewById(R.id.setting_bind_phone),
        R.mipmap.setting_bind_phone,
        getString(R.string.setting_bind_phone),
        null, false, "setting_bind_phone");
    initItemView(findViewById(R.id.setting_setting), R.mipmap.setting_setting, getString(R.string.setting_centre), null,
        false, "setting_setting");
    initItemView(findViewById(R.id.setting_feedback), R.mipmap.setting_feedback, getString(R.string.setting_feedback), null,
        Utils.isChineseLocale() ? false : true, "setting_feedback");

    ivHead = (ImageView) findViewById(R.id.iv_head);
    tvName = (TextView) findViewById(R.id.tv_name);
    tvHint = (TextView) findViewById(R.id.tv_hint);
    tvUserId = (TextView) findViewById(R.id.tvUserId);
    tvLogin = (TextView) findViewById(R.id.tv_login);
    svRoot = findViewById(R.id.svRoot);
    iv_vip = findViewById(R.id.iv_vip);

    tv_qq = (TextView) findViewById(R.id.tv_qq);
    rl_qq = findViewById(R.id.rl_qq);

    btnDraft = findViewById(R.id.btn_draft);
    btnWork = findViewById(R.id.btn_work);
    tvDraftCount = (TextView) findViewById(R.id.tv_draft_count);
    tvWorkCount = (TextView) findViewById(R.id.tv_work_count);
    // The draft and work buttons are not built through initItemView, so their statistics tags are
    // set here directly.
    Utils.setStatTag(btnDraft, "setting_draft_box");
    Utils.setStatTag(btnWork, "setting_work");

    // In the Chinese locale the label is the channel name followed by the chat string; with no
    // channel it falls back to the app name, so the prefix is never blank.
    TextView tvLf = (TextView) findViewById(R.id.tv_qq_lf);
    if (Utils.isChineseLocale()) {
      String channel = Utils.getAppChannel(mContext);
      if (TextUtils.isEmpty(channel)) {
        channel = ResourceUtils.getString2(R.string.app_name);
      }
      tvLf.setText(TextUtils.concat(channel, getString(R.string.clip_user_chat)));
      tv_qq.setText("123456789");
    } else {
      tvLf.setText(R.string.clip_user_chat_us);
      tv_qq.setText("Cutter Kitty Editor");
    }
    if (!Utils.isChineseLocale()) {
      // 国外去掉头像信息
      findViewById(R.id.ll_head).setVisibility(View.GONE);
    }
  }

  @Override
  protected void initData() {
    // The counts are not set here; they arrive later through onWorkSuccess and onDraftSuccess and
    // the add and delete callbacks.
    WorkDraftGetHelper.getInstance().load();
  }

  @Override
  protected void initClick() {
    // Setting rows already got their listener inside initItemView, so only the header views, the
    // VIP area and the two count buttons are registered here.
    setOnClickListener(ivHead);
    setOnClickListener(tvName);
    setOnClickListener(tvLogin);
    setOnClickListener(tv_qq);
    setOnClickListener(flVipBack);

    setOnClickListener(btnDraft);
    setOnClickListener(btnWork);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registration happens on every resume, while removal happens only in onDestroyView.
    WorkDraftGetHelper.getInstance().addCallback(this);

    // The badge is reset to hidden on every resume and made visible again only in the valid-VIP
    // branch, so a lapsed VIP loses it.
    iv_vip.setVisibility(View.GONE);
    if (UserManager.isLoggedIn()) {//当前已登录
      tvName.setVisibility(View.VISIBLE);
      tvName.setText(UserManager.getUserName());
      ImageLoader.with(ivHead)
          .circle(true)
          .setPlaceholder(R.mipmap.head_default)
          .load(UserManager.getUserIconUrl());

      tvLogin.setVisibility(View.GONE);
      // Logged-in users see the bind-phone row only while no phone is bound; the logged-out branch
      // below always hides it.
      findViewById(R.id.setting_bind_phone)
          .setVisibility(UserManager.isPhoneBound() ? View.GONE : View.VISIBLE);
      tvUserId.setVisibility(View.VISIBLE);
      tvHint.setVisibility(View.GONE);
      // An empty user key clears the text rather than leaving an ID from an earlier account on
      // screen.
      if (TextUtils.isEmpty(UserManager.getVipResponse().getUserkey())) {
        tvUserId.setText("");
      } else {
        tvUserId.setText("ID:" + UserManager.getVipResponse().getUserkey());
      }

      if (!UserManager.isVipValid()) {
        tvVipTs.setText(R.string.vip_none);
      } else {
        iv_vip.setVisibility(View.VISIBLE);
        String date = "";
        // VIP type 3 shows the "forever" string instead of a date; other types use the expiry
        // value when one exists, otherwise an empty date.
        if(UserManager.getVipType() == 3){
          date = getString(R.string.vip_forever);
        }else if (!TextUtils.isEmpty(UserManager.getExpireDate())) {
          // Keeps only the text before the first space, so a value shaped like "datepart timepart"
          // is shown as "datepart".
          date = UserManager.getExpireDate().substring(0, UserManager.getExpireDate().indexOf(" "));
        }

        // The format string takes the date computed above; it is empty when the expiry value is
        // empty and the type is not 3.
        tvVipTs.setText(String.format(getString(R.string.clip_string_vip_dq), date));
      }
    } else {
      ImageLoader.with(ivHead)
          .circle(true)
          .loadResource(R.mipmap.head_default);
      if (Utils.isChineseLocale()) {
        tvVipTs.setText(R.string.vip_none);
      } else {
        // Outside the Chinese locale, logged-out users see a different VIP line whenever
        // UserManager says ads should be shown.
        if (UserManager.shouldShowAd()) {
          tvVipTs.setText(R.string.clip_string_vip_us_ms);
        }else {
          tvVipTs.setText(R.string.vip_none);
        }
      }

      tvName.setVisibility(View.GONE);
      tvLogin.setVisibility(View.VISIBLE);
      tvUserId.setVisibility(View.GONE);
      tvHint.setVisibility(View.VISIBLE);
      tvHint.setText(R.string.unlogin_hint);
      tvHint.setTextColor(Color.GRAY);
      findViewById(R.id.setting_bind_phone).setVisibility(View.GONE);
    }
  }

  /**
   * Configures one setting row: a non-empty tag sets a statistics tag, a negative resid hides the
   * icon, and a non-empty subtitle replaces the arrow with subtitle text. needline true hides the
   * row. Every call in initView passes a null subtitle, so the subtitle branch is not reached from
   * there.
   */
  private void initItemView(View mView, int resid, String title, String subtitle, boolean needline, String tag) {
    if (!TextUtils.isEmpty(tag)) {
      Utils.setStatTag(mView, tag);
    }
    ImageView iv_item_setting_icon = mView.findViewById(R.id.iv_item_setting_icon);//设置icon
    if (resid < 0) {
      iv_item_setting_icon.setVisibility(View.GONE);
    } else {
      iv_item_setting_icon.setVisibility(View.VISIBLE);
      iv_item_setting_icon.setImageResource(resid);
    }

    TextView tv_item_setting_title = mView.findViewById(R.id.tv_item_setting_title);
    tv_item_setting_title.setText(title);
    if (!TextUtils.isEmpty(subtitle)) {
      TextView tv_item_setting_subtitle = mView.findViewById(R.id.tv_item_setting_subtitle);
      ImageView iv_item_setting_next = mView.findViewById(R.id.iv_item_setting_next);
      iv_item_setting_next.setVisibility(View.GONE);
      tv_item_setting_subtitle.setVisibility(View.VISIBLE);
      tv_item_setting_subtitle.setText(subtitle);
    }
    // Registering the row itself means its taps arrive in onClick under the row's own id, such as
    // R.id.setting_share.
    setOnClickListener(mView);
    // needline hides the whole item
    if (needline) {
      mView.setVisibility(View.GONE);
    }
  }

  /**
   * isWork selects which counter to write; `count + ""` turns the int into text, so 3 becomes "3".
   */
  private void refreshCount(boolean isWork, int count) {
    if (isWork) {
      tvWorkCount.setText(count + "");
    }else {
      tvDraftCount.setText(count + "");
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Avatar and name fall through to one branch: the profile screen when logged in, the login
      // screen otherwise.
      case R.id.iv_head://头像
      case R.id.tv_name: {//用户名称
        if (UserManager.isLoggedIn()) {
          UiHelper.builderFor(MyFragment.this).start(InfomationActivity.class);
        } else {
          UiHelper.builderFor(MyFragment.this).start(LoginActivity.class);
        }
        break;
      }
      case R.id.flVipBack: {
        VipActivity.start(mContext, VipFunc.SETTING, "0");
        break;
      }
      case R.id.btn_work: {
        MobclickHelper.onEvent(mContext, "Mine_Works");
        // Passes draftWorkType 2, whereas the draft branches below start DraftWorkActivity with no
        // extra; that extra is the only difference between the two destinations.
        UiHelper.builderFor(MyFragment.this)
            .putExtra("draftWorkType", 2)
            .start(DraftWorkActivity.class);
        break;
      }
      case R.id.setting_work: {
        MobclickHelper.onEvent(mContext, "Mine_Works");
        UiHelper.builderFor(MyFragment.this)
            .putExtra("draftWorkType", 2)
            .start(DraftWorkActivity.class);
        break;
      }
      case R.id.btn_draft: {//草稿箱
        MobclickHelper.onEvent(mContext, "Mine_DraftBox");
        UiHelper.builderFor(MyFragment.this).start(DraftWorkActivity.class);
        break;
      }
      case R.id.setting_draft_box: {//草稿箱
        MobclickHelper.onEvent(mContext, "Mine_DraftBox");
        UiHelper.builderFor(MyFragment.this).start(DraftWorkActivity.class);
        break;
      }
      case R.id.tv_login: {//登录
        if (UserManager.isLoggedIn()) {
          UiHelper.builderFor(MyFragment.this).start(InfomationActivity.class);
        } else {
          UiHelper.builderFor(MyFragment.this).start(LoginActivity.class);
        }

        break;
      }
      case R.id.tv_qq: {
        // 复制qq群
        if (Utils.isChineseLocale()) {
          CoppyHelper.copyToClipboard("123456789");
          ToastUtils.showShort(R.string.clip_my_copy_toast_msg_zh);
        } else {
          // First tries an ACTION_VIEW intent for the link. If startActivity throws, for example
          // when no app can handle it, the same link opens in H5Activity instead. The toast after
          // the try block shows on both paths.
          try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://community.example/groups/editor/"));
            startActivity(intent);
          } catch (Exception e) {
            UiHelper.builderFor(mContext).putExtra("key_url", "https://community.example/groups/editor/")
                .putExtra("key_title", "Facebook").start(H5Activity.class);
          }
          ToastUtils.showShort(R.string.clip_my_copy_toast_msg_us);
        }

        break;
      }
      case R.id.setting_setting: {
        //设置
        UiHelper.builderFor(MyFragment.this).start(SettingActivity.class);
        break;
      }
      case R.id.setting_share: {
        MobclickHelper.onEvent(mContext, "Mine_Share");
        // Share stops here with a return, not a break, when checkNetwork reports no connection, so
        // nothing else runs for this tap.
        if (!NetWorkUtils.checkNetwork()) {
          return;
        }
        if (Utils.isChineseLocale()) {
          new ShareDialog(mContext).show(svRoot);
        } else {
          ShareUtils.openStoreLink(mContext, "https://play.google.com/store/apps/details?id=com.clipzz.media");
        }
        break;
      }
      case R.id.setting_praise: {
        //去评论
        MobclickHelper.onEvent(mContext, "Mine_Praise");
        // Passing this app's own package name makes the market page opened here the one for this
        // app.
        String mnpName = mContext.getPackageName();
        AppHelper.openAppMarket(mContext, mnpName);
        break;
      }

      case R.id.setting_customer_service: {
        MobclickHelper.onEvent(mContext, "Mine_CustomerService");
        // The Chinese locale uses ShareShow's customer service, with the user name and channel,
        // and needs a network. Other locales show a dialog with a support address that is copied
        // to the clipboard on a long press.
        if (Utils.isChineseLocale()) {
          if (!NetWorkUtils.checkNetwork()) return;
          ShareShow.getInstance().showCustomerService(mContext, UserManager.getUserName(), "1.0.8",
              Utils.getAppChannel(mContext));
        }else {
          new EnsureDialog(mContext)
              .setContent("support@mail.example")
              .setTitle(getString(R.string.clip_string_email))
              .setOnEnsureContentLongListener(new EnsureDialog.OnEnsureContentLongListener() {
                @Override
                public void onEnsureContentLong() {
                  CoppyHelper.copyToClipboard("support@mail.example");
                  ToastUtils.showShort(R.string.clip_string_email_copy);
                }
              })
              .show();
        }
        break;
      }
      case R.id.setting_bind_phone: {
        MobclickHelper.onEvent(mContext, "Mine_Binding_Phone");
        UiHelper.builderFor(MyFragment.this).start(BindPhoneActivity.class);
        break;
      }

      case R.id.setting_feedback:  //意见反馈
        MobclickHelper.onEvent(mContext, "Mine_Feedback");
        // Feedback checks the network with a different helper than share and support, and it shows
        // a long toast instead of opening the screen when offline.
        if (!Utils.isNetworkAvailable(mContext)) {
          ToastUtils.showLong(R.string.network_unavailable);
        } else {
          UiHelper.builderFor(MyFragment.this).start(FeedbackActivity.class);
        }
        break;
    }
  }

  @Override
  public void onWorkSuccess(List<BaseInfo> workInfos, List<MusicInfo> musicInfos) {
    // Only the size of the works list is used; the music list passed alongside it is ignored here.
    refreshCount(true, workInfos.size());
  }

  @Override
  public void onDraftSuccess(List<BaseInfo> draftInfos) {
    refreshCount(false, draftInfos.size());
  }

  @Override
  public void onSizeChange(int newSize, boolean isDraft) {
  }

  @Override
  public void onRename(BaseInfo draftInfo) {

  }

  @Override
  public void onDeleteDraft(BaseInfo draftInfo) {
    // On delete, the count is read again from the helper's current list rather than decremented,
    // so the counter matches the helper even if events repeat.
    refreshCount(false, WorkDraftGetHelper.getInstance().getDrafts().size());
  }

  @Override
  public void onRefreshDraft(BaseInfo draftInfo) {

  }

  @Override
  public void onDeleteWork(BaseInfo draftInfo) {
    refreshCount(true, WorkDraftGetHelper.getInstance().getWorks().size());
  }

  @Override
  public void onAddDraft(BaseInfo draftInfo) {
    refreshCount(false, WorkDraftGetHelper.getInstance().getDrafts().size());
  }

  @Override
  public void onAddWork(BaseInfo draftInfo) {
    refreshCount(true, WorkDraftGetHelper.getInstance().getWorks().size());
  }

  @Override
  public void onDestroyView() {
    // Unregisters before the superclass tears down the view, so no later draft or work event
    // reaches a counter whose view is gone.
    WorkDraftGetHelper.getInstance().removeCallback(this);
    super.onDestroyView();
  }
}
