/*
 * Handles the fatal-error dialog's button: unregisters the network receiver, finishes the activity
 * and ends the process.
 */
package com.velvenia.sdo.utils;

import com.unity3d.player.UnityPlayer;

class FatalExitListener implements CallbackListener<Integer> {
	@Override
	public void callback(Integer statusCode) {
		Common.Uninit();
		UnityPlayer.currentActivity.finish();
		System.exit(0);
	}
}
