/*
 * Drives UnityCppBoot's version and patch handling through real activity launches. doPatch stores
 * a patch file, and optionally a directory, under the external files folder and advances the
 * version. Each GameActivity launch then applies what was stored or cleans up after it. The tests
 * rely on GameTestBase resetting UnityCppBoot's static fields, so each one starts at version 1.0.0
 * with no patch.
 */
package com.pelvovex.gamecenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.pelvovex.gamelibrary.GameActivity;
import com.pelvovex.gamelibrary.GameTestBase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

public class UnityCppBootTest extends GameTestBase {
    /**
     * The external files folder with no type, which is where the assertions below expect patches
     * to land.
     */
    private File filesDir() {
        return activity.getExternalFilesDir(null);
    }

    /**
     * Creates the folder if needed and writes the file's own name as its content. A stored copy
     * can then be traced back to its source by reading it.
     */
    private File newFile(File dir, String name) throws Exception {
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), name.getBytes()).toFile();
    }

    /**
     * A fresh GameActivity launch, which is the point where stored patches are handled.
     */
    private static void startPlayer() {
        Robolectric.buildActivity(GameActivity.class).setup();
    }

    @Test
    public void versionWithoutPatchAndArchAbi() {
        assertEquals("1.0.0", UnityCppBoot.getVersion());
        String arch = System.getProperty("os.arch");
        // JVM arch names are mapped to Android ABI names: aarch64 becomes arm64-v8a and amd64
        // becomes x86_64. Any other name, such as x86, passes through unchanged.
        assertEquals(arch.equals("aarch64") ? "arm64-v8a" : arch.equals("amd64") ? "x86_64" : arch, UnityCppBoot.getArchAbi());
    }

    @Test
    public void doPatchRefusesEmptyOldOrMissingInput() throws Exception {
        String patch = newFile(activity.getCacheDir(), "p.bin").getPath();
        // Each call here is refused: an empty version, a version equal to or below 1.0.0, a null
        // patch path, and a patch path that does not exist. None of them moves the version.
        assertFalse(UnityCppBoot.doPatch("", patch, null));
        assertFalse(UnityCppBoot.doPatch("1.0.0", patch, null));
        assertFalse(UnityCppBoot.doPatch("0.9.9", patch, null));
        assertFalse(UnityCppBoot.doPatch("1.0.1", null, null));
        assertFalse(UnityCppBoot.doPatch("1.0.1", patch + ".gone", patch));
        assertEquals("1.0.0", UnityCppBoot.getVersion());
    }

    @Test
    public void patchesAreStoredAndBootCleansUp() throws Exception {
        // log_info_on and a mounted OBB are prepared so that the launch below logs a line ending
        // in main.1.obb.
        newFile(filesDir(), "log_info_on");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        newFile(new File(Environment.getExternalStorageDirectory(), "Android/obb/com.pelvovex.gamelibrary"), "main.1.obb");
        assertTrue(UnityCppBoot.doPatch("1.0.1", newFile(activity.getCacheDir(), "p.bin").getPath(), null));
        assertEquals("1.0.1", UnityCppBoot.getVersion());
        // The patch is stored as __patch_<version>.bin with the source file's content, here the
        // text p.bin.
        assertEquals("p.bin", new String(Files.readAllBytes(new File(filesDir(), "__patch_1.0.1.bin").toPath())));

        File il2cpp = new File(filesDir(), "il2cpp");
        newFile(il2cpp, "cache");
        // The first launch after a new patch deletes the il2cpp folder. A second launch with no
        // new patch keeps it.
        startPlayer();
        assertFalse(il2cpp.exists());
        assertTrue(ShadowLog.getLogsForTag("UnityCppBoot").stream().anyMatch(item -> item.msg.endsWith("main.1.obb")));
        newFile(il2cpp, "cache");
        startPlayer();
        assertTrue(il2cpp.exists());

        File dir = new File(activity.getCacheDir(), "patch-dir");
        newFile(new File(dir, "data"), "level1");
        // Given a directory, doPatch copies its tree under __patch_<version>.
        assertTrue(UnityCppBoot.doPatch("1.0.2", newFile(activity.getCacheDir(), "q.bin").getPath(), dir.getPath()));
        assertEquals("1.0.2", UnityCppBoot.getVersion());
        assertTrue(new File(filesDir(), "__patch_1.0.2/data/level1").isFile());
        // The next launch drops the older 1.0.1 file, keeps 1.0.2's, and clears il2cpp again.
        startPlayer();
        assertFalse(new File(filesDir(), "__patch_1.0.1.bin").exists());
        assertTrue(new File(filesDir(), "__patch_1.0.2.bin").exists());
        assertFalse(il2cpp.exists());
    }
}
