package NetInterface;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	/**
	 * Copies is to os in 1024-byte chunks until read returns -1. Any exception ends the copy
	 * and is rethrown as a RuntimeException, leaving os partly written. Neither stream is closed.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			byte[] bytes = new byte[1024];

			while (true) {
				int count = is.read(bytes, 0, bytes.length);
				if (count == -1) {
					return;
				}
				os.write(bytes, 0, count);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
