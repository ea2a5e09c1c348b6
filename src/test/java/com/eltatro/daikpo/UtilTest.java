package com.eltatro.daikpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ContextWrapper packageNamed(String name) {
        return new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return name;
            }
        };
    }

    @Test
    public void readsVersionManufacturerAndPixels() {
        assertEquals("1.0", Util.getAppVersionName(app));
        assertEquals(Build.MANUFACTURER, Util.getUnitType());
        RuntimeEnvironment.setQualifiers("xhdpi");
        assertEquals(20, Util.dp2px(app, 10));
    }

    @Test
    public void versionNameIsEmptyWhenMissingOrLookupFails() {
        PackageInfo unnamed = new PackageInfo();
        unnamed.packageName = "com.example.unnamed";
        shadowOf(app.getPackageManager()).installPackage(unnamed);
        assertEquals("", Util.getAppVersionName(packageNamed("com.example.unnamed")));

        assertEquals("", Util.getAppVersionName(packageNamed("com.example.missing")));
        ShadowLog.LogItem last = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        assertEquals(Log.ERROR, last.type);
        assertTrue(last.msg.startsWith("VersionInfo  Exception== "));
    }

    @Test
    public void updateOnlyForNewerVersion() {
        assertTrue(Util.isUpdateForVersion("1.10", "1.9"));
        assertFalse(Util.isUpdateForVersion("1.9", "1.10"));
        assertFalse(Util.isUpdateForVersion("1.2", "1.2"));
        assertTrue(Util.isUpdateForVersion("1.2.1", "1.2"));
        assertFalse(Util.isUpdateForVersion("1.1.9", "1.2"));
        assertFalse(Util.isUpdateForVersion("1.2", "1.2.1"));
        assertTrue(Util.isUpdateForVersion("1.3", "1.2.1"));
        assertFalse(Util.isUpdateForVersion("", "1.0"));
        assertFalse(Util.isUpdateForVersion(null, "1.0"));
        assertFalse(Util.isUpdateForVersion("null", "1.0"));
        assertThrows(NumberFormatException.class, () -> Util.isUpdateForVersion("1.a", "1.2"));
    }

    @Test
    public void logUtilsWritesToAndroidLog() {
        LogUtils.d("plain");
        LogUtils.d("tagged", "message");
        LogUtils.e("failure");
        ShadowLog.LogItem[] logs = ShadowLog.getLogs().toArray(new ShadowLog.LogItem[0]);
        int n = logs.length;
        assertEquals(Log.DEBUG, logs[n - 3].type);
        assertEquals("plain", logs[n - 3].msg);
        assertEquals("tagged", logs[n - 2].tag);
        assertEquals("message", logs[n - 2].msg);
        assertEquals(Log.ERROR, logs[n - 1].type);
        assertEquals("failure", logs[n - 1].msg);
    }
}
