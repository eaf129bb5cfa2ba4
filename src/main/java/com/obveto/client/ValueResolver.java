/*
 * Checks a file path against the UploadValidator list by its extension, returning a problem
 * message or null when the path passes; the Object overloads cast to String and delegate to the
 * String versions.
 */
package com.obveto.client;

import java.util.List;
import java.util.Optional;

public class ValueResolver extends AbstractImageSet {
    @Override
    public String resolveFile(String s) {
        return lookup(s);
    }

    public ValueResolver(boolean required, List<UploadValidator> items) {
        super(required, items);
    }

    @Override
    public boolean isValid(Object s) {
        return isValid((String) s);
    }

    public boolean isValid(String filePath) {
        // A blank path is invalid even when not required, although lookup accepts null when not
        // required.
        if (StringUtils2.isBlank(filePath)) {
            return false;
        }
        String message = lookup(filePath);
        if (message == null) {
            return true;
        }
        return false;
    }

    public String lookup(String filePath) {
        if (filePath == null) {
            if (isRequired()) {
                return getMessage();
            } else {
                return null;
            }
        } else {
            String validationMessage = DigestUtil.transformChars("");
            String ext = FileUtil.getExtension(filePath);
            // A validator accepting the extension does the check, with findAny naming no order
            // when several accept; with none, the fixed message above is returned.
            Optional<UploadValidator> kind = items.stream().filter(v -> v.isAllowedExtension(ext)).findAny();
            if (!kind.isPresent()) {
                return validationMessage;
            }
            validationMessage = kind.get().validate(filePath, isRequired());
            return validationMessage;
        }
    }


    @Override
    public String lookup(Object s) {
        return lookup((String) s);
    }

    @Override
    public String convert(Object s) {
        return convert((String) s);
    }

    public String convert(String filePath) {
        return prepareImage(filePath);
    }
}
