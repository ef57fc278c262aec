package com.google.unity.ads;

/**
 * Callbacks for the three outcomes of the exit prompt: exit, ad and cancel.
 */
public interface ICloseADListener {
	void onClickExit();
	void onClickAD();
	void onClickCancel();
}
