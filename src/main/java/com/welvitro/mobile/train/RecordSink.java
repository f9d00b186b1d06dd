package com.welvitro.mobile.train;

/**
 * Receives each record PackedRecordStore reads in streaming mode, instead of its entries list.
 */
public interface RecordSink {
	void onRecord(Object record);
}
