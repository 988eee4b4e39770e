/*
 * Compound view for one city entry: it inflates its layout into itself and exposes the name,
 * description and image views as public fields for callers to fill in.
 */
package com.solnenor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selviro.pakistanguide.R;

public class cityCtrl extends LinearLayout {

	public ImageButton btnDetails, btnLocation;
	public TextView cityName, cityDesc;
	public ImageView imgCity;
	
	Context _context;
	Activity activity;	

	public cityCtrl(Context context) {
		super(context);
		_context = context;

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.layout_cityctrl, this);

		cityName = findViewById(R.id.tvCityName);
		cityDesc = findViewById(R.id.tvCityDetail);
		imgCity = findViewById(R.id.imgCity);
		
		
		 // The cast requires an Activity context; any other context type throws ClassCastException
		 // when the view is constructed.
		 activity = (Activity) context;
	}

}
