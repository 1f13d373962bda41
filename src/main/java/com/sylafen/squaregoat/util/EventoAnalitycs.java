/*
 * Immutable holder whose getters platform resolvers read when they log an event.
 */
package com.sylafen.squaregoat.util;

/**
 * Analytics event: category, action, label and an optional value.
 */
public class EventoAnalitycs {
	public static final String PRESS_BUTTON = "Press button";

	private String category;
	private String action;
	private String label;
	/**
	 * Boxed so that an event can carry no value: the first constructor accepts null, while the
	 * second always stores a number.
	 */
	private Long value;

	public EventoAnalitycs(String category, String action, String label, Long value) {
		this.category = category;
		this.action = action;
		this.label = label;
		this.value = value;
	}

	public EventoAnalitycs(String category, String action, String label, long value) {
		this(category, action, label, Long.valueOf(value));
	}

	public String getCategory() {
		return category;
	}

	public String getAction() {
		return action;
	}

	public String getLabel() {
		return label;
	}

	public Long getValue() {
		return value;
	}
}
