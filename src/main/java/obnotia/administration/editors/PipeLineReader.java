/*
 * Collects text written into a pipe. connectWriter attaches the writer, and run then reads lines
 * in the platform default charset until the writer closes. Each line is stored followed by a
 * newline, and isFinished marks the end of the read, whether it succeeded or not. getOutput
 * returns null until run has started.
 */
package obnotia.administration.editors;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

class PipeLineReader implements Runnable
{
  PipedOutputStream output;
  PipedInputStream input;
  StringBuffer result;
  boolean isFinished;

  private final HTMLEditor myEditor;  
  
  PipeLineReader( HTMLEditor editor) {
    this.myEditor = editor;
    this.input = new PipedInputStream();
    this.isFinished = false;
  }
  
  //******************************************************************************************
  
  public void connectWriter( PipedOutputStream output)
  {
    this.output = output;
    try {
      // A connect failure is swallowed, leaving the pipe unconnected, so run then fails in its
      // catch and still sets isFinished.
      this.input.connect( this.output);
    } catch ( Exception connectException) {
    }
  } // connectWriter
  
  //******************************************************************************************
  
  public StringBuffer getOutput() {
    return result;
  } // getOutput

  //******************************************************************************************
  
  public void run() {
    try {
      // Read the piped data line by line
      InputStreamReader inReader = new InputStreamReader( input);
      BufferedReader buffReader = new BufferedReader( inReader);
      String line = null;
      this.result = new StringBuffer();
      while ((line = buffReader.readLine()) != null)
      {
        // Every line, including the last, gets a trailing newline: lines a and b become a\nb\n.
        result.append( line + "\n");
      }
      buffReader.close();
    } catch ( Exception readException) {
      readException.printStackTrace();
    }
    // Reached after both success and failure, so isFinished alone does not mean the text is
    // complete.
    this.isFinished = true;
  } // run
} // PipeLineReader
