package com.drasaria.exchange;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * Wraps the record store "dbRates1". rs stays null until openRecStore runs, so the other methods
 * need the store opened first.
 */
public class RecordStoreRates {
    private RecordStore rs = null;
    private static final String REC_STORE = "dbRates1";
    private static RecordStoreRates instance;

    /**
     * Costruttore
     */
	public RecordStoreRates() {
        // Each construction overwrites the shared instance, so getInstance returns the last object
        // built, or null before any.
        instance = this;
    }
   
    /**
     * Returns the instance of this class.
     *
     * @return The instance of this class.
     */
    public static RecordStoreRates getInstance() {
        return instance;
    }

  public void deleteAllRecord(){
      try {
         // deleteRecordStore throws while the store is still open, and here the exception is only
         // logged.
         RecordStore.deleteRecordStore(REC_STORE);
      }catch (Exception e) {
                db(e.toString());
      }
  }
  
    /**
     * Cancella dallo store il record numRec
     */

public void deleteRecord(int numRec){
		// leggo i record dallo store
	Vector vectorRecords = new Vector();
        String stringRecord = null;
    try {
	// Record IDs start at 1, and this loop expects them to run 1..getNumRecords() without gaps.
	for (int i = 1; i <= rs.getNumRecords(); i++) {
                    if (i!=numRec){
                    byte[] recData = rs.getRecord(i);
                    // The bytes decode with the default encoding, matching getBytes() in
                    // addRecord.
                    stringRecord = new String(recData);
                    vectorRecords.addElement(stringRecord);
                    recData = null;
                    }
        }
           
         // The store must be closed before deleteRecordStore, or the delete throws.
         rs.closeRecordStore();         
         // The store is rebuilt rather than deleted in place so the IDs stay contiguous. Deleting
         // record 2 of 4 rewrites records 1, 3 and 4 as IDs 1, 2 and 3.
         RecordStore.deleteRecordStore(REC_STORE);
 
            // scrivo nuovamente i record sullo store
        openRecStore();
	for (int i=0; i < vectorRecords.size(); i++)
	  {
          stringRecord = (String)vectorRecords.elementAt(i);
          addRecord(stringRecord);
	      }
                 } catch (Exception e) {
                db(e.toString());
            }
}
    /**
     * Read the record of the application
     */
public Vector readRecords() {
        Vector vectorRecords = new Vector();
        byte[] recData;
        String stringRecord = null;
        try {
            for (int i = 1; i <= rs.getNumRecords(); i++) {
                recData = rs.getRecord(i);
                        stringRecord = new String(recData);
                        vectorRecords.addElement(stringRecord);
                        recData = null;
                    }
            } catch (Exception e) {
                db(e.toString());
                // Returns null on any read error, but an empty Vector for an empty store.
                return null;
            }
        return vectorRecords;
    }
    
    /**
     * Aggiunge un nuovo record sul record store
     */
public void addRecord(String record){
    byte [] rec=record.getBytes();
    try{
    rs.addRecord(rec,0,rec.length);
        } catch (Exception e) {
            db(e.toString());
        }
    }


    /**
     * Chiude il record store
     */
public void closeRecStore(){
	try{
        rs.closeRecordStore();
        } catch (Exception e) {
            db(e.toString());
        }
    }
    
    /**
     * Apre il record store
     */
public void openRecStore(){
	try{
        // Passing true creates the store if it is missing.
        rs=RecordStore.openRecordStore(REC_STORE, true);
	} catch (Exception e) {
		db(e.toString());
        }
    }

    /**
     * Private Methods
     * ================================================================
     * Prints a debug message to the error stream.
     * @param msg The message to be displayed.
     */
    private void db(String msg) {
        System.err.println("Msg: " + msg);
    }
}
