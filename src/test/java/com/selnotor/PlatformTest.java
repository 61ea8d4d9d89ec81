package com.selnotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dallara.qie.R;
import com.dallara.qie.StartupMenu;
import com.selnotor.app.AppStateReceiver;
import com.selnotor.appcore.PrefsStore;
import com.selnotor.service.selnotorService;
import com.selnotor.view.FloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
        ActivityController<StartupMenu> menu = Robolectric.buildActivity(StartupMenu.class).setup();

        SharedPreferences config = app.getSharedPreferences("provider_center", Context.MODE_PRIVATE);
        assertEquals(app.getResources().getInteger(R.integer.selnotor_app_id), config.getInt("id", 0));
        assertEquals(app.getString(R.string.selnotor_app_key), config.getString("key", ""));
        waitFor("offer-wall address", () -> WALL.equals(PrefsStore.getString(app, "dianjin_url", "")));
        FloatView floatView = FloatView.getInstance(app);
        assertNotNull(floatView.getParent());

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(selnotorService.class.getName(), started.getComponent().getClassName());
        ServiceController<selnotorService> service = Robolectric.buildService(selnotorService.class, started)
                .create().startCommand(0, 1);
        assertTrue(receiverRegistered());

        menu.destroy();
        assertNull(floatView.getParent());
        assertEquals("", PrefsStore.getString(app, "dianjin_url", null));
        assertEquals(selnotorService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(receiverRegistered());
    }
}
