/*
 * An alert dialog that dismisses itself when the menu key is pressed and reports that key as
 * handled; every other key goes to the standard dialog handling.
 */
package com.tellatec.bestvyk.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * 
 * @Description: 自定义弹出框退出功能
 */
public class DbjAlertDialog extends AlertDialog {
	

	protected DbjAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
