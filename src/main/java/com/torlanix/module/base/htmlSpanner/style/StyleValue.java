/*
 * An immutable CSS length pairing a float with its unit, em or px, both fixed at construction.
 */
package com.torlanix.module.base.htmlSpanner.style;

/**
 * A CSS length: a number and its unit.
 */
public class StyleValue {

	public enum Unit {
		EM, PX
	}

	private final float value;
	private final Unit unit;

	public StyleValue(float value, Unit unit) {
		this.value = value;
		this.unit = unit;
	}

	public float getValue() {
		return value;
	}

	public Unit getUnit() {
		return unit;
	}
}
