/*
 * Draws a ring made of three parts: a full rim circle, a faint arc for an earlier value, and a
 * gradient arc whose sweep in degrees equals the current progress. The canvas is rotated 180
 * degrees, so the arcs start at the left and sweep clockwise. setProgress and decrementProgress
 * change progress and post a task object that receives this view. saveOldProgress, setOldProgress
 * and fadeOldProgress manage the faint arc, which is drawn only while progress is below
 * oldProgress. Each size change recomputes the circle bounds from the padding and rebuilds the
 * paints, so the gradient stays centred on the new circle.
 */
package com.gallenix.nine.memory.reboot.free.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;
import com.gallenix.nine.memory.reboot.free.StyleableAttrs;

public class ProgressWheel extends View {

	// Sizes (with defaults)
	private int barLength = 60;
	/**
	 * Stroke width of the progress arcs; the bounds are inset by half of it so the stroke stays
	 * inside the padding.
	 */
	private int barWidth = 20;
	private int rimWidth = 20;
	/**
	 * These copies are replaced with the view's real padding each time updateBounds runs.
	 */
	private int paddingTop = 5;
	private int paddingBottom = 5;
	private int paddingLeft = 5;
	private int paddingRight = 5;

	// Colors (with defaults)
	private int barColor = 0xAA000000;
	private int rimColor = 0xAADDDDDD;

	/**
	 * Stops of the sweep gradient; the constructor overwrites all three with theme colours.
	 */
	private int[] gradientColors = new int[]{Color.rgb(112, 200, 34), Color.rgb(232, 224, 1), Color.rgb(189, 1, 1)};
	private float[] gradientPositions = new float[]{0f, .5f, 1f};

	// Paints
	private Paint barPaint = new Paint();
	private Paint rimPaint = new Paint();
	/**
	 * Black at alpha 20; an alpha of 20 or more lets setOldProgress accept a new sweep.
	 */
	private Paint oldProgressPaint = new Paint();

	// Rectangles
	private RectF circleBounds = new RectF();

