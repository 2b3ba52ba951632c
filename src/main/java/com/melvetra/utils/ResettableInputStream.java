/*
 * Tracks the absolute read position of a wrapped stream and allows seeking back to any position
 * inside the window covered by the wrapped stream's mark. mark and prepareMark widen that window
 * to the requested read limit. reset and seekTo rewind to bufStart and skip forward. A stream
 * without mark support is first wrapped in a BufferedInputStream.
 */
package com.melvetra.utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResettableInputStream extends InputStream {
    private final InputStream in;
    private long pos;
    /**
     * Stays -1 until mark is called, so reset before any mark throws because -1 is below bufStart.
     */
    private long markPos = -1;
    private long bufStart;
    private long bufEnd;

    public ResettableInputStream(InputStream in) {
        this.in = in.markSupported() ? in : new BufferedInputStream(in);
    }

    @Override
    public void mark(int readLimit) {
        markPos = prepareMark(readLimit);
    }

    public long prepareMark(int readLimit) {
        long absReadLimit = pos + readLimit;
        if (bufEnd < absReadLimit)
            fillBuffer(absReadLimit);
        return pos;
    }

    private void fillBuffer(long absReadLimit) {
        try {
            // Inside the window: rewind to bufStart and re-mark with a larger limit so earlier
            // saved positions stay reachable, e.g. bufStart 0, pos 50 and limit 100 re-mark 150
            // bytes and skip back to 50.
            if (bufStart < pos && pos <= bufEnd) { // preserve buffer content
                in.reset();
                in.mark((int) (absReadLimit - bufStart));
                skipTo(bufStart, pos); // restore current position
            } else { // fill buffer from scratch
                bufStart = pos;
                in.mark((int) (absReadLimit - pos));
            }
            bufEnd = absReadLimit;
        } catch (IOException e) {
        	LogUtils.error(e.toString());
        }
    }

    @Override
    public void reset() throws IOException {
        seekTo(markPos);
    }

    public void seekTo(long position) throws IOException {
        // Past bufEnd the wrapped stream may have dropped its mark, so seeking is refused.
        if (pos > bufEnd || position < bufStart)
            throw new IOException("Cannot reset");
        in.reset();
        skipTo(bufStart, position);
        pos = position;
    }

    private void skipTo(long from, long to) throws IOException {
        // skip may move fewer bytes than asked, so the loop repeats until the whole distance is
        // covered.
        for (long skip = to - from; skip > 0;
             skip -= in.skip(skip));
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        if (b != -1)
            pos++;
        return b;
    }

    @Override
    public int read(byte[] b) throws IOException {
        int read = in.read(b);
        if (read != -1)
            pos += read;
        return read;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int read = in.read(b, off, len);
        if (read != -1)
            pos += read;
        return read;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = in.skip(n);
        pos += skipped;
        return skipped;
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }

    @Override
    public boolean markSupported() {
        return in.markSupported();
    }
}
