/*
 * Drives the screens under Robolectric. Each helper builds an activity, performs a touch or item
 * click, and then reads from the activity's shadow the Intent it asked to start; nothing is really
 * launched. The tests follow the path from the region map to CityMenu or CityDetails, and then to
 * Places_intro or NearbyPlacesActivity. At each step they check the target class and extras, and
 * they also check the header's home button and the article page.
 */
package com.selviro.pakistanguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solnenor.HeaderCtrl;
import com.solnenor.cityCtrl;
import com.utils.map.NearbyPlacesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/** Taps the region map at x, y and returns the screen it starts, or null. */
	static Intent tap(int x, int y) {
		// A fresh MainMenu for each tap keeps intents from earlier taps out of
		// getNextStartedActivity.
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		View map = menu.findViewById(R.id.img_singlColr);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart make one tap; x and y are pixels relative
		// to the map view.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// This gives null when the tap started nothing, which tapOutsideEveryRegionOpensNothing
		// relies on.
		return shadowOf(menu).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Intent chooseEntry(Activity screen, int position) {
		ListView list = screen.findViewById(R.id.lv_list);
		// The view is null and the id equals the position; the listeners under test read only
		// position.
		list.performItemClick(null, position, position);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void provinceTapOpensItsCityList() {
		// Each row holds the tap's x, the tap's y, the expected "province" extra and the first
		// city's name.
		Object[][] provinces = { { 60, 200, "balochistan", "Quetta" },
				{ 200, 260, "sindh", "karachi" }, { 210, 175, "punjab", "Islamabad" },
				{ 140, 90, "kpk", "Peshawar" } };
		for (Object[] province : provinces) {
			Intent in = tap((Integer) province[0], (Integer) province[1]);
			assertEquals(CityMenu.class.getName(), in.getComponent().getClassName());
			assertEquals(province[2], in.getStringExtra("province"));
			String[] names = in.getStringArrayExtra("cityName");
			assertEquals(province[3], names[0]);
			// CityMenu reads all five arrays by the same index, so each must be as long as
			// cityName.
			assertEquals(names.length, in.getIntArrayExtra("cityImg").length);
			assertEquals(names.length, in.getStringArrayExtra("cityInfo").length);
			assertEquals(names.length, in.getDoubleArrayExtra("citylat").length);
			assertEquals(names.length, in.getDoubleArrayExtra("citylong").length);
		}
	}

	@Test
	public void northernRegionTapOpensCityGuide() {
		// The two Kashmir taps are at different points but must open the same guide with the same
		// string coordinates.
		Object[][] regions = { { 220, 30, "Gilgit", "35.305987", "75.614207" },
				{ 190, 95, "Kashmir", "34.2200", "73.2800" },
				{ 250, 95, "Kashmir", "34.2200", "73.2800" } };
		for (Object[] region : regions) {
			Intent in = tap((Integer) region[0], (Integer) region[1]);
			assertEquals(CityDetails.class.getName(), in.getComponent().getClassName());
			assertEquals(region[2], in.getStringExtra("cityName"));
			assertEquals(region[3], in.getStringExtra("citylat"));
			assertEquals(region[4], in.getStringExtra("citylong"));
		}
	}

	@Test
	public void tapOutsideEveryRegionOpensNothing() {
		assertNull(tap(20, 20));
	}

	@Test
	public void cityListShowsEachCityAndOpensItsGuide() {
		// A tap at (210, 175) is Punjab, whose six cities put Lahore at index 1.
		CityMenu list = open(CityMenu.class, tap(210, 175));
		LinearLayout cities = list.findViewById(R.id.ll_cities);
		assertEquals(6, cities.getChildCount());
		cityCtrl lahore = (cityCtrl) cities.getChildAt(1);
		assertEquals("Lahore", lahore.cityName.getText().toString());
		assertEquals(list.getResources().getStringArray(R.array.punjab)[1],
				lahore.cityDesc.getText().toString());
		assertTrue(lahore.imgCity.getDrawable() != null);

		lahore.performClick();
		Intent in = shadowOf(list).getNextStartedActivity();
		assertEquals(CityDetails.class.getName(), in.getComponent().getClassName());
		assertEquals("Lahore", in.getStringExtra("cityName"));
		// The double given by MainMenu reaches CityDetails as the string from String.valueOf.
		assertEquals("31.5497", in.getStringExtra("citylat"));
		assertEquals("74.3436", in.getStringExtra("citylong"));
	}

	@Test
	public void cityGuideOpensIntroductionOrNearbyKind() {
		CityDetails guide = open(CityDetails.class, tap(190, 95));
		ListView menu = guide.findViewById(R.id.lv_list);
		// The menu has 11 rows: "Introduction" plus the ten entries of types.
		assertEquals(11, menu.getAdapter().getCount());

		Intent intro = chooseEntry(guide, 0);
		assertEquals(Places_intro.class.getName(), intro.getComponent().getClassName());
		assertEquals("Kashmir", intro.getStringExtra("cityName"));

		// Position 9 maps to types[8], which is "bank".
		Intent banks = chooseEntry(guide, 9);
		assertEquals(NearbyPlacesActivity.class.getName(), banks.getComponent().getClassName());
		assertEquals("bank", banks.getStringExtra("type"));
		assertEquals("34.2200", banks.getStringExtra("citylat"));
		assertEquals("73.2800", banks.getStringExtra("citylong"));
	}

	@Test
	public void homeButtonReturnsToRegionMap() {
		CityDetails guide = open(CityDetails.class, tap(220, 30));
		((HeaderCtrl) guide.findViewById(R.id.headr)).btnHome.performClick();
		Intent in = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainMenu.class.getName(), in.getComponent().getClassName());
		// The test expects the home button to start MainMenu with FLAG_ACTIVITY_CLEAR_TOP and to
		// finish the guide.
		assertTrue((in.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void introductionLoadsTheCityArticle() {
		CityDetails guide = open(CityDetails.class, tap(190, 95));
		Places_intro intro = open(Places_intro.class, chooseEntry(guide, 0));
		WebView page = intro.findViewById(R.id.wv_place_details);
		// For Kashmir the article loaded is Azad_Kashmir, not the city name; Lahore's uses the
		// name as it is.
		assertEquals("http://en.m.wikipedia.org/wiki/Azad_Kashmir", shadowOf(page).getLastLoadedUrl());

		Intent lahore = new Intent().putExtra("cityName", "Lahore");
		page = open(Places_intro.class, lahore).findViewById(R.id.wv_place_details);
		assertEquals("http://en.m.wikipedia.org/wiki/Lahore", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void introductionWithoutCityNameShowsErrorAndLeaves() {
		// The intent carries no "cityName", and the test expects an error toast and a finishing
		// screen.
		Places_intro intro = open(Places_intro.class, new Intent().putExtra("citylat", "1"));
		assertEquals("Network Error Please Try again later !!", ShadowToast.getTextOfLatestToast());
		assertTrue(intro.isFinishing());
	}
}
