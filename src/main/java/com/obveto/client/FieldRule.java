/*
 * A string field rule with two shared instances, REQUIRED and OPTIONAL, whose checks all go
 * through resolveValue. That method returns an error message or null, and isValueValid and
 * isAvailable are true exactly when it returns null.
 */
package com.obveto.client;

public class FieldRule extends ValidatedField<String> {

	public static final FieldRule REQUIRED = new FieldRule(true);

	public static final FieldRule OPTIONAL = new FieldRule(false);

	private static final String KEY = PatchHeader.xorString("");

	/**
	 * Private, so the two constants are the only instances.
	 */
	private FieldRule(boolean required) {
		super(required);
	}

	@Override
	public boolean isValueValid(String value) {
		return isAvailable(value);
	}

	@Override
	public String validate(String value) {
		return resolveValue(value);
	}

	/**
	 * 检查字段是否可用
	 *
	 * @param fieldValue
	 *            字段值
	 * @return 是否可用
	 */
	public boolean isAvailable(String fieldValue) {
		return resolveValue(fieldValue) == null;
	}

	/**
	 * 检验字段合法性
	 *
	 * @param fieldValue
	 *            字段值
	 * @return error信息 or null
	 */
	public String resolveValue(String fieldValue) {
		// Order matters: a non-blank value that fails the pattern gets the format error whether or
		// not it is required; a blank value gets getMessage() only when required; otherwise null.
		// For example "  " on OPTIONAL yields null and counts as valid.
		String error = null;
		// 检查是否为空
		boolean isNullOrEmpty = StringUtils2.isBlank(fieldValue);

		// 非空时校验格式，不匹配则返回错误信息
		if (!isNullOrEmpty && !fieldValue.matches(PatchHeader.xorString(""))) {
			error = BinaryReader.xorDecode("");
		} else if (isRequired() && isNullOrEmpty) {
			// 如果是必填字段且为空，返回必填错误信息
			error = getMessage();
		}

		return error;
	}
}
