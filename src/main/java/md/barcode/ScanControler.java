/*
 * Drives a barcode scanner that is controlled through /proc/driver/scan and read over the serial
 * port /dev/eser0. Call the constructor on a thread with a Looper, then ScanControlResume to open
 * the port and start ReadThread, then BeginScan to power the engine and press its trigger. Each
 * read posts to the handler; a non-empty scan beeps, is stored for getScanString, and sends what=3
 * to the caller's handler. If nothing arrives within 3500 ms, RetrigTask releases the trigger; 60
 * s of idle time then powers the device off. ScanControlerOnPause and ScanControleronDestroy stop
 * reading and free the resources.
 */
package md.barcode;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

public class ScanControler
{
	private Handler handler = null;
	private SerialPort mSerialPort;
	/**
	 * File descriptor of the serial port; the port counts as opened only when this is positive.
	 */
	public int fd;
	private ReadThread mReadThread;
	private String buff = new String();
	/**
	 * True only after DeviceControl opened in the constructor; every later method does nothing
	 * while it is false.
	 */
	private boolean ops = false;
	private boolean Powered = false;
	/**
	 * True while the trigger is released and a new scan may start; false while a trigger press
	 * waits for data.
	 */
	private boolean key_start = true;
	private SoundPool soundPool;
	private int soundId;
	private static final String TAG = "SerialPort";
	private DeviceControl DevCtrl;
	private Timer timer = new Timer();
	private Timer retrig_timer = new Timer();
	private String scanData = new String();
	private Handler returnHandler;
	private boolean Opened = false;
	private Handler t_handler = null;
	private Handler n_handler = null;
	
	public String getScanString(){
		return scanData;
	}
	
	public void setHandler(Handler handler){
		returnHandler = handler;
	}
	
	public ReadThread getReadThread(){
		return mReadThread;
	}

	public void BeginScan(Handler handler) {

		try {
		if(key_start)
		{
			returnHandler = handler;
			if (!Powered){
				DevCtrl.PowerOnDevice();
				Powered = true;
			}
			timer.cancel();
			DevCtrl.TriggerOnDevice();
			// A cancelled Timer cannot schedule again, so a fresh one is made for each 3500 ms
			// trigger timeout.
			retrig_timer = new Timer();
			key_start = false;
			retrig_timer.schedule(new RetrigTask(), 3500);
		}
		}catch (IOException e)
		{Log.d(TAG, "FFF");
		e.printStackTrace();}
		
	}
	
	public void BeginScan() {

		try {
		if(key_start)
		{
			if (!Powered){
				DevCtrl.PowerOnDevice();
				Powered = true;
			}
			timer.cancel();
			DevCtrl.TriggerOnDevice();
			retrig_timer = new Timer();
			key_start = false;
			retrig_timer.schedule(new RetrigTask(), 3500);
		}
	}catch (IOException e)
	{
		Log.d(TAG, "FFF");
		e.printStackTrace();
	}
	}
	
	class RetrigTask extends TimerTask
	{
		@Override
		public void run()
		{
			Message message = new Message();
			message.what = 1;
			n_handler.sendMessage(message);
		}
	}

	public ScanControler()
	{
		try {
			DevCtrl = new DeviceControl("/proc/driver/scan");
		} catch (SecurityException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			Log.d(TAG, "AAA");
			return;
		}
		ops = true;
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundId = soundPool.load("/system/media/audio/ui/VideoRecord.ogg", 0);
		// Handlers made with the no-argument constructor bind to the creating thread's Looper, so
		// all three run their messages on that thread.
		t_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Sent by MyTask after 60 s without a new read or trigger release; it powers the
				// engine off so the next BeginScan powers it on again.
				if (msg.what == 1) {
					try {
						DevCtrl.PowerOffDevice();
					} catch (IOException e) {
						Log.d(TAG, "BBB");
						e.printStackTrace();

					}
					Powered = false;
				}
			}
		};
		n_handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1)
				{
					try
					{
						// Releases the trigger only if it is still held, because a scan that
						// arrived first has already set key_start to true.
						if (!key_start)
						{
							DevCtrl.TriggerOffDevice();
							timer = new Timer();
							timer.schedule(new MyTask(), 60000);
							key_start = true;
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		};
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every what=1 message from ReadThread restarts the 60 s power-off countdown.
				if (msg.what == 1) {
					timer.cancel();
					timer = new Timer();
					timer.schedule(new MyTask(), 60000);
				}
				if (msg.what == 1 && !key_start) {
					scanData = (String) msg.obj;
					key_start = true;
					retrig_timer.cancel();
					try {
						soundPool.play(soundId, 1, 1, 0, 0, 1);
						// An empty read still beeps and releases the trigger, but it does not
						// notify the caller.
						if(!scanData.equals("")){
					       	Message message = new Message();
						    message.what = 3;
							returnHandler.sendMessage(message);
						}
					} catch (Exception e) {

					}
				}
			}
		};
	}
	
	public void ScanControlResume()
	{


		// When the port fails to open, the sound pool and device are released and ops is cleared,
		// so later calls do nothing.
		if (ops == true) {
			if(!Opened){
			try {
				mSerialPort = new SerialPort("/dev/eser0", 9600);
			} catch (SecurityException | IOException e) {
				Log.d(TAG, "DDD");
				e.printStackTrace();
				ops = false;
				soundPool.release();
					try {
						DevCtrl.DeviceClose();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				return;
			}
			fd = mSerialPort.getFd();
			if (fd > 0) {
				Log.d(TAG, "opened");
				Opened = true;
			}
			}
			// A new reader thread is started on each resume; ScanControlerOnPause interrupts it.
			mReadThread = new ReadThread();
			mReadThread.start();
		}
	}
	
	public void ScanControleronDestroy(){
		if (ops == true)
		{
			try {
				soundPool.release();
				DevCtrl.DeviceClose();
			} catch (IOException e) {
				Log.d(TAG, "EEE");
				e.printStackTrace();
			}
		}
	}
	
	public void ScanControlerOnPause(){
		if (ops == true) {
			mReadThread.interrupt();
			timer.cancel();
			retrig_timer.cancel();
			try {
				DevCtrl.PowerOffDevice();
				// Blocks the calling thread for one second after power-off, before the port is
				// closed.
				Thread.sleep(1000);
			} catch (IOException e) {
				Log.d(TAG, "CCC");
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Powered = false;
			if(Opened){
				SerialPort.close(fd);
				Opened = false;
			}
		}
		Log.d(TAG, "onPause");
	}
	
	
	
	private class ReadThread extends Thread {
		@Override
		public void run() {
			super.run();
			while (!isInterrupted()) {
				try {
					// A non-null read is posted as what=1 with the text; a null read is posted as
					// what=0, which the handler ignores.
					buff = mSerialPort.ReadSerial(fd, 1024);
					if (buff != null) {
						Message message = new Message();
						message.what = 1;
						message.obj = buff;
						handler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = 0;
						handler.sendMessage(message);
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}
	class MyTask extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			t_handler.sendMessage(message);
		}
	}
}
