package com.selnotor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.selnotor.appcore.ApiClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Gives each test a fresh SDK, an ad catalog for the stand-in, and a way to wait for worker threads. */
public abstract class SdkTestBase {
    static final String WALL = "http://localhost/wall";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Application app;

    @Before
    public void resetSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (String name : new String[] {"appcore.AdManager", "appcore.ActivationManager", "appcore.PointsStore",
                "appcore.AppInfoManager", "appcore.DownloadEngine", "appcore.OfferWallManager", "view.FloatView"}) {
            Field field = Class.forName("com.selnotor." + name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        System.clearProperty(ApiClient.CATALOG_PROPERTY);
    }

    @After
    public void stopSdk() {
        System.clearProperty(ApiClient.CATALOG_PROPERTY);
    }

    /** The catalog with its offer-wall activation reply, plus the given entries. */
    JSONObject catalog() throws Exception {
        return new JSONObject().put("activation", new JSONObject().put("publickey", "")
                .put("web_url", WALL).put("web_request_params", "a=1").put("sessionid", "s1"));
    }

    void serve(JSONObject catalog) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), catalog.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(ApiClient.CATALOG_PROPERTY, file.getPath());
    }

    Activity initialized(int appId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        selnotorPlatform.initialize(activity, appId, "key-" + appId);
        return activity;
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}
