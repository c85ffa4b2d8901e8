/*
 * Two-field picker: a left and a right value, each shown zero-padded and stepped by up and down
 * arrow images, with starting values taken from Global according to mode. A tap steps once through
 * onClick. A long press starts a thread running run(), which posts step tasks to the UI thread
 * while an arrow stays pressed. The volatile repeating and holding flags tie the two paths
 * together. The accept listener calls applyValues to pass the values on.
 */
package com.gallenix.nine.memory.reboot.free.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class TimePickerDialog extends Dialog implements View.OnClickListener,
		View.OnTouchListener, Runnable {

	private ImageView leftUpView, rightDownView, leftDownView, rightUpView;

	private TextView leftText, rightText;

	/**
	 * The long-click listeners set this, and onTouch or onClick clear it; the repeat loop runs
	 * while it is true.
	 */
	volatile boolean repeating;
	/**
	 * Set when the repeat loop starts; it makes the release click skip its single step.
	 */
	private volatile boolean holding;

	private OnTimeSetListener listener;

	/**
	 * In mode 2 these hold Global.measureMinute and measureSecond, and the left value ranges 0–59
	 * instead of 0–23.
	 */
	private int hour, minute;
	private short mode;

	public TimePickerDialog(Context context, int theme,
			OnTimeSetListener listener, short mode) {
		super(context, theme);

		this.mode = mode;

		// An unknown mode matches no case and leaves both values at 0.
		switch (this.mode) {
		case 0:
			this.hour = Global.dailyHour;
			this.minute = Global.dailyMinute;
			break;
		case 1:
			this.hour = Global.intervalHour;
			this.minute = Global.intervalMinute;
			break;
		case 2:
			this.hour = Global.measureMinute;
			this.minute = Global.measureSecond;
			break;
		}

		this.listener = listener;
		this.repeating = false;
		this.holding = false;

		setup();
	}

	public void setup() {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // Remove title
		getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog; // set
																							// animation

		setContentView(R.layout.dialog_time_picker);

		ImageView imageView;

		imageView = (ImageView) findViewById(R.id.dialog_time_picker_left_up_imageview);
		imageView.setImageResource(Global.getColorResourceId(imageView.getId(),
				getContext()));
		imageView = (ImageView) findViewById(R.id.dialog_time_picker_right_up_imageview);
		imageView.setImageResource(Global.getColorResourceId(imageView.getId(),
				getContext()));
		imageView = (ImageView) findViewById(R.id.dialog_time_picker_left_down_imageview);
		imageView.setImageResource(Global.getColorResourceId(imageView.getId(),
				getContext()));
		imageView = (ImageView) findViewById(R.id.dialog_time_picker_right_down_imageview);
		imageView.setImageResource(Global.getColorResourceId(imageView.getId(),
				getContext()));

		findViewById(R.id.dialog_button_accept_layout).setBackgroundResource(
				Global.getColorResourceId(
						R.id.dialog_button_accept_layout, getContext()));
		findViewById(R.id.dialog_button_cancel_layout).setBackgroundResource(
				Global.getColorResourceId(
						R.id.dialog_button_cancel_layout, getContext()));

		setupTexts();
		setupButtons();
		setupImageViews();
	}

	private void setupTexts() {
		leftText = (TextView) findViewById(R.id.dialog_time_picker_left_text);
		updateHour();
		rightText = (TextView) findViewById(R.id.dialog_time_picker_right_text);
		updateMinute();
	}

	private void setupButtons() {
		((Button) findViewById(R.id.dialog_button_cancel))
				.setTypeface(Global.regularTypeface);
		((Button) findViewById(R.id.dialog_button_accept))
				.setTypeface(Global.regularTypeface);

		((Button) findViewById(R.id.dialog_button_cancel))
				.setOnClickListener(new TimePickerCancelListener(this));

		((Button) findViewById(R.id.dialog_button_accept))
				.setOnClickListener(new TimePickerOkListener(this));
	}

	private void setupImageViews() {
		leftUpView = (ImageView) findViewById(R.id.dialog_time_picker_left_up_imageview);
		leftUpView.setOnClickListener(this);
		leftUpView
				.setOnLongClickListener(new LeftUpLongClickListener(this));
		leftUpView.setOnTouchListener(this);

		leftDownView = (ImageView) findViewById(R.id.dialog_time_picker_left_down_imageview);
		leftDownView.setOnClickListener(this);
		leftDownView
				.setOnLongClickListener(new LeftDownLongClickListener(this));
		leftDownView.setOnTouchListener(this);

		rightUpView = (ImageView) findViewById(R.id.dialog_time_picker_right_up_imageview);
		rightUpView.setOnClickListener(this);
		rightUpView
				.setOnLongClickListener(new RightUpLongClickListener(this));
		rightUpView.setOnTouchListener(this);

		rightDownView = (ImageView) findViewById(R.id.dialog_time_picker_right_down_imageview);
		rightDownView.setOnClickListener(this);
		rightDownView
				.setOnLongClickListener(new RightDownLongClickListener(this));
		rightDownView.setOnTouchListener(this);
	}

	/**
	 * Clears and then appends, so values under 10 get a leading zero: 7 shows as "07", 12 as "12".
	 */
	private void updateHour() {
		leftText.setText("");

		if (hour < 10) {
			leftText.append("0" + hour);
		} else {
			leftText.append(String.valueOf(hour));
		}
	}

	private void updateMinute() {
		rightText.setText("");

		if (minute < 10) {
			rightText.append("0" + minute);
		} else {
			rightText.append(String.valueOf(minute));
		}
	}

	/**
	 * Reads the values back from the text views, so what is reported is what is shown, with empty
	 * text counting as 0. With a listener, a result of both 0 is refused (false) except in mode 0.
	 * Example: mode 1 showing 00 and 00 gives false, and TimePickerOkListener shows a toast. With
	 * no listener, it returns true.
	 */
	final boolean applyValues() {
		int tHour, tMinute;
		boolean valueSet = false;

		if (listener != null) {
			if (leftText.length() != 0) {
				tHour = Integer.valueOf(leftText.getText().toString());
			} else {
				tHour = 0;
			}

			if (rightText.length() != 0) {
				tMinute = Integer.valueOf(rightText.getText().toString());
			} else {
				tMinute = 0;
			}

			if (tHour != 0 || tMinute != 0 || mode == 0) {
				listener.onTimeSet(tHour, tMinute, mode);
				valueSet = true;
			}
		} else {
			valueSet = true;
		}

		return valueSet;
	}

	@Override
	public void onClick(View v) {
		// After a long press, the release click still arrives here; holding makes it skip the
		// extra step, and the resets below stop the loop and make taps step again.
		switch (v.getId()) {
		case R.id.dialog_time_picker_left_up_imageview:
			if (!holding) {
				incrementHour();
			}

			break;
		case R.id.dialog_time_picker_left_down_imageview:
			if (!holding) {
				decrementHour();
			}

			break;
		case R.id.dialog_time_picker_right_up_imageview:
			if (!holding) {
				incrementMinute();
			}

			break;
		case R.id.dialog_time_picker_right_down_imageview:
			if (!holding) {
				decrementMinute();
			}

			break;
		}

		holding = false;
		repeating = false;
	}

	/**
	 * The right value wraps 0 → 59 whatever the mode. Any other mode leaves it unchanged.
	 */
	final void decrementMinute() {
		switch (mode) {
		case 0:
		case 1:
			if (minute == 0) {
				minute = 59;
			} else {
				minute--;
			}

			updateMinute();
			break;
		case 2:
			if (minute == 0) {
				minute = 59;
			} else {
				minute--;
			}

			updateMinute();
			break;
		}
	}

	final void incrementMinute() {
		switch (mode) {
		case 0:
		case 1:
			if (minute == 59) {
				minute = 0;
			} else {
				minute++;
			}

			updateMinute();
			break;
		case 2:
			if (minute == 59) {
				minute = 0;
			} else {
				minute++;
			}

			updateMinute();
			break;
		}
	}

	/**
	 * The left value wraps within 0–23 in modes 0 and 1 and within 0–59 in mode 2. For example,
	 * going down from 0 gives 23 in mode 0 and 59 in mode 2.
	 */
	final void decrementHour() {
		switch (mode) {
		case 0:
		case 1:
			if (hour == 0) {
				hour = 23;
			} else {
				hour--;
			}

			updateHour();
			break;
		case 2:
			if (hour == 0) {
				hour = 59;
			} else {
				hour--;
			}

			updateHour();
			break;
		}
	}

	final void incrementHour() {
		switch (mode) {
		case 0:
		case 1:
			if (hour == 23) {
				hour = 0;
			} else {
				hour++;
			}

			updateHour();
			break;
		case 2:
			if (hour == 59) {
				hour = 0;
			} else {
				hour++;
			}

			updateHour();
			break;
		}
	}

	// speed of inc/dec are increased slowly
	@Override
	public void run() {
		// Runs on the thread a long-click listener starts. While repeating, it posts the step for
		// the pressed arrow to the view's queue, because views may only change on the UI thread.
		// The delay starts at 250 ms and drops 10 ms per pass: 250, 240, … 110. From the 16th pass
		// on it stays at 100 ms.
		this.holding = true;

		int delay = 250;

		while (repeating) {
			// One arrow is stepped per pass, checked in this order; if none is pressed, the loop
			// just sleeps until repeating is cleared.
			if (leftUpView.isPressed()) {
				leftText.post(new HourIncrementTask(this));
			} else {
				if (leftDownView.isPressed()) {
					leftText.post(new HourDecrementTask(this));

				} else if (rightUpView.isPressed()) {
					rightText.post(new MinuteIncrementTask(this));
				} else if (rightDownView.isPressed()) {
					rightText.post(new MinuteDecrementTask(this));
				}
			}

			try {
				Thread.sleep(delay);
				if (delay > 100) {
					delay -= 10;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On release or cancel, stops a running loop; returning false lets the view still handle
		// the event, including its click.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (holding) {
				repeating = false;
			}
		}

		return false;
	}
}
