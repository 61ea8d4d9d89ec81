package com.selnotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.selnotor.banner.selnotorBanner;
import com.selnotor.banner.selnotorBannerView;
import com.selnotor.banner.selnotorMiniBanner;
import com.selnotor.banner.selnotorMiniBannerView;
import com.selnotor.web.selnotorWebAcitivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BannerTest extends SdkTestBase {
    private selnotorBanner banner;
    private selnotorMiniBanner mini;

    /** A screen holding one banner and one mini banner, as the app's start screen does. */
    private void showBanners() {
        Activity activity = initialized(8);
        LinearLayout layout = new LinearLayout(activity);
        banner = new selnotorBanner(activity);
        mini = new selnotorMiniBanner(activity);
        layout.addView(banner);
        layout.addView(mini);
        activity.setContentView(layout);
        // the window shows, as the system tells a resumed screen (Robolectric leaves it hidden)
        layout.dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    private selnotorBannerView shownBanner() {
        return (selnotorBannerView) banner.mViewSwitcher.getCurrentView();
    }

    private selnotorMiniBannerView shownMini() {
        return (selnotorMiniBannerView) mini.mViewSwitcher.getCurrentView();
    }

    private JSONArray items(String image, String title) throws Exception {
        JSONArray items = new JSONArray();
        for (String name : new String[] {"installed", "b", "c"}) {
            items.put(new JSONObject().put(image, image(name)).put(title, name)
                    .put("identify", "com.example." + name).put("detail_url", "http://localhost/detail/" + name));
        }
        return items;
    }

    private String image(String name) throws Exception {
        File file = tmp.newFile(name + System.nanoTime() + ".png");
        Files.copy(Paths.get("src/main/assets/default_icon.png"), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return file.toURI().toString();
    }

    @Test
    public void bannersShowServedItemsInTurnAndOpenTheirDetail() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        serve(catalog().put("banners", items("banner", "app_key")).put("mini_banners", items("icon", "description")));
        showBanners();

        waitFor("first banner", () -> "http://localhost/detail/b".equals(shownBanner().mDetailUrl));
        assertEquals(2, banner.mBannerList.size());
        assertEquals(View.VISIBLE, banner.getVisibility());
        waitFor("first mini banner", () -> "b".equals(shownMini().getTextView().getText().toString()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("second banner", () -> "http://localhost/detail/c".equals(shownBanner().mDetailUrl));
        assertEquals("c", shownMini().getTextView().getText().toString());

        banner.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(selnotorWebAcitivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://localhost/detail/c", detail.getStringExtra("url"));
        mini.performClick();
        assertEquals("http://localhost/detail/c", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void bannersWithNoAdsShowTheirDefaultImage() throws Exception {
        showBanners();
        waitFor("default images", () -> shownBanner().mADImageView.getDrawable() != null
                && shownMini().getIconView().getDrawable() != null);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, mini.getVisibility());
        assertNull(shownBanner().mDetailUrl);
        assertEquals("", shownMini().getTextView().getText().toString());
    }
}
