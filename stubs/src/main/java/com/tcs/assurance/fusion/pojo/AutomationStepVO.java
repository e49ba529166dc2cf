package com.tcs.assurance.fusion.pojo;

/**
 * Stand-in for a value object of the model-based test generation engine (not the real engine).
 */
public class AutomationStepVO {

	private String decsription;
	private String action;
	private String execute;
	private String data;

	public String getDecsription() {
		return decsription;
	}

	public String getAction() {
		return action;
	}

	public String getExecute() {
		return execute;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
