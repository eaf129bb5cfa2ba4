package com.obveto.client;

import com.obveto.submit.core.model.Category;

public class FormValidator implements Validator<Option> {

	@Override
	public DataMap validate(Option obj) {
		DataMap dataMap = new DataMap();
		if (StringUtils2.isBlank(obj.getName())
				|| obj.getName().length() > 100) {
			dataMap.put(Category.decodeCategoryText(""), TextDecoder.reverseXorChars(""));
		}

		if (StringUtils2.isBlank(obj.getDescription())
				|| obj.getDescription().length() < 3) {
			dataMap.put(Category.decodeCategoryText(""), TextDecoder.reverseXorChars(""));
		}
		return dataMap;
	}

}
