/*
 * Counts down on a button, disabling it and showing the remaining seconds on each tick, then
 * re-enables it with the verification-code prompt.
 */
package cn.brivivia.sjinexam.widget;

import android.os.CountDownTimer;
import android.widget.Button;

public class MyButtonTimer extends CountDownTimer {

	private Button checking;

	public MyButtonTimer(long millisInFuture, long countDownInterval, Button btn) {
		super(millisInFuture, countDownInterval);
		checking = btn;
	}

	@Override
	public void onTick(long millisuntilfinished) {
		checking.setClickable(false);
		// Integer division truncates, so 59,800 ms shows "59秒".
		checking.setText(millisuntilfinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		checking.setText("获取验证码");
		checking.setClickable(true);
	}
}
