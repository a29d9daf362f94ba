/*
 * Runs a minimal HTTP/1.1 server on 127.0.0.1. The constructor binds the socket and starts a
 * daemon accept thread. That thread first notifies an OnReadyListener handler, then hands each
 * connection to a new thread running serve. serve reads the request line and headers, opens the
 * requested package entry through NPK, writes a 404 or a 200/206 header, streams the bytes, and
 * always closes the socket. stop closes the server socket, which ends the accept loop.
 */
package com.fendavio.bodlebookmp3r1.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Locale;

import kr.co.sysavan.android_npk2.NPK;

/**
 * Serves the entries of the NPK packages in docBase on loopback: GET /<package>@<entry> answers
 * with that entry as audio/mpeg, and "Range: bytes=N-" gets the rest from N.
 */
public class HttpServer {

	/** What the owner of a server hands in to hear from it. */
	public interface Handler {
	}

	/** Called once the server listens. */
	public interface OnReadyListener extends Handler {
		/**
		 * Runs on the accept thread just before its first accept, not on the thread that built the
		 * server.
		 */
		void onReady();
	}

	private final ServerSocket serverSocket;
	private final File docBase;

	/**
	 * Listens at once; throws IOException only when the port can't be had on loopback.
	 */
	public HttpServer(int port, File docBase, final Handler handler) throws IOException {
		this.docBase = docBase;
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));

		Thread acceptThread = new Thread(new Runnable() {
			public void run() {
				if (handler instanceof OnReadyListener) {
					((OnReadyListener) handler).onReady();
				}
				// Once stop has closed the socket, accept throws; the exception is swallowed and
				// this check ends the loop.
				while (!serverSocket.isClosed()) {
					try {
						final Socket socket = serverSocket.accept();
						// Each connection gets its own thread, so a long entry being streamed
						// never holds up the next accept.
						new Thread(new Runnable() {
							public void run() {
								serve(socket);
							}
						}).start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		}, "HttpServer");
		// As a daemon, the accept loop does not keep the process from exiting.
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private void serve(Socket socket) {
		try {
			// ISO-8859-1 maps every byte to one char, so header bytes read back unchanged.
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			String requestLine = in.readLine();
			long start = 0;
			String line;
			// Headers are read up to the blank line that ends them; only a Range header is used.
			while ((line = in.readLine()) != null && line.length() > 0) {
				String lower = line.toLowerCase(Locale.US);
				if (lower.startsWith("range:") && lower.contains("bytes=")) {
					String from = lower.substring(lower.indexOf("bytes=") + 6).trim();
					// For example, "Range: bytes=1000-500" sets start to 1000, and anything after
					// the dash is ignored. A value that doesn't parse throws, the catch below
					// takes it, and the socket closes with no reply.
					start = Long.parseLong(from.substring(0, from.indexOf('-')).trim());
				}
			}
			OutputStream out = socket.getOutputStream();
			// A missing request line gives an empty array, which fails the check below and ends in
			// a 404.
			String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
			long handle = 0;
			if (parts.length >= 2 && parts[0].equals("GET") && parts[1].indexOf('@') > 0) {
				String path = URLDecoder.decode(parts[1].substring(1), "UTF-8");
				File npkFile = new File(docBase, path.substring(0, path.lastIndexOf('@')));
				if (npkFile.isFile()) {
					// openNPKPackage receives the package file's path with the '@entry' suffix
					// appended.
					handle = NPK.openNPKPackage(npkFile.getPath() + path.substring(path.lastIndexOf('@')), 19, 80, 8, 30);
				}
			}
			// handle stays 0 when the request doesn't qualify or the file is missing. A
			// non-positive handle from NPK is treated the same way, so each of these cases answers
			// 404.
			if (handle <= 0) {
				out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
			} else {
				int size = NPK.getEntitySize(handle);
				// Clamping start to size keeps the cast within int range. A start at or past the
				// end gives a 206 with an empty body.
				int offset = (int) Math.min(start, size);
				// For example, with size 5000 and "bytes=1000-", the reply is 206 with
				// Content-Length 4000 and Content-Range "bytes 1000-4999/5000". With no Range
				// header, or with bytes=0-, the reply is 200 with all 5000 bytes.
				StringBuilder header = new StringBuilder(offset > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
				header.append("Content-Type: audio/mpeg\r\nAccept-Ranges: bytes\r\n");
				header.append("Content-Length: ").append(size - offset).append("\r\n");
				if (offset > 0) {
					header.append("Content-Range: bytes ").append(offset).append('-').append(size - 1).append('/').append(size).append("\r\n");
				}
				header.append("Connection: close\r\n\r\n");
				out.write(header.toString().getBytes("ISO-8859-1"));
				byte[] buffer = new byte[8192];
				// Each read asks for up to 8192 bytes at offset, and offset moves on by whatever
				// readEntity returns until the whole entry is sent.
				while (offset < size) {
					int count = NPK.readEntity(handle, buffer, offset, buffer.length);
					out.write(buffer, 0, count);
					offset += count;
				}
			}
			out.flush();
		} catch (Exception e) {
			// the client went away or sent no request
		} finally {
			// The socket is closed on every path; together with "Connection: close", this marks
			// the end of the body for the client.
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
