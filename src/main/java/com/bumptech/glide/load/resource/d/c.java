/*
 * Decodes a source into a wrapper that holds either an animated gif resource or a bitmap resource,
 * choosing by the image header when the source carries a stream. The public a method borrows a
 * byte array from a shared pool. The stream branch wraps the source stream in a buffered stream
 * backed by that array, sniffs the header through the parser f, resets, and tries the gif decoder
 * d first. The bitmap decoder c is the fallback, and is used directly when source.a() is null. The
 * pooled array is returned on every exit, including exceptions.
 */
package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.i;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * A {@link com.bumptech.glide.load.d} that decodes a {@link com.bumptech.glide.load.b.g} either into
 * an animated gif ({@link com.bumptech.glide.load.resource.c.b}) or into a {@link android.graphics.Bitmap}.
 */
public class c implements com.bumptech.glide.load.d {

    /**
     * Default header parser and stream factory shared by every instance built through the public
     * constructor; the package-private constructor lets other ones be injected.
     */
    private static final b a = new b();
    private static final a_2 b = new a_2();

    private final com.bumptech.glide.load.d<com.bumptech.glide.load.b.g, Bitmap> c;
    private final com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.c.b> d;
    private final com.bumptech.glide.load.engine.a.c e;
    private final b f;
    private final a_2 g;

    /**
     * Cached id, built on the first getId call and reused afterwards.
     */
    private String h;

    public c(com.bumptech.glide.load.d<com.bumptech.glide.load.b.g, Bitmap> bitmapDecoder,
                            com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.c.b> gifDecoder, com.bumptech.glide.load.engine.a.c bitmapPool) {
        this(bitmapDecoder, gifDecoder, bitmapPool, a, b);
    }

    c(com.bumptech.glide.load.d<com.bumptech.glide.load.b.g, Bitmap> bitmapDecoder,
                     com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.c.b> gifDecoder, com.bumptech.glide.load.engine.a.c bitmapPool, b imageTypeParser,
                     a_2 streamFactory) {
        this.c = bitmapDecoder;
        this.d = gifDecoder;
        this.e = bitmapPool;
        this.f = imageTypeParser;
        this.g = streamFactory;
    }

    @Override
    public i decode(Object source, int width, int height) throws IOException {
        // Untyped entry point of the interface; the cast throws ClassCastException for any other
        // source type.
        return a((com.bumptech.glide.load.b.g) source, width, height);
    }

    public i<com.bumptech.glide.load.resource.d.a_2> a(com.bumptech.glide.load.b.g source, int width, int height) throws IOException {
        final com.bumptech.glide.g.a_2 pool = com.bumptech.glide.g.a_2.a();
        // The borrowed array becomes the buffer of the stream made in the stream branch, so it
        // must stay out of the pool until decoding ends; the finally block hands it back even when
        // decoding throws.
        final byte[] tempBytes = pool.b();
        final com.bumptech.glide.load.resource.d.a_2 wrapper;

        try {
            wrapper = a(source, width, height, tempBytes);
        } finally {
            pool.a(tempBytes);
        }
        // A null wrapper means neither decoder produced anything, and null is passed on rather
        // than an empty resource.
        return wrapper != null ? new com.bumptech.glide.load.resource.d.b(wrapper) : null;
    }

    private com.bumptech.glide.load.resource.d.a_2 a(com.bumptech.glide.load.b.g source, int width, int height, byte[] bytes) throws IOException {
        final com.bumptech.glide.load.resource.d.a_2 result;
        // Without a stream there is nothing to sniff, so the bitmap decoder gets the source as is.
        if (source.a() != null) {
            result = b(source, width, height, bytes);
        } else {
            result = b(source, width, height);
        }
        return result;
    }

    private com.bumptech.glide.load.resource.d.a_2 b(com.bumptech.glide.load.b.g source, int width, int height, byte[] bytes) throws IOException {
        final InputStream bufferedStream = g.a(source.a(), bytes);
        // Mark the stream so it can be reset after the image header has been read.
        bufferedStream.mark(2048);
        // Under the InputStream mark contract the mark may become invalid if the parser reads past
        // 2048 bytes, after which reset can fail.
        final ImageHeaderParser.ImageType type = f.a(bufferedStream);
        // Rewinding lets the decoders start reading from the first byte.
        bufferedStream.reset();
        com.bumptech.glide.load.resource.d.a_2 result = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = a(bufferedStream, width, height);
        }
        // Decoding the gif failed or the input isn't a gif.
        if (result == null) {
            // The fallback wraps the buffered stream, not the original one, in a new source that
            // carries over source.b().
            result = b(new com.bumptech.glide.load.b.g(bufferedStream, source.b()), width, height);
        }
        return result;
    }

    private com.bumptech.glide.load.resource.d.a_2 a(InputStream bufferedStream, int width, int height) throws IOException {
        final com.bumptech.glide.load.resource.d.a_2 result;
        final i<com.bumptech.glide.load.resource.c.b> gifResource = d.decode(bufferedStream, width, height);
        if (gifResource != null) {
            final com.bumptech.glide.load.resource.c.b gifDrawable = gifResource.b();
            // A gif with a single frame is kept as a bitmap.
            if (gifDrawable.e() > 1) {
                result = new com.bumptech.glide.load.resource.d.a_2(null, gifResource);
            } else {
                // Only gifDrawable.b() survives in this branch, wrapped with the bitmap pool e
                // into a bitmap resource; the gif resource is not placed in the wrapper.
                final com.bumptech.glide.load.resource.bitmap.c bitmapResource =
                        new com.bumptech.glide.load.resource.bitmap.c(gifDrawable.b(), e);
                result = new com.bumptech.glide.load.resource.d.a_2(bitmapResource, null);
            }
        } else {
            // Null tells the caller to fall back to the bitmap decoder.
            result = null;
        }
        return result;
    }

    private com.bumptech.glide.load.resource.d.a_2 b(com.bumptech.glide.load.b.g source, int width, int height) throws IOException {
        final i<Bitmap> bitmapResource = c.decode(source, width, height);
        return bitmapResource != null ? new com.bumptech.glide.load.resource.d.a_2(bitmapResource, null) : null;
    }

    @Override
    public String getId() {
        if (h == null) {
            // Gif decoder id followed by bitmap decoder id, so swapping either decoder changes the
            // combined id.
            h = d.getId() + c.getId();
        }
        return h;
    }

    static class b {
        public ImageHeaderParser.ImageType a(InputStream is) throws IOException {
            // Reads from the current stream position; the caller is responsible for mark and reset
            // around it.
            return new ImageHeaderParser(is).b();
        }
    }

    static class a_2 {
        public InputStream a(InputStream is, byte[] byteArrayPool) {
            return new RecyclableBufferedInputStream(is, byteArrayPool);
        }
    }
}
