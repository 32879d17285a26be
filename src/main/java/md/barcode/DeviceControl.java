package md.barcode;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Stand-in for the scanner's power and trigger control: each command is written to the device's
 * control file. Opening fails with an IOException where the control file is absent.
 */
public class DeviceControl {

	private final FileWriter writer;

	public DeviceControl(String path) throws IOException {
		writer = new FileWriter(path, true);
	}

	private void write(String command) throws IOException {
		writer.write(command);
		writer.flush();
	}

	public void PowerOnDevice() throws IOException {
		write("1");
	}

	public void PowerOffDevice() throws IOException {
		write("0");
	}

	public void TriggerOnDevice() throws IOException {
		write("trigon");
	}

	public void TriggerOffDevice() throws IOException {
		write("trigoff");
	}

	public void DeviceClose() throws IOException {
		writer.close();
	}
}
