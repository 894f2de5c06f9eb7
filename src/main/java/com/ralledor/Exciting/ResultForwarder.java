package com.ralledor.Exciting;

/**
 * Forwards every result downstream; after 1 it also sends 6,
 * after 3 or 7 it also sends 8.
 */
final class ResultForwarder implements AdResultCallback {

    ResultForwarder(AdManager.FullScreenConfigCallback outer) {
        this.outer = outer;
    }

    private final AdManager.FullScreenConfigCallback outer;

    @Override
    public final void result(int code) {
        if (this.outer.callback != null) {
            this.outer.callback.result(code);
            if (1 == code) {
                this.outer.callback.result(6);
                return;
            }
            if (4 == code) {
                return;
            }
            if (3 == code || 7 == code) {
                this.outer.callback.result(8);
            }
        }
    }
}
