package org.haxe.lime;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the Lime engine's GameActivity (the engine is a host that can't be had here):
 * an Activity whose content is a solid-colour placeholder for the game surface.
 */
public class GameActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View surface = new View(this);
		surface.setBackgroundColor(0xFF2E7D32);
		setContentView(surface);
	}
}
