package unnamed;

import java.io.DataInputStream;

/** Reads the server's messages one by one and hands each to the connection's listener. */
final class Reader implements Runnable {
    private final Connection connection;

    Reader(Connection connection) {
        this.connection = connection;
    }

    public void run() {
        try {
            DataInputStream in = connection.input;
            while (connection.active) {
                byte command = in.readByte();
                byte[] payload = new byte[in.readUnsignedShort()];
                in.readFully(payload);
                connection.listener.onMessage(new Packet(command, payload));
            }
        } catch (Exception e) {
            connection.lost();
        }
    }
}
