/*
 * Turns a tap on a map into navigation to regions and their cities. Each touch on the visible map
 * goes to a GestureDetector. On a single tap, MapGestureListener snapshots the colour-coded mask
 * view into a bitmap, reads the pixel under the tap, formats it as "#rrggbb" and compares it with
 * the region colour constants. Four colours open CityMenu with parallel per-city arrays, and the
 * other three open CityDetails for one place. Tap coordinates from the visible image are used
 * directly on the mask bitmap, so the two views must line up pixel for pixel.
 */
package com.selviro.pakistanguide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.solnenor.HeaderCtrl;

public class MainMenu extends Activity implements View.OnTouchListener {
	/**
	 * Receives every touch event through onTouch and reports single taps and flings to
	 * MapGestureListener.
	 */
	GestureDetector detector;// used to listen gestures.
	// Mask colours identifying each region on the map
	private final String balochistan = "#f4f42c";
	private final String sindh = "#E83D3D";
	private final String punjab = "#ABF950";
	private final String kpk = "#800B89";
	private final String gilgit = "#160066";
	private final String jamuk = "#636362";
	private final String kashmir = "#00F0FC";
	/**
	 * Snapshot of the mask taken on the latest tap; the previous one is recycled before each new
	 * capture.
	 */
	private Bitmap bitmap = null;
	private ImageView imageView;
	private ImageView maskView;

	AdView adView;
	int[] province_cityImg;
	String[] province_cityName, province_cityInfo;

	ImageButton test;