	// Progress state
	private int progress = 0;
	private int oldProgress = 0;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read before the theme colours are applied, and the array is recycled
		// inside readAttributes.
		readAttributes(context.obtainStyledAttributes(attrs, StyleableAttrs.ProgressWheel));
		gradientColors[0] = getResources().getColor(Global.getColorResourceId(R.id.graph_view_color_1, context));
		gradientColors[1] = getResources().getColor(Global.getColorResourceId(R.id.graph_view_color_2, context));
		gradientColors[2] = getResources().getColor(Global.getColorResourceId(R.id.graph_view_color_3, context));
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Bounds are computed before the paints because the gradient centre is taken from
		// circleBounds.
		updateBounds();
		initPaints();
		invalidate();
	}

	private void initPaints(){
		SweepGradient sweepGradient = new SweepGradient(circleBounds.centerX(), circleBounds.centerY(), gradientColors, gradientPositions);
		barPaint.setShader(sweepGradient);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);

		oldProgressPaint.setColor(Color.argb(20, 0, 0, 0));
		oldProgressPaint.setAntiAlias(true);
		oldProgressPaint.setStyle(Paint.Style.STROKE);
		oldProgressPaint.setStrokeWidth(barWidth);

		rimPaint.setColor(rimColor);
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);
	}

	private void updateBounds(){
		paddingTop = super.getPaddingTop();
		paddingBottom = super.getPaddingBottom();
		paddingLeft = super.getPaddingLeft();
		paddingRight = super.getPaddingRight();

		// Example: with 5 px padding, a 200 px square view and a 20 px bar, the bounds run from 15
		// to 185 on each axis, so the stroke ends exactly at the padding.
		circleBounds = new RectF(paddingLeft+barWidth/2,
				paddingTop+barWidth/2,
				getWidth()-paddingRight-barWidth/2,
				getHeight()-paddingBottom-barWidth/2);
	}

	/**
	 * Each attribute falls back to the current field value; dimensions are truncated to int.
	 */
	private void readAttributes(TypedArray typedArray) {
		// Sizes (with defaults)
		barWidth = (int) typedArray.getDimension(StyleableAttrs.ProgressWheel_barWidth, barWidth);
		rimWidth = (int) typedArray.getDimension(StyleableAttrs.ProgressWheel_rimWidth, rimWidth);

		// Colors (with defaults)
		barColor = typedArray.getColor(StyleableAttrs.ProgressWheel_barColor, barColor);
		barLength = (int) typedArray.getDimension(StyleableAttrs.ProgressWheel_barLength, barLength);
		rimColor = typedArray.getColor(StyleableAttrs.ProgressWheel_rimColor, rimColor);

		typedArray.recycle();
	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.rotate(180, getWidth()/2, getHeight()/2);
		
		// Draw the rim
		canvas.drawArc(circleBounds, 360, 360, false, rimPaint);

		// The faint arc shows only the part that was lost: with an old value of 270 and progress
		// of 180, the span from 180 to 270 degrees appears faintly beyond the bar.
		if(progress<oldProgress){
			// Draw the old progress
			canvas.drawArc(circleBounds, 360, oldProgress, false, oldProgressPaint);
		}

		// Draw the arc
		canvas.drawArc(circleBounds, 360, progress, false, barPaint);
	}
	
	public void decrementProgress(){
		// Lowers the sweep by one degree and posts a ProgressDecrementTask to this view's queue.
		progress--;
		post(new ProgressDecrementTask(this));
	}

	public void setProgress(int degrees){
		progress = degrees;
		post(new ProgressUpdateTask(this));
	}

	public void setOldProgress(int degrees){
		// Ignored once fading has taken the alpha below 20, so a fading arc keeps its sweep until
		// saveOldProgress resets the alpha to 20.
		if(oldProgressPaint.getAlpha()>=20){
			oldProgress = degrees;
		}
	}
	
	public void saveOldProgress(){
		oldProgress = progress;
		oldProgressPaint.setAlpha(20);
	}
	
	public int getOldProgressAlpha(){
		return oldProgressPaint.getAlpha();
	}
	
	public void setOldProgressAlpha(int alpha){
		oldProgressPaint.setAlpha(alpha);
	}
	
	public void fadeOldProgress(){
		// Lowers the alpha by one per call and posts an OldProgressFadeTask; starting from 20,
		// twenty calls reach 0.
		oldProgressPaint.setAlpha(oldProgressPaint.getAlpha()-1);
		post(new OldProgressFadeTask(this));
	}

	public int getBarLength() {
		return barLength;
	}

	public void setBarLength(int barLength) {
		this.barLength = barLength;
	}

	public int getBarWidth() {
		return barWidth;
	}

	/**
	 * A new bar or rim width takes effect only at the next size change, when updateBounds and
	 * initPaints read it.
	 */
	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	/**
	 * The padding getters return the cached copies; the setters change only those copies, which
	 * updateBounds overwrites at the next size change.
	 */
	@Override
	public int getPaddingTop() {
		return paddingTop;
	}

	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}

	@Override
	public int getPaddingBottom() {
		return paddingBottom;
	}

	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	@Override
	public int getPaddingLeft() {
		return paddingLeft;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	@Override
	public int getPaddingRight() {
		return paddingRight;
	}

	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
	}

	public int getProgress(){
		return progress;
	}

	public int getBarColor() {
		return barColor;
	}

	public void setBarColor(int barColor) {
		this.barColor = barColor;
	}

	public int getRimColor() {
		return rimColor;
	}

	public void setRimColor(int rimColor) {
		this.rimColor = rimColor;
	}

	public Shader getRimShader() {
		return rimPaint.getShader();
	}

	public void setRimShader(Shader shader) {
		this.rimPaint.setShader(shader);
	}

	public int getRimWidth() {
		return rimWidth;
	}

	public void setRimWidth(int rimWidth) {
		this.rimWidth = rimWidth;
	}

}
