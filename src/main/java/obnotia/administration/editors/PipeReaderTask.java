/*
 * Gathers everything written into a pipe. connectWriter joins the writer's end to this object's
 * input, and run then reads lines in the platform default charset until the writer closes,
 * appending each line with a newline. isFinished turns true when reading stops, on success or
 * error, and getOutput returns the buffer, which is null before run starts.
 */
package obnotia.administration.editors;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

class PipeReaderTask implements Runnable
{
  PipedOutputStream output;
  PipedInputStream input;
  StringBuffer result;
  boolean isFinished;
  private final HTMLEditor myEditor;
  
 
  PipeReaderTask( HTMLEditor editor) {
    this.myEditor = editor;
    input = new PipedInputStream();
    isFinished = false;
  }
  
  //******************************************************************************************
  
  public void connectWriter( PipedOutputStream output) {
    this.output = output;
    try {
      // Connect failures are printed rather than thrown, and a later read of the unconnected pipe
      // then fails inside run.
      input.connect( this.output);
    } catch ( Exception connectException) {
      connectException.printStackTrace();
    }
  } // connectWriter
    
  //******************************************************************************************
  
  public StringBuffer getOutput() {
    return result;
  } // getOutput

  //******************************************************************************************

  public void run() {
    try {
      InputStreamReader inReader = new InputStreamReader(input);
      BufferedReader buffReader = new BufferedReader(inReader);
      
      String line = null;
      result = new StringBuffer();
      // readLine blocks until the writer supplies a full line or closes the pipe, so lines a and b
      // become a\nb\n.
      while ((line = buffReader.readLine()) != null) {
        result.append(line + "\n");
      }
      
      buffReader.close();
    } catch ( Exception readException) {
      readException.printStackTrace();
    }
    // Set outside the try block, so a reader that hit an error still reports itself finished.
    isFinished = true;
  } // run

}
