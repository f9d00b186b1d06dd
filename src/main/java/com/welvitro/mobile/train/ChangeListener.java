/*
 * Sends one request to a server on its own thread and parses the reply. Non-empty request data is
 * encrypted and URL-safe base64 encoded into the query. The whole response is then read and either
 * handed back raw or parsed from the data element into a Vector of Hashtables, one per item
 * element, keyed by fieldNames. Results reach onResult or onError, and running is cleared in the
 * finally block.
 */
package com.welvitro.mobile.train;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;

public class ChangeListener implements Runnable{	
	public void onError(Exception e) {
		e.printStackTrace();
	}
	public void onResult(Object data) {}
	
	public boolean rawResult = false;
	public boolean running = false;
	public String action = "listEmails";
	public String requestData = "";
	public String serverUrl = "http://localhost:8084/";
	public String itemTag = "email";
	public String fieldNames[] = new String[]{"id","from","subject","content","attachment","senddate"};
	
	
	/**
	 * Returns the text between the first opening tag and the first closing tag, so tag id on
	 * <id>7</id> gives 7; a missing opening tag gives an empty string.
	 */
	public String getValue(String tag, String str) {
		int i = str.indexOf("<"+tag+">");
		if(i==-1) return "";
		return str.substring(i+("<"+tag+">").length(),str.indexOf("</"+tag+">"));
	}

	public void run() {
		try {
			
			byte[] encRequest = null;
			if(requestData != null && requestData.length() > 0) {
				setStatus("encrypting");
				ByteCipher cipher = new ByteCipher("<cipher-key>");
				encRequest = cipher.encodeText(requestData);
				encRequest = UrlSafeBase64.encode(encRequest);
			}
			
			setStatus("sending http");
			HttpClient conn = new HttpClient(serverUrl+"/Controller?type=mob&bc="+action+"&data="+(encRequest==null ? "" : new String(encRequest,"UTF-8")));
			ByteArrayOutputStream bout = new ByteArrayOutputStream(8192);
			byte buf[] = new byte[8192];
			int total = 0;

			setStatus("receiving http" );
			// Reads 8192-byte chunks until readBytes reports -1; the finally block closes the
			// connection even when a read throws.
			try {
			while(true)
			{
				int readBytes = conn.readBytes(buf, buf.length);
				if((readBytes == -1))break;
				total = total+readBytes;
				setStatus("receiving http "+total);
				bout.write(buf,0,readBytes);
			}
			Log.out.println("Received "+total+" bytes");
			} finally {
				conn.close();
			}
			
			
			if(rawResult) {
				setStatus("finished");
				onResult(bout.toByteArray());
				return;
			}
			
			setStatus("xml decoding");
			
			Log.out.println("total bytes = "+total);
			setStatus("xml size "+total);
			String data = new String(bout.toByteArray(),"UTF-8");
			
			// Adding 6 skips the six characters of the opening data tag; when the closing tag is
			// missing, everything to the end is kept.
			int start = data.indexOf("<data>");
			if(start == -1) throw new Exception("no data in server response");
			start = start+6;
			int end = data.indexOf("</data>");
			data = data.substring(start,end==-1 ? data.length() : end);
			
			
			// An error element in the payload becomes an exception carrying its text, which the
			// outer catch passes to onError.
			if(data.indexOf("<error>") > -1) {
				throw new Exception(getValue("error", "server error "+data));
			}
			
			setStatus("building");
			
			// one Hashtable of field values per item element
			boolean end2 = true;
			Vector messages = new Vector();
			while(end2) {
				// Each pass cuts data past the item's closing tag, so the next search finds the
				// following item. A missing closing tag or any exception ends the loop with the
				// items gathered so far.
				try{
					int s2 = data.indexOf("<"+itemTag+">");
					if(s2 == -1) end2=false;
					start = s2+("<"+itemTag+">").length();
					end = data.indexOf("</"+itemTag+">");
					if(end > -1) {
						
						String msgStr = data.substring(start,end);
						data = data.substring(end+("</"+itemTag+">").length());
						Hashtable msg = new Hashtable();
						for(int i = 0; i < fieldNames.length; i++) {
							msg.put(fieldNames[i], getValue(fieldNames[i],msgStr));
						}
						messages.addElement(msg);
					}else end2 = false;
					
				} catch (Exception e) {
					e.printStackTrace();
					end2 = false;
				}
				
			}
			
			setStatus("finished");
			onResult(messages);
			
		} catch(Exception e) {
			e.printStackTrace();
			Log.out.println("An error occured "+e);
			onError(e);
		} finally {
			running = false;
		}
		
		
	}
	
	public void setStatus(String value){}
}
