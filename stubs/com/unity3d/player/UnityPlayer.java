// Stand-in for the Unity engine's player (not rebuilt): logs what Unity would be told.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.d("Unity", gameObject + " " + method + " " + message);
	}
}
