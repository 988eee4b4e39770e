/*
 * Builds a nearbysearch URL from the intent's coordinates and type with a 5000-metre radius, then
 * runs PlacesTask. The task shows a progress dialog and downloads and parses the answer off the UI
 * thread. Back on the UI thread, it either fills the list with name-and-vicinity rows or shows an
 * error toast and goes back. references holds each row's place reference at the same index, so a
 * tap sends PlaceDetailsActivity the reference of the row that was tapped.
 */
package com.utils.map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.selviro.pakistanguide.R;
import com.solnenor.HeaderCtrl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the places of one Places type near a city's "citylat" and "citylong". Choosing one opens
 * PlaceDetailsActivity with that place's "reference".
 */
public class NearbyPlacesActivity extends Activity {

	HeaderCtrl ht;
	ProgressDialog dialog;
	ListView lvPlaces;
	// Parallel to the list's rows.
	ArrayList<String> references = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);

		ht = findViewById(R.id.headr);
		// The heading is hidden rather than removed, so the header keeps its size.
		ht.lbl_heading.setVisibility(View.INVISIBLE);
		lvPlaces = findViewById(R.id.lv_list);
		lvPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent(NearbyPlacesActivity.this,
						PlaceDetailsActivity.class);
				// The list has no adapter until onPostExecute has already swapped in found, so a
				// tap always finds a reference at its position.
				in.putExtra("reference", references.get(position));
				startActivity(in);
			}
		});

		Intent intent = getIntent();
		// For example, citylat "31.5497", citylong "74.3436" and type "bank" give placesUrl()
		// followed by
		// "nearbysearch/json?location=31.5497,74.3436&radius=5000&types=bank&sensor=true&key=…".
		String url = PlaceDetailsActivity.placesUrl()
				+ "nearbysearch/json?location="
				+ intent.getStringExtra("citylat") + ","
				+ intent.getStringExtra("citylong") + "&radius=5000&types="
				+ intent.getStringExtra("type")
				+ "&sensor=true&key=YOUR_API_KEY";
		new PlacesTask().execute(url);
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when the screen goes would leak its window.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Downloads and reads the nearby search off the UI thread. A null result means the download or
	 * the JSON failed.
	 */
	private class PlacesTask extends AsyncTask<String, Integer, ArrayList<String>> {
		/**
		 * The background thread fills found, and it reaches references only when the task
		 * succeeds; after a failure it is dropped.
		 */
		ArrayList<String> found = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(NearbyPlacesActivity.this);
			dialog.setMessage("Loading..");
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected ArrayList<String> doInBackground(String... url) {
			// Each result adds one row and one reference, which keeps the row index and the
			// reference index equal.
			ArrayList<String> rows = new ArrayList<String>();
			try {
				JSONArray results = new JSONObject(
						PlaceDetailsActivity.downloadUrl(url[0]))
						.getJSONArray("results");
				for (int i = 0; i < results.length(); i++) {
					JSONObject place = results.getJSONObject(i);
					// A missing name throws and fails the whole task, while a missing vicinity
					// only shows "-NA-". For example, one row reads "Anarkali Savings
					// Bank\nAnarkali Bazaar, Lahore".
					rows.add(place.getString("name") + "\n"
							+ place.optString("vicinity", "-NA-"));
					found.add(place.getString("reference"));
				}
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
				// Any failure gives null: a network error, an answer that is not JSON, no
				// "results", or a result without name or reference.
				return null;
			}
			return rows;
		}

		@Override
		protected void onPostExecute(ArrayList<String> rows) {
			// The dialog is closed first, on both the success path and the error path.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (rows == null) {
				Toast.makeText(NearbyPlacesActivity.this,
						"Network Error Please Try again later !!",
						Toast.LENGTH_SHORT).show();
				// Going back finishes this screen, so the user lands on the city guide with the
				// toast still showing.
				NearbyPlacesActivity.this.onBackPressed();
				return;
			}
			// references is replaced before the adapter is set, so rows can never be tapped
			// against an old reference list.
			references = found;
			lvPlaces.setAdapter(new ArrayAdapter<String>(
					NearbyPlacesActivity.this,
					android.R.layout.simple_list_item_1, rows));
		}
	}
}
