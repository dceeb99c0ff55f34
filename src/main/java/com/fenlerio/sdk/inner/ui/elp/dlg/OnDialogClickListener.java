/*
 * Callback for a popup button click, given the popup so the handler can close it.
 */
package com.fenlerio.sdk.inner.ui.elp.dlg;

import android.widget.PopupWindow;

public interface OnDialogClickListener {

    void onClick(PopupWindow popupWindow);
}
