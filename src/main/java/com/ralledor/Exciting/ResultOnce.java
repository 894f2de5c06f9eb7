package com.ralledor.Exciting;

/**
 * Forwards results downstream, passing code 6 at most once.
 * The first 4 also sends 6; 2, 3 or 7 also send 8.
 */
final class ResultOnce implements AdResultCallback {

    ResultOnce(AdManager.FullScreenConfigCallback outer) {
        this.outer = outer;
        this.done = false;
    }

    private final AdManager.FullScreenConfigCallback outer;
    private boolean done;

    @Override
    public final void result(int code) {
        if (this.outer.callback != null) {
            if (6 == code) {
                if (!this.done) {
                    this.outer.callback.result(code);
                    this.done = true;
                }
            } else {
                this.outer.callback.result(code);
            }
            if (4 == code) {
                if (!this.done) {
                    this.done = true;
                    this.outer.callback.result(6);
                }
                return;
            }
            if (3 == code || 2 == code || 7 == code) {
                this.outer.callback.result(8);
            }
        }
    }
}
