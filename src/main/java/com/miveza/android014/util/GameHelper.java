/*
 * Only declares the sign-in callback interface; no sign-in work is done here.
 */
package com.miveza.android014.util;

// Google Play Games のサインイン補助。UseGooglePlayGame が false のため、リスナーの型だけを持つ
public class GameHelper {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}
}
