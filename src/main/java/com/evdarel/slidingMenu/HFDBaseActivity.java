/*
 * Base activity that shows the menu_frame layout and creates an HFDMenuFragment, kept in
 * menuFragment for subclasses.
 */
package com.evdarel.slidingMenu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evdarel.R;

@SuppressLint("Registered")
public class HFDBaseActivity extends AppCompatActivity {

	protected HFDMenuFragment menuFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_frame);
		menuFragment = new HFDMenuFragment();
	}

}
