package com.obveto.client;

import java.util.Map;

import pxb.android.axml.AxmlVisitor;
import pxb.android.axml.NodeVisitor;

public final class ValueOverrideVisitor extends AxmlVisitor {
    public final Map valueMap;

    @Override
    public NodeVisitor child(String ns, String name) {
        NodeVisitor parentVisitor = super.child(ns, name);
        return new ValueOverrideNodeVisitor(this, parentVisitor);
    }

    public ValueOverrideVisitor(AxmlVisitor axmlVisitor, Map valueMap) {
        super(axmlVisitor);
        this.valueMap = valueMap;
    }
}
