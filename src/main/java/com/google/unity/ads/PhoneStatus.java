/*
 * Reads values from the device and returns them only through the listener, synchronously on the
 * calling thread.
 */
package com.google.unity.ads;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import java.util.StringTokenizer;

public class PhoneStatus {
	private Activity activity;
	private IPhoneStatusListener listener;
	
	public PhoneStatus(Activity activity, IPhoneStatusListener listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	void getAccount() {
		String ID = "";
		
		AccountManager manager = AccountManager.get(activity); 
		Account[] accounts = manager.getAccounts();

		for (Account account : accounts) {
			// The first Google-type account wins, and only the part of its name before the first @
			// is kept; with no such account the listener gets an empty string.
			if ( account.type.equals("com.google") )
			{
				StringTokenizer stringtokenizer = new StringTokenizer(account.name, "@");
				ID = stringtokenizer.nextToken();
				break;
			}
		}
		
		listener.onGetAccount(ID);		
	}
	
	void getInternalPath() {
		listener.onGetInternalPath( activity.getFilesDir().getAbsolutePath() );
	}
}
