package com.zentenex.utils;

public class ThreadUtils {
	/**在退出游戏之前，暂停的时间（毫秒）*/
	public static final long DELAY_FOR_CLOSE_THREAD_TIME = 2000;
	/** 
	 * pause a thread 
	 * @param delayTime time to delay
	 */
	public static void delay(long delayTime) {
		try {
			// Blocks the calling thread. An interrupt or any other exception is dropped and ends
			// the pause early.
			Thread.sleep(delayTime);
		} catch (Exception e) {}
	}
	/** 
	 * delay for 2000 millis secs to let threads close
	 */
	public static void delayForKillTrd() {
		delay(DELAY_FOR_CLOSE_THREAD_TIME);
	}

}
