/*
 * Downloads the daily euro reference-rate XML over HTTP and replaces the contents of the rates and
 * info record stores with it, while a progress form reports the outcome. run drives the sequence:
 * it shows the progress form, fetches the document into a buffer, parses it into the stores, then
 * builds a new main form that rereads them. An IOException or SecurityException at any of these
 * steps leaves the progress form showing a failure message instead.
 */
package com.drasaria.exchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

    public class Connect  implements Runnable {
        /**
         * Synchronized on the shared instance, so a second update started while one runs waits
         * rather than interleaving store writes and use of the connection field.
         */
        public synchronized void run(){

            ConnectingForm connectingForm = new ConnectingForm();

            try {
                connectingForm.append("\n Get data - ");
                StringBuffer stringBufferFile = getFileHttpConnection(URL_FINANCE);
                // A malformed document, like an HTTP failure, reaches badConnect, and the stores
                // keep their rows.
                parseRates(stringBufferFile);
                connectingForm.append("Ok");
                connectingForm.goodConnect();
                // Runs after goodConnect, so the new form replaces the progress screen as soon as
                // it is built.
                new ExchangeForm();
            }catch (IOException e) {
                connectingForm.badConnect();
            }catch (SecurityException e) {
                // Connector.open throws it when the user denies the network permission.
                connectingForm.badConnect();
            }
        }

        /**
         * The document is read through once first, so a malformed one throws IOException before
         * anything is written. Then both stores are emptied and the document parsed. Cube elements
         * with one attribute go to the info store, and those with two go to the rates store as
         * "code\nrate".
         */
        public void parseRates(StringBuffer stringBufferFile) throws IOException {

            KXmlParser parser = new KXmlParser();
            InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(stringBufferFile.toString().getBytes()));
            RecordStoreInfa rsi = RecordStoreInfa.getInstance();
            RecordStoreRates r = RecordStoreRates.getInstance();
            try {
                KXmlParser check = new KXmlParser();
                check.setInput(new InputStreamReader(new ByteArrayInputStream(stringBufferFile.toString().getBytes())));
                while (check.next() != XmlPullParser.END_DOCUMENT) {
                }
                // The real pass gets a fresh reader over the same buffer, because the check pass
                // has consumed its own.
                parser.setInput(reader);
                boolean doJob = true;
                rsi.deleteAllRecord();
                r.deleteAllRecord();
                rsi.openRecStore();
                r.openRecStore();
                // EUR is written first with rate 1, so it sits at index 0 of the rates store; the
                // main form relies on that to seed its amount and rate fields with 1.
                r.addRecord("EUR" + "\n" + "1");
                while(doJob) {
                    try {
                        int event = parser.next();
                        // getName can be null for text and end-document events, which is why name
                        // is compared with Cube only after START_TAG is confirmed.
                        String name = parser.getName();
                        if (event == XmlPullParser.END_DOCUMENT) {
                            doJob = false;
                            break;
                        }else if (event == XmlPullParser.START_TAG && name.equals("Cube")) {
                          if (parser.getAttributeCount() == 1) {
                              rsi.addRecord(parser.getAttributeValue(0));
                          }
                          if (parser.getAttributeCount() == 2) {
                              r.addRecord(parser.getAttributeValue(0)+"\n"+parser.getAttributeValue(1));
                          }
                        }
                    }catch (org.xmlpull.v1.XmlPullParserException e) {
                        System.out.println("Во время парсинга с парсером случилось что-то нехорошее");
                    }catch (IOException e) {
                        System.out.println("Во время парсинга парсер потерял связь с источником данных");
                    }
                }


            }catch (org.xmlpull.v1.XmlPullParserException e) {
                System.out.println("Не удалось связать парсер с потоком данных");
                throw new IOException(e.getMessage());
            }finally {
                // Both stores are closed whether parsing finished or the check pass threw.
                rsi.closeRecStore();
                r.closeRecStore();
            }
        }

        /**
         * Reads the whole response one byte at a time, turning each byte into one char of the
         * buffer. A status other than 200 and a URL that does not open as an HTTP connection both
         * surface as IOException, and the finally closes the stream and the connection on every
         * path out.
         */
        public StringBuffer getFileHttpConnection(String url) throws IOException {
            InputStream is = null;

            try {
                conn = (HttpConnection) Connector.open(url, Connector.READ);
                conn.setRequestMethod(HttpConnection.GET);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                int rc = conn.getResponseCode();
                if (rc != HttpConnection.HTTP_OK) {
                    System.out.println("HTTP response code: "+rc);
                    throw new IOException("Not an HTTP URL");
                }
                is = conn.openInputStream();

                int ch;
                StringBuffer sbFile = new StringBuffer();
                while ((ch = is.read()) != -1) {
                    sbFile.append((char) ch);
                }
                return sbFile;

            } catch (ClassCastException cce) {
                System.out.println("getFileHistoricalHttpConnection"+"Not an HTTP URL");
                throw new IOException("Not an HTTP URL");
            } finally {
                if (is != null)
                    is.close();
                if (conn != null)
                    conn.close();
            }
        }
        private static final String URL_FINANCE=  "http://www.ecb.europa.eu/stats/eurofxref/eurofxref-daily.xml";
        /**
         * Kept as a field so the finally block can close it; it is shared by every call on this
         * instance, and run's lock keeps two downloads from using it at once.
         */
        private HttpConnection conn;

    }
