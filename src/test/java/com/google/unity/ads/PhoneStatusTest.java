/*
 * Checks that PhoneStatus reports the account id and the internal storage path through its
 * listener, each callback storing its value in a field of the test. Asserting right after each
 * call expects the callbacks to arrive synchronously.
 */
package com.google.unity.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneStatusTest {
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	String account;
	String path;

	PhoneStatus phoneStatus = new PhoneStatus(activity, new IPhoneStatusListener() {
		// The qualified name is needed because the parameter hides the field of the same name.
		public void onGetInternalPath(String path) { PhoneStatusTest.this.path = path; }
		public void onGetAccount(String ID) { account = ID; }
	});

	@Test
	public void accountIsTheNameOfTheFirstGoogleAccount()
	{
		phoneStatus.getAccount();
		// With no accounts the expected id is an empty string, not null.
		assertEquals("", account);

		AccountManager manager = AccountManager.get(activity);
		shadowOf(manager).addAccount(new Account("someone@example.com", "com.example"));
		shadowOf(manager).addAccount(new Account("player.one@gmail.com", "com.google"));
		shadowOf(manager).addAccount(new Account("player.two@gmail.com", "com.google"));
		phoneStatus.getAccount();
		// The expected id is the part before the at sign of the first com.google account; the
		// account of another type is skipped and the second Google account is ignored.
		assertEquals("player.one", account);
	}

	@Test
	public void internalPathIsTheFilesDir()
	{
		phoneStatus.getInternalPath();
		// The expected path is the absolute path of the activity's files directory.
		assertEquals(activity.getFilesDir().getAbsolutePath(), path);
	}
}
