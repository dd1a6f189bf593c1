/*
 * Runs downloads end to end under Robolectric. DownloadActivity queues a row, DownloadService
 * fetches it from a local HTTP server into My_Video on external storage, and DownloadList is
 * polled until the row shows the expected state. A third test checks that FileListActivity leaves
 * the .nomedia marker out of the file list.
 */
package com.EvraRix.FreeVideoDownload.HDVideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.EvraRix.FreeVideoDownload.HDVideo.providers.downloads.DownloadService;
import com.EvraRix.FreeVideoDownload.HDVideo.providers.downloads.ui.DownloadActivity;
import com.EvraRix.FreeVideoDownload.HDVideo.providers.downloads.ui.DownloadList;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	HttpServer server;
	File folder = new File(Environment.getExternalStorageDirectory(), "My_Video");

	@Before
	public void serve() throws Exception {
		// /clip.mp4 names a file in its path and / names none; any other path, such as
		// /missing.mp4, answers 404.
		server = LocalServer.start(Map.of("/clip.mp4", "first video", "/", "second video"));
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** Opens DownloadActivity as MetacafeFindUrl does and returns the service intent it starts. */
	Intent download(String path, String title) {
		Intent intent = new Intent().putExtra("url", LocalServer.base(server) + path).putExtra("title", title);
		ShadowActivity screen = shadowOf(Robolectric.buildActivity(DownloadActivity.class, intent).setup().get());
		// getNextStartedActivity and getNextStartedService each take from their own queue, so
		// checking the activity here leaves the service intent for the return.
		assertEquals(DownloadList.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
		return screen.getNextStartedService();
	}

	static String row(DownloadList list, int position, int field) {
		ListView view = list.getListView();
		return ((TextView) view.getAdapter().getView(position, null, view).findViewById(field)).getText().toString();
	}

	/** Waits, bounded, until the list shows the state in the given row. */
	static void await(DownloadList list, int position, String state) throws InterruptedException {
		// Up to 500 rounds of 20 ms, about 10 seconds. Idling the main looper lets the requery
		// that follows a provider change run, so the row text can change.
		for (int i = 0; i < 500 && !row(list, position, android.R.id.text2).equals(state); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(state, row(list, position, android.R.id.text2));
	}

	@Test
	public void filesArriveInMyVideo() throws Exception {
		DownloadList list = Robolectric.buildActivity(DownloadList.class).setup().get();
		// The service built here is never destroyed in this test, so its observer on CONTENT_URI
		// picks up the second row inserted below without another start command.
		Robolectric.buildService(DownloadService.class, download("/clip.mp4", null)).create().startCommand(0, 1);
		await(list, 0, "done");
		assertEquals("first video", Files.readString(new File(folder, "clip.mp4").toPath()));
		// The URL names no file, so the title given to DownloadActivity names it.
		download("/", "named.mp4");
		await(list, 0, "done");
		assertEquals("second video", Files.readString(new File(folder, "named.mp4").toPath()));
	}

	@Test
	public void listFollowsEachDownload() throws Exception {
		Intent service = download("/clip.mp4", null);
		download("/missing.mp4", null);
		DownloadList list = Robolectric.buildActivity(DownloadList.class).setup().get();
		// Rows come newest first, so row 0 is /missing.mp4 and row 1 is /clip.mp4; neither has
		// started yet.
		assertEquals("pending", row(list, 0, android.R.id.text2));
		Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
		// /missing.mp4 gets a 404, so its row ends failed, and the claim set its title from the
		// URL to missing.mp4.
		await(list, 0, "failed");
		assertEquals("missing.mp4", row(list, 0, android.R.id.text1));
		await(list, 1, "done");
		assertEquals("clip.mp4", row(list, 1, android.R.id.text1));
	}

	@Test
	public void fileListLeavesOutNomedia() throws Exception {
		// Before the folder and files are made here, the list is expected to be empty.
		ListAdapter none = Robolectric.buildActivity(FileListActivity.class).setup().get().getListAdapter();
		assertEquals(0, none.getCount());
		folder.mkdirs();
		new File(folder, "clip.mp4").createNewFile();
		// The marker sits beside the video, so one entry out of the two files is expected.
		new File(folder, ".nomedia").createNewFile();
		ListAdapter files = Robolectric.buildActivity(FileListActivity.class).setup().get().getListAdapter();
		assertEquals(1, files.getCount());
		assertEquals("clip.mp4", files.getItem(0));
	}
}
