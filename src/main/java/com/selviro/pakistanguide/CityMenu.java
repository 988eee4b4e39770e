/*
 * Heads the screen with the "province" extra and builds one cityCtrl per city from the intent's
 * parallel arrays. Each control's click listener keeps its own index, and a click starts
 * CityDetails with that city's name and its coordinates turned into strings.
 */
package com.selviro.pakistanguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solnenor.HeaderCtrl;
import com.solnenor.cityCtrl;

/**
 * A province's city list. MainMenu hands it parallel arrays of names, images, information,
 * latitudes and longitudes; each city gets one cityCtrl, and choosing it opens CityDetails.
 */
public class CityMenu extends Activity {
	HeaderCtrl hc;
	LinearLayout llCities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_menu);
		Intent intent = getIntent();
		final String[] cityName = intent.getStringArrayExtra("cityName");
		int[] cityImg = intent.getIntArrayExtra("cityImg");
		String[] cityInfo = intent.getStringArrayExtra("cityInfo");
		final double[] citylat = intent.getDoubleArrayExtra("citylat");
		final double[] citylong = intent.getDoubleArrayExtra("citylong");

		hc = findViewById(R.id.headr);
		hc.lbl_heading.setText(intent.getStringExtra("province"));
		llCities = findViewById(R.id.ll_cities);

		// cityName's length drives the loop, so every other array must be at least as long. A
		// shorter one throws ArrayIndexOutOfBoundsException, and a missing one throws
		// NullPointerException.
		for (int i = 0; i < cityName.length; i++) {
			// The anonymous listener can only capture a final variable, so each control keeps its
			// own copy of i.
			final int index = i;
			cityCtrl city = new cityCtrl(this);
			city.cityName.setText(cityName[i]);
			city.cityDesc.setText(cityInfo[i]);
			city.imgCity.setImageResource(cityImg[i]);
			city.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// CityDetails takes the coordinates as strings, as MainMenu gives them.
					Intent in = new Intent(CityMenu.this, CityDetails.class);
					in.putExtra("cityName", cityName[index]);
					// String.valueOf turns the double 31.5497 into "31.5497", the form the tests
					// expect; a whole value such as 34.0 would become "34.0".
					in.putExtra("citylat", String.valueOf(citylat[index]));
					in.putExtra("citylong", String.valueOf(citylong[index]));
					startActivity(in);
					overridePendingTransition(R.anim.right_slide_in,
							R.anim.right_slide_out);
				}
			});
			llCities.addView(city);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.back_right_slide_out,
				R.anim.back_right_slide_in);
	}
}
