/*
 * Exercises PhotoStorage and FileStorage from start to end against the sign service and the
 * storage host. Each test creates the upload manager, plus the downloader when it downloads, sets
 * the account, then calls an operation and awaits the matching Unity callback JSON. The photo test
 * chains upload, copy, query, download, delete and cache cleanup, and shows a deleted photo is
 * still served from the local cache until cleanCache. The session given to setAccount decides
 * whether the sign service accepts a request, as the rejected-session case shows.
 */
package com.velvenia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velvenia.storage.Config;
import com.velvenia.storage.FileStorage;
import com.velvenia.storage.PhotoStorage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Job 6: photo and file storage, through the sign service and the storage host. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Reads a whole file so that downloaded bytes can be compared with the source.
     */
    private static byte[] bytes(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    @Test
    public void photoUploadQueryCopyDownloadDelete() throws Exception {
        Activity unity = UnityHost.start();
        File photo = new File(unity.getCacheDir(), "photo.jpg");
        // A real 64x48 image, so the later query can report its width and height.
        UnityHost.writeImage(photo, 64, 48);
        PhotoStorage storage = new PhotoStorage();
        storage.createUploadManager();
        storage.createDownloader();
        storage.setAccount("10001", 1700000000, "session", "role1");

        storage.upload(photo.getPath(), "up");
        JSONObject r = UnityHost.await("uploadPhoto");
        assertEquals("SUCCESS", r.getString("code"));
        // The fileId and url from the upload feed each later step.
        String fileId = r.getString("fileId"), url = r.getString("url");

        storage.copy(fileId, fileId + "-copy");
        storage.query(fileId + "-copy", "q");   // runs after the copy: both go through one queue
        r = UnityHost.await("queryPhoto");
        assertEquals("SUCCESS", r.getString("code"));
        // content is itself a JSON string that must be parsed again; width and height come back as
        // strings.
        JSONObject content = new JSONObject(r.getString("content"));
        assertEquals("64", content.getString("width"));
        assertEquals("48", content.getString("height"));

        storage.download(fileId, url, "d1");
        r = UnityHost.await("downloadPhoto");
        assertEquals("SUCCESS", r.getString("code"));
        assertArrayEquals(bytes(photo.getPath()), bytes(r.getString("path")));
        // This download fills the cache under url, and the d2 download relies on it.
        assertTrue(storage.hasCache(url));

        storage.delete(fileId, "del");
        assertEquals("SUCCESS", UnityHost.await("deletePhoto").getString("code"));
        storage.query(fileId, "gone");
        // After the delete the query fails, which shows the object is gone from storage.
        assertEquals("ERROR_FAIL", UnityHost.await("queryPhoto").getString("code"));

        storage.download(fileId, url, "d2");   // deleted from storage: served from the cache
        r = UnityHost.await("downloadPhoto");
        assertEquals("SUCCESS", r.getString("code"));
        // extraData d2 ties this reply to this call and not to an earlier download.
        assertEquals("d2", r.getString("extraData"));

        storage.cleanCache();
        assertFalse(storage.hasCache(url));
        storage.download(fileId, url, "d3");
        // With the cache cleared and the object deleted, the download has no source and fails.
        assertEquals("ERROR_FAIL", UnityHost.await("downloadPhoto").getString("code"));
        storage.delete(fileId, "again");   // a missing object counts as deleted
        assertEquals("SUCCESS", UnityHost.await("deletePhoto").getString("code"));
    }

    @Test
    public void photoDeleteWithARejectedSessionFails() throws Exception {
        UnityHost.start();
        PhotoStorage storage = new PhotoStorage();
        storage.createUploadManager();
        storage.setAccount("10001", 1700000000, "", "role1");   // no session: the sign service answers check sign failed
        storage.delete("some-photo", "del");
        assertEquals("ERROR_FAIL", UnityHost.await("deletePhoto").getString("code"));
    }

    @Test
    public void refusedUploadConfirmationIsReported() throws Exception {
        Activity unity = UnityHost.start();
        File notAPhoto = new File(unity.getCacheDir(), "note.jpg");
        // Text bytes under a .jpg name reach the upload, and they are rejected as
        // ERROR_FAIL_DETECT.
        Files.write(notAPhoto.toPath(), "not an image".getBytes());
        PhotoStorage storage = new PhotoStorage();
        storage.createUploadManager();
        storage.setAccount("10001", 1700000000, "session", "role1");
        storage.upload(notAPhoto.getPath(), "up");
        assertEquals("ERROR_FAIL_DETECT", UnityHost.await("uploadPhoto").getString("code"));
        // A confirmation for an id that was never uploaded is refused and reported through the
        // same uploadPhoto callback.
        storage.OnUploadSuccess("no-such-file", "", "confirm");
        assertEquals("ERROR_FAIL", UnityHost.await("uploadPhoto").getString("code"));
    }

    @Test
    public void fileUploadQueryDownloadCancelDelete() throws Exception {
        Activity unity = UnityHost.start();
        File voice = new File(unity.getCacheDir(), "voice.amr");
        byte[] data = new byte[3000];
        // The values cycle 0 to 255 because the byte cast wraps, 256 becoming 0, so the downloaded
        // copy can be compared byte for byte.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        Files.write(voice.toPath(), data);
        FileStorage storage = new FileStorage();
        storage.createUploadManager();
        storage.createDownloader();
        storage.setAccount("10001", 1700000000, "session", "role1");

        storage.upload(Config.file_audio, voice.getPath(), "up");
        JSONObject r = UnityHost.await("uploadFile");
        assertEquals("SUCCESS", r.getString("code"));
        String fileId = r.getString("fileId");
        // The id must be /audio/, then eight digits, then 32 lowercase hex characters; the id
        // itself is the failure message.
        assertTrue(fileId, fileId.matches("/audio/\\d{8}/[0-9a-f]{32}"));

        storage.queryObject(fileId, "q");
        r = UnityHost.await("queryFile");
        assertEquals("SUCCESS", r.getString("code"));
        assertEquals(2, new JSONObject(r.getString("content")).getInt("size"));

        storage.download(fileId, "", "d");   // no URL: the bucket's address for the id
        r = UnityHost.await("downloadFile");
        assertEquals("SUCCESS", r.getString("code"));
        assertArrayEquals(data, bytes(r.getString("path")));

        storage.cleanCache();
        // The URL follows the bucket address built from Config.fileBucket and Config.fileAppid, so
        // cancelDownload(url) names the download just started.
        String url = "http://" + Config.fileBucket + "-" + Config.fileAppid + ".file.myqcloud.com/" + fileId;
        storage.download(fileId, url, "c");
        // The cancel comes right after the call, while the download is still running, and a
        // cancelled download leaves nothing in the cache.
        storage.cancelDownload(url);
        assertEquals("ERROR_CANCEL", UnityHost.await("downloadFile").getString("code"));
        assertFalse(storage.hasCache(url));

        // Deleting the object must succeed, after which a query for the same id fails.
        storage.deleteObject(fileId, "del");
        assertEquals("SUCCESS", UnityHost.await("deleteFile").getString("code"));
        storage.queryObject(fileId, "gone");
        assertEquals("ERROR_FAIL", UnityHost.await("queryFile").getString("code"));
    }
}
