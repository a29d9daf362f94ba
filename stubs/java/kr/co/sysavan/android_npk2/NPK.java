/*
 * Stand-in for the native NPK package reader (a JNI library that can't be had here): a small
 * working replacement that reads a package as a ZIP archive. The key numbers are taken and not used.
 */
package kr.co.sysavan.android_npk2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NPK {
	private static final Map<Long, byte[]> entities = new HashMap<Long, byte[]>();
	private static long nextHandle = 1;

	/**
	 * Opens "<package file>@<entry>" and returns a positive handle to that entry, or 0 when the
	 * package or the entry can't be read.
	 */
	public static synchronized long openNPKPackage(String path, int k0, int k1, int k2, int k3) {
		int at = path.lastIndexOf('@');
		if (at < 0) {
			return 0;
		}
		try (ZipFile zip = new ZipFile(path.substring(0, at))) {
			ZipEntry entry = zip.getEntry(path.substring(at + 1));
			if (entry == null) {
				return 0;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = zip.getInputStream(entry)) {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			}
			long handle = nextHandle++;
			entities.put(handle, out.toByteArray());
			return handle;
		} catch (IOException e) {
			return 0;
		}
	}

	public static synchronized int getEntitySize(long handle) {
		byte[] data = entities.get(handle);
		return data == null ? 0 : data.length;
	}

	/**
	 * Copies up to size bytes of the entry, starting at offset, to the start of buffer; returns the
	 * count copied.
	 */
	public static synchronized int readEntity(long handle, byte[] buffer, int offset, int size) {
		byte[] data = entities.get(handle);
		if (data == null || offset >= data.length) {
			return 0;
		}
		int count = Math.min(Math.min(size, buffer.length), data.length - offset);
		System.arraycopy(data, offset, buffer, 0, count);
		return count;
	}
}
