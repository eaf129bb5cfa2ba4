package com.obveto.client;

import pxb.android.axml.AxmlVisitor;

public class MapValueNodeVisitor extends AxmlVisitor.NodeVisitor {
    public final MapValueVisitor owner;

    public MapValueNodeVisitor(MapValueVisitor mapV, AxmlVisitor.NodeVisitor parentVisitor) {
        super(parentVisitor);
        this.owner = mapV;
    }

    @Override
    public AxmlVisitor.NodeVisitor child(String ns, String name) {
        AxmlVisitor.NodeVisitor parentChild = super.child(ns, name);
        return new MapValueChildVisitor(this, parentChild);
    }
}
