package com.dorletor.keng10;

import org.haxe.lime.GameActivity;

public class MainActivity extends GameActivity
{

}
