package com.talrevel.stock;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The manifest and the resources under Robolectric: the manifest names the launcher, and the
 * numbers that cn.ixrira.R (given in the first commit) holds name the same resources in the app's
 * resource table. The application class is the platform's until com.talrevel.stock.MyApplication
 * is built (build/not-built.txt).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManifestAndResourcesTest {

    @Test
    public void manifestNamesLauncherAndPinnedIdsResolve() {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals("com.talrevel.stock.Splash", launchers.get(0).activityInfo.name);

        assertEquals("layout_dlg_notice", app.getResources().getResourceEntryName(cn.ixrira.R.layout.layout_dlg_notice));
        View dialog = LayoutInflater.from(app).inflate(cn.ixrira.R.layout.layout_dlg_notice, null);
        assertTrue(dialog.findViewById(cn.ixrira.R.id.dlg_tv_ok) instanceof TextView);
        assertNotNull(app.getResources().getDrawable(cn.ixrira.R.drawable.icon_close3, null));
        assertEquals(cn.ixrira.R.string.app_name, R.string.app_name);
    }
}
