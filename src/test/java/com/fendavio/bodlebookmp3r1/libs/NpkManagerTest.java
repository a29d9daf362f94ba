/*
 * Checks that NpkManager writes an entry of a package to a file holding the same bytes as the
 * archive entry, and that extractFile returns false when its output folder does not exist. The
 * asset is opened with ZipFile both as the package and as the source of the expected bytes.
 */
package com.fendavio.bodlebookmp3r1.libs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NpkManagerTest {
    @Test
    public void anEntryIsExtractedToItsExactBytesAndAnOutputThatCannotBeOpenedFails() throws Exception {
        Path folder = Files.createTempDirectory("npk");
        Path npkFile = Files.copy(Paths.get("src/main/assets/us02.wav"), folder.resolve("us02.npk"));
        // The same string serves as both the entry reference and the path of the extracted file
        // that is read back below.
        String entry = npkFile + "@track01.mp3"; // 6269 bytes, not a whole number of 1024-byte passes
        NpkManager npk = new NpkManager(RuntimeEnvironment.getApplication());
        npk.setPath("", "us02.npk"); // the entry's own path is absolute, so it is written beside the package
        assertTrue(npk.extractFile(entry));
        try (ZipFile zip = new ZipFile(npkFile.toFile())) {
            assertArrayEquals(zip.getInputStream(zip.getEntry("track01.mp3")).readAllBytes(), Files.readAllBytes(Paths.get(entry)));
        }

        // A fresh manager whose folder was never created makes the same extraction fail with false
        // rather than an exception.
        npk = new NpkManager(RuntimeEnvironment.getApplication());
        npk.setPath(folder.resolve("missing").toString(), "us02.npk");
        assertFalse(npk.extractFile(entry));
    }
}
