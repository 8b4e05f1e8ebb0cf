/*
 * Draws an animated rain scene on its own surface: a day or night background stretched to the
 * screen, with drops from four lists falling over it. init loads the bitmaps and scatters the
 * drops. startThread raises the volatile IsRunning flag and starts a render thread. That thread
 * draws a frame about every 15 ms and then moves the drops down, wrapping each one back to the
 * top. Clearing the flag from the UI thread (back key or surfaceDestroyed) ends the loop.
 * surfaceDestroyed waits for the thread and then recycles the bitmaps, so the next startThread
 * must reload them through init.
 */
package com.valvolia.weatherzh.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.valvolia.weatherzh.utils.TimeUtil;
import com.valvolia.weatherzh_pro.R;

import java.util.ArrayList;
import java.util.Random;

public class RainSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * Display size in pixels from getViewSize; it bounds the drop positions and the background's
	 * destination rect.
	 */
	private float screenHeiht;
	private float screenWidth;

	private SurfaceHolder holder;
	/**
	 * Recycled as a set in surfaceDestroyed, so startThread checks only index 0 to see whether
	 * everything must be reloaded.
	 */
	Bitmap[] bitmap_drops = new Bitmap[4];
	Bitmap bitmap_bg;
	/**
	 * Volatile because the UI thread writes it while the render thread reads it in its loop
	 * condition.
	 */
	public volatile boolean IsRunning = false;
	private Thread mThread;

	/**
	 * After addRandomDrops each list holds 2000 drops, but only indexes 0 to 49 are drawn and
	 * moved.
	 */
	private ArrayList<Rain> drops_xl = new ArrayList<Rain>();
	private ArrayList<Rain> drops_m = new ArrayList<Rain>();
	private ArrayList<Rain> drops_s = new ArrayList<Rain>();
	private ArrayList<Rain> drops_l = new ArrayList<Rain>();
	public class Coordinate
	{
		int x;
		int y;

		public Coordinate(int x, int y)
		{
			this.x = x;
			this.y = y;
		}
	}

	private static Random random = new Random();

	private class Rain
	{
		public Bitmap bitmap;
		public float x;
		public float y;
		public float speed;
		public float offset;

		public Rain(Bitmap bitmap, float x, float y, float speed, float offset)
		{
			this.bitmap = bitmap;
			this.x = x;
			this.y = y;
			this.speed = speed;
			this.offset = offset;
		}
	}

	private int bg_id;
	/**
	 * bg_id is stored here, then LoadRainImage inside init replaces it with the day or night
	 * background.
	 */
	public RainSurfaceView(Context context,int id)
	{
		super(context);
		bg_id = id;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		init();
	}
	public RainSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	/**
	 * This runs from both constructors and again from startThread once surfaceDestroyed has recycled
	 * the bitmaps. Each call registers the callback (the holder keeps it once), reloads every
	 * bitmap and replaces the drops.
	 */
	private void init()
	{
		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.RGBA_8888);

		// The size must be read before addRandomDrops, because drop positions are scaled by it; a
		// zero size would put every drop at 0,0.
		getViewSize(getContext());
		LoadRainImage();
		addRandomDrops();
	}

	public void setIsRunning(boolean isRunning){
		this.IsRunning = isRunning;
	}
	
	/**
	 * The flag is set before the thread starts; otherwise run would see false and return at once.
	 * Each call decodes the background again for the current time of day.
	 */
	public void startThread(){
		this.IsRunning = true;
		if (bitmap_drops[0].isRecycled())
			init();
		if(TimeUtil.isDaytime()){
			bg_id = R.drawable.bg_rain;
		}else{
			bg_id = R.drawable.bg_rain_night;
		}
		bitmap_bg = BitmapFactory.decodeResource(getResources(), bg_id);
		// One render thread at a time: a running one goes on drawing.
		if (mThread == null || !mThread.isAlive()) {
			mThread = new Thread(mRunnable);
			mThread.start();
		}
	}
	private void getViewSize(Context context)
	{
		// These are the metrics of the whole default display, not this view's laid-out bounds.
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		WM.getDefaultDisplay().getMetrics(outMetrics);
		screenHeiht = outMetrics.heightPixels;
		screenWidth = outMetrics.widthPixels;
	}


	/**
	 * Index 0 is raindrop_s and index 3 is raindrop_xl; addRandomDrops picks bitmaps by these
	 * indexes.
	 */
	public void LoadRainImage()
	{
		bitmap_drops[0] = BitmapFactory.decodeResource(getResources(), R.drawable.raindrop_s);
		bitmap_drops[1] = BitmapFactory.decodeResource(getResources(), R.drawable.raindrop_l);
		bitmap_drops[2] = BitmapFactory.decodeResource(getResources(), R.drawable.raindrop_m);
		bitmap_drops[3] = BitmapFactory.decodeResource(getResources(), R.drawable.raindrop_xl);
		if(TimeUtil.isDaytime()){
			bg_id = R.drawable.bg_rain;
		}else{
			bg_id = R.drawable.bg_rain_night;
		}
		bitmap_bg = BitmapFactory.decodeResource(getResources(), bg_id);
		
		Log.i("tag", "bitmap_bg====="+bitmap_bg);
	}



	/**
	 * One call puts 2000 new drops in each list at random points inside the screen. Speeds are 50, 13,
	 * 10 and 8 pixels per frame. The offset is 1 - 2*nextFloat(), which falls in (-1, 1].
	 */
	public void addRandomDrops()
	{
		drops_xl.clear();
		drops_m.clear();
		drops_s.clear();
		drops_l.clear();
		for (int i = 0; i < 2000; i++)
		{
			drops_xl.add(new Rain(bitmap_drops[3], screenWidth * random.nextFloat(), screenHeiht * random.nextFloat(), 50.0F, 1 - random.nextFloat()*2));
			drops_m.add(new Rain(bitmap_drops[2], screenWidth * random.nextFloat(), screenHeiht * random.nextFloat(), 13.0F, 1 - random.nextFloat()*2));
			drops_s.add(new Rain(bitmap_drops[1], screenWidth * random.nextFloat(), screenHeiht * random.nextFloat(), 10.0F, 1 - random.nextFloat()*2));
			// drops_l gets index 0, the raindrop_s bitmap; go by the index, not the list name.
			drops_l.add(new Rain(bitmap_drops[0], screenWidth * random.nextFloat(), screenHeiht * random.nextFloat(), 8.0F, 1 - random.nextFloat()*2));
		}
	}

	public void drawRain(Canvas canvas)
	{
		// Filtering smooths the background as it is stretched to dst. Both the Paint and the RectF
		// are built anew on every frame.
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		RectF dst = new RectF(0, 0, screenWidth, screenHeiht);
	
		if(bitmap_bg != null && !bitmap_bg.isRecycled()){
			canvas.drawBitmap(bitmap_bg, null, dst, p);
		}
		
		// Drops are drawn in the order xl, m, s, l, so later lists paint over earlier ones. Each
		// list must hold at least 50 drops, or get throws.
		for (int i = 0; i < 50; i++)
		{
			Rain dropXl = drops_xl.get(i);
			canvas.drawBitmap(dropXl.bitmap, dropXl.x, dropXl.y, p);
			Rain dropM = drops_m.get(i);
			canvas.drawBitmap(dropM.bitmap, dropM.x, dropM.y, p);
			Rain dropS = drops_s.get(i);
			canvas.drawBitmap(dropS.bitmap, dropS.x, dropS.y, p);
			Rain dropL = drops_l.get(i);
			canvas.drawBitmap(dropL.bitmap, dropL.x, dropL.y, p);
		}

	}

	/**
	 * Returns the superclass result, so the back key is still handled as usual after the flag is
	 * cleared.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Clearing the flag ends the render loop.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			IsRunning = false;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Example with screenHeiht 1920: a drop at y 1900 with speed 50 moves to 1950. On the next
	 * call it is past the edge, so it restarts at y 0 with a new x and then moves to 50. Because
	 * the check runs before the step, a drop is drawn once below the edge.
	 */
	private void moveDown(Rain drop)
	{
		// a drop that has left the screen starts again at the top
		if (((drop.x > screenWidth) || ((drop.y > screenHeiht))))
		{
			drop.y = 0;
			drop.x = random.nextFloat() * screenWidth;
		}
		drop.y = (drop.y + drop.speed);
	}

	/**
	 * Each pass sleeps 15 ms before drawing. An interrupt is only printed and the loop goes on.
	 * The synchronized block locks this Runnable, not the view.
	 */
	private Runnable mRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			while (IsRunning)
			{
				try
				{
					Thread.sleep(15);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				Canvas canvas = null;
				synchronized (this)
				{
					try
					{
						// lockCanvas gives null while no surface is available; that pass then
						// draws nothing and the loop tries again.
						canvas = holder.lockCanvas();
						if (canvas != null)
						{
							// Drawing comes before moving, so each frame shows the positions set
							// by the previous pass.
							drawRain(canvas);
							for (int i = 0; i < 50; i++)
							{
								moveDown(drops_xl.get(i));
								moveDown(drops_m.get(i));
								moveDown(drops_s.get(i));
								moveDown(drops_l.get(i));
							}
						}
					} finally
					{
						// The post is in finally, so the canvas is released even if drawing
						// throws.
						if (canvas != null)
							holder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	};

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// Only the display size is read again; the width and height arguments are not used, and
		// existing drops keep their positions.
		getViewSize(getContext());
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		Log.i("icer", "-->surfaceCreated(");
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		Log.i("icer", "-->surfaceDestroyed(");
		// Clearing the flag lets the loop exit after its current pass, which the join waits for;
		// the bitmaps are then recycled.
		this.IsRunning = false;
		try {
			if (mThread != null)
				mThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// The array is created at declaration, so it is never null here. Each of the four bitmaps
		// is recycled without a null check.
		if(bitmap_drops != null && bitmap_drops.length >0 ){
			for(int i=0;i<bitmap_drops.length;i++){
				bitmap_drops[i].recycle();
			}
		}
		if(bitmap_bg != null && !bitmap_bg.isRecycled() ){
			bitmap_bg.recycle();
		}
		
		
}
}
