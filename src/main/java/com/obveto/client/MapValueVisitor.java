package com.obveto.client;

import java.util.Map;

import pxb.android.axml.AxmlVisitor;
import pxb.android.axml.NodeVisitor;

public final class MapValueVisitor extends AxmlVisitor {
    public final Map nameMap;

    public MapValueVisitor(AxmlVisitor axmlVisitor, Map nameMap) {
        super(axmlVisitor);
        this.nameMap = nameMap;
    }

    @Override
    public NodeVisitor child(String ns, String name) {
        NodeVisitor parentVisitor = super.child(ns, name);
        return new MapValueNodeVisitor(this, parentVisitor);
    }
}
