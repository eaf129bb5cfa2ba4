package com.obveto.client;

import java.util.Map;

import pxb.android.axml.AxmlVisitor;

public final class MapValueVisitor extends AxmlVisitor {
    public final Map nameMap;

    public MapValueVisitor(AxmlVisitor axmlVisitor, Map nameMap) {
        super(axmlVisitor);
        this.nameMap = nameMap;
    }

    @Override
    public AxmlVisitor.NodeVisitor first(String ns, String name) {
        AxmlVisitor.NodeVisitor parentVisitor = super.first(ns, name);
        return new MapValueNodeVisitor(this, parentVisitor);
    }
}
