/*
 * Part of the stand-in for the Baidu OCR SDK (not served by any registry): the recognition itself
 * is done by Debian's tesseract (packages tesseract-ocr, tesseract-ocr-chi-sim), run as
 * `tesseract <image> stdout -l chi_sim+eng`. The system properties "tesseract" (the program) and
 * "ocr.lang" (the languages) change those defaults.
 */
package com.baidu.ocr.sdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

final class Tesseract {

    private static final long TIMEOUT_SECONDS = 120;

    private Tesseract() {
    }

    /**
     * The text tesseract reads in the image. With detectDirection, page segmentation mode 1 lets
     * tesseract find the orientation (and turn the page) first.
     */
    static String read(File image, boolean detectDirection) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("tesseract", "tesseract"));
        command.add(image.getAbsolutePath());
        command.add("stdout");
        command.add("-l");
        command.add(System.getProperty("ocr.lang", "chi_sim+eng"));
        if (detectDirection) {
            command.add("--psm");
            command.add("1");
        }
        Process process = new ProcessBuilder(command).redirectErrorStream(false).start();
        final InputStream err = process.getErrorStream();
        final ByteArrayOutputStream errText = new ByteArrayOutputStream();
        Thread errReader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copy(err, errText);
                } catch (IOException ignored) {
                }
            }
        }, "tesseract-stderr");
        errReader.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            copy(in, out);
            if (!process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                process.destroy();
                throw new IOException("tesseract took longer than " + TIMEOUT_SECONDS + " s");
            }
            errReader.join(1000);
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            throw new IOException("interrupted", e);
        }
        if (process.exitValue() != 0) {
            throw new IOException("tesseract failed (" + process.exitValue() + "): "
                    + new String(errText.toByteArray(), Charset.forName("UTF-8")).trim());
        }
        return new String(out.toByteArray(), Charset.forName("UTF-8"));
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
