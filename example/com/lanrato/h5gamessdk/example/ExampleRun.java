package com.lanrato.h5gamessdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * Starts the server stand-in, launches the host game and prints what the SDK answered and which
 * SDK screen it opened. Run with: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        StubServer server = Host.startServer();
        Host.setAppid("1001");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Host.waitFor(() -> !server.requests("app-pakageinfo").isEmpty());
        for (String answer : game.answers) {
            System.out.println("SDK answered: " + answer);
        }
        Intent started;
        while ((started = shadowOf(game).getNextStartedActivity()) != null) {
            System.out.println("SDK started: " + started + " extras=" + started.getExtras());
        }
    }
}
