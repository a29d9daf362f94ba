package com.fendavio.bodlebookmp3r1.server;

import java.io.File;
import java.io.IOException;
import java.net.BindException;

public class ServerController {

	public static int port = 18080;
	public static String baseDir = "";

	private HttpServer server;
	private static ServerController instance = null;

	public ServerController() {
		server = null;
	}

	public static ServerController getInstance() {
		if (instance == null) {
			instance = new ServerController();
		}

		return instance;
	}

	public String buildUrl(String packageName, String entryName) {
		if (server == null)
			return "";

		return String.format("http://localhost:%d/%s@%s", server.getPort(),
				packageName, entryName);
	}

	public void start(int aPort, String path, HttpServer.Handler handler) {
		// Releases any running server before creating a new one.
		this.stop();

		Boolean errored = false;

		// Tries successive ports while the one tried is in use
		int port = aPort;
		do {
			errored = false;
			try {
				File docBase = new File(path).getAbsoluteFile();

				// A port in use moves to the next one. Any other IOException is reported and ends
				// the loop without a server.
				this.server = new HttpServer(port++, docBase, handler);
			} catch (BindException e) {
				errored = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} while (errored);
	}

	public void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	public HttpServer getServer() {
		return server;
	}

}
