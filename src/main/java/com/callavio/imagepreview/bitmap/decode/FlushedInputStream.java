/*
 * Wraps a stream so that skip keeps going until the requested count is passed or the stream ends,
 * and returns the count actually skipped.
 */
package com.callavio.imagepreview.bitmap.decode;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 跳过字节时，若底层流一次跳过0个字节，则改为读取一个字节，
 * 直到跳过了请求的长度或到达流末尾，返回实际跳过的字节数。
 */
public class FlushedInputStream extends FilterInputStream {
	public FlushedInputStream(InputStream inputStream) {
		super(inputStream);
	}

	@Override
	public long skip(long n) throws IOException {
		long totalBytesSkipped = 0L;
		while (totalBytesSkipped < n) {
			long bytesSkipped = in.skip(n - totalBytesSkipped);
			if (bytesSkipped == 0L) {
				// Reads through the wrapped stream, consuming one byte and showing whether the
				// stream has ended.
				int bytes = read();
				if (bytes < 0) {
					break;
				} else {
					bytesSkipped = 1;
				}
			}
			totalBytesSkipped += bytesSkipped;
		}
		return totalBytesSkipped;
	}
}
