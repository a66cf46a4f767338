/*
 * Pairs a billing response code with a message; only code 0 (BILLING_RESPONSE_RESULT_OK) counts as
 * success, so store errors and the helper's negative codes are all failures.
 */
package com.miveza.android014.util;

// アプリ内課金の処理結果(応答コードとメッセージ)
public class IabResult {

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
