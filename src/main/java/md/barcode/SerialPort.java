package md.barcode;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the scanner's serial port, which the device reaches through native code: the port
 * is opened as a plain file and read as a stream. Opening fails with an IOException where the
 * device file is absent.
 */
public class SerialPort {

	private static final Map<Integer, FileInputStream> PORTS = new HashMap<Integer, FileInputStream>();
	private static int nextFd = 1;

	private final int fd;

	public SerialPort(String path, int baudrate) throws SecurityException, IOException {
		FileInputStream in = new FileInputStream(path);
		synchronized (PORTS) {
			fd = nextFd++;
			PORTS.put(fd, in);
		}
	}

	public int getFd() {
		return fd;
	}

	/** Up to len bytes that the port has, as text; null when nothing came. */
	public String ReadSerial(int fd, int len) throws UnsupportedEncodingException {
		FileInputStream in;
		synchronized (PORTS) {
			in = PORTS.get(fd);
		}
		if (in == null) {
			return null;
		}
		byte[] buffer = new byte[len];
		int n;
		try {
			n = in.read(buffer);
		} catch (IOException e) {
			return null;
		}
		return n > 0 ? new String(buffer, 0, n, "GBK") : null;
	}

	public static void close(int fd) {
		FileInputStream in;
		synchronized (PORTS) {
			in = PORTS.remove(fd);
		}
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
