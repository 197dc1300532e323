/*
 * Runnable that calls releaseWakeLock(false) on the BralaNoApplication instance returned by
 * getInstance.
 */
package com.bralano;

final class ApplicationInitTask implements Runnable {
    final BralaNoApplication application;
    
    ApplicationInitTask(BralaNoApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        BralaNoApplication.getInstance().releaseWakeLock(false);
    }
}
