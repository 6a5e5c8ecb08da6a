package obnotia.administration.editors;

import javax.swing.text.View;

/**
 * Pairs a view with position data and a second view.
 */
class ViewSpan {
    View view;
    int start;
    int index;
    View nextView;

    ViewSpan(View v, int start, int index, View next) {
        this.view = v;
        this.start = start;
        this.nextView = next;
    }
}
