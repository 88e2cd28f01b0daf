/*
 * Shows a centered dialog with the Dialog style and the loadingdialog layout. Callers can change
 * the text and the text size of its message view. The constructor keeps the loading_text view for
 * both setters and sets the window attributes.
 */
package cn.brivivia.sjinexam.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.brivivia.sjinexam.R;

public class LoadingDialog extends Dialog {
	private LayoutInflater inflater;
	private Context mContext;
	private WindowManager.LayoutParams lp;
	private TextView loadtext;

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog);
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.loadingdialog, null);
		loadtext = (TextView) layout.findViewById(R.id.loading_text);
		setContentView(layout);
		lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// A dim amount of 0 leaves the screen behind undimmed, and an alpha of 1 keeps the dialog
		// fully opaque.
		lp.dimAmount = 0f;
		lp.alpha = 1f;
		this.getWindow().setAttributes(lp);
	}

	public void setLoadText(String Text) {
		loadtext.setText(Text);
	}

	public void setLoadTextSize(float Size) {
		loadtext.setTextSize(Size);
	}
}
