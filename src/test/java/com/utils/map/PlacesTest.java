/*
 * Tests the Places screens against a loopback PlacesServer. @Before starts the server and sets
 * places.url, and @After stops it and clears the property, so each test gets its own server.
 * AsyncTask results arrive through the main looper, so await idles that looper and sleeps in turns
 * until a condition holds. The tests cover the nearby list's rows and taps, a service that refuses
 * connections, leaving while a load is pending, and the HTML of the details page.
 */
package com.utils.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selviro.pakistanguide.CityDetails;
import com.selviro.pakistanguide.R;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import places.PlacesServer;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
	HttpServer server;

	@Before
	public void startPlaces() throws Exception {
		server = PlacesServer.start();
		System.setProperty("places.url", PlacesServer.base(server));
	}

	@After
	public void stopPlaces() {
		server.stop(0);
		System.clearProperty("places.url");
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// The loop runs at most 250 rounds of 20 ms, about five seconds, before the final assert
		// fails.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			// Idling runs the tasks posted to the main thread, such as onPostExecute.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Opens Lahore's city guide and chooses its "Banks" entry. */
	static NearbyPlacesActivity lahoreBanks() {
		// These are the same extras CityMenu sends for Lahore.
		Intent lahore = new Intent().putExtra("cityName", "Lahore")
				.putExtra("citylat", "31.5497").putExtra("citylong", "74.3436");
		CityDetails guide = Robolectric.buildActivity(CityDetails.class, lahore).setup().get();
		((ListView) guide.findViewById(R.id.lv_list)).performItemClick(null, 9, 9);
		Intent banks = shadowOf(guide).getNextStartedActivity();
		return Robolectric.buildActivity(NearbyPlacesActivity.class, banks).setup().get();
	}

	static void assertErrorAndBack(Activity screen) throws InterruptedException {
		await(screen::isFinishing);
		assertEquals("Network Error Please Try again later !!", ShadowToast.getTextOfLatestToast());
	}

	/** Shows the details of the place with this reference and returns the page's HTML. */
	static String details(String reference) throws InterruptedException {
		PlaceDetailsActivity screen = Robolectric.buildActivity(PlaceDetailsActivity.class,
				new Intent().putExtra("reference", reference)).setup().get();
		WebView page = screen.findViewById(R.id.wv_place_details);
		await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		return shadowOf(page).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void nearbyListShowsThatKindAroundTheCityAndOpensDetails() throws Exception {
		NearbyPlacesActivity banks = lahoreBanks();
		ListView list = banks.findViewById(R.id.lv_list);
		await(() -> list.getAdapter() != null);
		ListAdapter rows = list.getAdapter();
		assertEquals(2, rows.getCount());
		// The list shows the name's "<" and "&" as plain text; escaping is checked only on the
		// details page.
		assertEquals("Mall Road <Lahore> Bank & Trust\nThe Mall, Lahore", rows.getItem(0));
		assertEquals("Anarkali Savings Bank\nAnarkali Bazaar, Lahore", rows.getItem(1));

		list.performItemClick(null, 1, 1);
		Intent in = shadowOf(banks).getNextStartedActivity();
		assertEquals(PlaceDetailsActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("lahore-bank-2", in.getStringExtra("reference"));
	}

	@Test
	public void nearbyListWithServiceDownShowsErrorAndLeaves() throws Exception {
		int closed;
		// Opening and then closing a socket on port 0 yields a free port with nothing listening,
		// so the app's connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		System.setProperty("places.url", "http://127.0.0.1:" + closed + "/");
		assertErrorAndBack(lahoreBanks());
	}

	@Test
	public void leavingWhileLoadingClosesTheProgressDialog() throws Exception {
		// This socket stays open but never answers, so the download hangs while the screen is
		// destroyed.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("places.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
			Intent in = new Intent().putExtra("reference", "lahore-bank-1").putExtra("type", "bank")
					.putExtra("citylat", "31.5497").putExtra("citylong", "74.3436");
			// destroy() runs onDestroy, and the test expects it to have closed the dialog that is
			// still loading.
			assertFalse(Robolectric.buildActivity(PlaceDetailsActivity.class, in).setup().destroy()
					.get().dialog.isShowing());
			assertFalse(Robolectric.buildActivity(NearbyPlacesActivity.class, in).setup().destroy()
					.get().dialog.isShowing());
		}
	}

	@Test
	public void detailsLinkPhonesAndWebsiteAndEscapeMarkup() throws Exception {
		String html = details("lahore-bank-1");
		// The name's markup characters must arrive as entities in the HTML.
		assertTrue(html.contains(">Mall Road &lt;Lahore&gt; Bank &amp; Trust<"));
		// A phone number is expected to become a tel: link in white text.
		assertTrue(html.contains("<a href='tel:04237123456' style=\"color: #FFFFFF\">04237123456</a>"));
		assertTrue(html.contains("<a href='tel:+924237123456'"));
		assertTrue(html.contains("<a href='http://mallroadbank.example/'"));
	}

	@Test
	public void detailsWithoutPhonesOrWebsiteShowNaWithoutLinks() throws Exception {
		String html = details("lahore-bank-2");
		assertTrue(html.contains("Phone : <font color=\"#FFFFFF\">-NA-</font>"));
		assertTrue(html.contains("Website : <font color=\"#FFFFFF\">-NA-</font>"));
		assertTrue(html.contains("Rating : <font color=\"#FFFFFF\">3.9</font>"));
		// A value of "-NA-" must stay as plain text, with no link.
		assertFalse(html.contains("<a href"));
	}

	@Test
	public void detailsOfUnknownReferenceShowErrorAndLeave() throws Exception {
		// The server answers an unknown reference with no "result", so the details screen is
		// expected to show the error and finish.
		assertErrorAndBack(Robolectric.buildActivity(PlaceDetailsActivity.class,
				new Intent().putExtra("reference", "no-such-place")).setup().get());
	}
}
