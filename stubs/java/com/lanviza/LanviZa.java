// Stand-in for the LanviZa SDK (com.lanviza, not on Maven Central): keeps the member id it is given.
package com.lanviza;

public final class LanviZa {

    private static String userId;

    private LanviZa() {
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
