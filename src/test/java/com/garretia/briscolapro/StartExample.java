package com.garretia.briscolapro;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start as the host does it: the launcher activity comes up under Robolectric and the main
 * looper runs for two seconds, with the app's log on standard output. Not part of the test run:
 * `mvn test -Dtest=StartExample`.
 */
public class StartExample extends AppTestSupport {

    @Test
    public void startTheLauncher() {
        ShadowLog.stream = System.out;
        start();
        idle(2);
        System.out.println("On screen: " + texts());
    }
}
