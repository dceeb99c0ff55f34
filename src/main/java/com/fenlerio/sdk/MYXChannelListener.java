package com.fenlerio.sdk;

import com.fenlerio.sdk.inner.platform.IListener;

/**
 * The listener a game gives the channel SDK through setChannelListener.
 */
public interface MYXChannelListener extends IListener {
}
