/*
 * Runs the parent's creation steps but lets a NetworkException thrown from them end onCreate
 * quietly instead of propagating.
 */
package com.lanteza;

import android.os.Bundle;

import app.inject.NetworkException;

public abstract class BaseActivity extends CoreBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
		} catch (NetworkException ignored) {
		}
	}
}
