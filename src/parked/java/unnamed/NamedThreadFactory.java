/*
 * Creates unstarted threads that all share one fixed name and daemon setting.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String threadName;
    public final boolean daemon;

    public NamedThreadFactory(String threadName, boolean daemon) {
        this.threadName = threadName;
        this.daemon = daemon;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, this.threadName);
        // This must happen before start, since setDaemon throws IllegalThreadStateException on a
        // live thread. Daemon threads do not keep the JVM running.
        thread.setDaemon(this.daemon);
        return thread;
    }
}
