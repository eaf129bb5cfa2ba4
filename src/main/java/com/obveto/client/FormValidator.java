package com.obveto.client;

import com.obveto.submit.core.model.Category;

public class FormValidator implements Validator<Option> {

	@Override
	public DataMap validate(Option option) {
		DataMap dataMap = new DataMap();
		if (StringUtils2.isBlank(option.getName())
				|| option.getName().length() > 100) {
			dataMap.put(Category.decodeCategoryText(""), TextDecoder.reverseXorChars(""));
		}

		if (StringUtils2.isBlank(option.getDescription())
				|| option.getDescription().length() < 3) {
			dataMap.put(Category.decodeCategoryText(""), TextDecoder.reverseXorChars(""));
		}
		return dataMap;
	}

}
