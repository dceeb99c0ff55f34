/*
 * Probes microphone access by opening an AudioRecord with the static parameters below, then trying
 * to start and read from it, and reports whether that worked. The result comes from the recorder's
 * behaviour rather than from a permission query, so anything that stops recording yields false.
 */
package com.velvenia.sdo.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class PermissionUtil {

	// 录音检测所用参数
	public static int audioSource = MediaRecorder.AudioSource.MIC;  
	public static int sampleRateInHz = 44100;  
	public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;  
	public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;  
	/**
	 * Each check overwrites this with the minimum buffer size for the parameters above, and the
	 * value is shared by every caller because it is static.
	 */
	public static int bufferSizeInBytes = 0;

	// 检测是否有录音权限
	public static boolean isHasAudioRecordPermission() {
		return isHasAudioRecordPermission(UnityPlayer.currentActivity);
	}
	
	// 检测是否有录音权限
	public static boolean isHasAudioRecordPermission(Context context) {
		boolean isGranted = true;
		bufferSizeInBytes = 0;
		bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,  
				channelConfig, audioFormat);
		
		AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,  
				channelConfig, audioFormat, bufferSizeInBytes);
		
		try {
			audioRecord.startRecording();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 根据开始录音判断是否有录音权限
		if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			// 录音被禁用
			isGranted = false;
			Log.i("PermissionUtil", "录音被禁用了");
		} else {
			// A started recording still counts as denied if a read into this buffer returns
			// ERROR_INVALID_OPERATION.
			byte[] audioData = new byte[bufferSizeInBytes];
			int readSize = audioRecord.read(audioData, 0, bufferSizeInBytes);
			if (readSize == AudioRecord.ERROR_INVALID_OPERATION) {
				// 录音可能被禁用了
				isGranted = false;
				Log.i("PermissionUtil", "录音可能被禁用了");
			}
		}

		// Stop and release run on every path so the recorder's resources are freed whether or not
		// the check passed; stop may throw when recording never started.
		try {
			audioRecord.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		audioRecord.release();
		return isGranted;
	}

}
