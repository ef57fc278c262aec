/*
 * Does Unity's part, which is not here: on a player activity it creates CloseAD and PhoneStatus
 * with listeners (Unity's AndroidJavaProxy), shows the exit prompt as on Back, and asks for the
 * account id and the storage path. The ad server is stubs' AdServer, reached through the JVM's
 * proxy settings; Android is Robolectric. Run: mvn -B test -Dtest=UnityExample
 */
package com.google.unity.ads;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.unity.R;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void run() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back on the next lines so the
		// proxy properties point at wherever the server actually listens; they must be set before
		// CloseAD opens any connection.
		HttpServer server = AdServer.start(0, Paths.get("stubs/ads.json"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

		// setup() takes the activity through create, start and resume, so it can host the dialog
		// that Show opens.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Registers a Google-type account in Robolectric's shadow AccountManager so that
		// getAccount has one to report.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@gmail.com", "com.google"));

		CloseAD closeAD = new CloseAD(activity, new ICloseADListener() {
			public void onClickExit() { System.out.println("Unity: onClickExit()"); }
			public void onClickAD() { System.out.println("Unity: onClickAD()"); }
			public void onClickCancel() { System.out.println("Unity: onClickCancel()"); }
		});
		// Polls for at most 50 × 100 ms = 5 s while the ad loads in the background, then goes on
		// either way, so a slow or failed load prints false here instead of stopping the run.
		for (int i = 0; i < 50 && !closeAD.IsReady(); i++)
			Thread.sleep(100);
		System.out.println("Unity: IsReady() = " + closeAD.IsReady());

		closeAD.Show();
		// Runs whatever is queued on the main looper, so the dialog has been built before it is
		// read back.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Unity: the exit prompt shows \"" + shadowOf(dialog).getTitle() + "\", the ad \""
				+ ((TextView) dialog.findViewById(R.id.adTitle)).getText() + "\": \""
				+ ((TextView) dialog.findViewById(R.id.adContent)).getText() + "\", buttons ["
				+ dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
				+ dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");

		PhoneStatus phoneStatus = new PhoneStatus(activity, new IPhoneStatusListener() {
			public void onGetInternalPath(String path) { System.out.println("Unity: onGetInternalPath(" + path + ")"); }
			public void onGetAccount(String ID) { System.out.println("Unity: onGetAccount(" + ID + ")"); }
		});
		// Both results arrive through the listener callbacks above, not as return values.
		phoneStatus.getAccount();
		phoneStatus.getInternalPath();
		server.stop(0);
	}
}
