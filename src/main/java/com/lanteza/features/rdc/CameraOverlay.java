/*
 * Draws a camera overlay with a centered white title and a green frame outline, and turns a short
 * tap into a take-picture request. init sizes the view from the screen, or from
 * MainApplication.previewSize when that is set, and onMeasure reports that size. On the first
 * onDraw, updateBounds scales the shared normalized rect into MainApplication.screenRect and
 * copies it into left, right, top and bottom, which drawOverlay uses. Because that setup runs only
 * while paint is null, later changes to the shared rect do not move the frame. A press stores its
 * point and a nearby release fires takePictureHandler.
 */
package com.lanteza.features.rdc;

import app.cache.ObfuscatedStrings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.camera.callback.CropFailure;

import com.lanteza.MainApplication;

public class CameraOverlay extends View implements View.OnTouchListener {

	public int height = 0;
	public int width = 0;
    public Paint paint;
    public Typeface typeface;
    public float left, right, top, bottom, strokeWidth;
    public int textSize;
    public boolean touchEnabled;
    public Point touchStart;
    
    public Path path;
    public String title = "";
    public Rect textBounds;
    
    public final Context context;
    
    public View.OnClickListener takePictureHandler;
    
    public CameraOverlay(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    public CameraOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    public CameraOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.init();
    }

    public final void init() {
    	try {
    		// The casts need the context to be a CameraActivity, or they throw.
    		width = MainApplication.getScreenWidth((CameraActivity) context);
        	height = MainApplication.getScreenHeight((CameraActivity) context);
        	
        	if (MainApplication.previewSize != null) {
        		width = MainApplication.previewSize.width;
        		height = MainApplication.previewSize.height;
        	}
	        setOnTouchListener(this);
	        
	        this.touchEnabled = true;
	        this.touchStart = new Point(0,0);
		} catch (CropFailure e) {
			return;
		}
    }
    
    // Frame outline whose top edge is open except for short stubs at both corners.
    public final void drawOverlay(Canvas canvas) {
    	if (this.path == null) this.path = new Path();
    	this.path.reset();
    	
    	// The stubs are 20 density units long. Example: density 3 gives 60 pixel stubs inward from
    	// each top corner.
    	this.path.moveTo(this.left + (MainApplication.displayDensity * 20), this.top);
    	this.path.lineTo(this.left, this.top);
    	this.path.lineTo(this.left, this.bottom);
    	this.path.lineTo(this.right, this.bottom);
    	this.path.lineTo(this.right, this.top);
    	this.path.lineTo(this.right - (MainApplication.displayDensity * 20), this.top);
    	
		canvas.drawPath(path, this.paint);
    }
    
    @Override
    public void onDraw(Canvas canvas) 
	{
    	if (this.paint == null) {
	        paint = new Paint();
	        // updateBounds must run before the four edges are read, because it fills screenRect
	        // from width and height.
	        updateBounds();
	        this.left = MainApplication.screenRect.left;
	        this.right = MainApplication.screenRect.right;
	        this.top = MainApplication.screenRect.top;
	        this.bottom = MainApplication.screenRect.bottom;
	        
	        // Text is 20 density units and the stroke is 2. At density 3 these are 60 and 6
	        // pixels.
	        this.textSize = (int)(20 * MainApplication.displayDensity);
	        this.strokeWidth = (MainApplication.displayDensity * 2);
    	}

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // The bold typeface is built once and reused on later draws.
        if (typeface == null) typeface = Typeface.create(ObfuscatedStrings.decode("\u0010<6-9)7<!", -40), Typeface.BOLD);
        paint.setTypeface(typeface);
        paint.setTextSize(this.textSize);

        if (this.textBounds == null) this.textBounds = new Rect();
        paint.setColor(Color.WHITE);
        paint.getTextBounds(this.title, 0, this.title.length(), this.textBounds);
        // The text is centered by subtracting half its measured width from the frame's midpoint.
        // Example: left 108, right 972 and width 200 give x = 540 - 100 = 440. The baseline sits
        // at textSize + 12, which is 72 pixels at density 3.
        canvas.drawText(this.title, ((this.right + this.left) / 2) - (this.textBounds.right / 2.0F), this.textSize + 12, paint);
        
        // The paint is switched to stroke and green only after the text is drawn, so the title
        // stays a white fill.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(this.strokeWidth);
        

        drawOverlay(canvas);
        
        super.onDraw(canvas);
	}
    
    // Converts the relative frame into pixel coordinates of this view.
    public final void updateBounds() {
    	// Truncates each edge to a whole pixel. Example: width 1080 and left ratio 0.1 give 108.
    	// The result is written into the shared MainApplication.screenRect, which onDraw then reads
    	// back.
    	MainApplication.screenRect.left = (int)((double) this.width * MainApplication.normalizedRect.left);
    	MainApplication.screenRect.right = (int)((double) this.width * MainApplication.normalizedRect.right);
    	MainApplication.screenRect.top = (int)((double) this.height * MainApplication.normalizedRect.top);
    	MainApplication.screenRect.bottom = (int)((double) this.height * MainApplication.normalizedRect.bottom);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
			// The measure specs are ignored and the size from init is always reported.
			setMeasuredDimension(width, height);
		} catch (CropFailure e) {
			return;
		}
    }
    
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        if (this.touchEnabled == false) return true;

        switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.touchStart.x = (int)event.getX();
			this.touchStart.y = (int)event.getY();
			break;
              
		case MotionEvent.ACTION_UP:
			// A release close to the press point counts as a tap and takes the picture once.
 			if (Math.abs(this.touchStart.x - (int)event.getX()) <= (12 * MainApplication.displayDensity) && Math.abs(this.touchStart.y - (int)event.getY()) <= (12 * MainApplication.displayDensity)) {
 				if (this.takePictureHandler != null) {
 					// Touch is turned off before the handler runs, so a later tap cannot fire it
 					// twice. Nothing in this class turns it back on.
 					this.touchEnabled = false;
 					this.takePictureHandler.onClick(null);
 				}
			}
			break;
		
		case MotionEvent.ACTION_CANCEL:
			// Resetting to 0,0 means a release after a cancel is judged against the top-left
			// corner.
			this.touchStart.x = 0;
			this.touchStart.y = 0;
			break;
      	}
        // Every event is consumed, so this view keeps receiving the gesture until ACTION_UP.
        return true;
	}
	
	public void setTitle(String title) {
		try {
			this.title = title;
		} catch (CropFailure e) {
			return;
		}
	}
	
	public void setOnTakePictureHandler(View.OnClickListener listener) {
		try {
			this.takePictureHandler = listener;
		} catch (CropFailure e) {
			return;
		}
	}
}
