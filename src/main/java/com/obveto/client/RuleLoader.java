/*
 * Builds per-field validation rules for a market as an EnumMap keyed by ListingField. The static
 * block records the rule class each field expects, and putRule rejects any rule of another class,
 * so defaultRules, createRule and buildRules must agree with that table. buildRules returns
 * hardcoded defaults for state 1 and an empty map for a nonzero level. Otherwise it finds the
 * config entry matching the market label in the list given to setConfigs and turns each known key
 * into a rule through createRule. toConfig then runs a rule map against a SubmitRecord.
 */
package com.obveto.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public final class RuleLoader {
	private static final Logger logger = Logger.getLogger(RuleLoader.class);
	/**
	 * Shared by buildRules and configFor; buildRules reads it without a null check on the config
	 * path, so setConfigs must run first.
	 */
	private static List<DataMap> configs;

	// the rule class of each field, as defaultRules() builds them
	static {
		for (final ListingField key : ListingField.values()) {
			Class<?> c;
			switch (key) {
				case IMAGE: c = Task.class; break;
				case TAG_COUNT: c = ListSizeRule.class; break;
				case MARKET_ID: c = MarketIdValidator.class; break;
				case DESCRIPTION: c = SegmentFormatter.class; break;
				case TITLE: case NOTES: case SUMMARY: case NAME: c = RangeValidator.class; break;
				case IMAGE_LIST: c = FileListRule.class; break;
				case VALUE: c = StringValidator.class; break;
				case TEXT: c = TextFieldValidator.class; break;
				case PATTERN: c = PatternFieldValidator.class; break;
				case PINNED: c = TitledItem.class; break;
				case KEY_ONE: c = TaggedEntry.class; break;
				case KEY_TWO: c = LengthChecker.class; break;
				// STATUS, CATEGORY and REGION fall here, which is what lets putRule accept
				// EmptyCheckRule.REQUIRED for them.
				default: c = EmptyCheckRule.class; break;
			}
			ListingField.setRuleClass(key, c);
		}
	}

	public static void setConfigs(List<DataMap> configs) {
		RuleLoader.configs = configs;
	}

	public static EnumMap<ListingField, ValidatedField<?>> buildRules(final RecordItem marketInfo) {
		if (marketInfo.getState() == 1) {
			final EnumMap<ListingField, ValidatedField<?>> rules = defaultRules();
			final MarketIdValidator v = (MarketIdValidator) rules.get(ListingField.MARKET_ID);
			if (v != null) {
				v.setMarket(marketInfo);
			}
			return rules;
		}
		// A nonzero level means the market gets no rules at all.
		if (marketInfo.getLevel() != 0) {
			return new EnumMap<>(ListingField.class);
		}
		// If several entries match the label, findAny leaves unspecified which one is used.
		final Optional<DataMap> optional = configs.stream()
				.filter(map -> marketInfo.getLabel().equals(map.get(TextDecoder.decode("")))).findAny();
		if (!optional.isPresent()) {
			logger.info(TextDecoder.decode("") + marketInfo.getLabel() + CollectionUtils2.decode(""));
			return new EnumMap<>(ListingField.class);
		}
		final DataMap config = optional.get();
		final Set<String> keys = config.keySet();
		final EnumMap<ListingField, ValidatedField<?>> rules = new EnumMap<>(ListingField.class);
		// unknown keys are logged and skipped
		for (final String key : keys) {
			// Skips the same key the filter above used to match the label, as it names no field.
			if (TextDecoder.decode("").equals(key)) {
				continue;
			}
			final ListingField k = ListingField.fromName(key);
			if (k == null) {
				logger.warn(CollectionUtils2.decode("") + key);
				continue;
			}
			// Each field's value must itself be a DataMap; another shape fails the cast here.
			final ValidatedField<?> v = createRule((DataMap) config.get(key), k.getRuleClass());
			if (MarketIdValidator.class.isInstance(v)) {
				MarketIdValidator.class.cast(v).setMarket(marketInfo);
			}
			putRule(rules, k, v);
		}
		// Added after the loop, so these three fields are always required and overwrite any
		// configured entry.
		putRule(rules, ListingField.STATUS, EmptyCheckRule.REQUIRED);
		putRule(rules, ListingField.CATEGORY, EmptyCheckRule.REQUIRED);
		putRule(rules, ListingField.REGION, EmptyCheckRule.REQUIRED);
		return rules;
	}

	/**
	 * Maps each field key to its rule's validate result for the record, which is null for the
	 * shown rules when the value passes; the three fixed fields are left out.
	 */
	public static DataMap toConfig(final SubmitRecord record, EnumMap<ListingField, ValidatedField<?>> rules) {
		final DataMap config = new DataMap();
		for (final Map.Entry<ListingField, ValidatedField<?>> entry : rules.entrySet()) {
			final ListingField k = entry.getKey();
			if (k == ListingField.CATEGORY || k == ListingField.REGION || k == ListingField.STATUS) {
				continue;
			}
			// The raw type lets validate take the extracted Object without a cast to the rule's
			// element type.
			final ValidatedField v = entry.getValue();
			config.put(k.getKey(), v.validate(k.extract(record)));
		}
		return config;
	}

	@Deprecated
	public static DataMap loadDefaultConfig() {
		try (InputStream in = RuleLoader.class.getResourceAsStream(TextDecoder.decode(""))) {
			final List<DataMap> configs = (List<DataMap>) DataMap.fromObject(
					JSON.parse(IOUtils.toByteArray(in),
							new Feature[0]),
					true);
			// An empty parsed list makes this get throw IndexOutOfBoundsException.
			return configs.get(0);
		} catch (IOException e) {
			throw new RuleConfigException(CollectionUtils2.decode(""), e);
		}

	}

	private static <T extends ValidatedField<?>> T createRule(final DataMap input, Class<T> clazz)
			throws RuleConfigException {
		try {
			T result = null;
			// A config that omits the flag defaults to required.
			final boolean required = input.getBoolean(TextDecoder.decode(""), true);
			if (clazz == EmptyCheckRule.class) {
				result = (T) (required ? EmptyCheckRule.REQUIRED : EmptyCheckRule.OPTIONAL);
			} else if (clazz == RangeValidator.class) {
				result = (T) new RangeValidator(IntRange.fromList((List) input.get(CollectionUtils2.decode(""))),
						input.getInt(TextDecoder.decode(""), 1), required);
			} else if (clazz == TaggedEntry.class) {
				result = (T) new TaggedEntry(
						IntRange.fromList((List<Integer>) input.get(CollectionUtils2.decode(""))),
						input.getInt(TextDecoder.decode(""), 1), required,
						(String) input.get(CollectionUtils2.decode("")));
			} else if (clazz == TextFieldValidator.class) {
				result = (T) new TextFieldValidator(required);
			} else if (clazz == StringValidator.class) {
				result = (T) new StringValidator(required);
			} else if (clazz == PatternFieldValidator.class) {
				result = (T) new PatternFieldValidator(required);
			} else if (clazz == MarketIdValidator.class) {
				result = (T) new MarketIdValidator();
			} else if (clazz == ListSizeRule.class) {
				result = (T) new ListSizeRule(IntRange.fromList((List<Integer>) input.get(TextDecoder.decode(""))),
						input.getInt(CollectionUtils2.decode(""), 1), input.getBoolean(TextDecoder.decode(""), true),
						input.getBoolean(CollectionUtils2.decode(""), true));
			} else if ((Class<?>) clazz == SegmentFormatter.class) {
				result = (T) new SegmentFormatter(required,
						IntRange.fromList((List<Integer>) input.get(TextDecoder.decode(""))),
						IntRange.fromList((List<Integer>) input.get(CollectionUtils2.decode(""))),
						IntRange.fromList((List<Integer>) input.get(TextDecoder.decode(""))));
			} else if (clazz == LengthChecker.class) {
				result = (T) new LengthChecker(required, (Collection<String>) input.get(CollectionUtils2.decode("")),
						IntRange.fromList((List) input.get(TextDecoder.decode(""))));
			} else if (Bundle.class.isAssignableFrom(clazz)) {
				List<FileValidator> validators;
				final List<DataMap> candidates = (List<DataMap>) input.get(CollectionUtils2.decode(""));
				if (!CollectionUtils2.isEmpty(candidates)) {
					validators = candidates.stream().map(RuleLoader::toFileValidator).collect(Collectors.toList());
				} else {
					validators = Arrays.asList(toFileValidator(input));
				}
				if (clazz == Task.class) {
					result = (T) new Task(required, validators);
				} else if (clazz == FileListRule.class) {
					result = (T) new FileListRule(IntRange.fromList((List) input.get(TextDecoder.decode(""))),
							required, validators);
				} else if (clazz == TitledItem.class) {
					result = (T) new TitledItem(IntRange.fromList((List) input.get(CollectionUtils2.decode(""))),
							required, validators, input.getString(TextDecoder.decode("")),
							input.getString(CollectionUtils2.decode("")));
				}
			} else {
				// An unhandled class is only logged, and null is returned.
				logger.warn(TextDecoder.decode("") + clazz + CollectionUtils2.decode("") + input);
			}
			return result;
		} catch (final Exception e) {
			throw new RuleConfigException(TextDecoder.decode("") + clazz + CollectionUtils2.decode("") + input, e);
		}
	}

	private RuleLoader() {
	}

	/**
	 * Fields with no entry here, such as PINNED, KEY_ONE and KEY_TWO, have no rule in the default
	 * map.
	 */
	public static EnumMap<ListingField, ValidatedField<?>> defaultRules() {
		final EnumMap<ListingField, ValidatedField<?>> rules = new EnumMap<>(ListingField.class);
		putRule(rules, ListingField.IMAGE, new Task(true,
				Arrays.asList(new ImageSizeRule(Arrays.asList(TextDecoder.decode(""), CollectionUtils2.decode("")),
						1 << 20, 512, 512))));
		putRule(rules, ListingField.TAG_COUNT, new ListSizeRule(new IntRange(1, 20), 1));
		putRule(rules, ListingField.STATUS, EmptyCheckRule.REQUIRED);
		putRule(rules, ListingField.CATEGORY, EmptyCheckRule.REQUIRED);
		putRule(rules, ListingField.MARKET_ID, new MarketIdValidator());
		putRule(rules, ListingField.REGION, EmptyCheckRule.REQUIRED);
		putRule(rules, ListingField.DESCRIPTION,
				new SegmentFormatter(true, new IntRange(1, 7), new IntRange(1, -1), new IntRange(1, 5)));
		putRule(rules, ListingField.TITLE, new RangeValidator(new IntRange(10, 41)));
		putRule(rules, ListingField.NOTES, new RangeValidator(new IntRange(50, 500)));
		putRule(rules, ListingField.SUMMARY, new RangeValidator(new IntRange(50, 500), false));
		putRule(rules, ListingField.IMAGE_LIST, new FileListRule(IntRange.singleton(5),
				Arrays.asList(new ImageSizeRule(Arrays.asList(TextDecoder.decode(""), CollectionUtils2.decode("")),
						1 << 20, 480, 800))));
		putRule(rules, ListingField.NAME, new RangeValidator(new IntRange(2, 20)));
		putRule(rules, ListingField.VALUE, new StringValidator(true));
		putRule(rules, ListingField.TEXT, new TextFieldValidator(true));
		putRule(rules, ListingField.PATTERN, new PatternFieldValidator(true));
		return rules;
	}

	private static void putRule(final EnumMap<ListingField, ValidatedField<?>> rules, final ListingField key,
			final ValidatedField<?> rule) {
		// Compares exact classes, so putting EmptyCheckRule under TITLE, which expects
		// RangeValidator, throws.
		if (key.getRuleClass() != rule.getClass()) {
			throw new IllegalArgumentException(TextDecoder.decode("") + key + CollectionUtils2.decode("")
					+ key.getRuleClass() + TextDecoder.decode("") + rule);
		}
		rules.put(key, rule);
	}

	/**
	 * Uses the codec class's public no-arg constructor; any reflective failure is logged at fatal
	 * level and null is returned, so callers must handle null.
	 */
	public static CodecProcessor<?> createInstance(final ListingField key) {
		CodecProcessor<?> processor = null;
		try {
			final Constructor<?> c = key.getCodecClass().getConstructor();
			processor = (CodecProcessor<?>) c.newInstance();
		} catch (final ReflectiveOperationException e) {
			logger.fatal(CollectionUtils2.decode("") + key, e);
		}
		return processor;
	}

	private static FileValidator toFileValidator(DataMap parsed) {
		long maxSize = parsed.getLongValue(TextDecoder.decode(""));
		// Shifting left by 10 multiplies by 1024, so 300 becomes 307200; zero or negative values
		// pass through unchanged.
		if (maxSize > 0) {
			maxSize = (maxSize << 10);
		}
		// The presence of this key chooses ImageSizeRule with two int dimensions over a plain
		// FileValidator.
		if (parsed.containsKey(CollectionUtils2.decode(""))) {
			return new ImageSizeRule((List) parsed.get(TextDecoder.decode("")), maxSize,
					parsed.getIntValue(CollectionUtils2.decode("")), parsed.getIntValue(TextDecoder.decode("")));
		} else {
			return new FileValidator((List) parsed.get(CollectionUtils2.decode("")), maxSize);
		}
	}

	/** The market's configuration among those the server gave (as buildRules finds it); null when there is none. */
	public static DataMap configFor(final String marketLabel) {
		// Returns null before setConfigs has run, and a null label matches nothing.
		if (configs == null) {
			return null;
		}
		return configs.stream().filter(map -> marketLabel != null && marketLabel.equals(map.get(TextDecoder.decode(""))))
				.findAny().orElse(null);
	}
}
