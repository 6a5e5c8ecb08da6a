/*
 * Tests opening, saving and uploading through HTMLEditorFrame against a local HTTP server that
 * records each request. Before each test a server on a free loopback port answers every path with
 * 200 and "ok" and stores the method, URI, headers and body as one string in requests. After each
 * test the server is stopped. Pages to open are written to temporary files first, and the
 * assertions search the recorded strings.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class OpenSaveTest {
  HttpServer server;
  final List<String> requests = new ArrayList<>();

  @BeforeEach
  void startServer() throws Exception {
    // Port 0 lets the system choose a free port, which location reads back; a backlog of 0 means
    // the system default.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
      // The handler runs on the server's thread, not the test's, so additions are synchronized on
      // the list.
      synchronized (requests) {
        // Headers normalises names to one leading capital, so a header sent as X-Editor is
        // recorded as X-editor=[yes], the form the save test searches for.
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n" + exchange.getRequestHeaders().entrySet() + "\n" + body);
      }
      // A length of 2 matches the two bytes of "ok" written next.
      exchange.sendResponseHeaders(200, 2);
      exchange.getResponseBody().write("ok".getBytes());
      exchange.close();
    });
    server.start();
  }

  @AfterEach
  void stopServer() {
    server.stop(0);
  }

  String location(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  static HTMLEditorFrame frameWith(String text) throws Exception {
    HTMLEditorFrame frame = Editors.openFrame();
    File file = File.createTempFile("page", ".html");
    file.deleteOnExit();
    Files.write(file.toPath(), ("<html><body><p>" + text + "</p></body></html>").getBytes("UTF-8"));
    frame.openLocation(file.toURI().toURL().toString());
    return frame;
  }

  @Test
  void opensAFileLocationWithItsBase() throws Exception {
    HTMLEditorFrame frame = frameWith("Opened text");
    assertTrue(frame.getPlainText().contains("Opened text"), frame.getPlainText());
    // The document base must be the opened file's file: URL, which HTMLDocument uses to resolve
    // relative references in the page.
    assertTrue(frame.editor.getDocument().getBase().getProtocol().equals("file"));
  }

  @Test
  void savesWithAPostCarryingHeadersAndQueryParameters() throws Exception {
    HTMLEditorFrame frame = frameWith("Saved text");
    frame.editor.setRequestProperty("X-Editor", "yes");
    frame.editor.setAdditionalQueryParameters("id=7");
    frame.saveToLocation(location("/save"), true);
    // The request is added before the handler replies, so a save that waits for the reply finds it
    // already recorded here.
    assertEquals(1, requests.size());
    String request = requests.get(0);
    assertTrue(request.startsWith("POST /save?id=7"), request);
    assertTrue(request.contains("X-editor=[yes]") && request.contains("Saved text"), request);
  }

  @Test
  void savesToAFileWithTheContentsLineBreaks() throws Exception {
    HTMLEditorFrame frame = frameWith("Saved text");
    File file = File.createTempFile("saved", ".html");
    file.deleteOnExit();
    frame.saveToLocation(file.toURI().toURL().toString(), false);
    // The file must hold exactly the string getContent returns, line breaks included.
    assertEquals(frame.getContent(), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
  }

  @Test
  void uploadsMultipartContent() throws Exception {
    HTMLEditorFrame frame = frameWith("Uploaded text");
    assertTrue(frame.uploadMultipartContent(location("/upload"), true));
    String request = requests.get(0);
    // Besides the multipart header and a form-data part holding the text, the request must carry
    // no charset anywhere, headers included.
    assertTrue(request.contains("multipart/form-data; boundary=") && request.contains("Content-Disposition: form-data")
        && request.contains("Uploaded text") && !request.contains("charset"), request);
  }

  @Test
  void unreachableLocationsLeaveTheDocumentAndFailTheUpload() throws Exception {
    HTMLEditorFrame frame = frameWith("Kept text");
    // Stopping the server first makes both the open and the upload below fail to connect.
    server.stop(0);
    frame.openLocation(location("/gone"));
    // The failed open must leave the previously loaded text in place, and the failed upload is
    // reported by false rather than an exception.
    assertTrue(frame.getPlainText().contains("Kept text"));
    assertFalse(frame.uploadMultipartContent(location("/gone"), false));
  }
}
