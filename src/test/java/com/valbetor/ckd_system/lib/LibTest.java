/*
 * Robolectric tests of library helpers: error code lookup and its text, and the MD5 checksum of a
 * file. They also cover reading the settings, management and user CSV files from a DocumentFile
 * folder through a ContentResolver, and writing and reading a document by URI.
 */
package com.valbetor.ckd_system.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.valbetor.ckd_system.lib.common.FileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibTest {

    @Test
    public void errorCodesAndTheirText() {
        assertEquals(ErrorCode.E201, ErrorCode.fromId(201));
        assertEquals("Meiji card not found.[Code:201]", ErrorCode.fromId(201).toString());
        // An id with no matching error code gives null rather than an exception.
        assertNull(ErrorCode.fromId(999));
    }

    @Test
    public void md5OfAFile() throws Exception {
        File f = File.createTempFile("card", ".pdf");
        Files.write(f.toPath(), "abc".getBytes());
        // The expected value is the lowercase hex MD5 digest of the three ASCII bytes written
        // above.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5CheckSum.getMD5Checksum(f.getPath()));
    }

    @Test
    public void theFolderReadersLoadTheConfigFilesOfAFolder() throws Exception {
        // Settings is initialised with the test application before the readers run. Their results
        // are then read back through the static getters.
        Settings.init(RuntimeEnvironment.getApplication());
        File dir = Files.createTempDirectory("config").toFile();
        // Each file holds key,value lines with an empty line between two entries. The readers are
        // expected to skip the empty line and still load the entry after it.
        Files.write(new File(dir, "Settings.csv").toPath(), "device_no,TB-07\n\nserver,127.0.0.1:8080\n".getBytes());
        Files.write(new File(dir, "MngInfo.csv").toPath(), "web_api,http://127.0.0.1:8080\n\nws_node,ws://127.0.0.1:8080/ws\n".getBytes());
        Files.write(new File(dir, "UserInfo.csv").toPath(), "U001,Somchai\n\nU002,Anan\n".getBytes());
        DocumentFile folder = DocumentFile.fromFile(dir);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        Settings.readSettingFile(folder, resolver);
        Settings.readManagementFile(folder, resolver);
        Settings.readUserInfoFile(folder, resolver);
        assertEquals("TB-07", Settings.getDeviceNo());
        assertEquals("ws://127.0.0.1:8080/ws", Settings.getMgmtList().get("ws_node"));
        assertEquals("Somchai", Settings.getUsrList().get("U001"));
        assertEquals("127.0.0.1:8080", Settings.getServer());
        assertEquals("Anan", Settings.getUsrList().get("U002"));

        Uri uri = folder.findFile("UserInfo.csv").getUri();
        FileUtil.alterDocumentUri(uri, resolver, "U003,Kanya\n");
        // The write-then-read round trip ends with the platform line separator rather than the
        // newline that was passed in.
        assertEquals("U003,Kanya" + System.getProperty("line.separator"), FileUtil.readTextFromUri(uri, resolver));
        // Writing to a URI whose parent folder does not exist throws IOException.
        assertThrows(IOException.class, () -> FileUtil.alterDocumentUri(Uri.fromFile(new File(dir, "no/such.csv")), resolver, "x"));
    }
}
