/*
 * Runnable that, when run, sends an empty message to the given splash screen's handler.
 */
package com.rallanor.ltpenguins;

class SplashScreenTask implements Runnable {
	final SplashScreen splashScreen;
	SplashScreenTask(SplashScreen splashScreen) {
		this.splashScreen = splashScreen;
	}

	public void run() {
		splashScreen.handler.sendMessage(splashScreen.handler.obtainMessage());
	}
}
