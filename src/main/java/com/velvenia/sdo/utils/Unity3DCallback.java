package com.velvenia.sdo.utils;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands results back to Unity: one UnitySendMessage per call, sent to the game object
 * UNITY_OBJECT, with the call's name as the method and a JSON text holding the call's name, its
 * code and its values.
 */
public class Unity3DCallback {
	/**
	 * This must match the game object's name in the Unity scene, or no message arrives.
	 */
	public static final String UNITY_OBJECT = "AndroidCallback";

	public static void cropPhoto(ErrorCode code, String fileName, String extraData) {
		send("cropPhoto", code, "fileName", fileName, "extraData", extraData);
	}

	public static void notifyIPChanged(String oldIP, String newIP) {
		// No code is sent: only the two addresses.
		send("notifyIPChanged", null, "oldIP", oldIP, "newIP", newIP);
	}

	/** state: 0 the battery is low, 1 it is okay again. */
	public static void notifyBatteryChanged(int state) {
		send("notifyBatteryChanged", null, "state", state);
	}

	public static void doBindIMResultCallback(ErrorCode code, JSONObject profile) {
		// The profile is nested as a JSON object, not as text.
		send("doBindIMResultCallback", code, "profile", profile);
	}

	public static void uploadPhoto(ErrorCode code, String fileId, String url, String extraData) {
		send("uploadPhoto", code, "fileId", fileId, "url", url, "extraData", extraData);
	}

	public static void deletePhoto(ErrorCode code, String fileId, String extraData) {
		send("deletePhoto", code, "fileId", fileId, "extraData", extraData);
	}

	public static void queryPhoto(ErrorCode code, String fileId, String content, String extraData) {
		send("queryPhoto", code, "fileId", fileId, "content", content, "extraData", extraData);
	}

	public static void downloadPhoto(ErrorCode code, String fileId, String path, String extraData) {
		send("downloadPhoto", code, "fileId", fileId, "path", path, "extraData", extraData);
	}

	public static void uploadFile(ErrorCode code, String fileId, String url, String extraData) {
		send("uploadFile", code, "fileId", fileId, "url", url, "extraData", extraData);
	}

	public static void deleteFile(ErrorCode code, String fileId, String extraData) {
		send("deleteFile", code, "fileId", fileId, "extraData", extraData);
	}

	public static void queryFile(ErrorCode code, String fileId, String content, String extraData) {
		send("queryFile", code, "fileId", fileId, "content", content, "extraData", extraData);
	}

	public static void downloadFile(ErrorCode code, String fileId, String path, String extraData) {
		send("downloadFile", code, "fileId", fileId, "path", path, "extraData", extraData);
	}

	/** keyValues: name, value, name, value... ; a null code is left out. */
	private static void send(String call, ErrorCode code, Object... keyValues) {
		JSONObject json = new JSONObject();
		try {
			json.put("call", call);
			if (code != null)
				json.put("code", code.name());
			// The values are read in pairs. An odd count throws ArrayIndexOutOfBounds, and a
			// non-String name throws ClassCastException. A null value becomes JSONObject.NULL so
			// its name is kept.
			for (int i = 0; i < keyValues.length; i += 2)
				json.put((String) keyValues[i], keyValues[i + 1] == null ? JSONObject.NULL : keyValues[i + 1]);
		} catch (JSONException e) {
			// On a JSON error, whatever was already added is still sent.
			e.printStackTrace();
		}
		// The call name is also the Unity method invoked, so the object needs one method per call
		// name.
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, call, json.toString());
	}
}
