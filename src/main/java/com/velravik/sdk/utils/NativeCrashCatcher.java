/*
 * Starts a logcat child process and mirrors its output into a file: catchLog launches the process
 * and hands it to two background threads. LoggerRunner appends each standard-output line to the
 * file, and ProcessErrorRunnable reads the error stream until it ends. getInstance gives one
 * shared instance through double-checked locking, and catchLog needs the SDK builder's Context
 * already set, since the file lives in that Context's files directory.
 */
package com.velravik.sdk.utils;

import com.velravik.sdk.Velravik;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Copies logcat output into NativeCrashCatcher.txt in the app's private files folder.
 */
public class NativeCrashCatcher {

	/**
	 * volatile lets the unsynchronized first check in getInstance see a fully built instance.
	 */
	public static volatile NativeCrashCatcher mInstance;

	public static NativeCrashCatcher getInstance() {

		if (null == mInstance) {
			synchronized (NativeCrashCatcher.class) {
				if (null == mInstance) {
					mInstance = new NativeCrashCatcher();
				}
			}
		}
		return mInstance;
	}

	public LoggerRunner loggerRunner;
	public ProcessErrorRunnable errorRunnable;

	/**
	 * Each call starts a new process and two new threads; earlier ones are left running.
	 */
	public void catchLog() {

		try {
			Process p = new ProcessBuilder("logcat", "*").start();
			loggerRunner = new LoggerRunner(p);
			loggerRunner.setSaveFile(new File(Velravik.get().getBuilder().getContext().getFilesDir(),
					"NativeCrashCatcher.txt"));
			loggerRunner.start();
			errorRunnable = new ProcessErrorRunnable(p);
			errorRunnable.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public class LoggerRunner implements Runnable {
		public Process p;
		public BufferedReader br;
		public File file;

		public LoggerRunner(Process p) {
			this.p = p;
		}

		public void setSaveFile(File file) {

			this.file = file;
		}

		@Override
		public void run() {
			FileWriter fw = null;

			// If the file cannot be created, file becomes null and no writer is opened, but lines
			// are still read and dropped, so the logcat pipe keeps draining.
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					file = null;
				}
			}
			if (null != file) {
				try {
					// The true flag opens the file in append mode, so output from earlier runs is
					// kept.
					fw = new FileWriter(file, true);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			InputStreamReader isr = new InputStreamReader(p.getInputStream());
			br = new BufferedReader(isr);
			String line = null;
			try {
				while (true) {
					line = br.readLine();
					if (null != line) {
						if (fw != null) {
							fw.append(line);
							fw.append("\n");
							// Flushing after each line puts it on disk at once, so it survives if
							// the process dies right after.
							fw.flush();
						}
					} else {
						// readLine returns null at end of stream; instead of stopping, the loop
						// sleeps 10 ms and reads again, so only an IOException ends it.
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							// An interrupt is only logged, and the loop keeps reading.
							e.printStackTrace();
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fw != null) {
					try {
						fw.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != br) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

		public void start() {
			Thread logger = new Thread(this);
			logger.start();
		}
	}

	public class ProcessErrorRunnable implements Runnable {
		public Process p;
		public BufferedReader br;

		public ProcessErrorRunnable(Process p) {
			this.p = p;
		}

		@Override
		public void run() {
			InputStreamReader isr = new InputStreamReader(p.getErrorStream());
			br = new BufferedReader(isr);
			String line = null;
			try {
				// drain the error stream so the process does not block
				while (true) {
					line = br.readLine();
					if (null == line) {
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != br) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

		public void start() {
			Thread errorThread = new Thread(this);
			errorThread.start();
		}
	}

}
