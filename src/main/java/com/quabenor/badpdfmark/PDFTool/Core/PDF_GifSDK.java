/*
 * Builds an animated GIF from image files on a background thread. Each non-empty path is decoded
 * and scaled to the given width with its aspect ratio kept. The GIF screen takes that width and
 * the tallest frame's height, and every frame gets the same delay. Success and failure both reach
 * the OnBasicListener on the background thread, not the caller's.
 */
package com.quabenor.badpdfmark.PDFTool.Core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brabevel.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.quabenor.badpdfmark.AD.OnBasicListener;
import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PDF_GifSDK {
    private static final PDF_GifSDK ourInstance = new PDF_GifSDK();

    public static PDF_GifSDK getInstance() {
        return ourInstance;
    }

    private PDF_GifSDK() {
    }

    /**
     * Writes the images (blank entries skipped), each scaled to width, as a looping GIF with
     * delayMs per frame. Runs in the background; the listener gets the path or the reason.
     */
    public void makeGif(final File out, final int width, final List<String> paths, final int delayMs, final OnBasicListener listener) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Bitmap> frames = new ArrayList<>();
                    // Starts at 1 so the encoder never gets a zero height, even when every path is
                    // blank.
                    int height = 1;
                    for (String path : paths) {
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        // decodeFile returns null for a missing or unreadable file; the next line
                        // then throws and the whole job ends in the catch below.
                        Bitmap src = BitmapFactory.decodeFile(path);
                        // Integer arithmetic keeps the aspect ratio: a 1000x1500 source at width
                        // 300 gives 1500*300/1000 = 450. Math.max keeps very wide images at least
                        // 1 pixel high.
                        Bitmap frame = Bitmap.createScaledBitmap(src, width, Math.max(1, src.getHeight() * width / src.getWidth()), true);
                        height = Math.max(height, frame.getHeight());
                        frames.add(frame);
                    }
                    // The stream is closed before the listener hears of success, so the file is
                    // complete when its path is reported.
                    try (OutputStream os = new FileOutputStream(out)) {
                        // The last argument is the loop count, and in GIF 0 means repeat forever.
                        GifEncoder encoder = new GifEncoder(os, width, height, 0);
                        ImageOptions options = new ImageOptions().setDelay(delayMs, TimeUnit.MILLISECONDS);
                        for (Bitmap frame : frames) {
                            // Pixels are copied as ARGB ints row by row, with the frame width as
                            // the row length that addImage is also given.
                            int[] pixels = new int[frame.getWidth() * frame.getHeight()];
                            frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
                            encoder.addImage(pixels, frame.getWidth(), options);
                        }
                        // Writes the end of the GIF; without it the file would be incomplete.
                        encoder.finishEncoding();
                    }
                    listener.result(true, out.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    // The failure text is a fixed prefix followed by the exception message, which
                    // can be null.
                    listener.result(false, "合成失败：" + e.getMessage());
                }
            }
        });
    }
}
