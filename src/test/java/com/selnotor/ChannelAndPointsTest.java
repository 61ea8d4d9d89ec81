package com.selnotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.selnotor.appcore.AdManager;
import com.selnotor.appcore.PathUtil;
import com.selnotor.appcore.PointsStore;
import com.selnotor.listener.ChannelListener;
import com.selnotor.listener.ConsumeListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelAndPointsTest extends SdkTestBase {

    /** Records what a listener was told, as "ok:value" or "error:code". */
    static class Recorder implements ChannelListener, ConsumeListener {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onError(int errCode, String errMsg) {
            calls.add("error:" + errCode);
        }

        @Override
        public void onSuccess(boolean needShowWall) {
            calls.add("ok:" + needShowWall);
        }

        @Override
        public void onSuccess() {
            calls.add("ok");
        }
    }

    @Test
    public void requestChannelEnableGetsTheServedSwitch() throws Exception {
        serve(catalog().put("channel", new JSONObject().put("show_wall", true)));
        Recorder recorder = new Recorder();
        selnotorPlatform.requestChannelEnable(app, recorder);
        waitFor("channel answer", () -> !recorder.calls.isEmpty());
        assertEquals("[ok:true]", recorder.calls.toString());
    }

    @Test
    public void requestChannelEnableReportsServerAndNetworkErrors() throws Exception {
        serve(catalog().put("channel", new JSONObject().put("error", 1004)));
        Recorder recorder = new Recorder();
        selnotorPlatform.requestChannelEnable(app, recorder);
        waitFor("channel error", () -> recorder.calls.size() == 1);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        selnotorPlatform.requestChannelEnable(app, recorder);
        waitFor("network error", () -> recorder.calls.size() == 2);
        assertEquals("[error:1004, error:0]", recorder.calls.toString());
    }

    private void restartStore() throws Exception {
        Field field = PointsStore.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        field = AdManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        PointsStore.getInstance().load(app);
    }

    @Test
    public void pointsAreRewardedConsumedAndKeptEncrypted() throws Exception {
        initialized(77);
        assertEquals(0, selnotorPlatform.getBalance(app));
        selnotorPlatform.addReward(app, 100);
        Recorder recorder = new Recorder();
        selnotorPlatform.consume(app, 30, recorder);
        selnotorPlatform.consume(app, -1, recorder);
        selnotorPlatform.consume(app, 71, recorder);
        assertEquals("[ok, error:1, error:2]", recorder.calls.toString());

        restartStore();
        assertEquals(70, selnotorPlatform.getBalance(app));
        for (File file : new File(PathUtil.getDataDir(app)).listFiles()) {
            assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("balance"));
        }
    }
}
