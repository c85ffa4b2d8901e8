/*
 * Draws a bar chart over a cached square grid, with one column per value. Each value is a fraction
 * of the view height, and each bar animates upward from zero. onSizeChanged fits the column width
 * and row height to the padded area, renders the grid into a bitmap and then asks the attached
 * GraphFragment to load measures. addValue appends a value and drops the oldest ones once
 * maxSamples is reached, keeping values, currentHeights and valueColors aligned by index. onDraw
 * raises each bar by updateVariation per frame and schedules another frame after updateInterval ms
 * until every bar reaches its value.
 */
package com.gallenix.nine.memory.reboot.free.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;
import com.gallenix.nine.memory.reboot.free.StyleableAttrs;
import com.gallenix.nine.memory.reboot.free.fragments.GraphFragment;

import java.util.ArrayList;

public class GraphView extends View {

    /**
     * These three stops are blended by addValueColor; initialize replaces them with theme colours
     * through setGradientColorIds.
     */
    private int[] gradientColors = {Color.rgb(112, 200, 34), Color.rgb(232, 224, 1), Color.rgb(189, 1, 1)};
    /**
     * Only the middle position is read, as the point that splits the two colour segments.
     */
    private float[] gradientPositions = {0f, .5f, 1f};

    /**
     * These are parallel lists: index i holds one bar's target value, its animated height and its
     * colour.
     */
    private ArrayList values;
    private ArrayList currentHeights;
    private ArrayList valueColors;

    /**
     * Number of columns that fit the padded width; it is 0 until onSizeChanged runs, and addValue
     * ignores values while it stays 0.
     */
    private int maxSamples;
    /**
     * Starts at 10 dp and is widened in onSizeChanged so that whole columns fill the width
     * exactly.
     */
    private float columnWidth;
    /**
     * Never changed in this class, so the bars start at x = 0.
     */
    private float xOffset;

    private float rowHeight;
    private int rowCount;
    /**
     * Y of the last pixel row inside the bottom padding; each bar runs from its top down to
     * bottomY+1.
     */
    private float bottomY;

    /**
     * Grid and guide lines, rendered once per size change and copied first in every onDraw.
     */
    private Bitmap cacheBitmap;

    /**
     * Delay in milliseconds between animation frames; the updateInterval attribute can override
     * it.
     */
    private int updateInterval = 25;
    /**
     * Fraction of the view height that a bar grows per frame: at .05, a bar with value 1 needs 20
     * frames, about 500 ms at 25 ms per frame.
     */
    private float updateVariation = .05f;

    /**
     * Colour of the bar paint until onDraw sets each bar's own colour.
     */
    private int fallbackColor = Color.WHITE;

    private int lineColor = Color.rgb(214, 214, 214);
    private int topLineColor = Color.rgb(242, 242, 242);
    private Paint gridPaint;
    private Paint topLinePaint;
    private Paint midLinePaint;
    private Paint barPaint;

    private GraphFragment updateFragment;

    public GraphView(Context context) {
        super(context);
        initialize(context);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
        applyAttributes(context.obtainStyledAttributes(attrs, StyleableAttrs.GraphView));
    }

