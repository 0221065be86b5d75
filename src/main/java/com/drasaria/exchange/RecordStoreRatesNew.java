package com.drasaria.exchange;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * Same handling as RecordStoreRates, but on the separate store "dbRatesNew1". rs is null until
 * openRecStore runs.
 */
public class RecordStoreRatesNew {
    private RecordStore rs = null;
    private static final String REC_STORE = "dbRatesNew1";
    private static RecordStoreRatesNew instance;

    /**
     * Costruttore
     */
	public RecordStoreRatesNew() {
        // Overwrites the shared instance, so getInstance returns the last object built, or null
        // before any.
        instance = this;
    }
   
    /**
     * Returns the instance of this class.
     *
     * @return The instance of this class.
     */
    public static RecordStoreRatesNew getInstance() {
        return instance;
    }

  public void deleteAllRecord(){
      try {
         // This throws if the store is open, and the error is only logged.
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
	// Reads IDs 1..getNumRecords(), so it relies on IDs having no gaps.
	for (int i = 1; i <= rs.getNumRecords(); i++) {
                    if (i!=numRec){
                    byte[] recData = rs.getRecord(i);
                    stringRecord = new String(recData);
                    vectorRecords.addElement(stringRecord);
                    recData = null;
                    }
        }
           
         rs.closeRecordStore();         
         // The store is closed first because an open store cannot be deleted. Rebuilding keeps the
         // IDs contiguous: removing ID 1 of 3 leaves IDs 1 and 2.
         RecordStore.deleteRecordStore(REC_STORE);
 
            // scrivo nuovamente i record sullo store
        openRecStore();
	// Records are re-added in their old order, so the relative order is kept.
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
                // null signals a read failure, while an empty store yields an empty Vector.
                return null;
            }
        return vectorRecords;
    }
		/**
     * Editta un record sul Record Store
     */
public void editRecord(int numRec, String record){
	byte [] rec=record.getBytes();
	try{
    // numRec must be an existing record ID. Otherwise setRecord throws, the exception is only
    // logged, and nothing changes.
    rs.setRecord(numRec,rec,0,rec.length);
        } catch (Exception e) {
            db(e.toString());
        }
}

     /**
     * Aggiunge un nuovo record sul record store
     */
public void addRecord(String record){
    byte [] rec=record.getBytes();
    try{
    // A failed add is only logged, so the caller cannot detect it.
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
