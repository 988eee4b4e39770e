/*
 * Custom header view, inflated from XML, that exposes its heading label and home button and makes
 * the button return to the main menu activity. The context it is built with must be an Activity,
 * because the constructor casts it and the click handler finishes it.
 */
package com.solnenor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selviro.pakistanguide.MainMenu;
import com.selviro.pakistanguide.R;

public class HeaderCtrl extends LinearLayout {

	public TextView lbl_heading;
	Context _context;
	Activity activity;
	public ImageButton btnHome;
	
	public HeaderCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.layout_header, this);
		
		btnHome = findViewById(R.id.btn_home);
		
		lbl_heading = findViewById(R.id.lbl_heading);

		 // Throws ClassCastException if the view is inflated with a context that is not an
		 // Activity.
		 activity = (Activity) context;

		 btnHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(_context, MainMenu.class);
				intent.addCategory(Intent.CATEGORY_HOME);
				// CLEAR_TOP makes an existing main menu in the task come back with the activities
				// above it removed, instead of a second copy being stacked; the current screen is
				// then finished as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				_context.startActivity(intent);
				((Activity) _context).finish();
			}
		});
	}
}
