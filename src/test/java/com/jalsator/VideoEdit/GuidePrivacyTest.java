package com.jalsator.VideoEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalsator.VideoEdit.ui.activity.guide.FirstGuideActivity;
import com.jalsator.VideoEdit.ui.activity.setting.PrivacyActivity;
import com.jalsator.VideoEdit.ui.activity.user.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-run guide and the privacy page: screens nothing in the app starts, opened by their own start(). */
@RunWith(RobolectricTestRunner.class)
public class GuidePrivacyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void guideOffersFreeUseAndShowsItsCloseButtonAfterThreeSeconds() throws Exception {
        app.getPackageManager().getActivityInfo(new ComponentName(app, FirstGuideActivity.class), 0); // declared
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] jumped = {false};
        FirstGuideActivity.start(host, clicked -> jumped[0] = clicked);
        FirstGuideActivity guide = Robolectric.buildActivity(FirstGuideActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View close = guide.findViewById(R.id.img_finish);
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.VISIBLE, close.getVisibility());

        // signed out, "free use" asks to sign in first
        guide.findViewById(R.id.btn_free_use).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        close.performClick();
        assertTrue(jumped[0]);
        assertTrue(guide.isFinishing());
        FirstGuideActivity.start(host, null); // the callback is static
    }

    @Test
    public void privacyPageShowsItsTitleAndLoadsItsPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:9/agreement/privacy.html";
        PrivacyActivity.start(host, "隐私政策", url);
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
