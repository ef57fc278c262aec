/*
 * Receives the internal files path and account ID found by PhoneStatus.
 */
package com.google.unity.ads;

public interface IPhoneStatusListener {
	void onGetInternalPath(String path);
	void onGetAccount(String ID);
}
