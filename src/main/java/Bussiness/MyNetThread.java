/*
 * A Thread whose run method is empty, so a started instance ends at once.
 */
package Bussiness;

public class MyNetThread extends Thread{

	@Override
	public void run() {
	}	

}
