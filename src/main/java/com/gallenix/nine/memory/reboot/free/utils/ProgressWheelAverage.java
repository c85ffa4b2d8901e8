/*
 * A custom view that draws an average gauge in four layers from two angle values. onSizeChanged
 * works out the ring bounds and stroke width, then initPaints rebuilds every paint from the colour
 * fields, and each colour setter calls initPaints again. setProgress redraws with invalidate and
 * so belongs on the UI thread, while setCurrentProgress uses postInvalidate and works from any
 * thread.
 */
package com.gallenix.nine.memory.reboot.free.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Average ring: a disc shaded from the start to the end colour, a back ring, an arc of the average
 * and a dot at the current reading. Both values are in degrees, clockwise from the left, where
 * ProgressWheel starts.
 */
public class ProgressWheelAverage extends View {

	// Colors (with defaults)
	private int backgroundStartColor = 0xFFFFFFFF;
	private int backgroundEndColor = 0xFFDDDDDD;
	private int backColor = 0xAADDDDDD;
	private int frontColor = 0xAA000000;

	// Paints
	private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	// Ring bounds and width, from the view size
	private RectF circleBounds = new RectF();
	/**
	 * The width stays zero until the first size change, so before layout the paints have no stroke
	 * width and the bounds are empty.
	 */
	private float ringWidth = 0;

	// Progress state
	private int progress = 0;
	/**
	 * progress is the sweep of the average arc, while currentProgress is only the position of the
	 * dot; both are in degrees.
	 */
	private int currentProgress = 0;

	public ProgressWheelAverage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The ring is a twelfth of the smaller side, inset by half its width so it stays inside
		// the padding.
		float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
		// Example: a 240 by 300 view with no padding gives a size of 240 and a ring width of 20.
		ringWidth = size / 12;
		// The square is centred in the leftover space and then inset by half the stroke: here left
		// is 0 + 0 / 2 + 10 = 10, and top is 0 + 60 / 2 + 10 = 40.
		float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2 + ringWidth / 2;
		float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2 + ringWidth / 2;
		// The bounds are size minus the ring width across, 220 in the example, so the stroke,
		// centred on them, exactly fills the 240 square.
		circleBounds = new RectF(left, top, left + size - ringWidth, top + size - ringWidth);
		initPaints();
	}

	/**
	 * The gradient spans the ring bounds, so it is rebuilt on a size change and on a colour change.
	 */
	private void initPaints() {
		// x stays 0, so the gradient runs straight down the ring bounds and is clamped to the end
		// colours above and below them.
		backgroundPaint.setShader(new LinearGradient(0, circleBounds.top, 0, circleBounds.bottom,
				backgroundStartColor, backgroundEndColor, Shader.TileMode.CLAMP));
		backgroundPaint.setStyle(Paint.Style.FILL);

		backPaint.setColor(backColor);
		backPaint.setStyle(Paint.Style.STROKE);
		backPaint.setStrokeWidth(ringWidth);

		frontPaint.setColor(frontColor);
		frontPaint.setStyle(Paint.Style.STROKE);
		frontPaint.setStrokeWidth(ringWidth);

		markerPaint.setColor(frontColor);
		markerPaint.setStyle(Paint.Style.FILL);
		// The colour setters rely on this call to redraw after a change.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Half the bounds width is the radius of the stroke's centre line, so the disc reaches the
		// middle of the ring.
		float radius = circleBounds.width() / 2;
		canvas.drawCircle(circleBounds.centerX(), circleBounds.centerY(), radius, backgroundPaint);
		// The layers are drawn in the order disc, back ring, arc, dot, so each one covers the one
		// before.
		canvas.drawArc(circleBounds, 0, 360, false, backPaint);
		// Angle 180 is the left point of the oval, and a positive sweep runs clockwise on screen:
		// 90 reaches the top and 180 the right.
		canvas.drawArc(circleBounds, 180, progress, false, frontPaint);

		// The dot sits on the ring, at currentProgress degrees from the left.
		double angle = Math.toRadians(currentProgress + 180);
		// Screen y grows downward, so 90 degrees gives angle 270, cos 0 and sin -1, which puts the
		// dot at the top. The dot's radius equals the ring width, so the dot is twice as wide as
		// the ring.
		canvas.drawCircle(circleBounds.centerX() + (float) (radius * Math.cos(angle)),
				circleBounds.centerY() + (float) (radius * Math.sin(angle)), ringWidth, markerPaint);
	}

	public void setBackgroundStartColor(int color) {
		backgroundStartColor = color;
		initPaints();
	}

	public void setBackgroundEndColor(int color) {
		backgroundEndColor = color;
		initPaints();
	}

	public void setBackColor(int color) {
		backColor = color;
		initPaints();
	}

	public void setFrontColor(int color) {
		frontColor = color;
		initPaints();
	}

	/**
	 * 0 draws no arc and 360 closes the full circle; the value is not clamped.
	 */
	public void setProgress(int degrees) {
		progress = degrees;
		invalidate();
	}

	/**
	 * Called from the poll thread, so the redraw goes through postInvalidate.
	 */
	public void setCurrentProgress(int degrees) {
		currentProgress = degrees;
		postInvalidate();
	}
}
