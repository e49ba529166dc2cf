package com.tcs.assurance.fusion.exception;

/**
 * Stand-in for the model-based test generation engine's exception (not the real engine).
 */
public class FusionException extends Exception {

	private static final long serialVersionUID = 1L;

	public FusionException(String message) {
		super(message);
	}
}
