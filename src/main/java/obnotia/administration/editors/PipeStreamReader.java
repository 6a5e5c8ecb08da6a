/*
 * Reads text written into a pipe using the editor's encoding, and unlike the other pipe readers it
 * builds its reader in connectWriter. A connect failure marks the task finished before run. A read
 * error closes the writer's end of the pipe, and isFinished is set once run ends either way.
 * getOutput returns the gathered lines, each followed by a newline.
 */
package obnotia.administration.editors;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

class PipeStreamReader implements Runnable
{
	private final HTMLEditor myEditor;
  PipedOutputStream output;
  PipedInputStream input;
  StringBuffer result;
  boolean isFinished;
  InputStreamReader inReader;
  
  PipeStreamReader( HTMLEditor editor) {
    this.myEditor = editor;
    this.input = new PipedInputStream();
    this.isFinished = false;
  }

  //******************************************************************************************

  public void connectWriter( PipedOutputStream output) {
    this.output = output;
    try {
      this.input.connect( this.output);
      // run depends on this reader, so if connect or the charset lookup fails, inReader stays
      // null.
      this.inReader = new InputStreamReader( this.input, this.myEditor.encoding);
    } catch ( Exception connectException) {
      // isFinished is already true here, before run has executed.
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
      // With a null inReader the BufferedReader constructor throws, and the catch below handles
      // it.
      BufferedReader buffReader = new BufferedReader( this.inReader);
      String line = null;
      this.result = new StringBuffer();
      while ((line = buffReader.readLine()) != null) {
        this.result.append( line + "\n");
      }
      buffReader.close();
    } catch ( Exception connectException) {
      try {
        // Closing the writer's end on a read error makes later writes into the pipe throw
        // IOException instead of waiting on the full buffer.
        this.output.close();
      } catch ( Exception connectException2) {
      }
    }
    this.isFinished = true;
  } // run

} // PipeStreamReader
