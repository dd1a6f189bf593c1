/*
 * Checks the browser screen and the link finder under Robolectric against a local HTTP server.
 * Before each test, serve starts a server with one page holding a player script with two escaped
 * video links and one page with none; stop shuts the server down afterwards. The tests check the
 * user agent choice, that an entered address is loaded and handed to MetacafeFindUrl, that the
 * button bar opens its screens, and how MetacafeFindUrl lists the links or gives up.
 */
package com.EvraRix.FreeVideoDownload.HDVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.EvraRix.FreeVideoDownload.HDVideo.providers.downloads.ui.DownloadActivity;
import com.EvraRix.FreeVideoDownload.HDVideo.providers.downloads.ui.DownloadList;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * Must match the string MainActivity sets when mobile-only is off.
	 */
	static final String DESKTOP = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:8.0.1)";

	Context app = RuntimeEnvironment.getApplication();
	HttpServer server;

	@Before
	public void serve() throws Exception {
		// Any other path gets a 404 from LocalServer.
		server = LocalServer.start(Map.of(
				"/video", "<script>swfobject.registerObject(\"p\", {\"v\":\"http%3A%5C%2F%5C%2Fhost%5C%2Fclip14.mp4\","
						+ "\"w\":\"http%3A%5C%2F%5C%2Fhost%5C%2Fclip.mp4\"});</script>",
				"/plain", "<html>no player here</html>"));
	}

	@After
	public void stop() {
		server.stop(0);
	}

	String next(android.app.Activity screen) {
		// getNextStartedActivity takes the oldest started intent not yet taken, so each click must
		// be checked before the next one.
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void addressLoadsAndDownloadHandsPageOn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView web = main.findViewById(R.id.webview);
		assertEquals(DESKTOP, web.getSettings().getUserAgentString());
		EditText address = main.findViewById(R.id.url_text);
		address.setText(LocalServer.base(server) + "/video");
		// Calling the editor action directly reaches the listener MainActivity set on the field.
		address.onEditorAction(EditorInfo.IME_ACTION_GO);
		// The shadow WebView records the last address passed to loadUrl.
		assertEquals(LocalServer.base(server) + "/video", shadowOf(web).getLastLoadedUrl());
		main.findViewById(R.id.btn_download).performClick();
		Intent find = shadowOf(main).getNextStartedActivity();
		assertEquals(MetacafeFindUrl.class.getName(), find.getComponent().getClassName());
		assertEquals(LocalServer.base(server) + "/video", find.getStringExtra("url"));
	}

	@Test
	public void mobileOnlyKeepsMobileAgent() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("forcemobile", true).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotEquals(DESKTOP, ((WebView) main.findViewById(R.id.webview)).getSettings().getUserAgentString());
	}

	@Test
	public void barOpensScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_listfile).performClick();
		assertEquals(FileListActivity.class.getName(), next(main));
		main.findViewById(R.id.btn_setting).performClick();
		assertEquals(SettingActivity.class.getName(), next(main));
		main.findViewById(R.id.btn_progress).performClick();
		assertEquals(DownloadList.class.getName(), next(main));
	}

	MetacafeFindUrl find(String path) throws InterruptedException {
		Intent intent = new Intent(app, MetacafeFindUrl.class).putExtra("url", LocalServer.base(server) + path);
		MetacafeFindUrl find = Robolectric.buildActivity(MetacafeFindUrl.class, intent).setup().get();
		// Polls up to 500 times at 20 ms, about 10 seconds, running queued main-looper work each
		// round. It stops once the list has an adapter or the screen is finishing.
		for (int i = 0; i < 500 && find.lv.getAdapter() == null && !find.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return find;
	}

	@Test
	public void pageLinksAreListedByQuality() throws Exception {
		MetacafeFindUrl find = find("/video");
		ListView list = find.lv;
		ListAdapter rows = list.getAdapter();
		// The page holds two links, so two rows are expected, in the order asserted below.
		assertEquals(2, rows.getCount());
		TextView first = (TextView) rows.getView(0, null, list).findViewById(android.R.id.text1);
		assertEquals("high Quality - 176x144", first.getText().toString());
		TextView second = (TextView) rows.getView(1, null, list).findViewById(android.R.id.text1);
		assertEquals("Medium Quality - 176x144", second.getText().toString());
		// Clicking the second row must hand its link and extension on to DownloadActivity.
		list.performItemClick(null, 1, 1);
		Intent download = shadowOf(find).getNextStartedActivity();
		assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
		assertEquals("http://host/clip.mp4", download.getStringExtra("url"));
		assertEquals("mp4", download.getStringExtra("ext"));
	}

	@Test
	public void pageWithoutPlayerFailsThreeTimes() throws Exception {
		MetacafeFindUrl find = find("/plain");
		// The plain page has no player, so the finder is expected to give up with this toast,
		// finish the screen and be left with retries at 2.
		assertEquals("server not responding", ShadowToast.getTextOfLatestToast());
		assertTrue(find.isFinishing());
		assertEquals(2, find.retries);
	}
}
