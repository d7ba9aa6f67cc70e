// Stand-in for Cactus's keep-alive callback (com.gyf.cactus), not the vendor's code.
package com.gyf.cactus.callback;

public interface CactusCallback {
    void doWork(int times);

    void onStop();
}
