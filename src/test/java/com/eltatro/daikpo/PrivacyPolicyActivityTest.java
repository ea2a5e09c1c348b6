/*
 * Checks the consent screen the app launches into. It covers the application class and launcher
 * entry, the focus scaling of the two buttons, and where each button leads. The preferences file
 * room_infos and its isRead flag link the tests to the activity. Agreeing stores true and
 * disagreeing stores false. A stored true sends the user straight on to MainActivity.
 */
package com.eltatro.daikpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same file the activity writes. Robolectric resets preferences between tests, so
     * only the returning-user test starts with isRead set.
     */
    private final SharedPreferences sp = app.getSharedPreferences("room_infos", Context.MODE_PRIVATE);

    private PrivacyPolicyActivity open() {
        return Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
    }

    /**
     * Starting MainActivity and finishing shows that the consent screen hands over rather than
     * staying underneath it.
     */
    private static void assertOpensPortal(PrivacyPolicyActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startCreatesAppAndLaunchesConsentScreen() {
        assertTrue(app instanceof APP);
        // The instance APP keeps must be the very Application that Robolectric created from the
        // manifest.
        assertSame(app, APP.getInstance());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PrivacyPolicyActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void focusedButtonGrowsAndShrinksBack() {
        PrivacyPolicyActivity activity = open();
        Button confirm = activity.findViewById(R.id.btn_confirm);
        Button cancel = activity.findViewById(R.id.btn_cancel);
        confirm.requestFocus();
        // The delta of 0 demands exact scales. Moving focus to cancel must put confirm back to
        // exactly 1.0.
        assertEquals(1.1f, confirm.getScaleX(), 0f);
        cancel.requestFocus();
        assertEquals(1.0f, confirm.getScaleX(), 0f);
        assertEquals(1.1f, cancel.getScaleX(), 0f);
    }

    @Test
    public void agreeStoresReadAndOpensPortal() {
        PrivacyPolicyActivity activity = open();
        activity.findViewById(R.id.btn_confirm).performClick();
        // The default false means the check passes only if true was written.
        assertTrue(sp.getBoolean("isRead", false));
        assertOpensPortal(activity);
    }

    @Test
    public void disagreeStoresNotReadAndOpensNothing() {
        PrivacyPolicyActivity activity = open();
        activity.findViewById(R.id.btn_cancel).performClick();
        // The default true means the check passes only if false was actually written, not merely
        // left absent.
        assertFalse(sp.getBoolean("isRead", true));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returningUserGoesStraightToPortal() {
        // commit writes the flag at once, so it is already stored when the activity is created and
        // reads it.
        sp.edit().putBoolean("isRead", true).commit();
        assertOpensPortal(open());
    }
}
