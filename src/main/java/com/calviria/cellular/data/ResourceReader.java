/*
 * Reads a raw Android resource fully into a String, decoding it as UTF-8 in chunks of up to 1024
 * characters.
 */
package com.calviria.cellular.data;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public abstract class ResourceReader {

    public ResourceReader() {

    }

    public static String readRawResource(Context context, int resId)
            throws IOException {
        InputStream inputStream = context.getResources().openRawResource(resId);
        final Writer writer = new StringWriter();
        final char[] buffer = new char[1024];
        try {
            final Reader reader = new BufferedReader(new InputStreamReader(
                    inputStream, "UTF-8"));
            int n;
            // read returns -1 at end of stream; n can be less than 1024, so only the first n chars
            // are written.
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            // Closing in finally releases the stream even when decoding fails; the IOException
            // still reaches the caller.
            inputStream.close();
        }
        return writer.toString();
    }


}
