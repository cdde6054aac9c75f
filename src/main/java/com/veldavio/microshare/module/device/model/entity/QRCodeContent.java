/*
 * Holds three strings, operation, key and name, as public fields with accessors; toString prints
 * each in single quotes, with a null field shown as null.
 */
package com.veldavio.microshare.module.device.model.entity;

public class QRCodeContent {

	public String operation;
	public String key;
	public String name;

	public QRCodeContent() {

	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getOperation() {
		return operation;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	@Override
	public String toString() {
		return "QRCodeContent{" +
				"operation='" + operation + '\'' +
				", key='" + key + '\'' +
				", name='" + name + '\'' +
				'}';
	}
}
