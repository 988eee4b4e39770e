/*
 * Shows a mobile Wikipedia article for the city named in the "cityName" extra inside a WebView.
 * Three names map to specific article titles, and any other name is appended to the wiki URL as
 * given. The WebViewClient keeps link navigation inside the WebView and shows one progress dialog
 * from the first resource load until the page finishes. Leaving the screen plays a reverse slide
 * animation.
 */
package com.selviro.pakistanguide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.solnenor.HeaderCtrl;

public class Places_intro extends Activity {
	WebView mWvPlaceIntro;
	String data;
	String cityName;
	HeaderCtrl ht;
	ProgressDialog dialog;
	ProgressDialog progrDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_details);
		Intent intent = getIntent();
		// If the key is absent, cityName stays null, the equals call below throws, and the catch
		// shows the toast and leaves.
		if (getIntent().getExtras().containsKey("cityName")) {
			cityName = intent.getStringExtra("cityName");
		}

		ht = findViewById(R.id.headr);
		ht.lbl_heading.setVisibility(View.INVISIBLE);

		mWvPlaceIntro = findViewById(R.id.wv_place_details);
		try {
			// "Hyderabad" loads the Sindh article, while a name such as "Lahore" simply loads
			// ".../wiki/Lahore".
			if(cityName.equals("Hyderabad")){
				mWvPlaceIntro.loadUrl("http://en.m.wikipedia.org/wiki/Hyderabad,_Sindh");
			}
			else if(cityName.equals("Swat")){
				mWvPlaceIntro.loadUrl("http://en.m.wikipedia.org/wiki/Swat_District");
			}
			else if(cityName.equals("Kashmir")){
				mWvPlaceIntro.loadUrl("http://en.m.wikipedia.org/wiki/Azad_Kashmir");
			}
			else{
			mWvPlaceIntro.loadUrl(
					"http://en.m.wikipedia.org/wiki/"+cityName);
			}
			mWvPlaceIntro.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the URL here and returning true keeps followed links inside this
					// WebView.
					view.loadUrl(url);
					return true;
				}

				// Show a progress dialog while resources are loading
				public void onLoadResource(WebView view, String url) {
					// The null check keeps one dialog open across the many resource loads of a
					// page; onPageFinished resets the field so the next page shows a new one.
					if (progrDialog == null) {
						progrDialog = new ProgressDialog(Places_intro.this);
						progrDialog.setMessage("Loading..");
						progrDialog.show();
					}
				}

				// Dismiss ProgressDialog after the page is loaded
				public void onPageFinished(WebView view, String url) {
					// The catch also covers a page that finishes before any resource created the
					// dialog.
					try {
						if (progrDialog.isShowing()) {
							progrDialog.dismiss();
							progrDialog = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		} catch (Exception e) {
			Toast.makeText(this,"Network Error Please Try again later !!",Toast.LENGTH_SHORT).show();
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// The superclass call finishes the activity, and the reverse slide is set after it.
		super.onBackPressed();
		overridePendingTransition(R.anim.back_right_slide_out,
				R.anim.back_right_slide_in);
	}
}
