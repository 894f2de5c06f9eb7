package com.ralledor.Exciting;

/**
 * Forwards every result downstream; after 7 it also sends 8.
 */
final class ResultFilter implements AdResultCallback {

    ResultFilter(AdManager.FullScreenConfigCallback outer) {
        this.outer = outer;
    }

    private final AdManager.FullScreenConfigCallback outer;

    @Override
    public final void result(int code) {
        if (this.outer.callback != null) {
            this.outer.callback.result(code);
            if (4 == code) {
                return;
            }
            if (7 == code) {
                this.outer.callback.result(8);
                return;
            }
        }
    }
}
