package com.obveto.client;

import java.util.Map;

import pxb.android.axml.AxmlVisitor;

public final class ValueOverrideVisitor extends AxmlVisitor {
    public final Map valueMap;

    @Override
    public AxmlVisitor.NodeVisitor first(String ns, String name) {
        AxmlVisitor.NodeVisitor parentVisitor = super.first(ns, name);
        return new ValueOverrideNodeVisitor(this, parentVisitor);
    }

    public ValueOverrideVisitor(AxmlVisitor axmlVisitor, Map valueMap) {
        super(axmlVisitor);
        this.valueMap = valueMap;
    }
}
