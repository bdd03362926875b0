/*
 * Declares the single callback through which the SDK hands results back to the game.
 */
package com.telrivik.listener;

/**
 * The game's listener: every result of the SDK reaches it as a JSON string.
 */
public interface sdkListener {
	public void CenterResult(String result);
}
