/*
 * Stand-in server part: not part of the app. The game's update file: an APK-named file of known
 * bytes at the address the init reply gives as updateUri. Its settings are public so tests can
 * change them; reset() puts them back. The start command sets them with -Dstandin.versionCode=N
 * (the init reply's versionCode) and -Dstandin.refuseUpdate=true.
 */
package standin;

import java.nio.charset.StandardCharsets;

public class UpdateServer {

    public static final String HOST = "sdk-server.example";
    public static final String PATH = "/update/game_1001.apk";
    /** The address the init reply gives as updateUri. */
    public static final String URL = "http://" + HOST + PATH;

    /** The file's bytes. */
    public static byte[] apk;
    /** When set, the file is refused (404). */
    public static boolean refuse;

    static {
        reset();
    }

    public static synchronized void reset() {
        // Unlike a real APK, these bytes are no zip archive: they can be compared, not installed.
        byte[] apk = new byte[300 * 1024];
        byte[] head = "PK stand-in game update 2\n".getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < apk.length; i++) {
            apk[i] = i < head.length ? head[i] : (byte) (i * 31 + i / 251);
        }
        UpdateServer.apk = apk;
        refuse = Boolean.getBoolean("standin.refuseUpdate");
    }

    static void register() {
        StandInServer.route(HOST, PATH, UpdateServer::file);
    }

    static synchronized StandInServer.Reply file(StandInServer.Request req) {
        if (refuse) {
            return StandInServer.Reply.status(404);
        }
        return StandInServer.Reply.bytes("application/vnd.android.package-archive", apk);
    }
}
