/*
 * Writes byte buffers to one file: open replaces any existing file and wraps it in a buffered
 * stream, write goes through that buffer, and close releases both. Errors are printed, never
 * thrown.
 */
package app.io;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileRecorder{
	private File file = null;
	private FileOutputStream fileStream = null;
	private BufferedOutputStream bufferedStream = null;
	private String path = "";
	
	public void open(String filePath){
		path = filePath;
		
		try {
			file = new File(filePath);
			// Deleting first means append mode still starts from an empty file.
			if (file.exists()) file.delete();
			fileStream = new FileOutputStream(file, true);
			bufferedStream = new BufferedOutputStream(fileStream);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}        
	}
	
	public void write(byte[] buffer){
		try {
			// Null until open succeeds, so earlier writes are dropped.
			if(bufferedStream != null){
				bufferedStream.write(buffer);	
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public void close(){
		// Closing the buffer first flushes pending bytes into fileStream.
		if(bufferedStream != null){
		    try {
		    	bufferedStream.close();
		    } 
		    catch (IOException e) {
		    	e.printStackTrace();
		    }
		}
		if(fileStream != null){
		    try {
		    	fileStream.close();
		    } 
		    catch (IOException e) {
		    	e.printStackTrace();
		    }
		}
		file = null;
	}
}
