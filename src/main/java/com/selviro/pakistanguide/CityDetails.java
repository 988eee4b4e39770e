/*
 * Reads the city's name and coordinates from the starting intent, puts the name in the header and
 * fills the menu from CustomList. Row 0 starts Places_intro with the name only. Any other row
 * starts NearbyPlacesActivity with the coordinates and the type at position minus one. Moving
 * forward and moving back each play their own slide animations.
 */
package com.selviro.pakistanguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnenor.CustomList;
import com.solnenor.HeaderCtrl;
import com.utils.map.NearbyPlacesActivity;

/**
 * A city's guide menu. "Introduction" opens the city's article; every other entry lists the
 * nearby places of its kind around the city's latitude and longitude.
 */
public class CityDetails extends Activity {
	// Places type of each CustomList entry after "Introduction", in the list's order.
	private final String[] types = { "point_of_interest", "lodging",
			"amusement_park", "university", "hospital", "bus_station",
			"airport", "mosque", "bank", "gas_station" };
	HeaderCtrl hc;
	ListView lvMenu;
	/**
	 * All three stay strings from the intent to the next screen and are never parsed here; a
	 * missing extra is null and is forwarded as null.
	 */
	String cityName, citylat, citylong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);
		Intent intent = getIntent();
		cityName = intent.getStringExtra("cityName");
		citylat = intent.getStringExtra("citylat");
		citylong = intent.getStringExtra("citylong");

		hc = findViewById(R.id.headr);
		hc.lbl_heading.setText(cityName);
		lvMenu = findViewById(R.id.lv_list);
		lvMenu.setAdapter(new CustomList(this));
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in;
				if (position == 0) {
					in = new Intent(CityDetails.this, Places_intro.class);
					in.putExtra("cityName", cityName);
				} else {
					in = new Intent(CityDetails.this, NearbyPlacesActivity.class);
					in.putExtra("citylat", citylat);
					in.putExtra("citylong", citylong);
					// CustomList's rows after the first must line up one for one with types. For
					// example, row 9 maps to types[8], "bank", and a row past 10 would have no
					// type.
					in.putExtra("type", types[position - 1]);
				}
				startActivity(in);
				// This call sets the animation for the startActivity just before it, so it has to
				// follow that call.
				overridePendingTransition(R.anim.right_slide_in,
						R.anim.right_slide_out);
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This runs after super has finished the screen, so it sets the animation for leaving.
		overridePendingTransition(R.anim.back_right_slide_out,
				R.anim.back_right_slide_in);
	}
}