	HeaderCtrl hc;
	/**
	 * Filled once in onCreate and used only to choose the layout branch below.
	 */
	int screenWidth, screenHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu);
		detector = new GestureDetector(this, new MapGestureListener());

		hc = findViewById(R.id.headr);
		hc.btnHome.setVisibility(View.GONE);
		hc.lbl_heading.setVisibility(View.GONE);
		imageView = findViewById(R.id.img_singlColr);
		maskView = findViewById(R.id.img_colorful);

		RelativeLayout rlParent = findViewById(R.id.rlParent);
		RelativeLayout rlchild = findViewById(R.id.rlchild);

		Display display = getWindowManager().getDefaultDisplay();
		// Display.getSize only exists from API 13, so older devices fall back to getWidth and
		// getHeight.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			screenWidth = display.getWidth(); // Allegedly deprecated
			screenHeight = display.getHeight(); // Allegedly deprecated
		} else {
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;

		}
		
		// A 540x960 or 720x800 screen takes this branch; a 480x800 screen does not, because its
		// width is under 540. The branch moves the background to the parent layout, clears the
		// child's background and centres the child.
		if(screenWidth>=540 && screenHeight<=960){
			
			rlParent.setBackgroundResource(R.drawable.bg);
			// A resource id of 0 removes the child's background.
			rlchild.setBackgroundResource(0);		
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

			rlchild.setLayoutParams(layoutParams);
			
		}

		// No matrix is set on either view, so both images are drawn unscaled from the top-left
		// corner, which keeps a tap on the visible image over the same pixel of the mask.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		maskView.setScaleType(ImageView.ScaleType.MATRIX);
		// Only the visible image listens, so the mask never receives touches itself and is only
		// sampled.
		imageView.setOnTouchListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	/**
	 * Drops the alpha channel. For example, red 232, green 61 and blue 61 give "#e83d3d", which
	 * matches sindh.
	 */
	private String rgbToHex(int pixel) {
		int r = Color.red(pixel);
		int b = Color.blue(pixel);
		int g = Color.green(pixel);
		return "#" + getBaseColorAsHex(r) + getBaseColorAsHex(g)
				+ getBaseColorAsHex(b);
	}

	/**
	 * Expects a channel value from 0 to 255, so the result is always two digits; 11 becomes "b"
	 * and is padded to "0b".
	 */
	private String getBaseColorAsHex(int baseColor) {
		String baseColorInHex = Integer.toHexString(baseColor);
		if (baseColorInHex.length() == 1) {
			baseColorInHex = '0' + baseColorInHex;
		}
		return baseColorInHex;
	}

	private class MapGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			// Coordinates are relative to the touched image view and are truncated to whole
			// pixels.
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (bitmap != null) {
				bitmap.recycle();
			}
			// The drawing cache has to be on for getDrawingCache to render the mask; the snapshot
			// is taken and then the cache is turned off again.
			maskView.setDrawingCacheEnabled(true);
			bitmap = Bitmap.createBitmap(maskView.getDrawingCache());
			maskView.setDrawingCacheEnabled(false);
			maskView.invalidate();
			Log.i("onTouch here", "onTouch here");
			// A tap beyond the snapshot's width or height skips every region lookup but is still
			// reported as handled.
			if (y < bitmap.getHeight() && x < bitmap.getWidth()) {
				int pixel = bitmap.getPixel(x, y);
				System.out.println("============= x " + x + " == y == " + y);
				String colorValue = rgbToHex(pixel);
				System.out.println("============= " + colorValue);
				if (colorValue.equalsIgnoreCase(balochistan)) {
					Intent in = new Intent(MainMenu.this, CityMenu.class);

					// Names, drawables, latitudes and longitudes are parallel arrays: index 0 is
					// Quetta with the quetta drawable at 30.1833, 67.0000. Keep all four in the
					// same order and length.
					String[] province_cityName = new String[] { "Quetta", "Turbat",
							"Khuzdar", "Gwadar" };

					String[] province_cityInfo = getResources().getStringArray(
							R.array.balochistan);

					in.putExtra("cityName", province_cityName);
					in.putExtra("cityImg", new int[] { R.drawable.quetta,
							R.drawable.turbat, R.drawable.khuzdar,
							R.drawable.gwadar });
					in.putExtra("cityInfo", province_cityInfo);
					in.putExtra("citylat", new double[] { 30.1833, 26.0042, 27.8000, 25.1264, });
					in.putExtra("citylong", new double[] { 67.0000, 63.0606, 66.6167, 62.3225 });
					// Tells CityMenu which region's data it received.
					in.putExtra("province", "balochistan");

					MainMenu.this.startActivity(in);
					// Called right after startActivity so the new screen slides in from the right.
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
				} else if (colorValue.equalsIgnoreCase(sindh)) {
					Intent in = new Intent(MainMenu.this, CityMenu.class);
					String[] province_cityName = new String[] { "karachi", "Hyderabad",
							"Sukkur", "Larkana" };

					String[] province_cityInfo = getResources().getStringArray(
							R.array.sindh);
					in.putExtra("cityName", province_cityName);
					in.putExtra("cityImg", new int[] { R.drawable.karachi,
							R.drawable.hyderabad, R.drawable.sukkur,R.drawable.larkana });
					in.putExtra("cityInfo", province_cityInfo);
					in.putExtra("citylat", new double[] { 24.893379, 25.3791667, 27.6908, 27.5578800});
					in.putExtra("citylong", new double[] {67.0280609,68.36833330000002, 68.84858699999995, 68.208122 });
					in.putExtra("province", "sindh");
					MainMenu.this.startActivity(in);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);

				}

				else if (colorValue.equalsIgnoreCase(punjab)) {
					Intent in = new Intent(MainMenu.this, CityMenu.class);
					// Six cities here, so every parallel array in this branch has six entries.
					String[] province_cityName = new String[] { "Islamabad", "Lahore",
							"Faisalabad", "Multan", "Gujranwala", "Murree" };

					String[] province_cityInfo = getResources().getStringArray(
							R.array.punjab);
					in.putExtra("cityName", province_cityName);
					in.putExtra("cityImg", new int[] { R.drawable.islamabad,
							R.drawable.lahore, R.drawable.faisalabad,
							R.drawable.multan, R.drawable.gujranwala,
							R.drawable.murree });
					in.putExtra("cityInfo", province_cityInfo);
					in.putExtra("citylat", new double[] { 33.7167, 31.5497,
							31.4180, 30.1978, 32.1500, 33.9042 });
					in.putExtra("citylong", new double[] { 73.0667, 74.3436,
							73.0790, 71.4697, 74.1833, 73.3903 });
					in.putExtra("province", "punjab");
					MainMenu.this.startActivity(in);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);

				} else if (colorValue.equalsIgnoreCase(kpk)) {
					Intent in = new Intent(MainMenu.this, CityMenu.class);
					String[] province_cityName = new String[] { "Peshawar", "Mardan",
							"Swat", "Mansehra" };
					String[] province_cityInfo = getResources().getStringArray(
							R.array.kpk);
					in.putExtra("cityName", province_cityName);
					in.putExtra("cityImg", new int[] { R.drawable.peshawar,
							R.drawable.mardan, R.drawable.swat,
							R.drawable.mansehra });
					in.putExtra("cityInfo", province_cityInfo);
					in.putExtra("citylat", new double[] { 34.0167, 34.2000, 34.76818, 34.3333333,});
					in.putExtra("citylong", new double[] { 71.5833, 72.0500, 72.339306, 73.2000 });
					in.putExtra("province", "kpk");
					MainMenu.this.startActivity(in);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
				} else if (colorValue.equalsIgnoreCase(gilgit)) {
					// Single-place regions go straight to CityDetails, with coordinates passed as
					// String extras rather than double arrays and no image or info extras.
					Intent in = new Intent(MainMenu.this, CityDetails.class);
					in.putExtra("cityName", "Gilgit");
					in.putExtra("citylat", "35.305987");
					in.putExtra("citylong", "75.614207");
					MainMenu.this.startActivity(in);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
				}

				else if (colorValue.equalsIgnoreCase(jamuk)) {

					// The jamuk and kashmir colours both lead to the same "Kashmir" details.
					Intent in = new Intent(MainMenu.this, CityDetails.class);
					in.putExtra("cityName", "Kashmir");
					in.putExtra("citylat", "34.2200");
					in.putExtra("citylong", "73.2800");
					MainMenu.this.startActivity(in);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
				} else if (colorValue.equalsIgnoreCase(kashmir)) {

					Intent in = new Intent(MainMenu.this, CityDetails.class);
					in.putExtra("cityName", "Kashmir");
					in.putExtra("citylat", "34.2200");
					in.putExtra("citylong", "73.2800");
					MainMenu.this.startActivity(in);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
				}
			}

			// Returns true whether or not a region matched.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Consumes flings without acting on them.
			return true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.i("onTouch", "onTouch");
		// Returning true below keeps the rest of the gesture coming to this listener after
		// ACTION_DOWN; without ACTION_UP the detector could never report onSingleTapUp.
		detector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Closes the menu directly, with no exit animation.
		finish();
	}
}
