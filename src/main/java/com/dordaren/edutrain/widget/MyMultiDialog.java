/*
 * Shows a titled list dialog; tapping an item closes it and passes that item's text to the
 * listener.
 */
package com.dordaren.edutrain.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 列表选择对话框，点中一项把它的文字交给 confirm
 */
public class MyMultiDialog {

	public interface DialogItemClickListener {
		void confirm(String result);
	}

	public static void showListDialog(Activity activity, String title, final String[] items,
			final DialogItemClickListener listener) {
		new AlertDialog.Builder(activity).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// which is the index into the same items array given to setItems, so the
						// text matches the tapped row. listener must not be null.
						listener.confirm(items[which]);
					}
				}).show();
	}
}
