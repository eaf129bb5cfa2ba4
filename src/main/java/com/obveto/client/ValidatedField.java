package com.obveto.client;

/**
 * 支持校验的字段
 *
 * @param <T> 字段值的类型
 */
public abstract class ValidatedField<T> {

	// 是否必填
	private boolean required;

	/**
	 * 获取是否必填
	 * @return 必填返回true，否则返回false
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * 检查值是否为null，如果为null且必填，则返回消息，反之返回null
	 * 
	 * @param value 要检查的值
	 * @return 如果为null且必填，则返回消息，反之返回null
	 */
	public String checkRequired(T value) {
		if (required && value == null) {
			return getMessage();
		}
		return null;
	}

	/**
	 * 检查值是否为null，如果为null且必填，则返回null，反之返回值
	 * 
	 * @param value 要检查的值
	 * @return 如果为null且必填，则返回null，反之返回值
	 */
	public T requireValue(T value) {
		if (checkRequired(value) == null) {
			return value;
		}
		return null;
	}

	/*
	 * 子类实现此方法以检查值是否有效
	 * @param value 要检查的值
	 * @return 如果有效返回true，否则返回false
	 */
	public boolean isValueValid(T value) {
		return validate(value) == null;
	}

	/** Cuts a value down to what the rule accepts; by default the value unchanged. */
	public T shorten(T value) {
		return value;
	}

	// 字符串解码：从末尾起交替使用两个异或键
	public static String decodeString(String encoded) {
		int unusedKey = (3 ^ 5) << 4 ^ (3 ^ 5) << 1;
		int length = encoded.length();
		char[] chars = new char[length];
		int secondKey = (2 ^ 5) << 3 ^ 3;
		int firstKey = 3 ^ 5;
		int index = length - 1;
		while (index >= 0) {
			chars[index] = (char) (encoded.charAt(index) ^ firstKey);
			index--;
			if (index < 0) {
				break;
			}
			chars[index] = (char) (encoded.charAt(index) ^ secondKey);
			index--;
		}
		return new String(chars);
	}

	/**
	 * 计算字符串的显示宽度
	 * @param string 要检查的字符串
	 * @param multiplier 汉字的宽度
	 * @return 字符总宽度
	 */
	public static int countWideChars(String string, int multiplier) {
		int result = 0;
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			// 如果字符是汉字或是标点
			if (TextUtils.isCjkOrPunctuation(c)) {
				result += multiplier;
			} else {
				result++;
			}
		}
		return result;
	}

	/**
	 * 构造当前字段
	 * @param required 必填时传入true，否则传入false
	 */
	public ValidatedField(boolean required) {
		this.required = required;
	}

	/*=======================================*/
	/**                  错误信息              */
	/*=======================================*/

	private String message = SubmitException.decodeText(
			"");

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

    /** The error for a value, or null when the value passes; subclasses override it with their rule. */
    public String validate(T value) {
        return checkRequired(value);
    }

    /** The text kept for a value in a form's collected values: the value's error, or null when it passes. */
    public String convert(T value) {
        return validate(value);
    }
}
