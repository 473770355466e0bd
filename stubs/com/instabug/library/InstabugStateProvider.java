// Stand-in for the bug reporter's state provider of its later versions (the served 9.x lacks it): hands on to Instabug.getState().
package com.instabug.library;

public final class InstabugStateProvider {

    private static final InstabugStateProvider instance = new InstabugStateProvider();

    private InstabugStateProvider() {
    }

    public static InstabugStateProvider getInstance() {
        return instance;
    }

    public InstabugState getState() {
        return Instabug.getState();
    }
}
