/*
 * Activity that only runs the superclass onCreate, with no layout or views of its own.
 */
package com.quanotix.activitya;

import android.app.Activity;
import android.os.Bundle;

public class RecentNewsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

}
