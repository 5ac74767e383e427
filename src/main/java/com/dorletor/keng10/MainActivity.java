/*
 * Starts the Lime game activity, then initializes the KengSDK singleton with this activity once
 * super.onCreate has run.
 */
package com.dorletor.keng10;

import android.os.Bundle;

import org.haxe.lime.GameActivity;

import rentebex.core.KengSDK;

public class MainActivity extends GameActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		KengSDK.getInstance().init(this);
	}
}
