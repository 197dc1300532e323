/*
 * Delayed hide for a ToastDialog that acts only if no newer message was shown after it was posted.
 */
package com.bralano;

final class HideToastTask implements Runnable {
    private final int expectedCounter;
    final ToastDialog owner;

    HideToastTask(ToastDialog owner, int expectedCounter) {
        this.owner = owner;
        this.expectedCounter = expectedCounter;
    }

    @Override
    public void run() {
        if (expectedCounter == owner.showCounter)
            owner.hide();
    }
}
