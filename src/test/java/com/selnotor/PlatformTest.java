package com.selnotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selnotor.app.AppStateReceiver;
import com.selnotor.appcore.PrefsStore;
import com.selnotor.service.selnotorService;
import com.selnotor.view.FloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest extends SdkTestBase {

    private boolean receiverRegistered() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof AppStateReceiver) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initializeActivatesAndDestoryUndoes() throws Exception {
        serve(catalog());
        Activity activity = initialized(1234);

        SharedPreferences config = app.getSharedPreferences("provider_center", Context.MODE_PRIVATE);
        assertEquals(1234, config.getInt("id", 0));
        assertEquals("key-1234", config.getString("key", ""));
        waitFor("offer-wall address", () -> WALL.equals(PrefsStore.getString(app, "dianjin_url", "")));
        FloatView floatView = FloatView.getInstance(app);
        assertNotNull(floatView.getParent());

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(selnotorService.class.getName(), started.getComponent().getClassName());
        ServiceController<selnotorService> service = Robolectric.buildService(selnotorService.class, started)
                .create().startCommand(0, 1);
        assertTrue(receiverRegistered());

        selnotorPlatform.destory(activity);
        assertNull(floatView.getParent());
        assertEquals("", PrefsStore.getString(app, "dianjin_url", null));
        assertEquals(selnotorService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(receiverRegistered());
    }
}
