/*
 * Tests Util's version, device and pixel helpers, and LogUtils, against Robolectric's application
 * and log capture. isUpdateForVersion gets the most cases. They show it compares dot-separated
 * parts as numbers, not text. They also show it treats a longer version with an equal prefix as
 * newer, and rejects an empty, null or "null" new version.
 */
package com.eltatro.daikpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void readsVersionManufacturerAndPixels() {
        assertEquals("1.0", Util.getAppVersionName(app));
        assertEquals(Build.MANUFACTURER, Util.getUnitType());
        RuntimeEnvironment.setQualifiers("xhdpi");
        // xhdpi has density 2, so 10 dp gives 20 px.
        assertEquals(20, Util.dp2px(app, 10));
    }

    @Test
    public void versionNameIsEmptyWhenLookupFails() {
        // Only the package name changes. The version lookup for that package therefore fails, and
        // Util must catch it, log an error and return an empty string.
        ContextWrapper missing = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.example.missing";
            }
        };
        assertEquals("", Util.getAppVersionName(missing));
        // The check takes the last captured entry, so nothing else may log between the failed
        // lookup and here.
        ShadowLog.LogItem last = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        assertEquals(Log.ERROR, last.type);
        assertTrue(last.msg.startsWith("VersionInfo  Exception== "));
    }

    @Test
    public void updateOnlyForNewerVersion() {
        // For 1.10 against 1.9, 10 beats 9 as a number, though 1.10 sorts lower as text.
        assertTrue(Util.isUpdateForVersion("1.10", "1.9"));
        assertFalse(Util.isUpdateForVersion("1.9", "1.10"));
        assertFalse(Util.isUpdateForVersion("1.2", "1.2"));
        assertTrue(Util.isUpdateForVersion("1.2.1", "1.2"));
        // For 1.1.9 against 1.2, the second part (1 < 2) decides before the extra part is reached.
        assertFalse(Util.isUpdateForVersion("1.1.9", "1.2"));
        assertFalse(Util.isUpdateForVersion("1.2", "1.2.1"));
        assertFalse(Util.isUpdateForVersion("", "1.0"));
        assertFalse(Util.isUpdateForVersion(null, "1.0"));
        assertFalse(Util.isUpdateForVersion("null", "1.0"));
        // A non-numeric part is not caught: the parsing error reaches the caller.
        assertThrows(NumberFormatException.class, () -> Util.isUpdateForVersion("1.a", "1.2"));
    }

    @Test
    public void logUtilsWritesToAndroidLog() {
        LogUtils.d("plain");
        LogUtils.d("tagged", "message");
        LogUtils.e("failure");
        List<ShadowLog.LogItem> all = ShadowLog.getLogs();
        // Only the last three entries are compared, since other code may have logged earlier in
        // the test.
        List<ShadowLog.LogItem> logs = all.subList(all.size() - 3, all.size());
        assertEquals(Log.DEBUG + " plain", logs.get(0).type + " " + logs.get(0).msg);
        // The two-argument d uses the given tag in place of daikpo.
        assertEquals("tagged message", logs.get(1).tag + " " + logs.get(1).msg);
        assertEquals(Log.ERROR + " failure", logs.get(2).type + " " + logs.get(2).msg);
    }
}
