package com.drasaria.exchange;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * Class RecordStoreInfa provides services for record store information acquiring
 */
public class RecordStoreInfa {
	// Constants
	private static final String REC_STORE = "dbInfa1";

	// instance of Record Store
	private RecordStore rs = null;

	// static Record Store variable
	private static RecordStoreInfa instance;

	/**
	 * Method instance return RecordStoreInfa instance
	 */
	public static RecordStoreInfa getInstance() {
		// Null until a RecordStoreInfa is constructed; each new one replaces it.
		return instance;
	}

	/**
	 * RecordStoreInfa constructor
	 */
	public RecordStoreInfa() {
		// define instance
		instance = this;
	}

	/**
	 * Method deleteAllRecord deletes all application records from record store
	 */
	public void deleteAllRecord() {
		try {
			// MIDP refuses to delete a store that is still open; any failure is only logged.
			RecordStore.deleteRecordStore(REC_STORE);
		} catch (Exception e) {
			db(e.toString());
		}
	}

	/**
	 * Method deleteRecord deletes particular record by given id, returns void
	 */
	public void deleteRecord(int recordId) {
		// Temprary vector for storage records information
		Vector vectorRecords = new Vector();
		// Requires rs to be open. The store is rebuilt without the record, so the rest get ids
		// 1..n-1 again in their old order.
		byte recData[];
		String stringRecord;
		try {
			// Saves records information to vectorRecords vector
			for (int i = 1; i <= rs.getNumRecords(); i++) {
				// Assumes ids run from 1 to getNumRecords with no gaps; a missing id throws and
				// aborts the whole rebuild.
				if (i != recordId) {
					recData = rs.getRecord(i);
					// new String(bytes) uses the default encoding, matching getBytes in addRecord.
					stringRecord = new String(recData);
					vectorRecords.addElement(stringRecord);
					recData = null;
				}
			}
			// Close record store
			rs.closeRecordStore();
			// Delete record store
			RecordStore.deleteRecordStore(REC_STORE);
			// Open record store
			openRecStore();
			// Refill information saved in vectorRecords vector
			for (int i = 0; i < vectorRecords.size(); i++) {
				stringRecord = (String) vectorRecords.elementAt(i);
				// If anything fails after the store is deleted, records not yet re-added are lost;
				// the error is only logged.
				addRecord(stringRecord);
			}

		} catch (Exception e) {
			db(e.toString());
		}
	}

	/**
	 * Method readRecords reads all application records from record store, saves
	 * records into vectorRecords vector and returns it
	 */
	public Vector readRecords() {
		// Temprary vector for storage records information
		Vector vectorRecords = new Vector();
		byte recData[];
		String stringRecord;
		try {
			// save records information to vectorRecords vector
			for (int i = 1; i <= rs.getNumRecords(); i++) {
				recData = rs.getRecord(i);
				stringRecord = new String(recData);
				vectorRecords.addElement(stringRecord);
				recData = null;
			}
		} catch (Exception e) {
			db(e.toString());
			// Any failure returns null rather than the records read so far, so callers must check
			// for null.
			return null;
		}
		return vectorRecords;
	}

	/**
	 * Method addRecord writes new record into open record store
	 */
	public void addRecord(String record) {
		// convert information string into byte array for writing to record
		// store
		byte rec[] = record.getBytes();

		try {
			// add record information to record store
			rs.addRecord(rec, 0, rec.length);
		} catch (Exception e) {
			db(e.toString());
		}
	}

	/**
	 * Method closeRecStore close record store instance
	 */
	public void closeRecStore() {
		try {
			rs.closeRecordStore();
		} catch (Exception e) {
			db(e.toString());
		}
	}

	/**
	 * Method openRecStore opens or creates record store instance
	 */
	public void openRecStore() {
		try {
			// Creates the store if it is missing. MIDP keeps it open until closeRecordStore is
			// called once per open, so every open needs a matching close.
			rs = RecordStore.openRecordStore(REC_STORE, true);
		} catch (Exception e) {
			db(e.toString());
		}
	}

	/**
	 * Method writes error into System.err stream
	 */
	private void db(String message) {
		System.err.println("Msg: " + message);
	}
}
