/*
 * Loads a named data file from /res/ in the jar into a byte array, returning null when the file is
 * absent or reading fails.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Reads the data files that ship with the game, from /res/ in the jar. */
public final class Resources {
    public static final Resources instance = new Resources();

    public byte[] read(String name) {
        InputStream in = null;
        try {
            in = getClass().getResourceAsStream("/res/" + name);
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Copies in 1 KB chunks until read returns -1 at end of stream; finally closes the
            // stream on every path and ignores close errors.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
