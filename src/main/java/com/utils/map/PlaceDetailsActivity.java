/*
 * Fetches one place's details from the Places web service and shows them as generated HTML in a
 * WebView. onCreate builds the request address from the "reference" intent extra and starts
 * PlacesTask, which shows the shared progress dialog and downloads the body off the main thread,
 * then hands the text to ParserTask. ParserTask turns the JSON into a key/value map with
 * PlaceDetailsJSONParser, escapes the values, and picks a page template according to which fields
 * are "-NA-". On error either task shows a toast and leaves the screen, and the dialog is
 * dismissed by whichever step ends the chain.
 */
package com.utils.map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.selviro.pakistanguide.R;
import com.solnenor.HeaderCtrl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

public class PlaceDetailsActivity extends Activity {

	HeaderCtrl ht;
	/**
	 * Assigned only in PlacesTask.onPreExecute; onDestroy and both tasks dereference it, so it has
	 * to be created before any of them run.
	 */
	ProgressDialog dialog;
	WebView mWvPlaceDetails;
	/**
	 * Holds the generated HTML page written by ParserTask; PlacesTask declares its own field of
	 * the same name, which shadows this one inside that class.
	 */
	String data;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_details);

		ht = findViewById(R.id.headr);
		// Only the home button of the header is used on this screen; the title label is hidden but
		// keeps its space.
		ht.lbl_heading.setVisibility(View.INVISIBLE);

		mWvPlaceDetails = findViewById(R.id.wv_place_details);
		mWvPlaceDetails.getSettings().setUseWideViewPort(false);
		// An alpha of 00 makes the WebView background fully transparent, so the layout behind the
		// page shows through.
		mWvPlaceDetails.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		
		// Reference to place
		String reference = getIntent().getStringExtra("reference");

		// Sensor enabled
		String sensor = "sensor=true";

		// Building the parameters to the web service
		String parameters = "reference=" + reference;

		// Output format
		String output = "json";

		// Building the url to the web service
		String url = placesUrl() + "details/"
				+ output
				+ "?"
				+ parameters
				+ "&"
				+ sensor
				+ "&key=YOUR_API_KEY";

		// Start downloading place details data
		PlacesTask placesTask = new PlacesTask();
		// For reference "abc" the request becomes
		// ".../place/details/json?reference=abc&sensor=true&key=...". A missing extra is
		// concatenated as the text "null".
		placesTask.execute(url);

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
	 * The Places web service's base address: the system property "places.url", the Google address
	 * by default.
	 */
	static String placesUrl() {
		return System.getProperty("places.url",
				"https://maps.googleapis.com/maps/api/place/");
	}

	/**
	 * Escapes markup characters so place text goes into the generated HTML as literal text. For
	 * example, "A & B" becomes "A &amp; B". Null stays null.
	 */
	private static String htmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Reads the whole response body into one string. Lines are joined without separators because
	 * readLine strips line ends, which the JSON parse does not need. Any exception before the body
	 * is complete is logged and the empty string is returned, so callers see "" rather than an
	 * exception; only the closes in the finally block can throw IOException out.
	 */
	static String downloadUrl(String strUrl) throws IOException {
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(strUrl);

			urlConnection = (HttpURLConnection) url.openConnection();

			urlConnection.connect();

			iStream = urlConnection.getInputStream();

			BufferedReader br = new BufferedReader(new InputStreamReader(
					iStream));

			StringBuffer sb = new StringBuffer();

			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			data = sb.toString();

			br.close();

		} catch (Exception e) {
			// Swallowing here means a failed request reaches PlacesTask as "" with no error
			// flagged; ParserTask then fails to parse "" as JSON and takes its own error path.
			Log.d("Exception while downloading url", e.toString());
		} finally {
			if (iStream != null) {
				iStream.close();
			}
			urlConnection.disconnect();
		}
		return data;
	}

	private class PlacesTask extends AsyncTask<String, Integer, String> {
		/**
		 * Shadows the activity's data field; it carries only the downloaded text.
		 */
		String data = null;
		String error;

		@Override
		protected void onPreExecute() {
			// Reset before each run, because onPostExecute chooses its branch by whether this
			// reads "Error".
			error = "NoError";
			dialog = new ProgressDialog(PlaceDetailsActivity.this);
			dialog.setMessage("Loading..");
			// The back key can close the dialog but a touch outside cannot; no cancel listener is
			// set, so closing it does not stop the task.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		// Invoked by execute() method of this object
		@Override
		protected String doInBackground(String... url) {
			try {
				// Because downloadUrl catches its own failures, this flag is set only for
				// exceptions that escape it, such as one thrown while closing the stream.
				data = downloadUrl(url[0]);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
				error = "Error";
			}
			return data;
		}

		// Executed after the complete execution of doInBackground() method
		@Override
		protected void onPostExecute(String result) {
			// The dialog is left showing across the handoff; ParserTask dismisses it when parsing
			// and rendering are done.
			if (!error.equals("Error")) {
				ParserTask parserTask = new ParserTask();

				// Start parsing the Google place details in JSON format
				// Invokes the "doInBackground()" method of the class
				// ParserTask
				parserTask.execute(result);
			} else {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

				Toast.makeText(PlaceDetailsActivity.this,
						"Network Error Please Try again later !!",
						Toast.LENGTH_SHORT).show();
				// Leaves the screen after a failed download; by default onBackPressed finishes the
				// activity.
				PlaceDetailsActivity.this.onBackPressed();
			}
		}
	}

	/** A class to parse the Google Place Details in JSON format */
	private class ParserTask extends
			AsyncTask<String, Integer, HashMap<String, String>> {

		JSONObject jObject;
		String error;

		// Invoked by execute() method of this object
		@Override
		protected HashMap<String, String> doInBackground(String... jsonData) {

			HashMap<String, String> hPlaceDetails = null;
			PlaceDetailsJSONParser placeDetailsJsonParser = new PlaceDetailsJSONParser();
			// Written on the worker thread and read in onPostExecute; AsyncTask makes writes from
			// doInBackground visible to onPostExecute, so a plain field is enough.
			error = "NoError";

			try {
				jObject = new JSONObject(jsonData[0]);

				// Start parsing Google place details in JSON format
				hPlaceDetails = placeDetailsJsonParser.parse(jObject);

			} catch (Exception e) {
				Log.d("Exception", e.toString());
				error = "Error";
			}
			// Null when parsing failed; onPostExecute then takes the error branch and never reads
			// the map.
			return hPlaceDetails;
		}

		// Executed after the complete execution of doInBackground() method
		@Override
		protected void onPostExecute(HashMap<String, String> hPlaceDetails) {

			if (!error.equals("Error")) {
				// Name,icon,rating,website,phone number,formatted address.
				String name = hPlaceDetails.get("name");
				String icon = hPlaceDetails.get("icon");
				String vicinity = hPlaceDetails.get("vicinity");
				String lat = hPlaceDetails.get("lat");
				String lng = hPlaceDetails.get("lng");
				String formatted_address = hPlaceDetails
						.get("formatted_address");
				String formatted_phone = hPlaceDetails.get("formatted_phone");
				String website = hPlaceDetails.get("website");
				String rating = hPlaceDetails.get("rating");
				String international_phone_number = hPlaceDetails
						.get("international_phone_number");
				String url = hPlaceDetails.get("url");

				// Spaces are removed before escaping so the tel: links below carry one unbroken
				// dial string, e.g. "+92 51 123" becomes "+9251123".
				formatted_phone = formatted_phone.replace(" ", "");
				international_phone_number = international_phone_number
						.replace(" ", "");

				// Escaping happens after the "-NA-" replacements and before the comparisons below,
				// which still match because "-NA-" contains no markup characters.
				name = htmlText(name);
				icon = htmlText(icon);
				vicinity = htmlText(vicinity);
				formatted_address = htmlText(formatted_address);
				formatted_phone = htmlText(formatted_phone);
				website = htmlText(website);
				rating = htmlText(rating);
				international_phone_number = htmlText(international_phone_number);

				String mimeType = "text/html";
				String encoding = "utf-8";

				if (formatted_phone.equals("-NA-")
						&& international_phone_number.equals("-NA-")) {
					data = "<html><body ><font color=\"#BA6222\"><img style='float:left' src='"
							+ icon
							+ "' /><h1 style=\"text-shadow:1px 1px 1px #000;\"><center><font color=\"#BA6222\">"
							+ name
							+ "</font></center></h1><br/><hr/><h4 style=\"text-shadow:1px 1px 1px #000;\">"
							+ "<p>Vicinity : <font color=\"#FFFFFFF\">"
							+ vicinity
							+ "</font></p>"
							+ "<p>Address : <font color=\"#FFFFFF\">"
							+ formatted_address
							+ "</font></p>"
							+ "<p>Phone : <font color=\"#FFFFFF\">"
							+ formatted_phone
							+ "</font></p>"
							+ "<p>Website : <font color=\"#FFFFFF\"><a href="
							+ "'"
							+ website
							+ "'"
							+ " style=\"color: #FFFFFF\">"
							+ website
							+ "</a></font></p>"
							+ "<p>Rating : <font color=\"#FFFFFF\">"
							+ rating
							+ "</font></p>"
							+ "<p>International Phone  : <font color=\"#FFFFFF\">"
							+ international_phone_number
							+ "</font></p></font></h4></body></html>";
				}

				// This chain decides the final page because it assigns data in every branch. If
				// both phones and the website are "-NA-", everything is plain text. If only the
				// website is "-NA-", both phones become tel: links and the website stays plain.
				// Otherwise phones and website are all links. For example, "-NA-" phones with a
				// real website fall to the last branch, where "-NA-" is rendered as a tel: link.
				if (formatted_phone.equals("-NA-")
						&& international_phone_number.equals("-NA-")
						&& website.equals("-NA-")) {
					data = "<html><body ><font color=\"#BA6222\"><img style='float:left' src='"
							+ icon
							+ "' /><h1 style=\"text-shadow:1px 1px 1px #000;\"><center><font color=\"#BA6222\">"
							+ name
							+ "</font></center></h1><br/><hr/><h4 style=\"text-shadow:1px 1px 1px #000;\">"
							+ "<p>Vicinity : <font color=\"#FFFFFFF\">"
							+ vicinity
							+ "</font></p>"
							+ "<p>Address : <font color=\"#FFFFFF\">"
							+ formatted_address
							+ "</font></p>"
							+ "<p>Phone : <font color=\"#FFFFFF\">"
							+ formatted_phone
							+ "</font></p>"
							+ "<p>Website : <font color=\"#FFFFFF\">"
							+ website
							+ "</font></p>"
							+ "<p>Rating : <font color=\"#FFFFFF\">"
							+ rating
							+ "</font></p>"
							+ "<p>International Phone  : <font color=\"#FFFFFF\">"
							+ international_phone_number
							+ "</font></p></font></h4></body></html>";
				} else if (website.equals("-NA-")) {
					data = "<html><body ><font color=\"#BA6222\"><img style='float:left' src='"
							+ icon
							+ "' /><h1 style=\"text-shadow:1px 1px 1px #000;\"><center><font color=\"#BA6222\">"
							+ name
							+ "</font></center></h1><br/><hr/><h4 style=\"text-shadow:1px 1px 1px #000;\">"
							+ "<p>Vicinity : <font color=\"#FFFFFFF\">"
							+ vicinity
							+ "</font></p>"
							+ "<p>Address : <font color=\"#FFFFFF\">"
							+ formatted_address
							+ "</font></p>"
							+ "<p>Phone : <font color=\"#FFFFFF\"><a href="
							+ "'tel:"
							+ formatted_phone
							+ "'"
							+ " style=\"color: #FFFFFF\">"
							+ formatted_phone
							+ "</a></font></p>"
							+ "<p>Website : <font color=\"#FFFFFF\">"
							+ website
							+ "</font></p>"
							+ "<p>Rating : <font color=\"#FFFFFF\">"
							+ rating
							+ "</font></p>"
							+ "<p>International Phone  : <font color=\"#FFFFFF\"><a href="
							+ "'tel:"
							+ international_phone_number
							+ "'"
							+ " style=\"color: #FFFFFF\">"
							+ international_phone_number
							+ "</a></font></p></font></h4></body></html>";
				} else {
					data = "<html><body ><font color=\"#BA6222\"><img style='float:left' src='"
							+ icon
							+ "' /><h1 style=\"text-shadow:1px 1px 1px #000;\"><center><font color=\"#BA6222\">"
							+ name
							+ "</font></center></h1><br/><hr/><h4 style=\"text-shadow:1px 1px 1px #000;\">"
							+ "<p>Vicinity : <font color=\"#FFFFFFF\">"
							+ vicinity
							+ "</font></p>"
							+ "<p>Address : <font color=\"#FFFFFF\">"
							+ formatted_address
							+ "</font></p>"
							+ "<p>Phone : <font color=\"#FFFFFF\"><a href="
							+ "'tel:"
							+ formatted_phone
							+ "'"
							+ " style=\"color: #FFFFFF\">"
							+ formatted_phone
							+ "</a></font></p>"
							+ "<p>Website : <font color=\"#FFFFFF\"><a href="
							+ "'"
							+ website
							+ "'"
							+ " style=\"color: #FFFFFF\">"
							+ website
							+ "</a></font></p>"
							+ "<p>Rating : <font color=\"#FFFFFF\">"
							+ rating
							+ "</font></p>"
							+ "<p>International Phone  : <font color=\"#FFFFFF\"><a href="
							+ "'tel:"
							+ international_phone_number
							+ "'"
							+ " style=\"color: #FFFFFF\">"
							+ international_phone_number
							+ "</a></font></p></font></h4></body></html>";
				}

				// Runs on the main thread in onPostExecute, which is where WebView must be used;
				// the page is loaded from the string with the declared mime type and encoding.
				mWvPlaceDetails.loadDataWithBaseURL("", data, mimeType,
						encoding, "");
			} else {
				Toast.makeText(PlaceDetailsActivity.this,
						"Network Error Please Try again later !!",
						Toast.LENGTH_SHORT).show();
				PlaceDetailsActivity.this.onBackPressed();
			}
			// Runs on both branches, so the dialog also closes after the error toast and the back
			// navigation.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

		}
	}
}
