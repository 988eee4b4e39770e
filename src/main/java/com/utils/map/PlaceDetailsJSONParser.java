/*
 * Copies eleven fields of the details answer's "result" into a string map, taking lat and lng from
 * geometry.location. A missing field, geometry or location becomes "-NA-" instead of throwing.
 * Only a missing "result" itself fails.
 */
package com.utils.map;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "result" of a Places details answer into the map PlaceDetailsActivity shows. A value
 * the answer lacks is "-NA-".
 */
public class PlaceDetailsJSONParser {

	/** Throws JSONException when the answer has no "result". */
	public HashMap<String, String> parse(JSONObject jObject) throws JSONException {
		JSONObject jPlace = jObject.getJSONObject("result");
		JSONObject jGeometry = jPlace.optJSONObject("geometry");
		// When geometry or location is absent, both coordinates below become "-NA-".
		JSONObject jLocation = jGeometry == null ? null : jGeometry
				.optJSONObject("location");

		HashMap<String, String> hPlaceDetails = new HashMap<String, String>();
		hPlaceDetails.put("name", jPlace.optString("name", "-NA-"));
		hPlaceDetails.put("icon", jPlace.optString("icon", "-NA-"));
		hPlaceDetails.put("vicinity", jPlace.optString("vicinity", "-NA-"));
		// optString turns a JSON number into text, so a lat of 31.5497 is stored as "31.5497".
		hPlaceDetails.put("lat", jLocation == null ? "-NA-" : jLocation.optString("lat", "-NA-"));
		hPlaceDetails.put("lng", jLocation == null ? "-NA-" : jLocation.optString("lng", "-NA-"));
		hPlaceDetails.put("formatted_address", jPlace.optString("formatted_address", "-NA-"));
		// The answer's "formatted_phone_number" is stored under the shorter key "formatted_phone".
		hPlaceDetails.put("formatted_phone", jPlace.optString("formatted_phone_number", "-NA-"));
		hPlaceDetails.put("website", jPlace.optString("website", "-NA-"));
		hPlaceDetails.put("rating", jPlace.optString("rating", "-NA-"));
		hPlaceDetails.put("international_phone_number",
				jPlace.optString("international_phone_number", "-NA-"));
		hPlaceDetails.put("url", jPlace.optString("url", "-NA-"));
		return hPlaceDetails;
	}
}
