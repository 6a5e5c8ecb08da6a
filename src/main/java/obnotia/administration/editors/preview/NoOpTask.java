package obnotia.administration.editors.preview;

/**
 * Runnable that does nothing.
 */
final class NoOpTask implements Runnable {
    public void run() {}
}
