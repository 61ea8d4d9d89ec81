package com.selnotor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.StrictMode;
import android.widget.ExpandableListView;

import com.selnotor.app.AppStateReceiver;
import com.selnotor.appcore.ActivationManager;
import com.selnotor.appcore.AppInfoResponse;
import com.selnotor.appcore.DownloadListAdapter;
import com.selnotor.appcore.DownloadTask;
import com.selnotor.appcore.JsonUtil;
import com.selnotor.appcore.TaskState;
import com.selnotor.downloadmanager.selnotorDownloadManager;
import com.selnotor.listener.AppActiveListener;
import com.selnotor.view.ItemView;
import com.selnotor.view.StateButton;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends SdkTestBase {
    static final int SIZE = 20000;
    private HttpServer server;
    private final CountDownLatch firstHalfSent = new CountDownLatch(1);
    private final CountDownLatch paused = new CountDownLatch(1);

    /** Serves the package on loopback; the first request stops halfway until the test has paused it. */
    private String servePackage() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, SIZE);
            try (OutputStream out = exchange.getResponseBody()) {
                if (requests.incrementAndGet() == 1) {
                    out.write(new byte[SIZE / 2]);
                    out.flush();
                    firstHalfSent.countDown();
                    paused.await();
                    out.write(new byte[SIZE / 2]);
                } else {
                    out.write(new byte[SIZE]);
                }
            } catch (Exception e) {
                // the client stopped reading
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
    }

    @Before
    public void failOnFileAddressesLeavingTheApp() {
        StrictMode.enableDeathOnFileUriExposure();
    }

    @After
    public void stopServer() {
        StrictMode.disableDeathOnFileUriExposure();
        paused.countDown();
        server.stop(0);
    }

    private StateButton button(selnotorDownloadManager screen, int group) {
        ExpandableListView list = selnotorDownloadManager.getListView(screen);
        DownloadListAdapter adapter = selnotorDownloadManager.getAdapter(screen);
        return ((ItemView) adapter.getChildView(group, 0, true, null, list)).getStateButton();
    }

    private void assertInstallPrompt(File apk) {
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, prompt.getAction());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, prompt.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals(Uri.parse("content://" + app.getPackageName() + ".selnotor.apk/" + apk.getName()), prompt.getData());
        assertEquals(prompt.getType(), app.getContentResolver().getType(prompt.getData()));
    }

    @Test
    public void servedAppDownloadsIsManagedAndEarnsPointsWhenInstalled() throws Exception {
        JSONObject offer = new JSONObject().put("id", 21).put("name", "Game").put("identify", "com.example.game")
                .put("download_url", servePackage()).put("size", SIZE).put("adv_award", 50);
        serve(catalog().put("apps", new JSONArray().put(offer)));
        initialized(9);
        List<Long> rewards = new ArrayList<Long>();
        selnotorPlatform.setAppActivedListener(new AppActiveListener() {
            public void onSuccess(long points) {
                rewards.add(points);
            }

            public void onError(int errCode, String errMsg) {
                rewards.add((long) -errCode);
            }
        });
        ActivationManager manager = ActivationManager.getInstance();
        DownloadTask task = AppInfoResponse.toAppEntry(JsonUtil.fromJson(offer, AppInfoResponse.class));
        manager.startTask(app, task);
        firstHalfSent.await();
        waitFor("progress", () -> task.percentage > 0);

        selnotorDownloadManager screen = Robolectric.buildActivity(selnotorDownloadManager.class).setup().get();
        assertEquals("暂停", button(screen, 0).getText().toString());
        button(screen, 0).performClick();
        assertEquals(TaskState.PAUSE, task.state);
        paused.countDown();

        button(screen, 0).performClick();
        waitFor("download completes", () -> task.state == TaskState.COMPLETED);
        File apk = new File(task.filePath);
        assertEquals(SIZE, apk.length());
        assertEquals(0, selnotorDownloadManager.getAdapter(screen).getChildrenCount(0));
        assertEquals(1, selnotorDownloadManager.getAdapter(screen).getChildrenCount(1));
        assertInstallPrompt(apk);
        button(screen, 1).performClick();
        assertInstallPrompt(apk);

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(installed);
        new AppStateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        waitFor("install reward", () -> !rewards.isEmpty());
        assertEquals("[50]", rewards.toString());
        assertEquals(TaskState.INSTALLED, task.state);
        StateListDrawable installedBackground = (StateListDrawable) button(screen, 1).getBackground();
        assertArrayEquals(new int[] {-android.R.attr.state_enabled},
                installedBackground.getStateSet(installedBackground.findStateDrawableIndex(installedBackground.getState())));

        selnotorDownloadManager.getEditView(screen).performClick();
        button(screen, 1).performClick();
        assertTrue(manager.getHistoryTasks().isEmpty());
        assertFalse(apk.exists());
    }
}
