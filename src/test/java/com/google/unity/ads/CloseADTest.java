/*
 * Drives CloseAD under Robolectric against a local ad server that is started on a free port before
 * each test, reached through the JVM proxy properties and torn down afterwards. The helpers fake
 * installed packages, build a CloseAD and wait for its load thread, show the prompt and flush the
 * main looper, and press buttons. Listener calls are recorded as strings in calls, so a test can
 * assert both which callbacks fired and their order. The tests cover an ad chosen around installed
 * apps, cancelling and showing again, and the plain prompt when no ad is left or the server is
 * gone.
 */
package com.google.unity.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.google.unity.R;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class CloseADTest {
	/**
	 * JUnit builds a new instance for each test, so every test gets a fresh activity and an empty
	 * calls list.
	 */
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	List<String> calls = new ArrayList<String>();
	HttpServer server;

	ICloseADListener listener = new ICloseADListener() {
		public void onClickExit() { calls.add("exit"); }
		public void onClickAD() { calls.add("ad"); }
		public void onClickCancel() { calls.add("cancel"); }
	};

	@Before
	public void startAdServer() throws Exception
	{
		// Started before each test so that load() finds it; the proxy properties send CloseAD's
		// HTTP requests to this port.
		server = AdServer.start(0, Paths.get("stubs/ads.json"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopAdServer()
	{
		server.stop(0);
		// Cleared so that a later test in the same JVM is not sent through the proxy to a server
		// that has already stopped.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	void install(String... packageNames)
	{
		for (String packageName : packageNames)
		{
			PackageInfo info = new PackageInfo();
			info.packageName = packageName;
			// Makes the package appear installed to the activity's package manager; the tests
			// expect CloseAD to leave out ads for such apps.
			shadowOf(activity.getPackageManager()).installPackage(info);
		}
	}

	CloseAD load() throws InterruptedException
	{
		CloseAD closeAD = new CloseAD(activity, listener);
		// Waits up to 10 s for the background load; a timeout does not fail here, and shows up
		// only when a test asserts IsReady.
		closeAD.mLoadADThread.join(10000);
		return closeAD;
	}

	AlertDialog show(CloseAD closeAD)
	{
		closeAD.Show();
		// Flushes the main looper so the dialog exists before getLatestAlertDialog reads it back.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	void click(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		// Flushes again so the click handlers queued on the main thread have run before calls is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void installedPartnerAdIsReplacedAndDownloadOpensItsPage() throws Exception
	{
		// With this one partner app installed, the test expects the ad for the next app instead,
		// and the negative (download) button to open that app's market page.
		install("com.partner.puzzle");
		CloseAD closeAD = load();
		assertTrue(closeAD.IsReady());

		AlertDialog dialog = show(closeAD);
		assertEquals(activity.getString(R.string.popup_main_Exit), shadowOf(dialog).getTitle().toString());
		assertEquals("Coin Towers", ((TextView) dialog.findViewById(R.id.adTitle)).getText().toString());
		assertEquals("Stack the coins as high as they go.", ((TextView) dialog.findViewById(R.id.adContent)).getText().toString());

		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("ad"), calls);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.syvivel.towers", intent.getDataString());
	}

	@Test
	public void adDialogCancelsAndShowsAgainThenExits() throws Exception
	{
		CloseAD closeAD = load();
		AlertDialog dialog = show(closeAD);
		assertEquals("Puzzle Land", ((TextView) dialog.findViewById(R.id.adTitle)).getText().toString());
		// Cancelling the dialog, rather than pressing a button, must report only "cancel".
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("cancel"), calls);

		// The same CloseAD must be able to show its prompt again after a cancel.
		dialog = show(closeAD);
		assertEquals(activity.getString(R.string.popup_main_Exit_YES), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("cancel", "exit"), calls);
	}

	@Test
	public void withoutAnAdThePlainPromptIsShown() throws Exception
	{
		// With these three apps installed the test expects no ad left to serve.
		install("com.partner.puzzle", "com.syvivel.towers", "com.syvivel.farm");
		CloseAD noneLeft = load();
		// Stopping the server before the second load makes its post fail, so both the empty answer
		// and the unreachable server must give the plain prompt.
		server.stop(0);
		CloseAD unreachable = load();

		for (CloseAD closeAD : new CloseAD[] { noneLeft, unreachable })
		{
			// Cleared for each case so that each expects exactly one "exit".
			calls.clear();
			assertFalse(closeAD.IsReady());
			AlertDialog dialog = show(closeAD);
			assertEquals(activity.getString(R.string.popup_main_Exit), shadowOf(dialog).getMessage().toString());
			assertEquals(activity.getString(R.string.popup_main_no), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
			assertEquals(activity.getString(R.string.popup_main_yes), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			click(dialog, AlertDialog.BUTTON_POSITIVE);
			assertEquals(List.of("exit"), calls);
		}
	}
}
