package com.obveto.client;

public class IdentityConverter implements Converter {

    public DataMap convertTyped(DataMap t) {
        return t;
    };

    public DataMap identity(DataMap t) {
        return t;
    };

    @Override
    public Object revert(DataMap t) {
        return identity(t);
    }

    @Override
    public DataMap convert(Object t) {
        return convertTyped((DataMap) t);
    }

}
