/*
 * Runs MoreAppsActivity against a local HTTP server started on a free port for each test. setUp
 * sets the system property named by RemoteAppLoader.PROPERTY_URL_MORE_APPS to the server's
 * appwall.json address, and tearDown stops the server and clears that property. The loader task
 * runs on a real background thread, so each test polls it until it finishes before asserting.
 */
package com.dalridex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalridex.freegame.R;
import com.dalridex.moreapps.RemoteAppLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import appwall.AppWallServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.resetSingletons();
		// Port 0 lets the system choose a free port, and appWallUrl reads back the one it chose.
		server = AppWallServer.start(0);
		System.setProperty(RemoteAppLoader.PROPERTY_URL_MORE_APPS, AppWallServer.appWallUrl(server));
	}

	@After
	public void tearDown() {
		server.stop(0);
		System.clearProperty(RemoteAppLoader.PROPERTY_URL_MORE_APPS);
	}

	@Test
	public void listsTheAppsFromTheirStorePagesAndOpensATappedOne() throws Exception {
		MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
		ListView apps = (ListView) activity.findViewById(R.id.lv_apps);
		waitUntilLoaded(activity);
		// Three apps come from the served file, and the list becomes visible once they are loaded.
		assertEquals(3, apps.getAdapter().getCount());
		assertEquals(View.VISIBLE, apps.getVisibility());

		View row = apps.getAdapter().getView(1, null, apps);
		assertEquals("Pocket Chef", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("Quick recipes for every day.", ((TextView) row.findViewById(R.id.tvDescription)).getText().toString());
		row.performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// Tapping a row opens that app's page address as served, which includes this server's
		// port.
		assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/app2.html?id=com.example.pocketchef",
				open.getDataString());
	}

	@Test
	public void nothingServingShowsAToastAndTheEmptyText() throws Exception {
		// With the server stopped the request fails, so the test expects the error toast, a
		// visible empty text and a hidden list.
		server.stop(0);
		MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
		waitUntilLoaded(activity);
		assertEquals("The list could not be loaded", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_more_apps_empty).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lv_apps).getVisibility());
	}

	private void waitUntilLoaded(MoreAppsActivity activity) throws InterruptedException {
		// Reads the private task field and polls it up to 500 times at 20 ms, about 10 seconds,
		// idling the main looper each time so onPostExecute can run.
		AsyncTask<?, ?, ?> loader = ReflectionHelpers.getField(activity, "taskMoreAppsLoader");
		for (int i = 0; i < 500 && loader.getStatus() != AsyncTask.Status.FINISHED; i++) {
			Thread.sleep(20);
			AppTestSupport.idle();
		}
	}

}
