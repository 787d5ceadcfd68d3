// Stand-in for the channel SDK's Application: plain.
package com.nsxqnbxiaomi;

import android.app.Application;

public class GameApplication extends Application
{
}
