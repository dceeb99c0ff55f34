/*
 * Stand-in server part: the game server's sign service for photo and file storage (the paths
 * under com.velvenia.storage.Config's signUrl and filesignUrl) and the storage hosts the
 * cloud-storage SDK replacement talks to. Files are kept in memory.
 *
 * Sign service: upload, stat, copy, del answer {errno:0, sign, date:yyyyMMdd} for a request with
 * an accountid (errno 1 without); del, upload_success and del_success carry the session and are
 * taken over HTTPS only (errno 1 over plain HTTP); del without a session sign answers the sign
 * "check sign failed". upload_success answers errno 0 when the file is stored, 3 when a file on
 * the image service is not an image, 1 when it is not stored; del_success answers 0 when the
 * file (named as in its del request) is gone, 1 when it is still stored or no del named it.
 * Storage host: GET /<id> gives the bytes; ?op=upload|stat|copy|delete with a sign the sign
 * service gave answers {code, message, data}, code -197 for a missing object, -1 for a bad sign.
 */
package standin;

import com.tencent.upload.Const;
import com.tencent.upload.task.ITask;
import com.velvenia.storage.Config;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URI;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class StorageServer {

    static class Stored {
        byte[] bytes;
        String attribute;
        long ctime, mtime;
    }

    /** storage host -> file id -> file. */
    static final Map<String, Map<String, Stored>> FILES = new ConcurrentHashMap<>();
    static final Set<String> SIGNS = ConcurrentHashMap.newKeySet();
    /** The file ids del requests named, as sent. */
    static final Set<String> DELETES = ConcurrentHashMap.newKeySet();

    public static void register() {
        String photoHost = ITask.host(Config.bucket, String.valueOf(Config.appid), Const.FileType.Photo);
        String fileHost = ITask.host(Config.fileBucket, String.valueOf(Config.fileAppid), Const.FileType.File);
        signService(Config.signUrl, photoHost, true, "");
        signService(Config.filesignUrl, fileHost, false, "/" + Config.fileAppid + "/" + Config.fileBucket);
        storage(photoHost);
        storage(fileHost);
    }

    private static void signService(String base, String storageHost, boolean images, String idPrefix) {
        URI uri = URI.create(base);
        String host = uri.getHost(), path = uri.getPath();
        for (String op : new String[]{"upload", "stat", "copy", "del"}) {
            StandInServer.route(host, path + op, req -> {
                String account = req.param("accountid");
                if (account == null || account.isEmpty()) return reply(errno(1).put("msg", "no account"));
                if (op.equals("del")) {
                    if (!req.https) return reply(errno(1).put("msg", "session over plain HTTP"));
                    if (StandInServer.text(req, "sign").isEmpty()) return reply(errno(0).put("sign", "check sign failed"));
                    DELETES.add(String.valueOf(req.param("fileid")));
                }
                String sign = UUID.randomUUID().toString().replace("-", "");
                SIGNS.add(sign);
                return reply(errno(0).put("sign", sign).put("date", new SimpleDateFormat("yyyyMMdd").format(new Date())));
            });
        }
        StandInServer.route(host, path + "upload_success", req -> {
            if (!req.https) return reply(errno(1).put("msg", "session over plain HTTP"));
            Stored f = files(storageHost).get(id(req.param("fileid"), idPrefix));
            if (f == null) return reply(errno(1).put("msg", "no such file"));
            return reply(errno(images && image(f.bytes) == null ? 3 : 0));
        });
        StandInServer.route(host, path + "del_success", req -> {
            if (!req.https) return reply(errno(1).put("msg", "session over plain HTTP"));
            if (!DELETES.remove(String.valueOf(req.param("fileid")))) return reply(errno(1).put("msg", "no del named this file"));
            return reply(errno(files(storageHost).containsKey(id(req.param("fileid"), idPrefix)) ? 1 : 0));
        });
    }

    private static JSONObject errno(int errno) throws Exception {
        return new JSONObject().put("errno", errno);
    }

    private static StandInServer.Reply reply(JSONObject json) {
        return StandInServer.Reply.json(json);
    }

    private static void storage(String host) {
        StandInServer.route(host, "/*", req -> {
            Map<String, Stored> files = files(host);
            String id = id(req.path, "");
            String op = req.param("op");
            if (op == null) {
                Stored f = files.get(id);
                return f == null ? StandInServer.Reply.status(404) : StandInServer.Reply.bytes("application/octet-stream", f.bytes);
            }
            if (!SIGNS.contains(String.valueOf(req.param("sign")))) return code(-1, "bad sign", null);
            if (op.equals("upload")) {
                if (id.isEmpty()) id = UUID.randomUUID().toString().replace("-", "");
                Stored f = new Stored();
                f.bytes = req.body;
                f.attribute = req.param("attribute");
                f.ctime = f.mtime = System.currentTimeMillis() / 1000;
                files.put(id, f);
                return code(0, "ok", info(host, id, f));
            }
            Stored f = files.get(id);
            if (f == null) return code(-197, "no such file", null);
            switch (op) {
                case "stat":
                    return code(0, "ok", info(host, id, f));
                case "delete":
                    files.remove(id);
                    return code(0, "ok", null);
                case "copy":
                    String dest = id(req.param("dest"), "");
                    files.put(dest, f);
                    return code(0, "ok", info(host, dest, f));
                default:
                    return code(-2, "unknown op", null);
            }
        });
    }

    private static Map<String, Stored> files(String host) {
        return FILES.computeIfAbsent(host, h -> new ConcurrentHashMap<>());
    }

    /** The id without the given prefix, leading slashes and doubled slashes. */
    private static String id(String raw, String prefix) {
        String id = raw == null ? "" : raw.replaceAll("/+", "/");
        if (!prefix.isEmpty() && id.startsWith(prefix + "/")) id = id.substring(prefix.length());
        return id.replaceFirst("^/", "");
    }

    private static StandInServer.Reply code(int code, String message, JSONObject data) throws Exception {
        JSONObject o = new JSONObject().put("code", code).put("message", message);
        if (data != null) o.put("data", data);
        return StandInServer.Reply.json(o);
    }

    private static BufferedImage image(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject info(String host, String id, Stored f) throws Exception {
        BufferedImage img = image(f.bytes);
        JSONObject o = new JSONObject().put("fileid", id).put("url", "http://" + host + "/" + id)
                .put("name", id.substring(id.lastIndexOf('/') + 1))
                .put("sha", hex("SHA-1", f.bytes)).put("file_md5", hex("MD5", f.bytes))
                .put("file_size", f.bytes.length).put("attribute", f.attribute == null ? "" : f.attribute)
                .put("file_type", img == null ? "application/octet-stream" : "image")
                .put("ctime", f.ctime).put("mtime", f.mtime);
        if (img != null) o.put("photo_width", img.getWidth()).put("photo_height", img.getHeight());
        return o;
    }

    private static String hex(String algorithm, byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
