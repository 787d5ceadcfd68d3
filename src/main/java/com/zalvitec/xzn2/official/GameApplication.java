/*
 * Application subclass that only defers to onCreate of the com.nsxqnbxiaomi base class.
 */
package com.zalvitec.xzn2.official;

public class GameApplication extends com.nsxqnbxiaomi.GameApplication {
    
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
