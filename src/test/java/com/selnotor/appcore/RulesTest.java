package com.selnotor.appcore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.selnotor.selnotorPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static void assertUndecodable(byte[] data) {
        try {
            ResponseCodec.decode(data);
            fail("decoded " + Arrays.toString(data));
        } catch (DecodeException expected) {
            // refused
        }
    }

    @Test
    public void responseCodecRoundTripsAndRefusesDamagedFrames() throws Exception {
        byte[] frame = ResponseCodec.encode("{\"a\":1}".getBytes(), (byte) 2, 2001, "x");
        ResponseCodec.Decoded decoded = ResponseCodec.decode(frame);
        assertEquals(2001, decoded.header.code);
        assertEquals(2, decoded.header.flag);
        assertEquals("x", decoded.header.extra);
        assertArrayEquals("{\"a\":1}".getBytes(), decoded.body);

        assertUndecodable(null);
        assertUndecodable(Arrays.copyOf(frame, frame.length - 1));
        byte[] badMagic = frame.clone();
        badMagic[0] = 0;
        assertUndecodable(badMagic);
        assertEquals(null, ResponseCodec.encode(null, (byte) 0, 0, null));
    }

    @Test
    public void appInfoResponseBecomesATaskWithNoAwardForUpgrades() throws Exception {
        AppInfoResponse response = JsonUtil.fromJson("{\"id\":3,\"identify\":\"com.example.a\",\"size\":9,"
                + "\"adv_award\":40,\"download_url\":\"http://localhost/a.apk\",\"is_open\":1}", AppInfoResponse.class);
        DownloadTask task = AppInfoResponse.toAppEntry(response);
        assertEquals(3, task.appId);
        assertEquals("com.example.a", task.packageName);
        assertEquals(9, task.appSize);
        assertEquals(40, task.awardCount);
        assertEquals(1, task.isOpen);
        assertEquals(TaskState.DISPLAY, task.state);
        response.upgrade = 1;
        assertEquals(0, AppInfoResponse.toAppEntry(response).awardCount);
    }

    private static File pointsFile(Application app, int appId) {
        return new File(PathUtil.getDataDir(app) + HashUtil.hash(String.valueOf(appId).getBytes()) + ".properties");
    }

    private static long balanceAs(Application app, int appId) {
        AdManager.getConfig().init(app, appId, "key", 1);
        PointsStore.getInstance().load(app);
        return selnotorPlatform.getBalance(app);
    }

    @Test
    public void pointsOfAnotherAppOrTamperedGiveNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        balanceAs(app, 31);
        selnotorPlatform.addReward(app, 500);
        assertEquals(500, balanceAs(app, 31));

        Files.copy(pointsFile(app, 31).toPath(), pointsFile(app, 32).toPath(), StandardCopyOption.REPLACE_EXISTING);
        assertEquals(0, balanceAs(app, 32));

        String text = new String(Files.readAllBytes(pointsFile(app, 31).toPath()), "ISO-8859-1");
        Files.write(pointsFile(app, 31).toPath(), text.replaceAll("(?m)^(\\S+=)\\S{4}", "$1AAAA").getBytes("ISO-8859-1"));
        assertEquals(0, balanceAs(app, 31));
    }
}
