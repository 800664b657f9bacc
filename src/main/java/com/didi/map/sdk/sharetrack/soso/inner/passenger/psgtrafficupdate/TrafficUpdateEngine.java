package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgtrafficupdate;

/**
 * 引擎类
 * 提供轮询功能的loop引擎
 */
public class TrafficUpdateEngine {

	/*
	 * 子线程
	 */
	protected LooperThread mLooperThread;
	protected Runnable mTask;// 执行任务

	protected boolean isRelease;// 是否释放
	protected boolean isPause;// 是否暂停
	protected boolean isRunning = false;// 是否在运行中

	private long mLooperTime = 60000;// 轮询间隔ms
	private Object lock = new Object();// loop申请的锁

	public TrafficUpdateEngine(Runnable task) {
		mTask = task;
	}

	/**
	 * 初始化--准备
	 */
	public void init() {
		isRelease = false;
		isRunning = false;
	}

	/**
	 * 是否释放
	 * @return true：已经释放；false：没有
	 */
	public boolean isRelease() {
		return isRelease;
	}

	/**
	 * 是否是否运行中
	 * @return true：是；false：否
	 */
	public boolean isRunning() {
		return isRunning;
	}

	/**
	 * 设置是否暂停
	 * @param isPause true：暂停；false：继续
	 */
	public void setPause(boolean isPause) {
		this.isPause = isPause;
		wakeUp();
	}

	/**
	 * 启动
	 */
	public void start() {
		isRunning = true;
		isPause = false;
		initAndRunThread();
	}

	/**
	 * 唤醒
	 */
	public void wakeUp() {
		if (mLooperThread != null) {
			mLooperThread.notifyWakeUp();
		}
	}

	/**
	 * Synchronized so that two start calls create at most one looper thread.
	 */
	private synchronized void initAndRunThread() {
		if (mLooperThread == null) {
			mLooperThread = new LooperThread();
			mLooperThread.start();
		}
	}

	/**
	 * 停止
	 */
	public void stop() {
		// After stop, mLooperThread is cleared, so a later start() creates a new thread and
		// polling resumes.
		isRelease = true;
		isRunning = false;
		LooperThread thread;
		synchronized (this) {
			thread = mLooperThread;
			mLooperThread = null;
		}
		if (thread != null) {
			thread.stopThread();
		}
	}

	public void setLooperTime(long time) {
		mLooperTime = time;
	}

	/*
	 * 内部线程类
	 */
	class LooperThread extends Thread {
		private boolean isStop = false;

		public LooperThread() {
			super("TrafficUpdateLooperThread");
		}

		@Override
		public void run() {
			// 轮询线程设置低优先级
			android.os.Process.setThreadPriority(10);
			while (!isStop) {// loop未停止
				try {
					synchronized (lock) {
						// 休眠
						lock.wait(mLooperTime);
					}
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// A thread that has been stopped or is no longer the engine's current thread exits
				// instead of running the task.
				if (isStop || mLooperThread != this) {
					return;
				}
				// 暂停状态不发送请求
				if (!isPause && mTask != null) {
					mTask.run();
				}
			}
		}

		public void notifyWakeUp() {
			synchronized (lock) {
				lock.notify();
			}
		}

		public void stopThread() {
			isStop = true;
			notifyWakeUp();
		}
	}
}
