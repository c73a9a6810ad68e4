// Stand-in for the UMP consent SDK: runs consent-info requests (here on the main thread, no network).
package tasks;

import java.util.concurrent.Executor;

import support.MainThread;

public final class RequestRunner {

    public final Executor executor = MainThread.handler::post;
}
