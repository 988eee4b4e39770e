/*
 * Supplies the rows of a fixed menu list. The items passed to ArrayAdapter are never used:
 * getCount takes the size from the title array, and getView builds each row by inflating a layout
 * and filling its text and icon from the two arrays at that position.
 */
package com.solnenor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selviro.pakistanguide.R;

/**
 * Adapter for the fixed main menu. Row i shows titles[i] with icon imageId[i], so the two arrays
 * must keep the same length and order.
 */
public class CustomList extends ArrayAdapter<String> {

	private final Activity context;
	/**
	 * Reassigned on every getView call, so it refers to the container of whichever row was built
	 * last, not to any particular row.
	 */
	public LinearLayout ll_row;

	String[] titles = { "Introduction", "Places", "Hotels", "Amusement Parks",
			"Universities", "Health Care", "Transport", "Airports", "Mosques",
			"Banks", "Fuel Stations" };

	int[] imageId = { R.drawable.info, R.drawable.places,
			R.drawable.resturant, R.drawable.parks, R.drawable.education,
			R.drawable.healthcare, R.drawable.transport,
			R.drawable.airport_icon, R.drawable.mosque, R.drawable.bank,
			R.drawable.fuel_station };

	int[] imgs;
	String[] txts;

	public CustomList(Activity context) {
		super(context, R.layout.list_row);
		this.context = context;
		this.imgs = imageId;
		this.txts = titles;
	}

	@Override
	public int getCount() {
		// This override is what makes rows appear at all, because the super constructor was given
		// no items.
		return txts.length; // return the length
	}

	@Override
	public long getItemId(int position) {
		return position; // just return the position
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A new row is inflated on every call and the recycled view argument is ignored; with a
		// null parent no layout params from the row's root are applied.
		View rowView = inflater.inflate(R.layout.list_row, null, true);

		ll_row = rowView.findViewById(R.id.ll_row);
		
		TextView txtTitle = rowView.findViewById(R.id.txt);
		ImageView imageView = rowView.findViewById(R.id.img);

		txtTitle.setText(txts[position]);
		imageView.setImageResource(imgs[position]);
		return rowView;
	}
}
