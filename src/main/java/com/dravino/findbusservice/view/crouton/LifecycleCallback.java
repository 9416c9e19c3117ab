package com.dravino.findbusservice.view.crouton;

/**
 * Callback for {@link Crouton}'s lifecycle events.
 */
public interface LifecycleCallback {

	/**
	 * Called once the Crouton is shown. onRemoved is called after it is taken away.
	 */
	public void onDisplayed();

	public void onRemoved();
}
