/*
 * Placeholder subclass whose follow-up step after the HTTP work does nothing.
 */
package com.calvato.fortunecookiek.update;

import com.selvovel.http.HttpActivity;

public class HttpUpdate extends HttpActivity {
	 
	@Override
	protected void doNext(){

	}

}
