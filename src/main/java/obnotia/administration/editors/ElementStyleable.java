package obnotia.administration.editors;

/** Marks a view whose element carries its own style */
interface ElementStyleable {
}
