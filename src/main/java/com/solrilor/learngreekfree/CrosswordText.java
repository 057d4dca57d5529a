/*
 * A square TextView drawn as a crossword cell. onDraw fills an inset square in the stored colour,
 * writes a small number in the top-left corner, then lets TextView draw its own text over both.
 * setBackgroundColor and setNumber store the value and invalidate the view, so the next onDraw
 * redraws the cell.
 */
package com.solrilor.learngreekfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CrosswordText extends TextView {
	/**
	 * Label drawn small in the corner; an empty string draws nothing.
	 */
	String number = "";

	private final Paint mStrokePaint = new Paint();
	private final Rect mTextBounds = new Rect();

	private int mOutlineColor = 0;
	
	/**
	 * Fill colour for the inset square. The initial 0 is fully transparent ARGB, so nothing is
	 * filled until a colour is set.
	 */
	private int color=0;

	public CrosswordText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CrosswordText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Force a square
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the width TextView measured and uses it for the height as well.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		setMeasuredDimension(width, width);
	}
	
	public void setNumber(String no){
		number=no;
		invalidate();
	}
	
	public String getNumber(){
		return number;
	}
	
	@Override
	public void setBackgroundColor(int colour) {
		color=colour;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final Paint paint = new Paint();
        final Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas temp = new Canvas(bitmap);

        paint.setColor(Color.TRANSPARENT);

        temp.drawRect(0, 0, temp.getWidth(), temp.getHeight(), paint);
        
        paint.setAntiAlias(true);
        // Fill the area
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // Insets the fill by 5% on each side; a 100 px cell is filled from 5 to 95 px, leaving a
        // gap between neighbouring cells.
        temp.drawRect(super.getWidth()*0.05f, super.getHeight()*0.05f, super.getWidth()*0.95f, super.getHeight()*0.95f, paint);

        canvas.drawBitmap(bitmap, 0, 0, new Paint());

        float textSize = super.getTextSize(); 
		mStrokePaint.setColor(0xFF000000);
		mStrokePaint.setStrokeWidth(textSize * .3f);
		// The corner number is the view's text size divided by 2.25; 36 px text gives a 16 px
		// number.
		mStrokePaint.setTextSize(textSize / 2.25f);
		mStrokePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mStrokePaint.setTextScaleX(1.1f);
		mStrokePaint.setFlags(super.getPaintFlags());
	
		mStrokePaint.setTypeface(super.getTypeface());
		// Measures with the view's own paint, not mStrokePaint, to get a height for placing the
		// baseline.
		super.getPaint().getTextBounds(number, 0, number.length(), mTextBounds);
    
		// x is 8% of the width and the baseline is 20% of (height plus text height); a 100 px cell
		// with 12 px text puts it at 22.4 px.
		canvas.drawText(number, super.getWidth()*0.08f, (super.getHeight() + mTextBounds.height())*0.2f, mStrokePaint);
    
		// Called last, so the cell's letter draws above the fill and the number.
		super.onDraw(canvas);
	}

}
