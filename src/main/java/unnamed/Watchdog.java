/*
 * Polls every 100 ms until the connection stops connecting or the timeout passes, then disconnects
 * and reports it if still connecting with no close under way.
 */
package unnamed;

/** Gives up a connect that takes longer than the timeout. */
final class Watchdog implements Runnable {
    public static long timeout = 10000L;
    private final ConnectRunnable task;

    Watchdog(ConnectRunnable task) {
        this.task = task;
    }

    public void run() {
        long end = System.currentTimeMillis() + timeout;
        do {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                // An interrupted sleep ends the watch without disconnecting.
                return;
            }
        } while (task.connection.connecting && System.currentTimeMillis() < end);
        if (task.connection.connecting && !Connection.closing) {
            task.connection.disconnect();
            Engine.spawner.onDisconnected();
        }
    }
}
