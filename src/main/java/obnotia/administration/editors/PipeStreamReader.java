package obnotia.administration.editors;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

class PipeStreamReader implements Runnable
{
	private final HTMLEditor myEditor;
  PipedOutputStream reader;
  PipedInputStream writer;
  StringBuffer result;
  boolean isFinished;
  InputStreamReader inReader;
  
  PipeStreamReader( HTMLEditor editor) {
    this.myEditor = editor;
    this.writer = new PipedInputStream();
    this.isFinished = false;
  }

  //******************************************************************************************

  public void connectWriter( PipedOutputStream sourceReader) {
    this.reader = sourceReader;
    try {
      this.writer.connect( this.reader);
      this.inReader = new InputStreamReader( this.writer, this.myEditor.encoding);
    } catch ( Exception connectException) {
      this.isFinished = true;
    }
  } // connectWriter

  //******************************************************************************************

  public StringBuffer getOutput() {
    return result;
  } // getOutput

  //******************************************************************************************

   public void run() {
    try {
      BufferedReader buffReader = new BufferedReader( this.inReader);
      String line = null;
      this.result = new StringBuffer();
      while ((line = buffReader.readLine()) != null) {
        this.result.append( line + "\n");
      }
      buffReader.close();
    } catch ( Exception connectException) {
      try {
        this.reader.close();
      } catch ( Exception connectException2) {
      }
    }
    this.isFinished = true;
  } // run

} // PipeStreamReader
