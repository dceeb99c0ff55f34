/*
 * Adds nothing: exposes ELPWXEntryActivity under this package and class name.
 */
package com.ixvodex.lmyshhb.wxapi;

import com.fenlerio.sdk.inner.ui.elp.wx.ELPWXEntryActivity;

public class WXEntryActivity extends ELPWXEntryActivity {

}