    public GraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
        applyAttributes(context.obtainStyledAttributes(attrs, StyleableAttrs.GraphView));
    }

    private void initialize(Context context) {
        // Cells start as 10 dp squares before onSizeChanged adjusts them.
        columnWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        rowHeight = columnWidth;

        values = new ArrayList();
        currentHeights = new ArrayList();
        valueColors = new ArrayList();

        maxSamples = 0;
        xOffset = 0;

        // Each graph_view id is resolved to a colour through Global.getColorResourceId; the line
        // colours set here reach the paints only when initPaints runs.
        setGradientColorIds(Global.getColorResourceId(R.id.graph_view_color_1, context),
        		Global.getColorResourceId(R.id.graph_view_color_2, context),
        		Global.getColorResourceId(R.id.graph_view_color_3, context));
        
        setLineColor(getResources().getColor(Global.getColorResourceId(R.id.graph_view_line_color, context)));
        setTopLineColor(getResources().getColor(Global.getColorResourceId(R.id.graph_view_top_line_color, context)));
        setBackgroundColor(getResources().getColor(Global.getColorResourceId(R.id.graph_view_background_color, context)));
    }
    
    /**
     * Paints are rebuilt on every size change, so line colours set afterwards take effect only at
     * the next one.
     */
    private void initPaints(){
    	gridPaint = new Paint();
    	gridPaint.setColor(getLineColor());
    	gridPaint.setStyle(Paint.Style.STROKE);
    	
    	midLinePaint = new Paint();
    	midLinePaint.setColor(getLineColor());
    	midLinePaint.setStyle(Paint.Style.STROKE);
    	midLinePaint.setStrokeWidth(3);
    	
    	topLinePaint = new Paint();
    	topLinePaint.setColor(getTopLineColor());
    	topLinePaint.setStyle(Paint.Style.STROKE);
    	topLinePaint.setStrokeWidth(1);
    	
    	barPaint = new Paint();
    	barPaint.setColor(fallbackColor);
    }

    /**
     * Each attribute falls back to the current value; the array is recycled here and must not be
     * read afterwards.
     */
    private void applyAttributes(TypedArray attrs) {
        setUpdateInterval(attrs.getInteger(StyleableAttrs.GraphView_updateInterval, getUpdateInterval()));
        setUpdateVariation(attrs.getFloat(StyleableAttrs.GraphView_updateVariation, getUpdateVariation()));
        attrs.recycle();
    }
    
    public void setUpdateFragment(GraphFragment updateFragment){
    	this.updateFragment = updateFragment;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        initPaints();
        
        // A zero width or height keeps the previous grid, sample count and bitmap; only the paints
        // are rebuilt.
        if(w!=0 && h!=0){
        	
        	//Side cell length calculation
	        int drawingWidth = w-getPaddingLeft()-getPaddingRight();
	        // Example: a 300 px drawing width with 27.5 px (10 dp) columns gives maxSamples 10;
	        // (300-27.5)%27.5 is 25, which is above 0, so columnWidth becomes 30 px and ten
	        // columns fill the width exactly.
	        this.maxSamples = (int) (drawingWidth/columnWidth);
	        if(((drawingWidth-columnWidth)%columnWidth)>0)
	            columnWidth = drawingWidth/(float)maxSamples;
	        
	        rowHeight = columnWidth;
	        
	        //Row calculation
	        int drawingHeight = getHeight()-getPaddingTop()-getPaddingBottom();
	        // The row count is rounded up to an even number so that the middle line falls on a
	        // grid line; 210 px of height with 30 px rows gives 7 rows, raised to 8.
	        rowCount = (int) (drawingHeight/rowHeight);
	        if(rowCount%2 != 0)
	        	rowCount += 1;
	        // drawingHeight/rowCount is integer division: 200 px over 6 rows gives 33, and the
	        // next step adds the remainder 2/6 back, giving 33.33 px.
	        rowHeight = drawingHeight/rowCount;
	        if((drawingHeight%rowHeight)>0)
	            rowHeight += (drawingHeight%rowHeight)/rowCount;
	        
	        // Last pixel row inside the bottom padding; the bars are anchored here.
	        bottomY = getHeight()-getPaddingBottom()-1;
	        
	        drawBackground();
	        
	        // Measures are requested only after maxSamples is known, because addValue drops values
	        // while it is 0.
	        if(updateFragment!=null)
	        	updateFragment.loadMeasures();
        
        }
    }

    private void drawBackground() {
        // In the layout editor no bitmap is made, so bars are drawn with no grid behind them.
        if (!isInEditMode()) {
            float right = getWidth()-getPaddingRight();
            float bottom = getHeight()-getPaddingBottom();
            float left = getPaddingLeft();
            float top = getPaddingTop();
            
            // The bitmap covers the whole view, padding included, so it lines up when drawn at 0,0
            // in onDraw.
            cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(cacheBitmap);
            
            for(float i=left; i<=right; i+=columnWidth){
            	// The +1 allows a final row that overshoots the bottom by up to one pixel to still
            	// be drawn.
            	for(float j=top; j+rowHeight<=bottom+1; j+=rowHeight){
            		canvas.drawRect(i, j, i + columnWidth, j + rowHeight, gridPaint);
            	}
            }
            
            canvas.drawLine(getPaddingLeft(), top, right, top, topLinePaint);
            // The thicker middle line lies after rowCount/2 rows, which is exact because rowCount
            // is even.
            canvas.drawLine(getPaddingLeft(), top+((rowCount/2)*rowHeight), right, top+((rowCount/2)*rowHeight), midLinePaint);
        }
    }

    public void addValue(float yValue) {
    	if(maxSamples!=0){
	        // Trims from the front until fewer than maxSamples remain, so after the add the list
	        // holds at most maxSamples; the new bar starts at height 0 and animates up.
	        while(values.size() > 0 && values.size() >= maxSamples) {
	            values.remove(0);
	            currentHeights.remove(0);
	        }
	        values.add(yValue);
	        currentHeights.add(0f);
	        // valueColors is trimmed by the same bound inside addValueColor, which keeps all three
	        // lists the same length.
	        addValueColor(yValue);
	        invalidate();
    	}
    }
    
    private void addValueColor(float yValue){

        int colorStartIndex;
        int colorEndIndex;
        float colorRatio;

        // Above the middle position, stops 1 and 2 are blended, otherwise stops 0 and 1, each over
        // half the range: 0.75 gives a ratio of 0.5, halfway between the second and third colours.
        if(yValue > getGradientPositions()[1]){
            colorStartIndex = 1;
            colorEndIndex = 2;
            colorRatio = (float) (2 * (yValue - .5));
        }else{
            colorStartIndex = 0;
            colorEndIndex = 1;
            colorRatio = 2 * yValue;
        }

        int colorDiffRed = Color.red(getGradientColors()[colorEndIndex]) - Color.red(getGradientColors()[colorStartIndex]);
        int colorDiffGreen = Color.green(getGradientColors()[colorEndIndex]) - Color.green(getGradientColors()[colorStartIndex]);
        int colorDiffBlue = Color.blue(getGradientColors()[colorEndIndex]) - Color.blue(getGradientColors()[colorStartIndex]);

        // Each channel is interpolated linearly and truncated to int.
        int newRed = (int) (colorDiffRed * colorRatio + Color.red(getGradientColors()[colorStartIndex]));
        int newGreen = (int) (colorDiffGreen * colorRatio + Color.green(getGradientColors()[colorStartIndex]));
        int newBlue = (int) (colorDiffBlue * colorRatio + Color.blue(getGradientColors()[colorStartIndex]));

        int newColor = Color.rgb(newRed, newGreen, newBlue);

        while(valueColors.size() > 0 && valueColors.size() >= maxSamples) {
            valueColors.remove(0);
        }
        valueColors.add(newColor);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if(cacheBitmap!=null)
        	canvas.drawBitmap(cacheBitmap, 0, 0, gridPaint);
        
        boolean allMeasuresDrawn = true;

        for(int i = 0; i < values.size(); i++) {
            barPaint.setColor((Integer) valueColors.get(i));

            float currentHeight = (Float) currentHeights.get(i);
            // Each frame grows the bar by updateVariation and clamps it at its value; any bar
            // still short keeps the animation running.
            currentHeight += getUpdateVariation();

            if(currentHeight >= (Float) values.get(i)) {
                currentHeight = (Float) values.get(i);
            } else {
                allMeasuresDrawn = false;
            }

            currentHeights.set(i, currentHeight);

            float startLeft = xOffset + (i * columnWidth);
            // The top is bottomY minus value times the whole view height: 0.5 on a 200 px view
            // puts the top 100 px above bottomY.
            float startTop = bottomY - (currentHeight * getHeight());

            canvas.drawRect(startLeft, startTop, xOffset + ((i + 1) * columnWidth), bottomY+1, barPaint);

        }

        if(!allMeasuresDrawn) {
            // Once every bar has reached its value, no further frame is scheduled.
            postInvalidateDelayed(getUpdateInterval());
        }

    }
    
    /**
     * Mean of the values as a percentage: 0.2 and 0.6 give (20+60)/2 = 40; an empty list returns
     * 0.
     */
    public float getGraphAverage(){
    	float average = 0;
    	for(Float value: (ArrayList<Float>)values){
    		average += value*100;
    	}
    	if(values.size()>0)
    		average /= values.size();
    	return average;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public void setGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
    }

    /**
     * Takes colour resource ids and resolves them to colour values before storing them.
     */
    public void setGradientColorIds(int color1, int color2, int color3) {
        setGradientColors(new int[] {getResources().getColor(color1), getResources().getColor(color2), getResources().getColor(color3) });
    }

    public float[] getGradientPositions() {
        return gradientPositions;
    }

    public void setGradientPositions(float[] gradientPositions) {
        this.gradientPositions = gradientPositions;
    }

    public int getUpdateInterval() {
        return updateInterval;
    }

    public void setUpdateInterval(int updateInterval) {
        this.updateInterval = updateInterval;
    }

    public float getUpdateVariation() {
        return updateVariation;
    }

    public void setUpdateVariation(float updateVariation) {
        this.updateVariation = updateVariation;
    }

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public int getTopLineColor() {
		return topLineColor;
	}

	public void setTopLineColor(int topLineColor) {
		this.topLineColor = topLineColor;
	}

}
