package com.fendavio.bodlebookmp3r1.server;

import java.io.File;
import java.io.IOException;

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

	public String buildUrl(String filePathe, String baseUrl) {
		if (server == null)
			return "";

		return String.format("http://localhost:%d/%s@%s", server.getPort(),
				filePathe, baseUrl);
	}

	public void start(int aPort, String path, HttpServer.Handler handler) {
		// Releases any running server before creating a new one.
		this.stop();

		Boolean errored = false;

		// Tries successive ports until the server can be created
		int port = aPort;
		do {
			errored = false;
			try {
				File docBase = new File(path).getAbsoluteFile();

				// Each IOException moves to the next port; the loop ends only once a server is
				// created.
				this.server = new HttpServer(port++, docBase, handler);
			} catch (IOException e) {
				errored = true;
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
