/*
 * Validates a map of strings: each configured key must map to a non-blank value whose length lies
 * within an IntRange, and the first key that fails yields a message naming it. A static table maps
 * keys to display labels for getLabel, and describe renders the range as text according to its
 * shape.
 */
package com.obveto.client;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LengthChecker extends ValidatedField<Map<String, String>> {

	/**
	 * The constructor copies keys into a HashSet, so duplicates collapse and the key reported
	 * first among several failures has no fixed order.
	 */
	private Set<String> keys;
	private IntRange range;
	private static final Map<String, String> labels = new HashMap<>();

	static {
		labels.put(StringTools.decode(""), FileValidator.unscramble(""));
		labels.put(StringTools.decode(""), FileValidator.unscramble(""));
		labels.put(StringTools.decode(""), FileValidator.unscramble(""));
		labels.put(StringTools.decode(""), FileValidator.unscramble(""));
		labels.put(StringTools.decode(""), FileValidator.unscramble(""));
		labels.put(StringTools.decode(""), FileValidator.unscramble(""));
		labels.put(StringTools.decode(""), FileValidator.unscramble(""));
		labels.put(StringTools.decode(""), FileValidator.unscramble(""));
		labels.put(StringTools.decode(""), FileValidator.unscramble(""));
	}

	public LengthChecker(boolean required, Collection<String> keys, IntRange range) {
		super(required);
		this.range = range;
		this.keys = new HashSet<>(keys);
	}

	public Set<String> getKeys() {
		return keys;
	}

	/**
	 * Stores the given set itself, unlike the constructor's copy.
	 */
	public void setKeys(Set<String> keys) {
		this.keys = keys;
	}

	public IntRange getRange() {
		return range;
	}

	public static String getLabel(String in) {
		return labels.get(in);
	}

	public String describe() {
		String description = null;
		// The checks run in this order, so the first predicate that holds picks the wording.
		if (range.isSingle()) {
			description = range.getLower() + StringTools.decode("");
		} else if (range.isZero()) {
			description = range.getUpper() + FileValidator.unscramble("");
		} else if (range.isUnbounded()) {
			description = StringTools.decode("") + range.getLower() + FileValidator.unscramble("");
		} else {
			description = range.getLower() + StringTools.decode("") + range.getUpper() + FileValidator.unscramble("");
		}
		return description;
	}

	@Override
	public String validate(Map<String, String> input) {
		// An empty map is an error only for a required rule.
		if (CollectionUtils2.isEmpty(input)) {
			return isRequired() ? StringTools.decode("") : null;
		} else {
			String errMsg = null;
			if (isRequired() || !input.isEmpty()) {
				for (String key : keys) {
					String value = input.get(key);
					if (StringUtils2.isBlank(value)) {
						return FileValidator.unscramble("") + key;
					} else if (value.length() < range.getLower()) {
						return key + StringTools.decode("");
					} else if (value.length() >= range.getUpper()) {
						return key + FileValidator.unscramble("");
					}
				}

			}
			return errMsg;
		}
	}

}
