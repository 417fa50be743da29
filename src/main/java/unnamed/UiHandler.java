/*
 * Runs Runnables through one static Handler by wrapping each in a message tagged WHAT_RUN, sent
 * after FRAME_DELAY milliseconds or a caller-given delay. handleMessage unwraps and runs them. The
 * handler uses the no-argument Handler constructor at class load, so it binds to the looper of the
 * thread that first touches UiHandler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 与UI线程打交道需要post runnable。使用UIHandler的一些方法，可以更容易地post Runnable们。<br>
 * 
 * <br>
 * 该类不可以new出来。<br>
 */
public class UiHandler {
	/** 一帧的延迟，单位毫秒 */
	public static final int FRAME_DELAY = 16;
	private static final int WHAT_RUN = 1000;
	private static final Handler handler = new RunnableHandler();
	
	/**
	 * Throwing here also blocks instantiation through reflection.
	 */
	private UiHandler() {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * post一个Runnable到UI线程的消息队列中，这个Runnable将在一帧的时间后执行。<br>
	 * 
	 * @param runnable 将要使用的Runnable
	 */
	public static void postNextFrame(final Runnable runnable) {
		Message message = new Message();
		message.what = WHAT_RUN;
		message.obj = runnable;
		handler.sendMessageDelayed(message, FRAME_DELAY);
	}
	
	public static void postDelayed(final Runnable runnable, final long delay) {
		Message message = new Message();
		message.what = WHAT_RUN;
		message.obj = runnable;
		handler.sendMessageDelayed(message, delay);
	}

    static class RunnableHandler extends Handler {
    	private RunnableHandler() {
			super();
		}

		@Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
            case WHAT_RUN:
                // Messages with other what values, or with a null obj, are ignored.
                if (msg.obj != null) {
                	final Runnable runnable = (Runnable) msg.obj;
                    runnable.run();
                }
                break;
            }
        }
    }
}
