package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.file.FileConnection;
import javax.microedition.rms.RecordStore;

/**
 * The Class EventLog writes a log to a file, to a record store and/or to the
 * console depending on boolean flags. Closing the instance flushes the log to
 * disk (if applicable).
 */
public class EventLog {
	
	/** The shared instance. */
	public static EventLog INSTANCE = new EventLog();
	
	/** The record store enabled. */
	private boolean recordStoreEnabled = false;
	
	/** The file enabled. */
	private boolean fileEnabled = false;
	
	/** The console enabled. */
	private boolean consoleEnabled = false;
	
	/** The buffering. */
	private boolean buffering = false;
	
	/** The disabled. */
	private boolean disabled = false;

	/** The record store. */
	private RecordStore recordStore = null;
	
	/** The serializer. */
	private Serializer serializer = new ObjectSerializer();
	
	/** The lock. */
	private final Object lock = new Object();
	
	/** The pending. */
	private Vector pending = new Vector();
	
	/** The bytes written. */
	private long bytesWritten = 0;
	
	/** The max records. */
	private long maxRecords = 250;

	/** The record store name. */
	private String recordStoreName = null;

	/** The file name. */
	private String fileName = null;
	
	/** The file connection. */
	private FileConnection fileConnection = null;
	
	/** The file output. */
	private DataOutputStream fileOutput = null;

	/** The filter. */
	private String filter = null;

	/**
	 * Log.
	 *
	 * @param label the label
	 */
	public void log(String label) {
		// Returns before reading the clock, so a disabled log does no work.
		if (this.disabled) {
			return;
		}
		long time = TFile.nanoTimeMs();
		record(label, time);
	}// end log

	/**
	 * Record.
	 *
	 * @param label the label
	 * @param time the time
	 */
	public void record(String label, long time) {
		if (this.disabled) {
			return;
		}

		// startTicks stays -1 unless the record store assigns an ID, and the output below relies
		// on that.
		TrainRecord er = new TrainRecord();
		er.startTicks = -1; // default to -1
		er.label = label;
		er.time = time;
		er.endTicks = -1;

		// One lock covers queuing and all three outputs. While buffering, records only go to
		// pending.
		synchronized (this.lock) {
			if (this.buffering) {
				this.pending.addElement(er);
			} // end if
			else { // persist
				try {
					if (this.recordStoreEnabled) {
						// The ID is read before addRecord under the lock, so it matches the new
						// record's ID and is serialized into it.
						er.startTicks = this.recordStore.getNextRecordID();

						byte[] data = serializer.serialize(er);
						bytesWritten = bytesWritten + (long) data.length;
						recordStore.addRecord(data, 0, data.length);
						// Keeps a sliding window of maxRecords: adding ID 251 deletes ID 1. A
						// failed delete is printed and ignored.
						if (er.startTicks > maxRecords) {
							try {
								recordStore.deleteRecord((int) (er.startTicks - maxRecords));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					// A line is "<id> <label>" when the record store gave an ID, otherwise just
					// the label.
					if (this.fileEnabled || this.consoleEnabled) {
						String out = "";
						if (er.startTicks > -1) {
							out = out + er.startTicks + " ";
						} // end if
						out = out + er.label;
						if (this.fileEnabled) {
							// File lines are UTF-8 with CRLF endings; bytesWritten counts both
							// record-store and file bytes.
							byte[] bytes = (out + "\r\n").getBytes("UTF-8");
							bytesWritten = bytesWritten + (long) bytes.length;
							this.fileOutput.write(bytes);
						} // end if
						if (this.consoleEnabled) {
							// The filter affects only console output and is matched as a prefix of
							// the whole line, including any ID.
							if (this.filter == null) {
								Log.out.println(out);
							}// end if
							else if (this.filter != null) {
								if (out.startsWith(filter)) {
									Log.out.println(out);
								}// end if
							} // end else if
						} // end if
					} // end if
				} // end try
				catch (Exception e) {
					// Any write failure is printed and the record is dropped; the caller is not
					// told.
					e.printStackTrace();
				} // end catch
			} // end else
		} // end synchronized (lock)
	}// end record

	/**
	 * Close.
	 */
	public void close() {
		if (this.disabled) {
			return;
		}

		// Each target is closed in its own try, so a record-store failure does not stop the file
		// being flushed.
		if (recordStoreEnabled) {
			try {
				recordStore.closeRecordStore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (this.fileEnabled) {
			try {
				this.fileOutput.flush();
				this.fileOutput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				this.fileConnection.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}// end close

	/**
	 * Sets the disabled.
	 *
	 * @param disabled the new disabled
	 */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}// end setDisabled

	/**
	 * Sets the console enabled.
	 *
	 * @param consoleEnabled the new console enabled
	 */
	public void setConsoleEnabled(boolean consoleEnabled) {
		this.consoleEnabled = consoleEnabled;
	}// end setConsoleEnabled

}// end EventLog
