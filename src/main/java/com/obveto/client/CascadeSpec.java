package com.obveto.client;

/**
 * The rule of a {@link CascadeSelector}: a category chosen down to its last level (the selector gives -1 while a level
 * is still open).
 */
public class CascadeSpec extends ValidatedField<Integer> {

    public static final CascadeSpec REQUIRED = new CascadeSpec(true);
    public static final CascadeSpec OPTIONAL = new CascadeSpec(false);

    public CascadeSpec(boolean required) {
        super(required);
    }

    @Override
    public String validate(Integer id) {
        if (id == null || id < 0) {
            return isRequired() ? getMessage() : null;
        }
        return null;
    }
}
