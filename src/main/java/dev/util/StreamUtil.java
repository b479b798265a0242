package dev.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for streams.
 */
public class StreamUtil {

    /**
     * Reads all bytes of a stream, up to its end. The stream is not closed.
     *
     * @param is the stream
     * @return the bytes read
     * @throws IOException if reading fails
     */
    public static byte[] readB(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = is.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
