/*
 * Stand-in for a network receipt printer (an ESC/POS thermal printer on TCP, a device that can't be
 * had here). It listens on 127.0.0.1 at a free port, keeps every byte that it receives, and answers
 * the automatic status request GS a n (1D 61 n) with a 4-byte status: online, cover shut, paper in.
 */
package printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

public class NetworkPrinter implements AutoCloseable {
	private final ServerSocket server;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();

	public NetworkPrinter() throws IOException {
		server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::acceptAll, "printer-stand-in");
		accept.setDaemon(true);
		accept.start();
	}

	/** The port that the user types beside 127.0.0.1. */
	public int port() {
		return server.getLocalPort();
	}

	/** All bytes received so far, over every connection. */
	public synchronized byte[] bytes() {
		return received.toByteArray();
	}

	/** The bytes received so far, read as the printer's GB2312 text. */
	public String text() {
		return new String(bytes(), Charset.forName("GB2312"));
	}

	private void acceptAll() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				Thread t = new Thread(() -> serve(s), "printer-stand-in-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try (Socket socket = s; InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
			byte[] buf = new byte[4096];
			int prev2 = -1, prev1 = -1;
			for (int n; (n = in.read(buf)) > 0;) {
				synchronized (this) {
					received.write(buf, 0, n);
				}
				boolean status = false;
				for (int i = 0; i < n; i++) {
					int b = buf[i] & 0xff;
					if (prev2 == 0x1D && prev1 == 0x61)
						status = true;
					prev2 = prev1;
					prev1 = b;
				}
				if (status) {
					out.write(new byte[] { 0, 0, 0, 0 });
					out.flush();
				}
			}
		} catch (IOException e) {
			// the app closed the connection
		}
	}

	@Override
	public void close() throws IOException {
		server.close();
	}
}
