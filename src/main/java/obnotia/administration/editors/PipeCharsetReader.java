/*
 * Collects text written into a pipe. connectWriter attaches the writer's end, then run reads the
 * bytes with the editor's encoding until the writer closes and joins the lines with newline
 * separators. getOutput returns a buffer that is null until run starts and complete only once
 * isFinished is true. A read error is printed, and isFinished is still set.
 */
package obnotia.administration.editors;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

class PipeCharsetReader implements Runnable
{
  PipedOutputStream output;
  PipedInputStream input;
  StringBuffer result;
  boolean isFinished;
  private final HTMLEditor myEditor;

  PipeCharsetReader( HTMLEditor editor) {
    this.myEditor = editor;
    this.input = new PipedInputStream();
    this.isFinished = false;
  }
  
  //******************************************************************************************
  
  public void connectWriter( PipedOutputStream output)
  {
    this.output = output;
    try {
      // The connection must exist before run reads, because reading an unconnected
      // PipedInputStream throws IOException.
      this.input.connect( this.output);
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
      // Read the piped data using the editor's encoding
      InputStreamReader inReader = new InputStreamReader( input, this.myEditor.encoding);
      BufferedReader buffReader = new BufferedReader( inReader);
      String line = null;
      // The separator starts empty, so newlines fall only between lines: lines a and b become a\nb
      // with no trailing newline.
      String separator = "";
      this.result = new StringBuffer();
      // readLine returns null only after the writer closes its end, so run blocks until then.
      while ((line = buffReader.readLine()) != null)
      {   
        result.append( separator + line);
        separator = "\n";
      }
      buffReader.close();
    } catch ( Exception readException) {
      readException.printStackTrace();
    }
    // Set after the try block, so a failed read still signals completion, with result possibly
    // partial or null.
    this.isFinished = true;
  } // run

} // PipeCharsetReader
