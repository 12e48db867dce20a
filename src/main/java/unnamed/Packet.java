package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One message between client and server: a command byte and its payload. On the wire it is
 * the command, the payload length as an unsigned short, then the payload.
 */
public final class Packet {
    public final byte command;
    private ByteArrayOutputStream buffer;
    private DataOutputStream output;
    private DataInputStream input;

    public Packet(byte command) {
        this.command = command;
        this.buffer = new ByteArrayOutputStream();
        this.output = new DataOutputStream(buffer);
    }

    /** A message read from the server. */
    public Packet(byte command, byte[] payload) {
        this.command = command;
        this.input = new DataInputStream(new ByteArrayInputStream(payload));
    }

    public DataOutputStream getOutput() {
        return output;
    }

    public DataInputStream getInput() {
        return input;
    }

    /** The framed bytes as they go on the wire. */
    public byte[] toBytes() {
        byte[] payload = buffer.toByteArray();
        byte[] frame = new byte[payload.length + 3];
        frame[0] = command;
        frame[1] = (byte) (payload.length >> 8);
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        return frame;
    }

    public void release() {
        buffer.reset();
    }
}
