package app.session;

// Clock used for "server time"; nothing syncs it with a server, so it is the device clock.
public class ServerClock {

    private static final ServerClock instance = new ServerClock();

    public static ServerClock getInstance() {
        return instance;
    }

    private ServerClock() {
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Returns the same device time as currentTimeMillis.
     */
    public long getServerTime() {
        return System.currentTimeMillis();
    }
}
